/*
 * Handles clicks on Umeng notifications. Launch-app, open-URL and open-activity clicks keep the
 * base behavior and only add a log line. Custom-action clicks also run the base behavior first.
 * They then start the app's WAKEUP_ACTION activity with a UMPushMsg under "pushMsg", the same
 * payload the message handler sends when a message arrives.
 */
package cn.cyrelio.kpush.core;

import android.content.Context;
import android.content.Intent;

import cn.cyrelio.kpush.Constant;
import cn.cyrelio.kpush.bean.UMPushMsg;
import cn.cyrelio.kpush.util.LogUtil;

import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

public class KPushUmengNotificationClickHandler extends UmengNotificationClickHandler {
    private static final String TAG = "UmengPush-";

    /**
     * 使用默认的启动应用行为
     */
    @Override
    public void launchApp(Context context, UMessage msg) {
        super.launchApp(context, msg);
        LogUtil.i("UmengPush-[launchApp]:");
    }

    /**
     * 使用默认的打开网址行为
     */
    @Override
    public void openUrl(Context context, UMessage msg) {
        super.openUrl(context, msg);
        LogUtil.i("UmengPush-[openUrl]:");
    }

    /**
     * 使用默认的打开Activity行为
     */
    @Override
    public void openActivity(Context context, UMessage msg) {
        super.openActivity(context, msg);
        LogUtil.i("UmengPush-[openActivity]:");
    }

    /**
     * 自定义行为回调，将消息转发给app
     *
     * @param context 上下文
     * @param msg     消息
     */
    @Override
    public void dealWithCustomAction(Context context, UMessage msg) {
        // Base handling runs before delivery; if startActivity in deliverUMessage throws, the
        // exception propagates out of this callback.
        super.dealWithCustomAction(context, msg);
        LogUtil.i("UmengPush-[dealWithCustomAction]:");
        deliverUMessage(context, msg);
    }

    /**
     * 向app发送通知
     */
    private void deliverUMessage(Context context, UMessage msg) {
        printUMessage(msg);
        // Builds the same intent as KPushUmengMessageHandler.postUMessage, so the app receives
        // pushMsg in both paths. Some activity of this app must declare WAKEUP_ACTION, or
        // startActivity throws.
        Intent intent = new Intent();
        intent.setAction(Constant.WAKEUP_ACTION);
        intent.setPackage(context.getPackageName());

        // Same arguments as in the message handler: the first value is 0, the fourth is null, and
        // title, text, custom and extra come from the UMessage.
        UMPushMsg pushMsg = new UMPushMsg(0, msg.title, msg.text, null, msg.custom, msg.extra);
        intent.putExtra("pushMsg", pushMsg);
        // 由于是从非Activity环境中启动，需要添加FLAG_ACTIVITY_NEW_TASK
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        LogUtil.i("NotificationClick [deliverUMessage] end");
    }

    /**
     * Logs the message fields at debug level between separator lines; identical to the message
     * handler's version.
     */
    private void printUMessage(UMessage msg) {
        LogUtil.d("--------------------------------");
        LogUtil.d("msg_id=" + msg.message_id);
        LogUtil.d("task_id=" + msg.task_id);
        LogUtil.d("title=" + msg.title);
        LogUtil.d("play_vibrate=" + msg.play_vibrate);
        LogUtil.d("play_lights=" + msg.play_lights);
        LogUtil.d("play_sound=" + msg.play_sound);
        LogUtil.d("custom=" + msg.custom);
        LogUtil.d("extra=" + msg.extra);
        LogUtil.d("--------------------------------");
    }
}
