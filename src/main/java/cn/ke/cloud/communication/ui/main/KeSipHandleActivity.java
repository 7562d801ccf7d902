/*
 * Runs inside a window shrunk to one pixel, sends the user to the right screen from the SIP state,
 * then finishes itself in onCreate. An active call is checked first, so it leads only to
 * CallActivity and never to the splash screen. The splash screen is started only when a saved
 * account exists and neither MainActivity nor CallActivity is on the activity stack. As a
 * UmengNotifyClickActivity subclass it takes pushed messages in onMessage. onMessage only passes
 * the message to the superclass, and onResume only logs.
 */
package cn.ke.cloud.communication.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import cn.cyrelio.sipavsdk.SipAVSdkInit;
import cn.cyrelio.sipavsdk.duo.JCCommonUtils;
import cn.cyrelio.sipavsdk.duo.JCDuo;
import cn.cyrelio.sipavsdk.view.CallActivity;
import cn.ke.cloud.communication.ui.splash.SplashActivtiy;

import com.blankj.utilcode.util.ActivityUtils;
import com.umeng.message.UmengNotifyClickActivity;

public class KeSipHandleActivity extends UmengNotifyClickActivity {

    private static final String TAG = "KeSipHandleActivity";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shrink the window to a single pixel in the top-left corner so it stays invisible
        Window window = getWindow();
        window.setGravity( Gravity.LEFT | Gravity.TOP);
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        params.y = 0;
        params.height = 1;
        params.width = 1 ;
        window.setAttributes(params);

        // An active call wins over the account check, and CallActivity is started only if it is
        // absent from the stack, so no second call screen is stacked.
        if(JCDuo.getInstance().getCall().getActiveCallItem() != null) {
            Log.e(TAG, "exit:"+ActivityUtils.isActivityExistsInStack(CallActivity.class));
            if(!ActivityUtils.isActivityExistsInStack(CallActivity.class)){
                // The intent is built from the SDK's context, not from this activity.
                Intent intent = new Intent(SipAVSdkInit.getContext(), CallActivity.class);
                startActivity(intent);
            }

        } else if (!TextUtils.isEmpty(JCCommonUtils.getAccount())) {
            Log.e(TAG, "exit1:"+ActivityUtils.isActivityExistsInStack(CallActivity.class));
            Log.e(TAG, "exit2:"+ActivityUtils.isActivityExistsInStack(MainActivity.class));
            // Splash runs only when neither screen is on the stack; if either one exists, nothing
            // is started here.
            if(!ActivityUtils.isActivityExistsInStack(MainActivity.class) && !ActivityUtils.isActivityExistsInStack(CallActivity.class)){
                Intent intent = new Intent(SipAVSdkInit.getContext(), SplashActivtiy.class);
                startActivity(intent);
            }
        }

        // finish() runs on every path, including the one with no call and no saved account where
        // nothing is started, so this screen never stays on the stack.
        finish();

    }

    @Override
    public void onMessage(Intent intent) {
        // Hands the push message to the superclass with no handling of its own.
        super.onMessage(intent);

    }


    @Override
    protected void onResume() {
        super.onResume();
        Log.e(TAG, "onResume");


    }
}
