/*
 * Pairs an image view on a menu page with the file it shows and the view's intended width and
 * height; the adapter reads the view and file to load each image. It is Parcelable, but only the
 * file name and the two sizes go into the parcel. The view reference does not, so a copy rebuilt
 * from a parcel has a null view until setmImageView is called.
 */
package com.zalrilio.smartmenu.ui.adapter.test;

import android.os.Parcel;
import android.os.Parcelable;
import android.widget.ImageView;

public class PageImageViewBean implements Parcelable {
    /** 图片控件 **/
    private ImageView mImageView;
    /** 图片文件名 **/
    private String imgFile;
    /** 图片控件宽 **/
    private int width = 0;
    /** 图片控件高 **/
    private int height = 0;
    public PageImageViewBean(ImageView mImageView, String imgFile, int width, int height) {
        this.mImageView = mImageView;
        this.imgFile = imgFile;
        this.width = width;
        this.height = height;
    }

    /**
     * Reads the fields in the same order writeToParcel writes them: the file name, then the width,
     * then the height; changing either order breaks the other.
     */
    protected PageImageViewBean(Parcel in) {
        imgFile = in.readString();
        width = in.readInt();
        height = in.readInt();
    }

    public static final Creator<PageImageViewBean> CREATOR = new Creator<PageImageViewBean>() {
        @Override
        public PageImageViewBean createFromParcel(Parcel in) {
            return new PageImageViewBean(in);
        }

        @Override
        public PageImageViewBean[] newArray(int size) {
            return new PageImageViewBean[size];
        }
    };

    public ImageView getmImageView() {
        return mImageView;
    }
    public void setmImageView(ImageView mImageView) {
        this.mImageView = mImageView;
    }
    public String getImgFile() {
        return imgFile;
    }
    public void setImgFile(String imgFile) {
        this.imgFile = imgFile;
    }
    public int getWidth() {
        return width;
    }
    public void setWidth(int width) {
        this.width = width;
    }
    public int getHeight() {
        return height;
    }
    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(imgFile);
        parcel.writeInt(width);
        parcel.writeInt(height);
    }
}
