/*
 * Binds the ordered dishes into swipeable rows, each with a hidden strip of delete, edit and
 * detail buttons. getView fills a recycled row through DishViewHolder and wires the buttons.
 * select_dish_no picks the row whose strip is shown, and setSelect_dish_no or setOrderDishList
 * trigger a redraw. Delete, edit and update first ask Record_10Service for the serial number and
 * refuse with a lock dialog unless it is "0". A delete writes through OrderDishService and
 * Record_10Service, then notifies the host through the Handler, the app's per-dish TextView map
 * and EventBus; setmListView must be called for the strip to close after a click.
 */
package com.zalrilio.smartmenu.ui.adapter;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrilio.smartmenu.R;
import com.zalrilio.smartmenu.TaiuMenuApp;
import com.zalrilio.smartmenu.UpdateEvent;
import com.zalrilio.smartmenu.order.sqlite.OrderDish;
import com.zalrilio.smartmenu.order.sqlite.OrderDishService;
import com.zalrilio.smartmenu.order.sqlite.Record_10Service;
import com.zalrilio.smartmenu.sqlite.bean.CataBean;
import com.zalrilio.smartmenu.ui.DetailCataActivity;
import com.zalrilio.smartmenu.ui.dialog.OrderDishWindows;
import com.zalrilio.smartmenu.ui.view.SwipeListView;
import com.zalrilio.smartmenu.util.DataUtils;
import com.zalrilio.smartmenu.util.LogX;
import com.zalrilio.smartmenu.util.ReFlashAsyncTask;
import com.zalrilio.smartmenu.util.Util;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

public class MyDishAdapter extends BaseAdapter {

	/**
	 * Static, so every adapter instance shares it and each constructor replaces it; the click
	 * handlers read it through the class name.
	 */
	private static Record_10Service r_10Service;
	private OrderDishService orderDishService;
	private LayoutInflater mInflater;
	private List<OrderDish> orderDishList;

	/**
	 * Also static: the latest constructor call sets, for all instances, the anchor view that the
	 * edit windows are shown against.
	 */
	private static View parentView;

	private Context mContext;
	private TaiuMenuApp mTaiuMenuApp;
	/**
	 * Receives message 10321 after a delete and 10323 before a detail screen opens; the owner
	 * decides what they do.
	 */
	private Handler updateOrder;

	/**
	 * Position whose button strip is shown; -1 means none, and it is reset to -1 after a delete.
	 */
	private int select_dish_no = -1;

	/**
	 * Two decimals and at least one integer digit, so 7.5 prints as "7.50" and 0.3 as "0.30".
	 */
	private DecimalFormat fnum;

	public MyDishAdapter(Context context, TaiuMenuApp mApp,
			List<OrderDish> list, Handler updateOrder, View parentV) {
		// Cache the LayoutInflate to avoid asking for a new one each time.
		mInflater = LayoutInflater.from(context);
		this.orderDishList = list;
		mContext = context;
		mTaiuMenuApp = mApp;
		this.updateOrder = updateOrder;
		this.parentView = parentV;

		fnum = new DecimalFormat("##0.00");

		orderDishService = new OrderDishService(mContext);

		r_10Service = new Record_10Service(mContext);
	}

	@Override
	public int getCount() {
		return orderDishList != null ? orderDishList.size() : 0;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so callers cannot tell rows apart by id.
		return 0;
	}

