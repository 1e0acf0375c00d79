/*
 * Builds the pages of a ViewPager, one page per order-detail entry, each page being an ImageView
 * with a rounded-corner picture. For each entry, instantiateItem looks up the catalogue entry by
 * c_id2 and builds a path under TSM_menu on external storage from its big-picture name. It decodes
 * the file through getBitmap and rounds the corners through getRoundedCornerBitmap. A missing
 * entry, file or decode falls back to the bundled missing drawable. Pages are added to the pager
 * on creation and removed in destroyItem, and the page view doubles as its key.
 */
package com.zalrilio.smartmenu.ui.dialog.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zalrilio.smartmenu.R;
import com.zalrilio.smartmenu.TaiuMenuApp;
import com.zalrilio.smartmenu.sqlite.bean.CataBean;
import com.zalrilio.smartmenu.sqlite.bean.StdDetailBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * 特殊耗材的ViewPager适配器
 */
public class StandardOrderAdapter extends PagerAdapter{
	private Context mContext;
	private List<StdDetailBean> listStdDetailBean;
	private TaiuMenuApp mTaiuMenuApp;
	/**
	 * Holds the bitmap of the most recently created page, and each instantiateItem call overwrites
	 * it.
	 */
	Bitmap bitmap;
	
	public StandardOrderAdapter(Context context, TaiuMenuApp app,
			List<StdDetailBean> listDishBean) {
		this.mContext = context;
		this.mTaiuMenuApp = app;
		this.listStdDetailBean = listDishBean;
	}

	@Override
	public void startUpdate(View container) {
	}

	@Override
	public int getCount() {
		if (listStdDetailBean != null) {
			return listStdDetailBean.size();
		}
		return 0;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		ImageView img = new ImageView(mContext);
		StdDetailBean dishDtailBean = listStdDetailBean.get(position);
		// The map is fetched on every page, so pages see whatever map the app object holds at that
		// moment.
		Map<String, CataBean> mapCataBean = mTaiuMenuApp.getMapCataBean();
		CataBean dishBean = mapCataBean.get(dishDtailBean.getC_id2());
		// The path stays empty when there is no catalogue entry or no picture name; a File with an
		// empty path does not exist, so the placeholder is used.
		String path = "";
		if (dishBean != null) {
			String c_picbig = dishBean.getC_picbig();
			if (c_picbig != null && !"".equals(c_picbig)) {
				// Backslashes become slashes and everything from the last dot on is dropped, so
				// "dish\a1.jpg" becomes ".../TSM_menu/dish/a1".
				c_picbig = c_picbig.replace('\\', '/');
				int dot = c_picbig.lastIndexOf(".");
				path = Environment.getExternalStorageDirectory()+"/TSM_menu/"+(dot >= 0 ? c_picbig.substring(0, dot) : c_picbig);
			}
		}
		
		try {
			File f =new File(path);
			// getBitmap may itself return null when the file cannot be opened or decoded, and that
			// case also falls through to the placeholder.
			bitmap = f.exists() == true ? getBitmap(path) : null;
			if (bitmap == null) {
				BitmapDrawable bitmapDrawable = (BitmapDrawable)mContext.getResources().getDrawable(R.drawable.missing);
				bitmap = bitmapDrawable.getBitmap();
			}
			
			img.setBackgroundDrawable(new BitmapDrawable( 
					getRoundedCornerBitmap(bitmap))); 
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		((ViewPager) container).addView(img, 0);
		Log.i("ViewPager", "instantiateItem:" + position);
		return img;
	}

	/**
	 * Decodes with default options and, unlike getBitmap, neither sets purgeable options nor
	 * catches I/O errors.
	 */
	public Bitmap loadImageFromLocal(String imgUrl) {
		Bitmap bitmap = null;
		bitmap = BitmapFactory.decodeFile(imgUrl);
		return bitmap;
	}
	
	/**
	 * Decodes through the file descriptor of an opened stream, using purgeable and input-shareable
	 * options and an 8 KB temporary buffer. On a missing file or an I/O error it logs the message
	 * and returns null. The stream is always closed in finally.
	 */
	public static Bitmap getBitmap(String imgFilePath) {  
		 BitmapFactory.Options opts = new BitmapFactory.Options();   
		 opts.inDither = false; 
		 opts.inPurgeable = true;   
		 //设置缓存，一般与inPurgeable配合使用   
		 opts.inTempStorage = new byte[8*1024];   
		 opts.inInputShareable = true;
		 File f =new File(imgFilePath);    
		  Bitmap bitmap = null;    
		  FileInputStream fs = null;    
		  try {     
		   fs = new FileInputStream(f);     
		   bitmap =  BitmapFactory.decodeFileDescriptor(fs.getFD(), null, opts);    
		  } catch (FileNotFoundException e) {     
		   Log.e("FileNotFoundException", e.getMessage());    
		  } catch (IOException e) {     
		   Log.e("IOException",e.getMessage());    
		  } finally{     
		   if(fs!=null) {      
		    try {       
		     fs.close();      
		    } catch (IOException e) {       
		     Log.e("IOException",e.getMessage());      
		    }     
		   }    
		  }    
		     return bitmap; 
		   } 
	/**
	 * First paints an opaque rounded rectangle the size of the source with an 18 px corner radius.
	 * It then draws the source with SRC_IN, which keeps source pixels only where that rectangle
	 * is, so the four corners come out transparent. The grey colour only supplies the alpha, and
	 * the source bitmap is left unchanged.
	 */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) { 
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888); 
		Canvas canvas = new Canvas(output); 

		final int color = 0xff424242; 
		final Paint paint = new Paint(); 
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()); 
		final RectF rectF = new RectF(rect); 
		final float roundPx = 18; 

		paint.setAntiAlias(true); 
		canvas.drawARGB(0, 0, 0, 0); 
		paint.setColor(color); 
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint); 

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN)); 
		canvas.drawBitmap(bitmap, rect, rect, paint); 
		return output; 
		}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// instantiateItem returns the ImageView itself as the key, so identity is the match.
		return arg0 == arg1;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
		Log.d("ViewPager", "-<<销毁" + position + "页");
	}

	@Override
	public void finishUpdate(View container) {
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		// No pager state is saved, so pages are rebuilt from the list after a restore.
		return null;
	}

}
