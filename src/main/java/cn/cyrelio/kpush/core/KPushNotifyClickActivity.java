/*
 * Base activity opened from a push notification; subclasses supply the layout, finish view setup
 * and receive the vendor payload. onCreate shows the window over the lock screen, inflates
 * getLayoutId's layout, calls onViewCreated, then logs any UMPushMsg attached under "pushMsg", the
 * key the Umeng handlers use. The overridden onMessage reads the "body" extra, parses it as JSON
 * into FirmPushMsg with Gson and passes it to onFirmPushDataReceived.
 */
package cn.cyrelio.kpush.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import cn.cyrelio.kpush.bean.FirmPushMsg;
import cn.cyrelio.kpush.bean.UMPushMsg;
import cn.cyrelio.kpush.util.LogUtil;

import com.google.gson.Gson;
import com.umeng.message.UmengNotifyClickActivity;

public abstract class KPushNotifyClickActivity extends UmengNotifyClickActivity {
    protected Context mContext;
    protected View mView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //维持屏幕常亮，并在锁屏时显示
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        LogUtil.e("KPushNotifyClickActivity onCreate");
        mContext = this;
        // Inflated with a null parent, so root layout params are not resolved against a parent;
        // subclasses reach the root through mView.
        mView = getLayoutInflater().inflate(getLayoutId(), null);
        setContentView(mView);
        // Called after setContentView, so subclass view lookups find the inflated layout.
        onViewCreated(savedInstanceState);

        UMPushMsg pushMsg = getIntent().getParcelableExtra("pushMsg");
        if (null != pushMsg) {
            LogUtil.i("KPushNotifyClickActivity onCreate  " + pushMsg.toString());
        }
    }

    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);
        LogUtil.e("KPushNotifyClickActivity onMessage");
        if (null != intent) {
            String body = intent.getStringExtra("body");
            String source = intent.getStringExtra("xiaomi");
            String extData = intent.getStringExtra("extData");
            LogUtil.d("body=" + body + "  source=" + source + " extData=" + extData);

            Gson gson = new Gson();
            // If body is null, Gson returns null and the subclass callback receives null;
            // malformed JSON throws JsonSyntaxException out of onMessage.
            FirmPushMsg firmPushMsg = gson.fromJson(body, FirmPushMsg.class);
            onFirmPushDataReceived(firmPushMsg);
        } else {
            LogUtil.e("友盟SDK在线，自己方式获取参数");
        }
    }

    public abstract int getLayoutId();

    public abstract void onViewCreated(Bundle savedInstanceState);

    public abstract void onFirmPushDataReceived(FirmPushMsg firmPushMsg);

}
