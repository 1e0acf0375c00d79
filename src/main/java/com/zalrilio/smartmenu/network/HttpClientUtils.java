/*
 * Performs the HTTP traffic of the menu client: GET requests that hand back the raw response
 * stream, form and JSON POSTs that return the body as one string, and file downloads that stream
 * to disk with progress callbacks. The GET path keeps its last connection in a static field so
 * disConnect can close it later. The form POST path stores the first Set-Cookie value in another
 * static field and sends it back as the Cookie header on each later form POST. Downloads poll
 * ConstantCode.isGoOnLoading between chunks and report through IDownLoadCallback. All members are
 * static, and MyThreadPool calls them from its pool threads.
 */
package com.zalrilio.smartmenu.network;

import com.zalrilio.smartmenu.constant.ConstantCode;
import com.zalrilio.smartmenu.network.bean.DownLoadItem;
import com.zalrilio.smartmenu.util.DataUtils;
import com.zalrilio.smartmenu.util.LogX;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * HTTP网络访问工具类
 * 
 */
public class HttpClientUtils {
	/**
	 * Last connection opened by either sendRequest overload; its stream is handed to the caller,
	 * so disConnect is the way to close it.
	 */
	private static HttpURLConnection conn;
	/**
	 * Whole first Set-Cookie header value from the last successful post, sent unchanged as the
	 * Cookie header by getHttpconnect; null until a response sets one.
	 */
	private static String JSESSIONID;

	/**
	 * Wraps both maps as nested objects, e.g. header {v=1} and data {id=7} give
	 * {"header":{"v":"1"},"data":{"id":"7"}}, though key order may differ.
	 */
	public static String buildRequestJson(Map<String, String> header,
			Map<String, String> data) throws JSONException {
		JSONObject jHeader = new JSONObject(header);
		JSONObject jData = new JSONObject(data);
		JSONObject jdata = new JSONObject();
		jdata.put("header", jHeader);
		jdata.put("data", jData);
		return jdata.toString();
	}

	/**
	 * 发送GET方式的HTTP网络请求，返回服务器结果输入流
	 * 
	 * @param url
	 *            应用接口url
	 * @param jsonRequest
	 *            未使用
	 */
	public static InputStream sendRequest(String url, String jsonRequest)
			throws IOException {
		URL httpUrl = new URL(url);
		LogX.i("TSM_MENU", "url: " + httpUrl);
		conn = (HttpURLConnection) httpUrl.openConnection();
		conn.setRequestMethod("GET");
		conn.setConnectTimeout(20000);
		conn.setReadTimeout(20000);
		// Any status other than 200 yields null rather than an exception, and the stream stays
		// open until it is read and closed or disConnect is called.
		if (conn.getResponseCode() == 200) {
			return conn.getInputStream();
		}
		return null;
	}

	/**
	 * 发送GET方式的HTTP网络请求，返回服务器结果输入流
	 * 
	 * @param url
	 *            应用接口url
	 */
	public static InputStream sendRequest(String url) throws IOException {
		URL httpUrl = new URL(url);
		LogX.i("TSM_MENU", "url: " + httpUrl);
		conn = (HttpURLConnection) httpUrl.openConnection();
		conn.setRequestMethod("GET");
		// Same as the two-argument overload but with 30-second connect and read timeouts instead
		// of 20.
		conn.setConnectTimeout(30000);
		conn.setReadTimeout(30000);
		if (conn.getResponseCode() == 200) {
			return conn.getInputStream();
		}
		return null;
	}

	/**
	 * 强制关闭HTTP连接
	 */
	public static void disConnect() {
		if (conn != null) {
			conn.disconnect();
			// Clearing the field makes repeated calls do nothing.
			conn = null;
		}
	}

