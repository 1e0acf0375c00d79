/*
 * Posts a command request through PosAPIThreadPool, parses the reply into RT, ERR and SSID fields,
 * and reports to the Handler. The Handler gets 500 with a PosapiBean when RT is "1", 400
 * otherwise, and the network-error code when no body arrives. The parsed values live in instance
 * fields, so a reused object keeps values from an earlier reply for any tag the new reply lacks.
 */
package com.zalrilio.smartmenu.posapi;

import android.os.Handler;
import android.os.Message;

import com.zalrilio.smartmenu.posapi.dao.PosapiBean;
import com.zalrilio.smartmenu.udp.UDPUtil;
import com.zalrilio.smartmenu.util.LogX;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public class AskCMDRequest extends POSRequest {
    private String rt;// 狀態代碼判斷是否成功
    private String info;
    private String err;
    private String ssid;

    public AskCMDRequest(Handler mHandler, String url) {
        super(mHandler);
        this.url = url;
    }

    @Override
    public void onReceiveData(InputStream is) {
        // Runs on a PosAPIThreadPool worker thread. A null stream means an IOException or an empty
        // body; only 404 is sent then, never 400 or 500.
        if (is == null) {
            // Sends ConstantCode.NETWORK_ERROR_ID and returns, so no 400 or 500 message follows.
            super.noticeNetworkError();
            return;
        }
        PosapiBean pb = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len = 0;
            while ((len = is.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }
            byte[] result = baos.toByteArray();
            String message = new String(result, "UTF-8");
            // 欄位以 0x03 分隔，每段前有 0x02
            String fieldSeparator=UDPUtil.decode("03");
            if(!("".equals(message))) {
                String[] str  = message.split(fieldSeparator);
                for (int i = 0; i < str.length; i++) {
                    String infos = str[i].replace(UDPUtil.decode("02"),"").trim();
                    // Each substring drops the tag plus one following character, so a field "RTx1"
                    // gives rt "1". A field shorter than that throws; the catch below logs it, and
                    // pb stays null because it is only built after the loop.
                    if(infos.startsWith("RT")) {
                        rt = infos.substring(3);
                    }else if (infos.startsWith("ERR")) {
                        err = infos.substring(4);
                    }else if (infos.startsWith("SSID")) {
                        ssid = infos.substring(5);
                    }
                }
                pb = new PosapiBean();
                pb.setRt(rt);
                pb.setErr(err);
                pb.setSsid(ssid);
            }
            LogX.v("TSM_MENU", "DATA-->" + message);
            LogX.v("TSM_MENU", "DATA-->" + message.getBytes().length);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Message msg = mHandler.obtainMessage();
        // Any rt other than "1" gives 400, including null after a failed parse, and obj may then
        // be null.
        if (rt != null && "1".equals(rt)) {
            msg.what = 500;
            msg.obj = pb;
        } else  {
            msg.what = 400;
            msg.obj = pb;
        }
        mHandler.sendMessage(msg);
    }
}
