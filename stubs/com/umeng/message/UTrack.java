/*
 * Plain stand-in for Umeng push (com.umeng.message). The real client is served (com.umeng.umsdk:push),
 * but once initialised it sends traffic to fixed outside hosts, which no run here may do. Written from
 * this project's callers: it keeps everything in memory and opens no network connection.
 */
package com.umeng.message;

public class UTrack {
    public interface ICallBack {
        void onMessage(boolean isSuccess, String message);
    }
}
