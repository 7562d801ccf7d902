/*
 * Exercises library and widget code through Robolectric the way an app screen would: the SDK login
 * and push alias, the ringtone and alarm helpers, the MIUI permission helper, the bottom-bar tab,
 * and three fragments started from the login screen. The tests share the process-wide singletons
 * SipAVSdkController, JCCommon and PushAgent, so tearDown logs both clients out and drops
 * MainActivity listeners after each test. Every step that posts to the main thread is followed by
 * idling the main looper. The fragment test polls collectTexts, which flattens the shown text of a
 * view tree into one "|text|" string that the assertions search.
 */
package cn.ke.cloud.communication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.cyrelio.kpush.util.PermissionUtil;
import cn.cyrelio.push.KePushController;
import cn.cyrelio.sipavsdk.controller.SipAVSdkController;
import cn.cyrelio.sipavsdk.duo.JCCommon;
import cn.cyrelio.sipavsdk.utils.RingPlayerUtils;
import cn.cyrelio.sipavsdk.utils.RingUtil;
import cn.ke.cloud.communication.ui.account.login.LoginActivity;
import cn.ke.cloud.communication.ui.account.login.LoginFragment;
import cn.ke.cloud.communication.ui.home.HomeFragment;
import cn.ke.cloud.communication.ui.main.MainActivity;
import cn.ke.cloud.communication.ui.me.MeFragment;
import cn.ke.cloud.communication.ui.nummanager.NumManageFragment;
import cn.ke.cloud.communication.widget.bottombar.BottomBarTab;

import com.juphoon.cloud.JCClient;
import com.umeng.message.PushAgent;

import me.yokeyword.fragmentation.SupportFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** The library surface no screen of the app calls yet, called as a caller would. */
@RunWith(RobolectricTestRunner.class)
public class LibrarySurfaceTest {

    /**
     * One account serves as the SDK login, the push alias key and the alias value; the second
     * client logs in with it too, to force the other-device logout.
     */
    private static final String ACCOUNT = "13500000000";
    /**
     * Robolectric's application, used as the context for system services, the push agent and the
     * widgets.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Only the alias test creates this second client; in the other tests it stays null and
     * tearDown skips its logout.
     */
    private JCClient other;

    @After
    public void tearDown() {
        // MainActivity never unregisters from JCCommon; a later test's logout must not reach this one.
        ReflectionHelpers.<List<?>>getField(JCCommon.getInstance(), "listeners").removeIf(l -> l instanceof MainActivity);
        // The final idle runs the callbacks these logouts post, so none of them fires during the
        // next test.
        SipAVSdkController.getInstance().logout();
        if (other != null) {
            other.logout();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aliasIsSetAndDeletedWhenMainScreenIsLoggedOut() {
        // The SDK login is idled to completion before the alias is set, and the alias is then read
        // back under the account key.
        SipAVSdkController.getInstance().login(ACCOUNT, "Me", null);
        shadowOf(Looper.getMainLooper()).idle();
        KePushController.getController().setAlias(ACCOUNT, ACCOUNT);
        assertEquals(ACCOUNT, PushAgent.getInstance(app).getAlias(ACCOUNT));

        // The permissions are granted before MainActivity is built. This is the same set the call
        // log tests grant before they launch it.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.MODIFY_AUDIO_SETTINGS);
        Robolectric.buildActivity(MainActivity.class).setup();
        // The account signs in on another device: the main screen logs out and deletes the alias.
        other = JCClient.create(app, null);
        other.login(ACCOUNT, "Me");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(PushAgent.getInstance(app).getAlias(ACCOUNT));
    }

    @Test
    public void ringsWithTheDefaultRingtone() {
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // With no default ringtone set, there is nothing to ring or to stop.
        RingUtil.startRing(app);
        RingUtil.stopRing(app);
        // Registers a URI as the default ringtone and gives ShadowMediaPlayer media info for it,
        // with a 3000 ms duration and no preparation delay, so the Ringtone built from it can
        // play.
        Uri ringtoneUri = Uri.parse("content://media/internal/audio/media/1");
        RingtoneManager.setActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE, ringtoneUri);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, ringtoneUri), new ShadowMediaPlayer.MediaInfo(3000, 0));
        // Ring volume 5 and in-communication mode are set before starting; the assertions after
        // startRing show that it turns the speakerphone on and switches to MODE_NORMAL.
        audio.setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        audio.setMode(AudioManager.MODE_IN_COMMUNICATION);

        RingUtil.startRing(app);
        // The Ringtone is read by reflection from RingUtil's static field "ringtone" so its
        // playback state can be checked.
        Ringtone ringtone = ReflectionHelpers.getStaticField(RingUtil.class, "ringtone");
        assertTrue(ringtone.isPlaying());
        assertTrue(audio.isSpeakerphoneOn());
        assertEquals(AudioManager.MODE_NORMAL, audio.getMode());
        // After this stop, playback has ended, and the routing the start changed is what the next
        // lines put back on purpose.
        RingUtil.stopRing(app);
        assertFalse(ringtone.isPlaying());
        // A second stop, with a call's audio routing in place, leaves that routing alone.
        audio.setSpeakerphoneOn(false);
        audio.setMode(AudioManager.MODE_IN_COMMUNICATION);
        RingUtil.stopRing(app);
        assertFalse(audio.isSpeakerphoneOn());
        assertEquals(AudioManager.MODE_IN_COMMUNICATION, audio.getMode());

