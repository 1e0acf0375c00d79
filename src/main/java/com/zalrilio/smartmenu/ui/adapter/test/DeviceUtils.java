/*
 * Computes static scale factors that map a layout sized for a server-side reference screen
 * (768x1024 unless init is given other sizes) onto the current display. init must run before
 * mRatioOfWidth and mRatioOfHeight are read, because until then both hold 0.
 */
package com.zalrilio.smartmenu.ui.adapter.test;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class DeviceUtils {
    private static int SERVER_WIDTH = 768;//服务端默认值中屏幕宽度
    private static int SERVER_HEIGHT = 1024;//服务端默认值中屏幕高度

    public static double mRatioOfWidth;
    public static double mRatioOfHeight;

    public static void init(int serverWidth, int serverHeight, Context context) {
        // Both sizes must be non-zero to replace the reference pair; a zero in either keeps the
        // pair from the previous call or the defaults.
        if (serverWidth != 0 && serverHeight != 0) {
            SERVER_WIDTH = serverWidth;
            SERVER_HEIGHT = serverHeight;
        }
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        // Width takes the shorter side and height the longer, so the ratios are the same in
        // portrait and landscape; a 1920x1080 display gives width 1080 and height 1920.
        int width = outMetrics.widthPixels < outMetrics.heightPixels ? outMetrics.widthPixels : outMetrics.heightPixels;
        int height = outMetrics.widthPixels < outMetrics.heightPixels ? outMetrics.heightPixels : outMetrics.widthPixels;

        // With the defaults and that display, the width ratio is 1080/768 ≈ 1.406 and the height
        // ratio is 1920/1024 = 1.875.
        mRatioOfWidth = (float) width / SERVER_WIDTH;
        mRatioOfHeight = (float) height / SERVER_HEIGHT;
    }

}
