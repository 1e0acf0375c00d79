/*
 * Base for screen requests: a subclass sets url, implements onReceiveData and calls one of the
 * send methods. These queue the work on MyThreadPool with this object as callback, so
 * onReceiveData later runs on a pool thread with the reply stream or null. The notice methods post
 * message ids so errors reach the handler's thread.
 */
package com.zalrilio.smartmenu.network;

import android.os.Handler;

import com.zalrilio.smartmenu.constant.ConstantCode;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * HTTP请求对象，用作基类
 * 
 */
public abstract class Request implements IRequestCallback<InputStream>{
	/**
	 * Must be set by the subclass before any send method, since each reads it when queuing.
	 */
	protected String url;
	protected Handler mHandler;

	public Request(Handler handler) {
		mHandler = handler;
	}

	/**
	 * get Method HTTP请求
	 * 
	 * @param params 请求的参数
	 */
	public void sendHttpRequest(Map<String, String> params) {
		try {
			MyThreadPool.processRequest(url, params, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    public void sendHttpRequest() {
		try {
			MyThreadPool.processRequest(url, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	/**
	 * json请求method
	 * 请求的参数
	 */
	public void sendJsonRequest(Map<String, String> params) {
		try {
			MyThreadPool.processJsonRequest(url, params, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	

	}
	
	public void getDownLoadHttpRequest() {
		try {
			MyThreadPool.processRequestDownLoad(url,this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Uses the given URL rather than url, posting an empty body like sendHttpRequest().
	 */
	public void loginOutRequest(String mUrl) {
		try {
			MyThreadPool.processRequest(mUrl,this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 与服务器交互异常通知
	 */
	public void noticeNetworkError() {
		mHandler.sendEmptyMessage(ConstantCode.NETWORK_ERROR_ID);
	}

	/**
	 * 通知handler数据解析错误
	 */
	public void noticeParserError() {
		mHandler.sendEmptyMessage(ConstantCode.PARSER_ERR);
	}

	/**
	 * 构建请求体参数Map
	 * 
	 * @return
	 */
	protected Map<String, String> buildBodyMap() {
		return new HashMap<String, String>();
	}
}
