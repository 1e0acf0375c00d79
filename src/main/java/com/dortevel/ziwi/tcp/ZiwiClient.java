/*
 * Static facade over one shared ZiwiCom; each method forwards to it, so all callers share one set
 * of addresses, channel, relay mode and last-exchange status flags.
 */
package com.dortevel.ziwi.tcp;

public final class ZiwiClient {
    private ZiwiClient() {
    }

    /**
     * Built when the class loads, so first use writes source 3, destination 0xF1 and channel 2 to
     * the radio and blocks until the channel is accepted.
     */
    private static ZiwiCom mZiwiCom = new ZiwiCom("003", "2", 2, false);

    public static void reset() {
        mZiwiCom.reset();
    }

    public static void setSrc(String src) {
        mZiwiCom.setSrc(src);
    }

    public static void setDst(String dst) {
        mZiwiCom.setDst(dst);
    }

    public static void setChannel(int channel) {
        mZiwiCom.setChannel(channel);
    }

    public static void setRelay(boolean isRelay) {
        mZiwiCom.setRelay(isRelay);
    }

    public static String sendData(String data) {
        return mZiwiCom.sendData(data);
    }

    public static boolean isFinished() {
        return mZiwiCom.isFinished();
    }

    public static boolean isConnectedTimeout() {
        return mZiwiCom.isConnectedTimeout();
    }

    public static boolean isReceDataTimeout() {
        return mZiwiCom.isReceDataTimeout();
    }

    public static boolean isSentSuccessful() {
        return mZiwiCom.isSentSuccessful();
    }
}
