/*
 * Wraps one arbitrary payload in a nullable event object; the nested classes are mutable holders
 * for the arguments of single SDK callbacks: client state change, call added, removed, updated and
 * missed, participant volume change, and progress and refresh flags. The wrapper records no type
 * code, so code reading getEvent must test the payload's class itself to learn which event it
 * holds.
 */
package cn.cyrelio.sipavsdk.duo;

import androidx.annotation.Nullable;

import com.juphoon.cloud.JCCallItem;
import com.juphoon.cloud.JCMediaChannelParticipant;

public final class JCDuoEvent {

    /**
     * Any object or null; the constructor stores it unchanged and getEvent returns it.
     */
    @Nullable
    private final Object event;

    @Nullable
    public final Object getEvent() {
        return this.event;
    }

    public JCDuoEvent(@Nullable Object event) {
        this.event = event;
    }

    /**
     * New and previous client state as raw ints, new state first in the constructor.
     */
    public final static class ClientStateChange {
        private int state;
        private int oldstate;

        public ClientStateChange(int state, int oldstate) {
            this.state = state;
            this.oldstate = oldstate;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public int getOldstate() {
            return oldstate;
        }

        public void setOldstate(int oldstate) {
            this.oldstate = oldstate;
        }
    }

    /**
     * Holds the call item passed to onCallItemAdd.
     */
    public final static class CallAdd {

        private JCCallItem callItem;

        public CallAdd(JCCallItem item) {
            this.callItem = item;
        }

        public JCCallItem getCallItem() {
            return callItem;
        }

        public void setCallItem(JCCallItem callItem) {
            this.callItem = callItem;
        }
    }

    /**
     * Mirrors the arguments of onCallItemRemove: the item, the numeric reason and the description
     * text.
     */
    public final static class CallRemove {
        private JCCallItem callItem;
        private int reason;
        private String description;

        public CallRemove(JCCallItem item, int reason, String des) {
            this.callItem = item;
            this.reason = reason;
            this.description = des;
        }

        public JCCallItem getCallItem() {
            return callItem;
        }

        public void setCallItem(JCCallItem callItem) {
            this.callItem = callItem;
        }

        public int getReason() {
            return reason;
        }

        public void setReason(int reason) {
            this.reason = reason;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }
    }

    /**
     * Pairs an updated call item with the ChangeParam that describes what changed.
     */
    public final static class CallUpdate {
        private JCCallItem callItem;
        private JCCallItem.ChangeParam changeParam;

        public CallUpdate(JCCallItem item, JCCallItem.ChangeParam param) {
            this.callItem = item;
            this.changeParam = param;
        }

        public JCCallItem getCallItem() {
            return callItem;
        }

        public void setCallItem(JCCallItem callItem) {
            this.callItem = callItem;
        }

        public JCCallItem.ChangeParam getChangeParam() {
            return changeParam;
        }

        public void setChangeParam(JCCallItem.ChangeParam changeParam) {
            this.changeParam = changeParam;
        }
    }

    /**
     * Protected inside a final class, so only code in this package can name it.
     */
    protected final static class CallMissed {

        private JCCallItem callItem;

        public CallMissed(JCCallItem item) {
            this.callItem = item;
        }

        public JCCallItem getCallItem() {
            return callItem;
        }

        public void setCallItem(JCCallItem callItem) {
            this.callItem = callItem;
        }
    }

    /**
     * Private, so only code inside JCDuoEvent can create or read it; the same holds for Progress
     * and Refresh.
     */
    private final static class ParticipantVolumeChange {

        private JCMediaChannelParticipant participant;

        public ParticipantVolumeChange(JCMediaChannelParticipant participant) {
            this.participant = participant;
        }

        public JCMediaChannelParticipant getParticipant() {
            return participant;
        }

        public void setParticipant(JCMediaChannelParticipant participant) {
            this.participant = participant;
        }
    }

    /**
     * Single flag telling whether some operation is still in progress.
     */
    private final static class Progress {
        private boolean inProgress;

        public Progress(boolean inProgress) {
            this.inProgress = inProgress;
        }

        public boolean isInProgress() {
            return inProgress;
        }

        public void setInProgress(boolean inProgress) {
            this.inProgress = inProgress;
        }
    }

    /**
     * Single flag telling whether a refresh is running.
     */
    private final static class Refresh {

        private boolean refreshing;

        public Refresh(boolean refreshing) {
            this.refreshing = refreshing;
        }

        public boolean isRefreshing() {
            return refreshing;
        }

        public void setRefreshing(boolean refreshing) {
            this.refreshing = refreshing;
        }
    }

}
