/*
 * Static HTTP helpers for the POS API: a JSON request builder, GET calls that return the response
 * stream, and a form POST that returns the body as text. State is shared by all callers. The last
 * GET connection is kept in conn for disConnect. The first Set-Cookie value from a successful POST
 * is replayed as the Cookie header on every later POST.
 */
package com.zalrilio.smartmenu.posapi;

import com.zalrilio.smartmenu.util.LogX;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PosAPIClientUtils {

    private static HttpURLConnection conn = null;
    private static String JSESSIONID;

    /**
     * 創建Json格式請求字符串
     *
     * @param heaerMap
     * @param dataNode
     * @return
     * @throws JSONException
     */
    public static String buildRequestJson(Map<String, String> heaerMap,
                                          Map<String, String> dataNode) throws JSONException {
        // Nests the two maps as {"header":{...},"data":{...}}, so header {a=1} and data {b=2} give
        // {"header":{"a":"1"},"data":{"b":"2"}}.
        JSONObject jsonHeadr = new JSONObject(heaerMap);
        JSONObject jsonData = new JSONObject(dataNode);
        JSONObject json = new JSONObject();
        json.put("header", jsonHeadr);
        json.put("data", jsonData);
        return json.toString();
    }

    public static InputStream sendRequest(String url, String requestJsonStr)
            throws IOException {
        URL urlPosAPI = new URL(url);
        LogX.i("TSM_MENU", "url: " + urlPosAPI);
        // GET with 20-second connect and read timeouts. The connection is stored in conn for
        // disConnect, and a later call replaces it. Only a 200 response returns the body stream;
        // any other code returns null.
        conn = (HttpURLConnection) urlPosAPI.openConnection();
        conn.setRequestMethod("GET");
        conn.setConnectTimeout(20 * 1000);
        conn.setReadTimeout(20 * 1000);
        int responseCode = conn.getResponseCode();
        return responseCode == 200 ? conn.getInputStream() : null;
    }

    public static InputStream sendRequest(String url) throws IOException {
        URL urlPosAPI = new URL(url);
        LogX.i("TSM_MENU", "url: " + urlPosAPI);
        // Same GET as the two-argument overload.
        conn = (HttpURLConnection) urlPosAPI.openConnection();
        conn.setRequestMethod("GET");
        conn.setConnectTimeout(20 * 1000);
        conn.setReadTimeout(20 * 1000);
        int responseCode = conn.getResponseCode();
        return responseCode == 200 ? conn.getInputStream() : null;
    }

    public static void disConnect() {
        // Releases the last stored GET connection and clears it, so a second call does nothing.
        if (conn != null) {
            conn.disconnect();
            conn = null;
        }
    }

    /**
     * @param httpurl   地址
     * @param parameter 参数 param1=value1&param2=value2
     * @return 已送出参数的连接
     */
    private static HttpURLConnection getHttpconnect(String httpurl, String parameter) throws IOException {

        URL url = new URL(httpurl);

        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(20 * 1000);
        connection.setDoOutput(true);
        connection.setDoInput(true);
        connection.setUseCaches(false);
        connection.setInstanceFollowRedirects(true);

        connection.setRequestMethod("POST");

        connection.setRequestProperty("Charset", "UTF-8");
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        connection.setRequestProperty("Accept-Charset", "utf-8");

        // JSESSIONID holds the raw first Set-Cookie header from the last successful post and is
        // sent back unchanged.
        if (JSESSIONID != null) {
            connection.setRequestProperty("Cookie", JSESSIONID);
        }
        connection.connect();

        DataOutputStream dos = new DataOutputStream(connection.getOutputStream());
        // getBytes() uses the platform default charset, and the output stream is closed before the
        // caller reads the response.
        dos.write(parameter.getBytes());
        dos.flush();
        dos.close();

        return connection;
    }


    public static String post(String httpurl, String param) throws IOException {
        HttpURLConnection connection = getHttpconnect(httpurl, param);

        if (connection == null) throw new ConnectException("连接服务器失败");
        try {
            // ConnectException is an IOException, so PosAPIThreadPool turns a non-200 reply into a
            // null callback.
            if (connection.getResponseCode() != 200)
                throw new ConnectException("服务器返回码：" + connection.getResponseCode());

            List<String> b = connection.getHeaderFields().get("Set-Cookie");
            if (b != null && !b.isEmpty()) {
                JSESSIONID = b.get(0);
            }

            InputStream in = connection.getInputStream();
            //获取响应
            StringBuffer content = new StringBuffer();
            // Each line is rejoined with "\r\n", so even a one-line body ends with it. An empty
            // body gives "", which getStringStream turns into null.
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            try {
                String temp = null;
                while ((temp = reader.readLine()) != null) {
                    content.append(temp).append("\r\n");
                }
                LogX.d("TSM_MENU", "请求返回内容:" + content.toString());
            } finally {
                reader.close();
                if (in != null) {
                    in.close();
                }
            }

            return content.toString();
        } finally {
            // Runs on every path, including the thrown non-200 case.
            connection.disconnect();
        }
    }

}
