/*
 * Runs a multi-party room on the shared JCCommon client. init builds a media device and a media
 * channel, and this singleton receives their callbacks. Channel events are forwarded in
 * registration order to every RoomEventListener, and a successful join also turns on the speaker
 * and opens RoomActivity. Query, invite, message and all media device callbacks are ignored. init
 * must be called before getMediaChannel or getMediaDevice return non-null values.
 */
package cn.cyrelio.sipavsdk.duo;

import android.content.Intent;
import android.util.Log;

import cn.cyrelio.sipavsdk.SipAVSdkInit;
import cn.cyrelio.sipavsdk.interfaces.RoomEventListener;
import cn.cyrelio.sipavsdk.view.channel.RoomActivity;

import com.juphoon.cloud.JCMediaChannel;
import com.juphoon.cloud.JCMediaChannelCallback;
import com.juphoon.cloud.JCMediaChannelParticipant;
import com.juphoon.cloud.JCMediaChannelQueryInfo;
import com.juphoon.cloud.JCMediaDevice;
import com.juphoon.cloud.JCMediaDeviceCallback;
import com.juphoon.cloud.JCMediaDeviceVideoCanvas;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class JCRoom implements JCMediaDeviceCallback, JCMediaChannelCallback {
    private static final String TAG = "JCRoom";
    private JCMediaDevice mediaDevice;
    private JCMediaChannel mediaChannel;
    /**
     * Copy-on-write, so the forwarding loops iterate a snapshot, and listeners may register or
     * unregister during a callback.
     */
    private List<RoomEventListener> listeners = new CopyOnWriteArrayList<>();
    private static JCRoom instance;

    /**
     * Double-checked lazy creation that locks on JCDuo.class, the same monitor that
     * JCDuo.getInstance uses.
     */
    public static JCRoom getInstance() {
        if (instance == null) {
            synchronized (JCDuo.class) {
                if (instance == null) {
                    instance = new JCRoom();
                }
            }
        }
        return instance;
    }

    /**
     * JCCommon goes first because both create calls take its client, and the device is made before
     * the channel because the channel is built over it.
     */
    public void init() {
        JCCommon.getInstance().init();
        mediaDevice = JCMediaDevice.create(JCCommon.getInstance().getClient(), this);
        mediaDevice.setCameraProperty(640, 360, 15);
        mediaChannel = JCMediaChannel.create(JCCommon.getInstance().getClient(), mediaDevice, this);
        // Capacity 16, no volume-change notifications and the speaker on by default, the same
        // values that JCManager.initialize sets.
        mediaChannel.setConfig("config_capacity", "16");
        mediaChannel.volumeChangeNotify = false;
        mediaDevice.defaultSpeakerOn = true;
    }

    @Override
    public void onMediaChannelStateChange(int oldState, int newState) {

    }

    @Override
    public void onMediaChannelPropertyChange(JCMediaChannel.PropChangeParam param) {
        // The size check only skips an empty loop; every registered listener gets the same param
        // object.
        if (listeners.size() > 0) {
            for (RoomEventListener listener : listeners) {
                listener.onMediaChannelPropertyChange(param);
            }
        }
    }

    /**
     * Listeners get the join result before the speaker is enabled. Only a successful join enables
     * the speaker and starts RoomActivity in a new task.
     */
    @Override
    public void onJoin(boolean result, int reason, String channelName) {
        Log.e(TAG, "onJoin result:" + result + "\treason:" + reason + "\tchannelId:" + channelName);
        if (listeners.size() > 0) {
            for (RoomEventListener listener : listeners) {
                listener.onJoin(result, reason, channelName);
            }
        }
        if (result) {
            mediaDevice.enableSpeaker(true);
            Intent toConference = new Intent(SipAVSdkInit.getContext(), RoomActivity.class);
            toConference.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            SipAVSdkInit.getContext().startActivity(toConference);
        }
    }

    @Override
    public void onInviteSipUserResult(int requestId, boolean success, int reason) {

    }

    @Override
    public void onLeave(int reason, String channelName) {
        Log.e(TAG, "onJoin onLeave:");
        if (listeners.size() > 0) {
            for (RoomEventListener listener : listeners) {
                listener.onLeave(reason, channelName);
            }
        }
    }

    @Override
    public void onStop(boolean result, int reason) {
        if (listeners.size() > 0) {
            for (RoomEventListener listener : listeners) {
                listener.onStop(result, reason);
            }
        }
    }

    @Override
    public void onQuery(int requestId, boolean success, int reason, JCMediaChannelQueryInfo info) {
    }

    @Override
    public void onParticipantJoin(JCMediaChannelParticipant participant) {
        // Reads the display name for the log, so a null participant would fail here before any
        // listener is told.
        Log.e(TAG, "onParticipantJoin:" + participant.getDisplayName());
        if (listeners.size() > 0) {
            for (RoomEventListener listener : listeners) {
                listener.onParticipantJoin(participant);
            }
        }
    }

    @Override
    public void onParticipantLeft(JCMediaChannelParticipant participant) {
        if (listeners.size() > 0) {
            for (RoomEventListener listener : listeners) {
                listener.onParticipantLeft(participant);
            }
        }
    }

    @Override
    public void onParticipantUpdate(JCMediaChannelParticipant participant, JCMediaChannelParticipant.ChangeParam param) {
        Log.e(TAG, "onParticipantUpdate:" + participant.getNetStatus());

        if (listeners.size() > 0) {
            for (RoomEventListener listener : listeners) {
                listener.onParticipantUpdate(participant, param);
            }
        }
    }

    @Override
    public void onParticipantVolumeChange(JCMediaChannelParticipant participant) {
        // Forwarded like the other participant events, though init has set volumeChangeNotify to
        // false.
        if (listeners.size() > 0) {
            for (RoomEventListener listener : listeners) {
                listener.onParticipantVolumeChange(participant);
            }
        }

    }

    @Override
    public void onMessageReceive(String type, String content, String operator) {

    }

    @Override
    public void onAudioOutputTypeChange(int audioOutputType) {

    }

    @Override
    public void onRenderReceived(JCMediaDeviceVideoCanvas view) {

    }

    @Override
    public void onRenderStart(JCMediaDeviceVideoCanvas view) {

    }

    @Override
    public void onCameraUpdate() {

    }

    public JCMediaChannel getMediaChannel() {
        return mediaChannel;
    }

    public JCMediaDevice getMediaDevice() {
        return mediaDevice;
    }

    /**
     * Registers a RoomEventListener for every forwarded channel event; the list keeps duplicates,
     * so a listener added twice gets each event twice.
     */
    public void addCallEventListener(RoomEventListener eventListener) {
        listeners.add(eventListener);
    }

    /**
     * Removes a single occurrence of the listener.
     */
    public void removeCallEventListener(RoomEventListener eventListener) {
        listeners.remove(eventListener);
    }
}
