/*
 * Lists Tsm_rese_view_row records in recycled rows. Status, staff, org, shift, gnum, tbnum, sales
 * and comment strings are copied straight into the TextViews a DishViewHolder keeps. Rows are
 * bound by position from the list given to the constructor, and there is no setter, so a new list
 * needs a new adapter. A null list only shows a toast.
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
import com.zalrilio.smartmenu.sqlite.bean.Tsm_rese_view_row;

import java.text.DecimalFormat;
import java.util.List;

public class ReseViewAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<Tsm_rese_view_row> listReseView;

	private Context context;

	private DecimalFormat fnum;

	public ReseViewAdapter(Context context, List<Tsm_rese_view_row> list) {
		// Cache the LayoutInflate to avoid asking for a new one each time.
		mInflater = LayoutInflater.from(context);
		listReseView = list;

		this.context = context;

		fnum = new DecimalFormat("##0.00");

	}

	@Override
	public int getCount() {
		return listReseView != null ? listReseView.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Always null, and getItemId is always 0, so rows cannot be looked up through the adapter.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		DishViewHolder holder = null;

		if (convertView == null) {
			// A ViewHolder keeps references to children views to avoid
			// unneccessary calls
			// to findViewById() on each row.
			holder = new DishViewHolder();

			convertView = mInflater
					.inflate(R.layout.rese_view_list_item, null);

			holder.rese_view_status = (TextView) convertView
					.findViewById(R.id.rese_view_item_status);

			holder.rese_view_constact = (TextView) convertView
					.findViewById(R.id.rese_view_item_staff);

			holder.rese_view_org = (TextView) convertView
					.findViewById(R.id.rese_view_item_org);

			holder.rese_view_shift = (TextView) convertView
					.findViewById(R.id.rese_view_item_shift);

			holder.rese_view_tel = (TextView) convertView
					.findViewById(R.id.rese_view_item_tel);

			holder.rese_view_gnum = (TextView) convertView
					.findViewById(R.id.rese_view_item_gnum);

			holder.rese_view_tbnum = (TextView) convertView
					.findViewById(R.id.rese_view_item_tbnum);

			holder.rese_view_sales = (TextView) convertView
					.findViewById(R.id.rese_view_item_sales);

			holder.rese_view_comment = (TextView) convertView
					.findViewById(R.id.rese_view_item_comment);

			// The holder must be stored as the tag here, because the else branch casts getTag()
			// back to it.
			convertView.setTag(holder);
		} else {
			// Get the ViewHolder back to get fast access to the TextViews.
			holder = (DishViewHolder) convertView.getTag();
		}

		if (listReseView != null) {

			holder.rese_view_status.setText(listReseView.get(position)
					.getC_status());
			holder.rese_view_constact.setText(listReseView.get(position)
					.getC_staff());

			holder.rese_view_org.setText(listReseView.get(position).getC_org());
			holder.rese_view_shift.setText(listReseView.get(position)
					.getC_shift());

			// The tel field is always cleared, so a recycled row never keeps text from another
			// record.
			holder.rese_view_tel.setText("");

			// Each getter's value goes to setText unchanged, with no null or format handling.
			holder.rese_view_gnum.setText(listReseView.get(position)
					.getI_gnum());
			holder.rese_view_tbnum.setText(listReseView.get(position)
					.getI_tbnum());

			holder.rese_view_sales.setText(listReseView.get(position)
					.getC_sales());

			holder.rese_view_comment.setText(listReseView.get(position)
					.getC_comment());

		} else {
			// Reached only with a null list, which also makes getCount return 0.
			Toast.makeText(context, "还没有任何记录！", Toast.LENGTH_SHORT).show();
		}

		return convertView;
	}

	/**
	 * This is class serves as ViewHolder.
	 */
	static class DishViewHolder {

		/**
		 * These are looked up once when a row is inflated and then reused for every record bound
		 * to that row.
		 */
		public TextView rese_view_status;
		public TextView rese_view_constact;
		public TextView rese_view_org;
		public TextView rese_view_shift;
		public TextView rese_view_tel;
		public TextView rese_view_gnum;
		public TextView rese_view_tbnum;
		public TextView rese_view_sales;
		public TextView rese_view_comment;

	}

}