        // The singleton's mMediaPlayer is read once after init, so both rounds check the same
        // instance.
        RingPlayerUtils player = RingPlayerUtils.getInstance();
        player.initAlarmMediaPlayer(app);
        MediaPlayer mediaPlayer = ReflectionHelpers.getField(player, "mMediaPlayer");
        for (int i = 0; i < 2; i++) {
            // A stopped player is prepared again, so it rings after every start.
            player.startAlarm();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(mediaPlayer.isPlaying());
            assertTrue(mediaPlayer.isLooping());
            player.stopAlarm();
            assertFalse(mediaPlayer.isPlaying());
        }
        // Release moves the player to END and nulls the field, so a later start would need
        // initAlarmMediaPlayer again.
        player.releaseAlarmMediaPlayer();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(mediaPlayer).getState());
        assertNull(ReflectionHelpers.getField(player, "mMediaPlayer"));
    }

    @Test
    public void permissionUtilGrantsOffMiuiAndOpensMiuiEditor() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Outside a MIUI build the background-start check answers true.
        assertTrue(PermissionUtil.hasBackgroundStartPermissionInMIUI(app));
        // The editor intent carries the MIUI action, the default category and the package name in
        // "extra_pkgname".
        PermissionUtil.openMiuiAppPermission(activity, app.getPackageName());
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals("miui.intent.action.APP_PERM_EDITOR", editor.getAction());
        assertTrue(editor.hasCategory(Intent.CATEGORY_DEFAULT));
        assertEquals(app.getPackageName(), editor.getStringExtra("extra_pkgname"));
    }

    @Test
    public void bottomBarTabTintsSelectionAndShowsUnreadCount() {
        BottomBarTab tab = new BottomBarTab(app, R.drawable.ic_launcher, "Home");
        // The tab's first child is a group whose second child is the title; the tab's second child
        // is the unread badge.
        TextView title = (TextView) ((ViewGroup) tab.getChildAt(0)).getChildAt(1);
        TextView unread = (TextView) tab.getChildAt(1);
        int blue = ContextCompat.getColor(app, R.color.blue);
        int unselected = ContextCompat.getColor(app, R.color.tab_unselect);
        // Position 0 selects the tab, and the title takes the blue color; deselecting switches it
        // to tab_unselect.
        tab.setTabPosition(0);
        assertTrue(tab.isSelected());
        assertEquals(blue, title.getCurrentTextColor());
        tab.setSelected(false);
        assertEquals(unselected, title.getCurrentTextColor());

        assertEquals(View.GONE, unread.getVisibility());
        tab.setUnreadCount(7);
        assertEquals("7 7", unread.getText() + " " + tab.getUnreadCount());
        assertEquals(View.VISIBLE, unread.getVisibility());
        // Counts above 99 are capped: 150 shows "99+" and getUnreadCount reports 99. A count of 0
        // hides the badge again.
        tab.setUnreadCount(150);
        assertEquals("99+ 99", unread.getText() + " " + tab.getUnreadCount());
        tab.setUnreadCount(0);
        assertEquals(View.GONE, unread.getVisibility());
        assertEquals(0, tab.getUnreadCount());
    }

    @Test
    public void homeMeAndNumberScreensOpenFromAFragmentOfTheApp() throws InterruptedException {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // LoginFragment is where the first start begins. Each started fragment becomes the next
        // one's starting point, so the three fragments stack.
        SupportFragment from = activity.findFragment(LoginFragment.class);
        // screens[i] holds the texts expected on fragments[i]. The last entry of each row is the
        // one the wait looks for.
        String[][] screens = {{"家长，您好！", "欢迎xxx的加入"}, {"通话记录", "客服电话", "400-0000000", "张三"},
                {"号码管理", "13800000001", "爸爸", "13800000002", "妈妈"}};
        SupportFragment[] fragments = {HomeFragment.newInstance(), MeFragment.newInstance(),
                NumManageFragment.newInstance()};
        for (int i = 0; i < fragments.length; i++) {
            from.start(fragments[i]);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(fragments[i].isVisible());
            StringBuilder texts = new StringBuilder();
            // The lists load on the io scheduler: waits up to 5 s for the last text.
            for (long end = System.currentTimeMillis() + 5_000; texts.indexOf("|" + screens[i][screens[i].length - 1] + "|") < 0
                    && System.currentTimeMillis() < end; Thread.sleep(10)) {
                // Each pass rebuilds the text from scratch, so text from an earlier pass cannot
                // satisfy the check.
                shadowOf(Looper.getMainLooper()).idle();
                texts.setLength(0);
                collectTexts(fragments[i].getView(), texts);
            }
            for (String text : screens[i]) {
                assertTrue(texts + " lacks " + text, texts.indexOf("|" + text + "|") >= 0);
            }
            from = fragments[i];
        }
        // Bound again, each number row shows its number once.
        RecyclerView numbers = fragments[2].requireView().findViewById(R.id.rv_number);
        // Rebinds every row. If the first and last index of the number are equal, the number
        // appears once.
        numbers.getAdapter().notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder texts = new StringBuilder();
        collectTexts(numbers, texts);
        assertEquals(texts.indexOf("|13800000001|"), texts.lastIndexOf("|13800000001|"));
    }

    /**
     * Walks the tree depth first, appending only shown TextViews, each wrapped in '|'.
     * indexOf("|爸爸|") therefore matches a whole text, never part of a longer one.
     */
    private static void collectTexts(View view, StringBuilder out) {
        if (view instanceof TextView && view.isShown()) {
            out.append('|').append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
