/*
 * Binds a list of ViewBill rows into bill_list_item rows. Each row shows the code, description,
 * unit, quantity, price, amount, service and comment, plus a check box. The check state is kept
 * outside the views in add_selected, keyed by list position: init() builds it, getView reads it,
 * and each check box click flips one entry and hands the map back through setAdd_selected, which
 * redraws the list. REMINDER_POSI picks the single position drawn with the highlighted background,
 * and setting it also redraws. Rows with i_std "2" are never left selected.
 */
package com.zalrilio.smartmenu.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrilio.smartmenu.R;
import com.zalrilio.smartmenu.sqlite.bean.ViewBill;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ViewBillAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<ViewBill> listViewBill ;
	private Context context;
	private DecimalFormat fnum;
	/**
	 * Being an int field, this starts at 0, so the first row shows the highlight until a caller
	 * sets another position.
	 */
	private int REMINDER_POSI; //点击提醒对应位置项
	
	public int getREMINDER_POSI() {
		return REMINDER_POSI;
	}

	public void setREMINDER_POSI(int rEMINDER_POSI) {
		REMINDER_POSI = rEMINDER_POSI;
		// Redrawing here moves the highlight at once, because getView compares every bound
		// position against this value.
		notifyDataSetChanged();
	}

	public ViewBillAdapter(Context context, List<ViewBill> listBill) {
		mInflater = LayoutInflater.from(context);
		this.listViewBill = listBill;
		this.context = context;
		
		// The pattern always gives two decimals and at least one integer digit, so 12.5 shows as
		// "12.50" and 0.5 as "0.50".
		fnum = new DecimalFormat("##0.00");
		// This must run after listViewBill is assigned, because init() sizes the check map from
		// that list.
		init();
	}

	public Map<Integer, Boolean> getAdd_selected() {
		return add_selected;
	}

	/**
	 * The replacement map needs a key for every position below getCount(), because getView unboxes
	 * the stored Boolean when it binds a row that is not i_std "2".
	 */
	public void setAdd_selected(Map<Integer, Boolean> add_selected) {
		this.add_selected = add_selected;
		notifyDataSetChanged();
	}

	/**
	 * Resets every check to false and resizes the map to the list's current length, then redraws.
	 * Call it after the list changes size.
	 */
	public void initList(){
		this.init();
		notifyDataSetChanged();
	}
	
	/** Map集合，用于保存CheckBox的状态 */  
    public  Map<Integer,Boolean> add_selected;  
      
	/**
	 * Puts one false entry for each index 0..size-1. A null list leaves the map empty.
	 */
	private void init() {
		add_selected = new HashMap<Integer, Boolean>();
		if(listViewBill != null){
			for (int n = 0; n<listViewBill.size(); n++){
				add_selected.put(n, false);
			}
		}
	}

	@Override
	public int getCount() {
		if (listViewBill != null) {
			return listViewBill.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		DishViewHolder viewHolder = null;
		// A recycled row reuses the holder kept in its tag, so each findViewById runs only once
		// per inflated view.
		if (convertView == null) {
			viewHolder = new DishViewHolder();
			convertView = mInflater.inflate(R.layout.bill_list_item, null);
			
			viewHolder.bill_id = (TextView)convertView.findViewById(R.id.bill_item_id);
			viewHolder.bill_desc = (TextView)convertView.findViewById(R.id.bill_item_name);
			viewHolder.bill_unit = (TextView)convertView.findViewById(R.id.bill_item_unit);
			viewHolder.bill_quant = (TextView)convertView.findViewById(R.id.bill_item_num);
			viewHolder.bill_price = (TextView)convertView.findViewById(R.id.bill_item_price);
			viewHolder.bill_amount = (TextView)convertView.findViewById(R.id.bill_item_amount);
			viewHolder.bill_serv = (TextView)convertView.findViewById(R.id.bill_item_serv);
			viewHolder.bill_comment = (TextView)convertView.findViewById(R.id.bill_item_commont);
			viewHolder.bill_checkbox = (CheckBox)convertView.findViewById(R.id.bill_item_ck);
			viewHolder.bill_list_layout =(LinearLayout)convertView.findViewById(R.id.bill_list_layout);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (DishViewHolder)convertView.getTag();
		}
		
		if (listViewBill != null) {
			viewHolder.bill_id.setText(listViewBill.get(position).getC_id());
			viewHolder.bill_desc.setText(listViewBill.get(position).getC_desc());
			viewHolder.bill_unit.setText(listViewBill.get(position).getC_unit());
			// The raw text is kept so the sign test further down sees exactly what was stored, not
			// the parsed number.
			String bill_quant = listViewBill.get(position).getF_quant(); 
			try{
				// Parsing makes quantities read the same way, so "2" shows as "2.0". A null or
				// unparseable value shows as "1.0".
				viewHolder.bill_quant.setText(Float.parseFloat(listViewBill.get(position).getF_quant())+"");
			}catch(NumberFormatException | NullPointerException ex){
				viewHolder.bill_quant.setText(1.0+"");
				ex.printStackTrace();
			}
			
			// A missing or unparseable price stays 0.0 and is shown as "0.00". The amount below is
			// handled the same way.
			float bill_f_price = 0.0f;
			try{
				bill_f_price =Float.parseFloat(listViewBill.get(position).getF_price());
			}catch(NumberFormatException | NullPointerException ex){
				ex.printStackTrace();
			}
			
			String bf_price = fnum.format(bill_f_price);
			viewHolder.bill_price.setText(bf_price);
			
			float bill_f_amount = 0.0f;
			try{
				bill_f_amount = Float.parseFloat(listViewBill.get(position).getF_amount());
			}catch(NumberFormatException | NullPointerException ex){
				ex.printStackTrace();
				}
			
			String bf_amount = fnum.format(bill_f_amount);
			viewHolder.bill_amount.setText(bf_amount);
			viewHolder.bill_serv.setText(listViewBill.get(position).getC_serv());
			viewHolder.bill_comment.setText(listViewBill.get(position).getC_comment());
			
			String bill_istd = listViewBill.get(position).getI_std();
			// For i_std "2" the box stays invisible but keeps its space, is forced off, and its
			// map entry is cleared, so these rows never count as selected.
			if("2".equals(bill_istd)){
				viewHolder.bill_checkbox.setVisibility(View.INVISIBLE); //不可见，仍占位
				viewHolder.bill_checkbox.setChecked(false);
				// The color is black only when the quantity exists and does not start with "-". So
				// "3" gives black, while "-1" or null gives red.
				int bill_color = (bill_quant!=null && !bill_quant.startsWith("-")) ? Color.BLACK : Color.RED;
				viewHolder.bill_price.setTextColor(bill_color);
				viewHolder.bill_quant.setTextColor(bill_color);
				add_selected.put(position, false);
			}else{
				// A negative or missing quantity hides the box, so the user cannot tick it. Its
				// stored state is still restored below.
				if(bill_quant!=null && !bill_quant.startsWith("-")){
					viewHolder.bill_checkbox.setVisibility(View.VISIBLE); //可见
					viewHolder.bill_price.setTextColor(Color.BLACK);//黑颜色
					viewHolder.bill_quant.setTextColor(Color.BLACK);
				}else{
					viewHolder.bill_checkbox.setVisibility(View.INVISIBLE);
					viewHolder.bill_price.setTextColor(Color.RED);
					viewHolder.bill_quant.setTextColor(Color.RED);
				}
				
				// Restoring the state is needed because a recycled CheckBox would otherwise keep
				// the previous row's tick.
				viewHolder.bill_checkbox.setChecked(add_selected.get(position));
			}		
			
			// Both branches set a background, because a recycled view may still carry the
			// highlight from another position.
			if (position == REMINDER_POSI){
				viewHolder.bill_list_layout.setBackgroundResource(R.drawable.list_on_selected);
			}else{
				viewHolder.bill_list_layout.setBackgroundResource(R.drawable.mydish_item_background);
			}
			
			// The listener is replaced on every bind so it captures this call's position and not
			// that of the row the view last showed.
			viewHolder.bill_checkbox.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Map<Integer, Boolean> add_selected = getAdd_selected();
					if(add_selected.get(position)){
						 add_selected.put(position, false);
					}else{
						add_selected.put(position, true);
					}
					
					setAdd_selected(add_selected);		
				}
			});
		} else {
			Toast.makeText(this.context, "还没有任何记录！", Toast.LENGTH_SHORT)
					.show();
		}
					
		return convertView;
	}

	static class DishViewHolder {
		public TextView bill_id;
		public TextView bill_desc;
		public TextView bill_unit;
		public TextView bill_quant;
		public TextView bill_price;
		public TextView bill_amount;
		public TextView bill_serv;
		public TextView bill_comment;
		public CheckBox bill_checkbox;
		public LinearLayout bill_list_layout;
	}

}
