/*
 * Read-only adapter for the WaitTableList rows given to its constructor. Each row shows order
 * number, table, dish count with a fixed suffix, and status. It keeps the caller's list reference
 * and never queries or writes, so a refresh means changing that list and notifying this adapter.
 */
package com.zalrilio.smartmenu.ui.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrilio.smartmenu.R;
import com.zalrilio.smartmenu.order.sqlite.WaitTableList;

import java.util.List;

public class WaitListItemSelectAdapter extends BaseAdapter {

	private Context mContext;

	private LayoutInflater mInflater;

	private List<WaitTableList> waitListCate;

	public WaitListItemSelectAdapter(Context context,List<WaitTableList> listWait) {
		this.mContext = context;
		this.waitListCate = listWait;
		this.mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		if (waitListCate != null)
			return waitListCate.size();
		else
			return 0;
	}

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
			view = mInflater.inflate(R.layout.w0_wait_list_item, null);
			holder.main_id = (TextView) view
					.findViewById(R.id.w0_wait_list_main_id);
			holder.table_id = (TextView) view
					.findViewById(R.id.w0_wait_list_table_id);
			holder.order_num = (TextView) view
					.findViewById(R.id.w0_wait_list_order_num);
			holder.status = (TextView) view
					.findViewById(R.id.w0_wait_list_status);
			// Saved once per inflated view so rows with sno 0 can restore the layout's own colors
			// after the view was reused for a red row.
			holder.statusColors = holder.status.getTextColors();
			
			view.setTag(holder);
		} else {
			view = convertview;
			holder = (DishViewHolder) view.getTag();
		}
		
		if (waitListCate != null) {
			
			holder.main_id.setText(waitListCate.get(position).getOrder_num());
			holder.table_id.setText(waitListCate.get(position).getTable_id());
			// The count text always gets the suffix, even when getNumber returns null or "0".
			holder.order_num.setText(waitListCate.get(position).getNumber()+"份");
			
			int sno = waitListCate.get(position).getSno();
			
			// A non-zero sno replaces the status text with a fixed red label, as in
			// WaitDishListAdapter.
			if (sno != 0) {
				holder.status.setTextColor(Color.RED);
				holder.status.setText("锁定");
			} else {
				// Restores the saved colors, which undoes any red left on a recycled view.
				holder.status.setTextColor(holder.statusColors);
				holder.status.setText(waitListCate.get(position).getStatus());
			}
		} else {
			Toast.makeText(mContext, "您还没有点任何菜！", Toast.LENGTH_SHORT).show();
		}

		return view;
	}

	class DishViewHolder {
		public TextView main_id;
		public TextView table_id;
		public TextView order_num;
		public TextView status;
		public ColorStateList statusColors;
	}

}
