/*
 * Routes the user from the launch screen by stored account and first-run flags. With no stored
 * account it waits 500 ms and then shows the privacy dialog on first launch. Otherwise it opens
 * the guide if the guide flag is set, or the login screen. With an account it either opens the
 * main screen after setting the push alias, or first logs in through the SIP SDK and picks main or
 * login by the result. Each navigation away finishes this activity, except the policy link, which
 * opens on top of the dialog.
 */
package cn.ke.cloud.communication.ui.splash;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import cn.cyrelio.kemvp.annotation.ActivityFragmentInject;
import cn.cyrelio.kemvp.base.BaseActivity;
import cn.cyrelio.push.KePushController;
import cn.cyrelio.sipavsdk.controller.SipAVSdkController;
import cn.cyrelio.sipavsdk.duo.JCCommonUtils;
import cn.cyrelio.sipavsdk.interfaces.LoginResultListener;
import cn.ke.cloud.communication.R;
import cn.ke.cloud.communication.simpleui.guide.GuideActivity;
import cn.ke.cloud.communication.simpleui.policy.PolicyActivity;
import cn.ke.cloud.communication.ui.account.login.LoginActivity;
import cn.ke.cloud.communication.ui.main.MainActivity;
import cn.ke.cloud.communication.utils.SPUtil;

import com.blankj.utilcode.util.SpanUtils;

/**
 * 启动页
 */
@ActivityFragmentInject(contentViewId = R.layout.activity_splash)
public class SplashActivtiy extends BaseActivity {

    private static final String TAG = "SplashActivtiy";

    /**
     * Kept so onDestroy can dismiss it; stays null unless the first-launch dialog was shown.
     */
    private AlertDialog policyDialog = null;

    @SuppressLint("CheckResult")
    @Override
    public void onCreateActivity(Bundle savedInstanceState) {

        // An empty account means nobody has logged in, so only onboarding or login screens are
        // reachable from here.
        if (TextUtils.isEmpty(JCCommonUtils.getAccount())) {
            // A Handler built without arguments here posts to the main thread, so the delayed
            // navigation runs on the UI thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The launch-first check comes before the guide check, so a first run always
                    // sees the privacy dialog before anything else.
                    if (SPUtil.getLaunchFirst()) {
                        showPolicyDialog();
                        return;
                    }
                    if (SPUtil.getGuideFirst()) {
                        startActivity(new Intent(SplashActivtiy.this, GuideActivity.class));
                        finish();
                        return;
                    }
                    startActivity(new Intent(SplashActivtiy.this, LoginActivity.class));
                    finish();
                }
            }, 500);
        } else {
            // When the SDK reports client state 3, the login call is skipped and the app goes
            // straight to the main screen.
            if (SipAVSdkController.getInstance().getClientState() == 3) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The account is used both as the alias and as the second argument.
                        KePushController.getController().setAlias(JCCommonUtils.getAccount(), JCCommonUtils.getAccount());
                        startActivity(new Intent(SplashActivtiy.this, MainActivity.class));
                        finish();
                    }
                }, 500);
            } else {

                // The display name falls back to the account when it is empty, so login always
                // gets a non-empty name if the account is set.
                SipAVSdkController.getInstance().login(JCCommonUtils.getAccount(),
                        TextUtils.isEmpty(JCCommonUtils.getDisplayName()) ? JCCommonUtils.getAccount() : JCCommonUtils.getDisplayName(), new LoginResultListener() {
                            @Override
                            public void onLogin(boolean succ, int reason) {
                                Log.e(TAG, "onLogin");
                            }

                            @Override
                            public void onLoginResult(boolean succ, int reason) {
                                Log.e(TAG, "onLoginResult");
                                // Success goes to the main screen after setting the push alias;
                                // any failure sends the user back to login.
                                if (succ) {
                                    KePushController.getController().setAlias(JCCommonUtils.getAccount(), JCCommonUtils.getAccount());
                                    startActivity(new Intent(SplashActivtiy.this, MainActivity.class));
                                    finish();
                                } else {
                                    startActivity(new Intent(SplashActivtiy.this, LoginActivity.class));
                                    finish();
                                }
                            }

                            @Override
                            public void onLogout(int logoutCode) {
                                startActivity(new Intent(SplashActivtiy.this, LoginActivity.class));
                                finish();
                            }
                        });
            }

        }

    }


    /**
     * No presenter is used; all routing happens in onCreateActivity.
     */
    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {

    }

    /**
     * 隐私政策
     */
    private void showPolicyDialog() {

        // Inflated without a parent because the dialog supplies the container through setView.
        View policyView = LayoutInflater.from(this).inflate(R.layout.dialog_policy, null);
        // Not cancelable, so back presses and outside taps cannot dismiss it; the user must choose
        // cancel or confirm.
        policyDialog = new AlertDialog.Builder(this).setView(policyView).setCancelable(false).create();
        policyDialog.show();

        final CheckBox checkBox = policyView.findViewById(R.id.cbox_policy);

        TextView policyTv = policyView.findViewById(R.id.tv_policy_trans);
        // SpanUtils applies the colour and click span to the most recent append, so only the
        // bracketed policy title is coloured and clickable.
        SpanUtils.with(policyTv)
                .append("我已阅读并同意")
                .append("《用户隐私政策》")
                .setForegroundColor(ContextCompat.getColor(this, R.color.colorPrimaryDark))
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        // Opens the policy page without finishing, so the dialog is still there
                        // when the user returns.
                        startActivity(new Intent(SplashActivtiy.this, PolicyActivity.class));
                    }
                })
                .create();

        policyView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining finishes the activity and leaves the launch flag unchanged, so the
                // dialog appears again next launch.
                finish();
            }
        });

        final View confirm = policyView.findViewById(R.id.btn_confirm);
        // Confirm is enabled with an orange background only while the box is checked, and disabled
        // with grey otherwise.
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkBox.isChecked()) {
                    confirm.setEnabled(true);
                    confirm.setBackgroundColor(ContextCompat.getColor(SplashActivtiy.this, R.color.orange));
                } else {
                    confirm.setEnabled(false);
                    confirm.setBackgroundColor(ContextCompat.getColor(SplashActivtiy.this, R.color.grey));
                }
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the flag stops the dialog on later launches; confirm then opens the
                // guide without checking the guide flag.
                SPUtil.saveLaunchFirst(false);
                startActivity(new Intent(SplashActivtiy.this, GuideActivity.class));
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Dismisses a dialog that is still showing so its window is not left attached to the
        // destroyed activity.
        if (policyDialog != null && policyDialog.isShowing()) {
            policyDialog.dismiss();
        }
        super.onDestroy();
    }
}
