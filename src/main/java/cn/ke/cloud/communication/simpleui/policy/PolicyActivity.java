/*
 * Shows the app's bundled policy page in a WebView and drives a ProgressBar from the page's
 * loading events. The two web clients turn page start, progress and finish callbacks into messages
 * for one Handler. That handler animates the bar toward the newest target and hides it when
 * loading ends. The clients and the handler share the handler's target value and the page-finished
 * flag. The handler must exist before the page loads, so initView creates it before calling
 * loadUrl.
 */
package cn.ke.cloud.communication.simpleui.policy;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.ZoomButtonsController;

import butterknife.BindView;
import butterknife.OnClick;

import cn.cyrelio.kemvp.annotation.ActivityFragmentInject;
import cn.ke.cloud.communication.R;
import cn.ke.cloud.communication.base.SipBaseActivity;

import com.qmuiteam.qmui.widget.webview.QMUIWebView;
import com.qmuiteam.qmui.widget.webview.QMUIWebViewClient;

import java.lang.reflect.Field;

/**
 * 用户使用协议
 */
@ActivityFragmentInject(contentViewId = R.layout.activity_policy)
public class PolicyActivity extends SipBaseActivity {
    @BindView(R.id.webview_help)
    QMUIWebView webView;

    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;
    /**
     * Set in initView before loading starts; both web clients read its target and post to it, so
     * they rely on it being non-null.
     */
    private ProgressHandler mProgressHandler;

    /**
     * PROGRESS_PROCESS carries the target progress in arg1 and the animation length in ms in arg2;
     * PROGRESS_GONE ignores both args.
     */
    private static final int PROGRESS_PROCESS = 0x0;
    private static final int PROGRESS_GONE = 0x1;

    /**
     * Cleared whenever a progress animation starts and set once the bar has been hidden.
     */
    private boolean mIsPageFinished = false;

    /**
     * Bound to the looper of the thread that builds it in initView, so every bar update runs
     * there; it keeps the current target so later callbacks can skip values that would move the
     * bar backwards.
     */
    private class ProgressHandler extends Handler {
        /**
         * Progress the bar is heading toward; 0 means no load is being tracked, which lets
         * onPageStarted seed the bar.
         */
        private int mDstProgressIndex;
        private ObjectAnimator mAnimator;
        private int mDuration;

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PROGRESS_PROCESS:
                    mIsPageFinished = false;
                    mDstProgressIndex = msg.arg1;
                    mDuration = msg.arg2;

                    mProgressBar.setVisibility(View.VISIBLE);

                    // Stop the old animation so two animators never drive the bar at once; the new
                    // one starts from the bar's current progress.
                    if (mAnimator != null && mAnimator.isRunning()) {
                        mAnimator.cancel();
                    }
                    mAnimator = ObjectAnimator.ofInt(mProgressBar, "progress", mDstProgressIndex);
                    mAnimator.setDuration(mDuration);
                    mAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Only a run that reached 100 schedules hiding: a run to 80 ends
                            // quietly, while a run to 100 posts PROGRESS_GONE 500 ms later so the
                            // full bar stays visible briefly.
                            if (mProgressBar.getProgress() == 100) {
                                sendEmptyMessageDelayed(PROGRESS_GONE, 500);
                            }
                        }
                    });
                    mAnimator.start();
                    break;
                case PROGRESS_GONE:
                    // Resetting the target to 0 lets the next onPageStarted seed the bar at 30
                    // again.
                    mDstProgressIndex = 0;
                    mDuration = 0;

                    mProgressBar.setProgress(0);
                    mProgressBar.setVisibility(View.GONE);
                    if (mAnimator != null && mAnimator.isRunning()) {
                        mAnimator.cancel();
                    }
                    mAnimator = ObjectAnimator.ofInt(mProgressBar, "progress", 0);
                    mAnimator.setDuration(0);
                    mAnimator.removeAllListeners();

                    mIsPageFinished = true;
                    break;
            }
        }
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        mProgressHandler = new ProgressHandler();

        WebSettings settings = webView.getSettings();
        // JavaScript is enabled for the page, and cached content is used whenever it exists, even
        // if expired, before going to the network.
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webView.setWebChromeClient(getWebViewChromeClient());
        webView.setWebViewClient(getWebViewClient());
        webView.requestFocus(View.FOCUS_DOWN);
        webView.loadUrl("file:////android_asset/policy.html");
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {

    }

    private WebViewClient getWebViewClient() {
        return new ExplorerWebViewClient(false);
    }

    private WebChromeClient getWebViewChromeClient() {
        return new ExplorerWebViewChromeClient(this);
    }

    /**
     * The handler reads arg1 as the target progress and arg2 as the duration, so callers must keep
     * that order.
     */
    private void sendProgressMessage(int what, int arg1, int arg2) {
        Message message = new Message();
        message.what = what;
        message.arg1 = arg1;
        message.arg2 = arg2;
        mProgressHandler.sendMessage(message);
    }

    protected class ExplorerWebViewClient extends QMUIWebViewClient {

        public ExplorerWebViewClient(boolean needDispatchSafeAreaInset) {
            super(needDispatchSafeAreaInset, true);
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            super.onPageStarted(webView, url, favicon);
            // Seed only when no load is tracked, so a page start during a running load does not
            // pull the bar back; the first step animates 0 to 30 over 500 ms.
            if (mProgressHandler.mDstProgressIndex == 0) {
                sendProgressMessage(PROGRESS_PROCESS, 30, 500);
            }
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            // The handler ignores 100 and 0 here; the bar is hidden at once rather than animated
            // up to 100.
            sendProgressMessage(PROGRESS_GONE, 100, 0);
        }
    }

    /**
     * Static, so it reaches the activity's handler only through the reference passed in.
     */
    public static class ExplorerWebViewChromeClient extends WebChromeClient {

        private PolicyActivity mActivity;

        public ExplorerWebViewChromeClient(PolicyActivity activity) {
            super();
            mActivity = activity;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // The bar only moves forward: with the target at 30, progress 80 animates to 80 over
            // 100 ms, and a later 50 is ignored.
            if (newProgress > mActivity.mProgressHandler.mDstProgressIndex) {
                mActivity.sendProgressMessage(PROGRESS_PROCESS, newProgress, 100);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // Full-screen custom views are refused by telling the page that the view is already
            // hidden.
            callback.onCustomViewHidden();
        }

        @Override
        public void onHideCustomView() {
        }
    }

    /**
     * 去掉放大缩小控件
     */
    public static void setZoomControlGone(WebView webView) {
        // Turns the zoom buttons off through the settings flag, then also swaps WebView's private
        // mZoomButtonsController field for a controller whose controls are GONE; if the field is
        // missing or cannot be set, the stack trace is printed and only the settings change
        // applies.
        Field field;
        webView.getSettings().setDisplayZoomControls(false);
        try {
            field = WebView.class.getDeclaredField("mZoomButtonsController");
            field.setAccessible(true);
            ZoomButtonsController zoomButtonsController = new ZoomButtonsController(webView);
            zoomButtonsController.getZoomControls().setVisibility(View.GONE);
            try {
                field.set(webView, zoomButtonsController);
            } catch (IllegalArgumentException | IllegalAccessException e) {
                e.printStackTrace();
            }
        } catch (SecurityException | NoSuchFieldException e) {
            e.printStackTrace();
        }
    }
    /**
     * Linked to the back button by the binding class; it just closes the screen.
     */
    @OnClick({R.id.btnBack})
    public void onBack(View view) {
        finish();
    }
}
