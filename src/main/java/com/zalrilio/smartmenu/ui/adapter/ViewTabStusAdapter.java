/*
 * Fills a grid with one cell per table row, showing the table name and coloring the cell by the
 * first letter of c_status. An empty status or one starting with "E" gets the empty background and
 * grey text. "R", "U", "P" and "C" get the booked, in-use, paid and clean backgrounds, each with
 * white text. Cells are recycled through a small view holder kept in the view's tag.
 */
package com.zalrilio.smartmenu.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrilio.smartmenu.R;
import com.zalrilio.smartmenu.sqlite.bean.Tsm_viewtab_row;

import java.util.List;

public class ViewTabStusAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<Tsm_viewtab_row> listViewTab ;
	private Context context;
	
	public ViewTabStusAdapter(Context context, List<Tsm_viewtab_row> listTab) {
		mInflater = LayoutInflater.from(context);
		this.listViewTab = listTab;
		this.context = context;
		
		
	}

	@Override
	public int getCount() {
		if (listViewTab != null) {
			return listViewTab.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		DishViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new DishViewHolder();
			convertView = mInflater.inflate(R.layout.view_tab_gridview_item, null);

			viewHolder.tab_name = (TextView)convertView.findViewById(R.id.view_tab_grid_text);
			viewHolder.tab_bg = (LinearLayout)convertView.findViewById(R.id.view_tab_grid_bg);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (DishViewHolder)convertView.getTag();
		}
		
		if (listViewTab != null) {
			viewHolder.tab_name.setText(listViewTab.get(position).getC_table());
			String c_status = listViewTab.get(position).getC_status();
			// The empty check runs first, so startsWith is never called on a null status.
			if(TextUtils.isEmpty(c_status) || c_status.startsWith("E")){
				viewHolder.tab_bg.setBackgroundResource(R.drawable.tab_bg_empty_status);
				viewHolder.tab_name.setTextColor(context.getResources().getColor(R.color.color_black_666666));
			}else{
				// A status starting with any other letter sets no background, so a recycled cell
				// keeps whatever background it had; the text still turns white.
				if(c_status.startsWith("R")){
					viewHolder.tab_bg.setBackgroundResource(R.drawable.tab_bg_booked_status);
				}else if(c_status.startsWith("U")){
					viewHolder.tab_bg.setBackgroundResource(R.drawable.tab_bg_use_status);
				}else if(c_status.startsWith("P")){
					viewHolder.tab_bg.setBackgroundResource(R.drawable.tab_bg_payed_status);
				}else if(c_status.startsWith("C")){
					viewHolder.tab_bg.setBackgroundResource(R.drawable.tab_bg_clean_status);
				}	
				viewHolder.tab_name.setTextColor(context.getResources().getColor(R.color.white));
			}
			
		} else {
			Toast.makeText(this.context, "还没有任何记录！", Toast.LENGTH_SHORT).show();
		}
					
		return convertView;
	}

	/**
	 * This holder caches the two views a cell updates, so a rebind does no lookups.
	 */
	static class DishViewHolder {
		public TextView tab_name;
		public LinearLayout tab_bg;
	}

}
