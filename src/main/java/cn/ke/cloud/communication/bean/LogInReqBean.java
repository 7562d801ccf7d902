/*
 * Value holder for mp and pwd from the caller, with loginmodel fixed to a constant string by the
 * constructor.
 */
package cn.ke.cloud.communication.bean;

public class LogInReqBean {
    private String mp;
    private String pwd;
    private String loginmodel;

    public LogInReqBean(String mp, String pwd) {
        this.mp = mp;
        this.pwd = pwd;
        loginmodel = "andriod";
    }
}
