/*
 * Drives the conference path under Robolectric: it logs in through SipAVSdkController, joins a
 * channel with JCRoom's media channel, and checks that the RoomActivity this starts shows that
 * channel and controls it. The third test drives JCManager directly and records each JCWrapper
 * event posted on the EventBus as a string in events, then compares the whole list in order. A
 * second JCClient, other, joins the same channels so that participant events occur. The manager,
 * room and controller singletons keep their state between tests, so tearDown undoes logins and
 * channels and drains the main looper before the next test.
 */
package cn.cyrelio.sipavsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.cyrelio.sipavsdk.controller.SipAVSdkController;
import cn.cyrelio.sipavsdk.duo.JCManager;
import cn.cyrelio.sipavsdk.duo.JCRoom;
import cn.cyrelio.sipavsdk.duo.JCWrapper.JCConfMessageEvent;
import cn.cyrelio.sipavsdk.duo.JCWrapper.JCConfQueryEvent;
import cn.cyrelio.sipavsdk.duo.JCWrapper.JCConfStopEvent;
import cn.cyrelio.sipavsdk.duo.JCWrapper.JCEvent;
import cn.cyrelio.sipavsdk.duo.JCWrapper.JCJoinEvent;
import cn.cyrelio.sipavsdk.view.channel.RoomActivity;

import com.juphoon.cloud.JCClient;
import com.juphoon.cloud.JCMediaChannel;
import com.juphoon.cloud.JCMediaDevice;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Conference: JCRoom (set up by SipAVSdkInit) opening RoomActivity; JCManager posting JCWrapper events. */
@RunWith(RobolectricTestRunner.class)
public class RoomJobsTest {

    /**
     * Robolectric's application; shadowOf(app) records the activities started from it, which is
     * how the tests find the room screen.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> events = new ArrayList<>();
    /**
     * Created lazily by otherJoins and kept for the rest of the test, so it logs in only once;
     * tearDown logs it out only if it was created.
     */
    private JCClient other;

    @After
    public void tearDown() {
        // Only the third test registers this object, so this matters only there.
        EventBus.getDefault().unregister(this);
        JCManager.getInstance().uninitialize();
        SipAVSdkController.getInstance().logout();
        if (other != null) {
            other.logout();
        }
        // Lets the logout and uninitialize callbacks queued on the main looper run before the next
        // test starts.
        idle();
    }

