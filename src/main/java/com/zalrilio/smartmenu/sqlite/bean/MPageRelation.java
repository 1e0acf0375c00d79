/*
 * Carries four String values, i_mid, i_mpage, i_index and c_id, through plain getters and setters
 * that store whatever they are given, null included.
 */
package com.zalrilio.smartmenu.sqlite.bean;

/**
 * These four fields together with MPageBean's eight make up PageInfoBean's ten; i_mid and i_mpage
 * are the two they share.
 */
public class MPageRelation {
    private String i_mid;
    private String i_mpage;
    private String i_index;
    private String c_id;

    public String getI_mid() {
        return i_mid;
    }

    public void setI_mid(String i_mid) {
        this.i_mid = i_mid;
    }

    public String getI_mpage() {
        return i_mpage;
    }

    public void setI_mpage(String i_mpage) {
        this.i_mpage = i_mpage;
    }

    public String getI_index() {
        return i_index;
    }

    public void setI_index(String i_index) {
        this.i_index = i_index;
    }

    public String getC_id() {
        return c_id;
    }

    public void setC_id(String c_id) {
        this.c_id = c_id;
    }
}
