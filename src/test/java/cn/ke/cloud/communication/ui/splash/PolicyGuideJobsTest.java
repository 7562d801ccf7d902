/*
 * Robolectric tests follow a launcher start to the privacy policy page and to the guide. They
 * reuse SplashJobsTest's launch() and next(). next() only reads the intent the splash started, so
 * each target screen is then built directly from its class. The policy page's loading is played
 * out by calling its WebViewClient and WebChromeClient by hand. SPUtil flags set here carry over
 * to a second launch within the same test.
 */
package cn.ke.cloud.communication.ui.splash;

import static cn.ke.cloud.communication.ui.splash.SplashJobsTest.launch;
import static cn.ke.cloud.communication.ui.splash.SplashJobsTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.ke.cloud.communication.R;
import cn.ke.cloud.communication.simpleui.guide.GuideActivity;
import cn.ke.cloud.communication.simpleui.policy.PolicyActivity;
import cn.ke.cloud.communication.ui.account.login.LoginActivity;
import cn.ke.cloud.communication.utils.SPUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.time.Duration;

/**
 * The policy page opened from the privacy dialog's link, and the guide opened by the splash, as a user
 * reaches them from the launcher. The web view's engine is played by calling its clients.
 */
@RunWith(RobolectricTestRunner.class)
public class PolicyGuideJobsTest {

    /** Runs what the screens left posted, such as ButterKnife's re-enabling of clicks after one. */
    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idle(long ms) {
        // Moves the main looper clock forward by ms and runs every task that falls due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The dialog's link opens PolicyActivity on the bundled page, the bar shows while it loads, back closes it. */
    @Test
    public void policyLinkOpensBundledPageWithProgressAndBackCloses() throws Exception {
        Activity splash = launch();
        // The splash shows its dialog only after its 500 ms delay.
        idle(500);
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView link = dialog.findViewById(R.id.tv_policy_trans);
        Spanned text = (Spanned) link.getText();
        // Only the first clickable span is checked, and the assertion pins the text it covers.
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals("《用户隐私政策》", text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString());
        spans[0].onClick(link);
        assertEquals(PolicyActivity.class, next(splash));
        // Following the link leaves the dialog showing, so the user returns to it.
        assertTrue(dialog.isShowing());

        Activity policy = Robolectric.buildActivity(PolicyActivity.class).setup().get();
        WebView web = policy.findViewById(R.id.webview_help);
        ShadowWebView engine = shadowOf(web);
        String url = engine.getLastLoadedUrl();
        // The loaded URL must point into the app's asset folder; opening the asset confirms the
        // page is bundled and not empty.
        assertTrue(url, url.endsWith("/android_asset/policy.html"));
        try (InputStream page = policy.getAssets().open("policy.html")) {
            assertTrue(page.available() > 0);
        }
        ProgressBar bar = policy.findViewById(R.id.progress_bar);
        assertEquals(View.GONE, bar.getVisibility());
        // Plays a page load: start, then 60 percent progress; idle(200) runs whatever the screen
        // posted in response.
        engine.getWebViewClient().onPageStarted(web, url, null);
        engine.getWebChromeClient().onProgressChanged(web, 60);
        idle(200);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(60, bar.getProgress());
        engine.getWebViewClient().onPageFinished(web, url);
        // Runs the tasks already due without moving the clock, so the bar hides right after the
        // page finishes.
        idle(0);
        assertEquals(View.GONE, bar.getVisibility());

        policy.findViewById(R.id.btnBack).performClick();
        // The back button finishes the page instead of leaving it open.
        assertTrue(policy.isFinishing());
    }

    /** The guide's pages swipe with the indicator, finish shows on the last page only and opens login for good. */
    @Test
    public void guidePagesFinishOnLastPageOpensLoginAndIsNotShownAgain() throws Exception {
        // With the privacy dialog already confirmed and the guide flag still set, the splash
        // routes to the guide.
        SPUtil.saveLaunchFirst(false);
        Activity splash = launch();
        idle(500);
        assertEquals(GuideActivity.class, next(splash));

        Activity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.container);
        ViewGroup indicator = guide.findViewById(R.id.indicator);
        View finish = guide.findViewById(R.id.buttonFinish);
        int last = pager.getAdapter().getCount() - 1;
        // Three pages give a last index of 2, one indicator child per page.
        assertEquals(2, last);
        assertEquals(3, indicator.getChildCount());
        assertEquals(View.GONE, finish.getVisibility());
        pager.setCurrentItem(1);
        assertEquals(View.GONE, finish.getVisibility());
        pager.setCurrentItem(last);
        assertEquals(View.VISIBLE, finish.getVisibility());
        // Stepping back to page 1 checks that the button hides again; the test then returns to the
        // last page so the button is visible to click.
        pager.setCurrentItem(1);
        assertEquals(View.GONE, finish.getVisibility());
        pager.setCurrentItem(last);

        finish.performClick();
        assertFalse(SPUtil.getGuideFirst());
        assertEquals(LoginActivity.class, next(guide));
        assertTrue(guide.isFinishing());

        // Both flags are now cleared and no account is stored, so a fresh launch goes straight to
        // login.
        splash = launch();
        idle(500);
        assertEquals(LoginActivity.class, next(splash));
    }
}
