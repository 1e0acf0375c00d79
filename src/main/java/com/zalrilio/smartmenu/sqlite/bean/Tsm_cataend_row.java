/*
 * Holds four public String fields, c_id, c_desc, c_unit and f_quant, reachable directly or through
 * plain getters and setters. They match the first four fields of RequestBill in name and order.
 */
package com.zalrilio.smartmenu.sqlite.bean;

public class Tsm_cataend_row {

    public String c_id;
    public String c_desc;
    public String c_unit;
    public String f_quant;

    public String getC_id() {
        return c_id;
    }

    public void setC_id(String c_id) {
        this.c_id = c_id;
    }

    public String getC_desc() {
        return c_desc;
    }

    public void setC_desc(String c_desc) {
        this.c_desc = c_desc;
    }

    public String getC_unit() {
        return c_unit;
    }

    public void setC_unit(String c_unit) {
        this.c_unit = c_unit;
    }

    public String getF_quant() {
        return f_quant;
    }

    public void setF_quant(String f_quant) {
        this.f_quant = f_quant;
    }
}
