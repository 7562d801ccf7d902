package cn.cyrelio.kpush.bean;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * 厂商通道消息：Gson reads it from the vendor channel's "body" extra, which holds the Umeng message
 * JSON.
 */
public class FirmPushMsg {
    @SerializedName("display_type")
    public String displayType;
    @SerializedName("msg_id")
    public String msgId;
    public Body body;
    public Map<String, String> extra;

    public static class Body {
        public String title;
        public String text;
        public String custom;
    }
}
