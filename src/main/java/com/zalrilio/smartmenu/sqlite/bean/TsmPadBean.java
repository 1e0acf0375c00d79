/*
 * Holds eleven String values, filled by the eleven-argument constructor or by setters after the
 * empty constructor. The fields are public, so they can also be read and assigned directly without
 * going through the accessors.
 */
package com.zalrilio.smartmenu.sqlite.bean;

/**
 * 菜谱Pad终端信息
 */
public class TsmPadBean {

    public String c_uid;
    public String c_os;
    public String c_ver;
    public String i_mid;
    public String c_posid;
    public String i_comport;
    public String c_regid;
    public String c_lastuser;
    /**
     * dt_last is kept as text, so any date handling, and the format it expects, lies with the code
     * that sets and reads it.
     */
    public String dt_last;
    public String i_sign;
    public String i_cpid;

    /**
     * Leaves every field null; callers fill them afterwards, either through setters or by
     * assigning the public fields.
     */
    public TsmPadBean() {
    }

    /**
     * Eleven String parameters in a row means a misplaced argument still compiles. The order must
     * be c_uid, c_os, c_ver, i_mid, c_posid, i_comport, c_regid, c_lastuser, dt_last, i_sign,
     * i_cpid; for example, swapping the second and third arguments would store the c_os value in
     * c_ver and the reverse.
     */
    public TsmPadBean(String c_uid, String c_os, String c_ver, String i_mid, String c_posid, String i_comport, String c_regid, String c_lastuser, String dt_last, String i_sign, String i_cpid) {
        this.c_uid = c_uid;
        this.c_os = c_os;
        this.c_ver = c_ver;
        this.i_mid = i_mid;
        this.c_posid = c_posid;
        this.i_comport = i_comport;
        this.c_regid = c_regid;
        this.c_lastuser = c_lastuser;
        this.dt_last = dt_last;
        this.i_sign = i_sign;
        this.i_cpid = i_cpid;
    }

    public String getC_uid() {
        return c_uid;
    }

    public void setC_uid(String c_uid) {
        this.c_uid = c_uid;
    }

    public String getC_os() {
        return c_os;
    }

    public void setC_os(String c_os) {
        this.c_os = c_os;
    }

    public String getC_ver() {
        return c_ver;
    }

    public void setC_ver(String c_ver) {
        this.c_ver = c_ver;
    }

    public String getI_mid() {
        return i_mid;
    }

    public void setI_mid(String i_mid) {
        this.i_mid = i_mid;
    }

    public String getC_posid() {
        return c_posid;
    }

    public void setC_posid(String c_posid) {
        this.c_posid = c_posid;
    }

    public String getI_comport() {
        return i_comport;
    }

    public void setI_comport(String i_comport) {
        this.i_comport = i_comport;
    }

    public String getC_regid() {
        return c_regid;
    }

    public void setC_regid(String c_regid) {
        this.c_regid = c_regid;
    }

    public String getC_lastuser() {
        return c_lastuser;
    }

    public void setC_lastuser(String c_lastuser) {
        this.c_lastuser = c_lastuser;
    }

    public String getDt_last() {
        return dt_last;
    }

    public void setDt_last(String dt_last) {
        this.dt_last = dt_last;
    }

    public String getI_sign() {
        return i_sign;
    }

    public void setI_sign(String i_sign) {
        this.i_sign = i_sign;
    }

    public String getI_cpid() {
        return i_cpid;
    }

    public void setI_cpid(String i_cpid) {
        this.i_cpid = i_cpid;
    }
}
