/*
 * Lets the user pick a table in a popup, with departments on the left and the chosen department's
 * tables in a grid. Tapping a table writes its name into the given EditText, closes the popup and,
 * depending on the caller code, asks the order screen or the ordered-items window to refresh. All
 * state is held in static fields, so the listeners read whatever the last call stored. Department
 * names and the department-to-tables map are cached on the app object and are loaded from the
 * database only when the cached department list is empty.
 */
package com.zalrilio.smartmenu.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrilio.smartmenu.R;
import com.zalrilio.smartmenu.TaiuMenuApp;
import com.zalrilio.smartmenu.sqlite.DeptRowSQLService;
import com.zalrilio.smartmenu.sqlite.TableSQLService;
import com.zalrilio.smartmenu.sqlite.bean.DeptRowBean;
import com.zalrilio.smartmenu.sqlite.bean.TableBean;
import com.zalrilio.smartmenu.ui.fragment.OrderFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择桌位弹出框
 */
public class TableWindow {
	/**
	 * Static so that the cancel listener and grid clicks can dismiss and null it; a null or hidden
	 * popup lets the next call build a new one.
	 */
	private static PopupWindow tableWindow; // 弹出框
	private static ListView deptListView;
	private static GridView tableGridView;
	private static EditText editText;
	
	private static TaiuMenuApp menuApp;
	private static Map<String, List<TableBean>> mapListTable;//桌位map
	private static List<String> listDept;
	/**
	 * Tables of the department shown last; the grid click listener indexes into this list, so it
	 * is set before the matching adapter.
	 */
	private static List<TableBean> listTable;
	private static Context context;
	
