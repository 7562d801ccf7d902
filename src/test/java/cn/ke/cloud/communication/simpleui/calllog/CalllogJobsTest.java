/*
 * Drives MainActivity from a logged-in SDK state, with call records written through SipDbHelper
 * beforehand. call builds a JCCallItem by reflection, sets its begin and talking times, and stores
 * it under a chosen account by switching JCCommonUtils' saved account around the write. launch
 * builds MainActivity and keeps its controller so tearDown can destroy it. Because Room answers on
 * a background thread, waitFor alternates advancing the main looper clock with real sleeps until a
 * condition holds. The helpers adapter, phones, ended, top and find read the list, its paging
 * state, the topmost shown fragment and shown texts.
 */
package cn.ke.cloud.communication.simpleui.calllog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.juphoon.cloud.JCCall;
import com.juphoon.cloud.JCCallItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import cn.cyrelio.sipavsdk.controller.SipAVSdkController;
import cn.cyrelio.sipavsdk.duo.JCCommonUtils;
import cn.ke.cloud.communication.R;
import cn.ke.cloud.communication.bean.SipCalllogBean;
import cn.ke.cloud.communication.db.SipDbHelper;
import cn.ke.cloud.communication.simpleui.person.PersonSetFragment;
import cn.ke.cloud.communication.ui.account.captcha.CaptchaForCPFragment;
import cn.ke.cloud.communication.ui.account.changepwd.ChangePwdFragment;
import cn.ke.cloud.communication.ui.main.MainActivity;
import cn.ke.cloud.communication.utils.SPUtil;
import cn.ke.cloud.communication.widget.adapter.CalllogAdapter;
import me.yokeyword.fragmentation.SupportFragment;
import server.KsdhServer;

