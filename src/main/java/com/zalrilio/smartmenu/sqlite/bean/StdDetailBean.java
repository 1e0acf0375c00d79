/*
 * Stores seven String values. They can be set all at once through the seven-argument constructor,
 * or one by one through setters after the empty constructor. Getters return them unchanged.
 */
package com.zalrilio.smartmenu.sqlite.bean;

/**
 * 套餐明细表
 */

public class StdDetailBean {
    private String i_num;
    private String c_id;
    /**
     * c_id2 is a field separate from c_id; nothing here ties the two together or keeps them in
     * step.
     */
    private String c_id2;
    private String c_classid;
    private String c_unit;
    private String f_quant;
    private String f_price;

    /**
     * Leaves every field null until a setter runs.
     */
    public StdDetailBean() {
    }

    /**
     * All seven parameters are Strings, so the compiler cannot catch a swapped pair. Arguments
     * must follow the order i_num, c_id, c_id2, c_classid, c_unit, f_quant, f_price; for example,
     * passing the c_id2 value second would store it in c_id.
     */
    public StdDetailBean(String i_num, String c_id, String c_id2, String c_classid, String c_unit, String f_quant, String f_price) {
        this.i_num = i_num;
        this.c_id = c_id;
        this.c_id2 = c_id2;
        this.c_classid = c_classid;
        this.c_unit = c_unit;
        this.f_quant = f_quant;
        this.f_price = f_price;
    }

    public String getI_num() {
        return i_num;
    }

    public void setI_num(String i_num) {
        this.i_num = i_num;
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

    public String getC_classid() {
        return c_classid;
    }

    public void setC_classid(String c_classid) {
        this.c_classid = c_classid;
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

    public String getF_price() {
        return f_price;
    }

    public void setF_price(String f_price) {
        this.f_price = f_price;
    }
}
