/*
 * Validates a phone number and a new password entered twice, then passes them to
 * CaptchaForCPFragment for the verification step of a password change. Each failed check in onNext
 * shows a message dialog and stops. Only input that passes every check is packed into a Bundle and
 * pushed onto the fragment stack, while onBack pops this fragment.
 */
package cn.ke.cloud.communication.ui.account.changepwd;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import cn.cyrelio.kemvp.annotation.ActivityFragmentInject;
import cn.ke.cloud.communication.R;
import cn.ke.cloud.communication.base.SipBaseFragment;
import cn.ke.cloud.communication.ui.account.captcha.CaptchaForCPFragment;

import me.yokeyword.fragmentation.ISupportFragment;

@ActivityFragmentInject(contentViewId = R.layout.fragment_change_pwd)
public class ChangePwdFragment extends SipBaseFragment {
    @BindView(R.id.etPhone)
    EditText accountEt;
    @BindView(R.id.etPassword)
    EditText pwdEt;
    @BindView(R.id.etPasswordConfirm)
    EditText pwdConfirmEt;

    public static ISupportFragment newInstance() {
        return new ChangePwdFragment();
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initView(View mRootView) {

    }

    @OnClick(R.id.btnBack)
    public void onBack(View view) {
        pop();
    }

    @OnClick(R.id.btnNext)
    public void onNext(View view) {
        // Checks run in order and the first failure wins; for example, a 5-character password
        // fails the length check before the confirmation field is looked at.
        String phone = accountEt.getText().toString().trim();
        // Trimmed before checking, so leading or trailing spaces do not count toward the
        // six-character minimum.
        String pwd = pwdEt.getText().toString().trim();
        String pwdConfirm = pwdConfirmEt.getText().toString().trim();

        if (TextUtils.isEmpty(phone)) {
            showMsgDialog("手机号码为空");
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            showMsgDialog("密码为空");
            return;
        }
        if (pwd.length() < 6) {
            showMsgDialog("密码长度大于等于6位");
            return;
        }
        if (TextUtils.isEmpty(pwdConfirm)) {
            showMsgDialog("确认密码为空");
            return;
        }
        if (!pwd.equals(pwdConfirm)) {
            showMsgDialog("两次密码输入不一致");
            return;
        }

        // The equality check above guarantees that pwd and pwdConfirm match, so both password keys
        // carry the same text.
        Bundle bd = new Bundle();
        bd.putString("phone", phone);
        bd.putString("pwd_confirm", pwd);
        bd.putString("password", pwdConfirm);

        start(CaptchaForCPFragment.newInstance(bd));
    }
}
