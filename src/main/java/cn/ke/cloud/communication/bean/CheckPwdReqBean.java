/*
 * Value holder for mp, pwd and chkcode, set once in the constructor with no accessors.
 */
package cn.ke.cloud.communication.bean;

public class CheckPwdReqBean {
    private String mp;
    private String pwd;
    private String chkcode;

    public CheckPwdReqBean(String mp, String pwd, String chkcode) {
        this.mp = mp;
        this.pwd = pwd;
        this.chkcode = chkcode;
    }
}
