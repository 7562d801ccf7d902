/*
 * Plain in-process stand-in for the closed cloud calling SDK com.juphoon.cloud, which no registry
 * serves and whose sign-in/calling service can't be had here. Written from the project's callers
 * only. A message goes straight to the recipient's client in this process.
 */
package com.juphoon.cloud;

/**
 * One-to-one text messages between accounts.
 */
public class JCMessageChannel {

    /** sendMessage type: to one account. */
    public static final int TYPE_1TO1 = 0;

    private final JCClient client;
    private final JCMessageChannelCallback callback;

    private JCMessageChannel(JCClient client, JCMessageChannelCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    public static JCMessageChannel create(JCClient client, JCMessageChannelCallback callback) {
        JCMessageChannel channel = new JCMessageChannel(client, callback);
        client.messageChannel = channel;
        return channel;
    }

    /**
     * Sends a one-to-one message to the account keyId; it reaches onMessageRecv of the message
     * channel of the client logged in as that account. Fails when this client is not logged in,
     * the type is not one-to-one or the account is offline or takes no messages.
     */
    public boolean sendMessage(int type, String keyId, String messageType, String text, String extraParam) {
        JCClient to = JCClient.online(keyId);
        if (client.getState() != JCClient.STATE_LOGINED || type != TYPE_1TO1 || to == null
                || to.messageChannel == null) {
            return false;
        }
        JCMessageChannelItem item = new JCMessageChannelItem(client.getUserId(), messageType, text);
        JCMessageChannelCallback callback = to.messageChannel.callback;
        if (callback != null) {
            JCClient.post(() -> callback.onMessageRecv(item));
        }
        return true;
    }
}
