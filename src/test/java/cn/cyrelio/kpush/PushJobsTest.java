/*
 * Robolectric tests of the push setup the application runs at startup: the handlers and key the
 * agent holds, the wake-up intent a delivered or clicked message starts, the vendor register each
 * ROM signature reaches, how KeSipHandleActivity routes a wake-up, and how a vendor click body is
 * parsed. Tests share the application, the agent and the SDK login, so tearDown logs both clients
 * out and drains the main looper before the next test.
 */
package cn.cyrelio.kpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import cn.cyrelio.kpush.bean.FirmPushMsg;
import cn.cyrelio.kpush.bean.UMPushMsg;
import cn.cyrelio.kpush.core.KPushNotifyClickActivity;
import cn.cyrelio.kpush.core.KPushUmengMessageHandler;
import cn.cyrelio.kpush.core.KPushUmengNotificationClickHandler;
import cn.cyrelio.sipavsdk.controller.SipAVSdkController;
import cn.cyrelio.sipavsdk.duo.JCCommonUtils;
import cn.cyrelio.sipavsdk.view.CallActivity;
import cn.ke.cloud.communication.R;
import cn.ke.cloud.communication.ui.main.KeSipHandleActivity;
import cn.ke.cloud.communication.ui.main.MainActivity;
import cn.ke.cloud.communication.ui.splash.SplashActivtiy;

import com.juphoon.cloud.JCCall;
import com.juphoon.cloud.JCClient;
import com.juphoon.cloud.JCMediaDevice;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.mezu.MeizuRegister;
import org.android.agoo.oppo.OppoRegister;
import org.android.agoo.vivo.VivoRegister;
import org.android.agoo.xiaomi.MiPushRegistar;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.util.ReflectionHelpers;

