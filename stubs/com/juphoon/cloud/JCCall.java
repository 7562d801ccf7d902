/*
 * Plain in-process stand-in for the closed cloud calling SDK com.juphoon.cloud, which no registry
 * serves and whose sign-in/calling service can't be had here. Written from the project's callers
 * only. A dial rings the account's client in this process; no audio or video is carried.
 */
package com.juphoon.cloud;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One-to-one calls of a client. State changes apply at once; the callbacks follow on the main
 * thread.
 */
public class JCCall {

    /** onCallItemRemove reasons, as the app's error table reads them. */
    public static final int REASON_NONE = 0;
    public static final int REASON_TERM_BY_SELF = 6;
    public static final int REASON_BUSY = 8;

    /** Outgoing items whose callee has no client online yet: they ring it when it logs in. */
    private static final List<JCCallItem> WAITING = new ArrayList<>();
    /** Calls cancelled before the callee came online, reported to it at its next login. */
    private static final Map<String, List<JCCallItem>> MISSED = new HashMap<>();

    /** How many calls this object holds at once; a dial or a ring beyond it fails. */
    public int maxCallNum = 1;

    private final JCClient client;
    final JCMediaDevice mediaDevice;
    private final JCCallCallback callback;
    private final List<JCCallItem> items = new ArrayList<>();

    private JCCall(JCClient client, JCMediaDevice mediaDevice, JCCallCallback callback) {
        this.client = client;
        this.mediaDevice = mediaDevice;
        this.callback = callback;
    }

    /**
     * The callback may be null (a second party that only dials).
     */
    public static JCCall create(JCClient client, JCMediaDevice mediaDevice, JCCallCallback callback) {
        JCCall call = new JCCall(client, mediaDevice, callback);
        client.call = call;
        return call;
    }

    public List<JCCallItem> getCallItems() {
        return new ArrayList<>(items);
    }

    /**
     * The call in talk, else the newest one, else null.
     */
    public JCCallItem getActiveCallItem() {
        for (JCCallItem item : items) {
            if (item.state == JCCallItem.STATE_TALKING) {
                return item;
            }
        }
        return items.isEmpty() ? null : items.get(items.size() - 1);
    }

    /**
     * Dials an account: the item starts in state 0 and rings (state 1) once the callee's client
     * has its incoming item. Fails when not logged in, for an empty or own account, or at
     * maxCallNum.
     */
    public boolean call(String userId, boolean video) {
        if (client.getState() != JCClient.STATE_LOGINED || TextUtils.isEmpty(userId)
                || userId.equals(client.getUserId()) || items.size() >= maxCallNum) {
            return false;
        }
        JCCallItem item = new JCCallItem(this, userId, userId, 1, JCCallItem.STATE_CALLING, video);
        items.add(item);
        post(() -> callback.onCallItemAdd(item));
        JCClient callee = JCClient.online(userId);
        if (callee == null) {
            WAITING.add(item);
        } else {
            ring(callee, item);
        }
        return true;
    }

    private static void ring(JCClient callee, JCCallItem out) {
        JCCall to = callee.call;
        if (to == null) {
            WAITING.add(out);
            return;
        }
        if (to.items.size() >= to.maxCallNum) {
            out.call.remove(out, JCCallItem.STATE_HUNG_UP, REASON_BUSY, "");
            return;
        }
        JCClient caller = out.call.client;
        JCCallItem in = new JCCallItem(to, caller.getUserId(), caller.getDisplayName(), 0,
                JCCallItem.STATE_RINGING, out.video);
        in.peer = out;
        out.peer = in;
        to.items.add(in);
        to.post(() -> to.callback.onCallItemAdd(in));
        out.state = JCCallItem.STATE_RINGING;
        out.call.update(out, stateChange());
    }