	/**
	 * 展示桌位选择弹出框
	 * @param cont
	 * @param editex
	 * @param act
	 * @param parent
	 * @param width
	 * @param height
	 * @param to
	 */
	@SuppressWarnings("deprecation")
	public static void showTableGridView(final Context cont,EditText editex,TaiuMenuApp act,
			View parent, int width, int height,final int to) {
		context = cont;
		editText = editex;
		menuApp = act;
		// These are read from the app cache on every call, even when the popup is already open and
		// nothing else is rebuilt.
		mapListTable = menuApp.getMapListTable();
		listDept = menuApp.getTableDept();
		if (tableWindow == null || !tableWindow.isShowing()) {
			LayoutInflater mLayoutInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			ViewGroup myLayout = (ViewGroup) mLayoutInflater.inflate(
					R.layout.table_gridview, null, true);
			deptListView = (ListView)myLayout.findViewById(R.id.table_dept_listview);
			tableGridView = (GridView)myLayout.findViewById(R.id.table_gridview);
			Button cancel = (Button) myLayout.findViewById(R.id.table_select_cancel);
			cancel.setOnClickListener(new MyBTListen());
			
			final DeptAdapter deptAdapter = new DeptAdapter(context,listDept);
			deptListView.setAdapter(deptAdapter);
			deptListView.setItemsCanFocus(false);
			deptListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
			deptListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
					// Highlights the tapped department, then swaps the grid to that department's
					// tables.
					deptAdapter.notifyData(position);
					listTable = mapListTable.get(listDept.get(position));
					GridViewAdapter gridViewAdapter = new GridViewAdapter(context, listTable);
					tableGridView.setAdapter(gridViewAdapter);
				}
				
			});
			
			// When either cache is null, nothing is loaded and no grid click listener is set, but
			// the popup below still opens.
			if(listDept != null && mapListTable != null){
				if(listDept.isEmpty()){
					//从数据库获取桌位并显示
					TableSQLService ts = new TableSQLService(menuApp);
					DeptRowSQLService dr = new DeptRowSQLService(menuApp);
					List<TableBean> listTableBean = ts.query(null, null, "_id ASC");
					// Rows come back by c_id descending and each is inserted at the front, so
					// listDept ends in ascending c_id order: rows with c_id 3, 2, 1 give
					// departments 1, 2, 3.
					List<DeptRowBean> listDeptRow = dr.query(null, null, " c_id DESC");
					listDept = new ArrayList<String>();
					Map<String, List<TableBean>> mapTable = new HashMap<String, List<TableBean>>();
					if(listDeptRow != null){
						for(DeptRowBean d : listDeptRow){
							listDept.add(0, d.getC_dept());
							// Each department gets an empty list up front, so a department with no
							// tables still appears and shows an empty grid.
							mapTable.put(d.getC_dept(), new ArrayList<TableBean>());
						}
					}
					if(listTableBean != null){
						for(TableBean t : listTableBean){
							List<TableBean> listTemp;
							// A table whose department has no row gets its own map entry but is
							// not added to listDept, so no department tab leads to it.
							if(mapTable.containsKey(t.getC_dept())){
								listTemp = mapTable.get(t.getC_dept());
							} else {
								listTemp = new ArrayList<TableBean>();
							}
							listTemp.add(t);
							mapTable.put(t.getC_dept(), listTemp);
						}
					}
					menuApp.setMapListTable(mapTable);
					menuApp.setTableDept(listDept);
					mapListTable = mapTable;
					// The adapter was built on the old list object, so it is pointed at the new
					// one before the refresh.
					deptAdapter.listData = listDept;
					deptAdapter.notifyDataSetChanged();
				}
				// If nothing was found, a message is shown and the method returns before the popup
				// is created, so nothing opens.
				if(listDept.isEmpty() || mapListTable.isEmpty()){
					Toast.makeText(cont, "消费点信息为空", Toast.LENGTH_SHORT).show();
					return;
				}
				listTable = mapListTable.get(listDept.get(0));
				GridViewAdapter gridViewAdapter = new GridViewAdapter(context, listTable);
				tableGridView.setAdapter(gridViewAdapter);
				
				tableGridView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
					public void onItemClick(AdapterView<?> arg0, View arg1,
									int position, long arg3) {
						// listTable is read at click time, so the name comes from the department
						// selected last.
						editText.setText(listTable.get(position).getC_table());
						
						if (tableWindow != null) {
							tableWindow.dismiss();
							tableWindow = null;
						}
						// Only 1 and 3 trigger a refresh; any other value just fills the box and
						// closes.
						if(to == 1){	//提交订单
							OrderFragment.updateWaitTableId();
						} else if(to == 3){	//已下的桌位
							MyOrderedWindow.updateTableId();
						}
					}
				});
			}
			
			// The popup is four fifths of the given width and five sixths of the height with
			// integer division, so 1280 by 800 gives 1024 by 666.
			tableWindow = new PopupWindow(myLayout, width * 4 / 5, height*5/6, true);
			tableWindow.setAnimationStyle(R.style.PopupAnimation_center);
			tableWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
			tableWindow.update();
		}
	}
	
	static class DeptAdapter extends BaseAdapter {
		private List<String> listData; // 定义一个列表，将传递进来的列表数据给listData
		private Context mContext; // 定义一个上下文变量
		private LayoutInflater mInflater;
		private int selectNum;

		public DeptAdapter(Context context, List<String> listData) {
			this.mContext = context;
			this.listData = listData;
			mInflater = LayoutInflater.from(context);
			selectNum = 0;
		}

		@Override
		public int getCount() {
			if (listData != null)
				return listData.size();
			return 0;
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the department name.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.table_dept_item, null);
				holder = new ViewHolder();
				holder.layout = ((RelativeLayout) convertView
						.findViewById(R.id.tab_dept_layout));
				holder.text = ((TextView) convertView
						.findViewById(R.id.tab_dept_text));
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			String temp = listData.get(position);
			StringBuilder bd = new StringBuilder();
			// Puts each character on its own line so the name reads vertically; a two-character
			// name becomes two lines, each ending in a newline.
			for(int i=0;i<temp.length();i++){
				bd.append(temp.charAt(i) + "\n");
			}
			holder.text.setText(bd.toString());
			holder.text.setGravity(Gravity.CENTER_HORIZONTAL);
			
			// Only the selected position gets the highlighted background, and recycled views are
			// reset to the plain one.
			if(selectNum == position){
				holder.layout.setBackgroundResource(R.drawable.tab_left_light);
			} else {
				holder.layout.setBackgroundResource(R.drawable.tab_left);
			}
			
			return convertView;
		}
		
		/**
		 * Stores the new selection and invalidates the list, so every visible row redraws with the
		 * right background.
		 */
		public void notifyData(int position) { // 强制刷新
			selectNum = position;
			notifyDataSetInvalidated();
		}


		static class ViewHolder {
			RelativeLayout layout;
			TextView text;
		}

	}

	static class GridViewAdapter extends BaseAdapter {

		private Context gContext;
		private List<TableBean> mList;

		public GridViewAdapter(Context context, List<TableBean> list) {
			this.gContext = context;
			this.mList = list;
		}

		@Override
		public int getCount() {
			// A null list gives an empty grid.
			if(mList != null){
				return mList.size();
			}
			return 0;
		}

		@Override
		public Object getItem(int position) {
			if(mList != null){
				return mList.get(position);
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			GridViewHolder viewH;
			if (convertView == null) {
				convertView = LayoutInflater.from(gContext).inflate(
						R.layout.table_gridview_item, null);
				viewH = new GridViewHolder();
				viewH.mTableName = (TextView) convertView
						.findViewById(R.id.table_grid_text);
			
				convertView.setTag(viewH);
			} else {
				viewH = (GridViewHolder) convertView.getTag();
			}
				
			if(mList != null){
				viewH.mTableName.setText(mList.get(position).getC_table());
			}
			return convertView;
		}
		
		class GridViewHolder {
			TextView mTableName;
		}
	}
	
	static class MyBTListen implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if(id == R.id.table_select_cancel){
				if (tableWindow != null) {
					tableWindow.dismiss();
					tableWindow = null;
				}
			}
		}
	}

}