	@Override
	public OrderDish getItem(int position) {
		// No bounds or null check, so callers must pass a position below getCount().
		return orderDishList.get(position);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		DishViewHolder holder = null;

		if (convertView == null) {
			// A ViewHolder keeps references to children views to avoid
			// unneccessary calls
			// to findViewById() on each row.
			holder = new DishViewHolder();

			convertView = mInflater.inflate(R.layout.mydish_item, null);

			holder.dish_name = (TextView) convertView
					.findViewById(R.id.order_dish_name);

			holder.dish_id = (TextView) convertView
					.findViewById(R.id.order_dish_id);

			holder.dish_unit = (TextView) convertView
					.findViewById(R.id.order_dish_price);

			holder.dish_num = (TextView) convertView
					.findViewById(R.id.order_dish_num);

			holder.dish_add = (TextView) convertView
					.findViewById(R.id.order_dish_add);

			holder.dish_add_price = (TextView) convertView
					.findViewById(R.id.order_dish_add_price);

			holder.dish_add_num = (TextView) convertView
					.findViewById(R.id.order_dish_add_num);

			holder.dish_delete = (LinearLayout) convertView
					.findViewById(R.id.dish_layout_delete);

			holder.dish_update_pre = (LinearLayout) convertView
					.findViewById(R.id.dish_layout_update_pre);

			holder.dish_update = (LinearLayout) convertView
					.findViewById(R.id.dish_layout_update);

			holder.dish_see = (LinearLayout) convertView
					.findViewById(R.id.dish_layout_see);

			holder.dish_operate = (LinearLayout) convertView
					.findViewById(R.id.dish_item_operate);

			// 屏幕大小，适配
			LinearLayout.LayoutParams p = null;
			// The strip holds three buttons, so its width is three button widths: 330dp on a
			// tablet or 225dp on a phone, converted to pixels.
			if (Util.isPad(mContext)) {

				p = new LinearLayout.LayoutParams(Util.dp2px(mContext, 110) * 3,
						ViewGroup.LayoutParams.MATCH_PARENT);
			} else {
				p = new LinearLayout.LayoutParams(Util.dp2px(mContext, 75) * 3,
						ViewGroup.LayoutParams.MATCH_PARENT);
			}

			/* 动态修改LinearLayout布局参数 */
			holder.dish_operate.setLayoutParams(p);

			convertView.setTag(holder);
		} else {
			// Get the ViewHolder back to get fast access to the TextViews.
			holder = (DishViewHolder) convertView.getTag();
		}

		LogX.i("tsmdev", "test " + position);

		if (orderDishList != null) {
			// 根据select_dish_no 自动设置item右侧按钮是否可见
			if (select_dish_no == position) {
				holder.dish_operate.setVisibility(View.VISIBLE);
			} else {
				holder.dish_operate.setVisibility(View.GONE);
			}

			// This runs after the selection check and overrides it: rows whose dish_std is "2"
			// always hide the strip and get a tree prefix before the id, and every other row
			// always shows the strip.
			if ("2".equals(getItem(position).getDish_std())) {
				holder.dish_operate.setVisibility(View.GONE);
				holder.dish_id.setText(" └─ " + getItem(position).getDish_id());
			} else {
				holder.dish_operate.setVisibility(View.VISIBLE);
				holder.dish_id.setText(getItem(position).getDish_id());
			}

			holder.dish_name.setText(getItem(position).getDish_name());

			// 单价加上规格加价dish_add_price
			float price = getItem(position).getF_price()
					+ orderDishList.get(position).getDish_add_price();
			// The unit price shown is the base price plus the spec surcharge, followed by "/" and
			// the unit; for example 12.5 + 3.0 gives "15.50/" plus the unit.
			String dish_price = fnum.format(price);

			holder.dish_unit.setText(dish_price + "/"
					+ getItem(position).getDish_unit());

			holder.dish_num.setText("" + getItem(position).getDish_num());

			// 口味 规格 标签 说明
			String dish_cook = getItem(position).getDish_cook();
			String dish_cata_add = getItem(position).getDish_cata_add();
			String dish_comment = getItem(position).getDish_comment();
			String dish_givecomment = getItem(position).getDish_givecomment();

			// Rows with dish_std "2" never show their givecomment text.
			if ("2".equals(getItem(position).getDish_std())) {
				dish_givecomment = "";
			}

			// 去除null
			dish_comment = dish_comment == null ? "" : dish_comment;
			dish_cook = dish_cook == null ? "" : dish_cook;
			dish_cata_add = dish_cata_add == null ? "" : dish_cata_add;
			dish_givecomment = dish_givecomment == null ? "" : dish_givecomment;

			// Nulls were turned into "" above so the four parts join with single spaces instead of
			// the word "null"; an empty part still leaves its separator space.
			holder.dish_add.setText(dish_comment + " " + dish_cook + " "
					+ dish_cata_add + " " + dish_givecomment);

			holder.dish_delete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					String serial_no = MyDishAdapter.r_10Service
							.querySNO("0");

					// The same serial-number lock guards delete, edit and update: any value other
					// than "0" blocks the change, and only a dismissable notice is shown.
					if (!"0".equals((serial_no))) {
						new AlertDialog.Builder(mTaiuMenuApp.getmContext())
								.setTitle("提示！")
								.setCancelable(false)
								.setMessage("对不起,当前菜单已锁定...")
								.setPositiveButton("确定",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int id) {
												dialog.cancel();
											}
										}).show();
					} else {
						// Matching on dish id, order record id and row _id together means only
						// this exact row goes, not other rows of the same dish.
						orderDishService.deleteDish("c_id=? and record_id=? and _id=?", new String[] {
								orderDishList.get(position).getDish_id(),
								orderDishList.get(position).getRecord_id(),
								getItem(position).get_id() });
						
						//如果不为单品则需要将该菜对应的加菜删除
						if(!"0".equals(getItem(position).getDish_std()))
						{
							// For rows whose dish_std is not "0", the rows that store this row's
							// _id in c_givecomment are deleted along with it.
							orderDishService.deleteDish("c_givecomment=?", new String[]{orderDishList.get(position).get_id()});
						}
						select_dish_no = -1;
						notifyDataSetChanged();
						// The Handler is told only after the list is redrawn and the selection
						// cleared.
						updateOrder
								.sendEmptyMessage(10321);

						// 更新sql表内的该台的number
						String orderedCount = orderDishService
								.getOrderNum(getItem(position).getRecord_id());

						// Recounts the record's dishes after the delete and writes the count to
						// the table row whose _id is the record id.
						Record_10Service r_10Service = new Record_10Service(
								mContext);
						ContentValues contentValues = new ContentValues();
						orderedCount = orderedCount == null ? ""
								: orderedCount;

						// A count that parses to zero also sets the table status to "空闲"; any
						// other count only updates number.
						if (DataUtils.parserDouble(orderedCount) == 0
								|| DataUtils.parserDouble(orderedCount) == 0f
								|| DataUtils.parserDouble(orderedCount) == 0d) {
							contentValues.put("status", "空闲");
						}
						contentValues.put("number", orderedCount);

						r_10Service.updateTab(
								contentValues,
								"_id=?",
								new String[] { orderDishList
										.get(position).getRecord_id() });

						// 将主界面中的数量更新
						Map<String, TextView> mapCid_view = mTaiuMenuApp
								.getCid_view();
						// The app keeps one TextView per dish id on the main screen; if this dish
						// has one, it is refreshed with an empty string.
						if (mapCid_view != null) {
							TextView textView = mapCid_view
									.get(getItem(position).getDish_id());
							if (textView != null) {
								ReFlashAsyncTask.reFlashUI(textView, "");
							}
						}

						// 发送EventBus更新事件
						EventBus.getDefault().post(new UpdateEvent());

					}
					// 隐藏出现菜单
					if (getmListView() != null)
						getmListView().closeOpenedItems();

				}
			});

			holder.dish_update_pre.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					String serial_no = MyDishAdapter.r_10Service
							.querySNO("0");

					if (!"0".equals((serial_no))) {
						new AlertDialog.Builder(mTaiuMenuApp.getmContext())
								.setTitle("提示！")
								.setCancelable(false)
								.setMessage("对不起,当前菜单已锁定...")
								.setPositiveButton("确定",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int id) {
												dialog.cancel();
											}
										}).show();
					} else {
						// Edit reopens the order window in mode "1" for this row, identified by
						// its record id and row _id; nothing happens if the dish id is missing
						// from the app's catalogue map.
						String cid = getItem(position).getDish_id();
						String c_record_id = getItem(position)
								.getRecord_id();

						String stream_no = getItem(position).get_id();

						Map<String, CataBean> mapCataBean = mTaiuMenuApp
								.getMapCataBean();

						if (mapCataBean.containsKey(cid)) {
							CataBean cataBean = mapCataBean.get(cid);

							// The list view is handed over before the window is shown; it is null
							// unless setmListView was called.
							OrderDishWindows.setListView(
									mListView,
									"1");

							OrderDishWindows.showOrder(mContext, parentView,
									mTaiuMenuApp, cataBean,
									"1",
									c_record_id, stream_no);
						}
					}
				}
			});

			holder.dish_update.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					String serial_no = MyDishAdapter.r_10Service
							.querySNO("0");

					if (!"0".equals((serial_no))) {
						new AlertDialog.Builder(mTaiuMenuApp.getmContext())
								.setTitle("提示！")
								.setCancelable(false)
								.setMessage("对不起,当前菜单已锁定...")
								.setPositiveButton("确定",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int id) {
												dialog.cancel();
											}
										}).show();
					} else {
						String cid = getItem(position).getDish_id();
						String c_record_id = getItem(position)
								.getRecord_id();

						String stream_no = getItem(position).get_id();

						Map<String, CataBean> mapCataBean = mTaiuMenuApp
								.getMapCataBean();

						// Same flow as the edit button above, except that this button also closes
						// the opened swipe row afterwards, whether or not the lock blocked the
						// edit.
						if (mapCataBean.containsKey(cid)) {
							CataBean cataBean = mapCataBean.get(cid);

							OrderDishWindows.setListView(
									mListView,
									"1");

							OrderDishWindows.showOrder(mContext, parentView,
									mTaiuMenuApp, cataBean,
									"1",
									c_record_id, stream_no);
						}
					}
					// 隐藏出现菜单
					if (getmListView() != null) {
						getmListView().closeOpenedItems();
					}
				}
			});

			holder.dish_see.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					LogX.d("TSM_MENU", "watch item on row " + position);

					// The Handler is notified before the detail screen starts; that screen
					// receives the dish id as "CATA_ID".
					updateOrder
							.sendEmptyMessage(10323);

					Intent intent = new Intent();
					intent.setClass(mContext, DetailCataActivity.class);
					intent.putExtra("CATA_ID", getItem(position).getDish_id());

					mContext.startActivity(intent);

					// 隐藏出现菜单
					if (getmListView() != null)
						getmListView().closeOpenedItems();
				}
			});

			return convertView;
		} else {
			// Reached only with a null list; getCount then returns 0, so this branch shows a toast
			// and returns the row as passed in.
			Toast.makeText(mContext, "您还没有点任何菜！", Toast.LENGTH_SHORT).show();

			return convertView;
		}

	}

	/**
	 * This is class serves as ViewHolder.
	 */
	static class DishViewHolder {

		public TextView dish_name;
		public TextView dish_id;
		public TextView dish_unit;
		public TextView dish_num;
		public TextView dish_add;
		public TextView dish_add_price;
		public TextView dish_add_num;

		public LinearLayout dish_operate;
		public LinearLayout dish_delete;
		public LinearLayout dish_update_pre;
		public LinearLayout dish_update;
		public LinearLayout dish_see;

	}

	/**
	 * Replaces the list reference and redraws; select_dish_no is kept, so it may now point at a
	 * different dish.
	 */
	public void setOrderDishList(List<OrderDish> mOrderDishList) {

		this.orderDishList = mOrderDishList;

		LogX.i("tsmdev", "test setOrderDishList");
		notifyDataSetChanged();
	}

	public SwipeListView getmListView() {
		return mListView;
	}

	public void setmListView(SwipeListView mListView) {
		this.mListView = mListView;
	}

	/**
	 * Choosing a row redraws the whole list so the strip moves; pass -1 to hide all strips.
	 */
	public void setSelect_dish_no(int select_dish_no) {
		this.select_dish_no = select_dish_no;

		LogX.i("tsmdev", "test setSelect_dish_no");

		notifyDataSetChanged();
	}

	/**
	 * Set by setmListView; the click handlers check it for null before closing opened rows.
	 */
	private SwipeListView mListView;

}
