/*
 * Shows subcategory tabs, each name stacked one character per line, and getView highlights only
 * the row at selectNum. That index is set from a position through notifyData or from a class id
 * through setChildId, and setData swaps in a new list. Each setter ends by invalidating or
 * refreshing the list so that the tabs redraw.
 */
package com.zalrilio.smartmenu.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrilio.smartmenu.R;
import com.zalrilio.smartmenu.sqlite.bean.ClassesBean;

import java.util.List;

public class MenuClassesAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private int _selectedIndex = 0;
	private List<ClassesBean> listClassesBean;
	/**
	 * Index of the highlighted tab; it is not reset when setData replaces the list.
	 */
	private int selectNum;// 子类选中“焦点”索引
	private String childClassId;

	public MenuClassesAdapter(Context montext,
			List<ClassesBean> viewpagerviewlist) {
		mContext = montext;
		selectNum = 0;
		listClassesBean = viewpagerviewlist;

		mInflater = LayoutInflater.from(montext);
	}
	
	/**
	 * Reads from the current list, so position must be valid for the list last passed in.
	 */
	public String getChildClassId(int position){
		return listClassesBean.get(position).getC_classid();
	}
	
	public void setChildClassId(String classId){
		childClassId=classId;
	}

	@Override
	public int getCount() {
		if (listClassesBean != null) {
			return listClassesBean.size();
		} else {
			return 0;
		}

	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	static class ViewHolder {
		RelativeLayout layout;
		TextView text;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.menu_classes_item, null);
			holder = new ViewHolder();
			holder.layout = (RelativeLayout) convertView
					.findViewById(R.id.menu_classes_layout);
			holder.text = (TextView) convertView
					.findViewById(R.id.menu_classes_txtv);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (listClassesBean != null) {
			StringBuilder sb = new StringBuilder();
			String name = listClassesBean.get(position).getC_class();
			// Stack the name vertically, one character per line
			for (int i = 0; i < name.length(); i++) {
				char ch = name.charAt(i);
				sb.append(ch + "\n");
				holder.text.setText(sb.toString());
			}
			// Only the row whose position equals selectNum receives the selected background.
			if (selectNum == position)
				holder.layout.setBackgroundResource(R.drawable.second_biaoqian_item_select);
			else
				holder.layout
						.setBackgroundResource(R.drawable.second_biaoqian_item);
		}

		return convertView;
	}

	public void setData(List<ClassesBean> viewList) {
		listClassesBean = viewList;
		// selectNum is kept, so the same index stays highlighted in the new list.
		notifyDataSetInvalidated();
	}

	public void notifyData(int select) {
		selectNum = select;
		// Also records the chosen row's class id, so select must be a valid index into the current
		// list.
		childClassId = listClassesBean.get(select).getC_classid();
		notifyDataSetInvalidated();
	}

	/**
	 * Turns a -1 index back into 0 and then refreshes the list.
	 */
	public void setFocuse() {
		if (_selectedIndex == -1) {
			_selectedIndex = 0;
		}
		notifyDataSetChanged();
	}

	public void setSelected(int ind) {
		_selectedIndex = ind;
		notifyDataSetChanged();
	}
	
	public void setChildId(String childId){
		if(listClassesBean!=null){
			// Every row is scanned and the last match wins; e.g. ids ["10","11"] with childId "11"
			// gives selectNum 1, while a null or unmatched id leaves selectNum unchanged.
			for(int i = 0; i<listClassesBean.size();i++){
				if(childId!=null){
					if(listClassesBean.get(i).getC_classid().equals(childId)){
						selectNum = i;
					}
				}
			}
		}
		notifyDataSetChanged();
	}
}
