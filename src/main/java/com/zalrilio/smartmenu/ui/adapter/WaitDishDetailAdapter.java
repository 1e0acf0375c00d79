/*
 * Lists the dishes of one order record, given by _id. Each row shows the dish code, name, count,
 * unit price including the add-on price, line total, and a combined comment/cooking/extra text,
 * with a delete button. A delete is refused for set-meal detail lines (dish_std "2") and when the
 * SNO read through setSNO is anything but null, "null" or "0". Otherwise, after the user confirms,
 * it removes the row and its linked lines. It then stores the record's new dish count, reloads the
 * list from the database, and refreshes the count TextView given to setTextView and the activity
 * total.
 */
package com.zalrilio.smartmenu.ui.adapter;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrilio.smartmenu.R;
import com.zalrilio.smartmenu.order.sqlite.OrderDish;
import com.zalrilio.smartmenu.order.sqlite.OrderDishService;
import com.zalrilio.smartmenu.order.sqlite.Record_10Service;
import com.zalrilio.smartmenu.ui.WaiterOrderMenuActivity;

import java.text.DecimalFormat;
import java.util.List;

public class WaitDishDetailAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<OrderDish> orderDishList;
	private Context context;
	private TextView dishtab_text_total; //点菜页面菜单数量 显示
	/**
	 * This field is static, so all instances share it; each constructor reassigns the same
	 * pattern.
	 */
	private static DecimalFormat fnum;
	/**
	 * SNO stays null until setSNO runs, and null counts as unlocked in the delete check.
	 */
	private String SNO = null;
	private String _id; //record的_id
	
	public WaitDishDetailAdapter(Context context, List<OrderDish> orderDishList, String record_id) {
		mInflater = LayoutInflater.from(context);
		this.orderDishList = orderDishList;
		this.context = context;
		this._id = record_id;

		fnum = new DecimalFormat("##0.00");
		
		// Resetting SNO means a new adapter starts unlocked even if an earlier lookup set a value.
		SNO = null;
	}

	/**
	 * The view is optional. When it is never set, a delete skips both the count text update and
	 * the activity total refresh.
	 */
	public void setTextView(TextView tv) {
		dishtab_text_total = tv;
	}
	
	public List<OrderDish> getOrderDishList() {
		return orderDishList;
	}

	public void setOrderDishList(List<OrderDish> orderDishList) {
		this.orderDishList = orderDishList;
		notifyDataSetChanged();
	}
	
	public void setSNO(String item_selected) {
		// The looked-up value decides whether deletes are allowed. Call this before the user can
		// press delete.
		this.SNO = new Record_10Service(context).querySNO(item_selected);
	}
	
	@Override
	public int getCount() {
		if (orderDishList != null) {
			return orderDishList.size();
		}
		return 0;
	}

	@Override
	public OrderDish getItem(int position) {
		return orderDishList != null ? orderDishList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		DishViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new DishViewHolder();
			// Passing the parent with attach false applies the row layout's params without adding
			// the view twice.
			convertView = mInflater.inflate(R.layout.heji_list_item, parent, false);

			viewHolder.detail_id = (TextView)convertView.findViewById(R.id.wait_dish_detail_id);
			viewHolder.detail_name = (TextView)convertView.findViewById(R.id.wait_dish_detail_name);
			viewHolder.detail_num = (TextView)convertView.findViewById(R.id.wait_dish_detail_num);
			viewHolder.detail_price = (TextView)convertView.findViewById(R.id.wait_dish_detail_price);
			viewHolder.detail_total_price = (TextView)convertView.findViewById(R.id.wait_dish_detail_all_price);
			viewHolder.detail_cook_add = (TextView)convertView.findViewById(R.id.wait_dish_detail_commont);
			viewHolder.detail_delete = (Button)convertView.findViewById(R.id.wait_dish_detail_delete);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (DishViewHolder)convertView.getTag();
		}
		
		if(getItem(position) != null){ 
			Log.i("dishdetail", "position " + position + "  = " + getItem(position).getDish_id() );
			// Prefixing "" turns a non-String value into text, and a null into the literal "null".
			viewHolder.detail_id.setText(""+getItem(position).getDish_id());
			viewHolder.detail_name.setText(""+getItem(position).getDish_name());	
			viewHolder.detail_num.setText(""+getItem(position).getDish_num());
			try{
				// The shown unit price is the base price plus the add-on price, so 12.0 + 3.0
				// gives "15.00". Any failure is only logged, and the two price fields keep their
				// earlier text.
				String d_price = fnum.format(getItem(position).getF_price() + orderDishList.get(position).getDish_add_price());
				viewHolder.detail_price.setText(d_price);
				String d_all_price = fnum.format(getItem(position).getDish_all_price());
				viewHolder.detail_total_price.setText(d_all_price);
				}catch(Exception ex){
					Log.i("dishdetail", "dddd = "+ ex.getMessage());
				}
			
			String d_cook = getItem(position).getDish_cook();
			String d_add = getItem(position).getDish_cata_add();
			String d_comment = getItem(position).getDish_comment();
			// Nulls become "" so the joined text never shows "null". The parts are joined as
			// comment, cooking, extra with single spaces, so ("", "spicy", "") gives " spicy ".
			if(d_comment == null){
				d_comment = "";	
			}
			if(d_cook == null){
				d_cook = "";	
			}
			if(d_add == null){
				d_add = "";	
			}
			
			viewHolder.detail_cook_add.setText(d_comment+" "+d_cook + " " + d_add);
			viewHolder.detail_delete.setOnClickListener(new View.OnClickListener() {
			
					@Override
					public void onClick(View v) {
						
						// A set-meal detail line cannot be removed on its own; the check comes
						// before the lock test.
						if("2".equals(getItem(position).getDish_std())){
							Toast.makeText(context, "对不起，套餐明细不可删除！", Toast.LENGTH_SHORT).show();
							return;
						}
						
						// Only a null, "null" or "0" SNO lets the record be edited. Any other
						// value shows the locked message.
						if("0".equals(SNO) || "null".equals(SNO) || SNO==null){
							new AlertDialog.Builder(context)
							.setTitle("警告！")
							.setMessage("是否确定删除 ‘" +getItem(position).getDish_name()+"’ !")
							.setIcon(R.drawable.ico_wrong)
							.setPositiveButton("确  定", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int whichButton) {
											dialog.dismiss();
											
											//删除本菜，以及套餐扩充明细
											OrderDishService svr_dish = new OrderDishService(context);
											// The delete matches record, dish code and row _id
											// together, so only this one line goes. It reads
											// orderDishList by position before the reload below,
											// after which the position may name another dish.
											svr_dish.deleteDish(" record_id=? and c_id=? and _id=?", 
													new String[]{_id, 
																orderDishList.get(position).getDish_id(),
																orderDishList.get(position).get_id()});
											
											if(!"0".equals(orderDishList.get(position).getDish_std())){
												// Besides the line itself, this also removes every
												// row whose c_givecomment holds this line's _id,
												// which are the expansion lines tied to it.
												svr_dish.deleteDish("c_givecomment=?", new String[]{orderDishList.get(position).get_id()});
											}
											
												
											// The count is read after both deletes, so the stored
											// number already leaves out the removed lines.
											String tab_num = svr_dish.getOrderNum(_id);									
											ContentValues values = new ContentValues();
											values.put("number", tab_num);
											Record_10Service svrRecord_10 = new Record_10Service(context);
											svrRecord_10.updateTab(values, "_id=?", new String[]{_id});
											
											List<OrderDish> listDish = svr_dish.queryDish("record_id=?", new String[]{_id});
											// The list is reloaded from the database rather than
											// edited in place, and notifyDataSetChanged rebinds
											// every listener with positions that fit the new list.
											setOrderDishList(listDish);
											
											//点菜页面区域，菜单菜品数量更新
											if(dishtab_text_total!=null){
												dishtab_text_total.setText(""+tab_num);
												// The activity's static total refresh runs only when
												// a count TextView was given.
												WaiterOrderMenuActivity.changeTotal(); //改变界面数值
											}
												
										}
									})
							.setNegativeButton("取  消", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int whichButton) {
											dialog.dismiss();
										}
									})
							.show();
						}else{
							Toast.makeText(context, "对不起，本记录已锁定！", Toast.LENGTH_SHORT).show();
						}
					}	
			});
			
		}else{
			 Toast.makeText(this.context, "您还没有点任何菜！", Toast.LENGTH_SHORT).show();
		}
		return convertView;
	}

	/**
	 * This holder caches the row's seven views in the view tag, so a recycled row skips
	 * findViewById.
	 */
	static class DishViewHolder {
		public TextView detail_id;
		public TextView detail_name;
		public TextView detail_num; 
		public TextView detail_price;
		public TextView detail_total_price;
		public TextView detail_cook_add;
		public Button detail_delete;	
	}

}
