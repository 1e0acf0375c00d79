/*
 * Builds one menu page as a RelativeLayout, placing its background, pictures, videos, text labels
 * and buttons at scaled absolute positions. The layout beans come from maps on TaiuMenuApp, keyed
 * by the page id. The constructor takes the shared per-page view maps from the app, creates the
 * SQLite services and then draws in a fixed order, so later kinds of element sit above earlier
 * ones. Pictures and videos get no content here: each view is recorded with its file path and size
 * in maps keyed by page number, and those maps are stored back on the app. Labels and buttons are
 * filled at once, resolving dish data through page relations and the cached catalogue map. Click
 * listeners open a dish detail screen or the ordering dialogs, depending on each element's event
 * code.
 */
package com.zalrilio.smartmenu.ui.adapter.test;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.lib.glide.Glide;
import com.lib.glide.load.engine.DiskCacheStrategy;
import com.lib.glide.request.RequestOptions;
import com.lib.glide.request.target.SimpleTarget;
import com.lib.glide.request.transition.Transition;
import com.zalrilio.smartmenu.R;
import com.zalrilio.smartmenu.TaiuMenuApp;
import com.zalrilio.smartmenu.order.sqlite.OrderDish;
import com.zalrilio.smartmenu.order.sqlite.OrderDishService;
import com.zalrilio.smartmenu.order.sqlite.Record_10Service;
import com.zalrilio.smartmenu.sqlite.MPageSQLService;
import com.zalrilio.smartmenu.sqlite.bean.CataBean;
import com.zalrilio.smartmenu.sqlite.bean.LayButtonBean;
import com.zalrilio.smartmenu.sqlite.bean.LayLabelBean;
import com.zalrilio.smartmenu.sqlite.bean.LayMediaBean;
import com.zalrilio.smartmenu.sqlite.bean.LayPictureBean;
import com.zalrilio.smartmenu.sqlite.bean.MPageBean;
import com.zalrilio.smartmenu.sqlite.bean.MPageRelation;
import com.zalrilio.smartmenu.ui.DetailCataActivity;
import com.zalrilio.smartmenu.ui.dialog.OrderDishWindows;
import com.zalrilio.smartmenu.util.DataUtils;
import com.zalrilio.smartmenu.util.LogX;
import com.zalrilio.smartmenu.util.ToastUtil;
import com.zalrilio.xvideo.JCVideoPlayer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A RelativeLayout is used so each child can be placed by left and top margins from the page
 * origin, with an explicit width and height.
 */
public class MenuPageViews extends RelativeLayout {
	private static final Logger logger=LoggerFactory.getLogger();
	private MPageBean mPageBean;
	private Context mContext;
	/**
	 * Picture views still waiting for their image, keyed by currentPageNo. The map object comes
	 * from TaiuMenuApp and is written back to it, so entries from every page built with the same
	 * app accumulate in one map.
	 */
	private Map<Integer , List<PageImageViewBean>> page_imageView;
	/**
	 * Video views keyed by currentPageNo, shared with TaiuMenuApp in the same way as
	 * page_imageView.
	 */
	private Map<Integer , List<PageVideoViewBean>> page_videoView;
	private int currentPageNo;

	private OrderDishService orderDishService;	
	private MPageSQLService mPageService;
	private Record_10Service r_10Service;
	
	/**
	 * Catalogue beans keyed by dish id (c_id), taken from the app. saveImageView and canvasButton
	 * fill it from the database when the app had none.
	 */
	private Map<String,CataBean> mapCataBean;
	
	/**
	 * Released in removeView when it holds an unrecycled bitmap.
	 */
	private Bitmap bitmapBg;
	
	private TaiuMenuApp	mTaiuMenuApp;

	/**
	 * Sets only the context: no services, maps or app reference are set up, so the drawing methods
	 * cannot run on an instance built this way.
	 */
	public MenuPageViews(Context context) {
		super(context);
		this.mContext=context;
	}

	/**
	 * currentNo is the key used for this page in the shared view maps, while
	 * mpageBean.getI_mpage() is the key used to find the page's layout beans.
	 */
	public MenuPageViews(Context context,TaiuMenuApp taiuMenuApp,MPageBean mpageBean,int currentNo) {
		super(context);
		this.mContext=context;
		this.mTaiuMenuApp=taiuMenuApp;
		this.mPageBean=mpageBean;
		this.currentPageNo=currentNo;
		
		// A null map from the app is replaced by a local one. It reaches the app only when a save
		// method records an entry and calls the setter.
		this.page_imageView=mTaiuMenuApp.getPage_imageView();
		if(this.page_imageView==null)
			this.page_imageView=new HashMap<Integer, List<PageImageViewBean>>();
		this.page_videoView=mTaiuMenuApp.getPage_videoView();
		if(this.page_videoView==null)
			this.page_videoView=new HashMap<Integer, List<PageVideoViewBean>>();
			
		// _init must come before draw, because every drawing step reads the services and catalogue
		// map that _init sets.
		_init();
		draw();
	}

	/**
	 * Every child removal also recycles the background bitmap if one is held; the field is set to
	 * null so it is never recycled twice.
	 */
	@Override
	public void removeView(View view) {
		super.removeView(view);
		logger.debug("MenuPageViews  removeView....");
		if(bitmapBg!=null&& !bitmapBg.isRecycled()){
        	bitmapBg.recycle();
        	bitmapBg=null;
		}
	}

