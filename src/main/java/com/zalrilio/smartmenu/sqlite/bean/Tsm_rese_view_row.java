/*
 * Holds ten public String fields with matching getters and setters. Because the fields are public,
 * callers may bypass the accessors entirely. Nothing converts or validates the values, so i_gnum,
 * i_tbnum and dt_come remain text until some caller parses them.
 */
package com.zalrilio.smartmenu.sqlite.bean;

public class Tsm_rese_view_row {

    public String c_shift;
    public String c_table;
    public String c_status;
    public String c_staff;
    public String c_org;
    public String c_sales;
    /**
     * i_gnum and i_tbnum are separate text fields; nothing here relates them to each other or
     * bounds either one.
     */
    public String i_gnum;
    public String i_tbnum;
    /**
     * dt_come holds whatever string it is given and no date format is imposed. If these values are
     * compared as strings the order is by character, so "9" comes after "10".
     */
    public String dt_come;
    public String c_comment;

    public String getC_shift() {
        return c_shift;
    }

    public void setC_shift(String c_shift) {
        this.c_shift = c_shift;
    }

    public String getC_table() {
        return c_table;
    }

    public void setC_table(String c_table) {
        this.c_table = c_table;
    }

    public String getC_status() {
        return c_status;
    }

    public void setC_status(String c_status) {
        this.c_status = c_status;
    }

    public String getC_staff() {
        return c_staff;
    }

    public void setC_staff(String c_staff) {
        this.c_staff = c_staff;
    }

    public String getC_org() {
        return c_org;
    }

    public void setC_org(String c_org) {
        this.c_org = c_org;
    }

    public String getC_sales() {
        return c_sales;
    }

    public void setC_sales(String c_sales) {
        this.c_sales = c_sales;
    }

    public String getI_gnum() {
        return i_gnum;
    }

    public void setI_gnum(String i_gnum) {
        this.i_gnum = i_gnum;
    }

    public String getI_tbnum() {
        return i_tbnum;
    }

    public void setI_tbnum(String i_tbnum) {
        this.i_tbnum = i_tbnum;
    }

    public String getDt_come() {
        return dt_come;
    }

    public void setDt_come(String dt_come) {
        this.dt_come = dt_come;
    }

    public String getC_comment() {
        return c_comment;
    }

    public void setC_comment(String c_comment) {
        this.c_comment = c_comment;
    }
}
