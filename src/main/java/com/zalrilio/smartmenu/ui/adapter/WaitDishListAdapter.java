/*
 * Shows the rows that Record_10Service returns. The row whose order_num is "0" acts as the working
 * order. Each row has buttons to send, to save or retrieve, to delete, to open its action panel
 * and to open WaiterOrderMenuActivity. The save/retrieve, delete and panel buttons write through
 * r_10Service, or through OrderDishService for dishes, then call queryData and
 * notifyDataSetChanged so the list matches the table. layout_hit picks the one row whose action
 * panel is visible and item_selected picks the highlighted row, so every bind must reset the
 * panel, background and status color of a recycled view. Sending only posts a message, so
 * setMyMessageHandler must be called before any send click.
 */
package com.zalrilio.smartmenu.ui.adapter;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrilio.smartmenu.R;
import com.zalrilio.smartmenu.TaiuMenuApp;
import com.zalrilio.smartmenu.order.sqlite.OrderDishService;
import com.zalrilio.smartmenu.order.sqlite.Record_10Service;
import com.zalrilio.smartmenu.order.sqlite.WaitTableList;
import com.zalrilio.smartmenu.preference.MenuSettingsHelper;
import com.zalrilio.smartmenu.ui.WaiterOrderMenuActivity;
import com.zalrilio.smartmenu.ui.fragment.OrderFragment;
import com.zalrilio.smartmenu.util.ReFlashAsyncTask;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class WaitDishListAdapter extends BaseAdapter {

	private Context mContext;

	private LayoutInflater mInflater;

	private Record_10Service r_10Service;
	
	private OrderDishService orderDishService;

	private List<WaitTableList> waitListCate;

	/**
	 * Projection passed to every r_10Service.query call in this adapter.
	 */
	private String[] columns = new String[] { "_id", "order_num", "table_id",
			"number", "cmht", "status","sno" };

	/**
	 * -1 matches no position, so no panel is open until the panel button or setLayout_hit picks a
	 * row.
	 */
	private int layout_hit = -1;

	/**
	 * Starts at 0, so the first list position is highlighted before any selection is made.
	 */
	private int item_selected;

	/**
	 * Copied from the chosen row by setItem_selected, setHit_selected and the panel button, and
	 * read back through the getters.
	 */
	private String tableId, all_comment;
	
	private TaiuMenuApp menuApp;
	
	private Handler myMessageHandler;
	
	/**
	 * Read once in the constructor; queryData compares it with "0" to decide whether to drop the
	 * first row.
	 */
	private String menu_type;

	public WaitDishListAdapter(Context context,TaiuMenuApp ma) {
		this.mContext = context;
		this.menuApp = ma;
		this.mInflater = LayoutInflater.from(mContext);
		orderDishService = new OrderDishService(mContext);
		r_10Service = new Record_10Service(mContext);
		menu_type = MenuSettingsHelper.getMenuType(mContext);
		// Rows are loaded at once, so getCount is correct before the first refresh.
		queryData();
	}

	public int getItem_selected() {
		return item_selected;
	}

	public int getLayout_hit() {
		return layout_hit;
	}
	
	public void setLayout_hit(int hit) {
		this.layout_hit = hit;
		notifyDataSetChanged();
	}
	
	/**
	 * Unlike setLayout_hit this does not notify, so the panel change appears only after the caller
	 * refreshes the list.
	 */
	public void setLayoutHit(int hit) {
		this.layout_hit = hit;
	}

	public void setItem_selected(int item_selected) {
		this.item_selected = item_selected;
		notifyDataSetChanged();
		// item_selected must be a valid index, because get is called on it inside the null test.
		if (waitListCate != null && waitListCate.get(item_selected) != null) {
			setTableId(waitListCate.get(item_selected).getTable_id());
			setAll_comment(waitListCate.get(item_selected).getCmht());
		}
	}

	/**
	 * Sets both fields before a single notify, then copies table id and comment like
	 * setItem_selected.
	 */
	public void setHit_selected(int item_selected, int hit) {
		this.layout_hit = hit;
		this.item_selected = item_selected;
		notifyDataSetChanged();
		if (waitListCate != null && waitListCate.get(item_selected) != null) {
			setTableId(waitListCate.get(item_selected).getTable_id());
			setAll_comment(waitListCate.get(item_selected).getCmht());
		}
	}

	public Handler getMyMessageHandler() {
		return myMessageHandler;
	}

	public void setMyMessageHandler(Handler msgHandler) {
		this.myMessageHandler = msgHandler;
	}

	/**
	 * Reloads every row. For any menu type other than "0", the first returned row is removed, so
	 * position p shows returned row p+1. Example: with type "1", position 0 shows the second row.
	 */
	public void queryData() {
		waitListCate = r_10Service.query(columns, null, null);
		if(!("0").equals(menu_type))
		{
			if(waitListCate != null){
				waitListCate.remove(0);
			}
		}
	}

	@Override
	public int getCount() {
		if (waitListCate != null)
			return waitListCate.size();
		else
			return 0;
	}

	/**
	 * getItem and getItemId carry no data; getView and the click handlers read waitListCate by
	 * position.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	
	@Override
	public View getView(final int position, View convertview, ViewGroup parent) {
		
		final DishViewHolder holder;
		View view = null;
		
		if (convertview == null) {
			holder = new DishViewHolder();
			view = mInflater.inflate(R.layout.wait_dish_item, null);
			holder.wait_order_num = (TextView) view
					.findViewById(R.id.wait_dish_main_id);
			holder.wait_table_id = (TextView) view
					.findViewById(R.id.wait_dish_table_id);
			holder.wait_number = (TextView) view
					.findViewById(R.id.wait_dish_order_num);
			holder.wait_cmht = (TextView) view
					.findViewById(R.id.wait_dish_table_cmht);
			holder.wait_status = (TextView) view
					.findViewById(R.id.wait_dish_order_status);
			holder.wait_send_order = (Button) view
					.findViewById(R.id.c0_send_dish);
			holder.wait_save_or_continu = (Button) view
					.findViewById(R.id.c0_save_or_continue);
			holder.wait_delete = (Button) view.findViewById(R.id.c0_delete_dish);
			holder.wait_open_caozuo = (Button) view
					.findViewById(R.id.c0_open_caozuo);
			holder.wait_fast_order = (Button) view
					.findViewById(R.id.c0_fast_order);
			holder.wait_caozuo_layout = (LinearLayout) view
					.findViewById(R.id.c0_caozuo_layout);
			
			view.setTag(holder);
		} else {
			view = convertview;
			holder = (DishViewHolder) view.getTag();
		}
		
		// Both branches run because a recycled view may still carry another position's panel
		// state.
		if (layout_hit == position) {
			holder.wait_caozuo_layout.setVisibility(View.VISIBLE);
		} else {
			holder.wait_caozuo_layout.setVisibility(View.GONE);
		}
		
		final View CAOZUO_LAYOUT = holder.wait_caozuo_layout;
		
		if (waitListCate != null) {
			String order_num = waitListCate.get(position).getOrder_num();
			holder.wait_order_num.setText(order_num);
			holder.wait_table_id.setText(waitListCate.get(position).getTable_id());
			holder.wait_number.setText(waitListCate.get(position).getNumber());
			holder.wait_cmht.setText(waitListCate.get(position).getCmht());
			holder.wait_status.setText(waitListCate.get(position).getStatus());
			
			// The color is set on every bind so a reused view does not keep an old color. A
			// non-zero sno then overrides both the color and the text.
			if (("待发").equals(waitListCate.get(position).getStatus())) {
				holder.wait_status.setTextColor(Color.BLUE);
			} else {
				holder.wait_status.setTextColor(Color.BLACK);
			}
			final int sno = waitListCate.get(position).getSno();
			
			// Retrieve and fast-order check this same sno and show a refusal dialog instead of
			// acting.
			if (sno != 0) {
				holder.wait_status.setTextColor(Color.RED);
				holder.wait_status.setText("锁定");
			}
			
			// Listeners are set again on each bind so the captured position and sno match the row
			// being shown.
			holder.wait_send_order.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String order_quant = waitListCate.get(position).getNumber();
					if (!"0".equals(order_quant)) {
						// The handler receives what 55051 with the row's order_num string as obj.
						// A number of "0" shows a toast instead.
						Message msg = myMessageHandler.obtainMessage();
						msg.what = 55051;
						msg.obj = waitListCate.get(position).getOrder_num();
						myMessageHandler.sendMessage(msg);
					} else {
						Toast.makeText(mContext, "对不起，无点菜内容，不能发送！", Toast.LENGTH_SHORT).show();
					}
				}
			});
			
			if (item_selected == position) {
				view.setBackgroundResource(R.drawable.list_on_selected);
			} else {
				view.setBackgroundResource(R.drawable.no_bg);
			}
			
			// The click handler below branches on the same position test as this label choice.
			if(position == 0 ){
				holder.wait_save_or_continu.setText("存单");
			}else{
				holder.wait_save_or_continu.setText("取单");
			}
			
			
			holder.wait_save_or_continu.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String order_num, number;
					
					// Save: the filled working row swaps order numbers with the first empty row,
					// which then becomes the new working row.
					if(position==0){
						
						// Only the first row whose order_num is "0" is checked for dishes.
						List<WaitTableList> wt_list = r_10Service.query(columns, "order_num=?", new String[] { "0" });
						
						if (wt_list != null) {
							WaitTableList wt = wt_list.get(0);
							if (wt != null && !("0").equals(wt.getNumber())) {
								String aid = null, aoname = null, and = null;
								boolean isFull = true;
								List<WaitTableList> list = r_10Service.query(
										columns, null, null);
								// Stops at the first row with number "0". isFull becomes false
								// when such a free slot is found, so false means saving can go
								// ahead.
								for (WaitTableList li_item : list) {
									aid = li_item.get_id();
									and = li_item.getNumber();
									aoname = li_item.getOrder_num();
									if (("0").equals(and)) {
										isFull = false;
										break;
									}
								}
								
								// Example: _id 1 {order_num "0", number "3"} and _id 2 {order_num
								// "2", number "0"}. The loop stops at _id 2, so _id 1 gets
								// order_num "2" and _id 2 gets "0".
								if (!isFull) {
									// Looked up before either update; after the first update no
									// row has order_num "0" until the second one runs.
									String order_dish_id = r_10Service.queryID("0");
									ContentValues cv_0 = new ContentValues();
									cv_0.put("order_num", aoname);
									cv_0.put("status", "待发");
									r_10Service.updateTab(cv_0, "_id=?",new String[] { order_dish_id });
									
									ContentValues cv = new ContentValues();
									cv.put("order_num", "0");
									cv.put("status", "空闲");
									r_10Service.updateTab(cv, "_id=?",new String[] { aid });
									// The working order is now empty, so the per-dish count labels
									// are blanked.
									clearNumber();
								} else {
									showAlertDialog("提示", "1－10单都满，不能存单！");
								}

							} else {
								showAlertDialog("提示", "你还未点任何菜品!");
							}
						}
					}else{
						if (sno != 0) {
							
							new AlertDialog.Builder(mContext)
							.setTitle("提示！")
							.setCancelable(false)
							.setMessage("对不起,该记录已经锁定了！")
							.setPositiveButton("确定",new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface paramDialogInterface,
										int paramInt) {
									paramDialogInterface.cancel();

								}
							}).show();
							
						} else {
							
							// Retrieve is refused while the working order (order_num "0") holds
							// dishes. A number that is null, "", "null" or "0" counts as empty.
							List<WaitTableList> wt_0 = r_10Service.query(columns, "order_num=?", new String[] { "0" });
							number = (wt_0 != null && !wt_0.isEmpty()) ? wt_0.get(0).getNumber() : null;
							
							order_num = waitListCate.get(position).getOrder_num();
							String number1 = waitListCate.get(position).getNumber();
							
							if (number != null && !("").equals(number)
									&& !("null").equals(number) && !("0").equals(number)) {
								
								showAlertDialog("提示", "0号单有内容，先将0号单存单后才能取单！");
								
							} else if(number1 != null && !("").equals(number1) 
									&& !("null").equals(number1) && !("0").equals(number1)){
								
								String id_0 = null;
								
								// Both _ids are fetched before any write. Once id_1 is set to
								// order_num 0, a lookup of "0" would no longer point at the old
								// working row alone.
								String id_1 = r_10Service.queryID(order_num);
								
								id_0 = r_10Service.queryID("0");
								
								// The retrieved row becomes the working row, with order_num 0 and
								// a new status.
								ContentValues cv_0 = new ContentValues();
								cv_0.put("order_num", 0);
								cv_0.put("status", "点餐中");
								r_10Service.updateTab(cv_0, "_id=?",new String[] { id_1 });
								
								ContentValues cv = new ContentValues();
								// The cleared former working row takes the number the retrieved
								// row gave up as its order number.
								cv.put("order_num", order_num);
								cv.put("table_id", "");
								cv.put("cmht", "");
								cv.put("number", "0");
								cv.put("status", "空闲");
								r_10Service.updateTab(cv, "_id=?",new String[] { id_0 });
								
							}else {
								showAlertDialog("提示", "本条记录中还没有点任何菜！");
							}
						}
					}

					// Runs after every branch, including refused ones, so the list always re-reads
					// the table.
					queryData();
					notifyDataSetChanged();
				
				}
			});

			holder.wait_delete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					
					// Nothing is changed unless the positive button is pressed.
					new AlertDialog.Builder(mContext)
							.setTitle("提示！")
							.setCancelable(false)
							.setMessage("您确定要删除吗？")
							.setPositiveButton("确定",new DialogInterface.OnClickListener() {
								
										public void onClick(DialogInterface paramDialogInterface,int paramInt) {
											
											String itemOrder_num = waitListCate
													.get(position)
													.getOrder_num();

											ContentValues cv = new ContentValues();
											cv.put("table_id", "");
											cv.put("status", "空闲");
											cv.put("cmht", "");
											cv.put("number", "0");
											cv.put("sno", "0");
											// Matches by order_num, not _id. Fields are blanked
											// and sno is reset to "0", but order_num is kept, so
											// the row stays as an empty slot.
											r_10Service.updateTab(cv,"order_num=?", new String[] { itemOrder_num });

											// queryID still finds the row because its order_num
											// was not changed. Its _id is the record_id under
											// which OrderDishService stores that row's dishes.
											String order_dish_id = r_10Service.queryID(itemOrder_num);
											
											orderDishService.deleteDish("record_id=?",new String[] { order_dish_id });
											
											clearNumber();
											
											queryData();
											
											notifyDataSetChanged();
										}
									})
							.setNegativeButton("取消",new DialogInterface.OnClickListener() {

										public void onClick(DialogInterface paramDialogInterface,
												int paramInt) {
											paramDialogInterface.cancel();
										}
									}).show();
				}
			});

			holder.wait_open_caozuo.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							
							// Set directly rather than through the setters, so the single
							// notifyDataSetChanged at the end redraws both.
							layout_hit = position;
							item_selected = position;
							
							String menu_type = MenuSettingsHelper.getMenuType(mContext);
							// Adds one when queryData removed the first row, so the stored value
							// also counts that row. Example: with type "1", position 2 stores "3".
							if (!("0").equals(menu_type)) {
								OrderFragment.wait_list_item_selected = (position + 1) + "";
							} else {
								OrderFragment.wait_list_item_selected = (position) + "";
							}
							
							setTableId(waitListCate.get(position).getTable_id());
							setAll_comment(waitListCate.get(position).getCmht());

							// Called after the table id and comment are stored, so the update can
							// see the new selection.
							OrderFragment.updateWaiteListTabInfo();
							
							// Fades the panel from alpha 0 to 1 over 100 ms after a 100 ms delay;
							// fillAfter keeps it opaque once the fade ends.
							AnimationSet set = new AnimationSet(true);
							AlphaAnimation mAlphaAnimation = new AlphaAnimation(0, 1);
							mAlphaAnimation.setDuration(100);
							mAlphaAnimation.setStartOffset(100);
							set.addAnimation(mAlphaAnimation);
							set.setFillBefore(false);
							set.setFillAfter(true);
							CAOZUO_LAYOUT.setVisibility(View.VISIBLE);
							CAOZUO_LAYOUT.startAnimation(set);
							
							// Requery and notify redraw every row, so other rows lose their panel
							// because layout_hit now names only this position.
							queryData();
							
							notifyDataSetChanged();
						}

					});

			holder.wait_fast_order.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							
							if (sno != 0) {
								
								new AlertDialog.Builder(mContext)
								.setTitle("提示！")
								.setCancelable(false)
								.setMessage("对不起,该记录已经锁定了！")
								.setPositiveButton("确定",new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface paramDialogInterface,
											int paramInt) {
										paramDialogInterface.cancel();

									}
								}).show();
								
							} else {
								String aot_order_num = waitListCate.get(position).getOrder_num();

								// Looks up the row's _id by order_num. The activity receives it
								// together with the value last stored in
								// OrderFragment.wait_list_item_selected, which only the panel
								// button sets here.
								String table_aotu_id = r_10Service.queryID(aot_order_num);
								Intent intent = new Intent();
								intent.setClass(mContext, WaiterOrderMenuActivity.class);
								intent.putExtra("ORDER_DISH_ID", table_aotu_id);
								intent.putExtra("WAIT_SELECTED",OrderFragment.wait_list_item_selected);
								mContext.startActivity(intent);
							}
						}
					});
		} else {
			Toast.makeText(mContext, "您还没有点任何菜！", Toast.LENGTH_SHORT).show();
		}

		return view;
	}

	/**
	 * One-button dialog used for refusals; pressing the button only dismisses it.
	 */
	private void showAlertDialog(final String title, final String msg) {
		new AlertDialog.Builder(mContext)
				.setTitle(title)
				.setMessage(msg)
				.setIcon(R.drawable.ico_wrong)
				.setPositiveButton("确  定",new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
								dialog.dismiss();
							}
						}).show();
	}

	/**
	 * Looked up once per inflated view and kept in its tag, so a recycled view skips findViewById.
	 */
	class DishViewHolder {
		public TextView wait_order_num;
		public TextView wait_table_id;
		public TextView wait_number;
		public TextView wait_cmht;
		public TextView wait_status;
		public Button wait_send_order;
		public Button wait_save_or_continu;
		public Button wait_delete;
		public Button wait_open_caozuo;
		public Button wait_fast_order;
		public LinearLayout wait_caozuo_layout;
	}

	public String getTableId() {
		return tableId;
	}

	public void setTableId(String tableId) {
		this.tableId = tableId;
	}

	public String getAll_comment() {
		return all_comment;
	}

	public void setAll_comment(String all_comment) {
		this.all_comment = all_comment;
	}
	
	/**
	 * Passes every TextView in the app-wide cid_view map to ReFlashAsyncTask.reFlashUI with an
	 * empty string. Does nothing when the map is null. Called after a save and after a delete.
	 */
	private void clearNumber(){
		Map<String, TextView> cid_view = menuApp.getCid_view();
		if(cid_view != null){
			Iterator<Map.Entry<String, TextView>> entries = cid_view.entrySet().iterator();
			while(entries.hasNext()){
				Map.Entry<String, TextView> entry = entries.next();
				ReFlashAsyncTask.reFlashUI(entry.getValue(), "");
			}
		}
	}

}
