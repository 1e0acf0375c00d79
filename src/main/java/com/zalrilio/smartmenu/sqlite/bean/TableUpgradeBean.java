/*
 * Pairs a c_name with a c_ver, both Strings held through plain accessors. c_ver is neither parsed
 * nor compared in this class.
 */
package com.zalrilio.smartmenu.sqlite.bean;

/**
 * 数据表名称与版本
 */

public class TableUpgradeBean {

    private String c_name;
    private String c_ver;

    public String getC_name() {
        return c_name;
    }

    public void setC_name(String c_name) {
        this.c_name = c_name;
    }

    public String getC_ver() {
        return c_ver;
    }

    public void setC_ver(String c_ver) {
        this.c_ver = c_ver;
    }
}
