/*
 * Plain in-process stand-in for the closed cloud calling SDK com.juphoon.cloud, which no registry
 * serves and whose sign-in/calling service can't be had here. Written from the project's callers
 * only.
 */
package com.juphoon.cloud;

/**
 * A received message.
 */
public class JCMessageChannelItem {

    private final String userId;
    private final String messageType;
    private final String text;

    JCMessageChannelItem(String userId, String messageType, String text) {
        this.userId = userId;
        this.messageType = messageType;
        this.text = text;
    }

    /** The sender's account. */
    public String getUserId() {
        return userId;
    }

    public String getMessageType() {
        return messageType;
    }

    public String getText() {
        return text;
    }
}
