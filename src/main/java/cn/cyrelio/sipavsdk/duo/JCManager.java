/*
 * Sets up a conference media channel on the shared JCCommon client and republishes its callbacks
 * as events on the default EventBus. initialize must run before the public fields are used, and
 * uninitialize destroys the SDK objects and clears those fields. After a successful join it at
 * once invites a SIP user named after the joined channel, and leaves the channel if the invite
 * request id is -1. Media device callbacks are accepted and ignored.
 */
package cn.cyrelio.sipavsdk.duo;

import android.content.Context;

import cn.cyrelio.sipavsdk.duo.JCWrapper.JCConfMessageEvent;
import cn.cyrelio.sipavsdk.duo.JCWrapper.JCConfQueryEvent;
import cn.cyrelio.sipavsdk.duo.JCWrapper.JCConfStopEvent;
import cn.cyrelio.sipavsdk.duo.JCWrapper.JCEvent;
import cn.cyrelio.sipavsdk.duo.JCWrapper.JCJoinEvent;

import com.juphoon.cloud.JCClient;
import com.juphoon.cloud.JCMediaChannel;
import com.juphoon.cloud.JCMediaChannelCallback;
import com.juphoon.cloud.JCMediaChannelParticipant;
import com.juphoon.cloud.JCMediaChannelQueryInfo;
import com.juphoon.cloud.JCMediaDevice;
import com.juphoon.cloud.JCMediaDeviceCallback;
import com.juphoon.cloud.JCMediaDeviceVideoCanvas;

import org.greenrobot.eventbus.EventBus;

public class JCManager implements JCMediaChannelCallback, JCMediaDeviceCallback {

    public JCClient client;
    public JCMediaDevice mediaDevice;
    public JCMediaChannel mediaChannel; // 会议
    private Context mContext;

    /**
     * Holder idiom: the JVM creates INSTANCE once, on the first getInstance call, with no explicit
     * lock.
     */
    private static final class JCManagerHolder {
        private static final JCManager INSTANCE = new JCManager();
    }

    public static JCManager getInstance() {
        return JCManagerHolder.INSTANCE;
    }

    /**
     * Always returns true. It sets the channel capacity to 16, turns off volume-change
     * notifications and switches the speaker on by default.
     */
    public boolean initialize(Context context) {
        mContext = context;

        JCCommon.getInstance().init();

        client = JCCommon.getInstance().getClient();
        mediaDevice = JCMediaDevice.create(client, this);
        mediaChannel = JCMediaChannel.create(client, mediaDevice, this);
        mediaChannel.setConfig("config_capacity", "16");
        mediaChannel.volumeChangeNotify = false;
        mediaDevice.defaultSpeakerOn = true;
        return true;
    }

    /**
     * Has no effect when client is null, so it does nothing if initialize never ran or if it is
     * called a second time.
     */
    public void uninitialize() {
        if (client != null) {
            JCMediaChannel.destroy();
            JCMediaDevice.destroy();
            mediaChannel = null;
            mediaDevice = null;
            client = null;
        }
    }

    @Override
    public void onMediaChannelStateChange(int oldState, int newState) {

    }

    @Override
    public void onMediaChannelPropertyChange(JCMediaChannel.PropChangeParam param) {
        // The PropChangeParam is dropped; subscribers receive only the event type.
        EventBus.getDefault().post(new JCEvent(JCEvent.EventType.CONFERENCE_PROP_CHANGE));
    }

    @Override
    public void onJoin(boolean result, int reason, String name) {
        // Subscribers see the join result before the invite below is attempted.
        EventBus.getDefault().post(new JCJoinEvent(result, reason, name));
        if (result) {
            // The joined name doubles as the SIP user to invite; a request id of -1 makes the code
            // leave the channel straight away.
            int requestId = mediaChannel.inviteSipUser(name, null);
            if (requestId == -1) {
                mediaChannel.leave();
            }
        }
    }

    @Override
    public void onInviteSipUserResult(int requestId, boolean success, int reason) {
    }

    @Override
    public void onLeave(int reason, String userName) {
        EventBus.getDefault().post(new JCEvent(JCEvent.EventType.CONFERENCE_LEAVE));
    }

    @Override
    public void onStop(boolean result, int reason) {
        EventBus.getDefault().post(new JCConfStopEvent(result, reason));
    }

    @Override
    public void onQuery(int queryId, boolean result, int reason, JCMediaChannelQueryInfo info) {
        EventBus.getDefault().post(new JCConfQueryEvent(queryId, result, reason, info));
    }


    @Override
    public void onParticipantJoin(JCMediaChannelParticipant participant) {
        // Participant events post only their type; the participant object is not passed on.
        EventBus.getDefault().post(new JCEvent(JCEvent.EventType.CONFERENCE_PARTP_JOIN));
    }

    @Override
    public void onParticipantLeft(JCMediaChannelParticipant participant) {
        EventBus.getDefault().post(new JCEvent(JCEvent.EventType.CONFERENCE_PARTP_LEAVE));
    }

    @Override
    public void onParticipantUpdate(JCMediaChannelParticipant participant, JCMediaChannelParticipant.ChangeParam param) {
        EventBus.getDefault().post(new JCEvent(JCEvent.EventType.CONFERENCE_PARTP_UPDATE));
    }

    @Override
    public void onParticipantVolumeChange(JCMediaChannelParticipant participant) {
    }

    @Override
    public void onMessageReceive(String type, String content, String operator) {
        EventBus.getDefault().post(new JCConfMessageEvent(type, content, operator));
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

}
