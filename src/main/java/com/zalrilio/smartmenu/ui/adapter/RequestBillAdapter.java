/*
 * Shows bill lines from a list of RequestBill, one recycled row per line. Id, description and unit
 * are copied as text, while quantity, unit price and amount are parsed from strings. Parse
 * failures fall back to defaults instead of breaking the row, and a null list only shows a toast.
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
import com.zalrilio.smartmenu.sqlite.bean.RequestBill;

import java.text.DecimalFormat;
import java.util.List;

public class RequestBillAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<RequestBill> listBill;

	private Context context;

	private DecimalFormat fnum;

	public RequestBillAdapter(Context context, List<RequestBill> list) {
		// Cache the LayoutInflate to avoid asking for a new one each time.
		mInflater = LayoutInflater.from(context);
		listBill = list;

		this.context = context;

		// Prints money with two decimals, so 8 shows as "8.00".
		fnum = new DecimalFormat("##0.00");

	}

	@Override
	public int getCount() {
		return listBill != null ? listBill.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Always null, and getItemId is always 0, so rows are read only through the list held
		// here.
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
					.inflate(R.layout.request_bill_list_item, null);

			holder.bill_id = (TextView) convertView
					.findViewById(R.id.rb_item_id);

			holder.bill_desc = (TextView) convertView
					.findViewById(R.id.rb_item_name);

			holder.bill_unit = (TextView) convertView
					.findViewById(R.id.rb_item_num);

			holder.bill_quant = (TextView) convertView
					.findViewById(R.id.rb_item_unit);

			holder.bill_price = (TextView) convertView
					.findViewById(R.id.rb_item_price);

			holder.bill_amount = (TextView) convertView
					.findViewById(R.id.rb_item_amount);

			convertView.setTag(holder);
		} else {
			// Get the ViewHolder back to get fast access to the TextViews.
			holder = (DishViewHolder) convertView.getTag();
		}

		if (listBill != null) {

			holder.bill_id.setText(listBill.get(position).getC_id());
			holder.bill_desc.setText(listBill.get(position).getC_desc());
			holder.bill_unit.setText(listBill.get(position).getC_unit());

			// Quantity is shown as parsed float text, so "2" becomes "2.0"; a missing or
			// unparseable value shows "1.0" and prints the stack trace.
			try {
				holder.bill_quant.setText(""
						+ Float.parseFloat(listBill.get(position).getF_quant()));
			} catch (NumberFormatException | NullPointerException e) {
				holder.bill_quant.setText("1.0");
				e.printStackTrace();
			}

			float dish_price = 0.0f;

			// A missing or unparseable price stays 0.0 and prints as "0.00".
			try {
				dish_price = Float
						.parseFloat(listBill.get(position).getF_price());
			} catch (NumberFormatException | NullPointerException e1) {
				e1.printStackTrace();
			}

			String unit_price = fnum.format(dish_price);

			holder.bill_price.setText("" + unit_price);

			float f_amount = 0.0f;

			// The amount is parsed on its own rather than computed from quantity and price; a
			// failure prints "0.00".
			try {
				f_amount = Float
						.parseFloat(listBill.get(position).getF_amount());
			} catch (NumberFormatException | NullPointerException e) {

				e.printStackTrace();
			}
			String total_price = fnum.format(f_amount);

			holder.bill_amount.setText("" + total_price);

		} else {
			// Reached only when the list is null, which also makes getCount return 0.
			Toast.makeText(context, "还没有任何记录！", Toast.LENGTH_SHORT).show();
		}

		return convertView;
	}

	/**
	 * This is class serves as ViewHolder.
	 */
	static class DishViewHolder {

		public TextView bill_id;
		public TextView bill_desc;
		public TextView bill_unit;
		public TextView bill_quant;
		public TextView bill_price;
		public TextView bill_amount;

	}

}
