/*
 * Shows a list of order-detail entries, one text row per entry, with the description of the
 * catalogue entry that each entry's c_id2 points to. The catalogue map is taken from the app
 * object once, in the constructor, and every row is looked up in that map. setListCataBean swaps
 * the backing list and refreshes the view.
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
 * 特殊商品的特殊耗材适配器
 */
public class DmnCataSelectAdapter extends BaseAdapter {
	private Context mContext;
	private TaiuMenuApp mTaiuMenuApp;
	private LayoutInflater mInflater;
	private List<StdDetailBean> listDetailBean;
	private Map<String, CataBean> mapCataBean;
	
	/**
	 * 提供外部获取设置订单明细实体集合接口
	 * @return
	 */
	public List<StdDetailBean> getListCataBean() {
		return listDetailBean;
	}

	/**
	 * 提供外部刷新商品明细列表的接口
	 * @param listDetailBean
	 */
	public void setListCataBean(List<StdDetailBean> listDetailBean) {
		this.listDetailBean = listDetailBean;
		notifyDataSetChanged();
	}

	public DmnCataSelectAdapter(Context context, TaiuMenuApp app,
			List<StdDetailBean> listDetailBean) {
		this.mContext = context;
		this.listDetailBean = listDetailBean;
		this.mTaiuMenuApp = app;
		this.mInflater = LayoutInflater.from(context);
		// Only the map reference is stored here, and getView reads it for every row.
		mapCataBean = mTaiuMenuApp.getMapCataBean();
	}

	public int getCount() {
		// A null list and an empty list both give zero rows, so getView is never asked for a
		// position.
		if (listDetailBean != null && listDetailBean.size() > 0) {
			return listDetailBean.size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, boxed, not the detail bean at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		SelectViewHolder viewHolder = null;
		// Rows are recycled: the holder is built once per inflated view and then reused through
		// the view's tag.
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.odm_selected_item, null);
			viewHolder=new SelectViewHolder();
			viewHolder.text = (TextView) convertView
					.findViewById(R.id.odm_name_txtv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder=(SelectViewHolder) convertView.getTag();
		}
		String c_id2 = listDetailBean.get(position).getC_id2();
		// Expects every c_id2 in the list to have an entry in the map, because the description is
		// read without a null check.
		CataBean cataBean = mapCataBean.get(c_id2);
		viewHolder.text.setText(cataBean.getC_desc());

		return convertView;
	}

	static class SelectViewHolder {
		TextView text;
	}

}
