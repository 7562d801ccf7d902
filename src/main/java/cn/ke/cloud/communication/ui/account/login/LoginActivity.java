/*
 * Hosts the login flow, placing LoginFragment as the root of the fragment stack in fl_container.
 */
package cn.ke.cloud.communication.ui.account.login;

import android.os.Bundle;

import cn.cyrelio.kemvp.annotation.ActivityFragmentInject;
import cn.ke.cloud.communication.R;
import cn.ke.cloud.communication.base.SipBaseActivity;

import me.yokeyword.fragmentation.SupportFragment;

@ActivityFragmentInject(contentViewId = R.layout.activity_login)
public class LoginActivity extends SipBaseActivity {
    private static final String TAG = "LoginActivity";

    private SupportFragment fragment;

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {

    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        // Reuses a LoginFragment that is already present, such as one restored when the activity
        // is recreated, so a second root is not loaded on top of it.
        SupportFragment loginFragment = findFragment(LoginFragment.class);

        if (loginFragment == null) {
            fragment = LoginFragment.newInstance();
            loadRootFragment(R.id.fl_container, fragment);
        }else {
            fragment = loginFragment;
        }
    }
}
