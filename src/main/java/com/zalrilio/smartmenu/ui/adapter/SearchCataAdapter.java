/*
 * Binds a list of CataBean dishes to search result rows that show code, description and price,
 * each with an order button. A tap first reads the order lock through
 * Record_10Service.querySNO("0"); unless it is "0" a non-cancelable alert is shown and nothing is
 * ordered. Otherwise a dish whose i_std and i_ptype are both "1" opens OrderDishMoreWindow, and
 * any other dish goes to fastOrder. fastOrder checks the sold-out map, inserts the dish and any
 * set-meal sub-dishes through OrderDishService, and writes the new count into the order header
 * row. It then refreshes the dish's badge and posts an UpdateEvent on the default EventBus.
 */
package com.zalrilio.smartmenu.ui.adapter;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrilio.smartmenu.R;
import com.zalrilio.smartmenu.TaiuMenuApp;
import com.zalrilio.smartmenu.UpdateEvent;
import com.zalrilio.smartmenu.order.sqlite.OrderDish;
import com.zalrilio.smartmenu.order.sqlite.OrderDishService;
import com.zalrilio.smartmenu.order.sqlite.Record_10Service;
import com.zalrilio.smartmenu.sqlite.StdDetailSQLService;
import com.zalrilio.smartmenu.sqlite.bean.CataBean;
import com.zalrilio.smartmenu.sqlite.bean.StdDetailBean;
import com.zalrilio.smartmenu.sqlite.bean.Tsm_cataend_row;
import com.zalrilio.smartmenu.ui.dialog.OrderDishMoreWindow;
import com.zalrilio.smartmenu.ui.dialog.OrderDishWindows;
import com.zalrilio.smartmenu.util.DataUtils;
import com.zalrilio.smartmenu.util.ReFlashAsyncTask;
import com.zalrilio.smartmenu.util.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索结果适配器
 */
public class SearchCataAdapter extends BaseAdapter {  
	  
	  private Context context;
	  private LayoutInflater mInflater;
	  /**
	   * Rows backing the adapter; getCount treats a null list as empty, and getView reads entries
	   * straight from it by position.
	   */
	  private List<CataBean> listPromCateBean;
	  private TaiuMenuApp mTaiuMenuApp;
	  private View parentView;
	  private OrderDishService orderDishService;
	  private Record_10Service r_10Service;
	  /**
	   * Map from class id to big-class id, taken from the app at construction and used only to
	   * fill c_bclass on set-meal sub-dish rows.
	   */
	  private Map<String, String> mapClassId2BClassId;
	  public SearchCataAdapter(Context context,TaiuMenuApp tmApp,List<CataBean> promCateBean,View parentView) {
	    mInflater = LayoutInflater.from(context);
	    this.context = context;
	    mTaiuMenuApp = tmApp;
	    this.parentView = parentView; 
	    listPromCateBean = promCateBean;
	    orderDishService = new OrderDishService(context);
	    r_10Service = new Record_10Service(context);
	    mapClassId2BClassId = mTaiuMenuApp.getMapClassId2BClassId();
	  }  
	  
	  @Override  
	  public int getCount() {  
	    if(listPromCateBean != null){
	    	 return listPromCateBean.size(); 
	    }
	    return 0;
	  }  
	  
	  @Override  
	  public Object getItem(int i) {  
	    // No item objects or ids are exposed: every position yields null and 0, so callers must go
	    // through listPromCateBean instead.
	    return null;  
	  }  
	  
	  @Override  
	  public long getItemId(int i) {  
	    return 0;  
	  }

	  class SearchViewHolder {  
	    public ImageView search_pic;  
	    public TextView search_name;  
	    public TextView search_id;  
	    public TextView search_price;
	    public Button search_btn;
	  }  
	  
