/*
 * Plain in-process stand-in for the closed cloud calling SDK com.juphoon.cloud, which no registry
 * serves and whose sign-in/calling service can't be had here. Written from the project's callers
 * only. Channels are rooms in this process that clients join by id; no audio or video is carried.
 */
package com.juphoon.cloud;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A client's seat in a multi-party channel.
 */
public class JCMediaChannel {

    /** onJoin / onInviteSipUserResult reasons. */
    public static final int REASON_NONE = 0;
    public static final int REASON_NOT_LOGIN = 1;
    public static final int REASON_FULL = 2;
    public static final int REASON_NO_SIP = 3;

    /** setConfig key: how many may be in the channel that this object joins. */
    public static final String CONFIG_CAPACITY = "config_capacity";

    /** channel id -> the members in it. */
    private static final Map<String, List<JCMediaChannel>> ROOMS = new HashMap<>();
    private static final List<JCMediaChannel> CHANNELS = new ArrayList<>();

    /** Whether onParticipantVolumeChange is wanted; the stand-in carries no audio to measure. */
    public boolean volumeChangeNotify = true;

    private final JCClient client;
    private final JCMediaDevice mediaDevice;
    private final JCMediaChannelCallback callback;
    private final Map<String, String> config = new HashMap<>();
    private String channelId;
    private JCMediaChannelParticipant self;
    private int requestId;

    /**
     * PropertyChange payload; the stand-in has no channel properties that change.
     */
    public static class PropChangeParam {
    }

    private JCMediaChannel(JCClient client, JCMediaDevice mediaDevice, JCMediaChannelCallback callback) {
        this.client = client;
        this.mediaDevice = mediaDevice;
        this.callback = callback;
    }

    public static JCMediaChannel create(JCClient client, JCMediaDevice mediaDevice, JCMediaChannelCallback callback) {
        JCMediaChannel channel = new JCMediaChannel(client, mediaDevice, callback);
        client.mediaChannels.add(channel);
        CHANNELS.add(channel);
        return channel;
    }

    /**
     * Leaves every channel that any object created so far is in, and forgets the objects.
     */
    public static void destroy() {
        for (JCMediaChannel channel : CHANNELS) {
            channel.leave();
            channel.client.mediaChannels.remove(channel);
        }
        CHANNELS.clear();
    }

    public boolean setConfig(String key, String value) {
        config.put(key, value);
        return true;
    }

    /**
     * Joins the channel: onJoin reports the result, and every member, the joiner too, gets
     * onParticipantJoin with the joiner. A channel holding config_capacity members is full.
     */
    public boolean join(String channelId) {
        if (TextUtils.isEmpty(channelId) || this.channelId != null) {
            return false;
        }
        List<JCMediaChannel> room = ROOMS.get(channelId);
        int reason = client.getState() != JCClient.STATE_LOGINED ? REASON_NOT_LOGIN
                : room != null && config.containsKey(CONFIG_CAPACITY)
                && room.size() >= Integer.parseInt(config.get(CONFIG_CAPACITY)) ? REASON_FULL
                : REASON_NONE;
        if (reason != REASON_NONE) {
            post(() -> callback.onJoin(false, reason, channelId));
            return true;
        }
        if (room == null) {
            room = new ArrayList<>();
            ROOMS.put(channelId, room);
        }
        this.channelId = channelId;
        JCMediaChannelParticipant joiner = new JCMediaChannelParticipant(client.getUserId(), client.getDisplayName());
        self = joiner;
        room.add(this);
        mediaDevice.startAudio();
        post(() -> callback.onJoin(true, REASON_NONE, channelId));
        for (JCMediaChannel member : room) {
            member.post(() -> member.callback.onParticipantJoin(joiner));
        }
        return true;
    }

    /**
     * Leaves the channel: onLeave here, onParticipantLeft for the others.
     */
    public boolean leave() {
        if (channelId == null) {
            return false;
        }
        String left = channelId;
        JCMediaChannelParticipant leaver = self;
        List<JCMediaChannel> room = ROOMS.get(left);
        room.remove(this);
        if (room.isEmpty()) {
            ROOMS.remove(left);
        }
        channelId = null;
        self = null;
        for (JCMediaChannel member : room) {
            member.post(() -> member.callback.onParticipantLeft(leaver));
        }
        post(() -> callback.onLeave(REASON_NONE, left));
        return true;
    }

    /**
     * The participant with that account in this object's channel, or null.
     */
    public JCMediaChannelParticipant getParticipant(String userId) {
        if (channelId != null) {
            for (JCMediaChannel member : ROOMS.get(channelId)) {
                if (member.self.userId.equals(userId)) {
                    return member.self;
                }
            }
        }
        return null;
    }

    /**
     * Starts or stops sending our video: every member gets onParticipantUpdate.
     */
    public boolean enableUploadVideoStream(boolean enable) {
        if (channelId == null) {
            return false;
        }
        JCMediaChannelParticipant me = self;
        me.video = enable;
        JCMediaChannelParticipant.ChangeParam param = new JCMediaChannelParticipant.ChangeParam();
        param.video = true;
        for (JCMediaChannel member : ROOMS.get(channelId)) {
            member.post(() -> member.callback.onParticipantUpdate(me, param));
        }
        return true;
    }

    /**
     * A SIP user is a phone reached through a gateway, which one process has not: the invite is
     * issued while in a channel and its result fails with REASON_NO_SIP. -1 when not in one.
     */
    public int inviteSipUser(String userId, String sipParam) {
        if (channelId == null) {
            return -1;
        }
        int id = ++requestId;
        post(() -> callback.onInviteSipUserResult(id, false, REASON_NO_SIP));
        return id;
    }

    /** The channel joined, or null. */
    public String getChannelId() {
        return channelId;
    }

    private void post(Runnable runnable) {
        if (callback != null) {
            JCClient.post(runnable);
        }
    }
}
