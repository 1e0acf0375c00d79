/*
 * Shows the top-level categories as buttons, each name stacked one character per line, and
 * highlights one of them. The highlight is chosen either by index through setSelectedIndex or by
 * category id through setSelectedID, and each setter clears the other's state. Tapping a button
 * selects it by index and then sends a CHANGE_BCLASSES message carrying its bean to the handler,
 * which lets the owner react on that handler's thread.
 */
package com.zalrilio.smartmenu.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.zalrilio.smartmenu.R;
import com.zalrilio.smartmenu.constant.ConstantCode;
import com.zalrilio.smartmenu.sqlite.bean.BClassesBean;

import java.util.List;

public class MenuBClassesAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * -1 means the highlight is being chosen by id.
	 */
	private int _selectedIndex = 0;
	private Handler mHandler;
	private List<BClassesBean> listBClassesBean;//大类集合
	/**
	 * An empty value means the highlight is chosen by index; any other value overrides the index
	 * check in getView.
	 */
	private String b_id = "";//记录点击时对应的大类id

	public MenuBClassesAdapter(Context context, Handler handler,
			List<BClassesBean> bClassList) {
		mContext = context;

		_selectedIndex = 0;
		b_id = "";
		listBClassesBean = bClassList;
		mHandler = handler;

		mInflater = LayoutInflater.from(context);
	}

	public void setSelectedIndex(int ind) {
		_selectedIndex = ind;
		b_id="";
		notifyDataSetChanged();
	}
	
	public void setSelectedID(String id){
		b_id = id;
		_selectedIndex = -1;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		if (listBClassesBean != null) {
			return listBClassesBean.size();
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
		Button layout;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.menu_bclasses_item, null);
			holder = new ViewHolder();
			holder.layout = (Button) convertView
					.findViewById(R.id.menu_bclasses_bt);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (listBClassesBean != null) {
			StringBuilder sb = new StringBuilder();
			String name = listBClassesBean.get(position).getC_bclass();
			// Stack the name vertically, one character per line
			for (int i = 0; i < name.length(); i++) {
				char ch = name.charAt(i);
				sb.append(ch + "\n");
				// The text is set on every pass, and the last pass leaves the whole name, e.g.
				// "AB" becomes "A\nB\n".
				holder.layout.setText(sb.toString());
			}
			if(_selectedIndex == position  )
				holder.layout.setBackgroundResource(R.drawable.tag_2);
			else
				holder.layout.setBackgroundResource(R.drawable.c0_tag_bg);
			
			// When an id is set, this check decides the background last; e.g. after
			// setSelectedID("3") only a row whose bid equals "3" is highlighted, since the index
			// is then -1 and matches no row.
			if(!("".equals(b_id)))
			{
				if(listBClassesBean.get(position).getC_bid().equals(b_id))
					holder.layout.setBackgroundResource(R.drawable.tag_2);
				else
					holder.layout.setBackgroundResource(R.drawable.c0_tag_bg);
			}
			
			holder.layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Selecting first clears any id selection and refreshes, so the tapped button
					// is highlighted before the handler sees the message.
					setSelectedIndex(position);
					Message message = mHandler.obtainMessage();
					message.what = ConstantCode.CHANGE_BCLASSES;
					message.obj = listBClassesBean.get(position);
					mHandler.sendMessage(message);
				}
			});

		}

		return convertView;
	}
}
