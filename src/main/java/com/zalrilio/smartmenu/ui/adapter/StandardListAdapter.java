/*
 * Lists the components of a set meal, one row per StdDetailBean, showing its dish code, the dish
 * description and "quantity/unit". The description is looked up by c_id2 in the app-wide dish map
 * taken in the constructor.
 */
package com.zalrilio.smartmenu.ui.adapter;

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
 * 套菜标准列表适配器  单品明细
 */
public class StandardListAdapter extends BaseAdapter {
	 private Context mContext;
	 private LayoutInflater mInflater;
	 private List<StdDetailBean> listStdDetailBean;
	 /**
	  * Dish lookup keyed by dish id, taken from the app once in the constructor.
	  */
	 private Map<String, CataBean> mapCataBean;
	 private TaiuMenuApp menuApp;
	 
	 public StandardListAdapter(Context context,TaiuMenuApp app,List<StdDetailBean> listStdDetailBean) {
		  this.mContext = context;
		  menuApp = app;
		  this.listStdDetailBean = listStdDetailBean;
		  mInflater = LayoutInflater.from(context);
		  mapCataBean = menuApp.getMapCataBean();
	 }
	 
	  @Override  
	  public int getCount() {  
		  if (listStdDetailBean != null) {
		    return listStdDetailBean.size();
		  }
		  return 0;
	  }  
	  
	  @Override  
	  public Object getItem(int i) {  
	    return null;  
	  }  
	  
	  @Override  
	  public long getItemId(int i) {  
	    // The item id is simply the row position.
	    return i;
	  }  
	  
	  static class ViewHolder {  
	    public TextView id;  
	    public TextView name;  
	    public TextView number;
	  }  
	  
	  @Override  
	  public View getView(final int position, View convertView, ViewGroup parent) {  
	    final ViewHolder holder;
	    // A new row is inflated only when no recycled view is given; otherwise the cached holder
	    // is reused.
	    if (convertView == null) {  
	      holder = new ViewHolder();  
	      convertView = mInflater.inflate(R.layout.standard_list_item, null);  
	      holder.id = (TextView) convertView.findViewById(R.id.w0_odm_id);  
	      holder.name = (TextView) convertView.findViewById(R.id.w0_odm_name);  
	      holder.number = (TextView) convertView.findViewById(R.id.w0_odm_number);
	      convertView.setTag(holder);  
	    } else {  
	      holder = (ViewHolder) convertView.getTag();  
	    }
	    // Each row resolves its component through c_id2; for example f_quant 2 with unit 份 is
	    // shown as "2/份".
	    String c_id2 = listStdDetailBean.get(position).getC_id2();
	    CataBean cataBean = mapCataBean.get(c_id2);
	    holder.id.setText(c_id2);
	    holder.name.setText(cataBean.getC_desc());
	    holder.number.setText(listStdDetailBean.get(position).getF_quant() + "/" + listStdDetailBean.get(position).getC_unit());
	    return convertView;  
	  }  

}
