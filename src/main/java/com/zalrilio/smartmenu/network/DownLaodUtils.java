/*
 * Starts downloads through MyThreadPool.asyncDownload and relays their callbacks to a caller's
 * Handler as messages. The methods differ only in which callbacks post and with which code:
 * universalDownload posts progress and completion, while the two table methods post only
 * completion. The other callbacks only log, and checkDownloadExists returns false in all three.
 */
package com.zalrilio.smartmenu.network;

import android.os.Handler;
import android.os.Message;

import com.zalrilio.smartmenu.constant.Constant;
import com.zalrilio.smartmenu.constant.ConstantCode;
import com.zalrilio.smartmenu.network.bean.DownLoadItem;
import com.zalrilio.smartmenu.util.LogX;

public class DownLaodUtils {
	
	/**
	 * 通用下载，回报下载进度与完成
	 * 
	 * @param mHandler
	 * @param downitem
	 */
	public static void universalDownload(final Handler mHandler,
			final DownLoadItem downitem) {

		// Completion posts REFLASH_DOWNLOADING with the finished item in obj, and each progress
		// call posts REFLASH_PROGRESS with downloadSize in arg1. Because they go through mHandler,
		// the receiver handles them on mHandler's Looper, whichever thread calls back.
		MyThreadPool.asyncDownload(downitem, new IDownLoadCallback() {

			@Override
            public void onInterrupted() {
                LogX.i(Constant.TAG, "onInterrupted");
            }

			@Override
			public void onFinishDownload(DownLoadItem downItem) {
	            // obtainMessage takes a pooled Message already targeted at mHandler.
	            Message msg = mHandler.obtainMessage();
	            msg.what = ConstantCode.REFLASH_DOWNLOADING;
	            msg.obj = downItem;
	            mHandler.sendMessage(msg);
			}

			@Override
			public void onDownloading(int downloadSize) {
	            Message msg = mHandler.obtainMessage();
	            msg.what = ConstantCode.REFLASH_PROGRESS;
	            msg.arg1 = downloadSize;
	            mHandler.sendMessage(msg);
			}

			@Override
			public void onDownloadBegin(String savePath, int max) {
	            // savePath and max are not used; the start of a download is only logged.
	            LogX.i(Constant.TAG, "onDownloadBegin");
			}

			@Override
			public boolean checkDownloadExists() {
				LogX.i(Constant.TAG, "checkDownloadExists");
				return false;
			}
        });
	}
	
	/**
	 * 下载版本表
	 */
	public static void downloadVerTableXML(final Handler mHandler,
			final DownLoadItem downitem) {
		// Progress is ignored; only completion is posted, as DOWNLOADING_VER_TABLE_XML with the
		// item in obj.
		MyThreadPool.asyncDownload(downitem, new IDownLoadCallback() {
			
			@Override
			public void onInterrupted() {
				LogX.i(Constant.TAG, "onInterrupted");
			}
			
			@Override
			public void onFinishDownload(DownLoadItem downItem) {
				Message msg = mHandler.obtainMessage();
				msg.what = ConstantCode.DOWNLOADING_VER_TABLE_XML;
				msg.obj = downItem;
				mHandler.sendMessage(msg);
			}
			
			@Override
			public void onDownloading(int downloadSize) {
			}
			
			@Override
			public void onDownloadBegin(String savePath, int max) {
				LogX.i(Constant.TAG, "onDownloadBegin");
			}
			
			@Override
			public boolean checkDownloadExists() {
				LogX.i(Constant.TAG, "checkDownloadExists");
				return false;
			}
		});
	}
	
	/**
	 * Works like downloadVerTableXML but reports completion as DOWNLOADING_BASE_TABLE_XML.
	 */
	public static void downloadBaseTableXML(final Handler mHandler,
			final DownLoadItem downitem) {
		MyThreadPool.asyncDownload(downitem, new IDownLoadCallback() {
			
			@Override
			public void onInterrupted() {
				LogX.i(Constant.TAG, "onInterrupted");
			}
			
			@Override
			public void onFinishDownload(DownLoadItem downItem) {
				Message msg = mHandler.obtainMessage();
				msg.what = ConstantCode.DOWNLOADING_BASE_TABLE_XML;
				msg.obj = downItem;
				mHandler.sendMessage(msg);
			}
			
			@Override
			public void onDownloading(int downloadSize) {
			}
			
			@Override
			public void onDownloadBegin(String savePath, int max) {
				LogX.i(Constant.TAG, "onDownloadBegin");
			}
			
			@Override
			public boolean checkDownloadExists() {
				LogX.i(Constant.TAG, "checkDownloadExists");
				return false;
			}
		});
	}

}
