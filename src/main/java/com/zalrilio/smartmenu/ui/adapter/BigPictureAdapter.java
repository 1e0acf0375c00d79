/*
 * Shows one picture per ViewPager page, in the order of the key list, with each key looked up in
 * the bean map to find its big picture under the TSM_menu folder on external storage. If that file
 * exists, Glide loads it asynchronously into a new ImageView; otherwise the bundled missing
 * drawable is shown at once. Each page's ImageView is added to the container directly and is also
 * returned as the page's key object, which isViewFromObject and destroyItem rely on.
 */
package com.zalrilio.smartmenu.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lib.glide.Glide;
import com.lib.glide.load.engine.DiskCacheStrategy;
import com.lib.glide.request.RequestOptions;
import com.lib.glide.request.target.SimpleTarget;
import com.lib.glide.request.transition.Transition;
import com.zalrilio.smartmenu.R;
import com.zalrilio.smartmenu.sqlite.bean.CataBean;

import java.io.File;
import java.util.List;
import java.util.Map;

public class BigPictureAdapter extends PagerAdapter {

	private Context mContext;
	private Map<String, CataBean> mapCataBean;
	private Bitmap bitmap;

	/**
	 * Page order: each entry is a key into mapCataBean, and a null list yields zero pages.
	 */
	private List<String> listCataSequence;

	public BigPictureAdapter(Context context, List<String> listurl,
			Map<String, CataBean> mapBean) {
		mContext = context;
		listCataSequence = listurl;
		mapCataBean = mapBean;
	}

	@Override
	public int getCount() {
		if (listCataSequence != null) {
			return listCataSequence.size();
		} else {
			return 0;
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity comparison works because instantiateItem returns the ImageView it added as the
		// page object.
		return view == object;
	}

	@Override
	public void startUpdate(View container) {
	}

	@Override
	public Object instantiateItem(View container, final int position) {
		final ImageView mGifView = new ImageView(mContext);
		// A key with no bean, or a bean whose big picture is null or empty, leaves picPath empty.
		String sKey = listCataSequence.get(position);
		CataBean cataBean = mapCataBean.get(sKey);
		String picPath = "";
		if (cataBean != null) {
			if (cataBean.getC_picbig() != null
					&& !("".equals(cataBean.getC_picbig()))) {

				String sPath = cataBean.getC_picbig().replace('\\', '/');
				// Backslashes become slashes and the extension is dropped, e.g. "a\b.jpg" gives
				// "<external>/TSM_menu/a/b"; a name without a dot is kept whole.
				int dot = sPath.lastIndexOf(".");
				picPath = Environment.getExternalStorageDirectory() + "/TSM_menu/"
						+ (dot >= 0 ? sPath.substring(0, dot) : sPath);
			}
		}
		File pic = new File(picPath);
		if (pic.exists()) {
			try {						
				// Skipping the memory cache while caching everything on disk means a revisited
				// page decodes again from Glide's disk cache rather than keeping bitmaps in
				// memory.
				RequestOptions requestOptions= new RequestOptions()
						.diskCacheStrategy(DiskCacheStrategy.ALL)
						.skipMemoryCache(true)
						.encodeQuality(30)
						.centerInside(mContext);
				// The target fires after this method has returned, so the page is added empty and
				// its drawable appears once loading ends; a null drawable leaves it blank.
				Glide.with(mContext).asDrawable().load(picPath).apply(requestOptions).into(new SimpleTarget<Drawable>() {
					@Override
					public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
						if (drawable!=null){
							mGifView.setImageDrawable(drawable);
						}
					}
				});
			} catch (OutOfMemoryError error) {
				error.printStackTrace();
				// The placeholder is also used when an out-of-memory error is thrown while the
				// request is being set up.
				mGifView.setImageBitmap(bitmap = ((BitmapDrawable) mContext
						.getResources().getDrawable(R.drawable.missing))
						.getBitmap());
			}
		} else {
			mGifView.setImageBitmap(bitmap = ((BitmapDrawable) mContext
					.getResources().getDrawable(R.drawable.missing))
					.getBitmap());
		}
		((ViewPager) container).addView(mGifView, 0);
		Log.i("ViewPager", "instantiateItem:" + position);
		return mGifView;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
		// The object is the same ImageView that instantiateItem added, so removing it detaches
		// that page.
		Log.d("ViewPager", "-<<销毁" + position + "页");
	}

	@Override
	public void finishUpdate(View container) {
	}

	@Override
	public Parcelable saveState() {
		// Returning null means no pager state is saved, and restoreState ignores whatever it is
		// given.
		return null;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

}
