package cn.ke.cloud.communication.bean;

/**
 * A message of the home list. Type 0 shows the extra text as a line below the content; the time
 * stamp is in milliseconds.
 */
public class HomeMsgBean {

    private int type;
    private String title;
    private String content;
    private String extra;
    private long timeStamp;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }
}