	private void _init(){
		mapCataBean=mTaiuMenuApp.getMapCataBean();
		mPageService=new MPageSQLService(mContext);
		orderDishService = new OrderDishService(mContext);
		r_10Service=new Record_10Service(mContext);
		// MATCH_PARENT in both directions makes the page fill its container.
		this.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
	}
	
	/**
	 * Adds children in the order background, pictures, videos, labels, buttons. RelativeLayout
	 * draws later children on top, so buttons cover labels and labels cover pictures where they
	 * overlap.
	 */
	private synchronized void draw(){
		if(mPageBean!=null){
			_drawBackGround();
			_saveImageView();
			_saveVideoView();
			_drawTextView();
			_drawButton();
		}else{
			logger.debug("异常：Mpage数据为空....");
		}
	}
	
	
	/**
	 * A stored colour of 0 and a value that fails to parse both leave i_backcolor at 0, and both
	 * cases give an ivory background instead of black.
	 */
	public void _drawBackGround(){
		int i_backcolor = 0;
		try {
			i_backcolor = DataUtils.parserInt(mPageBean.getI_backcolor());
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		if (i_backcolor != 0) {
			setPageBgColor(i_backcolor);
		}else{
			this.setBackgroundColor(mContext.getResources().getColor(R.color.ivory));
		}
	}
	
	/**
	 * A missing media map or page entry passes null, which saveVideoView treats as "no videos".
	 */
	public void _saveVideoView(){
		Map<String, List<LayMediaBean>> mapListMedia=mTaiuMenuApp.getMapListMedia();
		List<LayMediaBean> listMediaBean = null;
		if(mapListMedia!=null)
			listMediaBean=mapListMedia.get(mPageBean.getI_mpage());
		saveVideoView(listMediaBean);
	}
	
	/**
	 * A missing picture map or page entry passes null, which saveImageView treats as "no
	 * pictures".
	 */
	public void _saveImageView(){
		Map<String, List<LayPictureBean>> mapListPicture=mTaiuMenuApp.getMapListPicture();
		List<LayPictureBean> listPictureBean = null;
		if(mapListPicture!=null)
			listPictureBean=mapListPicture.get(mPageBean.getI_mpage());
		saveImageView(listPictureBean);
	}
	
	
	/**
	 * Labels are skipped when the label map, the page id or the page's list is missing.
	 */
	private void _drawTextView(){
		Map<String, List<LayLabelBean>> mapListLabel=mTaiuMenuApp.getMapListLabel();
		List<LayLabelBean> listLabelBean = null;
		if(mapListLabel!=null){
			if(mPageBean!=null&&mPageBean.getI_mpage()!=null)
				listLabelBean=mapListLabel.get(mPageBean.getI_mpage());
			if(listLabelBean!=null){
				canvasLabel(listLabelBean);
			}
		}
	}
	
	/**
	 * A missing button map or page entry passes null, which canvasButton ignores.
	 */
	private void _drawButton(){
		Map<String, List<LayButtonBean>> mapListButton=mTaiuMenuApp.getMapListButton();
		List<LayButtonBean> listButtonBean = null;
		if(mapListButton!=null)
			listButtonBean=mapListButton.get(mPageBean.getI_mpage());
		canvasButton(listButtonBean);
	}

	/**
	 * Builds picture views and starts Glide loading straight away, unlike saveImageView, which
	 * only records the path. A cataindex of "0" loads the picture's own file; any other index
	 * loads the linked dish's picture.
	 */
	private void canvasPicture(List<LayPictureBean> listPictureBean){
		if (listPictureBean != null) {
			for (LayPictureBean bean : listPictureBean) {
				String realFileName = "";
				String cataFileName = "";
				if (bean.getC_filename() != null
						&& !"".equals(bean.getC_filename())) {
					// Backslashes become slashes and the extension is dropped. For example,
					// "img\\dish.png" becomes <external storage>/TSM_menu/img/dish. A name with no
					// dot makes substring throw.
					String temp=bean.getC_filename().replace('\\', '/');
					realFileName = Environment.getExternalStorageDirectory()
							+ "/TSM_menu/"+temp.substring(0, temp.lastIndexOf("."));
				}
				ImageView imageView = new ImageView(mContext);

				// 宽度解析失败时高度也取 0
				int i_width = 0;
				int i_height = 0;
				try {
					// Sizes and positions are design values scaled by the DeviceUtils ratios and
					// truncated by the cast. For example, width "200" with a ratio of 1.5 gives
					// 300 pixels.
					i_width = (int)(DataUtils.parserInt(bean.getI_width())*DeviceUtils.mRatioOfWidth);
					i_height = (int)(DataUtils.parserInt(bean.getI_height())*DeviceUtils.mRatioOfHeight);
				} catch (NumberFormatException e) {
					e.printStackTrace();
					logger.debug("**"+e);
				}

				// x 解析失败时 y 也取 0
				int i_x = 0;
				int i_y = 0;
				try {
					i_x = (int)(DataUtils.parserInt(bean.getI_x())* DeviceUtils.mRatioOfWidth);
					i_y = (int)(DataUtils.parserInt(bean.getI_y()) * DeviceUtils.mRatioOfHeight);
				} catch (NumberFormatException e) {
					e.printStackTrace();
					logger.debug("**"+e);
				}

				// Only "0" hides the element; any other value, including null, leaves it visible.
				if ("0".equals(bean.getI_visible())) {
					imageView.setVisibility(View.GONE);
				}

				try {
					int i_transparent = DataUtils.parserInt(bean
							.getI_transparent());
					// The percentage is mapped onto 0–255 and truncated. For example, 50 gives
					// 127.5, then 127; 100 gives 255.
					int alpha = (int) (((float) i_transparent / 100) * 255);
					imageView.setAlpha(alpha);
				} catch (NumberFormatException e) {
					e.printStackTrace();
					logger.debug("**"+e);
				}

				CataBean mCataBean = null;

				// "0" means the element shows its own file. Any other value is an index that
				// MPageRelation maps, for this menu and page, to a dish id.
				if ("0".equals(bean.getI_cataindex())) {
					if (new File(realFileName).exists()) {
						try {
							// Disk caching is kept while the memory cache is skipped, and the
							// image is scaled to fit inside the view. The drawable arrives
							// asynchronously and is set on a view that has already been added.
							RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
									.skipMemoryCache(true).encodeQuality(30).centerInside(mContext);
							Glide.with(mContext).asDrawable().load(realFileName).apply(options)
									.into(new SimpleTarget<Drawable>() {
										@Override
										public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
											if (resource != null) {
												imageView.setImageDrawable(resource);
											}
										}
									});

						} catch (OutOfMemoryError e) {
							e.printStackTrace();
							logger.debug("canvasPicture if第'" + (this.currentPageNo)
									+ "'图片" + realFileName
									+ "OutOfMemoryError");
							this.setBackgroundColor(mContext.getResources().getColor(R.color.ivory));
						}
					} else {
						logger.debug("canvasPicture if第'" + (this.currentPageNo) + "'图片"
								+ realFileName + "missing");
					}
				} else {
					// Only the first matching relation row is used; no row means no dish and no
					// image.
					List<MPageRelation> listRelation = mPageService.queryRelation(
									"i_mid=? and i_mpage=? and i_index=?", new String[] {
											mPageBean.getI_mid(), mPageBean.getI_mpage(),
											bean.getI_cataindex() }, null);
					if (listRelation != null && listRelation.size() > 0) {
						MPageRelation rn = listRelation.get(0);
						String c_id = rn.getC_id();
						mCataBean = mapCataBean.get(c_id);
						if (mCataBean != null && mCataBean.getC_pic() != null
								&& !"".equals(mCataBean.getC_pic())) {
							String temp=mCataBean.getC_pic().replace('\\', '/');
							// Dish pictures add "_" plus the menu id after the stripped name. For
							// example, "pic\\a.jpg" in menu "3" becomes <external
							// storage>/TSM_menu/pic/a_3.
							cataFileName = Environment
									.getExternalStorageDirectory()
									+ "/TSM_menu/"
									+ temp.substring(0, temp.lastIndexOf(".")) + "_" + mPageBean.getI_mid();
						}
						if (new File(cataFileName).exists()) {
							try {
								RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
										.skipMemoryCache(true).encodeQuality(30).centerInside(mContext);
								Glide.with(mContext).asDrawable().load(cataFileName).apply(options)
										.into(new SimpleTarget<Drawable>() {
											@Override
											public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
												if (resource != null) {
													imageView.setImageDrawable(resource);
												}
											}
										});
							} catch (OutOfMemoryError e) {
								e.printStackTrace();
								logger.debug("canvasPicture else第'" + (this.currentPageNo)
										+ "'图片" + realFileName + "OutOfMemoryError");
							}
						} else {
							logger.debug("canvasPicture else第'" + (this.currentPageNo)
									+ "'图片" + realFileName + "miss");
						}
					}
				}
				// The WRAP_CONTENT values are overwritten by the explicit size. When parsing
				// failed, that size is 0 and the view takes no space.
				LayoutParams layoutparams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
				layoutparams.leftMargin = i_x;
				layoutparams.topMargin = i_y;
				layoutparams.width = i_width;
				layoutparams.height = i_height;
				// mCataBean is still null for own-file pictures or when no relation was found, so
				// a click on them only shows the "no dish" toast.
				imageView.setLayoutParams(layoutparams);

				// imageview设置点击事件
				imageView.setOnClickListener(new MyViewListener(mContext, bean.getC_eventck(),
						mCataBean,imageView));
				this.addView(imageView);
			}
		}
	}
	
	
	/**
	 * Records each video view with its file path and scaled size for later playback setup, and
	 * adds the view to the page at its position. Nothing is played here.
	 */
	private void saveVideoView(List<LayMediaBean> listMediaBean){
		if (listMediaBean != null) {
			for (LayMediaBean bean : listMediaBean) {
				String realFileName = "";
				if (bean.getC_filename() != null
						&& !"".equals(bean.getC_filename())) {
					String temp=bean.getC_filename().replace('\\', '/');
					realFileName = Environment.getExternalStorageDirectory()
							+ "/TSM_menu/"+temp.substring(0, temp.lastIndexOf("."));
				}
				int i_width = 0;
				int i_height = 0;
				try {
					i_width = (int)(Integer.parseInt(bean.getI_width())*DeviceUtils.mRatioOfWidth);
					i_height = (int)(DataUtils.parserInt(bean.getI_height())*DeviceUtils.mRatioOfHeight);
				} catch (NumberFormatException e) {
					e.printStackTrace();
					logger.debug("**"+e);
				}

				int i_x = 0;
				int i_y = 0;
				try {
					i_x = (int)(DataUtils.parserInt(bean.getI_x())* DeviceUtils.mRatioOfWidth);
					i_y = (int)(DataUtils.parserInt(bean.getI_y()) * DeviceUtils.mRatioOfHeight);
				} catch (NumberFormatException e) {
					e.printStackTrace();
					logger.debug("**"+e);
				}
				
				
				// The page's list is fetched on every iteration. A newly created list enters the
				// map only when an entry is added to it.
				List<PageVideoViewBean> listImageViewBean = this.page_videoView.get(this.currentPageNo);
				if (listImageViewBean == null)
    				listImageViewBean=new ArrayList<PageVideoViewBean>();
				
				// The player is built with the application object as its context, not mContext.
				JCVideoPlayer videoView =new JCVideoPlayer(mTaiuMenuApp);
				
    			// Only own-file videos (cataindex "0") are recorded. Catalogue-linked videos are
    			// added to the layout but are not recorded in page_videoView.
    			if ("0".equals(bean.getI_cataindex())) {
    				listImageViewBean.add(new PageVideoViewBean(videoView,realFileName,i_width,i_height));
    				this.page_videoView.put(this.currentPageNo, listImageViewBean);
    				mTaiuMenuApp.setPage_videoView(page_videoView);
    			} 
    			LayoutParams layoutparams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
    			layoutparams.leftMargin = i_x;
    			layoutparams.topMargin = i_y;
    			layoutparams.width = i_width;
    			layoutparams.height = i_height;
    			videoView.setLayoutParams(layoutparams);
    			this.addView(videoView);
			}
		}
	}
	
	
	/**
	 * Creates picture views without loading any image. Each view is recorded with its target path
	 * and scaled size in page_imageView under currentPageNo, and the map is pushed back to
	 * TaiuMenuApp. The view is added empty, with its click listener already attached.
	 */
	private void saveImageView(List<LayPictureBean> listPictureBean){
		if (listPictureBean != null) {
			logger.debug("step 1 currentPageNo = " + this.currentPageNo); 
			for (LayPictureBean bean : listPictureBean) {
				String realFileName = "";
				String cataFileName = "";
				if (bean.getC_filename() != null
						&& !"".equals(bean.getC_filename())) {
					String temp=bean.getC_filename().replace('\\', '/');
					realFileName = Environment.getExternalStorageDirectory()
							+ "/TSM_menu/"+temp.substring(0, temp.lastIndexOf("."));
				}
				ImageView imageView = new ImageView(mContext);

				int i_width = 0;
				int i_height = 0;
				try {
					i_width = (int)(Integer.parseInt(bean.getI_width())*DeviceUtils.mRatioOfWidth);
					i_height = (int)(DataUtils.parserInt(bean.getI_height())*DeviceUtils.mRatioOfHeight);
				} catch (NumberFormatException e) {
					e.printStackTrace();
					logger.debug("**"+e);
				}

				int i_x = 0;
				int i_y = 0;
				try {
					i_x = (int)(DataUtils.parserInt(bean.getI_x())* DeviceUtils.mRatioOfWidth);
					i_y = (int)(DataUtils.parserInt(bean.getI_y()) * DeviceUtils.mRatioOfHeight);
				} catch (NumberFormatException e) {
					e.printStackTrace();
					logger.debug("**"+e);
				}

				if ("0".equals(bean.getI_visible())) {
					imageView.setVisibility(View.GONE);
				}

				try {
					int i_transparent = DataUtils.parserInt(bean.getI_transparent());
					int alpha = (int) (((float) i_transparent / 100) * 255);
					imageView.setAlpha(alpha);
				} catch (NumberFormatException e) {
					e.printStackTrace();
					logger.debug("**"+e);
				}

				CataBean mCataBean = null;
				if(this.page_imageView==null){
					logger.error("**page_imageView IS NULL");
					return;
				}
				// Entries are appended to the list already stored for this page number, so
				// building the same page number again adds more entries.
				List<PageImageViewBean> listImageViewBean = this.page_imageView.get(this.currentPageNo);
				if (listImageViewBean == null)
    				listImageViewBean=new ArrayList<>();
    			// Own-file pictures record realFileName; catalogue-linked ones record the dish
    			// picture path below, or an empty path when the dish has no picture.
    			if ("0".equals(bean.getI_cataindex())) {
    				listImageViewBean.add(new PageImageViewBean(imageView,realFileName,i_width,i_height));
    				this.page_imageView.put(this.currentPageNo, listImageViewBean);
    				mTaiuMenuApp.setPage_imageView(this.page_imageView);
    			} else {
    				List<MPageRelation> listRelation = mPageService.queryRelation("i_mid=? and i_mpage=? and i_index=?", new String[] {
												mPageBean.getI_mid(), mPageBean.getI_mpage(),
												bean.getI_cataindex() }, null);
    				// When no relation row exists, nothing is recorded for this picture, but its
    				// empty view is still added to the page.
    				if (listRelation != null && listRelation.size() > 0) {
    					MPageRelation rn = listRelation.get(0);
    					String c_id = rn.getC_id();
    					// The catalogue map is loaded on first need and handed to the app, so
    					// later elements and pages reuse it. A load failure is logged, and the
    					// element then has no dish.
    					if(mapCataBean==null){
    						if(mPageService!=null&&mTaiuMenuApp!=null){
	    						try {
									mapCataBean=mPageService.queryAllCata(null,null,null);
									mTaiuMenuApp.setMapCataBean(mapCataBean);
								} catch (Exception e) {
									e.printStackTrace();
			    					logger.debug("手动加载修改"+currentPageNo);
								}
    						}
    					}
    					if(mapCataBean!=null)
    						mCataBean =mapCataBean.get(c_id);
    					if (mCataBean != null && mCataBean.getC_pic() != null
    							&& !"".equals(mCataBean.getC_pic())) {
    						String temp=mCataBean.getC_pic().replace('\\', '/');
							// The path follows the same pattern as canvasPicture: extension
							// stripped, then "_" and the menu id added.
							cataFileName = Environment
									.getExternalStorageDirectory()
									+ "/TSM_menu/"
									+ temp.substring(0, temp.lastIndexOf("."))
									+ "_"
									+ mPageBean.getI_mid();
    					}
    					listImageViewBean.add(new PageImageViewBean(imageView,cataFileName,i_width,i_height));
						logger.debug("加载图片.第"+this.currentPageNo+" 页,路径："+cataFileName);
						this.page_imageView.put(this.currentPageNo, listImageViewBean);
						mTaiuMenuApp.setPage_imageView(this.page_imageView);
    				} 
				}
				LayoutParams layoutparams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
				layoutparams.leftMargin = i_x;
				layoutparams.topMargin = i_y;
				layoutparams.width = i_width;
				layoutparams.height = i_height;
				imageView.setLayoutParams(layoutparams);
				// FIT_XY stretches whatever image is set later to the exact recorded width and
				// height, without keeping the aspect ratio.
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				// imageview设置点击事件
				imageView.setOnClickListener(new MyViewListener(mContext,  bean.getC_eventck(),mCataBean,imageView));
				this.addView(imageView);
			}
			logger.debug("加载图片完成");
		}
	}

	/**
	 * Builds a TextView for each label bean, with size, colours, style and alignment taken from
	 * the bean. The text comes either from the bean itself or, through the page relation, from a
	 * field of the linked dish chosen by c_col.
	 */
	private void canvasLabel(List<LayLabelBean> listLabelBean){
		if (listLabelBean != null) {
			for (LayLabelBean bean : listLabelBean) {
				TextView textView = new TextView(mContext);

				int i_width = 0;
				int i_height = 0;
				try {
					i_width = (int)(DataUtils.parserInt(bean.getI_width())*DeviceUtils.mRatioOfWidth);
					i_height = (int)(DataUtils.parserInt(bean.getI_height())*DeviceUtils.mRatioOfHeight);
				} catch (NumberFormatException e) {
					logger.debug("****"+e);
					e.printStackTrace();
				}

				int i_x = 0;
				int i_y = 0;
				try {
					i_x = (int)(DataUtils.parserInt(bean.getI_x())* DeviceUtils.mRatioOfWidth);
					i_y = (int)(DataUtils.parserInt(bean.getI_y()) * DeviceUtils.mRatioOfHeight);
				} catch (NumberFormatException e) {
					e.printStackTrace();
					logger.debug("****"+e);
				}

				 try {
					 // The stored size gets 6 added and is applied in sp. For example, "12" gives
					 // 18sp; a value that fails to parse gives 13sp.
					 textView.setTextSize(DataUtils.parserInt(bean.getI_size())+6);
				 } catch (NumberFormatException e) {
					 textView.setTextSize(13);
					 e.printStackTrace();
					 logger.debug("****"+e);
				 }

				int i_txtcolor = 0;
				try {
					i_txtcolor = DataUtils.parserInt(bean.getI_txtcolor());
				} catch (NumberFormatException e) {
					e.printStackTrace();
					logger.debug("****"+e);
				}

				// This default is all 0xff bytes, which is white in any byte order.
				int i_backcolor = 0xffffff;
				try {
					i_backcolor = DataUtils.parserInt(bean.getI_backcolor());
				} catch (NumberFormatException e) {
					e.printStackTrace();
					logger.debug("****"+e);
				}

				if ("0".equals(bean.getI_visible())) {
					textView.setVisibility(View.GONE);
				}

				if ("1".equals(bean.getI_bold())) {
					textView.getPaint().setFakeBoldText(true);
				}

				// "1" aligns right and "0" aligns left; any other value, including null, centres
				// the text.
				String i_align = bean.getI_align();
				if ("1".equals(i_align)) {
					textView.setGravity(Gravity.RIGHT);
				} else if ("0".equals(i_align)) {
					textView.setGravity(Gravity.LEFT);
				} else {
					textView.setGravity(Gravity.CENTER);
				}
				
				
				// The underline flag is OR-ed in, so the paint's existing flags are kept.
				if ("1".equals(bean.getI_under())) {
					textView.getPaint().setFlags(
							textView.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
				}

				if ("1".equals(bean.getI_italic())) {

				}
				try {
					int i_transparent = DataUtils.parserInt(bean
							.getI_transparent());
					// When the transparency is zero or below, the background is first set to
					// i_backcolor and then replaced by a fully transparent colour, so the label
					// ends up with no visible background. Higher values set no background at all.
					if (i_transparent <= 0) {
						setColor(textView, i_backcolor,false);
						textView.setBackgroundColor(Color.argb(0, 0, 255, 0));
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
					logger.debug("****"+e);
				}

				String c_facename = bean.getC_facename();
				if (c_facename != null && !"".equals(c_facename)) {

				}
				// The text colour uses the same low-byte-red order. A colour that fails to parse
				// stays 0, which gives opaque black.
				setColor(textView, i_txtcolor,true);
				CataBean mCataBean = null;
				String text="";
				// Text stays empty when no relation row exists, when the dish is not in the map,
				// or when c_col matches none of the names below.
				if ("0".equals(bean.getI_cataindex())) {
					text=bean.getC_txt();
				} else {
					List<MPageRelation> listRelation = mPageService.queryRelation("i_mid=? and i_mpage=? and i_index=?", new String[] {
											mPageBean.getI_mid(), mPageBean.getI_mpage(), bean.getI_cataindex() }, null);
					if (listRelation != null && listRelation.size() > 0) {
						MPageRelation rn = listRelation.get(0);
						String c_id = rn.getC_id();
						if(mapCataBean!=null)
							mCataBean =mapCataBean.get(c_id);
						if (mCataBean != null) {
    						String c_col=bean.getC_col();
							// c_col names the dish field to display. Two values that are not field
							// names, the ordered-count marker "已点数量" and "会员价标题", trigger special
							// handling.
							if("c_desc".equals(c_col)){
								text=mCataBean.getC_desc();
							}else if("c_unit".equals(c_col)){
								text=mCataBean.getC_unit();
							}else if("f_price".equals(c_col)){
	                                text=mCataBean.getF_price();
							}else if("c_id".equals(c_col)){
	                                text=mCataBean.getC_id();
							}else if("c_edesc".equals(c_col)){
	                                text=mCataBean.getC_edesc();
							}else if("c_exp".equals(c_col)){
	                                text=mCataBean.getC_exp();
							}else if("c_eexp".equals(c_col)){
								text=mCataBean.getC_eexp();
							}else if("已点数量".equals(c_col)){
								// The label is registered in the app's cid_view map under the dish
								// id so other code can update the count. The first label
								// registered for a dish keeps the slot; later ones are not stored.
								Map<String, TextView> cid_view=mTaiuMenuApp.getCid_view();
								if(cid_view==null)
								cid_view = new HashMap<String, TextView>();
								if (!cid_view.containsKey(mCataBean.getC_id()))
									cid_view.put(mCataBean.getC_id() , textView);
								mTaiuMenuApp.setCid_view(cid_view);
							    // The ordered quantity replaces the text only when the query
							    // returns something non-empty; otherwise the label stays blank.
							    String dishNumber = orderDishService.queryAllDishNumber(mCataBean.getC_id());
							    if(dishNumber!=null&&!"".equals(dishNumber)){
							    	text=dishNumber;
							    }
							    textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD)); //加粗
							}else if("c_nocontent".equals(c_col)){
							}else if("f_pricem".equals(c_col)){
								//显示会员价
								String f_pricem=null;
								// The member price is read from a fresh database row for the dish
								// when one exists; otherwise the cached bean is used.
								List<CataBean> listCata = mPageService.queryCata("c_id==?",new String[]{c_id},null);
								if(listCata==null||listCata.isEmpty()){
									f_pricem=mCataBean.getF_pricem();
								}else{
									CataBean cataBean=listCata.get(0);
									f_pricem=cataBean.getF_pricem();
								}
								String f_price=mCataBean.getF_price();
								// The member price is shown only when it differs from the normal
								// price, or when either one is null. For example, f_price "38"
								// with f_pricem "38" leaves the label blank; with f_pricem "35" it
								// shows "35".
								if(f_pricem==null||f_price==null||!f_pricem.equals(f_price)){
									text=f_pricem;
								}
								logger.debug("显示会员价加载："+text);
							}else if("会员价标题".equals(c_col)){
								//会员价标题
								String vipTitle=bean.getC_txt();
								String f_pricem=null;
								List<CataBean> listCata = mPageService.queryCata("c_id==?",new String[]{c_id},null);
								if(listCata==null||listCata.isEmpty()){
									f_pricem=mCataBean.getF_pricem();
								}else{
									CataBean cataBean=listCata.get(0);
									f_pricem=cataBean.getF_pricem();
								}
								String f_price=mCataBean.getF_price();
								if(f_pricem==null||f_price==null||!f_pricem.equals(f_price)){
									text=vipTitle;
								}
								logger.debug("显示会员价标题："+text);
							}
						}
					} 
				}
				LayoutParams layoutparams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
				layoutparams.leftMargin = i_x;
				layoutparams.topMargin = i_y;
				layoutparams.width = i_width;
				// Only "c_nocontent" labels get a fixed height; all others keep WRAP_CONTENT
				// height with the scaled width.
				if("c_nocontent".equals(bean.getC_col())){
					layoutparams.height = i_height;
				}
				textView.setText(text);
				// Ordered-count labels get no click listener; every other label gets one, even
				// when it has no linked dish.
				textView.setLayoutParams(layoutparams);

				// 设置点击事件
				if(!"已点数量".equals(bean.getC_col()))
					textView.setOnClickListener(new MyViewListener(mContext,bean.getC_eventck(),mCataBean,textView));
				logger.debug("加载文字.第"+this.currentPageNo+" 页,文字："+text);
				this.addView(textView);
			}
		}
	}

	/**
	 * Builds a Button for each button bean from the button_bg layout, applying text, size, colours
	 * and a background bitmap. When cataindex is not "0", the button is linked to a dish through
	 * the page relation so its click can act on that dish.
	 */
	private void canvasButton(List<LayButtonBean> listButtonBean){
		if (listButtonBean != null) {
			for (LayButtonBean bean : listButtonBean) {
				// The inflated layout's root must be a Button for this cast to succeed. It is
				// inflated with a null parent, and the RelativeLayout params set later take
				// effect.
				Button btn = (Button) LayoutInflater.from(mContext).inflate(
						R.layout.button_bg, null);
				String c_txt = bean.getC_text();
				String realFileName="";
				if(bean.getC_filename()!=null&&!"".equals(bean.getC_filename())){
					String temp=bean.getC_filename().replace('\\', '/');
					realFileName = Environment.getExternalStorageDirectory()
							+ "/TSM_menu/"+temp.substring(0, temp.lastIndexOf("."));
				}

				int i_width = 0;
				int i_height = 0;
				try {
					i_width = (int)(DataUtils.parserInt(bean.getI_width())*DeviceUtils.mRatioOfWidth);
					i_height = (int)(DataUtils.parserInt(bean.getI_height())*DeviceUtils.mRatioOfHeight);
				} catch (NumberFormatException e) {
					e.printStackTrace();
					logger.debug("****"+e);
				}

				int i_x = 0;
				int i_y = 0;
				try {
					i_x = (int)(DataUtils.parserInt(bean.getI_x())* DeviceUtils.mRatioOfWidth);
					i_y = (int)(DataUtils.parserInt(bean.getI_y()) * DeviceUtils.mRatioOfHeight);
				} catch (NumberFormatException e) {
					e.printStackTrace();
					logger.debug("****"+e);
				}

				btn.setText(c_txt);
				try {
					btn.setTextSize(DataUtils.parserInt(bean.getI_size())+6);
				} catch (NumberFormatException e) { 
					e.printStackTrace();
					btn.setTextSize(13);
					logger.debug("****"+e);
				}
				int i_txtcolor = 0;
				try {
					i_txtcolor = DataUtils.parserInt(bean.getI_txtcolor());
				} catch (NumberFormatException e) { 
					e.printStackTrace();
					logger.debug("****"+e);
				}
				int i_backcolor = 0xffffff;
				try {
					i_backcolor = DataUtils.parserInt(bean.getI_backcolor());
				} catch (NumberFormatException e) { 
					e.printStackTrace();
					logger.debug("****"+e);
				}

				if ("0".equals(bean.getI_visible())) {
					btn.setVisibility(View.GONE);
				}

				if ("1".equals(bean.getI_bold())) {
					// Bold and underline flags are only logged for buttons; the text is not
					// styled.
					LogX.d("TSM_MENU","button文字部分没法加粗");
				}

				if ("1".equals(bean.getI_under())) {
					LogX.d("TSM_MENU","button文字部分没法下划线");
				}

				try {
					DataUtils.parserInt(bean.getI_transparent());
				} catch (NumberFormatException e) {
					e.printStackTrace();
					logger.debug("****"+e);
				}
				// The background colour set here is replaced later when setBackgroundDrawable
				// assigns the bitmap.
				setBtColor(btn, i_txtcolor,true);
				setBtColor(btn, i_backcolor,false);

				Bitmap bitmap = null;
				// A missing file falls back to the bundled button1 drawable. An OutOfMemoryError
				// leaves the bitmap null and turns the page background ivory.
				if(new File(realFileName).exists()){
					try {
					    bitmap = getBitmap(realFileName);
					} catch (OutOfMemoryError e) {
						logger.debug("canvasButton第'" + (this.currentPageNo)
							+ "'图片" + realFileName
							+ "OutOfMemoryError");
						e.printStackTrace();
						this.setBackgroundColor(mContext.getResources().getColor(R.color.ivory));
					}
				}else{
					Drawable drawable=mContext.getResources().getDrawable(R.drawable.button1);
					// The cast requires button1 to resolve to a BitmapDrawable.
					BitmapDrawable bd = (BitmapDrawable) drawable;
				    bitmap = bd.getBitmap();
					logger.debug("canvasButton第'" + (this.currentPageNo)
							+ "'图片" + realFileName
							+ "miss");
				}


				// 查找按钮关联的菜品
				CataBean mCataBean = null;
				if (!"0".equals(bean.getI_cataindex())) {
					List<MPageRelation> listRelation = mPageService.queryRelation("i_mid=? and i_mpage=? and i_index=?", new String[] {
											mPageBean.getI_mid(), mPageBean.getI_mpage(), bean.getI_cataindex() }, null);
					if (listRelation != null && listRelation.size() > 0) {
						MPageRelation rn = listRelation.get(0);
						String c_id = rn.getC_id();
						// The catalogue map is loaded lazily in the same way as in saveImageView.
						if(mapCataBean==null){
    						if(mPageService!=null&&mTaiuMenuApp!=null){
	    						try {
									mapCataBean=mPageService.queryAllCata(null,null,null);
									mTaiuMenuApp.setMapCataBean(mapCataBean);
								} catch (Exception e) {
									e.printStackTrace();
			    					logger.debug("手动加载修改"+currentPageNo);
								}
    						}
    					}
    					if(mapCataBean!=null)
    						mCataBean =mapCataBean.get(c_id);
					}
				}

				// When bitmap is null after an out-of-memory failure, the drawable wraps nothing
				// and the button shows no image.
				btn.setBackgroundDrawable(new BitmapDrawable(bitmap));
				LayoutParams layoutparams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
				layoutparams.leftMargin = i_x;
				layoutparams.topMargin = i_y;
				layoutparams.width = i_width;
				layoutparams.height = i_height;
				btn.setLayoutParams(layoutparams);

				// 设置点击事件
				btn.setOnClickListener(new MyViewListener(mContext, bean.getC_eventck(),mCataBean,btn));
				this.addView(btn);
			}
		}
	}

	/**
	 * The stored value is read with red in the low byte, green in the next and blue in the third.
	 * For example, 0x0000FF gives opaque red and 0xFF0000 gives opaque blue. The top byte is
	 * ignored and alpha is always 255.
	 */
	private void setPageBgColor(int i_backcolor) {// b,g,r
		int c_red = (0xff & i_backcolor);
		int c_green = ((0xff00 & i_backcolor) >> 8);
		int c_blue = ((0xff0000 & i_backcolor) >> 16);
		setBackgroundColor(Color.argb(255, c_red, c_green, c_blue));
	}

	/**
	 * Uses the same byte order as setPageBgColor. When isTextColor is true this sets the text colour;
	 * when it is false it sets the background.
	 */
	private void setColor(TextView tv, int i_backcolor,boolean isTextColor) {
		// Alpha is fixed at 255, so any top byte in the value is dropped.
		int c_blue = ((0xff0000 & i_backcolor) >> 16);
		int c_green = ((0xff00 & i_backcolor) >> 8);
		int c_red = (0xff & i_backcolor);
		if (isTextColor)
			tv.setTextColor(Color.argb(255, c_red, c_green, c_blue));
		else
			tv.setBackgroundColor(Color.argb(255, c_red, c_green, c_blue));
	}

	/**
	 * Applies the same byte order and fixed alpha as setColor, for a Button.
	 */
	private void setBtColor(Button tv, int i_backcolor,boolean isTextColor) {
		int c_blue = ((0xff0000 & i_backcolor) >> 16);
		int c_green = ((0xff00 & i_backcolor) >> 8);
		int c_red = (0xff & i_backcolor);
		if (isTextColor)
			tv.setTextColor(Color.argb(255, c_red, c_green, c_blue));
		else
			tv.setBackgroundColor(Color.argb(255, c_red, c_green, c_blue));
	}
	
	/**
	 * Decodes the file into a Bitmap, returning null when the file cannot be opened or decoded.
	 * The stream is closed in every case.
	 */
	public static Bitmap getBitmap(String imgFilePath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inDither = false;
		// RGB_565 uses 2 bytes per pixel instead of 4 and keeps no alpha, which halves decoding
		// memory for the button images.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable = true;
		// A 12 KB scratch buffer is handed to the decoder for its temporary work.
		options.inTempStorage = new byte[12 * 1024];
		options.inInputShareable = true;       

		File file = new File(imgFilePath);
		FileInputStream fs = null;
		Bitmap bmp = null;

		try {
			fs = new FileInputStream(file);
			if (fs != null) 
				bmp = BitmapFactory.decodeFileDescriptor(fs.getFD(), null, options);
		} catch (FileNotFoundException e) {
			Log.e("FileNotFoundException", e.getMessage());
		} catch (IOException e) {
			Log.e("IOException", e.getMessage());
		} finally {
			if (fs != null) 
				try {  
					fs.close();
				} catch (IOException e) {
					Log.e("IOException", e.getMessage());
				}
		}
		return bmp;
	}

	// 监听器
	class MyViewListener implements View.OnClickListener {

		/**
		 * Each element gets its own listener, which captures its event code, its linked dish
		 * (possibly null) and the view itself, used to anchor the ordering windows.
		 */
		private Context context;
		private View mView;
		private String eventck;
		private CataBean mCataBean;

		public MyViewListener(Context con, String even,CataBean mCata,View view) {
			context = con;
			eventck = even;
			mCataBean=mCata;
			mView=view;
		}

		/**
		 * Acts only when the element has a linked dish; otherwise it shows a toast. The event code
		 * is compared without case: "big" opens the detail screen, "add" starts ordering, and any
		 * other value does nothing.
		 */
		@Override
		public void onClick(View v) {
			if(mCataBean!=null){
				if ("big".equalsIgnoreCase(eventck)) {
					//查看大图
					Intent intent = new Intent();
					// The intent class is resolved from the page view's context, but the activity
					// is started from the listener's context.
					intent.setClass(getContext(), DetailCataActivity.class);
					intent.putExtra("CATA_ID", mCataBean.getC_id());
					// The listener's context must be an Activity, because the next line casts it
					// to apply the slide transition.
					context.startActivity(intent);
					((Activity)context).overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
				} else if ("add".equalsIgnoreCase(eventck)) {
					//点菜
					if(!"0".equals(r_10Service.querySNO("0"))){
						// Ordering is allowed only when querySNO("0") returns "0". Any other
						// result, including null, shows a non-cancelable "menu locked" dialog
						// built on the app's stored context.
						new AlertDialog.Builder(mTaiuMenuApp.getmContext()).setTitle("提示！").setCancelable(false).setMessage("对不起,当前菜单已锁定...").setPositiveButton("确定",new DialogInterface.OnClickListener() {
		                        @Override
		                        public void onClick(DialogInterface dialog, int which) {
		                        	 dialog.cancel();
		                        }}).show();
					}else{
						// Looks up whether this dish is already in the current order.
						OrderDish orderDish = new OrderDishService(context).queryOrderedDish(mCataBean.getC_id());
			            // A new dish, or one whose count is 0, opens the order window. An existing
			            // entry opens the choose dialog, which is given the current count as text,
			            // "insert", and the record and row ids.
			            if (orderDish==null||orderDish.getDish_num()==0) {
			                 //点菜
			                OrderDishWindows.showOrder(context, mView, mTaiuMenuApp, mCataBean,"0",null,null);
			            } else {
			            	//点菜记录对话框
			            	OrderDishWindows.showChooseDialog(context, mView, mCataBean, mTaiuMenuApp, orderDish.getDish_num()+"","insert",orderDish.getRecord_id(),orderDish.get_id());
			            }
					}
				}
			}else{
				// Reached for own-file pictures and for elements whose relation or dish lookup
				// failed.
				ToastUtil.showToast(context, "暂无本菜品...");
			}
		}

	}

}
