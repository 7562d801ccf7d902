/*
 * Verifies the SMS code for a new account. initView shows the phone number from the arguments,
 * asks the presenter for a code and starts a 60-second countdown; a Handler advances the countdown
 * by re-posting message 101 each second. The next button sends phone, code and password to
 * RegisterPresenter, whose result returns through reqSuc or reqFailed. The counter and the handler
 * are shared by sendCode, the tick loop and the exit paths, and the exit paths remove pending
 * ticks before leaving.
 */
package cn.ke.cloud.communication.ui.account.captcha;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import cn.cyrelio.kemvp.annotation.ActivityFragmentInject;
import cn.cyrelio.sipavsdk.duo.JCCommonUtils;
import cn.ke.cloud.communication.R;
import cn.ke.cloud.communication.base.SipBaseFragment;
import cn.ke.cloud.communication.log.LogUtil;
import cn.ke.cloud.communication.ui.account.RegisterContract;
import cn.ke.cloud.communication.ui.account.RegisterModel;
import cn.ke.cloud.communication.ui.account.RegisterPresenter;
import cn.ke.cloud.communication.ui.account.login.LoginFragment;
import cn.ke.cloud.communication.widget.captchaenter.CaptchaEnterView;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import me.yokeyword.fragmentation.ISupportFragment;
import me.yokeyword.fragmentation.SupportFragment;

/**
 * CaptchaFragment<br>
 * <p>
 * 注册，验证码页面
 */
@ActivityFragmentInject(
        contentViewId = R.layout.fragment_captcha
)
public class CaptchaFragment extends SipBaseFragment<RegisterPresenter, RegisterModel> implements RegisterContract.View {
    private static final String TAG = "CaptchaFragment";
    @BindView(R.id.tvTimerCount)
    TextView timeCountTv;
    @BindView(R.id.tvPhone)
    TextView phoneTv;
    @BindView(R.id.captchaEnterView)
    CaptchaEnterView enterView;

    /**
     * Bundle keys: PHONE and PASSWORD are read on every request, and NICKNAME only when
     * registration succeeds.
     */
    public static final String PHONE = "phone";
    public static final String PASSWORD = "password";
    public static final String NICKNAME = "nickName";

    /**
     * Countdown seconds shared by sendCode and the tick loop, set back to 60 when the count
     * reaches 0.
     */
    private int timeCount = 60;
    /**
     * 101 is the only tick message. The exit paths below and onDestroyView remove it so no tick
     * touches the views after leaving.
     */
    @SuppressLint("HandlerLeak")
    private Handler timeHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            // Counting from 60, the first tick shows "59s". The tick from 1 to 0 shows the resend
            // label and stops re-posting, so the button unlocks after about 59 seconds.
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
        SupportFragment fragment = new CaptchaFragment();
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
                hideSoftInput();
            }
        });
        // Requests the first code on entry, without a tap.
        sendCode(null);
    }

    @OnClick(R.id.tvTimerCount)
    public void sendCode(View view) {
        String phone = getArguments().getString(PHONE);
        // Passes purpose value "0" here; the password-change page sends "1".
        mPresenter.sendCode(phone, "0");
        timeHandler.sendEmptyMessage(101);
        // The label stays disabled until the countdown ends, which blocks a second request while
        // one is pending.
        timeCountTv.setEnabled(false);
    }

    @OnClick(R.id.btnNext)
    public void onNext(View view) {
        regist();
    }

    private void regist() {
        String chkcode = enterView.get();
        Log.e(TAG, "chkcode length:" + chkcode.length());
        // Anything under six characters is rejected here. For example, a five-digit entry shows
        // the error dialog and sends nothing.
        if (chkcode.length() < 6) {
            showMsgDialog("验证码输入不正确");
            return;
        }
        showLoadingDialog("正在注册...");
        String phone = getArguments().getString(PHONE);
        String pwd = getArguments().getString(PASSWORD);
        // Argument order is phone, code, password, which differs from changePwd on the
        // password-change page.
        mPresenter.regist(phone, chkcode, pwd);
    }

    @OnClick(R.id.btnBack)
    public void onBack(View view) {
        onBackPressedSupport();
    }

    @Override
    public boolean onBackPressedSupport() {
        new QMUIDialog.MessageDialogBuilder(getActivity())
                .setTitle("提示")
                .setMessage("确定要退出注册吗？")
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
                        popTo(LoginFragment.class, false);
                        dialog.dismiss();
                    }
                })
                .create().show();
        // Consumes every back press. The page closes only through the dialog's exit action, which
        // pops back to LoginFragment.
        return true;
    }

    @Override
    public void onDestroyView() {
        timeHandler.removeMessages(101);
        super.onDestroyView();
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(getContext(), this, mModel);
    }

    @Override
    public void reqSuc() {
        timeHandler.removeMessages(101);
        dismissLoadingDialog();
        showMsgDialog("注册成功");
        // The nickname from the arguments is saved as the display name before the page returns to
        // login.
        JCCommonUtils.saveDisplayName(getArguments().getString(NICKNAME));
        popTo(LoginFragment.class, false);
    }

    @Override
    public void reqFailed(String err) {
        dismissLoadingDialog();
        showMsgDialog(err);
        // Only the account-exists error leaves the page, popping one step back. After any other
        // error the page and its countdown remain.
        if (err.contains("该账号已经存在")) {
            timeHandler.removeMessages(101);
            pop();
        }
    }
}
