/*
 * Holds six public String values, c_id, c_desc, c_unit, f_quant, f_price and f_amount, each with a
 * matching getter and setter. Because the fields are public, code can read or write them directly,
 * so logic placed in a setter would not cover those direct writes.
 */
package com.zalrilio.smartmenu.sqlite.bean;

public class RequestBill {

    public String c_id;
    public String c_desc;
    public String c_unit;
    public String f_quant;
    public String f_price;
    /**
     * f_amount is stored as given and is never computed here from f_quant and f_price, so the
     * three can disagree unless the caller keeps them consistent.
     */
    public String f_amount;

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

    public String getF_price() {
        return f_price;
    }

    public void setF_price(String f_price) {
        this.f_price = f_price;
    }

    public String getF_amount() {
        return f_amount;
    }

    public void setF_amount(String f_amount) {
        this.f_amount = f_amount;
    }
}
