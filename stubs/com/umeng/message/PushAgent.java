/*
 * Plain stand-in for Umeng push (com.umeng.message). The real client is served (com.umeng.umsdk:push),
 * but once initialised it sends traffic to fixed outside hosts, which no run here may do. Written from
 * this project's callers: it keeps everything in memory and opens no network connection.
 */
package com.umeng.message;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.text.TextUtils;

import com.umeng.message.entity.UMessage;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Keeps the app key, the handlers and the aliases. The host stands for the push service: it hands a
 * message in with {@link #deliver(UMessage)} and a notification click with {@link #click(UMessage)}.
 */
public class PushAgent {
    private static PushAgent instance;

    private Context context;
    private String appKey;
    private String deviceToken;
    private UmengMessageHandler messageHandler;
    private UmengNotificationClickHandler notificationClickHandler;
    /** alias type -> alias */
    private final Map<String, String> aliases = new HashMap<>();
    private int notificationId;

    /**
     * One agent; it works with the application of the context given last.
     */
    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    /**
     * Registers the device under the app key; an empty key fails.
     */
    public void register(String appKey, IUmengRegisterCallback callback) {
        if (TextUtils.isEmpty(appKey)) {
            callback.onFailure("-1", "appkey is empty");
            return;
        }
        this.appKey = appKey;
        if (deviceToken == null) {
            deviceToken = UUID.randomUUID().toString().replace("-", "");
        }
        callback.onSuccess(deviceToken);
    }

    public String getAppKey() {
        return appKey;
    }

    public void setMessageHandler(UmengMessageHandler messageHandler) {
        this.messageHandler = messageHandler;
    }

    public UmengMessageHandler getMessageHandler() {
        return messageHandler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler notificationClickHandler) {
        this.notificationClickHandler = notificationClickHandler;
    }

    public UmengNotificationClickHandler getNotificationClickHandler() {
        return notificationClickHandler;
    }

    /**
     * Sets the alias of this type, replacing the one it had.
     */
    public void setAlias(String alias, String type, UTrack.ICallBack callback) {
        if (TextUtils.isEmpty(alias) || TextUtils.isEmpty(type)) {
            callback.onMessage(false, "alias or type is empty");
            return;
        }
        aliases.put(type, alias);
        callback.onMessage(true, "alias " + alias + " set for type " + type);
    }

    /**
     * Removes the alias if it is the one set for this type.
     */
    public void deleteAlias(String alias, String type, UTrack.ICallBack callback) {
        if (alias == null || !alias.equals(aliases.get(type))) {
            callback.onMessage(false, "no alias " + alias + " for type " + type);
            return;
        }
        aliases.remove(type);
        callback.onMessage(true, "alias " + alias + " deleted for type " + type);
    }

    /**
     * The alias set for this type, or null.
     */
    public String getAlias(String type) {
        return aliases.get(type);
    }

    /**
     * A message arrives: the message handler builds its notification, which is then shown.
     */
    public void deliver(UMessage msg) {
        if (appKey == null || messageHandler == null) {
            return;
        }
        Notification notification = messageHandler.getNotification(context, msg);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(++notificationId, notification);
    }

    /**
     * The user clicks the notification of this message.
     */
    public void click(UMessage msg) {
        if (appKey == null || notificationClickHandler == null) {
            return;
        }
        notificationClickHandler.handleMessage(context, msg);
    }
}
