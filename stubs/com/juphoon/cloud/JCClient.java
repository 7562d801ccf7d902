/*
 * Plain in-process stand-in for the closed cloud calling SDK com.juphoon.cloud, which no registry
 * serves and whose sign-in/calling service can't be had here. Written from the project's callers
 * only. Clients in one process log in as accounts and reach each other through a static registry;
 * no audio or video is carried. Callbacks arrive on the Android main thread.
 */
package com.juphoon.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One signed-in account. Logging in as an account that another client holds logs that client out
 * with reason 100.
 */
public class JCClient {

    public static final int STATE_IDLE = 1;
    public static final int STATE_LOGINING = 2;
    public static final int STATE_LOGINED = 3;

    /** onLogin reasons (the app's LoginErrorResult table) and onLogout reasons. */
    public static final int REASON_NONE = 0;
    public static final int REASON_INVALID_PARAM = 2;
    public static final int REASON_STATE_CANNOT_LOGIN = 4;
    public static final int REASON_OTHER_DEVICE = 100;

    /** The service: account -> the client logged in as it. */
    private static final Map<String, JCClient> ONLINE = new HashMap<>();

    final Context context;
    private final JCClientCallback callback;
    private int state = STATE_IDLE;
    private String userId;
    private String displayName;
    /** The client's call and message objects: the last one created for it takes the events. */
    JCCall call;
    JCMessageChannel messageChannel;
    final List<JCMediaChannel> mediaChannels = new ArrayList<>();

    private JCClient(Context context, JCClientCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * The callback may be null (a second party that only dials).
     */
    public static JCClient create(Context context, JCClientCallback callback) {
        return new JCClient(context, callback);
    }

    /**
     * Starts a login; the result reaches onLogin. An empty account fails with 2, a client already
     * logging in or logged in fails with 4.
     */
    public boolean login(String userId, String displayName) {
        if (state != STATE_IDLE || TextUtils.isEmpty(userId)) {
            int reason = state != STATE_IDLE ? REASON_STATE_CANNOT_LOGIN : REASON_INVALID_PARAM;
            post(() -> {
                if (callback != null) {
                    callback.onLogin(false, reason);
                }
            });
            return false;
        }
        this.userId = userId;
        this.displayName = TextUtils.isEmpty(displayName) ? userId : displayName;
        state = STATE_LOGINING;
        post(() -> {
            // A logout in the meantime cancels the login.
            if (state != STATE_LOGINING) {
                return;
            }
            JCClient other = ONLINE.get(userId);
            if (other != null) {
                other.signOff(REASON_OTHER_DEVICE);
            }
            ONLINE.put(userId, this);
            state = STATE_LOGINED;
            if (callback != null) {
                callback.onLogin(true, REASON_NONE);
            }
            JCCall.onAccountOnline(this);
        });
        return true;
    }

    /**
     * Ends this client's calls and channels and reports onLogout with reason 0.
     */
    public boolean logout() {
        if (state == STATE_IDLE) {
            return false;
        }
        signOff(REASON_NONE);
        return true;
    }

    private void signOff(int reason) {
        if (call != null) {
            for (JCCallItem item : call.getCallItems()) {
                call.term(item, reason, "");
            }
        }
        for (JCMediaChannel channel : new ArrayList<>(mediaChannels)) {
            channel.leave();
        }
        if (ONLINE.get(userId) == this) {
            ONLINE.remove(userId);
        }
        state = STATE_IDLE;
        post(() -> {
            if (callback != null) {
                callback.onLogout(reason);
            }
        });
    }

    public int getState() {
        return state;
    }

    public String getUserId() {
        return userId;
    }

    public String getDisplayName() {
        return displayName;
    }

    /** The client logged in as the account, or null when none is. */
    static JCClient online(String userId) {
        return ONLINE.get(userId);
    }

    /** Delivers a callback on the Android main thread, as the service's events arrive. */
    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
