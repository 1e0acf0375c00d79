/*
 * Pairs a video player view on a menu page with the video file it should play and the player's
 * intended width and height. The adapter calls the player's setUp with this file each time the
 * page is shown, and the two sizes are stored here for other callers.
 */
package com.zalrilio.smartmenu.ui.adapter.test;

import com.zalrilio.xvideo.JCVideoPlayer;

public class PageVideoViewBean {
    /** 视频播放控件 **/
    private JCVideoPlayer jcVideoPlayer;
    /** 视频文件名 **/
    private String videoFile;
    /** 播放控件宽 **/
    private int width = 0;
    /** 播放控件高 **/
    private int height = 0;
    /**
     * Both sizes default to 0 but are always set here, so a caller passing 0 gets the same values
     * as the defaults.
     */
    public PageVideoViewBean(JCVideoPlayer jcVideoPlayer, String videoFile, int width, int height) {
        this.jcVideoPlayer = jcVideoPlayer;
        this.videoFile = videoFile;
        this.width = width;
        this.height = height;
    }
    public JCVideoPlayer getJcVideoPlayer() {
        return jcVideoPlayer;
    }
    public void setJcVideoPlayer(JCVideoPlayer jcVideoPlayer) {
        this.jcVideoPlayer = jcVideoPlayer;
    }
    public String getVideoFile() {
        return videoFile;
    }
    public void setVideoFile(String videoFile) {
        this.videoFile = videoFile;
    }
    public int getWidth() {
        return width;
    }
    public void setWidth(int width) {
        this.width = width;
    }
    public int getHeight() {
        return height;
    }
    public void setHeight(int height) {
        this.height = height;
    }
}
