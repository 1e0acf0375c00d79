/*
 * Fills a list with one row per Tsm_cataend_row, showing its id, description, unit and quantity in
 * four text views. A holder kept in each row view's tag lets recycled rows skip the inflate and
 * view lookups. getItem always returns null and getItemId always 0, so callers cannot identify a
 * row through the adapter.
 */
package com.zalrilio.smartmenu.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrilio.smartmenu.R;
import com.zalrilio.smartmenu.sqlite.bean.Tsm_cataend_row;

import java.util.List;

public class CateEndAdapter extends BaseAdapter{
	
	private LayoutInflater mInflater;
	private List<Tsm_cataend_row> listCateEnd;
	private Context context;
	
	public CateEndAdapter(Context context,List<Tsm_cataend_row> listend)
	{
		mInflater = LayoutInflater.from(context);
		listCateEnd = listend;
		this.context = context;
	}
	
	@Override
	public int getCount() {
		// A null list is treated as empty, giving zero rows.
		if(listCateEnd != null)
			return listCateEnd.size();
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

	/**
	 * Caches the four text views of one inflated row so that reuse avoids repeated findViewById
	 * calls.
	 */
	static class DishViewHolder {
		public TextView guqing_id;
		public TextView guqing_desc;
		public TextView guqing_unit;
		public TextView guqing_quant;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		DishViewHolder holder = null;
		// A null convertView means no row is available for reuse, so one is inflated and its
		// holder attached; otherwise the holder stored earlier is read back.
		if (convertView == null) {
			holder = new DishViewHolder();
			convertView = mInflater.inflate(R.layout.cate_end_list_item, null);
			holder.guqing_id = (TextView) convertView.findViewById(R.id.guqing_item_id);
			holder.guqing_desc = (TextView) convertView.findViewById(R.id.guqing_item_name);
			holder.guqing_unit = (TextView) convertView.findViewById(R.id.guqing_item_unit);
			holder.guqing_quant = (TextView) convertView.findViewById(R.id.guqing_item_num);
			convertView.setTag(holder);
		}
		else
		{
			holder = (DishViewHolder) convertView.getTag();
		}
		
		if(listCateEnd != null)
		{			
			// Every field is read from the row at the same position on each call, so a recycled
			// view always shows the current row's values.
			holder.guqing_id.setText(listCateEnd.get(position).getC_id());
			holder.guqing_desc.setText(listCateEnd.get(position).getC_desc());
			holder.guqing_unit.setText(listCateEnd.get(position).getC_unit());
			holder.guqing_quant.setText(listCateEnd.get(position).getF_quant());
		}
		else
		{
			Toast.makeText(context, "还没有任何记录！", Toast.LENGTH_SHORT).show();
		}
		
		return convertView;
	}

}
