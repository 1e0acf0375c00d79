/*
 * Holds one row of page settings as eight private String fields. Each field is read and written
 * only through its own getter and setter, which store the value as given. There is no check or
 * conversion, and no default other than Java's null. A bean made with the implicit no-argument
 * constructor starts with every field null, so callers must set the values they need before
 * reading them.
 */
package com.zalrilio.smartmenu.sqlite.bean;

/**
 * 确定页面对象信息
 */

public class MPageBean {
    /**
     * i_mid and i_mpage also appear under the same names in MPageRelation and PageInfoBean, and
     * PageInfoBean holds all eight of this class's fields.
     */
    private String i_mid;
    private String i_mpage;
    private String i_pageno;
    private String c_classid;
    private String i_backcolor;
    private String c_backpic;
    private String c_style;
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
}