/** Push as the app starts it (SipPhoneApplication -> KPushInit); the Umeng stand-in plays the service. */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {

    /**
     * Action that assertWakeUp resolves to KeSipHandleActivity; vendorsReachedOn passes the same
     * string to KPushInit.
     */
    private static final String WAKEUP = "cn.ke.cloud.communication.action.PUSH_WAKEUP";
    private final Application app = RuntimeEnvironment.getApplication();
    private final PushAgent agent = PushAgent.getInstance(app);
    /**
     * Caller client of the routing test; null in tests that never create it, which is why tearDown
     * checks it.
     */
    private JCClient other;

    @After
    public void tearDown() {
        SipAVSdkController.getInstance().logout();
        if (other != null) {
            other.logout();
        }
        // Idling runs the callbacks the logouts posted now, not during the next test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void deliveredMessageWakesAppWithNotificationChosenByBuilderId() {
        // This test calls no init itself, so these hold only because the application's startup
        // already configured the agent.
        assertEquals("placeholder-umeng-appkey", agent.getAppKey());
        assertTrue(agent.getMessageHandler() instanceof KPushUmengMessageHandler);
        assertTrue(agent.getNotificationClickHandler() instanceof KPushUmengNotificationClickHandler);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        // Builder id 1 should pick the custom notification_view layout, fill in title and text,
        // and register a channel for it.
        agent.deliver(message(1, null));
        assertWakeUp(shadowOf(app).getNextStartedActivity());
        Notification custom = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(R.layout.notification_view, custom.contentView.getLayoutId());
        View view = custom.contentView.apply(app, null);
        assertEquals("Grandpa", ((TextView) view.findViewById(R.id.notification_title)).getText().toString());
        assertEquals("calls you", ((TextView) view.findViewById(R.id.notification_text)).getText().toString());
        assertNotNull(manager.getNotificationChannel(custom.getChannelId()));

        // Builder id 0 should give a standard notification: no custom view, the title in its
        // extras, and a channel other than the custom one.
        agent.deliver(message(0, null));
        assertWakeUp(shadowOf(app).getNextStartedActivity());
        Notification plain = shadowOf(manager).getAllNotifications().stream()
                .filter(n -> n != custom).findFirst().get();
        assertNull(plain.contentView);
        assertEquals("Grandpa", plain.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertNotEquals(custom.getChannelId(), plain.getChannelId());
    }

    @Test
    public void romPicksVendorRegisterWithManifestKeys() {
        // Each call resets the properties and flags, applies one ROM signature and runs init; with
        // no signature no register is reached, so the result is empty.
        assertEquals("", vendorsReachedOn(() -> ShadowBuild.setManufacturer("samsung")));
        assertEquals("mi placeholder-mipush-appid placeholder-mipush-appkey;",
                vendorsReachedOn(() -> ShadowSystemProperties.override("ro.miui.ui.version.name", "V12")));
        assertEquals("huawei;", vendorsReachedOn(() -> ShadowSystemProperties.override("ro.build.version.emui", "EmotionUI_10")));
        assertEquals("meizu placeholder-meizu-appid placeholder-meizu-appkey;",
                vendorsReachedOn(() -> ReflectionHelpers.setStaticField(Build.class, "DISPLAY", "Flyme 8.1.0.0A")));
        String oppo = "oppo placeholder-oppo-appkey placeholder-oppo-appsecret;";
        // Two signatures lead to the same register: the opporom property, and the manufacturer
        // name alone.
        assertEquals(oppo, vendorsReachedOn(() -> ShadowSystemProperties.override("ro.build.version.opporom", "V7.1")));
        assertEquals(oppo, vendorsReachedOn(() -> ShadowBuild.setManufacturer("OPPO")));
        assertEquals("vivo;", vendorsReachedOn(() -> ShadowSystemProperties.override("ro.vivo.os.version", "9.2")));
    }

    @Test
    public void customClickIsForwardedToWakeUpActivity() {
        // A click with after_open NOTIFICATION_GO_CUSTOM goes to the click handler, which should
        // start the same wake-up intent a delivery starts.
        UMessage msg = message(0, UMessage.NOTIFICATION_GO_CUSTOM);
        agent.click(msg);
        assertWakeUp(shadowOf(app).getNextStartedActivity());

        // Other clicks keep the default (here: the launcher) and are not forwarded.
        msg.after_open = UMessage.NOTIFICATION_GO_APP;
        agent.click(msg);
        assertEquals(SplashActivtiy.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Null here shows that the click started that one activity and nothing more.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void handleActivityRoutesByCallAndAccountAndAlwaysFinishes() {
        // No saved account starts nothing; after saveAccountData the splash screen opens; once
        // MainActivity is set up, a wake-up starts nothing again.
        assertNull(route());
        JCCommonUtils.saveAccountData("13500000000", "Me");
        assertEquals(SplashActivtiy.class.getName(), route());
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(route());

        // An incoming call is active: it wins, and the call screen is opened only while none is open.
        SipAVSdkController.getInstance().login("13500000000", "Me", null);
        other = JCClient.create(app, null);
        JCCall otherCall = JCCall.create(other, JCMediaDevice.create(other, null), null);
        other.login("13600000000", "Grandpa");
        shadowOf(Looper.getMainLooper()).idle();
        // The second client places a voice call (video flag false) to the logged-in account;
        // idling delivers it to the SDK controller before route runs.
        otherCall.call("13500000000", false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(CallActivity.class.getName(), route());
        ActivityController<CallActivity> call = Robolectric.buildActivity(CallActivity.class).setup();
        assertNull(route());
        call.destroy();
    }

    @Test
    public void vendorClickBodyBecomesFirmPushMsg() {
        // The body is the JSON a vendor channel puts in the intent, with a nested body and an
        // extra map, which KPushNotifyClickActivity should parse into a FirmPushMsg and pass to
        // onFirmPushDataReceived.
        Intent intent = new Intent(app, PushClickActivity.class).putExtra("body", "{\"display_type\":\"notification\","
                + "\"msg_id\":\"m1\",\"body\":{\"title\":\"Grandpa\",\"text\":\"calls you\",\"custom\":\"c\"},\"extra\":{\"k\":\"v\"}}");
        PushClickActivity activity = Robolectric.buildActivity(PushClickActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        FirmPushMsg msg = activity.received;
        // Joining the fields checks them all in one assertion; a missing field would print as null
        // and fail the comparison.
        assertEquals("m1 notification Grandpa calls you c v", msg.msgId + " " + msg.displayType + " " + msg.body.title
                + " " + msg.body.text + " " + msg.body.custom + " " + msg.extra.get("k"));
    }

    /** What a caller writes: the screen a vendor channel's notification opens. */
    public static class PushClickActivity extends KPushNotifyClickActivity {
        /**
         * Set by onFirmPushDataReceived; stays null if no body reached it, making the test fail.
         */
        FirmPushMsg received;

        @Override
        public int getLayoutId() {
            return R.layout.notification_view;
        }

        @Override
        public void onViewCreated(Bundle savedInstanceState) {
        }

        @Override
        public void onFirmPushDataReceived(FirmPushMsg firmPushMsg) {
            received = firmPushMsg;
        }
    }

    /** Opens KeSipHandleActivity as a wake-up would; the class name of the screen it starts, or null. */
    private String route() {
        // Each call removes one queued start, so the empty loop ends once the queue is empty and
        // only the handler's own start is read below.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drops earlier starts (permission requests of open screens)
        }
        KeSipHandleActivity activity = Robolectric.buildActivity(KeSipHandleActivity.class, new Intent(WAKEUP)).setup().get();
        // Every route must finish the handler, whatever it starts.
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    private String vendorsReachedOn(Runnable rom) {
        ShadowSystemProperties.reset();
        ShadowBuild.reset();
        // The registered flags are static, so they are cleared before each run; otherwise a
        // register reached for one signature would also show for the next.
        MiPushRegistar.registered = HuaWeiRegister.registered = MeizuRegister.registered = false;
        OppoRegister.registered = VivoRegister.registered = false;
        rom.run();
        KPushInit.getInstance().init(app, WAKEUP, "placeholder-umeng-appkey");
        // Each reached register adds its name, for mi, meizu and oppo also the two keys init
        // passed it, then a semicolon; with only the huawei flag set the result is huawei;.
        return (MiPushRegistar.registered ? "mi " + MiPushRegistar.appId + " " + MiPushRegistar.appKey + ";" : "")
                + (HuaWeiRegister.registered ? "huawei;" : "")
                + (MeizuRegister.registered ? "meizu " + MeizuRegister.appId + " " + MeizuRegister.appKey + ";" : "")
                + (OppoRegister.registered ? "oppo " + OppoRegister.appKey + " " + OppoRegister.appSecret + ";" : "")
                + (VivoRegister.registered ? "vivo;" : "");
    }

    private void assertWakeUp(Intent intent) {
        assertEquals(WAKEUP, intent.getAction());
        assertEquals(app.getPackageName(), intent.getPackage());
        // Resolving through the package manager checks that the manifest routes the action to the
        // handler, not just the action string.
        assertEquals(KeSipHandleActivity.class.getName(), app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        // The message travels as the parcelable extra pushMsg; its title, text and custom must
        // match what message() set.
        UMPushMsg pushMsg = intent.getParcelableExtra("pushMsg");
        assertEquals("Grandpa calls you c", pushMsg.title + " " + pushMsg.text + " " + pushMsg.custom);
    }

    /**
     * Builds the test message: builderId picks the notification style and afterOpen the click
     * route, which may be null.
     */
    private static UMessage message(int builderId, String afterOpen) {
        UMessage msg = new UMessage();
        msg.builder_id = builderId;
        msg.after_open = afterOpen;
        msg.title = "Grandpa";
        msg.text = "calls you";
        msg.custom = "c";
        return msg;
    }
}
