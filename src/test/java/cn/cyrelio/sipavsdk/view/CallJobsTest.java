/*
 * Tests one-to-one calls from start to finish. Each call is placed by the app through JCDuo or by
 * a second JCClient, the CallActivity that SipCallProcessListener starts is built by hand with
 * that intent, and the test checks its panels, controls and texts, then the call-log row written
 * to SipDbHelper. Pushes for unanswered dials go to a KsdhServer on loopback whose URL is set as a
 * system property. Time moves only through run(), which advances Robolectric's clock. Call-log
 * rows and dial pushes are written on io threads, so row() and dials() poll with await() and drain
 * the main looper between polls. setUp logs both accounts in, and tearDown destroys any remaining
 * screens and logs both out.
 */
package cn.cyrelio.sipavsdk.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import cn.cyrelio.sipavsdk.controller.SipAVSdkController;
import cn.cyrelio.sipavsdk.duo.JCDuo;
import cn.ke.cloud.communication.bean.SipCalllogBean;
import cn.ke.cloud.communication.db.SipDbHelper;

import com.juphoon.cloud.JCCall;
import com.juphoon.cloud.JCCallItem;
import com.juphoon.cloud.JCClient;
import com.juphoon.cloud.JCMediaDevice;
import com.juphoon.cloud.JCMessageChannel;
import com.juphoon.cloud.JCMessageChannelCallback;
import com.juphoon.cloud.JCMessageChannelItem;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import server.KsdhServer;

