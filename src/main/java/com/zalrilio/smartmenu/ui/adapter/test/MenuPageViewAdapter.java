/*
 * Supplies a ViewPager with menu pages that are built elsewhere and held by the application
 * object. When a page is instantiated, the adapter attaches its view, loads the images and video
 * players listed for that position, and then sets a background image read from external storage if
 * that file exists. Page views, image beans and video beans are shared with the application, so
 * they must be filled before the pager asks for items. Destroyed pages are only detached, so later
 * calls for the same position reuse them.
 */
package com.zalrilio.smartmenu.ui.adapter.test;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.os.Parcelable;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lib.glide.Glide;
import com.lib.glide.load.engine.DiskCacheStrategy;
import com.lib.glide.request.RequestOptions;
import com.lib.glide.request.target.SimpleTarget;
import com.lib.glide.request.transition.Transition;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.zalrilio.smartmenu.TaiuMenuApp;
import com.zalrilio.smartmenu.sqlite.bean.MPageBean;

import java.io.File;
import java.util.List;
import java.util.Map;

public class MenuPageViewAdapter extends PagerAdapter {
    private Activity mActivity;
    private TaiuMenuApp mTaiuMenuApp;
    /** 页面List **/
    private List<MPageBean> lisMpageBean;
    /** 自定义页面集合(对应不同的样式) **/
    private List<MenuPageViews> lisMenuPageViews;
    /** 页面图片控件 **/
    private Map<Integer, List<PageImageViewBean>> page_imageView;
    /** 页面媒体控件 **/
    private Map<Integer, List<PageVideoViewBean>> page_videoView;
    /**
     * The page-view list and the two position-keyed maps are not built here; the adapter reads
     * them from the application object, so anything that fills or changes them there is seen here.
     */
    public MenuPageViewAdapter (Activity act, List<MPageBean> listPageBean) {
        this.mActivity = act;
        this.lisMpageBean = listPageBean;
        this.mTaiuMenuApp = (TaiuMenuApp) act.getApplication();
        this.lisMenuPageViews = mTaiuMenuApp.getLisMenuPageViews();
        this.page_imageView = mTaiuMenuApp.getPage_imageView();
        this.page_videoView = mTaiuMenuApp.getPage_videoView();
    }

    @Override
    public int getCount() {
        // A null page list gives zero pages rather than an exception.
        return (lisMpageBean != null)?lisMpageBean.size(): 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so identity is enough here.
        return view == object;
    }

    @Override
    public Object instantiateItem(View viewPager, int position) {
        // lisMenuPageViews must hold at least getCount() entries, one per page position.
        final MenuPageViews pageView = lisMenuPageViews.get(position);
        // A view can have only one parent, so a page still attached to a pager is removed from it
        // first; adding it again without this throws.
        if (pageView.getParent() == null) {
            ((ViewPager)viewPager).addView(pageView);
        } else {
            ((ViewPager)pageView.getParent()).removeView(pageView);
            ((ViewPager)viewPager).addView(pageView);
        }
        /** 背景图路径 **/
        String backpic = "";
        // Backslashes become slashes and the extension is cut off, so "img\bg.jpg" maps to
        // "<external storage>/TSM_menu/img/bg". The name must contain a dot, because lastIndexOf
        // returns -1 otherwise and substring(0, -1) throws.
        String pic = lisMpageBean.get(position).getC_backpic();
        if ((pic != null) && (!"".equals(lisMpageBean.get(position).getC_backpic()))) {
            String pictureBackName = lisMpageBean.get(position).getC_backpic().replace('\\', '/');
            pictureBackName = Environment.getExternalStorageDirectory()+"/TSM_menu/"+pictureBackName.substring(0, pictureBackName.lastIndexOf("."));
            backpic = pictureBackName;
        }
        /** 加载页面元素中的图片 **/
        loadingImage(position);
        /** 加载页面元素中的视频 **/
        loadMedia(position);

        /** 从外部读取背景图 **/
        File fileBackpic = new File(backpic);
        // The background is only requested when a file exists at the derived path; otherwise the
        // page keeps its current background.
        if (fileBackpic.exists()) {
            try {
                // Both Glide requests in this file cache on disk but skip the memory cache and
                // encode at quality 30.
                RequestOptions options = new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .skipMemoryCache(true).encodeQuality(30)
                        .centerInside(mTaiuMenuApp);
                Glide.with(mTaiuMenuApp).asDrawable().load(backpic)
                        .apply(options)
                        .into(new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                // setBackground exists from API 16; older devices need
                                // setBackgroundDrawable.
                                if(Build.VERSION.SDK_INT >= 16)
                                    pageView.setBackground(resource);
                                else
                                    pageView.setBackgroundDrawable(resource);
                            }
                        });
            } catch (OutOfMemoryError e) {
                // An OutOfMemoryError thrown while the request is built is printed, and the page
                // is still returned without a new background.
                e.printStackTrace();
            }
        }

        // Forces a redraw after the view is re-attached and its children are updated.
        pageView.invalidate();
        return pageView;
    }
    /**
     * 加载页面元素中的图片
     * @param position
     */
    private void loadingImage(int position) {
        // Image beans are looked up by page position; a position with no entry loads nothing.
        if (page_imageView != null) {
            List<PageImageViewBean> listImageView = page_imageView.get(position);
            if (listImageView != null) {
                for (PageImageViewBean bean : listImageView) {
                    String imagePath = bean.getImgFile();
                    // Turns the plain file path into a file URI string for Glide to load into the
                    // bean's own ImageView.
                    String uri = ImageDownloader.Scheme.FILE.wrap(imagePath);
                    RequestOptions options = new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .skipMemoryCache(true).encodeQuality(30)
                            .centerInside(mActivity);
                    Glide.with(mActivity).asDrawable().load(uri).apply(options)
                            .into(bean.getmImageView());
                }
            }
        }
    }
    /**
     * 加载页面元素中的视频
     */
    private void loadMedia(int position) {
        if (page_videoView != null) {
            List<PageVideoViewBean> listVideoView = page_videoView.get(position);
            if (listVideoView != null) {
                for (PageVideoViewBean bean : listVideoView) {
                    // Runs every time the page is instantiated, so a page that scrolls back in has
                    // its players set up again.
                    bean.getJcVideoPlayer().setUp(bean.getVideoFile(), bean.getVideoFile(), "");
                }
            }
        }
    }

    /**
     * Only detaches the view; it stays in the application's list and instantiateItem attaches it
     * again.
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager)container).removeView((View)object);
    }
    @Override
    public void finishUpdate(View container) {}
    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {}
    @Override
    public Parcelable saveState() {
        // No pager state is saved, and restoreState ignores what it is given.
        return null;
    }
    @Override
    public void startUpdate(View container) {}
}
