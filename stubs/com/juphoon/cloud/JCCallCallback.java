/*
 * Plain in-process stand-in for the closed cloud calling SDK com.juphoon.cloud, which no registry
 * serves and whose sign-in/calling service can't be had here. Written from the project's callers
 * only.
 */
package com.juphoon.cloud;

/**
 * Call events of a JCCall, on the main thread.
 */
public interface JCCallCallback {

    void onCallItemAdd(JCCallItem item);

    void onCallItemRemove(JCCallItem item, int reason, String description);

    void onCallItemUpdate(JCCallItem item, JCCallItem.ChangeParam changeParam);

    void onMissedCallItem(JCCallItem item);

    /** An in-call message; the stand-in sends none. */
    void onMessageReceive(String type, String content, JCCallItem item);
}
