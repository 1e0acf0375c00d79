/*
 * Holds in one object every field of MPageBean and of MPageRelation, counting the shared i_mid and
 * i_mpage once: the eight page fields plus i_index and c_id, ten in all. Each value is a String
 * behind a getter and setter that assign without checks, so a field left unset reads as null.
 */
package com.zalrilio.smartmenu.sqlite.bean;

public class PageInfoBean {
    private String i_mid;
    private String i_mpage;
    private String i_pageno;
    /**
     * i_index and c_id are declared here among the page fields, but their accessors come last in
     * the class, after getI_quant.
     */
    private String i_index;
    private String c_id;
    private String c_classid;
    private String i_backcolor;
    private String c_backpic;
    private String c_style;
    /**
     * Like every field here, i_quant is text; a caller doing arithmetic on it must parse it and
     * handle null or non-numeric values itself.
     */
    private String i_quant;

    public String getI_mid() {
        return i_mid;
    }

    public void setI_mid(String i_mid) {
        this.i_mid = i_mid;
    }

    public String getI_mpage() {
        return i_mpage;
    }

    public void setI_mpage(String i_mpage) {
        this.i_mpage = i_mpage;
    }

    public String getI_pageno() {
        return i_pageno;
    }

    public void setI_pageno(String i_pageno) {
        this.i_pageno = i_pageno;
    }

    public String getC_classid() {
        return c_classid;
    }

    public void setC_classid(String c_classid) {
        this.c_classid = c_classid;
    }

    public String getI_backcolor() {
        return i_backcolor;
    }

    public void setI_backcolor(String i_backcolor) {
        this.i_backcolor = i_backcolor;
    }

    public String getC_backpic() {
        return c_backpic;
    }

    public void setC_backpic(String c_backpic) {
        this.c_backpic = c_backpic;
    }

    public String getC_style() {
        return c_style;
    }

    public void setC_style(String c_style) {
        this.c_style = c_style;
    }

    public String getI_quant() {
        return i_quant;
    }

    public void setI_quant(String i_quant) {
        this.i_quant = i_quant;
    }

    public String getI_index() {
        return i_index;
    }

    public void setI_index(String i_index) {
        this.i_index = i_index;
    }

    public String getC_id() {
        return c_id;
    }

    public void setC_id(String c_id) {
        this.c_id = c_id;
    }
}
