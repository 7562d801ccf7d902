package cn.cyrelio.kpush.core;

import android.app.Application;

import cn.cyrelio.kpush.util.LogUtil;

import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

/**
 * 友盟推送：starts Umeng push with the app key and registers this library's message and click
 * handlers.
 */
public class UMengPushClient {
    private static UMengPushClient uMengPushClient;

    private Application mApplication;

    private UMengPushClient() {
    }

    public static UMengPushClient getInstance() {
        if (uMengPushClient == null) {
            uMengPushClient = new UMengPushClient();
        }
        return uMengPushClient;
    }

    /**
     * 初始化友盟推送
     *
     * @param application 当前原有的application
     * @param appKey      友盟的appKey
     */
    public void init(Application application, String appKey) {
        mApplication = application;
        PushAgent pushAgent = PushAgent.getInstance(application);
        // 自定义消息处理和通知点击处理
        pushAgent.setMessageHandler(new KPushUmengMessageHandler());
        pushAgent.setNotificationClickHandler(new KPushUmengNotificationClickHandler());
        pushAgent.register(appKey, new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                LogUtil.i("UmengPush register success, deviceToken=" + deviceToken);
            }

            @Override
            public void onFailure(String code, String desc) {
                LogUtil.e("UmengPush register failure, " + code + " " + desc);
            }
        });
    }

    /**
     * The application given to init, or null before it.
     */
    public Application getApplication() {
        return mApplication;
    }
}
