/*
 * Runs a two-stage login: onLogin checks the fields and asks the presenter to log in, and the
 * presenter answers through reqSuc or reqFailed. On success, reqSuc logs in through
 * SipAVSdkController with the same account. Only when that SDK login succeeds does it set the push
 * alias, open MainActivity and close this activity. The loading dialog shown in onLogin stays up
 * until one of these results dismisses it.
 */
package cn.ke.cloud.communication.ui.account.login;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import cn.cyrelio.kemvp.annotation.ActivityFragmentInject;
import cn.cyrelio.push.KePushController;
import cn.cyrelio.sipavsdk.controller.SipAVSdkController;
import cn.cyrelio.sipavsdk.duo.JCCommonUtils;
import cn.cyrelio.sipavsdk.interfaces.LoginResultListener;
import cn.ke.cloud.communication.R;
import cn.ke.cloud.communication.base.SipBaseFragment;
import cn.ke.cloud.communication.log.LogUtil;
import cn.ke.cloud.communication.result.LoginErrorResult;
import cn.ke.cloud.communication.ui.account.RegisterContract;
import cn.ke.cloud.communication.ui.account.RegisterModel;
import cn.ke.cloud.communication.ui.account.RegisterPresenter;
import cn.ke.cloud.communication.ui.account.changepwd.ChangePwdFragment;
import cn.ke.cloud.communication.ui.account.register.RegisterFragment;
import cn.ke.cloud.communication.ui.main.MainActivity;

import me.yokeyword.fragmentation.SupportFragment;

@ActivityFragmentInject(contentViewId = R.layout.fragment_login)
public class LoginFragment extends SipBaseFragment<RegisterPresenter, RegisterModel> implements RegisterContract.View {
    private static final String TAG = "LoginFragment";
    @BindView(R.id.etPassword)
    EditText pwdEt;
    @BindView(R.id.etPhone)
    EditText accountEt;

    public static SupportFragment newInstance() {
        return new LoginFragment();
    }

    @Override
    protected void initPresenter() {
        // Connects the presenter to this view and to the model it uses for logIn.
        mPresenter.setVM(mContext, this, mModel);
    }

    @Override
    protected void initView(View mRootView) {
        LogUtil.error(TAG, "initView");

    }

    @OnClick(R.id.btnLogin)
    public void onLogin(View view) {
        Log.e(TAG, "onLogin");

        // An empty account or password returns with no message and without showing the loading
        // dialog.
        String account = accountEt.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            return;
        }

        String pwd = pwdEt.getText().toString().trim();
        if (TextUtils.isEmpty(pwd)) {
            return;
        }

        showLoadingDialog("正在登录...");
        mPresenter.logIn(account, pwd);
    }

    @OnClick(R.id.btnRegister)
    public void register(View view) {
        start(RegisterFragment.newInstance());
    }

    @OnClick(R.id.btn_forget)
    public void forget(View view) {
        start(ChangePwdFragment.newInstance());
    }

    @OnClick(R.id.btnBack)
    public void back(View view) {
        _mActivity.finish();
    }

    @Override
    public void reqSuc() {
        // When the SDK reports client state 3, it is logged out first, so the new login does not
        // start from that state.
        if (SipAVSdkController.getInstance().getClientState() == 3) {

            SipAVSdkController.getInstance().logout();
        }
        // Reads the account field again here instead of keeping the value sent to logIn, so the
        // SDK login and the push alias use the field's current text.
        final String accountStr = accountEt.getText().toString().trim();
        // The display name comes from JCCommonUtils when it is non-empty; otherwise the account is
        // used, so an account "alice" with no stored name is displayed as "alice".
        SipAVSdkController.getInstance().login(accountStr,
                !TextUtils.isEmpty(JCCommonUtils.getDisplayName()) ?
                        JCCommonUtils.getDisplayName() :
                        accountStr,
                new LoginResultListener() {
                    @Override
                    public void onLoginResult(boolean result, int reason) {
                        Log.e("LoginFragment", "result:" + result + "\treasonInt:" + reason);
                        if (result) {
                            // The push alias is set only after the SDK confirms the login, with
                            // the account passed as both arguments.
                            KePushController.getController().setAlias(accountStr,accountStr);
                            startActivity(new Intent(mContext, MainActivity.class));
                            _mActivity.finish();
                            dismissLoadingDialog();
                        } else {
                            // On failure, LoginErrorResult turns the reason code into a message
                            // and the user stays on this screen to retry.
                            dismissLoadingDialog();
                            showMsgDialog(LoginErrorResult.getLoginErr(reason));
                        }
                    }

                    @Override
                    public void onLogin(boolean succ, int reason) {

                    }

                    @Override
                    public void onLogout(int reason) {
                        // An SDK logout reported to this listener closes the login activity.
                        _mActivity.finish();
                    }
                });

    }

    /**
     * Detaches the listener set by the SDK login in reqSuc. A login still pending while the app is
     * in the background delivers its result.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        SipAVSdkController.getInstance().removeLoginResultListener();
    }

    @Override
    public void reqFailed(String msg) {
        // Closes the loading dialog opened in onLogin and shows the presenter's message.
        dismissLoadingDialog();
        showMsgDialog(msg);
    }

}
