/*
 * Feeds a grid in which each order-detail entry becomes one cell showing a catalogue name and its
 * quantity with its unit. Names come from the catalogue map that the app object hands over at
 * construction, keyed by each entry's c_id2. getItem and getItemId return fixed values, so callers
 * can only find a cell's data through the list they passed in.
 */
package com.zalrilio.smartmenu.ui.dialog.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalrilio.smartmenu.R;
import com.zalrilio.smartmenu.TaiuMenuApp;
import com.zalrilio.smartmenu.sqlite.bean.CataBean;
import com.zalrilio.smartmenu.sqlite.bean.StdDetailBean;

import java.util.List;
import java.util.Map;

/**
 * 特殊展示的GridView适配器
 */
public class MoreOrderGridAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<StdDetailBean> listDtailBean;
	private TaiuMenuApp mTaiuMenuApp;
	private Context mContext;
	private Map<String, CataBean> mapCataBean;

	public MoreOrderGridAdapter(Context context, TaiuMenuApp app,
			List<StdDetailBean> listDetail) {
		this.listDtailBean = listDetail;
		this.mTaiuMenuApp = app;
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		this.mapCataBean = mTaiuMenuApp.getMapCataBean();
	}

	public int getCount() {
		// A null or empty list gives a count of zero.
		if (listDtailBean != null && listDtailBean.size() > 0) {
			return listDtailBean.size();
		} else {
			return 0;
		}
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		DishViewHolder holder = null;
		if (convertView == null) {
			holder = new DishViewHolder();
			convertView = mInflater.inflate(R.layout.odm_gridview_item, null);
			holder.name = (TextView) convertView
					.findViewById(R.id.odm_detail_name);
			holder.num_unit = (TextView) convertView
					.findViewById(R.id.odm_detail_num_unit);
			convertView.setTag(holder);
		} else {
			holder = (DishViewHolder) convertView.getTag();
		}
		// Each cell looks up its name by the entry's c_id2.
		String c_id2 = listDtailBean.get(position).getC_id2();
		CataBean cataBean = mapCataBean.get(c_id2);
		// A c_id2 missing from the map shows a blank name instead of failing, so a partly loaded
		// catalogue still draws the grid.
		if (cataBean != null) {
			holder.name.setText(cataBean.getC_desc());
		} else {
			holder.name.setText("");
		}
		// The unit is appended right after the quantity with no separator.
		holder.num_unit.setText(listDtailBean.get(position).getF_quant()
				+ listDtailBean.get(position).getC_unit());
		return convertView;
	}

	static class DishViewHolder {
		public TextView name;
		public TextView num_unit;
	}

}
