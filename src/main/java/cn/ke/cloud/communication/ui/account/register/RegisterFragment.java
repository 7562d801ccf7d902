/*
 * Collects a phone number and password, checks them, and passes them to the captcha step in a
 * Bundle. onNext runs its checks in a fixed order and stops at the first failure with a message
 * dialog, so start() only ever sees input that passed every check; onBack pops this screen
 * instead.
 */
package cn.ke.cloud.communication.ui.account.register;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import cn.cyrelio.kemvp.annotation.ActivityFragmentInject;
import cn.ke.cloud.communication.R;
import cn.ke.cloud.communication.base.SipBaseFragment;
import cn.ke.cloud.communication.ui.account.captcha.CaptchaFragment;

import me.yokeyword.fragmentation.ISupportFragment;

@ActivityFragmentInject(contentViewId = R.layout.fragment_register)
public class RegisterFragment extends SipBaseFragment {

    public static ISupportFragment newInstance() {
        return new RegisterFragment();
    }

    @BindView(R.id.etPhone)
    EditText accountEt;

    @BindView(R.id.etPassword)
    EditText pwdEt;

    private static final String TAG = "RegisterActivity";

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView(View view) {

    }

    @OnClick(R.id.btnBack)
    public void onBack(View view){
        pop();
    }

    @OnClick(R.id.btnNext)
    public void onNext(View view){
        Bundle bundle = new Bundle();
        // Both values are trimmed first, so input of only spaces counts as empty and surrounding
        // spaces never reach the next screen.
        String phone = accountEt.getText().toString().trim();
        String pwd = pwdEt.getText().toString().trim();

        if (TextUtils.isEmpty(phone)) {
            showMsgDialog("手机号码为空");
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            showMsgDialog("密码为空");
            return;
        }
        // Length is counted after trimming: "  12345 " becomes 5 characters and is rejected, while
        // "123456" passes.
        if (pwd.length() < 6) {
            showMsgDialog("密码长度大于等于6位");
            return;
        }
        bundle.putString("phone", phone);
        // The phone number doubles as the nickname, so the next screen gets the same value under
        // two keys.
        bundle.putString("nickName", phone);
        bundle.putString("password", pwd);
        start(CaptchaFragment.newInstance(bundle));

    }

}
