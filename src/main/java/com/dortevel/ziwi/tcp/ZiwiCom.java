/*
 * Turns the callback-driven ZiwiTcp into a blocking call: sendData clears the status flags, hands
 * the data to ZiwiTcp and waits on this object until an I433Result callback calls setFinished.
 * Setters parse strings into one-byte addresses and push them to both ZiwiHardware and the current
 * ZiwiTcp. The constructor creates ZiwiTcp before calling setRelay, which uses it without a null
 * check.
 */
package com.dortevel.ziwi.tcp;

import com.dortevel.ziwi.util.LogUtils;

public final class ZiwiCom implements I433Result {
    private final static String TAG = "ZiwiClient";
    private ZiwiTcp mZiwiTcp;
    private Byte mDst, mSrc;
    private int mChannel;
    private boolean bRelay;
    private boolean bConnectedTimeout = false;
    private boolean bSentSuccessful = false;
    private boolean bReceDataTimeout = false;
    private boolean bFinished = false;
    private String mResponse = "";

    public ZiwiCom(String src, String dst, int channel, boolean isRelay) {
        mChannel = channel;
        bRelay = isRelay;
        // The cast keeps the low 8 bits, so "003" becomes 3 and "300" wraps to 44.
        mSrc = (byte) parseInt(src);
        mDst = (byte) getAp(dst);

        ZiwiHardware.setDst(mDst, false);
        ZiwiHardware.setSrc(mSrc, false);

        mZiwiTcp = new ZiwiTcp(mSrc, mDst, 50, (byte) 1, this);
        mZiwiTcp.setOverTime(5);
        mZiwiTcp.setDesroyHandle(false);
        setRelay(bRelay);
        setChannel(mChannel);
    }

    /**
     * Returns 0 for null, for any non-digit character including a sign, for the empty string
     * (Integer.parseInt throws on it) and for values beyond int range.
     */
    public int parseInt(String nume) {
        int num = 0;
        if (nume == null) {
            return num;
        }
        if (!nume.matches("[0-9]*")) {
            return num;
        }
        try {
            num = Integer.parseInt(nume);
        } catch (NumberFormatException e) {
            num = 0;
        }
        return num;
    }

    // AP numbers 1..7 map to addresses 0xF0..0xF6, anything else above 0 to 0xF7
    private int getAp(String nume) {
        int num = parseInt(nume);
        if (num == 0) {
            return 0;
        } else if (num > 0 && num < 8) {
            // For example "2" gives 0xF0 + 2 - 1 = 0xF1.
            return (num + 0xF0) - 1;
        } else {
            return 0xF7;
        }
    }

    public void reset() {
        // The new instance gets only the addresses and the fixed arguments; its expand mode is
        // applied only through setRelay.
        mZiwiTcp = new ZiwiTcp(mSrc, mDst, 50, (byte) 1, this);
    }

    public void destroy() {
        mZiwiTcp.destroySelf();
    }

    public void setSrc(String mac) {
        mSrc = (byte) parseInt(mac);
        ZiwiHardware.setSrc(mSrc, false);
        if (mZiwiTcp != null) {
            mZiwiTcp.setSrc(mSrc);
        }
    }

    public void setDst(String num) {
        mDst = (byte) getAp(num);
        ZiwiHardware.setDst(mDst, false);
        if (mZiwiTcp != null) {
            mZiwiTcp.setDst(mDst);
        }
    }

    public void setChannel(int channel) {
        mChannel = channel;

        // retry until the module accepts the channel
        boolean rs = false;
        // Spins without delay or limit until the saved channel write reports success.
        while ((rs = ZiwiHardware.set433Chanel(mChannel, true)) == false) {
        }

        ZiwiHardware.commit();
    }

    public void setRelay(boolean isRelay) {
        bRelay = isRelay;
        if (bRelay) {
            mZiwiTcp.setUseExpand(2);
        } else {
            mZiwiTcp.setUseExpand(1);
        }
    }

    public String sendData(String data) {
        synchronized (this) {
            mZiwiTcp.setOverTime(5);

            // These are reset before the data goes to ZiwiTcp, so a callback that arrives early
            // on another thread is not overwritten.
            bReceDataTimeout = false;
            bSentSuccessful = false;
            bConnectedTimeout = false;
            bFinished = false;
            mResponse = "";
            // Runs while this thread holds the monitor, so a callback thread that reaches
            // setFinished blocks until this thread enters wait.
            mZiwiTcp.sendData(data);
            // Because the flag is rechecked after each wake, a 30-second timeout or an interrupt,
            // which is only printed, just leads to another wait.
            while (!bFinished) {
                try {
                    wait(1000 * 30);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return mResponse;
        }
    }

    private void setFinished() {
        synchronized (this) {
            bFinished = true;
            notify();
        }
    }

    public boolean isFinished() {
        synchronized (this) {
            return bFinished;
        }
    }

    public boolean isConnectedTimeout() {
        return bConnectedTimeout;
    }

    public boolean isReceDataTimeout() {
        return bReceDataTimeout;
    }

    public boolean isSentSuccessful() {
        return bSentSuccessful;
    }

    @Override
    public void timeout(int timeoutType) {
        // CONN_TIMEOUT sets the connection flag, DISCONN_TIMEOUT only logs, and any other code,
        // including SEND_DATA_TIMEOUT, sets the receive flag; every case ends the wait.
        switch (timeoutType) {
            case CONN_TIMEOUT:
                bConnectedTimeout = true;

                LogUtils.d("网络连接超时！");
                break;
            case DISCONN_TIMEOUT:
                LogUtils.d("断开网络连接超时！");
                break;
            default:
                bReceDataTimeout = true;

                LogUtils.d("接收数据超时！");
                break;
        }
        setFinished();
    }

    @Override
    public void sendSuccess(String data) {
        mResponse = data;
        setFinished();
    }

    @Override
    public void sendSuccess() {
        // Leaves the wait running; a reply or a failure callback must still end the exchange.
        bSentSuccessful = true;
    }

    @Override
    public void receiveError() {
        // Ends the wait with an empty response and no failure flag, as sendSuc2recErr and error
        // also do.
        setFinished();
    }

    @Override
    public void sendSuc2recErr() {
        setFinished();
    }

    @Override
    public void error(int errorType, String msg) {
        setFinished();
    }

    @Override
    public void connSuccess() {
    }

    @Override
    public void disConnSuccess() {

    }
}
