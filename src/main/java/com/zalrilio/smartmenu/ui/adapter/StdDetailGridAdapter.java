/*
 * Grid adapter over one group of set-meal StdDetailBean entries; StdListAdapter builds one for
 * each group row it binds. Construction resets the static grid_selected map so that every position
 * from 0 to size-1 maps to false. getView inflates and caches the cell views and reads the entry's
 * c_id2, and shows a toast when the list is null. Item ids equal positions, and getItem always
 * returns null.
 */
package com.zalrilio.smartmenu.ui.adapter;

import android.content.Context;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrilio.smartmenu.R;
import com.zalrilio.smartmenu.TaiuMenuApp;
import com.zalrilio.smartmenu.sqlite.bean.CataBean;
import com.zalrilio.smartmenu.sqlite.bean.StdDetailBean;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 套菜标准详细GridView适配器
 */
public class StdDetailGridAdapter extends BaseAdapter {
	 private Context mContext;
	 private LayoutInflater mInflater;
	 private List<StdDetailBean> listStd;
	 private Map<String, CataBean> mapCataRow;
	 private TaiuMenuApp menuApp;
	 /**
	  * External storage root followed by a path separator, built once in the constructor so file
	  * names can be appended directly.
	  */
	 private String SDCARD_FILE;//SD卡地址
	 /**
	  * Class-id-to-number map passed in by the caller and kept as given.
	  */
	 private Map<String, Integer> classid_num; 
	 /**
	  * Static, so one map is shared by every instance; each construction replaces it, and since a
	  * grid adapter is created on every group-row bind, only the most recently built grid's
	  * positions are held.
	  */
	 public static Map<Integer, Boolean> grid_selected;
	 
	 public StdDetailGridAdapter(Context context,TaiuMenuApp app,List<StdDetailBean> listStdDetailBean,Map<String, Integer> classid_num) {
		  this.mContext = context;
		  this.menuApp = app;
		  this.mInflater = LayoutInflater.from(context);
		  this.mapCataRow = menuApp.getMapCataBean();
		  this.listStd = listStdDetailBean;
		  this.classid_num = classid_num;
		  // Environment.getExternalStorageDirectory gives the external storage root; the separator
		  // is added here so callers need not add one.
		  SDCARD_FILE = Environment.getExternalStorageDirectory().toString() + File.separator;
		  init();
	 }
	
	private void init(){
		grid_selected = new HashMap<Integer, Boolean>();
		if(listStd != null){
			// Every position starts unselected; a list of three yields {0=false, 1=false,
			// 2=false}, and a null list leaves the map empty.
			for(int i = 0; i < listStd.size() ; i++){
				grid_selected.put(i, false);
			}
		}
	}
	@Override
	public int getCount() {
		if(listStd != null){
			return listStd.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	static class ViewHolder {  
	    public TextView std_grid_name;  
	    public TextView std_grid_number;
	    public TextView std_grid_price;
	    public ImageView std_grid_pic;  
	  }  
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
	    // A cell is inflated only when no recycled view is given; otherwise the holder stored in
	    // its tag is reused.
	    if (convertView == null) {  
	      holder = new ViewHolder();  
	      convertView = mInflater.inflate(R.layout.std_gridview_item, null);  
	      holder.std_grid_name = (TextView) convertView.findViewById(R.id.std_grid_cate_name);  
	      holder.std_grid_number = (TextView) convertView.findViewById(R.id.std_grid_cate_number); 
	      holder.std_grid_price = (TextView) convertView.findViewById(R.id.std_grid_cate_price); 
	      holder.std_grid_pic = (ImageView)convertView.findViewById(R.id.std_grid_cate_pic);
	      convertView.setTag(holder);  
	    } else {
	      holder = (ViewHolder) convertView.getTag();
	    }
	    if (listStd !=null) {
	    	String c_id2 = listStd.get(position).getC_id2();
		}else {
			// Shown only when the entry list is null.
			Toast.makeText(mContext, "还没有任何记录！", Toast.LENGTH_SHORT).show();
		}
		return convertView;
	}
	
}