    @Test
    public void joinOpensRoomScreenWhoseControlsActOnTheChannel() {
        // The join completes through tasks on the main looper, so idle() must run before anything
        // is checked.
        login();
        JCRoom.getInstance().getMediaChannel().join("room1");
        idle();
        // A successful join turns the speaker on; the failed-join test shows that a failed one
        // leaves it as it was.
        assertTrue(JCRoom.getInstance().getMediaDevice().isSpeakerOn());
        Intent toRoom = shadowOf(app).getNextStartedActivity();
        assertEquals(RoomActivity.class.getName(), toRoom.getComponent().getClassName());
        // The screen is started from the application rather than from an activity, and Android
        // requires FLAG_ACTIVITY_NEW_TASK for that.
        assertTrue((toRoom.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // Builds the screen from the very intent that was started, as Android would launch it.
        ActivityController<RoomActivity> controller = Robolectric.buildActivity(RoomActivity.class, toRoom).setup();
        RoomActivity room = controller.get();
        // One second of clock lets the screen's info timer tick, and that tick writes the channel
        // id into tvInfo.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TextView info = room.findViewById(R.id.tvInfo);
        assertEquals("room1", info.getText().toString());
        ViewGroup videoPanel = room.findViewById(R.id.flVideoPanel);
        assertEquals(0, videoPanel.getChildCount());

        // Video upload on: the participant update reaches the screen, which adds the camera view once.
        room.findViewById(R.id.ivVideoOpen).performClick();
        idle();
        // The second click checks that the panel still holds one camera view, not two.
        room.findViewById(R.id.ivVideoOpen).performClick();
        idle();
        assertEquals(1, videoPanel.getChildCount());
        assertTrue(videoPanel.getChildAt(0) instanceof SurfaceView);

        // The speaker buttons act on the media device at once, so no idle() is needed before the
        // asserts.
        room.findViewById(R.id.ivVideoUnSpeaker).performClick();
        assertFalse(JCRoom.getInstance().getMediaDevice().isSpeakerOn());
        room.findViewById(R.id.ivVideoSpeaker).performClick();
        assertTrue(JCRoom.getInstance().getMediaDevice().isSpeakerOn());

        // Leaves the channel and finishes the screen; the View argument is not needed here.
        room.onEnd(null);
        idle();
        assertNull(JCRoom.getInstance().getMediaChannel().getChannelId());
        assertTrue(room.isFinishing());
        // Destroys the screen as Android would after finish(), and this stops its info timer.
        controller.destroy();
        // The info timer stopped with the screen: the left channel's empty id is never shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("room1", info.getText().toString());
    }

    @Test
    public void failedJoinOpensNoRoomScreen() {
        // Not logged in, so the join fails; the speaker is set off first to show that a failed
        // join does not turn it on.
        JCRoom.getInstance().getMediaDevice().enableSpeaker(false);
        JCRoom.getInstance().getMediaChannel().join("room1");
        idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(JCRoom.getInstance().getMediaDevice().isSpeakerOn());
    }

    @Test
    public void managerPostsChannelEventsAndUninitializesOnce() {
        // Registration is needed before any manager call, so that the failed join below is already
        // recorded.
        EventBus.getDefault().register(this);
        JCManager manager = JCManager.getInstance();
        assertTrue(manager.initialize(app));
        // Not logged in: a failed join is posted and no invite follows.
        manager.mediaChannel.join("conf");
        idle();
        // The format is "join result reason channelId"; when not logged in, the result is false
        // and the reason is 1.
        assertEquals("[join false 1 conf]", events.toString());

        login();
        events.clear();
        manager.mediaChannel.join("conf");
        idle();
        // The SIP invite of the joined name is issued, so the channel is not left.
        assertEquals("conf", manager.mediaChannel.getChannelId());
        // The second client joins, turns on video upload and leaves, which yields the participant
        // UPDATE and LEAVE events in the list below.
        JCMediaChannel otherChannel = otherJoins("conf");
        otherChannel.enableUploadVideoStream(true);
        otherChannel.leave();
        idle();
        // These callbacks are called directly with fixed values; each posts one event, and onQuery
        // passes on only the query id.
        manager.onStop(true, 0);
        manager.onQuery(7, true, 0, null);
        manager.onMessageReceive("text", "hi", "13600000000");
        manager.onMediaChannelPropertyChange(new JCMediaChannel.PropChangeParam());
        // Our own leave posts CONFERENCE_LEAVE, the last entry.
        manager.mediaChannel.leave();
        idle();
        assertEquals("[join true 0 conf, CONFERENCE_PARTP_JOIN, CONFERENCE_PARTP_JOIN, CONFERENCE_PARTP_UPDATE, "
                + "CONFERENCE_PARTP_LEAVE, stop true 0, query 7, message text hi 13600000000, "
                + "CONFERENCE_PROP_CHANGE, CONFERENCE_LEAVE]", events.toString());

        // Uninitialize clears both client and mediaChannel, as the next two asserts show.
        manager.uninitialize();
        assertNull(manager.client);
        assertNull(manager.mediaChannel);
        // A second uninitialize does nothing: a channel joined since stays in.
        JCMediaChannel later = otherJoins("conf2");
        manager.uninitialize();
        assertEquals("conf2", later.getChannelId());
    }

    /**
     * Logs the second client in on the first call only; each call makes a fresh device and channel
     * with null callbacks and joins the given name.
     */
    private JCMediaChannel otherJoins(String channelId) {
        if (other == null) {
            other = JCClient.create(app, null);
            other.login("13600000000", "Grandpa");
            idle();
        }
        JCMediaChannel channel = JCMediaChannel.create(other, JCMediaDevice.create(other, null), null);
        channel.join(channelId);
        idle();
        return channel;
    }

    /**
     * The default EventBus thread mode delivers in the posting thread, so events keep the order in
     * which they were posted.
     */
    @Subscribe
    public void onJoin(JCJoinEvent e) {
        events.add("join " + e.result + " " + e.reason + " " + e.channelId);
    }

    @Subscribe
    public void onEvent(JCEvent e) {
        events.add(e.eventType.name());
    }

    @Subscribe
    public void onStop(JCConfStopEvent e) {
        events.add("stop " + e.result + " " + e.reason);
    }

    @Subscribe
    public void onQuery(JCConfQueryEvent e) {
        events.add("query " + e.queryId);
    }

    @Subscribe
    public void onMessage(JCConfMessageEvent e) {
        events.add("message " + e.type + " " + e.content + " " + e.fromUserId);
    }

    /**
     * Logs in as our own account; idle() lets the login callback run before the caller continues.
     */
    private static void login() {
        SipAVSdkController.getInstance().login("13912345678", "Me", null);
        idle();
    }

    /**
     * Runs only the tasks due now without advancing the clock; the screen test uses idleFor where
     * a timer has to fire.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
