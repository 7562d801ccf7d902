/*
 * Runs login, registration and password change from LoginActivity against a KsdhServer on a free
 * loopback port, whose URL setUp puts into "ke.server.url". Tests fill fields and click through
 * fragments found by their class-name tag, then wait with await, which sleeps and idles the main
 * looper until an io-scheduler result arrives or 10 s pass. Message dialogs are recognized by text
 * starting with "提示", then checked and closed with "确定". Accounts are seeded and verified by
 * posting JSON straight to the server with OkHttp. tearDown logs the shared SDK controller out and
 * drops its login listener, since that controller outlives each test.
 */
package cn.ke.cloud.communication.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.juphoon.cloud.JCClient;
import com.umeng.message.PushAgent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import cn.cyrelio.sipavsdk.controller.SipAVSdkController;
import cn.cyrelio.sipavsdk.duo.JCCommonUtils;
import cn.ke.cloud.communication.R;
import cn.ke.cloud.communication.ui.account.captcha.CaptchaForCPFragment;
import cn.ke.cloud.communication.ui.account.captcha.CaptchaFragment;
import cn.ke.cloud.communication.ui.account.changepwd.ChangePwdFragment;
import cn.ke.cloud.communication.ui.account.login.LoginActivity;
import cn.ke.cloud.communication.ui.account.login.LoginFragment;
import cn.ke.cloud.communication.ui.account.register.RegisterFragment;
import cn.ke.cloud.communication.ui.main.MainActivity;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import server.KsdhServer;

