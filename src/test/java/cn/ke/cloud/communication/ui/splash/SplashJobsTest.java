package cn.ke.cloud.communication.ui.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import androidx.core.content.ContextCompat;

import cn.cyrelio.sipavsdk.controller.SipAVSdkController;
import cn.cyrelio.sipavsdk.duo.JCCommonUtils;
import cn.ke.cloud.communication.R;
import cn.ke.cloud.communication.simpleui.guide.GuideActivity;
import cn.ke.cloud.communication.ui.account.login.LoginActivity;
import cn.ke.cloud.communication.ui.main.MainActivity;
import cn.ke.cloud.communication.utils.SPUtil;

import com.juphoon.cloud.JCClient;
import com.umeng.message.PushAgent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Splash routing and the privacy dialog, started as the launcher starts the app (the manifest's launcher
 * activity through SipPhoneApplication); the call SDK and push stand-ins play the outside services.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashJobsTest {

    private static final String ACCOUNT = "13800000008";

    private final Application app = RuntimeEnvironment.getApplication();
    private JCClient other;

    @After
    public void tearDown() {
        SipAVSdkController.getInstance().logout();
        SipAVSdkController.getInstance().removeLoginResultListener();
        if (other != null) {
            other.logout();
        }
        PushAgent.getInstance(app).deleteAlias(ACCOUNT, ACCOUNT, (ok, message) -> { });
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The activity the launcher intent names, created as the launcher starts it. */
    static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
    }

    /** Runs the main looper until ms after the launch began (setup itself moves the clock by a frame). */
    static void idleUntil(long start, long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(start + ms - SystemClock.uptimeMillis()));
    }

    static Class<?> next(Activity activity) throws Exception {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : Class.forName(intent.getComponent().getClassName());
    }

    /** Launches the splash and runs the clock to its 500 ms delay, checking that it opens nothing before. */
    private Activity launchPastDelay() throws Exception {
        long start = SystemClock.uptimeMillis();
        Activity splash = launch();
        idleUntil(start, 499);
        assertNull(next(splash));
        idleUntil(start, 500);
        return splash;
    }

    private int confirmColor(View confirm) {
        return ((ColorDrawable) confirm.getBackground()).getColor();
    }

    /** First launch -> the privacy dialog after 500 ms; ticking the box and confirming opens the guide. */
    @Test
    public void firstLaunchShowsPolicyDialogAndConfirmOpensGuide() throws Exception {
        long start = SystemClock.uptimeMillis();
        Activity splash = launch();
        assertTrue(splash instanceof SplashActivtiy);
        idleUntil(start, 499);
        assertNull(ShadowDialog.getLatestDialog());
        idleUntil(start, 500);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.onBackPressed();
        assertTrue("not cancelable", dialog.isShowing());

        dialog.findViewById(R.id.cbox_policy).performClick();
        dialog.findViewById(R.id.btn_confirm).performClick();
        assertFalse(SPUtil.getLaunchFirst());
        assertEquals(GuideActivity.class, next(splash));
        assertTrue(splash.isFinishing());
    }

    /** Confirm is enabled (orange) only while the box is ticked; cancel quits and keeps the first launch. */
    @Test
    public void checkboxEnablesConfirmAndCancelFinishes() throws Exception {
        Activity splash = launch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Dialog dialog = ShadowDialog.getLatestDialog();
        View box = dialog.findViewById(R.id.cbox_policy);
        View confirm = dialog.findViewById(R.id.btn_confirm);
        int orange = ContextCompat.getColor(app, R.color.orange);
        int grey = ContextCompat.getColor(app, R.color.grey);

        assertFalse(confirm.isEnabled());
        assertEquals(grey, confirmColor(confirm));
        box.performClick();
        assertTrue(confirm.isEnabled());
        assertEquals(orange, confirmColor(confirm));
        box.performClick();
        assertFalse(confirm.isEnabled());
        assertEquals(grey, confirmColor(confirm));

        dialog.findViewById(R.id.btn_cancel).performClick();
        assertTrue(splash.isFinishing());
        assertNull(next(splash));
        assertTrue(SPUtil.getLaunchFirst());
    }

    /** No stored account, dialog already confirmed: the guide while its flag is set, else login, after 500 ms. */
    @Test
    public void laterLaunchesOpenGuideWhileFlagSetElseLogin() throws Exception {
        SPUtil.saveLaunchFirst(false);
        Activity splash = launchPastDelay();
        assertEquals(GuideActivity.class, next(splash));
        assertTrue(splash.isFinishing());

        SPUtil.saveGuideFirst(false);
        splash = launch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(LoginActivity.class, next(splash));
        assertTrue(splash.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** A stored account whose client is logged in (state 3): main after 500 ms, push alias set to the account. */
    @Test
    public void storedAccountLoggedInOpensMainAndSetsAlias() throws Exception {
        SipAVSdkController.getInstance().login(ACCOUNT, "Me", null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(JCClient.STATE_LOGINED, SipAVSdkController.getInstance().getClientState());
        assertEquals(ACCOUNT, JCCommonUtils.getAccount());
        assertNull(PushAgent.getInstance(app).getAlias(ACCOUNT));

        Activity splash = launchPastDelay();
        assertEquals(MainActivity.class, next(splash));
        assertTrue(splash.isFinishing());
        assertEquals(ACCOUNT, PushAgent.getInstance(app).getAlias(ACCOUNT));
    }

    /**
     * A stored account that is not logged in: the splash logs in to the SDK and success opens main (alias set);
     * the account then signed in on another device (a logout) sends the user to login.
     */
    @Test
    public void storedAccountLogsInThenMainAndLogoutOpensLogin() throws Exception {
        JCCommonUtils.saveAccountData(ACCOUNT, "");
        assertEquals(JCClient.STATE_IDLE, SipAVSdkController.getInstance().getClientState());

        Activity splash = launch();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(JCClient.STATE_LOGINED, SipAVSdkController.getInstance().getClientState());
        assertEquals(MainActivity.class, next(splash));
        assertTrue(splash.isFinishing());
        assertEquals(ACCOUNT, PushAgent.getInstance(app).getAlias(ACCOUNT));
        assertNull(ShadowDialog.getLatestDialog());

        other = JCClient.create(app, null);
        other.login(ACCOUNT, "Other");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(JCClient.STATE_IDLE, SipAVSdkController.getInstance().getClientState());
        assertEquals(LoginActivity.class, next(splash));
    }
}
