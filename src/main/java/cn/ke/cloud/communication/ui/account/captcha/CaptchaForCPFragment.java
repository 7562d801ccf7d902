/*
 * Verifies the SMS code for a password change. initView shows the phone number from the arguments,
 * asks the presenter for a code and starts a 60-second countdown; a Handler drives the countdown
 * by re-posting message 101 each second. The next button passes phone, password and the entered
 * code to RegisterPresenter, which reports back through reqSuc or reqFailed of
 * RegisterContract.View. The counter and the handler are shared by sendCode, the tick loop and the
 * exit paths. On success the SIP session is logged out and the user is sent back to the login
 * screen.
 */
package cn.ke.cloud.communication.ui.account.captcha;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import cn.cyrelio.kemvp.annotation.ActivityFragmentInject;
import cn.cyrelio.sipavsdk.controller.SipAVSdkController;
import cn.cyrelio.sipavsdk.duo.JCCommonUtils;
import cn.ke.cloud.communication.R;
import cn.ke.cloud.communication.base.SipBaseFragment;
import cn.ke.cloud.communication.log.LogUtil;
import cn.ke.cloud.communication.simpleui.calllog.CalllogFragment;
import cn.ke.cloud.communication.ui.account.RegisterContract;
import cn.ke.cloud.communication.ui.account.RegisterModel;
import cn.ke.cloud.communication.ui.account.RegisterPresenter;
import cn.ke.cloud.communication.ui.account.login.LoginActivity;
import cn.ke.cloud.communication.ui.account.login.LoginFragment;
import cn.ke.cloud.communication.widget.captchaenter.CaptchaEnterView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import me.yokeyword.fragmentation.ISupportFragment;
import me.yokeyword.fragmentation.SupportFragment;

/**
 * 修改密码，验证码页面
 */

@ActivityFragmentInject(
        contentViewId = R.layout.fragment_captcha
)
public class CaptchaForCPFragment extends SipBaseFragment<RegisterPresenter, RegisterModel> implements RegisterContract.View {
    private static final String TAG = "CaptchaForCPFragment";
    /**
     * Argument keys. The caller's Bundle must hold PHONE and PASSWORD before newInstance, because
     * initView, sendCode and changePwd read them through getArguments().
     */
    public static final String PHONE = "phone";
    public static final String PASSWORD = "password";
    public static final String PASSWORD_CONFIRM = "pwd_confirm";
    @BindView(R.id.tvTimerCount)
    TextView timeCountTv;
    @BindView(R.id.tvPhone)
    TextView phoneTv;
    @BindView(R.id.captchaEnterView)
    CaptchaEnterView enterView;

