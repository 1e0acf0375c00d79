/*
 * Groups a set meal's StdDetailBean entries by sub-class id and shows one list row per group, with
 * the class name, the selected dish name and a nested GridView of that group's entries.
 * handleListDate runs once in the constructor and builds the StdListBean groups in the order each
 * class id first appears, taking names from the app's ClassesBean list. getView builds a new
 * StdDetailGridAdapter for the group on every bind, which also resets that class's shared static
 * selection map. It then attaches a grid click listener that toasts the group's details.
 */
package com.zalrilio.smartmenu.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.zalrilio.smartmenu.R;
import com.zalrilio.smartmenu.TaiuMenuApp;
import com.zalrilio.smartmenu.sqlite.bean.CataBean;
import com.zalrilio.smartmenu.sqlite.bean.ClassesBean;
import com.zalrilio.smartmenu.sqlite.bean.StdDetailBean;
import com.zalrilio.smartmenu.ui.bean.StdListBean;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * 套餐标准列表适配器
 */
public class StdListAdapter extends BaseAdapter {
	  private Map<String, Integer> classid_num;
	  private Context mContext;
	  private LayoutInflater mInflater;
	  private List<StdListBean> listStdBean;
	  /**
	   * Class ids already turned into groups; an entry whose id is missing here starts a new
	   * group.
	   */
	  private HashSet<String> c_classId;
	  private List<ClassesBean> listClassesBean;
	  private TaiuMenuApp menuApp;
	  private Map<String, CataBean> mapCataRow;
	  private static final Logger logger = LoggerFactory.getLogger();
	  
	  /**
	   * The listStdBean parameter holds raw detail entries and shadows the field of the same name;
	   * handleListDate turns it into the grouped field.
	   */
	  public StdListAdapter(Context context,TaiuMenuApp app,List<StdDetailBean> listStdBean,Map<String, Integer> classid_num) {
		  this.mContext = context;
		  this.mInflater = LayoutInflater.from(context);
		  this.menuApp = app;
		  this.classid_num = classid_num;
		  this.mapCataRow = menuApp.getMapCataBean();
		  this.listClassesBean = menuApp.getListClassesBean();
		  
		  //处理adapter数据
		  handleListDate(listStdBean);
	  }
	  
	  /**
	   * 处理adapter数据
	   */
	private void handleListDate(List<StdDetailBean> listStd){
		  
		  // Both the id set and the group list are rebuilt from scratch, so earlier groups are
		  // discarded.
		  c_classId = new HashSet<String>();
		  listStdBean = new ArrayList<StdListBean>();
		  if (listStd != null) {
			for (StdDetailBean stdDetailRow: listStd) {
					if (stdDetailRow != null) {
						String c_cid = stdDetailRow.getC_classid(); //获取小类ID
						// Grouping keeps first-seen order: entries with class ids A, B, A give
						// group A holding entries 1 and 3, then group B holding entry 2.
						if (!c_classId.contains(c_cid)) {
							c_classId.add(c_cid);
							
							StdListBean stdBean = new StdListBean();
							stdBean.setClassKindId(c_cid);//子类ID
							
							if (listClassesBean != null) {
								// The whole class list is scanned: a matching entry sets the name,
								// with the last match winning, and every non-matching or null
								// entry writes a debug line.
								for (ClassesBean rs : listClassesBean) {
									if (rs != null) {
										if (c_cid.equals(rs.getC_classid())) {
											stdBean.setClassKindName(rs.getC_class());//小类名
										}else {
											logger.debug(">>>>>套餐<<<< 没有小类内容" + c_cid );
										}
									}else{
										logger.debug(">>>>>套餐<<<< 没有小类内容" + c_cid );
									}
								}
							}
							List<StdDetailBean> listStdGrid = new ArrayList<StdDetailBean>();//子项详情 grid
							listStdGrid.add(stdDetailRow);
							stdBean.setListStdGrid(listStdGrid);
							listStdBean.add(stdBean);
						}else {
							// The id set keeps ids unique, so exactly one existing group matches
							// and receives the entry.
							for (int i = 0; i < listStdBean.size(); i++) {
								if (c_cid.equals(listStdBean.get(i).getClassKindId())) {
									List<StdDetailBean> listStdGrid2 = listStdBean.get(i).getListStdGrid();
									listStdGrid2.add(stdDetailRow);
									listStdBean.get(i).setListStdGrid(listStdGrid2);
								}
							}
						}
						
					}
				}
		  }
	  }
	  
	  @Override  
	  public int getCount() {  
	    if (listStdBean != null) {
		    return listStdBean.size();
		  }
		  return 0;
	  }  
	  
	  @Override  
	  public Object getItem(int i) {  
	    return null;  
	  }  
	  
	  @Override  
	  public long getItemId(int i) {  
	    return i;
	  }

	  static class ViewHolder {  
	    public TextView std_list_classKind;  
	    public TextView std_list_selected;
	    public GridView std_detail_gridview;
	    public LinearLayout listitem_layout; 
	  }  
	  
	  @Override  
	  public View getView(final int position, View convertView, ViewGroup parent) {  
		    final ViewHolder holder;  
		    if (convertView == null) {  
		      holder = new ViewHolder();    
		      convertView = mInflater.inflate(R.layout.std_list_item, null);  
		      holder.std_list_classKind = (TextView) convertView.findViewById(R.id.std_list_classKind);  
		      holder.std_list_selected = (TextView) convertView.findViewById(R.id.std_list_selected);  
		      holder.std_detail_gridview = (GridView) convertView.findViewById(R.id.std_detail_gridview);
		      holder.listitem_layout = (LinearLayout) convertView.findViewById(R.id.listitem_layout);
		      convertView.setTag(holder);  
		    } else {  
		      holder = (ViewHolder) convertView.getTag();  
		    }
		    
		if (listStdBean!=null) {
			// Rows are filled for every group. The class name stays empty when no class list
			// was available during grouping.
			if (listStdBean.get(position) != null) {
				
				holder.std_list_classKind.setText(listStdBean.get(position).getClassKindName());//套餐小类名称
			    holder.std_list_selected.setText(listStdBean.get(position).getSelectedName());//选择的单品的名称
			    
			    
			    //设置Std的GridView
			    StdDetailGridAdapter gridAdapter = new StdDetailGridAdapter(mContext, menuApp , listStdBean.get(position).getListStdGrid(), classid_num);
			    holder.std_detail_gridview.setAdapter(gridAdapter);
			    //监听单击子 Item
			    holder.std_detail_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,int pos, long id) {
						// The message uses the outer row position captured as final, not the
						// tapped pos, so every cell in a grid reports the same group and its entry
						// list's string form.
						Toast.makeText(mContext, 
								"您选择类：" + position + listStdBean.get(position).getClassKindName() + "/" + listStdBean.get(position).getListStdGrid() 
								, Toast.LENGTH_LONG).show();
					}
				});
			}
		}else {
			Toast.makeText(mContext, "还没有任何记录！", Toast.LENGTH_SHORT).show();
		}
		return convertView;  
	  }  

}
