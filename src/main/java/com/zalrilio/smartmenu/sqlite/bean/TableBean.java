/*
 * Keeps five private String fields behind plain getters and setters that store any value, null
 * included. Nothing is set until a setter runs.
 */
package com.zalrilio.smartmenu.sqlite.bean;

/**
 * 台号信息
 */

public class TableBean {

    private String c_table;
    private String c_dept;
    private String c_id;
    /**
     * c_code appears only here; Tsm_viewtab_row has the other four fields, with c_id2 in this
     * one's place.
     */
    private String c_code;
    private String c_status;

    public String getC_table() {
        return c_table;
    }

    public void setC_table(String c_table) {
        this.c_table = c_table;
    }

    public String getC_dept() {
        return c_dept;
    }

    public void setC_dept(String c_dept) {
        this.c_dept = c_dept;
    }

    public String getC_id() {
        return c_id;
    }

    public void setC_id(String c_id) {
        this.c_id = c_id;
    }

    public String getC_code() {
        return c_code;
    }

    public void setC_code(String c_code) {
        this.c_code = c_code;
    }

    public String getC_status() {
        return c_status;
    }

    public void setC_status(String c_status) {
        this.c_status = c_status;
    }
}