    /**
     * Seconds left before a new code may be requested. Each tick lowers it by one, and the tick
     * that reaches 0 sets it back to 60 for the next request.
     */
    private int timeCount = 60;
    /**
     * 101 is the only tick message. The exit paths and onDestroyView remove 101, so no pending
     * tick updates the views after the page is left.
     */
    @SuppressLint("HandlerLeak")
    private Handler timeHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            // Trace from sendCode: the immediate message takes 60 to 59 and shows "59s". Later
            // ticks come one second apart until the tick from 1 to 0 shows the resend label,
            // re-enables the view and stops re-posting, about 59 seconds after the request.
            timeCount--;
            if (timeCount == 0) {
                timeCountTv.setText("重新获取");
                timeCountTv.setEnabled(true);
                timeCount = 60;
            } else {
                timeCountTv.setText(timeCount + "s");
                sendEmptyMessageDelayed(101, 1000);
            }
        }
    };

    public static ISupportFragment newInstance(Bundle bundle) {
        SupportFragment fragment = new CaptchaForCPFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView(View view) {
        LogUtil.error(TAG, "initView");
        phoneTv.setText(getArguments().getString(PHONE));
        enterView.setOnInputListener(new CaptchaEnterView.OnInputListener() {
            @Override
            public void onInput() {
            }

            @Override
            public void onSucess(String result) {
                // A complete code only hides the keyboard; the code is submitted only when the
                // next button is pressed.
                hideSoftInput();
            }
        });
        // Requests the first code as soon as the page is set up. The null view argument is never
        // read by sendCode.
        sendCode(null);
    }

    @OnClick(R.id.tvTimerCount)
    public void sendCode(View view) {
        String phone = getArguments().getString(PHONE);
        // Passes purpose value "1", where the registration page passes "0".
        mPresenter.sendCode(phone, "1");
        timeHandler.sendEmptyMessage(101);
        // Disabling the label blocks further resend taps until the countdown reaches 0. The first
        // tick runs on the main loop after this method returns.
        timeCountTv.setEnabled(false);
    }

    @OnClick(R.id.btnNext)
    public void onNext(View view) {
        changePwd();
    }

    private void changePwd() {
        String chkcode = enterView.get();
        Log.e(TAG, "chkcode length:" + chkcode.length());
        // A code shorter than six characters, e.g. "12345", stops here with an error dialog and
        // sends no request.
        if (chkcode.length() < 6) {
            showMsgDialog("验证码输入不正确");
            return;
        }
        showLoadingDialog("正在提交...");
        String phone = getArguments().getString(PHONE);
        String pwd = getArguments().getString(PASSWORD);
        // Argument order is phone, password, code. The loading dialog stays up until reqSuc or
        // reqFailed dismisses it.
        mPresenter.changePwd(phone, pwd, chkcode);
    }

    @OnClick(R.id.btnBack)
    public void onBack(View view) {
        onBackPressedSupport();
    }

    @Override
    public boolean onBackPressedSupport() {
        new QMUIDialog.MessageDialogBuilder(getActivity())
                .setTitle("提示")
                .setMessage("确定要退出修改吗？")
                .addAction("取消", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                })
                .addAction(0, "退出", QMUIDialogAction.ACTION_PROP_NEGATIVE, new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        timeHandler.removeMessages(101);
                        // Pops to the root of this screen (LoginFragment when opened from login's
                        // "forget", else CalllogFragment) and keeps that fragment on the stack.
                        popTo(_mActivity instanceof LoginActivity ? LoginFragment.class : CalllogFragment.class, false);
                        dialog.dismiss();
                    }
                })
                .create().show();
        // Returning true consumes every back press; the page is left only through the dialog's
        // exit action.
        return true;
    }

    @Override
    public void onDestroyView() {
        timeHandler.removeMessages(101);
        super.onDestroyView();
    }

    @Override
    public void initPresenter() {
        // Connects the presenter to this view and the model, so the results of sendCode and
        // changePwd come back through reqSuc and reqFailed.
        mPresenter.setVM(getContext(), this, mModel);
    }

    @Override
    public void reqSuc() {
        dismissLoadingDialog();
        timeHandler.removeMessages(101);
        ToastUtils.getDefaultMaker().setGravity(Gravity.CENTER, 0, 0);
        ToastUtils.showShort("修改成功");
        // After the password change the SIP controller logs out and the stored account data is
        // overwritten with empty values.
        SipAVSdkController.getInstance().logout();
        JCCommonUtils.saveAccountData("", "");
        // If a LoginActivity is still in the activity stack, the fragment stack pops back to
        // LoginFragment. Otherwise a new LoginActivity starts and this activity finishes.
        if (ActivityUtils.isActivityExistsInStack(LoginActivity.class)) {
            popTo(LoginFragment.class, false);
        }else {
            startActivity(new Intent(_mActivity, LoginActivity.class));
            _mActivity.finish();
        }
    }

    @Override
    public void reqFailed(String err) {
        // The countdown keeps running here, so the page stays usable for another attempt.
        dismissLoadingDialog();
        showMsgDialog(err);
    }
}
