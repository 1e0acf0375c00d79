/*
 * Starts the menu after device boot, once external storage is mounted. Unless the boot-start
 * setting reads "cancel", onReceive starts BootSDcardThread, which polls the storage state. When
 * storage is mounted, the thread posts START_MENU to myMessageHandler, whose statrMenu stops the
 * thread, sets isStart and opens LauncherActivity. isStart and bootThread are the state the two
 * threads share.
 */
package com.zalrilio.smartmenu.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;

import com.zalrilio.smartmenu.preference.advance.TaiuSettingsHelper;
import com.zalrilio.smartmenu.ui.LauncherActivity;

public class BootCompletedReceiver extends BroadcastReceiver {

    /**
     * Message code the polling thread sends once storage is mounted; handleMessage matches only
     * this code.
     */
    private static final int START_MENU = 100100; // 消息what

    private BootSDcardThread bootThread;
    private Context mContext;
    /**
     * Written by statrMenu and read by the polling thread's outer loop, which ends once it is
     * true.
     */
    private boolean isStart = false; // 是否已启动菜单

    /**
     * Built without a Looper argument, so it is tied to the thread that constructs the receiver;
     * statrMenu runs there, not on the polling thread.
     */
    private Handler myMessageHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            int what = msg.what;
            switch (what) {
                case START_MENU:
                    statrMenu();
                    break;
            }
        }
    };

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) { // 启动完成监听
            mContext = context;

            final String checkStart = TaiuSettingsHelper.getBootStart(context); // 检测是否禁用了开机启动
            // The literal is compared first, so a null setting also counts as enabled and polling
            // starts.
            if (!"cancel".equals(checkStart)) {
                bootThread = new BootSDcardThread();
                bootThread.start();
            }
        }
    }

    /**
     * 启动菜谱
     */
    private void statrMenu() {

        //停止检测线程
        if (bootThread != null) {
            bootThread.interrupt();
            bootThread = null;
        }

        isStart = true;

        Intent intent = new Intent(mContext, LauncherActivity.class);
        // A receiver's Context is not an Activity, so the new-task flag is required to start one
        // from it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    /**
     * Function :检测SDCARD是否挂载线程
     * 每5S检测一次是否已挂载
     *
     */
    class BootSDcardThread extends Thread {

        @Override
        public void run() {
            // The inner loop checks up to 10 times, 5 s apart, and the outer loop restarts it
            // while isStart is false, so polling goes on until storage is mounted. If storage is
            // mounted by the third check, the message goes out after about 10 s. An interrupt
            // during sleep is only printed, and polling carries on.
            while (!isStart) {
                for (int index = 0; index < 10; index++) {
                    String state = Environment.getExternalStorageState();
                    if (state.equals(Environment.MEDIA_MOUNTED)) {
                        myMessageHandler.sendEmptyMessage(START_MENU);
                        return;
                    } else {
                        try {
                            sleep(5000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

        }

    }

}
