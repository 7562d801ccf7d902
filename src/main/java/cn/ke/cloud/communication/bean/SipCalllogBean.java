/*
 * Room entity for one call-log row: plain fields with a getter and setter each, which Room uses to
 * map every column by name, plus an index on startTime so that queries filtering or sorting by
 * start time can use it.
 */
package cn.ke.cloud.communication.bean;

import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * One row of tb_calllog. Times are in seconds. type 1 is a video call, else voice; direction 0 is
 * incoming and 1 outgoing; state 4 is a call that was answered. recNumber is the account that
 * recorded the call.
 */
@Entity(tableName = "tb_calllog", indices = {@Index("startTime")})
public class SipCalllogBean {

    /**
     * 0 until inserted; the insert lets SQLite assign it.
     */
    @PrimaryKey(autoGenerate = true)
    private long id;
    // Nothing in this class checks any field for null or range; whatever a caller sets is stored
    // and read back as is.
    private String phone;
    private String nickName;
    private int type;
    // Nothing here derives duration from the three times; it holds whatever the writer stored, so
    // a row with talkingStartTime 110 and endTime 170 has duration 60 only if 60 was set.
    private long startTime;
    private long endTime;
    private long talkingStartTime;
    private long duration;
    private int direction;
    // Only the value 4 has a meaning given in the class comment; other values are stored and
    // returned unchanged.
    private int state;
    private String recNumber;

    public long getId() {
        return id;
    }

    // Room calls this when it reads a row; under autoGenerate a non-zero id set before insert is
    // used as the key instead of a generated one.
    public void setId(long id) {
        this.id = id;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getTalkingStartTime() {
        return talkingStartTime;
    }

    public void setTalkingStartTime(long talkingStartTime) {
        this.talkingStartTime = talkingStartTime;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getRecNumber() {
        return recNumber;
    }

    public void setRecNumber(String recNumber) {
        this.recNumber = recNumber;
    }
}
