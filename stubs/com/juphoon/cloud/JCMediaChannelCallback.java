/*
 * Plain in-process stand-in for the closed cloud calling SDK com.juphoon.cloud, which no registry
 * serves and whose sign-in/calling service can't be had here. Written from the project's callers
 * only.
 */
package com.juphoon.cloud;

/**
 * Channel events, on the main thread. The stand-in reports joins, leaves, participants and invite
 * results; it has no state, property, stop, query, volume or message events to report.
 */
public interface JCMediaChannelCallback {

    void onMediaChannelStateChange(int oldState, int newState);

    void onMediaChannelPropertyChange(JCMediaChannel.PropChangeParam param);

    void onJoin(boolean result, int reason, String channelId);

    void onLeave(int reason, String channelId);

    void onStop(boolean result, int reason);

    void onQuery(int requestId, boolean result, int reason, JCMediaChannelQueryInfo info);

    void onInviteSipUserResult(int requestId, boolean result, int reason);

    void onParticipantJoin(JCMediaChannelParticipant participant);

    void onParticipantLeft(JCMediaChannelParticipant participant);

    void onParticipantUpdate(JCMediaChannelParticipant participant, JCMediaChannelParticipant.ChangeParam changeParam);

    void onParticipantVolumeChange(JCMediaChannelParticipant participant);

    void onMessageReceive(String type, String content, String fromUserId);
}
