/*
 * Value holder: the constructor stores mp and type, and nothing here reads or changes them.
 */
package cn.ke.cloud.communication.bean;

public class CheckCodeReqBean {
    private String mp;
    private String type;

    public CheckCodeReqBean(String mp, String type) {
        this.mp = mp;
        this.type = type;
    }
}
