/*
 * Push operations for the app, on a lazily created singleton. Each call goes through the PushAgent
 * of the Application that UMengPushClient.init stored, so that init must run before any call here.
 */
package cn.cyrelio.push;

import cn.cyrelio.kpush.core.UMengPushClient;
import cn.cyrelio.kpush.util.LogUtil;

import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

/**
 * 推送对外接口. Works on the Umeng push that KPushInit started.
 */
public class KePushController {
    private static KePushController controller;

    private KePushController() {
    }

    public static KePushController getController() {
        if (controller == null) {
            controller = new KePushController();
        }
        return controller;
    }

    /**
     * 设置别名，替换该类型下原有的别名
     *
     * @param alias 别名
     * @param type  别名类型
     */
    public void setAlias(String alias, String type) {
        PushAgent.getInstance(UMengPushClient.getInstance().getApplication()).setAlias(alias, type, new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean isSuccess, String message) {
                // The callback only logs; the caller gets no result, so a failed alias shows up
                // only in the log.
                LogUtil.i("setAlias " + alias + " isSuccess=" + isSuccess + " " + message);
            }
        });
    }
}
