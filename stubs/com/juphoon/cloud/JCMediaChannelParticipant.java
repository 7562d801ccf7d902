/*
 * Plain in-process stand-in for the closed cloud calling SDK com.juphoon.cloud, which no registry
 * serves and whose sign-in/calling service can't be had here. Written from the project's callers
 * only.
 */
package com.juphoon.cloud;

/**
 * A member of a channel.
 */
public class JCMediaChannelParticipant {

    /**
     * What an onParticipantUpdate changed.
     */
    public static class ChangeParam {
        public boolean video;
    }

    final String userId;
    private final String displayName;
    boolean video;

    JCMediaChannelParticipant(String userId, String displayName) {
        this.userId = userId;
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }

    /** Net status runs from -3 (none) to 2 (best); in one process the link is always at its best. */
    public int getNetStatus() {
        return 2;
    }

    /** Whether the member sends video. */
    public boolean isVideo() {
        return video;
    }
}
