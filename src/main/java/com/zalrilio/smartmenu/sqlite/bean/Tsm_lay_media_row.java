/*
 * Holds ten private String fields for one row, read and written only through getters and setters
 * with no conversion. i_x, i_y, i_width and i_height are text. Any arithmetic on them must parse
 * them first and must cope with null for unset values.
 */
package com.zalrilio.smartmenu.sqlite.bean;

public class Tsm_lay_media_row {
    /**
     * i_mid, i_mpage, c_name, i_type, i_cataindex and i_x through i_height also exist in
     * Tsm_lay_oval_row. This class has c_filename in place of that class's i_visible, i_color,
     * i_style, i_penwidth and i_transparent.
     */
    private String i_mid;
    private String i_mpage;
    private String c_name;
    private String i_type;
    private String i_cataindex;
    private String i_x;
    private String i_y;
    private String i_width;
    private String i_height;
    /**
     * c_filename is stored as given; nothing here checks that it names an existing file or
     * resolves it to a path.
     */
    private String c_filename;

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

    public String getC_filename() {
        return c_filename;
    }

    public void setC_filename(String c_filename) {
        this.c_filename = c_filename;
    }
}
