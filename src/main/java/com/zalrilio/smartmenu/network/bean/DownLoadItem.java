/*
 * Pairs a local save path with the address it is fetched from; both are set once at construction
 * and only read afterwards.
 */
package com.zalrilio.smartmenu.network.bean;

/**
 * 下载项：name 为本地保存路径，url 为下载地址
 */
public class DownLoadItem {

	private String name;
	private String url;

	public DownLoadItem(String name, String url) {
		this.name = name;
		this.url = url;
	}

	public String getName() {
		return name;
	}

	public String getUrl() {
		return url;
	}
}