	  @Override  
	  public View getView(int position, View convertView, ViewGroup parent) {  
		  SearchViewHolder holder;  
		    // A row is inflated only when no recycled view is passed in; a recycled row reuses the
		    // holder kept in its tag.
		    if (convertView == null) {  
		      holder = new SearchViewHolder();  
		      convertView = mInflater.inflate(R.layout.searchlistitem, null);
		      holder.search_id = (TextView)convertView.findViewById(R.id.search_item_num);
		      holder.search_name = (TextView)convertView.findViewById(R.id.search_item_name);
		      holder.search_price = (TextView)convertView.findViewById(R.id.search_item_price);
		      holder.search_btn = (Button)convertView.findViewById(R.id.search_item_btn);
		      convertView.setTag(holder);  
		    } else {  
		      holder = (SearchViewHolder) convertView.getTag();  
		    }
		    
		    // cata is final so the click listener can capture it; the listener is replaced on
		    // every bind, so a recycled row always orders the dish now at its position.
		    final CataBean cata = listPromCateBean.get(position);
		    if (cata != null) {
		    	
		    	holder.search_name.setText(cata.getC_desc());
		    	holder.search_id.setText(cata.getC_id());
		    	holder.search_price.setText(cata.getF_price());
		    	
		    	holder.search_btn.setOnClickListener( new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						// Any lock flag other than the exact string "0", including null, is
						// treated as locked and blocks ordering.
						String lockFlag = r_10Service.querySNO("0");
						if (!"0".equals(lockFlag)) {
							//菜单锁定
							android.app.AlertDialog.Builder localBuilder = new AlertDialog.Builder(mTaiuMenuApp.getmContext())
															    	.setTitle("提示！")
															    	.setCancelable(false)
															    	.setMessage("对不起,当前菜单已锁定...");
							localBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface paramDialogInterface, int paramInt) {
									paramDialogInterface.cancel();
								}
							}).show();
						}else {
							// Both flags must be "1" to open the editing window; for example i_std
							// "1" with i_ptype "0" takes the fastOrder path instead.
							if ("1".equals(cata.getI_std()) && "1".equals(cata.getI_ptype())) {
								//加载Std编辑时窗口
								OrderDishMoreWindow.showMoreWindow(context, parentView, mTaiuMenuApp, cata, "0", null, null);
							}else {
								//普通菜为加1，保存等
								fastOrder(cata, parentView);
							}
						}
					}
				});
		    }else{
		    	// Reached only for a null list element, so String.valueOf puts the text "null" at
		    	// the start of the message.
		    	Toast.makeText(this.context, String.valueOf(listPromCateBean.get(position)) + "无任何菜品信息！", Toast.LENGTH_SHORT).show();
		    }
		return convertView;
	  }
	  
	  @Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
	  
	  /**
	   * 快速加1
	   * @param promCate
	   * @param parent
	   */
	  private void fastOrder(CataBean promCate,View parent) {

			// A dish is refused only when it is in the sold-out map and its f_quant is exactly
			// "0"; dishes missing from the map or with any other quantity go on.
			HashMap<String, Tsm_cataend_row> cid_cataEnd = mTaiuMenuApp.getId_cateEnd();
			// 判断当前是否沽清
			if (cid_cataEnd != null && cid_cataEnd.containsKey(promCate.getC_id())) {
				Tsm_cataend_row rs_quant = cid_cataEnd.get(promCate.getC_id());
				if ("0".equals(rs_quant.f_quant)) {
					ToastUtil.showToastM(context, rs_quant.c_desc + "已沽清...");
					return;
				}
			}
			
			
			// A dish already ordered with a non-zero count is not inserted again: a set meal only
			// gets a toast, while a single dish opens the choose dialog with its current count,
			// record id and row _id so the quantity can be changed.
			OrderDish orderDish = orderDishService.queryOrderedDish(promCate.getC_id());
			if (orderDish != null && orderDish.getDish_num() != 0) {
				if ("1".equals(promCate.getI_std())) {
					Toast.makeText(this.context, "套餐"+promCate.getC_desc() + "已点了，可以在已点菜中修改数量！" , Toast.LENGTH_SHORT).show();
				}else {
					//点了此菜
					OrderDishWindows.showChooseDialog(context, parentView, promCate, mTaiuMenuApp, orderDish.getDish_num() + "", "insert", orderDish.getRecord_id(),orderDish.get_id());
				}
			}else {
				
				//没点此菜，现在点
			String record_id = r_10Service.queryID("0");
			/**
			 * 插入到点菜表
			 */
			ContentValues tmpV = new ContentValues();
			// record_id from queryID("0") ties the new row to the current order header; the main
			// row always starts at quantity "1" with dish_price equal to f_price.
			tmpV.put("record_id", record_id);
			tmpV.put("c_id", promCate.getC_id());
			tmpV.put("c_desc", promCate.getC_desc());
			tmpV.put("f_quant", "1");
			tmpV.put("c_unit", promCate.getC_unit());
			tmpV.put("f_price", promCate.getF_price());
			tmpV.put("dish_price", promCate.getF_price());
			tmpV.put("c_comment", "");
			tmpV.put("i_std", promCate.getI_std());//是否套餐
			tmpV.put("c_givecomment", "");
			//插入并返回插入的ID
			long rowid = orderDishService.insertDish(tmpV);
			
			//非单品
			if (!"0".equals(promCate.getI_std())) {
				
				//list中的数据为套餐中的菜
				StdDetailSQLService stdDetailSQLService = new StdDetailSQLService(context);
				// Sub-dishes are read in ascending i_num order, so they are inserted in that
				// order.
				List<StdDetailBean> list = stdDetailSQLService.query("c_id=?", new String[]{promCate.getC_id()}, "i_num ASC");
				if (list != null) {
					for (StdDetailBean std : list) {
						
						// A component whose c_id2 is missing from the app's dish map is skipped
						// without a message.
						CataBean cataRow = mTaiuMenuApp.getMapCataBean().get(std.getC_id2());
						if (cataRow != null) {
							ContentValues tmpC = new ContentValues();
							tmpC.put("c_id", cataRow.getC_id());
							tmpC.put("c_desc", cataRow.getC_desc());
							tmpC.put("f_quant", std.getF_quant());
							tmpC.put("c_unit", std.getC_unit());
							tmpC.put("f_price", std.getF_price()+"");
							tmpC.put("c_bclass", mapClassId2BClassId.get(std.getC_classid()));
							tmpC.put("i_std", "2");//套餐内子菜
							tmpC.put("c_eng_name", cataRow.getC_edesc());
							tmpC.put("c_comment", "");
							// Sub-rows are written only when the main insert returned a non-zero
							// id; each stores that id in c_givecomment to point at its parent row
							// and uses i_std "2" to mark it as a set-meal component.
							if (rowid != 0) {
								tmpC.put("c_givecomment", rowid);
								tmpC.put("record_id", record_id);
								orderDishService.insertDish(tmpC);
							}
						}
					}
				}
			}

			// The recomputed count for this order is stored in number on the header row whose _id
			// is record_id.
			String orderedCount = orderDishService.getOrderNum(record_id);
			//修改点菜主表的信息
			ContentValues tmpT = new ContentValues();
			// A parsed count of 0 also sets the header status to "空闲".
			if (
					DataUtils.parserDouble(orderedCount) ==0
					|| DataUtils.parserDouble(orderedCount) ==0
					|| DataUtils.parserDouble(orderedCount) ==0
				) {
				tmpT.put("status", "空闲");
			}
			tmpT.put("number", orderedCount);
			r_10Service.updateTab(tmpT, "_id=?", new String[]{record_id});
			
				Toast.makeText(context, "添加'"+promCate.getC_desc()+"'" + "1" + "份成功!", Toast.LENGTH_SHORT).show();
			}
			//更改已点图标
			Map<String, TextView> cid_view = mTaiuMenuApp.getCid_view();
			// This refresh runs after both the already-ordered and the new-dish branches, but not
			// after the sold-out return; the badge shows the dish's total ordered quantity.
			if (cid_view != null) {
				TextView viewchild = cid_view.get(promCate.getC_id());
				if (viewchild != null) {
					ReFlashAsyncTask.reFlashUI(viewchild, orderDishService.queryAllDishNumber(promCate.getC_id()));
				}
			}
			EventBus.getDefault().post(new UpdateEvent());
		}
	  
	  
}