	/**
	 * Opens a form-encoded POST, attaches the stored session cookie and writes the body before
	 * returning; only the 20-second connect timeout is set, no read timeout.
	 */
	private static HttpURLConnection getHttpconnect(String httpurl,
			String urlParameters) throws IOException {
		URL url = new URL(httpurl);
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		// 设置连接超时
		connection.setConnectTimeout(20000);
		// 设置该连接是可以输出的
		connection.setDoOutput(true);
		// 设置可输入
		connection.setDoInput(true);
		// post方式不能使用缓存
		connection.setUseCaches(false);
		// 允许自动重定向
		connection.setInstanceFollowRedirects(true);
		// 设置请求方式为post
		connection.setRequestMethod("POST");
		// 配置本次连接的Content-type，配置为application/x-www-form-urlencoded的
		connection.setRequestProperty("Charset", "UTF-8");
		connection.setRequestProperty("Content-Type",
				"application/x-www-form-urlencoded");
		if (JSESSIONID != null) {
			connection.setRequestProperty("Cookie", JSESSIONID);
		}
		// 连接，从postUrl.openConnection()至此的配置必须要在connect之前完成，
		connection.connect();
		// DataOutputStream.writeBytes keeps only the low eight bits of each char, so urlParameters
		// is expected to be ASCII, such as already URL-encoded form text.
		DataOutputStream ds = new DataOutputStream(
				connection.getOutputStream());
		// 将要上传的内容写入流中
		ds.writeBytes(urlParameters);
		// 刷新、关闭
		ds.flush();
		// Closing the output stream finishes the request body; the getResponseCode call in post
		// then waits for the reply.
		ds.close();

		return connection;
	}

	public static String post(String httpurl, String urlParameters)
			throws IOException {
		HttpURLConnection connection = getHttpconnect(httpurl, urlParameters);
		if (connection == null) {
			throw new ConnectException("连接服务器失败");
		}

		// getResponseCode blocks until the server answers; anything but 200 disconnects and
		// surfaces as a ConnectException carrying the code.
		int responseCode = connection.getResponseCode();
		if (responseCode != HttpURLConnection.HTTP_OK) {
			connection.disconnect();
			throw new ConnectException("服务器返回码："
					+ responseCode);
		}

		// Only the first Set-Cookie value is kept, whole, and it replaces the previous one; a
		// response without the header leaves the stored cookie as it was.
		List<String> headerJSESSIONID = connection.getHeaderFields().get(
				"Set-Cookie");
		if (headerJSESSIONID != null && !headerJSESSIONID.isEmpty()) {
			JSESSIONID = headerJSESSIONID.get(0);
		}
		InputStream inputStream = connection.getInputStream();
		StringBuffer sb = new StringBuffer();
		// InputStreamReader decodes with the platform default charset here.
		BufferedReader reader = new BufferedReader(new InputStreamReader(
				inputStream));
		try {
			String line = null;
			// readLine drops line terminators, so a body of "a\nb" comes back as "ab".
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
			LogX.d("TSM_MENU", "请求返回内容:" + sb.toString());
		} finally {
			reader.close();
			if (inputStream != null) {
				inputStream.close();
			}
			// 断开连接
			connection.disconnect();
		}
		return sb.toString();
	}

	public static String postJson(String jsonurl, String jParam)
			throws IOException {
		StringBuffer sb = new StringBuffer();
		// A new client per call; the finally block shuts its connection manager down whether the
		// request succeeds, throws or returns null.
		HttpClient client = new DefaultHttpClient();
		try {
			HttpPost httpPost = new HttpPost(jsonurl);
			StringEntity s = new StringEntity(jParam);
			httpPost.setEntity(s);

			HttpResponse resopnse = client.execute(httpPost);
			// Non-200 responses return null without reading the body, while transport failures
			// throw IOException to the caller.
			if (resopnse.getStatusLine().getStatusCode() == 200) {
				HttpEntity entity = resopnse.getEntity();
				BufferedReader reader = new BufferedReader(new InputStreamReader(
						entity.getContent()));
				try {
					String line = null;
					// Lines are joined without separators, as in post.
					while ((line = reader.readLine()) != null) {
						sb.append(line);
					}
				} finally {
					reader.close();
				}
				return sb.toString();
			} else {
				return null;
			}
		} finally {
			client.getConnectionManager().shutdown();
		}
	}

