/*
 * Robolectric tests drive MainActivity after a logged-in start, reading the screens it opens from
 * the application's queue of started intents. setUp removes MainActivity listeners left in
 * JCCommon, logs the SDK in as ME and sets the push alias. Each test launches screens through
 * launch(), which records their controllers so tearDown can destroy them before logging out both
 * clients. Logouts come either from a second JCClient signing in with the same account or from
 * calling JCCommon.onLogout directly. Every callback is posted to the main looper, so each step is
 * followed by idle() before its effects are checked.
 */
package cn.ke.cloud.communication.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import cn.cyrelio.push.KePushController;
import cn.cyrelio.sipavsdk.controller.SipAVSdkController;
import cn.cyrelio.sipavsdk.duo.JCCommon;
import cn.cyrelio.sipavsdk.duo.JCCommonUtils;
import cn.cyrelio.sipavsdk.view.CallActivity;
import cn.ke.cloud.communication.simpleui.calllog.CalllogFragment;
import cn.ke.cloud.communication.ui.account.login.LoginActivity;

import com.juphoon.cloud.JCCall;
import com.juphoon.cloud.JCClient;
import com.juphoon.cloud.JCMediaDevice;
import com.umeng.message.PushAgent;

/**
 * The main screen from a logged-in start (account stored, SDK logged in, push alias set): its permissions, the
 * call screen brought up, the call log as its one root, and the service logging the account out.
 */
@RunWith(RobolectricTestRunner.class)
public class MainJobsTest {
    private static final String ME = "13500000000";
    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.MODIFY_AUDIO_SETTINGS};

    private Application app;
    private JCClient other;
    private final List<ActivityController<MainActivity>> started = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Main screens that other test classes left undestroyed stay registered in the JCCommon singleton.
        Field listeners = JCCommon.class.getDeclaredField("listeners");
        // The listener list is private, so reflection is needed to reach it; removeIf drops only
        // MainActivity entries and keeps the SDK's other listeners.
        listeners.setAccessible(true);
        ((List<?>) listeners.get(JCCommon.getInstance())).removeIf(listener -> listener instanceof MainActivity);
        app = RuntimeEnvironment.getApplication();
        SipAVSdkController.getInstance().login(ME, "Me", null);
        // The login's callbacks are posted, so the queue must run before the alias is set and
        // before any screen starts.
        idle();
        KePushController.getController().setAlias(ME, ME);
    }

    @After
    public void tearDown() {
        for (ActivityController<MainActivity> controller : started) {
            // Destroys in lifecycle order so that these screens do not stay around for later
            // tests.
            controller.pause().stop().destroy();
        }
        SipAVSdkController.getInstance().logout();
        if (other != null) {
            // Only the tests that create a second client set this field; it stays null otherwise.
            other.logout();
        }
        // Runs the callbacks that both logouts posted, so they cannot fire during the next test.
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private MainActivity launch() {
        // setup() carries the activity through create, start and resume; the idle that follows
        // runs anything the screen posted while starting.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        started.add(controller);
        idle();
        return controller.get();
    }

    private static long calllogFragments(MainActivity main) {
        // A result of 1 means the call log fragment was added once and only once.
        return main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof CalllogFragment).count();
    }

    private Intent nextStarted() {
        // Each call removes the intent it returns, so repeated calls step through the queue and
        // return null once it is empty.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void callLogRootOnce_logoutFromOtherDeviceOpensLoginOnce() {
        shadowOf(app).grantPermissions(PERMISSIONS);
        MainActivity main = launch();
        assertEquals(1, calllogFragments(main));
        assertNull("no call is active", nextStarted());

        // Recreation replaces the activity instance, so the controller has to be asked again for
        // the live screen.
        started.get(0).recreate();
        idle();
        main = started.get(0).get();
        // The fragment manager restores fragments on its own, so this count catches the screen
        // adding the call log a second time.
        assertEquals("not loaded again after recreation", 1, calllogFragments(main));

        other = JCClient.create(app, null);
        // Signs in with ME's own account, which logs out the SDK client that setUp signed in.
        other.login(ME, "Other phone");
        idle();
        // Exactly one toast, although two MainActivity instances existed before recreation.
        assertEquals(1, ShadowToast.shownToastCount());
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
        assertEquals("账号在其他设备登录", toast.getText().toString());
        assertNull(PushAgent.getInstance(app).getAlias(ME));
        assertEquals("", JCCommonUtils.getAccount());
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        // A null here shows that only the live screen reacted to the logout.
        assertNull("the screen destroyed by recreation opens no second login", nextStarted());
        assertTrue(main.isFinishing());
    }

    @Test
    public void logoutWithOtherCode_clearsAccountAndAliasWithoutToast() {
        shadowOf(app).grantPermissions(PERMISSIONS);
        MainActivity main = launch();
        // onLogout is called directly with a code for which no toast is expected.
        JCCommon.getInstance().onLogout(5);
        idle();
        assertEquals(0, ShadowToast.shownToastCount());
        assertNull(PushAgent.getInstance(app).getAlias(ME));
        assertEquals("", JCCommonUtils.getAccount());
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void permissions_deniedCloses_grantedBringsUpActiveCall() {
        // No permissions are granted in this test, so the launch asks for them and the request can
        // be read back.
        MainActivity denied = launch();
        ShadowActivity.PermissionsRequest request = shadowOf(denied).getLastRequestedPermission();
        // Supplies one denial for each of the five permissions.
        denied.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED,
                        PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        idle();
        assertTrue(denied.isFinishing());
        JCCommon.getInstance().onLogout(5);
        idle();
        // The account is still stored, so the closed screen did not take part in the logout.
        assertEquals("a closed screen did not register for logouts", ME, JCCommonUtils.getAccount());

        shadowOf(app).grantPermissions(PERMISSIONS);
        other = JCClient.create(app, null);
        JCCall otherCall = JCCall.create(other, JCMediaDevice.create(other, null), null);
        // The caller's client has to be logged in before call() succeeds, so the login runs and
        // the queue idles first.
        other.login("13600000000", "Grandpa");
        idle();
        // The callee's client gets its incoming item once the queued callbacks run.
        otherCall.call(ME, false);
        idle();
        // Drains the intents already queued, so the check at the end sees only what the new screen
        // starts.
        while (nextStarted() != null) {
            // the call listener's own start of the call screen
        }
        MainActivity main = launch();
        assertFalse(main.isFinishing());
        // With the permissions granted and a call ringing, the main screen stays open and brings
        // up CallActivity.
        assertEquals(CallActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
