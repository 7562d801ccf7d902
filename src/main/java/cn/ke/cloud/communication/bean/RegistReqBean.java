/*
 * Value holder for mp, chkcode and pwd from the caller; the constructor also fixes regmodel to
 * "android" for every instance.
 */
package cn.ke.cloud.communication.bean;

public class RegistReqBean {
    private String mp;
    private String chkcode;
    private String pwd;
    private String regmodel;

    public RegistReqBean(String mp, String chkcode, String pwd) {
        this.mp = mp;
        this.chkcode = chkcode;
        this.pwd = pwd;
        regmodel = "android";
    }
}