/**
 * The call log and the person settings on the main screen, from a logged-in start, with calls written through
 * SipDbHelper into the Room database.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class CalllogJobsTest {
    /**
     * ME is the logged-in account; calls stored under OTHER must never appear in the list.
     */
    private static final String ME = "13500000000";
    private static final String OTHER = "13600000000";
    /**
     * Taken once, in seconds, when the class loads. Begin times count back from it, so the order
     * by age stays fixed however long a test runs.
     */
    private static final long NOW = System.currentTimeMillis() / 1000;

    private Application app;
    /**
     * Every launched controller, paused, stopped and destroyed in tearDown before the SDK logout.
     */
    private final List<ActivityController<MainActivity>> started = new ArrayList<>();
    /**
     * Only the person settings test starts a server; tearDown stops it and clears "ke.server.url"
     * only in that case.
     */
    private KsdhServer server;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Each test starts with ME logged in and idled, and with permissions granted before any
        // launch.
        SipAVSdkController.getInstance().login(ME, "Me", null);
        idle();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.MODIFY_AUDIO_SETTINGS);
    }

    @After
    public void tearDown() {
        for (ActivityController<MainActivity> controller : started) {
            controller.pause().stop().destroy();
        }
        SipAVSdkController.getInstance().logout();
        idle();
        if (server != null) {
            server.stop();
            System.clearProperty("ke.server.url");
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Room answers on its io thread: lets the clock and that thread run until ok holds (bounded). */
    private static void waitFor(BooleanSupplier ok) throws InterruptedException {
        idle();
        // Waits at most 500 rounds, each of 20 ms looper time and 10 ms real sleep (about 10 s of
        // clock, 5 s of real time); the final assertion fails if ok still does not hold.
        for (int i = 0; i < 500 && !ok.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        assertTrue(ok.getAsBoolean());
    }

    /** A call of the given account, written through SipDbHelper (off the main thread, as Room requires). */
    private static void call(String account, String phone, long agoSeconds, boolean video, int direction, int state,
                             long talkedSeconds) throws Exception {
        // The six-argument constructor is not public, hence setAccessible. The item gets no
        // JCCall, and its name is "Name" plus the phone's last two digits, e.g. "13700000010"
        // gives "Name10".
        Constructor<JCCallItem> create = JCCallItem.class.getDeclaredConstructor(JCCall.class, String.class,
                String.class, int.class, int.class, boolean.class);
        create.setAccessible(true);
        JCCallItem item = create.newInstance(null, phone, "Name" + phone.substring(9), direction, state, video);
        setLong(item, "beginTime", NOW - agoSeconds);
        // The talking begin time counts back from the real current time, so the row shows
        // talkedSeconds of talk. For example, 75 gives the "1分钟1…" duration checked in the rows
        // test. A value of 0 marks an untalked call.
        setLong(item, "talkingBeginTime", talkedSeconds > 0 ? System.currentTimeMillis() / 1000 - talkedSeconds : 0);
        // The saved account is switched to the call's owner for the write, so the row is
        // attributed to that account, and restored to ME with "Me" afterwards.
        JCCommonUtils.saveAccountData(account, "");
        // Room refuses queries on the main thread, so the write runs on its own thread. join makes
        // sure it finishes before the account is restored.
        Thread writer = new Thread(() -> {
            SipDbHelper.getInstance().addCall(item);
            SipDbHelper.getInstance().updateCall(item);
        });
        writer.start();
        writer.join();
        JCCommonUtils.saveAccountData(ME, "Me");
    }

    private static void setLong(Object item, String name, long value) throws Exception {
        Field field = JCCallItem.class.getDeclaredField(name);
        field.setAccessible(true);
        field.setLong(item, value);
    }

    private MainActivity launch() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        started.add(controller);
        idle();
        return controller.get();
    }

    private static CalllogAdapter adapter(MainActivity main) {
        return (CalllogAdapter) ((RecyclerView) main.findViewById(R.id.rvCallLog)).getAdapter();
    }

    private static List<String> phones(CalllogAdapter adapter) {
        return adapter.getData().stream().map(SipCalllogBean::getPhone).collect(Collectors.toList());
    }

    private static boolean ended(CalllogAdapter adapter) {
        // End is the status the load-more module reaches once a page comes back short or empty.
        return adapter.getLoadMoreModule().getLoadMoreStatus() == LoadMoreStatus.End;
    }

    private static Fragment top(MainActivity main) {
        List<Fragment> fragments = main.getSupportFragmentManager().getFragments();
        // Scans from the most recently added fragment backwards and returns the first unhidden
        // SupportFragment, or null if there is none.
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (fragments.get(i) instanceof SupportFragment && !fragments.get(i).isHidden()) {
                return fragments.get(i);
            }
        }
        return null;
    }

    /** The shown text view with this text under root, or null. */
    private static TextView find(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        // Depth first; the first shown match wins.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void thisAccountsCallsNewestFirstFivePerPage() throws Exception {
        List<String> mine = new ArrayList<>();
        // Twelve calls with the age growing 5 h per index, so insertion order equals newest-first
        // order. Those with i % 3 == 2 (2, 5, 8, 11) belong to OTHER, leaving 8 for ME: pages of 5
        // and 3.
        for (int i = 0; i < 12; i++) {
            String phone = "137000000" + (10 + i);
            // For example, i = 0 gives ME, 0 s ago, video, direction 0, state 4 and 75 s of talk;
            // i = 1 gives ME, 5 h ago, voice, direction 0, state 7 and no talk.
            call(i % 3 == 2 ? OTHER : ME, phone, 3600L * 5 * i, i % 2 == 0, i % 4 < 2 ? 0 : 1, i % 3 == 0 ? 4 : 7,
                    i % 3 == 0 ? 75 : 0);
            if (i % 3 != 2) {
                mine.add(phone);
            }
        }
        MainActivity main = launch();
        CalllogAdapter adapter = adapter(main);
        waitFor(() -> ended(adapter));
        assertEquals("Me", ((TextView) main.findViewById(R.id.tvNickName)).getText().toString());
        assertEquals("pages of 5, 3: newest first, none of the other account", mine, phones(adapter));
        // Notifications count as enabled here unless a test turns them off, so the prompt dialog
        // is absent.
        assertNull("notifications are on", ShadowDialog.getLatestDialog());

        // Renders the window with native graphics onto a white bitmap and writes
        // target/calllog.png for viewing; nothing asserts on the image.
        View decor = main.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawColor(Color.WHITE);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File("target/calllog.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void fullLastPage_loadsMoreNearTheEnd_endsOnTheEmptyPageKeepingTheRows() throws Exception {
        List<String> mine = new ArrayList<>();
        // Ten calls fill exactly two pages of 5. A third load is needed to learn the log has
        // ended, and it comes back empty.
        for (int i = 0; i < 10; i++) {
            call(ME, "137000000" + (10 + i), 60L * i, false, 0, 7, 0);
            mine.add("137000000" + (10 + i));
        }
        MainActivity main = launch();
        CalllogAdapter adapter = adapter(main);
        waitFor(() -> adapter.getData().size() == 10);
        assertFalse("the next page loads only when the list nears its end", ended(adapter));
        ((RecyclerView) main.findViewById(R.id.rvCallLog)).scrollToPosition(10);
        waitFor(() -> ended(adapter));
        assertEquals(mine, phones(adapter));
    }

    @Test
    public void rows_durationOnlyForState4_redNameOtherwise_iconByVideoAndDirection() throws Exception {
        // The ages 10 to 40 s put the calls at positions 0 to 3. Only the state 4 calls with talk
        // time (0 and 3) show a black name and a visible duration. The (video, direction) pairs
        // run through the four icons in order.
        call(ME, "13700000010", 10, false, 0, 4, 75);
        call(ME, "13700000011", 20, false, 1, 6, 0);
        call(ME, "13700000012", 30, true, 0, 7, 0);
        call(ME, "13700000013", 40, true, 1, 4, 30);
        MainActivity main = launch();
        waitFor(() -> ended(adapter(main)));
        RecyclerView list = main.findViewById(R.id.rvCallLog);
        int[] icons = {R.drawable.ic_voice_answer, R.drawable.ic_voice_dialout, R.drawable.ic_video_answer,
                R.drawable.ic_video_dialout};
        for (int i = 0; i < 4; i++) {
            View row = list.getLayoutManager().findViewByPosition(i);
            boolean talked = i == 0 || i == 3;
            TextView name = row.findViewById(R.id.tvDisplayName);
            assertEquals(talked ? Color.BLACK : Color.RED, name.getCurrentTextColor());
            assertEquals(talked ? View.VISIBLE : View.INVISIBLE, row.findViewById(R.id.tvDuration).getVisibility());
            // The drawables are compared by constant state because each lookup returns a new
            // instance.
            assertEquals(ContextCompat.getDrawable(main, icons[i]).getConstantState(),
                    row.findViewById(R.id.ivCallType).getBackground().getConstantState());
        }
        assertTrue(((TextView) list.getLayoutManager().findViewByPosition(0).findViewById(R.id.tvDuration))
                .getText().toString().startsWith("1分钟1"));
    }

    @Test
    public void notificationDialog_whenOffAndNotSaved_bothActionsSaveTheCheckbox() throws Exception {
        // With notifications off and no saved choice, launching shows the prompt.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        MainActivity main = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Ticking "不再提示" and then choosing "前往" saves the choice and opens this package's app
        // details settings.
        find(dialog.getWindow().getDecorView(), "不再提示").performClick();
        find(dialog.getWindow().getDecorView(), "前往").performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertTrue(SPUtil.getNotificationEnabel());
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());

        // The choice is reset, so the next launch prompts again. This time "取消" still saves the
        // ticked box and starts nothing.
        SPUtil.saveNotificationEnabel(false);
        launch();
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again != dialog && again.isShowing());
        find(again.getWindow().getDecorView(), "不再提示").performClick();
        find(again.getWindow().getDecorView(), "取消").performClick();
        idle();
        assertTrue(SPUtil.getNotificationEnabel());
        assertNull(shadowOf(main).getNextStartedActivity());
        launch();
        // Once the choice is saved, a third launch shows no new dialog, so the latest is still the
        // one before.
        assertEquals("not shown once saved", again, ShadowDialog.getLatestDialog());
    }

    @Test
    public void personSettings_backChangePasswordExitAndClearTheLog() throws Exception {
        // Port 0 picks a free port, and the property points the app's requests at it.
        server = KsdhServer.start(0);
        System.setProperty("ke.server.url", "http://127.0.0.1:" + server.getPort() + "/");
        call(ME, "13700000010", 10, false, 0, 4, 30);
        MainActivity main = launch();
        CalllogAdapter adapter = adapter(main);
        waitFor(() -> ended(adapter));

        main.findViewById(R.id.btn_onSetting).performClick();
        idle();
        assertTrue(top(main) instanceof PersonSetFragment);
        top(main).getView().findViewById(R.id.btnBack).performClick();
        idle();
        assertTrue(top(main) instanceof CalllogFragment);

        main.findViewById(R.id.btn_onSetting).performClick();
        idle();
        top(main).getView().findViewById(R.id.btnChangePwd).performClick();
        idle();
        View changePwd = top(main).getView();
        assertTrue(top(main) instanceof ChangePwdFragment);
        ((TextView) changePwd.findViewById(R.id.etPhone)).setText(ME);
        ((TextView) changePwd.findViewById(R.id.etPassword)).setText("secret2");
        ((TextView) changePwd.findViewById(R.id.etPasswordConfirm)).setText("secret2");
        changePwd.findViewById(R.id.btnNext).performClick();
        idle();
        assertTrue(top(main) instanceof CaptchaForCPFragment);
        // Waits until the server has issued a type "1" code for ME and the result dialog has
        // appeared.
        waitFor(() -> server.getCode(ME, "1") != null && ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().dismiss();
        // Back on the code page asks first. "退出" leaves the whole settings flow, removing
        // PersonSetFragment as well.
        main.onBackPressed();
        idle();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "退出").performClick();
        idle();
        assertTrue("the exit pops back to the call log", top(main) instanceof CalllogFragment);
        assertNull(main.findFragment(PersonSetFragment.class));

        main.findViewById(R.id.btn_onSetting).performClick();
        idle();
        top(main).getView().findViewById(R.id.btnClearCalllog).performClick();
        // The clear sets a cache-clean flag. Going back reloads the log into an empty view that is
        // the list's only child, and the reload resets the flag to false.
        waitFor(SPUtil::getCacheCleanState);
        top(main).getView().findViewById(R.id.btnBack).performClick();
        waitFor(() -> adapter.getData().isEmpty() && adapter.hasEmptyView());
        assertEquals(1, ((RecyclerView) main.findViewById(R.id.rvCallLog)).getChildCount());
        assertNotNull(find(main.findViewById(R.id.rvCallLog), main.getString(R.string.empty_record)));
        assertFalse("reloaded once", SPUtil.getCacheCleanState());
    }
}
