/*
 * Builds and shows a popup for picking cook notes for a dish: a category column, a grid of entries
 * for the chosen category or for a search, a free-text box for the "手写" category, and a gallery of
 * the picks made so far. Picks are seeded from the target EditText's comma-separated text and, on
 * confirm, written back joined by commas, with "备叫" put first when its checkbox is ticked. All
 * state lives in static fields that showCookAndAddView fills, and the listeners, adapters and
 * searchForPY all read them. After confirm, execute_flg, set beforehand through setExecuteFlg,
 * picks which other screen is told to refresh.
 */
package com.zalrilio.smartmenu.ui.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrilio.smartmenu.R;
import com.zalrilio.smartmenu.TaiuMenuApp;
import com.zalrilio.smartmenu.sqlite.bean.CookBean;
import com.zalrilio.smartmenu.ui.fragment.OrderFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class CookSelectWindow {
	private static GridView cookGridView;
	private static ListView cookListView;
	private static Gallery myChoiceCookGallery;
	/**
	 * Entries the grid currently shows. The grid tap handler maps a tapped position into this
	 * list, so it is reassigned every time the grid gets a new adapter.
	 */
	private static List<CookBean> listCook;
	/**
	 * Picks in gallery order. The confirm button joins them with reg_1 in this order.
	 */
	private static List<String> myChoicedCook;
	/**
	 * Category names from the app with "手写" appended. Index 0 is the category shown on open and
	 * after a search is cleared.
	 */
	private static List<String> listCookDept;
	private static PopupWindow cookCateAddWindow;
	
	private static TaiuMenuApp menuApp;
	private static EditText editText;
	private static EditText searchEdit, cook_comment_edittext;
	private static RelativeLayout cook_search_layout;
	private static LinearLayout beijiaoLay;
	private static CheckBox beijiaoCheck;
	private static Context context;
	/**
	 * Maps a category name from listCookDept to its entries. A name with no key yields null, which
	 * GridViewAdapter shows as an empty grid.
	 */
	private static Map<String,List<CookBean>> mapListCook;
	
	private static final float BT_PAGE_SIZE = 8;
	/**
	 * Separator used when the confirm button joins the picks.
	 */
	private static final String reg_1 = ",";
	private static final String reg_2 = "\t";
	
	/**
	 * After confirm, -1, 2 and 3 each trigger a different refresh call. Any other value triggers
	 * none.
	 */
	private static int execute_flg = 0;
	public static void setExecuteFlg(int flg){
		execute_flg = flg;
	}
	/**
	 * width and height are scaled to the popup size further down. Context, target EditText and app
	 * data are stored on every call, but the views are built only when no window is showing.
	 */
	public static void showCookAndAddView(Context cont, EditText edittext, TaiuMenuApp app, 
			View parentView, int width, int height){
		context = cont;
		editText = edittext;
		menuApp = app;
		mapListCook = menuApp.getMapListCook();
		listCookDept = menuApp.getListCookDept();
		if(listCookDept == null)
			listCookDept = new ArrayList<String>();
		// The contains check keeps "手写" from being appended again on later opens, so it appears
		// once, as the last category.
		if(!listCookDept.contains("手写")){
			listCookDept.add("手写");
		}
		myChoicedCook = new ArrayList<String>();
		/**回显文本**/
		if(edittext != null){
			String cook = edittext.getEditableText().toString();
			if(cook != null && !"".equals(cook)){
				// For example, "A,B" gives [A, B]. String.split drops trailing empty strings, so
				// "A,B," also gives [A, B], while "A,,B" keeps an empty middle entry.
				String[] cooks = cook.split(",");
				if(cooks != null && cooks.length != 0)
					myChoicedCook.addAll(Arrays.asList(cooks));
			}
		}
		
		// The popup is built only when there is none or it is not showing. Both close paths null
		// the field, so each later call builds a fresh view tree.
		if(cookCateAddWindow == null || !cookCateAddWindow.isShowing()){
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			ViewGroup mView = (ViewGroup) inflater.inflate(
					R.layout.a0_cook_cateadd_win, null, true);
			cookListView = (ListView) mView.findViewById(R.id.cook_kind_listview);
			cookGridView = (GridView) mView.findViewById(R.id.cook_gridview);
			myChoiceCookGallery =(Gallery) mView.findViewById(R.id.cook_choiced_gallery);
			searchEdit = (EditText) mView.findViewById(R.id.cook_search_edittext);
			cook_comment_edittext = (EditText) mView.findViewById(R.id.cook_comment_edittext);
			cook_search_layout = (RelativeLayout) mView.findViewById(R.id.cook_comment_RelativeLayout);
			//手写备注	
			Button cook_comment_bt = (Button) mView.findViewById(R.id.cook_comment_bt);
			Button cook_search_edit_delete = (Button) mView.findViewById(R.id.cook_search_edit_delete);
			Button cook_button_sure = (Button) mView.findViewById(R.id.cook_button_sure);
			Button cook_button_cancel = (Button) mView.findViewById(R.id.cook_button_cancel);
			beijiaoLay = (LinearLayout) mView.findViewById(R.id.a0_beijiao_layout);
			beijiaoCheck = (CheckBox) mView.findViewById(R.id.a0_cmht_checkbox);
			// A tap anywhere on the row toggles the checkbox, not only a tap on the box itself.
			beijiaoLay.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					beijiaoCheck.setChecked(!beijiaoCheck.isChecked());
				}
			});
			/***************回显bt************/
			if(myChoicedCook != null && myChoicedCook.size() != 0){
				// A leading "备叫" is taken out of the pick list and shown as the ticked checkbox
				// instead. Confirm puts it back in front, so "备叫,A" round-trips as ticked plus
				// [A].
				if("备叫".equals(myChoicedCook.get(0))){
					beijiaoCheck.setChecked(true);
					myChoicedCook.remove(0);
				}else{
					beijiaoCheck.setChecked(false);
				}
			}
			
			
			SelectedAdapter adp = new SelectedAdapter(context, myChoicedCook);
			myChoiceCookGallery.setAdapter(adp);
			myChoiceCookGallery.setSelection(myChoicedCook.size()-2);
			// Tapping a pick removes it. The adapter is rebuilt over the same list so the gallery
			// redraws without it.
			myChoiceCookGallery.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					myChoicedCook.remove(position);
					SelectedAdapter adp = new SelectedAdapter(context, myChoicedCook);
					myChoiceCookGallery.setAdapter(adp);
					myChoiceCookGallery.setSelection(myChoicedCook.size()-2);
				}
			});
			
			// One listener serves all four buttons and tells them apart by view id.
			MyBTListen listen = new MyBTListen();
			cook_search_edit_delete.setOnClickListener(listen);
			cook_button_sure.setOnClickListener(listen);
			cook_button_cancel.setOnClickListener(listen);
			cook_comment_bt.setOnClickListener(listen);
			
			
			
			// Declared final so the search watcher below can read its selectNum to restore the
			// selected category when the search text is emptied.
			final DeptAdapter deptAdapter = new DeptAdapter(context, listCookDept);
			cookListView.setAdapter(deptAdapter);
			cookListView.setItemsCanFocus(false);
			cookListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE  );
			cookListView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Moves the highlight to the tapped row. DeptAdapter highlights only one row,
					// its selectNum.
					deptAdapter.notifyData(position);
					// The "手写" row hides the grid, shows the free-text box, enables text input and
					// opens the soft keyboard. Any other row sets the box to TYPE_NULL and fills
					// the grid from that category.
					if("手写".endsWith(listCookDept.get(position))){
						cookGridView.setVisibility(View.GONE);
						cook_search_layout.setVisibility(View.VISIBLE);
						cook_comment_edittext.setInputType(InputType.TYPE_CLASS_TEXT);
						cook_comment_edittext.setFocusable(true);
						cook_comment_edittext.setFocusableInTouchMode(true);
						cook_comment_edittext.requestFocus();
						InputMethodManager inputManager =(InputMethodManager)cook_comment_edittext.getContext().getSystemService(Context.INPUT_METHOD_SERVICE); 
				        inputManager.showSoftInput(cook_comment_edittext, 0); 
					}else{
						cook_comment_edittext.setInputType(InputType.TYPE_NULL);
						// Reassigned so that later grid taps index into this category's entries.
						listCook = mapListCook.get(listCookDept.get(position));
						GridViewAdapter adapter = new GridViewAdapter(context, listCook);
						cookGridView.setAdapter(adapter);
						cookGridView.setVisibility(View.VISIBLE);
						cook_search_layout.setVisibility(View.GONE);
					}
				}
			});
			
			// Shows the first category on open. If the map has no entry for it, the grid gets an
			// empty adapter and the visibility from the layout is left as it is.
			if(listCookDept != null && mapListCook != null){
				listCook = mapListCook.get(listCookDept.get(0));
				if(listCook != null){
					cookGridView.setVisibility(View.VISIBLE);
					cook_search_layout.setVisibility(View.GONE);
				}
				GridViewAdapter adapter = new GridViewAdapter(context, listCook);
				cookGridView.setAdapter(adapter);
				cookGridView.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						String cook_name = listCook.get(position).getC_cook();
						// A name already picked is not added again, so grid taps never create
						// duplicates.
						if(listCook != null && !myChoicedCook.contains(cook_name)){
							myChoicedCook.add(cook_name);
							SelectedAdapter adp = new SelectedAdapter(context, myChoicedCook);
							myChoiceCookGallery.setAdapter(adp);
							myChoiceCookGallery.setSelection(myChoicedCook.size()-2);
						}
						// picking from a search result resets to the first category
						String searchText = searchEdit.getEditableText().toString().trim();
						if(searchText != null && !"".equals(searchText)){
							// Clearing the text fires the search watcher, which reloads the
							// previously selected category. The lines after it then move the
							// highlight to row 0 and load category 0 over it.
							searchEdit.setText("");
							DeptAdapter deptAdapter = (DeptAdapter) cookListView.getAdapter();
							deptAdapter.notifyData(0);
							listCook = mapListCook.get(listCookDept.get(0));
							GridViewAdapter adapter = new GridViewAdapter(context, listCook);
							cookGridView.setAdapter(adapter);
						}
					}

				});
			}
			
			// Non-empty trimmed text replaces the grid with matches across all entries. Empty text
			// restores the category at deptAdapter's selectNum.
			searchEdit.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
				}
				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}
				@Override
				public void afterTextChanged(Editable str) {
					String searchText = str.toString().trim();
					if(searchText != null && !"".equals(searchText)){
						searchForPY(searchText);
					}else{
						listCook = mapListCook.get(listCookDept.get(deptAdapter.selectNum));
						GridViewAdapter adapter = new GridViewAdapter(context, listCook);
						cookGridView.setAdapter(adapter);
					}
				}
			});

			// The popup is 4/5 of width by 5/6 of height, using integer division, so 1280 by 800
			// gives 1024 by 666. Passing true makes it focusable so the text fields can take
			// input.
			cookCateAddWindow = new PopupWindow(mView, width*4/5, height*5/6, true);
			cookCateAddWindow.setAnimationStyle(R.style.PopupAnimation_center);
			cookCateAddWindow.showAtLocation(parentView,   Gravity.CENTER, 0, 0);
			cookCateAddWindow.update();
			
		}
	}
	
	/**
	 * Handles cancel, confirm, the handwritten-note button and search clearing, using the static
	 * state that showCookAndAddView set.
	 */
	static class MyBTListen implements OnClickListener{

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.cook_button_cancel:	
					if(cookCateAddWindow != null){
						cookCateAddWindow.dismiss();
						cookCateAddWindow = null;
					}
					break;
				case R.id.cook_button_sure:
					// Joins the picks with commas, for example [A, B] gives "A,B". A ticked
					// checkbox makes that "备叫,A,B". An empty list with the box ticked gives "备叫",
					// and with it unticked gives "".
					String add_cook = "";
					if(myChoicedCook != null){
						for(String cook : myChoicedCook){
							if(add_cook.equals("")){
								add_cook = cook + "";
							}else{
								add_cook = add_cook+reg_1+cook;
							}
						}
						if(beijiaoCheck.isChecked()){
							if(add_cook.equals("")){
								add_cook = "备叫";
							}else{
								add_cook =  "备叫" + "," +add_cook;
							}
						}
						
					}
					System.out.println(add_cook);
					// The target EditText is set before the window closes and before the refresh
					// call selected by execute_flg runs.
					editText.setText(add_cook);

					if(cookCateAddWindow != null){
						cookCateAddWindow.dismiss();
						cookCateAddWindow = null;
					}
					// Only OrderDishStandardWindow gets the joined string directly. The other two
					// calls take no text.
					if(execute_flg == -1){
						OrderFragment.excuteCmnt(context);
					}else if(execute_flg == 2){
						OrderDishStandardWindow.updateCookOrAdd(add_cook);
						/**选菜时的标准菜做法选择**/
					}else if(execute_flg == 3){
						MyOrderedWindow.updateCmnt();
						/***已点菜界面的备注添加修改***/
					}
					break;
				case R.id.cook_comment_bt:
					// The handwritten text is added as entered, with no contains check and no
					// trim, so repeats and whitespace-only notes are kept. Empty text is ignored.
					String handwriting = cook_comment_edittext.getEditableText().toString();
					if(handwriting != null && !"".equals(handwriting)){
						myChoicedCook.add(handwriting);
						cook_comment_edittext.setText("");
						SelectedAdapter adp = new SelectedAdapter(context, myChoicedCook);
						myChoiceCookGallery.setAdapter(adp);
						myChoiceCookGallery.setSelection(myChoicedCook.size()-2);
					}
					break;
				case R.id.cook_search_edit_delete:
					// Same reset as after a pick made from a search: clear the text, highlight row
					// 0 and load category 0.
					searchEdit.setText("");
					DeptAdapter deptAdapter = (DeptAdapter) cookListView.getAdapter();
					deptAdapter.notifyData(0);
					listCook = mapListCook.get(listCookDept.get(0));
					GridViewAdapter adapter = new GridViewAdapter(context, listCook);
					cookGridView.setAdapter(adapter);
					break;
				default:
					break;
			}
		}
	}
	/**
	 * Shows each category name vertically and gives the row at selectNum the light background. The
	 * other rows get the plain one.
	 */
	public static class DeptAdapter extends BaseAdapter{

		private Context mContext;
		private List<String> listData;
		private LayoutInflater mInflater;
		private int selectNum;
		public DeptAdapter(Context context, List<String> listData) {
			this.mContext = context;
			this.listData = listData;
			mInflater = LayoutInflater.from(mContext);
			selectNum = 0;
		}
		@Override
		public int getCount() {
			if(listData != null)
				return listData.size();
			return 0;
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the name. Callers read names from listCookDept instead.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if(convertView == null){
				convertView = mInflater.inflate(R.layout.table_dept_item, null);
				holder = new ViewHolder();
				holder.layout = (RelativeLayout) convertView.findViewById(R.id.tab_dept_layout);
				holder.text = (TextView) convertView.findViewById(R.id.tab_dept_text);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			// category name is shown vertically, one character per line
			StringBuilder builder = new StringBuilder();
			String str = listData.get(position);
			for (int i = 0; i < str.length(); i++) {
				// For example, "ABC" becomes "A\nB\nC\n".
				builder.append(str.charAt(i) + "\n");
			}
			holder.text.setText(builder.toString());
			if(selectNum == position){
				holder.layout.setBackgroundResource(R.drawable.tab_left_light);
			}else{
				holder.layout.setBackgroundResource(R.drawable.tab_left);
			}
			return convertView;
		}
		/**
		 * Invalidating the data set makes the list redraw every row, so the old highlight is
		 * cleared and the new one drawn.
		 */
		public void notifyData(int select){
			selectNum = select;
			notifyDataSetInvalidated();
		}
		static class ViewHolder {
			RelativeLayout layout;
			TextView text;
		}
	}
	 /** 
     * 是否已选适配器 
     */  
    public static class SelectedAdapter extends BaseAdapter {  
        /**
         * Wraps the caller's pick list without copying it. Changes to myChoicedCook show once a
         * new adapter is set on the gallery.
         */
        private Context mContext;  
        private List<String> listCook;  
        private LayoutInflater mInflater;  
  
        public SelectedAdapter(Context context, List<String> list) {  
            mContext = context;  
            listCook = list;  
            mInflater = LayoutInflater.from(mContext);  
        }  
  
        public int getCount() {  
            if (listCook != null)  
                return listCook.size();  
            return 0;  
        }  
  
        public Object getItem(int position) {  
            return position;  
        }  
  
        public long getItemId(int position) {  
            return position;  
        }  
  
        public View getView(int position, View convertView, ViewGroup parent) {  
            SelectViewHolder holder;  
            if (convertView == null) {  
                convertView = mInflater.inflate(R.layout.a0_cook_choiced_item,  
                        null);  
                holder = new SelectViewHolder();  
                holder.text = (TextView) convertView  
                        .findViewById(R.id.a0_cook_item_select);  
                  
                convertView.setTag(holder);  
            } else {  
                holder = (SelectViewHolder) convertView.getTag();  
            }  
  
            holder.text.setText(listCook.get(position));  
  
            return convertView;  
        }  
  
        static class SelectViewHolder {  
            TextView text;  
        }  
    } 
    
    
	/**
	 * Shows each entry's c_cook value. A null list counts as zero items, which is how a missing
	 * category shows as an empty grid.
	 */
	public static class GridViewAdapter extends BaseAdapter{

		private List<CookBean> mList;
		private Context gContext;
		public GridViewAdapter(Context context, List<CookBean> mList){
			this.gContext = context;
			this.mList = mList;
		}
		@Override
		public int getCount() {
			if(mList != null)
				return mList.size();
			else 
				return 0;
		}

		@Override
		public Object getItem(int position) {
			if(mList != null)
				return mList.get(position);
			
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		class GridViewHolder{
			TextView cookName;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			GridViewHolder holder = null;
			if(convertView == null){
				convertView =  LayoutInflater.from(gContext).inflate(R.layout.a0_cook_gridview_item, null);
				holder = new GridViewHolder();
				holder.cookName = (TextView) convertView.findViewById(R.id.a0_grid_cook_name);
				convertView.setTag(holder);
			}else{
				holder = (GridViewHolder) convertView.getTag();  
			}
			
			if(mList != null)
				holder.cookName.setText(mList.get(position).getC_cook());
			
			return convertView;
		}

	}
	
	
	
	/**
	 * An entry matches when its c_py or c_cook contains str as a case-sensitive substring. Entries
	 * with a null c_py are skipped even if the name matches. The result becomes listCook so grid
	 * taps map into the matches.
	 */
	private static void searchForPY(String str){
		List<CookBean> cookList = menuApp.getListCookBean();
		List<CookBean> list = new ArrayList<CookBean>();
		listCook = null;
		if(cookList != null){
			for(CookBean cook : cookList){
				String py = cook.getC_py();
				cook.getC_id();
				String c_cook = cook.getC_cook();
				if(py != null && (py.contains(str) || c_cook.contains(str)) ){
					list.add(cook);
				}
			}
		}
		GridViewAdapter adapter = new GridViewAdapter(context, list);
		listCook = list;
		cookGridView.setAdapter(adapter);
	}
	
}