/**
 * Login, register with a code and change password, from the login screen through the real fragments,
 * presenter, model and Api against the account server stand-in on a free loopback port.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * Every account in these tests uses this number. Server codes are looked up by it and a type:
     * "0" for registration and "1" for a password change, as the calls here use them.
     */
    private static final String PHONE = "13500000009";

    private KsdhServer server;
    private ActivityController<LoginActivity> controller;
    private LoginActivity activity;

    @Before
    public void setUp() throws IOException {
        // Port 0 picks a free port, and the property is set before any activity is built.
        server = KsdhServer.start(0);
        System.setProperty("ke.server.url", "http://127.0.0.1:" + server.getPort() + "/");
    }

    @After
    public void tearDown() {
        // Logs out and removes the login listener left by the test's login, then idles so their
        // callbacks run before the server stops.
        SipAVSdkController.getInstance().logout();
        SipAVSdkController.getInstance().removeLoginResultListener();
        idle();
        server.stop();
        System.clearProperty("ke.server.url");
    }

    @Test
    public void loginWithServerPasswordLogsSdkInAndOpensMain() throws Exception {
        seedAccount("123456");
        // The display name is saved before launch. The assertions show the login keeps it rather
        // than replacing it.
        JCCommonUtils.saveDisplayName("Grandma");
        launch();
        login(PHONE, "123456");
        // The loading dialog's text is "正在登录...", which lacks the "提示" prefix, so expectDialog
        // would not take it for a message.
        assertEquals("正在登录...", dialogText());
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertEquals(JCClient.STATE_LOGINED, SipAVSdkController.getInstance().getClientState());
        // The stored display name was used for the SDK login, and the alias is the account.
        assertEquals(PHONE, JCCommonUtils.getAccount());
        assertEquals("Grandma", JCCommonUtils.getDisplayName());
        assertEquals(PHONE, PushAgent.getInstance(RuntimeEnvironment.getApplication()).getAlias(PHONE));
    }

    /** Sent to the background while the SDK login is still pending, the login still opens main. */
    @Test
    public void loginPausedWhileSdkLoginIsPendingStillOpensMain() throws Exception {
        seedAccount("123456");
        launch();
        setText(LoginFragment.class, R.id.etPhone, PHONE);
        setText(LoginFragment.class, R.id.etPassword, "123456");
        view(LoginFragment.class, R.id.btnLogin).performClick();
        // Runs the main thread task by task until reqSuc has started the SDK login, then leaves the app.
        long end = System.currentTimeMillis() + 10_000;
        // Runs one main-thread task at a time so the loop can stop at the exact moment the SDK
        // enters LOGINING. It sleeps when the looper is idle, because the HTTP answer arrives from
        // another thread.
        while (SipAVSdkController.getInstance().getClientState() != JCClient.STATE_LOGINING) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                Thread.sleep(10);
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
        // The activity is paused and stopped while the SDK login is pending. Idling then finishes
        // that login, and MainActivity still starts.
        controller.pause().stop();
        idle();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /** Empty fields do nothing; a wrong password, an SDK login failure and an unreachable server show dialogs. */
    @Test
    public void loginFailuresShowTheirMessages() throws Exception {
        seedAccount("123456");
        launch();
        login("", "123456");
        login(PHONE, "");
        // An empty phone or password sends nothing, so no dialog appears.
        assertNull(dialogText());

        login(PHONE, "654321");
        expectDialog("密码错误");

        // The account is read from the field again at the SDK login; emptied before the answer, the SDK refuses it (2).
        setText(LoginFragment.class, R.id.etPassword, "123456");
        view(LoginFragment.class, R.id.btnLogin).performClick();
        setText(LoginFragment.class, R.id.etPhone, "");
        expectDialog("无效参数");
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A port bound and then closed has no listener, so the login fails to connect. The message
        // names the host and port.
        int port = closedPort();
        System.setProperty("ke.server.url", "http://127.0.0.1:" + port + "/");
        login(PHONE, "123456");
        expectDialog("127.0.0.1:" + port);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void registerWithCodeCreatesAccountAndReturnsToLogin() throws Exception {
        launch();
        click(LoginFragment.class, R.id.btnRegister);
        register("123456");
        assertEquals(PHONE, ((TextView) view(CaptchaFragment.class, R.id.tvPhone)).getText().toString());
        expectDialog("验证码已发送");
        // The code is read from the server for registration type "0".
        setText(CaptchaFragment.class, R.id.captcha_input, server.getCode(PHONE, "0"));
        click(CaptchaFragment.class, R.id.btnNext);
        expectDialog("注册成功");
        assertNull(fragment(RegisterFragment.class));
        assertTrue(fragment(LoginFragment.class).isVisible());
        assertEquals(PHONE, JCCommonUtils.getDisplayName());
        // Posting straight to the login endpoint proves the account exists with the chosen
        // password.
        assertTrue(post("logIn.admin", "{\"mp\":\"" + PHONE + "\",\"pwd\":\"123456\"}").contains("\"success\":true"));
    }

    /** The register checks, the countdown from 59 s to "重新获取", a short code and a wrong code. */
    @Test
    public void registerChecksAndCaptchaCountdown() throws Exception {
        launch();
        click(LoginFragment.class, R.id.btnRegister);
        click(RegisterFragment.class, R.id.btnNext);
        expectDialog("手机号码为空");
        setText(RegisterFragment.class, R.id.etPhone, PHONE);
        click(RegisterFragment.class, R.id.btnNext);
        expectDialog("密码为空");
        // A five-character password fails the length check, and no code page opens.
        register("12345");
        expectDialog("密码长度大于等于6位");
        assertNull(fragment(CaptchaFragment.class));

        register("123456");
        expectDialog("验证码已发送");
        TextView timer = (TextView) view(CaptchaFragment.class, R.id.tvTimerCount);
        assertEquals("59s", timer.getText().toString());
        assertFalse(timer.isEnabled());
        // Each tick is sent 1 s after the last one ran (the host's frames add a few ms): still counting at 55 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(55));
        assertTrue(timer.getText().toString().matches("[1-5]s"));
        assertFalse(timer.isEnabled());
        // Ten more seconds pass the full minute: the timer shows "重新获取" and is enabled. Clicking
        // it re-sends the code and restarts at "59s".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("重新获取", timer.getText().toString());
        assertTrue(timer.isEnabled());
        timer.performClick();
        expectDialog("验证码已发送");
        assertEquals("59s", timer.getText().toString());
        assertFalse(timer.isEnabled());

        // A five-digit code and a wrong six-digit code give different messages, and the code page
        // stays.
        setText(CaptchaFragment.class, R.id.captcha_input, "12345");
        click(CaptchaFragment.class, R.id.btnNext);
        expectDialog("验证码输入不正确");
        setText(CaptchaFragment.class, R.id.captcha_input, wrongCode("0"));
        click(CaptchaFragment.class, R.id.btnNext);
        expectDialog("验证码错误");
        assertTrue(fragment(CaptchaFragment.class).isVisible());
        // Recreated mid-countdown, the old page's ticks end with its views.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void registerOfExistingAccountShowsServerMessageAndLeavesCaptcha() throws Exception {
        seedAccount("123456");
        launch();
        click(LoginFragment.class, R.id.btnRegister);
        register("abcdef");
        expectDialog("验证码已发送");
        setText(CaptchaFragment.class, R.id.captcha_input, server.getCode(PHONE, "0"));
        click(CaptchaFragment.class, R.id.btnNext);
        // The server refuses the existing account, and the flow pops back from the code page to
        // the register page.
        expectDialog("该账号已经存在");
        assertNull(fragment(CaptchaFragment.class));
        assertTrue(fragment(RegisterFragment.class).isVisible());
    }

    /** From login's "forget": the change logs the SDK out, clears the account, and only the new password works. */
    @Test
    public void changePasswordFromForgetLogsOutAndNewPasswordWorks() throws Exception {
        seedAccount("123456");
        // The SDK is logged in as PHONE first, so the test can show that the change logs it out
        // and clears the saved account.
        SipAVSdkController.getInstance().login(PHONE, "Grandma", null);
        idle();
        assertEquals(PHONE, JCCommonUtils.getAccount());
        launch();
        click(LoginFragment.class, R.id.btn_forget);
        changePwd(PHONE, "abcdef", "abcdef");
        assertEquals(PHONE, ((TextView) view(CaptchaForCPFragment.class, R.id.tvPhone)).getText().toString());
        expectDialog("验证码已发送");
        setText(CaptchaForCPFragment.class, R.id.captcha_input, server.getCode(PHONE, "1"));
        click(CaptchaForCPFragment.class, R.id.btnNext);
        // Success is shown as a toast rather than a dialog, so the wait is for a toast.
        await(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("修改成功", toastText());
        assertEquals(JCClient.STATE_IDLE, SipAVSdkController.getInstance().getClientState());
        assertEquals("", JCCommonUtils.getAccount());
        assertNull(fragment(ChangePwdFragment.class));
        assertTrue(fragment(LoginFragment.class).isVisible());

        // Only the new password logs in afterwards.
        login(PHONE, "123456");
        expectDialog("密码错误");
        login(PHONE, "abcdef");
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** The change checks, a short and a wrong code, and the back button asking before it leaves to login. */
    @Test
    public void changePasswordChecksRefusalAndBackDialog() throws Exception {
        seedAccount("123456");
        launch();
        click(LoginFragment.class, R.id.btn_forget);
        // The checks run in this order: empty phone, empty password, short password, empty
        // confirmation, mismatch. None of them reaches the code page.
        changePwd("", "abcdef", "abcdef");
        expectDialog("手机号码为空");
        changePwd(PHONE, "", "");
        expectDialog("密码为空");
        changePwd(PHONE, "abcde", "abcde");
        expectDialog("密码长度大于等于6位");
        changePwd(PHONE, "abcdef", "");
        expectDialog("确认密码为空");
        changePwd(PHONE, "abcdef", "abcdeg");
        expectDialog("两次密码输入不一致");
        assertNull(fragment(CaptchaForCPFragment.class));

        changePwd(PHONE, "abcdef", "abcdef");
        expectDialog("验证码已发送");
        assertNotNull(server.getCode(PHONE, "1"));
        setText(CaptchaForCPFragment.class, R.id.captcha_input, "12345");
        click(CaptchaForCPFragment.class, R.id.btnNext);
        expectDialog("验证码输入不正确");
        setText(CaptchaForCPFragment.class, R.id.captcha_input, wrongCode("1"));
        click(CaptchaForCPFragment.class, R.id.btnNext);
        expectDialog("验证码错误");
        // After the wrong codes, the old password still logs in.
        assertTrue(post("logIn.admin", "{\"mp\":\"" + PHONE + "\",\"pwd\":\"123456\"}").contains("\"success\":true"));

        activity.onBackPressed();
        idle();
        // The dialog's title, message and buttons are joined with no separator.
        assertEquals("提示\u200b确定要退出修改吗？取消退出", dialogText());
        clickDialog("取消");
        assertTrue(fragment(CaptchaForCPFragment.class).isVisible());
        activity.onBackPressed();
        idle();
        clickDialog("退出");
        assertNull(fragment(CaptchaForCPFragment.class));
        assertNull(fragment(ChangePwdFragment.class));
        assertTrue(fragment(LoginFragment.class).isVisible());
    }

    private void launch() {
        controller = Robolectric.buildActivity(LoginActivity.class).setup();
        activity = controller.get();
        idle();
    }

    private void login(String phone, String pwd) {
        setText(LoginFragment.class, R.id.etPhone, phone);
        setText(LoginFragment.class, R.id.etPassword, pwd);
        click(LoginFragment.class, R.id.btnLogin);
    }

    private void register(String pwd) {
        setText(RegisterFragment.class, R.id.etPhone, PHONE);
        setText(RegisterFragment.class, R.id.etPassword, pwd);
        click(RegisterFragment.class, R.id.btnNext);
    }

    private void changePwd(String phone, String pwd, String confirm) {
        setText(ChangePwdFragment.class, R.id.etPhone, phone);
        setText(ChangePwdFragment.class, R.id.etPassword, pwd);
        setText(ChangePwdFragment.class, R.id.etPasswordConfirm, confirm);
        click(ChangePwdFragment.class, R.id.btnNext);
    }

    /** An account on the server, made through its own code request and registration. */
    private void seedAccount(String pwd) throws IOException {
        // The type "0" code is requested first so that getCode can supply it to the registration.
        post("reqCheckCode.admin", "{\"mp\":\"" + PHONE + "\",\"type\":\"0\"}");
        post("regist.admin", "{\"mp\":\"" + PHONE + "\",\"chkcode\":\"" + server.getCode(PHONE, "0") + "\",\"pwd\":\"" + pwd + "\"}");
    }

    private String post(String name, String json) throws IOException {
        // Endpoints sit under "/cp/external/ksdh/" on the server's port. The body is read as a
        // string, and try-with-resources closes the response.
        Request request = new Request.Builder().url("http://127.0.0.1:" + server.getPort() + "/cp/external/ksdh/" + name)
                .post(RequestBody.create(MediaType.parse("application/json"), json)).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.body().string();
        }
    }

    private String wrongCode(String type) {
        // Returns a six-digit code that differs from the real one: "111111" if the real code is
        // "000000", otherwise "000000".
        return server.getCode(PHONE, type).equals("000000") ? "111111" : "000000";
    }

    private static int closedPort() throws IOException {
        // Binds a free loopback port and closes it at once, so nothing listens there afterwards.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return socket.getLocalPort();
        }
    }

    private Fragment fragment(Class<?> type) {
        // Fragments are looked up by the tag equal to their class name; null means that fragment
        // is not in the activity.
        return activity.getSupportFragmentManager().findFragmentByTag(type.getName());
    }

    private View view(Class<?> fragment, int id) {
        return fragment(fragment).requireView().findViewById(id);
    }

    private void setText(Class<?> fragment, int id, String text) {
        ((TextView) view(fragment, id)).setText(text);
    }

    private void click(Class<?> fragment, int id) {
        view(fragment, id).performClick();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the HTTP round trip (on the io scheduler) has come back, for at most 10 s. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            // The deadline is checked before each sleep, so a condition that never holds fails
            // with "timed out" after 10 s.
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            idle();
        }
    }

    /** Waits for a message dialog (not the loading one), checks its text and closes it with "确定". */
    private static void expectDialog(String text) throws InterruptedException {
        await(() -> dialogText() != null && dialogText().startsWith("提示"));
        String shown = dialogText();
        // Uses contains rather than equality because the title and buttons are joined into the
        // text.
        assertTrue(shown, shown.contains(text));
        clickDialog("确定");
    }

    /** The texts of the showing latest dialog, joined, or null. */
    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? texts(dialog.getWindow().getDecorView()) : null;
    }

    private static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        // Uses the toast's plain text when it has one, and otherwise the texts of its custom view.
        return ShadowToast.getTextOfLatestToast() != null ? ShadowToast.getTextOfLatestToast() : texts(toast.getView());
    }

    private static String texts(View view) {
        // A TextView yields its text even when hidden; a group contributes its children only when
        // VISIBLE. Everything is joined with no separator.
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    private static void clickDialog(String label) {
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), label).performClick();
        idle();
    }

    private static View find(View view, String label) {
        // Unlike the call log test's find, this matches hidden views too, and it returns the first
        // match depth first.
        if (view instanceof TextView && label.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), label);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
