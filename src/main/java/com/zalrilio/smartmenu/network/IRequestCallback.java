/*
 * Receives one asynchronous result; MyThreadPool passes null on failure.
 */
package com.zalrilio.smartmenu.network;

/**
 * HTTP网络请求结果回调方法
 * 
 */
public interface IRequestCallback<T> {
	public void onReceiveData(T result);
}
