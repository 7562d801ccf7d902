/*
 * Hosts the call log as the root fragment and reacts to logout events from the SIP layer. Each
 * onResume requests storage, phone-state, camera and audio permissions. If they are granted it
 * opens CallActivity when a call is active and registers this activity as a login listener; if
 * refused, it finishes. The listener is removed in onDestroy. onLogout removes the push alias,
 * clears the saved account and returns to LoginActivity.
 */
package cn.ke.cloud.communication.ui.main;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.cyrelio.kemvp.annotation.ActivityFragmentInject;
import cn.cyrelio.sipavsdk.SipAVSdkInit;
import cn.cyrelio.sipavsdk.duo.JCCommon;
import cn.cyrelio.sipavsdk.duo.JCCommonUtils;
import cn.cyrelio.sipavsdk.duo.JCDuo;
import cn.cyrelio.sipavsdk.interfaces.LoginResultListener;
import cn.cyrelio.sipavsdk.view.CallActivity;
import cn.ke.cloud.communication.R;
import cn.ke.cloud.communication.base.SipBaseActivity;
import cn.ke.cloud.communication.simpleui.calllog.CalllogFragment;
import cn.ke.cloud.communication.ui.account.login.LoginActivity;

import com.blankj.utilcode.util.ToastUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * 主界面
 */
@ActivityFragmentInject(
        contentViewId = R.layout.activity_main_new
)
public class MainActivity extends SipBaseActivity implements LoginResultListener {

    private static final String TAG = "MainActivity";

    private RxPermissions rxPermissions;

    @Override
    protected void onResume() {
        super.onResume();
        Log.e(TAG, "onResume");
        // A new RxPermissions instance and request are made on every resume, so the grant branch,
        // including addLoginResultListener, runs again each time. The emitted boolean is true only
        // when all five permissions are granted.
        rxPermissions = new RxPermissions(this);
        rxPermissions
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.MODIFY_AUDIO_SETTINGS)
                .subscribe(granted -> {
                    Log.e(TAG, "permission:" + granted);
                    if (granted) {
                        Log.e(TAG, "size:" + JCDuo.getInstance().getCall().getCallItems().size());
                        if (JCDuo.getInstance().getCall().getActiveCallItem() != null) {
                            Intent intent = new Intent(SipAVSdkInit.getContext(), CallActivity.class);
                            startActivity(intent);
                        }
                        JCCommon.getInstance().addLoginResultListener(MainActivity.this);
                    } else {
                        // Refusing any one of the permissions closes the main screen.
                        finish();
                    }
                });
    }

    /**
     * Holds the root call-log fragment, whether it was newly created or found.
     */
    private SupportFragment fragment;
    @Override
    public void initView() {

        // If the fragment already exists, as after a restore, it is reused, so a second root
        // fragment is never loaded into the container.
        SupportFragment calllogFragment = findFragment(CalllogFragment.class);
        if (calllogFragment == null) {
            fragment = CalllogFragment.newInstance();
            loadRootFragment(R.id.fl_tab_container, fragment);
        } else {
            fragment = calllogFragment;
        }

    }

    @Override
    public void initPresenter() {

    }

    @SuppressLint("CheckResult")
    @Override
    public void onCreateActivity(Bundle savedInstanceState) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made in the grant branch of onResume.
        JCCommon.getInstance().removeLoginResultListener(this);
    }

    @Override
    public void onLoginResult(boolean result, int code) {

    }

    @Override
    public void onLogout(int code) {
        Log.e(TAG, "logout:"+code);
        // The account is read here before saveAccountData below blanks it, so the alias removal
        // must stay ahead of that call. The account is used as both the alias and the alias type.
        PushAgent.getInstance(this).deleteAlias(JCCommonUtils.getAccount(), JCCommonUtils.getAccount(), new UTrack.ICallBack(){
            @Override
            public void onMessage(boolean isSuccess, String message) {
                Log.e(TAG, isSuccess+"\t"+message);
            }
        });
        // Code 100 shows a toast saying the account logged in on another device. Other codes log
        // out with no toast.
        if(code == 100) {
            ToastUtils.showShort("账号在其他设备登录");
        }
        // Empty strings clear the stored account, so the TextUtils.isEmpty check in
        // KeSipHandleActivity then treats the user as logged out.
        JCCommonUtils.saveAccountData("", "");
        Intent intent = new Intent(MainActivity.this, LoginActivity.class);
        startActivity(intent);
        // Finishing removes the main screen, so back navigation from login does not return to it.
        finish();
    }

    @Override
    public void onLogin(boolean result, int code) {

    }
}
