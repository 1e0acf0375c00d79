/*
 * Posts a request-read call through PosAPIThreadPool and parses the reply's RT, ERR, SSID, TB,
 * INO, NUMS, AMTALL, AMTPAY, BILLDATA, PRNDATA and INFO fields into a PosapiBean. The Handler gets
 * 501 with the bean when RT is "1", 401 for any other non-empty RT, and a message with no code set
 * when RT is missing. Parsed values are instance fields, so a reused object keeps earlier values
 * for tags absent from a new reply.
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

public class ReadREQRequest extends POSRequest {
    private String rt;// 狀態代碼判斷是否成功
    private String info;
    private String err;
    private String ssid;
    private String tb;// 桌號
    private String ino;// 訂單編號
    private String nums;// 總數
    private String amtall;// 全部金額
    private String amtpay; //已經付多少錢
    private String billdata;// 要計算時的儲存字串
    private String prndata; //文字格式內容
    public ReadREQRequest(Handler mHandler, String url) {
        super(mHandler);
        this.url = url;
    }

    @Override
    public void onReceiveData(InputStream is) {
        // A null stream, from an IOException or an empty body, ends here with no Handler message
        // at all.
        if (is == null) {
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
               // Text before the first marker is dropped. If there is no marker, indexOf gives -1
               // and Math.max keeps the whole message from index 0.
               int start= message.indexOf(UDPUtil.decode("02"));
               String body =message.substring(Math.max(start, 0));
                String[] str = body.split(fieldSeparator);

                for (int i = 0; i < str.length; i++) {
                    String infos = str[i].replace(UDPUtil.decode("02"),"").trim();
                    // Each substring drops the tag and one following character, so "AMTALLx250"
                    // becomes "250". Tags are matched by prefix in this order, and INO and INFO
                    // differ at their third letter, so neither shadows the other.
                    if(infos.startsWith("RT")) {
                     rt = infos.substring(3);
                    }else if (infos.startsWith("ERR")) {
                        err = infos.substring(4);
                    }else if (infos.startsWith("SSID")) {
                        ssid = infos.substring(5);
                    }else if (infos.startsWith("TB")) {
                        tb = infos.substring(3);
                    }else if (infos.startsWith("INO")) {
                        ino = infos.substring(4);
                    }else if (infos.startsWith("NUMS")) {
                        nums = infos.substring(5);
                    }else if (infos.startsWith("AMTALL")) {
                        amtall = infos.substring(7);
                    }else if (infos.startsWith("AMTPAY")) {
                        amtpay = infos.substring(7);
                    }else if (infos.startsWith("BILLDATA")) {
                        billdata = infos.substring(9);
                    }else if (infos.startsWith("PRNDATA")) {
                        prndata = infos.substring(8);
                    }else if (infos.startsWith("INFO")) {
                        info = infos.substring(5);
                    }
                    // The bean is rebuilt after every field, so after the loop it holds all values
                    // parsed. If a short field throws, pb keeps the fields parsed before it.
                    pb = new PosapiBean();
                    pb.setRt(rt);
                    pb.setErr(err);
                    pb.setSsid(ssid);
                    pb.setTb(tb);
                    pb.setAmtall(amtall);
                    pb.setAmtpay(amtpay);
                    pb.setBilldata(billdata);
                    pb.setInfo(info);
                    pb.setIno(ino);
                    pb.setNums(nums);
                    pb.setPrndata(prndata);

                }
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
        // With RT missing, the message from obtainMessage keeps what 0 and a null obj, yet it is
        // still sent below.
        if (rt == null || "".equals(rt)) {
            LogX.e("TSM_MENU", "ReadREQRequest--> No Response. continue!");
        } else if ("1".equals(rt)) {
            msg.what = 501;
            msg.obj = pb;
        } else  {
            msg.what = 401;
            msg.obj = pb;
        }
        mHandler.sendMessage(msg);

    }

}