/**
 * Incoming and outgoing calls on the call screen, logged in the call log: the app's own JCDuo,
 * SipCallProcessListener, CallActivity, SipDbHelper and Room; the other party is a second client of the
 * calling-service stand-in, the PDC server is KsdhServer on loopback. The call classes read the wall
 * clock, so they are instrumented to read Robolectric's.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.juphoon.cloud.JCC", "cn.cyrelio.sipavsdk.view.AbCallActivity",
        "cn.ke.cloud.communication.db.SipDbHelper"})
public class CallJobsTest {
    // NICKNAME is the message type the two sides use to exchange display names; ME and OTHER are
    // the two accounts' numbers.
    static final String ME = "13500000000", OTHER = "13600000000", NICKNAME = "DUO_DATA_TYPE_NICKNAME";
    // Broadcast actions for the handset hook; HOOK_OFF is also sent sticky, so tearDown removes
    // it.
    static final String HOOK_OFF = "com.android.PhoneWinowManager.HOOK_OFF", HOOK_ON = "com.android.PhoneWinowManager.HOOK_ON";
    // The toast expected when the other party ends the call.
    static final String HUNG_UP_BY_OTHER = "对方已挂断或对方已拒接";

    Application app;
    KsdhServer server;
    JCClient other;
    JCCall otherCall;
    JCMessageChannel otherMessages;
    // Messages the second client receives, filled by the callback below; the first test reads our
    // display name from it.
    final List<JCMessageChannelItem> toOther = new ArrayList<>();
    // Every screen built by screen(); tearDown destroys those the test did not close itself.
    final List<ActivityController<CallActivity>> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // A fixed wall clock gives reproducible times in the log rows; the instrumented classes
        // read this clock.
        SystemClock.setCurrentTimeMillis(1_700_000_000_000L);
        app = RuntimeEnvironment.getApplication();
        // Port 0 takes any free port, so the URL is built from the port actually bound.
        server = KsdhServer.start(0);
        System.setProperty("ke.server.url", "http://127.0.0.1:" + server.getPort() + "/");
        // Granted before any call so the permission checks on the call path pass.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.MODIFY_AUDIO_SETTINGS);
        SipAVSdkController.getInstance().login(ME, "Me", null);
        other = JCClient.create(app, null);
        otherCall = JCCall.create(other, JCMediaDevice.create(other, null), null);
        otherMessages = JCMessageChannel.create(other, new JCMessageChannelCallback() {
            @Override
            public void onMessageRecv(JCMessageChannelItem item) {
                toOther.add(item);
            }

            @Override
            public void onMessageSendUpdate(JCMessageChannelItem item) {
            }
        });
        // Both logins complete in the single idle() below.
        other.login(OTHER, "Grandpa");
        idle();
    }

    @After
    public void tearDown() {
        for (ActivityController<CallActivity> screen : screens) {
            // Screens already closed through closed() were destroyed there, and destroying one
            // twice would be wrong.
            if (!screen.get().isDestroyed()) {
                screen.destroy();
            }
        }
        other.logout();
        SipAVSdkController.getInstance().logout();
        idle();
        // Sticky broadcasts persist in the application until removed, and would otherwise make the
        // next test start with the handset lifted.
        app.removeStickyBroadcast(new Intent(HOOK_OFF));
        server.stop();
        System.clearProperty("ke.server.url");
    }

    @Test
    public void incomingVideoCall_answeredTalkedAndHungUpByCaller_isLogged() throws Exception {
        otherCall.call(ME, true);
        idle();
        // When the incoming item arrives, our side sends its display name to the caller as a
        // NICKNAME message.
        assertEquals(NICKNAME, toOther.get(0).getMessageType());
        assertEquals("Me", toOther.get(0).getText());
        CallActivity a = screen();
        assertPanel(a, a.llVideoIncoming);
        assertEquals("Grandpa", a.tvDisplayName.getText().toString());
        assertEquals("振铃中...", a.tvInfo.getText().toString());
        assertEquals(View.INVISIBLE, a.ivVideoMute.getVisibility());
        // No network-state icon is shown before the call is answered; one appears once talking.
        assertNull(a.ivNetState.getDrawable());
        // The row is written with state 1 while ringing.
        row(1);

        // The third child answers with video, as item.getVideo() below confirms.
        a.llVideoIncoming.getChildAt(2).performClick();
        // 300 ms lets the answer and the screen's delayed updates run.
        run(300);
        JCCallItem item = JCDuo.getInstance().getCall().getActiveCallItem();
        assertTrue(item.getVideo());
        assertPanel(a, a.llVideoIn);
        assertEquals(View.VISIBLE, a.icSwitchCamera.getVisibility());
        assertEquals(2, a.flVideoPanel.getChildCount());
        assertNotNull(a.ivNetState.getDrawable());
        // 65 s of talk appears on the timer as minutes and seconds: 65 s gives "01:05".
        run(65_000);
        assertEquals("01:05", a.tvInfo.getText().toString());
        // On a video call a tap on the video panel hides the controls and a second tap shows them
        // again.
        a.flVideoPanel.performClick();
        assertEquals(View.INVISIBLE, a.clControlPanel.getVisibility());
        a.flVideoPanel.performClick();
        assertEquals(View.VISIBLE, a.clControlPanel.getVisibility());

        otherCall.term(otherCall.getActiveCallItem(), 0, "");
        idle();
        assertEquals(HUNG_UP_BY_OTHER, ShadowToast.getTextOfLatestToast());
        closed(a);
        // getCallInfo gives the ended item's text; a missed or declined item gives other texts in
        // the fourth test.
        assertEquals("通话结束", a.getCallInfo(item));
        SipCalllogBean row = row(4);
        assertEquals(OTHER, row.getPhone());
        assertEquals("Grandpa", row.getNickName());
        // Type 1 is a video call and direction 0 is incoming; the outgoing audio call in the next
        // test logs type 0 and direction 1.
        assertEquals(1, row.getType());
        assertEquals(0, row.getDirection());
        assertEquals(ME, row.getRecNumber());
        // Times are in seconds: talking start plus the 65 s run above equals the end time, so the
        // duration is 65.
        assertEquals(row.getTalkingStartTime() + 65, row.getEndTime());
        assertEquals(65, row.getDuration());
    }

    @Test
    public void outgoingCall_pushedUntilAnswered_renamedByNickname_onSpeaker_isLogged() throws Exception {
        // call() returns true once the dial is placed.
        assertTrue(JCDuo.getInstance().getCall().call(OTHER, false));
        idle();
        // The callee's app sends its display name when its incoming item arrives.
        otherMessages.sendMessage(0, ME, NICKNAME, "Grandpa", null);
        idle();
        CallActivity a = screen();
        // An outgoing audio call uses the in-call audio panel; it has no panel of its own.
        assertPanel(a, a.llAudioIn);
        assertEquals(View.INVISIBLE, a.ivAudioMute.getVisibility());
        assertEquals("Grandpa", a.tvDisplayName.getText().toString());
        assertEquals("振铃中...", a.tvInfo.getText().toString());
        dials(1);
        // Each push is recorded as [our display name, callee number].
        assertArrayEquals(new String[]{"Me", OTHER}, server.getDials().get(0));
        // Ten seconds on, an unanswered dial is pushed a second time.
        run(10_000);
        dials(2);

        otherCall.answer(otherCall.getActiveCallItem(), false);
        run(300);
        // With no hook broadcast sent, audio goes to the speaker at the answer; the hook test
        // shows the other route.
        assertTrue(JCDuo.getInstance().getMediaDevice().isSpeakerOn());
        assertEquals(View.VISIBLE, a.ivAudioUnSpeaker.getVisibility());
        assertEquals(View.INVISIBLE, a.icSwitchCamera.getVisibility());
        // No push once talking.
        run(30_000);
        // Pushes are sent from io threads, so real time passes before the count is checked.
        Thread.sleep(300);
        idle();
        assertEquals(2, server.getDials().size());

        // The second child of the in-call audio panel hangs up.
        a.llAudioIn.getChildAt(1).performClick();
        idle();
        closed(a);
        assertNull(otherCall.getActiveCallItem());
        SipCalllogBean row = row(4);
        // Still one row: the dial's row is updated in place through its states, not added again.
        assertEquals(1, log().size());
        assertEquals("Grandpa", row.getNickName());
        assertEquals(1, row.getDirection());
        assertEquals(0, row.getType());
        // 300 ms after the answer plus the 30 s run is 30.3 s, logged as 30.
        assertEquals(30, row.getDuration());
        // A nickname that comes once the call is gone changes nothing.
        otherMessages.sendMessage(0, ME, NICKNAME, "Grandma", null);
        idle();
        assertEquals("Grandpa", log().get(0).getNickName());
    }

    @Test
    public void audioCall_panelsAndControlsFlipAndAct_notTimedOut_appHangsUp() throws Exception {
        otherCall.call(ME, false);
        idle();
        CallActivity a = screen();
        assertPanel(a, a.llAudioIncoming);
        // The 60 s timeout ends only a dial.
        run(61_000);
        assertFalse(a.isFinishing());

        // The second child of the incoming audio panel answers; the first declines, as the fourth
        // test shows.
        a.llAudioIncoming.getChildAt(1).performClick();
        run(300);
        JCCallItem item = JCDuo.getInstance().getCall().getActiveCallItem();
        // State 3 is what an answered, talking item reports here.
        assertEquals(3, item.getState());
        assertFalse(item.getVideo());
        assertPanel(a, a.llAudioIn);
        assertEquals(View.VISIBLE, a.icSwitchCamera.getVisibility());
        // Mute takes effect through the call and is shown after the screen's delayed refresh,
        // hence the run.
        a.ivAudioMute.performClick();
        run(300);
        assertTrue(item.getMute());
        assertEquals(View.INVISIBLE, a.ivAudioMute.getVisibility());
        assertEquals(View.VISIBLE, a.ivAudioUnMute.getVisibility());
        a.ivAudioUnMute.performClick();
        run(300);
        assertFalse(item.getMute());
        assertEquals(View.VISIBLE, a.ivAudioMute.getVisibility());
        // The speaker buttons act on the device at once, so no run is needed.
        a.ivAudioSpeaker.performClick();
        assertTrue(JCDuo.getInstance().getMediaDevice().isSpeakerOn());
        assertEquals(View.VISIBLE, a.ivAudioUnSpeaker.getVisibility());
        a.ivAudioUnSpeaker.performClick();
        assertFalse(JCDuo.getInstance().getMediaDevice().isSpeakerOn());
        assertEquals(View.VISIBLE, a.ivAudioSpeaker.getVisibility());
        // On an audio call the tap leaves the controls visible, unlike the video call.
        a.flVideoPanel.performClick();
        assertEquals(View.VISIBLE, a.clControlPanel.getVisibility());

        run(2_000);
        a.llAudioIn.getChildAt(1).performClick();
        idle();
        closed(a);
        assertNull(otherCall.getActiveCallItem());
        // Our own hang-up shows this toast, not HUNG_UP_BY_OTHER.
        assertEquals("已挂断", ShadowToast.getTextOfLatestToast());
        assertEquals(3, row(4).getDuration());
    }

    @Test
    public void callsEndedBeforeAnswer_keepTheirStates_textsAndNoDuration() throws Exception {
        // The caller gives up: missed (7).
        otherCall.call(ME, false);
        idle();
        CallActivity a = screen();
        row(1);
        JCCallItem item = JCDuo.getInstance().getCall().getActiveCallItem();
        otherCall.term(otherCall.getActiveCallItem(), 0, "");
        idle();
        closed(a);
        assertEquals("未接", a.getCallInfo(item));
        // A call that was never answered logs a duration of 0.
        assertEquals(0, row(7).getDuration());

        // We decline: hung up (6) on both sides.
        run(1_000);
        otherCall.call(ME, false);
        idle();
        a = screen();
        row(1);
        item = JCDuo.getInstance().getCall().getActiveCallItem();
        a.llAudioIncoming.getChildAt(0).performClick();
        idle();
        closed(a);
        assertNull(otherCall.getActiveCallItem());
        assertEquals("挂断", a.getCallInfo(item));
        assertEquals(0, row(6).getDuration());

        // We cancel our dial while the callee is offline (state 0): cancelled (5).
        run(1_000);
        other.logout();
        JCDuo.getInstance().getCall().call(OTHER, false);
        idle();
        a = screen();
        assertEquals("呼叫中...", a.tvInfo.getText().toString());
        // State 0 is the row of a dial whose callee is offline.
        row(0);
        item = JCDuo.getInstance().getCall().getActiveCallItem();
        a.llAudioIn.getChildAt(1).performClick();
        idle();
        closed(a);
        // A cancelled dial of our own gives the end text, not the missed one.
        assertEquals("通话结束", a.getCallInfo(item));
        row(5);
        other.login(OTHER, "Grandpa"); // takes the stand-in's record of the cancelled call

        // A call given up while we were offline is reported at login (onMissedCallItem).
        run(1_000);
        // The call is placed and ended with no idle in between, while we are logged out, so our
        // side sees it only as a missed item at the next login.
        SipAVSdkController.getInstance().logout();
        idle();
        otherCall.call(ME, true);
        otherCall.term(otherCall.getActiveCallItem(), 0, "");
        SipAVSdkController.getInstance().login(ME, "Me", null);
        idle();
        SipCalllogBean row = row(7);
        assertEquals("Grandpa", row.getNickName());
        assertEquals(1, row.getType());
        // One row for each of the four calls in this test.
        assertEquals(4, log().size());
    }

    @Test
    public void unansweredDial_repeatsEvery10s_endsAt60s_refusedPushToastsAndStops() throws Exception {
        JCDuo.getInstance().getCall().call(OTHER, false);
        idle();
        CallActivity a = screen();
        // Pushes are sent at 0, 10 and 20 s while the dial is unanswered.
        dials(1);
        run(10_000);
        dials(2);
        run(10_000);
        dials(3);
        // The 40 s run reaches 60 s, where the dial ends itself and is logged as cancelled (5).
        run(40_000);
        closed(a);
        assertNull(otherCall.getActiveCallItem());
        row(5);
        // At once, then at 10 .. 60 s; none after the call is gone.
        Thread.sleep(300);
        // Pushes at 0, 10, 20, 30, 40, 50 and 60 s make 7.
        assertEquals(7, dials(7));
        // Thirty more seconds add no push, since the call is gone.
        run(30_000);
        Thread.sleep(300);
        assertEquals(7, server.getDials().size());

        // An account with no display name: the server refuses the push.
        SipAVSdkController.getInstance().logout();
        // Logging in with an empty display name makes the server refuse the push.
        SipAVSdkController.getInstance().login(ME, "", null);
        idle();
        int toasts = ShadowToast.shownToastCount();
        JCDuo.getInstance().getCall().call(OTHER, false);
        idle();
        screen();
        // The refusal arrives on an io thread and reaches the main thread as a toast, so the count
        // is polled.
        await(() -> ShadowToast.shownToastCount() == toasts + 1);
        assertEquals("缺少参数 phonename", ShadowToast.getTextOfLatestToast());
        run(20_000);
        Thread.sleep(300);
        idle();
        // One toast only, and the count of recorded dials stays at 7: the refused push is not
        // repeated and not recorded.
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals(7, server.getDials().size());
    }

    @Test
    public void hook_choosesRouteOnceAtAnswer_switchesOrEndsTheCall() throws Exception {
        // Handset lifted before the call; audio would start on the speaker.
        app.sendStickyBroadcast(new Intent(HOOK_OFF));
        // Without the hook this would start the call on the speaker; the lifted handset at the
        // answer wins and the speaker stays off.
        JCDuo.getInstance().getMediaDevice().defaultSpeakerOn = true;
        JCDuo.getInstance().getCall().call(OTHER, false);
        idle();
        CallActivity a = screen();
        otherCall.answer(otherCall.getActiveCallItem(), false);
        run(300);
        assertFalse(JCDuo.getInstance().getMediaDevice().isSpeakerOn());
        // After the answer, the speaker button still switches the route by hand.
        a.ivAudioSpeaker.performClick();
        a.ivAudioMute.performClick();
        run(300);
        assertTrue(JCDuo.getInstance().getMediaDevice().isSpeakerOn());

        // Hanging up the hook while on the speaker neither changes the route nor ends the call.
        app.sendBroadcast(new Intent(HOOK_ON));
        idle();
        assertTrue(JCDuo.getInstance().getMediaDevice().isSpeakerOn());
        assertFalse(a.isFinishing());
        // Lifting the handset moves audio off the speaker and shows the speaker button again.
        app.sendBroadcast(new Intent(HOOK_OFF));
        idle();
        assertFalse(JCDuo.getInstance().getMediaDevice().isSpeakerOn());
        assertEquals(View.VISIBLE, a.ivAudioSpeaker.getVisibility());
        // Hanging up the hook while on the handset ends the call.
        app.sendBroadcast(new Intent(HOOK_ON));
        idle();
        closed(a);
        assertNull(otherCall.getActiveCallItem());
    }

    /** The call screen SipCallProcessListener started, launched as Android would. */
    CallActivity screen() {
        // Fails unless the next started activity is the call screen.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(CallActivity.class.getName(), intent.getComponent().getClassName());
        // A dial starts it once more from JCDuo (both see no screen yet); one is enough here.
        shadowOf(app).clearNextStartedActivities();
        // Built from the very intent that was started, so the screen reads the same extras Android
        // would give it.
        ActivityController<CallActivity> screen = Robolectric.buildActivity(CallActivity.class, intent).setup();
        screens.add(screen);
        // 300 ms lets the screen's delayed first setup run before it is checked.
        run(300);
        return screen.get();
    }

    /** The screen has closed itself; Android then destroys it. */
    void closed(CallActivity a) {
        assertTrue(a.isFinishing());
        // Destroys only a's controller; tearDown then skips it because it is already destroyed.
        for (ActivityController<CallActivity> screen : screens) {
            if (screen.get() == a) {
                screen.destroy();
            }
        }
    }

    static void assertPanel(CallActivity a, View shown) {
        // Exactly the given panel is visible and the other three are invisible.
        for (View panel : new View[]{a.llAudioIncoming, a.llVideoIncoming, a.llAudioIn, a.llVideoIn}) {
            assertEquals(panel == shown ? View.VISIBLE : View.INVISIBLE, panel.getVisibility());
        }
    }

    /** The account's call log, newest first, read off the main thread as Room wants. */
    static List<SipCalllogBean> log() {
        // Room refuses queries on the main thread, so the query runs on an io thread and this one
        // blocks for the result.
        return Observable.fromCallable(() -> SipDbHelper.getInstance().getCalllogList(0, 10))
                .subscribeOn(Schedulers.io()).blockingFirst();
    }

    /** Waits for the newest row to be in the state (the listener writes on the io threads). */
    static SipCalllogBean row(int state) throws InterruptedException {
        // Each log() call reads the table again, so the check and the returned row see the latest
        // writes.
        await(() -> !log().isEmpty() && log().get(0).getState() == state);
        return log().get(0);
    }

    /** Waits for at least n dial pushes at the server (sent from the io threads). */
    int dials(int n) throws InterruptedException {
        // Returns the count so a caller can also assert an exact number, as with 7 above.
        await(() -> server.getDials().size() >= n);
        return server.getDials().size();
    }

    // Polls at most 250 times, 20 ms apart, which is about 5 s of real time, and drains the main
    // looper each time so tasks posted from io threads run; the final assert fails if the
    // condition never held.
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Unlike idle(), this moves Robolectric's clock forward, so timers and the instrumented
    // classes' time readings advance by millis.
    static void run(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
