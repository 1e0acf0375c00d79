/*
 * Stores four String values. They are filled either by the four-argument constructor or by setters
 * after the empty constructor, and the getters return them unchanged.
 */
package com.zalrilio.smartmenu.sqlite.bean;

/**
 * 套餐指定类别明细
 */

public class StdDmnBean {

    private String c_ord;
    private String c_id;
    private String c_classid;
    private String i_n;

    /**
     * Leaves c_ord, c_id, c_classid and i_n null until they are set.
     */
    public StdDmnBean() {
    }

    /**
     * Arguments go in field order c_ord, c_id, c_classid, i_n; since all are Strings, a misordered
     * call still compiles and stores each value in the wrong field.
     */
    public StdDmnBean(String c_ord, String c_id, String c_classid, String i_n) {
        this.c_ord = c_ord;
        this.c_id = c_id;
        this.c_classid = c_classid;
        this.i_n = i_n;
    }

    public String getC_ord() {
        return c_ord;
    }

    public void setC_ord(String c_ord) {
        this.c_ord = c_ord;
    }

    public String getC_id() {
        return c_id;
    }

    public void setC_id(String c_id) {
        this.c_id = c_id;
    }

    public String getC_classid() {
        return c_classid;
    }

    public void setC_classid(String c_classid) {
        this.c_classid = c_classid;
    }

    public String getI_n() {
        return i_n;
    }

    public void setI_n(String i_n) {
        this.i_n = i_n;
    }
}
