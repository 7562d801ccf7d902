/*
 * Plain stand-in for Umeng push (com.umeng.message). The real client is served (com.umeng.umsdk:push),
 * but once initialised it sends traffic to fixed outside hosts, which no run here may do. Written from
 * this project's callers: it keeps everything in memory and opens no network connection.
 */
package com.umeng.message.entity;

import java.util.Map;

/**
 * A push message: the fields the handlers read.
 */
public class UMessage {
    public static final String NOTIFICATION_GO_APP = "go_app";
    public static final String NOTIFICATION_GO_URL = "go_url";
    public static final String NOTIFICATION_GO_ACTIVITY = "go_activity";
    public static final String NOTIFICATION_GO_CUSTOM = "go_custom";

    public String message_id;
    public String task_id;
    public String ticker;
    public String title;
    public String text;
    public int builder_id;
    public boolean play_vibrate;
    public boolean play_lights;
    public boolean play_sound;
    /** one of the NOTIFICATION_GO_ values */
    public String after_open;
    public String url;
    public String activity;
    public String custom;
    public Map<String, String> extra;
}
