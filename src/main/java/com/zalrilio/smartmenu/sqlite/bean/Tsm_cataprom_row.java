/*
 * Keeps three private String values, c_id, i_hot and c_comment, reachable only through getters and
 * setters that store their argument unchanged. i_hot is text, so callers parse it themselves if
 * they need a number.
 */
package com.zalrilio.smartmenu.sqlite.bean;

public class Tsm_cataprom_row {
    private String c_id;
    private String i_hot;
    private String c_comment;



    public String getC_id() {
        return c_id;
    }

    public void setC_id(String c_id) {
        this.c_id = c_id;
    }

    public String getI_hot() {
        return i_hot;
    }

    public void setI_hot(String i_hot) {
        this.i_hot = i_hot;
    }

    public String getC_comment() {
        return c_comment;
    }

    public void setC_comment(String c_comment) {
        this.c_comment = c_comment;
    }
}
