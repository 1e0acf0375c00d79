/*
 * Holds fourteen private String fields behind plain getters and setters that store values
 * unchanged. It shares nine fields with Tsm_lay_media_row and adds i_visible, i_color, i_style,
 * i_penwidth and i_transparent. Because every value is a String, code that needs numbers must
 * parse them and decide how to treat null or malformed text.
 */
package com.zalrilio.smartmenu.sqlite.bean;

public class Tsm_lay_oval_row {
    private String i_mid;
    private String i_mpage;
    private String c_name;
    private String i_type;
    private String i_cataindex;
    /**
     * i_visible is not a boolean; whatever string is set is stored, and interpreting it falls to
     * the code that reads it.
     */
    private String i_visible;
    /**
     * i_color is text with no format enforced here, so the code that writes it and the code that
     * reads it must agree on how it encodes a value.
     */
    private String i_color;
    private String i_style;
    private String i_penwidth;
    /**
     * i_x through i_height are Strings, so a value such as "12" must be parsed, for example with
     * Integer.parseInt, before use. A null or non-numeric value makes that parse throw
     * NumberFormatException.
     */
    private String i_x;
    private String i_y;
    private String i_width;
    private String i_height;
    /**
     * i_transparent is likewise free text; no range or allowed set of values is checked when it is
     * set.
     */
    private String i_transparent;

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

    public String getC_name() {
        return c_name;
    }

    public void setC_name(String c_name) {
        this.c_name = c_name;
    }

    public String getI_type() {
        return i_type;
    }

    public void setI_type(String i_type) {
        this.i_type = i_type;
    }

    public String getI_cataindex() {
        return i_cataindex;
    }

    public void setI_cataindex(String i_cataindex) {
        this.i_cataindex = i_cataindex;
    }

    public String getI_visible() {
        return i_visible;
    }

    public void setI_visible(String i_visible) {
        this.i_visible = i_visible;
    }

    public String getI_color() {
        return i_color;
    }

    public void setI_color(String i_color) {
        this.i_color = i_color;
    }

    public String getI_style() {
        return i_style;
    }

    public void setI_style(String i_style) {
        this.i_style = i_style;
    }

    public String getI_penwidth() {
        return i_penwidth;
    }

    public void setI_penwidth(String i_penwidth) {
        this.i_penwidth = i_penwidth;
    }

    public String getI_x() {
        return i_x;
    }

    public void setI_x(String i_x) {
        this.i_x = i_x;
    }

    public String getI_y() {
        return i_y;
    }

    public void setI_y(String i_y) {
        this.i_y = i_y;
    }

    public String getI_width() {
        return i_width;
    }

    public void setI_width(String i_width) {
        this.i_width = i_width;
    }

    public String getI_height() {
        return i_height;
    }

    public void setI_height(String i_height) {
        this.i_height = i_height;
    }

    public String getI_transparent() {
        return i_transparent;
    }

    public void setI_transparent(String i_transparent) {
        this.i_transparent = i_transparent;
    }
}
