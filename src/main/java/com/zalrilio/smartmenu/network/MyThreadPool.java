/*
 * Runs network work off the caller's thread on two fixed pools of three threads each: request
 * tasks on one and file downloads on the other, so long downloads cannot hold up ordinary
 * requests. Each request task calls HttpClientUtils, then hands the result to an IRequestCallback
 * as an InputStream. POST string replies are wrapped in a byte stream, and null is passed when the
 * call fails. Callbacks therefore run on pool threads, not on the thread that queued the work.
 */
package com.zalrilio.smartmenu.network;

import com.zalrilio.smartmenu.network.bean.DownLoadItem;
import com.zalrilio.smartmenu.util.LogX;
import com.zalrilio.smartmenu.util.Util;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 管理线程池，其中业务线程数为3，文件下载可用线程数为3
 * 
 */
public class MyThreadPool {
	/**
	 * 业务工作线程上限
	 */
	private static final int MAX_WORK_THREADS = 3;

	private static final int MAX_DOWNLOAD_THREADS = 3;
	/**
	 * Pools from Executors.newFixedThreadPool queue extra tasks without bound, so a fourth
	 * concurrent request waits for a free thread.
	 */
	private static ExecutorService exec = Executors
			.newFixedThreadPool(MAX_WORK_THREADS);
	/**
	 * Used by asyncDownload; at most three downloads run at once.
	 */
	public static ExecutorService downloadExec = Executors.newFixedThreadPool(MAX_DOWNLOAD_THREADS);
	/**
	 * 发送GET方式的HTTP网络请求，参数拼接在url之后
	 * 
	 * @param urlString
	 *            请求url
	 * @param tem_params
	 *            接口参数
	 * @param callback
	 *            数据返回回调
	 * @throws MalformedURLException
	 */
	public static void processRequest(final String urlString,
			final Map<String, String> tem_params,
			final IRequestCallback<InputStream> callback)
			throws MalformedURLException {
		exec.execute(new Runnable() {
			@Override
			public void run() {
				String params = "";
				StringBuffer temp = new StringBuffer(urlString);
				String url = null;
				Map<String, String> tempMap = tem_params;
				if (tempMap == null) {
					tempMap = new HashMap<String, String>();
				}
				Set<Map.Entry<String, String>> set = tempMap.entrySet();
				Iterator<Map.Entry<String, String>> it = set.iterator();
				while (it.hasNext()) {
					Map.Entry<String, String> entry = it.next();
					String key = entry.getKey();
					String value = nullToString(entry.getValue());
					String item = "&" + key + "="
							+ URLEncoder.encode(value);
					params += item;
				}
				if (!params.equals("")) {
					// 去掉第一项的&，首项参数的正确连接符为？
					params = params.replaceFirst("&", "?");
					temp.append(params);

				}
				url = temp.toString();
				InputStream stream = null;
				try {
					// A non-200 status also arrives as null; the stream belongs to the connection
					// HttpClientUtils keeps, so the callback should read it before disConnect is
					// called.
					stream = HttpClientUtils.sendRequest(url);
					callback.onReceiveData(stream);
				} catch (ClientProtocolException e) {
					e.printStackTrace();
					callback.onReceiveData(null);
				} catch (Exception e) {
					e.printStackTrace();
					callback.onReceiveData(null);
				}
			}
		});
	}

	/**
	 * 发送Post方式的HTTP请求，带业务数据处理
	 * 
	 * @param url
	 * @param params
	 * @param callback
	 */
	public static void processJsonRequest(final String url,
			final Map<String, String> params,
			final IRequestCallback<InputStream> callback) {
		exec.submit(new Runnable() {
			@Override
			public void run() {
				try {
					// Parameters become one flat JSON object of strings with null values sent as
					// empty strings, e.g. {id=7, name=null} gives {"id":"7","name":""}.
					JSONObject jsonObj = new JSONObject();
					if (params != null) {
						Iterator<?> iterator = params.entrySet().iterator();
						while (iterator.hasNext()) {
							Map.Entry<String, String> entry = (Map.Entry<String, String>) iterator
									.next();
							String value = entry.getValue();
							String key = entry.getKey();
							if (null == value) {
								value = "";
							}
							jsonObj.put(key, value);
						}
					}

					String jsonStr = jsonObj.toString();
					LogX.d("TSM_MENU", "请求参数：" + jsonStr);
					LogX.i("TSM_MENU", "请求URL：" + url);
					String jdata = HttpClientUtils.postJson(url, jsonStr);
					// postJson gives null on a non-200 status, and getStringStream maps any reply
					// that Util.isEmpty reports as empty to a null stream.
					callback.onReceiveData(getStringStream(jdata));
				} catch (IOException e) {
					e.printStackTrace();
					callback.onReceiveData(null);
				} catch (JSONException e) {
					e.printStackTrace();
					callback.onReceiveData(null);
				} catch (Exception e) {
					e.printStackTrace();
					callback.onReceiveData(null);
				}
			}
		});
	}
	
	/**
	 * Sends a form POST with an empty body, so only the URL and the stored session cookie identify
	 * the request; any status other than 200 reaches the callback as null.
	 */
	public static void processRequest(final String url,
			final IRequestCallback<InputStream> callback) {
		exec.submit(new Runnable() {
			@Override
			public void run() {
				try {   
					StringBuilder sb = new StringBuilder();
					String jdata = HttpClientUtils.post(url, sb.toString());
					callback.onReceiveData(getStringStream(jdata));
				} catch (Exception e) {
					e.printStackTrace();
					callback.onReceiveData(null);

				}
			}
		});
	}

	/**
	 * Runs on the request pool, not downloadExec, and like the two-argument processRequest posts
	 * an empty body and delivers the reply string as a stream.
	 */
	public static void processRequestDownLoad(final String url,
			final IRequestCallback<InputStream> callback) {
		exec.submit(new Runnable() {
			@Override
			public void run() {
				try {   
					StringBuilder sb = new StringBuilder();
					String jdata = HttpClientUtils.post(url, sb.toString());
					callback.onReceiveData(getStringStream(jdata));
				} catch (Exception e) {
					e.printStackTrace();
					callback.onReceiveData(null);

				}
			}
		});
	}

	/**
	 * 将对象安全地转换为String类型，不为null
	 * 
	 * @param obj
	 * @return
	 */
	public static String nullToString(Object obj) {
		if (obj == null) {
			return "";
		}
		return obj.toString();
	}

	/**
	 * Queues HttpClientUtils.download on the download pool; every outcome arrives through
	 * downloadCallback.
	 */
	public static void asyncDownload(final DownLoadItem down_item,
			final IDownLoadCallback downloadCallback) {
		downloadExec.execute(new Runnable() {
			@Override
			public void run() {
				HttpClientUtils.download(down_item, downloadCallback);
			}
		});
	}

	/**
	 * 将字符串生成输入流返回
	 * 
	 * @param jdata
	 * @return
	 */
	public static InputStream getStringStream(String jdata) {
		if (Util.isEmpty(jdata)) {
			return null;
		} else {
			// getBytes encodes with the platform default charset.
			return new ByteArrayInputStream(jdata.getBytes());
		}
	}

}
