/*
 * Plain in-process stand-in for the closed cloud calling SDK com.juphoon.cloud, which no registry
 * serves and whose sign-in/calling service can't be had here. Written from the project's callers
 * only.
 */
package com.juphoon.cloud;

/**
 * Message events, on the main thread.
 */
public interface JCMessageChannelCallback {

    void onMessageRecv(JCMessageChannelItem item);

    /** The state of a sent message; the stand-in delivers at once and reports none. */
    void onMessageSendUpdate(JCMessageChannelItem item);
}
