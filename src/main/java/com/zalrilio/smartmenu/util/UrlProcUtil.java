/*
 * Builds HTTP addresses for files on the configured server, reading the host, the port and a CPID
 * value from MenuSettingsHelper on every call. File names in a fixed list are sent to a folder
 * specific to that CPID when it parses to a positive number. All other files go to a shared
 * folder.
 */
package com.zalrilio.smartmenu.util;

import android.content.Context;

import com.zalrilio.smartmenu.preference.MenuSettingsHelper;

import java.util.ArrayList;
import java.util.List;

public class UrlProcUtil {
    /**
     * Created lazily by getInstance on first use and reused after that.
     */
    private static UrlProcUtil mUrlProcUtil = null;
    private List<String> mFilterUrls = new ArrayList<>();

    private UrlProcUtil(){
        mFilterUrls.add("tsm_bclass.xml");
        mFilterUrls.add("tsm_class.xml");
        mFilterUrls.add("tsm_cata.xml");
        mFilterUrls.add("tsm_stddetail.xml");
        mFilterUrls.add("tsm_stddmn_class.xml");
        mFilterUrls.add("tsm_cataadd.xml");
        mFilterUrls.add("tsm_cataprom.xml");
        mFilterUrls.add("tsm_dept.xml");
        mFilterUrls.add("tsm_table.xml");
    }

    public static UrlProcUtil getInstance(){
        if (mUrlProcUtil == null){
            mUrlProcUtil = new UrlProcUtil();
        }
        return mUrlProcUtil;
    }


    public String getUrl(Context context,String fileName){
        String cpid = MenuSettingsHelper.getCPIDSP(context);
        String mAPIURL = "http://" + MenuSettingsHelper.getServerUrl(context)+":"+ MenuSettingsHelper.getServerPort(context);
        int cpid_i = DataUtils.parserInt(cpid);
        if (cpid_i  > 0 && mFilterUrls != null && mFilterUrls.contains(fileName)){
            mAPIURL += "/tsm/cp_"+cpid_i+"/"+fileName;
        }else {
            mAPIURL += "/tsm/pubxml/"+fileName;
        }
        return mAPIURL;
    }

    public String getUrl(Context context,String fileName,String path){
        String cpid = MenuSettingsHelper.getCPIDSP(context);
        String mAPIURL = "http://" + MenuSettingsHelper.getServerUrl(context)+":"+ MenuSettingsHelper.getServerPort(context);
        int cpid_i = DataUtils.parserInt(cpid);
        if (cpid_i  > 0 && mFilterUrls != null && mFilterUrls.contains(fileName)){
            mAPIURL += "/tsm/cp_"+cpid_i+"/"+fileName;
        }else {
            // The path is joined exactly as given, so it must begin and end with a slash to
            // produce a well-formed address.
            mAPIURL += path+fileName;
        }
        return mAPIURL;
    }
}
