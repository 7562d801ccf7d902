/*
 * Immutable event objects whose fields are all final and set once in the constructor. Each class
 * is its own type, so EventBus subscribers pick events by parameter type. Events that carry no
 * data share JCEvent and are told apart by its EventType.
 */
package cn.cyrelio.sipavsdk.duo;

import com.juphoon.cloud.JCMediaChannelQueryInfo;

/**
 * The conference events JCManager posts to the EventBus.
 */
public class JCWrapper {

    /**
     * An event that carries only its type.
     */
    public static class JCEvent {

        /**
         * Subscribers to JCEvent switch on this. A new conference event with no data of its own
         * can take a constant here instead of a new class.
         */
        public enum EventType {
            CONFERENCE_PROP_CHANGE,
            CONFERENCE_LEAVE,
            CONFERENCE_PARTP_JOIN,
            CONFERENCE_PARTP_LEAVE,
            CONFERENCE_PARTP_UPDATE
        }

        public final EventType eventType;

        public JCEvent(EventType eventType) {
            this.eventType = eventType;
        }
    }

    public static class JCJoinEvent {
        /**
         * result is the outcome of the join and reason the code given with it.
         */
        public final boolean result;
        public final int reason;
        public final String channelId;

        public JCJoinEvent(boolean result, int reason, String channelId) {
            this.result = result;
            this.reason = reason;
            this.channelId = channelId;
        }
    }

    public static class JCConfStopEvent {
        public final boolean result;
        public final int reason;

        public JCConfStopEvent(boolean result, int reason) {
            this.result = result;
            this.reason = reason;
        }
    }

    public static class JCConfQueryEvent {
        /**
         * queryId tells a subscriber which of its queries this result answers when it has issued
         * more than one.
         */
        public final int queryId;
        public final boolean result;
        public final int reason;
        public final JCMediaChannelQueryInfo info;

        public JCConfQueryEvent(int queryId, boolean result, int reason, JCMediaChannelQueryInfo info) {
            this.queryId = queryId;
            this.result = result;
            this.reason = reason;
            this.info = info;
        }
    }

    public static class JCConfMessageEvent {
        /**
         * The message's type and content are carried as received, with the id of the user who sent
         * it.
         */
        public final String type;
        public final String content;
        public final String fromUserId;

        public JCConfMessageEvent(String type, String content, String fromUserId) {
            this.type = type;
            this.content = content;
            this.fromUserId = fromUserId;
        }
    }
}
