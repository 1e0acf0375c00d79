/*
 * Carries five public String fields with getters and setters that store values unchanged; since
 * the fields are public they can also be set directly. It matches TableBean field for field,
 * except that c_id2 takes the place of c_code.
 */
package com.zalrilio.smartmenu.sqlite.bean;

/**
 * 台号信息
 */

public class Tsm_viewtab_row {

    public String c_table;
    public String c_dept;
    public String c_id;
    /**
     * c_id2 is independent of c_id; setting one never changes the other.
     */
    public String c_id2;
    public String c_status;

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

    public String getC_id2() {
        return c_id2;
    }

    public void setC_id2(String c_id2) {
        this.c_id2 = c_id2;
    }

    public String getC_status() {
        return c_status;
    }

    public void setC_status(String c_status) {
        this.c_status = c_status;
    }
}
