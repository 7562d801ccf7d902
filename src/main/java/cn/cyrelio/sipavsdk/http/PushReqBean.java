/*
 * Holds the push target's phone name and message text, both fixed by the constructor; the class
 * has no getters.
 */
package cn.cyrelio.sipavsdk.http;

public class PushReqBean {

    /**
     * 推送的目标clientid PDC中编号（phoneName）
     */
    private String phonename;

    /**
     * 推送信息，可以携带自定义信息
     */
    private String mp;

    public PushReqBean (String phonename, String mp){
        this.phonename = phonename;
        this.mp = mp;
    }
}