	/**
	 * 文件下载方法
	 * @param down_item 封装的文件信息对象
	 * @param downloadCallback 文件下载回调接口
	 */
	public static void download(DownLoadItem down_item,
			IDownLoadCallback downloadCallback) {
		// When the flag is already cleared nothing happens and no callback fires.
		if (ConstantCode.isGoOnLoading) {    // 判断是否有必要继续下载下一个文件了
			InputStream inputStream = null;
			HttpEntity entity;
			HttpGet httpGet = null;
			FileOutputStream outputStream = null;
			File file = null;
			DefaultHttpClient client = new DefaultHttpClient();
			// Connect and socket timeouts of 20 seconds, set through the client parameters by
			// name.
			client.getParams().setParameter("http.connection.timeout", 20000);
			client.getParams().setParameter("http.socket.timeout", 20000);
			try {
				LogX.i("TSM_MENU", "downloadUrl:" +down_item.getUrl());
				httpGet = new HttpGet(down_item.getUrl());
				HttpResponse response = client.execute(httpGet);
				entity = response.getEntity();
				Header[] headers = response.getHeaders("Content-Length");// 获取下载文件大小
				// Stays 0 when the server sends no Content-Length, which turns off the progress
				// reports below.
				int totallength = 0;
				if(headers.length>0){
					totallength = DataUtils.parserInt(headers[0].getValue());
				}
				// The item's name is used as the full output path after trimming; FileOutputStream
				// truncates any existing file there.
				String filePath = down_item.getName().trim();
				LogX.i("TSM_MENU", "filePath:" + filePath);
				file = new File(filePath);
				 
				// 创建字节流
				outputStream = new FileOutputStream(file);
				// No callback is made when the response carries no entity.
				if (entity != null) {
					LogX.i("TSM_MENU", "开始下载文件!");
					inputStream = entity.getContent();
					BufferedInputStream bis = new BufferedInputStream(
							inputStream);
					try {
						byte[] buf = new byte[1024 * 10];
						int len;
						double readDataSize = 0D;
						int loopTimes = 0;
						// Reads up to 10 KiB per pass and checks the flag before each write, so
						// clearing it stops the download within one chunk.
						while ((len = bis.read(buf)) != -1) {
							if (!ConstantCode.isGoOnLoading) {
								LogX.i("TSM_MENU", "文件下载被中断!");
								downloadCallback.onInterrupted();
								// Aborting drops the connection; the return still runs the finally
								// blocks that close the streams and shut the client down.
								httpGet.abort();
								return;
							}
							// 程序正在下载过程中时将数据写入输出流
							outputStream.write(buf, 0, len);
							readDataSize += len;
							// Progress goes out every 50 reads, e.g. 512000 bytes read of a
							// 1024000-byte total gives (int)(0.5 * 100) = 50; the double sum keeps
							// the division from truncating to 0.
							if (++loopTimes >= 50 && totallength > 0) {
								loopTimes = 0;
								int p = (int) (readDataSize / totallength * 100D);
								downloadCallback.onDownloading(p);
							}
						}

						outputStream.flush();
						LogX.i("TSM_MENU", "文件下载完成!");
						downloadCallback.onFinishDownload(down_item);
					} catch (Exception e) {
						e.printStackTrace();
						downloadCallback.onFinishDownload(null);
						file.delete();
					} finally {
						outputStream.close();
						bis.close();
					}
				}
			} catch (Exception e) {
				LogX.i("TSM_MENU", "文件下载异常!");
				e.printStackTrace();
				downloadCallback.onFinishDownload(null);
				if (file != null) {
					file.delete();
				}
			} finally {
				if (outputStream != null) {
					try {
						outputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				client.getConnectionManager().shutdown();
			}
		}
	}
}
