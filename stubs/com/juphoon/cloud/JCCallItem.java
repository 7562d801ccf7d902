/*
 * Plain in-process stand-in for the closed cloud calling SDK com.juphoon.cloud, which no registry
 * serves and whose sign-in/calling service can't be had here. Written from the project's callers
 * only.
 */
package com.juphoon.cloud;

/**
 * One side of a one-to-one call. Times are epoch seconds. States: 0 calling, 1 ringing, 3 talking,
 * and at removal 4 talked, 5 cancelled by the caller, 6 hung up before an answer, 7 missed.
 */
public class JCCallItem {

    public static final int STATE_CALLING = 0;
    public static final int STATE_RINGING = 1;
    public static final int STATE_TALKING = 3;
    public static final int STATE_TALKED = 4;
    public static final int STATE_CANCELLED = 5;
    public static final int STATE_HUNG_UP = 6;
    public static final int STATE_MISSED = 7;

    /**
     * What an onCallItemUpdate changed.
     */
    public static class ChangeParam {
        public boolean state;
        public boolean mute;
    }

    final JCCall call;
    /** The other side's item; null while the callee has not been reached. */
    JCCallItem peer;
    private final String userId;
    private String displayName;
    private final int direction;
    int state;
    boolean video;
    boolean mute;
    long beginTime = System.currentTimeMillis() / 1000;
    long talkingBeginTime;
    boolean uploadVideoStreamSelf;
    boolean uploadVideoStreamOther;

    JCCallItem(JCCall call, String userId, String displayName, int direction, int state, boolean video) {
        this.call = call;
        this.userId = userId;
        this.displayName = displayName;
        this.direction = direction;
        this.state = state;
        this.video = video;
    }

    /** The other party's account. */
    public String getUserId() {
        return userId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /** 0 incoming, 1 outgoing. */
    public int getDirection() {
        return direction;
    }

    public int getState() {
        return state;
    }

    public boolean getVideo() {
        return video;
    }

    public boolean getMute() {
        return mute;
    }

    /** The stand-in has no hold and carries no audio, so these stay false. */
    public boolean getHold() {
        return false;
    }

    public boolean getHeld() {
        return false;
    }

    public boolean getOtherAudioInterrupt() {
        return false;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public long getTalkingBeginTime() {
        return talkingBeginTime;
    }

    /** Net status runs from -3 (none) to 2 (best); in one process the link is always at its best. */
    public int getNetStatus() {
        return 2;
    }

    public boolean getUploadVideoStreamSelf() {
        return uploadVideoStreamSelf;
    }

    public boolean getUploadVideoStreamOther() {
        return uploadVideoStreamOther;
    }

    /** The other party's video is rendered under its account. */
    public String getRenderId() {
        return userId;
    }
}
