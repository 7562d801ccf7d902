/*
 * Concrete room screen that listens to JCRoom events for its lifetime and wires button clicks to
 * device and channel calls. Only participant updates are acted on: each one goes to updateUi,
 * which adds the local preview once video is on. onEnd leaves the channel and closes the screen.
 * onDestroy removes the listener and stops the timer set up at creation.
 */
package cn.cyrelio.sipavsdk.view.channel;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import cn.cyrelio.sipavsdk.duo.JCRoom;
import cn.cyrelio.sipavsdk.interfaces.RoomEventListener;

import com.juphoon.cloud.JCMediaChannel;
import com.juphoon.cloud.JCMediaChannelParticipant;

public class RoomActivity extends AbRoomActivity {

    private static final String TAG = "RoomActivity";
    private RoomEventListener eventListener;

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        // The parent call starts the channel-id refresh timer before the listener is registered.
        super.onCreateActivity(savedInstanceState);
        eventListener = new RoomEventListener() {
            @Override
            public void onJoin(boolean succ, int reason, String content) {

            }

            @Override
            public void onLeave(int reason, String content) {

            }

            @Override
            public void onStop(boolean succ, int reason) {

            }

            @Override
            public void onParticipantJoin(JCMediaChannelParticipant p) {

            }

            @Override
            public void onParticipantLeft(JCMediaChannelParticipant p) {

            }

            @Override
            public void onParticipantUpdate(JCMediaChannelParticipant p, JCMediaChannelParticipant.ChangeParam param) {
                Log.e(TAG, "onParticipantUpdate");
                updateUi(p);
            }

            @Override
            public void onParticipantVolumeChange(JCMediaChannelParticipant p) {

            }

            @Override
            public void onMediaChannelPropertyChange(JCMediaChannel.PropChangeParam param) {

            }

            @Override
            public void onMessageReceive(String from, String to, String content) {

            }
        };
        // Removed in onDestroy with the same instance, so eventListener must keep holding this
        // exact object.
        JCRoom.getInstance().addCallEventListener(eventListener);
    }

    public void onControlPanel(View view) {
    }

    public void onJoiner(View view) {
    }

    /**
     * The public (View) signature fits layout click handlers; this method and onUnSpeaker turn the
     * loudspeaker on and off.
     */
    public void onSpeaker(View view) {
        JCRoom.getInstance().getMediaDevice().enableSpeaker(true);
    }

    public void onMute(View view) {
    }

    public void onVideoOpen(View view) {
        JCRoom.getInstance().getMediaChannel().enableUploadVideoStream(true);
    }

    public void onSwitchCamera(View view) {
    }

    public void onVideoUnOpen(View view) {
    }

    public void onUnSpeaker(View view) {
        JCRoom.getInstance().getMediaDevice().enableSpeaker(false);
    }

    public void onUnMute(View view) {
    }

    public void onEnd(View view) {
        // Leaves the channel before finishing, because onDestroy itself never calls leave.
        JCRoom.getInstance().getMediaChannel().leave();
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so no later event reaches updateUi; stopTimer then
        // halts the one-second refresh.
        JCRoom.getInstance().removeCallEventListener(eventListener);
        stopTimer();
        super.onDestroy();
    }

}