    /**
     * Answers a ringing incoming item: both sides go to talking with the same begin time, with
     * video only when the call and the answer both ask for it.
     */
    public boolean answer(JCCallItem item, boolean video) {
        if (item == null || !items.contains(item) || item.getDirection() != 0
                || item.state != JCCallItem.STATE_RINGING) {
            return false;
        }
        long now = System.currentTimeMillis() / 1000;
        boolean withVideo = item.video && video;
        for (JCCallItem side : new JCCallItem[]{item, item.peer}) {
            side.state = JCCallItem.STATE_TALKING;
            side.talkingBeginTime = now;
            side.video = withVideo;
            side.uploadVideoStreamSelf = withVideo;
            side.uploadVideoStreamOther = withVideo;
            side.call.mediaDevice.startAudio();
            side.call.update(side, stateChange());
        }
        return true;
    }

    /**
     * Hangs up: this side is removed with reason 6, the other with reason 0. A call in talk ends
     * as 4 on both sides; before an answer the caller's side ends as 5 (cancelled) and the
     * callee's as 7 (missed), or both as 6 when the callee declines. The given reason is the app's
     * own cause; the stand-in has no signalling to carry it.
     */
    public boolean term(JCCallItem item, int reason, String description) {
        if (item == null || !items.contains(item)) {
            return false;
        }
        JCCallItem peer = item.peer;
        boolean talked = item.state == JCCallItem.STATE_TALKING;
        boolean outgoing = item.getDirection() == 1;
        remove(item, talked ? JCCallItem.STATE_TALKED
                : outgoing ? JCCallItem.STATE_CANCELLED : JCCallItem.STATE_HUNG_UP,
                REASON_TERM_BY_SELF, description);
        if (peer != null) {
            peer.call.remove(peer, talked ? JCCallItem.STATE_TALKED
                    : outgoing ? JCCallItem.STATE_MISSED : JCCallItem.STATE_HUNG_UP,
                    REASON_NONE, description);
        } else if (WAITING.remove(item)) {
            JCCallItem missed = new JCCallItem(null, client.getUserId(), client.getDisplayName(), 0,
                    JCCallItem.STATE_MISSED, item.video);
            missed.beginTime = item.getBeginTime();
            List<JCCallItem> list = MISSED.get(item.getUserId());
            if (list == null) {
                list = new ArrayList<>();
                MISSED.put(item.getUserId(), list);
            }
            list.add(missed);
        }
        return true;
    }

    /**
     * Flips the item's mute flag.
     */
    public boolean mute(JCCallItem item) {
        if (item == null || !items.contains(item)) {
            return false;
        }
        item.mute = !item.mute;
        JCCallItem.ChangeParam param = new JCCallItem.ChangeParam();
        param.mute = true;
        update(item, param);
        return true;
    }

    /**
     * A client has logged in: it gets the calls it missed while offline, then the dials waiting
     * for it ring.
     */
    static void onAccountOnline(JCClient client) {
        JCCall call = client.call;
        if (call == null) {
            return;
        }
        List<JCCallItem> missed = MISSED.remove(client.getUserId());
        if (missed != null) {
            for (JCCallItem item : missed) {
                call.post(() -> call.callback.onMissedCallItem(item));
            }
        }
        for (JCCallItem out : new ArrayList<>(WAITING)) {
            if (out.getUserId().equals(client.getUserId())) {
                WAITING.remove(out);
                ring(client, out);
            }
        }
    }

    private void remove(JCCallItem item, int state, int reason, String description) {
        items.remove(item);
        item.state = state;
        post(() -> callback.onCallItemRemove(item, reason, description));
    }

    private void update(JCCallItem item, JCCallItem.ChangeParam param) {
        post(() -> callback.onCallItemUpdate(item, param));
    }

    private static JCCallItem.ChangeParam stateChange() {
        JCCallItem.ChangeParam param = new JCCallItem.ChangeParam();
        param.state = true;
        return param;
    }

    private void post(Runnable runnable) {
        if (callback != null) {
            JCClient.post(runnable);
        }
    }
}
