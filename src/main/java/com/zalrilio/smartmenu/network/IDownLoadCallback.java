package com.zalrilio.smartmenu.network;

import com.zalrilio.smartmenu.network.bean.DownLoadItem;

/**
 * 下载文件事件回调接口 内部方法均在异步线程中回调，需要主线程执行的部分外部需要自行创建Runnable在handler内执行
 * 
 * 
 */
public interface IDownLoadCallback {
	/**
	 * 文件开始下载回调方法
	 */
	public void onDownloadBegin(String path, int size);
	public boolean checkDownloadExists();
	/**
	 * 文件下载进度回调方法，每50个下载循环体调用一次
	 * 
	 * @param percent
	 *            下载进度百分比
	 */
	public void onDownloading(int percent);

	/**
	 * 文件下载被中断的回调方法<br>
	 * 可以仿照以下方式创建runnable并执行。<br>
	 * handler.post(new Runnable() public void run() {// 一些删除文件之类的方法} });
	 */
	public void onInterrupted();

	/**
	 * 文件下载完成回调方法<br>
	 * 
	 * @param item
	 *            下载的文件信息对象，下载失败时为null
	 */
	public void onFinishDownload(DownLoadItem item);
}
