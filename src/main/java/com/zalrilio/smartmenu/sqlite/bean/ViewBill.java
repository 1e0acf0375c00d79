/*
 * Holds eleven public String fields: RequestBill's six under the same names, plus c_serv, c_tele,
 * c_comment, i_std and c_class. Getters and setters store and return values unchanged, and the
 * public fields can also be written directly.
 */
package com.zalrilio.smartmenu.sqlite.bean;

public class ViewBill {

    public String c_id;
    public String c_desc;
    public String c_unit;
    public String f_quant;
    public String f_price;
    /**
     * As in RequestBill, f_amount is not derived from f_quant and f_price. With f_quant "2" and
     * f_price "3.5" it stays whatever was set, null if nothing was, rather than becoming "7.0".
     */
    public String f_amount;
    public String c_serv;

    /**
     * c_tele is declared before c_comment, but its accessors are the last in the class.
     */
    public String c_tele;

    public String c_comment;

    /**
     * i_std is text, so code branching on it must compare strings or parse it, and must handle
     * null when it was never set.
     */
    public String i_std;

    public String c_class;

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

    public String getC_serv() {
        return c_serv;
    }

    public void setC_serv(String c_serv) {
        this.c_serv = c_serv;
    }

    public String getC_comment() {
        return c_comment;
    }

    public void setC_comment(String c_comment) {
        this.c_comment = c_comment;
    }

    public String getI_std() {
        return i_std;
    }

    public void setI_std(String i_std) {
        this.i_std = i_std;
    }

    public String getC_class() {
        return c_class;
    }

    public void setC_class(String c_class) {
        this.c_class = c_class;
    }

    public String getC_tele() {
        return c_tele;
    }

    public void setC_tele(String c_tele) {
        this.c_tele = c_tele;
    }
}
