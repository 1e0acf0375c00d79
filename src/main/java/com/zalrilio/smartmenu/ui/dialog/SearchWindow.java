/*
 * Shows a full-screen popup that lists catalogue entries and narrows them as the user types, with
 * a second list for the app's promotional entries. Each non-empty trimmed keyword is queried on a
 * pool thread. The result comes back through a Handler, which applies it only if the input box
 * still holds that same keyword, so a slow query for an older keyword cannot overwrite newer
 * results. The views, lists and handler that openSearchPopWindow stores in fields are shared by
 * the listeners, the search task and the handler, so it must run first.
 */
package com.zalrilio.smartmenu.ui.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zalrilio.smartmenu.R;
import com.zalrilio.smartmenu.TaiuMenuApp;
import com.zalrilio.smartmenu.sqlite.MPageSQLService;
import com.zalrilio.smartmenu.sqlite.bean.CataBean;
import com.zalrilio.smartmenu.ui.adapter.SearchCataAdapter;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SearchWindow {
	
	private View parentView;
	private Context mContext;
	private PopupWindow searchWindow;
	private EditText searchinputbox;
	private ListView searchList;
	private ListView promCateList;
	private TaiuMenuApp mTaiuMenuApp;
	private LinearLayout descNoPromLay;
	
	List<CataBean> resultList;
	
	private List<CataBean> listAllCataBean;
	private List<CataBean> listPromCataBean;
	
	/**
	 * A cached pool gives each keystroke's query an idle or new thread, so several queries can be
	 * in flight at once; the keyword check in SafeHandler decides which result is shown.
	 */
	private ExecutorService mExecutorPool = Executors.newCachedThreadPool();
	private SafeHandler mHandler;
	
	@SuppressWarnings("deprecation")
	public void openSearchPopWindow(Context context, TaiuMenuApp taiuMenuApp, View parent) {
		mContext = context;
		mTaiuMenuApp = taiuMenuApp;
		parentView = parent;
		// The handler is rebuilt on every call, even when the popup is already open. A Handler
		// made without a Looper binds to the calling thread, so results are handled on the thread
		// that calls this method, and handleMessage sets adapters there.
		mHandler= new SafeHandler(context);
		// The layout is built only when no popup is showing; a second call while it is open keeps
		// the existing views and listeners.
		if (searchWindow == null || !searchWindow.isShowing()) {
			LayoutInflater layoutInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View myLayout = layoutInflater.inflate(R.layout.search, null, true);
			searchList = (ListView)myLayout.findViewById(R.id.search_listview);
			promCateList = (ListView)myLayout.findViewById(R.id.cataprom_listview);
			searchinputbox = (EditText)myLayout.findViewById(R.id.search_edittext);
			Button close = (Button) myLayout.findViewById(R.id.search_close);
			Button allDish = (Button) myLayout.findViewById(R.id.search_AllDish);
			Button recdDish = (Button) myLayout.findViewById(R.id.search_RecdDish);
			Button delete = (Button) myLayout.findViewById(R.id.search_edittext_delete);           
			descNoPromLay = (LinearLayout)myLayout.findViewById(R.id.no_promcate_layout);
			
			listAllCataBean = mTaiuMenuApp.getListCata();
			listPromCataBean = mTaiuMenuApp.getListCataProm();
			
			SearchCataAdapter searchCataAdapter = new SearchCataAdapter(mContext, mTaiuMenuApp, listAllCataBean, parentView);
			searchList.setAdapter(searchCataAdapter);
			
			SearchCataAdapter searchCataAdapter2 = new SearchCataAdapter(mContext, mTaiuMenuApp, listPromCataBean, parentView);
			promCateList.setAdapter(searchCataAdapter2);
			
			searchList.setOnScrollListener(new AbsListView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				}
			});
			
			searchinputbox.addTextChangedListener(new TextWatcher() {

				@Override
				public void afterTextChanged(Editable s) {
					// Trimming makes a box of only spaces count as empty, while " fish " searches
					// for "fish".
					String keyword= s.toString().trim();
					if (keyword != null && !"".equals(keyword)) {
				        getReactWord(keyword);
					} else {
						// An empty box restores the full catalogue, which is also what the delete
						// button triggers by clearing the text.
						SearchCataAdapter searchCataAdapter = new SearchCataAdapter(mContext, mTaiuMenuApp, listAllCataBean, parentView);
						searchList.setAdapter(searchCataAdapter);
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}
			});
			
			//初始化今日特价菜,全部菜
			searchOrPromList(0);
			myLayout.setFocusableInTouchMode(true);
			// The last argument makes the popup focusable, which the EditText needs for keyboard
			// input; both sizes fill the parent.
			searchWindow = new PopupWindow(myLayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
			searchWindow.setAnimationStyle(R.style.PopupAnimation);
			searchWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
			searchWindow.update();
			
			myLayout.setOnKeyListener(new View.OnKeyListener(){

				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					// Returning false leaves every key event unconsumed, so it passes on to
					// default handling.
					return false;
				}
				
			});
			SearchButtonClickListener searchBTListen = new SearchButtonClickListener();
			// 关闭
			close.setOnClickListener(searchBTListen);
			// 全部菜单
			allDish.setOnClickListener(searchBTListen);
			// 今日特荐
			recdDish.setOnClickListener(searchBTListen);
			//删除
			delete.setOnClickListener(searchBTListen);
		}
	}
	/**
	 * 切换特价菜，菜品列表
	 * @param dish_index 菜品的索引，0为菜品，1为特价菜
	 */
	private void searchOrPromList(int dish_index){
		// Index 0 shows only the full list. Any other value shows the promotional list, or the
		// no-promotion notice only when the app's promotional list is null; an empty non-null list
		// shows an empty promotional list.
		if(dish_index == 0){
			descNoPromLay.setVisibility(View.GONE);
			promCateList.setVisibility(View.GONE);
			searchList.setVisibility(View.VISIBLE);
		} else {
			// This reads the app's current promotional list, while the promotional adapter shows
			// the list captured when the popup opened.
			if(mTaiuMenuApp.getListCataProm() != null){
				descNoPromLay.setVisibility(View.GONE);
				promCateList.setVisibility(View.VISIBLE);
				searchList.setVisibility(View.GONE);
			} else {
				descNoPromLay.setVisibility(View.VISIBLE);
				promCateList.setVisibility(View.GONE);
				searchList.setVisibility(View.GONE);
			}
		}
	}
	
	
	
	
	private void getReactWord(final String searchTxt) {
		if (TextUtils.isEmpty(searchTxt)) {
			return;
		}
		mExecutorPool.execute(new SearchThread(searchTxt));
	}

	/**
	 * Used as a Runnable: the executor calls run on one of its own threads.
	 */
	private class SearchThread extends Thread {
		private String keyword;
		public SearchThread(String keyword) {
			this.keyword= keyword;
		}
		@Override
		public void run() {
			searchForPY(keyword);
		}
	}
	
	private void searchForPY(String keyword) {
		MPageSQLService mSqlService = new MPageSQLService(mContext);
		// Runs off the UI thread. The result and its keyword travel in message 100 and are
		// stored in resultList when it is handled.
		List<CataBean> result = mSqlService.queryCataByLike(keyword, null, "c_id asc");
		// getData creates the message's Bundle on first use, so the keyword can be added directly.
		Message msg = mHandler.obtainMessage(100, result);
		msg.getData().putString("keyword", keyword);
		msg.sendToTarget();
	}
	

	class SearchButtonClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			
			case R.id.search_edittext_delete:
				//删除EditText内容
				searchinputbox.setText("");
				break;
				
			case R.id.search_close:
				// 关闭
				if (searchWindow != null) {
					searchWindow.dismiss();
					// Nulling the field lets the next openSearchPopWindow pass its guard and
					// rebuild the popup.
					searchWindow = null;
				}
				break;
			case R.id.search_AllDish:
				//全部菜单
				searchOrPromList(0);
				break;
			case R.id.search_RecdDish:
				//今日特荐
				searchOrPromList(1);
				break;

			default:
				break;
			}
		}

	}
	/**
	 * Holds the context weakly, so queued results do not keep it alive; once it is collected,
	 * incoming messages are ignored.
	 */
	private class SafeHandler extends Handler {
		private WeakReference<Context> contextRef;

		public SafeHandler(Context activity) {
			contextRef = new WeakReference<Context>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			Context activity = contextRef.get();
			if (activity != null) {
				// A result is applied only if the box's trimmed text still equals its keyword: if
				// the user types "fi" then "fis" and the "fi" result arrives last, it is dropped.
				if (100 == msg.what && searchinputbox.getText().toString().trim().equals(msg.getData().getString("keyword"))) {
					// 展示数据
					resultList = (List<CataBean>) msg.obj;
					SearchCataAdapter searchCataAdapter = new SearchCataAdapter(mContext, mTaiuMenuApp, resultList, parentView);
					searchList.setAdapter(searchCataAdapter);
				}

			}
		}
	}

	
}
