/*
 * Customizes how Umeng turns an incoming message into a notification. Every message is first
 * forwarded to the app as an activity start carrying a UMPushMsg under "pushMsg". After that,
 * messages whose builder_id is 1 get a notification built from the notification_view layout, and
 * all others go to the base class. On Android O and later, a channel with a bundled sound is
 * created before the builder uses its id.
 */
package cn.cyrelio.kpush.core;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import cn.cyrelio.kpush.Constant;
import cn.cyrelio.kpush.bean.UMPushMsg;
import cn.cyrelio.kpush.util.LogUtil;

import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

import java.util.UUID;

/**
 * 自定义消息处理
 */
public class KPushUmengMessageHandler extends UmengMessageHandler {
    private static final String TAG = "UmengPush-";

    public KPushUmengMessageHandler() {
    }

    @Override
    public Notification getNotification(Context context, UMessage msg) {
        // Runs before the builder_id check, so the app is started for every message, including
        // ones the base class renders; an exception from startActivity stops any notification from
        // being returned.
        postUMessage(context, msg);

        // For example, builder_id 0 returns the default notification; only 1 reaches the custom
        // layout below.
        if (msg.builder_id != 1) {
            return super.getNotification(context, msg);
        }

        //创建NotificationManager
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        //定义notificationBuilder
        NotificationCompat.Builder notificationBuilder;

        //定义通知栏布局
        RemoteViews remoteViews;

        //申明渠道
        String channelId = UUID.randomUUID().toString().replaceAll("-", "");
        // A new random id is made on each call, so each custom message creates its own channel;
        // below O the builder ignores the channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //申明渠道，使用自定义提示音
            NotificationChannel mChannel = new NotificationChannel(channelId,
                    "push", NotificationManager.IMPORTANCE_DEFAULT);

            // The sound resolves through this android.resource URI to a raw resource named
            // umeng_push_notification_default_sound in the app's package.
            mChannel.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/raw/umeng_push_notification_default_sound"),
                    Notification.AUDIO_ATTRIBUTES_DEFAULT);

            //渠道完成
            notificationManager.createNotificationChannel(mChannel);
            LogUtil.i("we need customer sound");
        }

        notificationBuilder = new NotificationCompat.Builder(context, channelId);
        // The layout must define notification_title and notification_text, which receive the
        // message title and text.
        remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_view);
        remoteViews.setTextViewText(R.id.notification_title, msg.title);
        remoteViews.setTextViewText(R.id.notification_text, msg.text);
        notificationBuilder.setContent(remoteViews)
                .setSmallIcon(getSmallIconId(context, msg))
                .setTicker(msg.ticker)
                .setAutoCancel(true);

        Notification notification = notificationBuilder.build();
        // Sets contentView directly on the built notification, in addition to setContent on the
        // builder.
        notification.contentView = remoteViews;

        return notification;
    }

    /**
     * 向app发送通知
     */
    private void postUMessage(Context context, UMessage msg) {
        // The intent is kept to this app's package, so it opens the app's activity that declares
        // WAKEUP_ACTION. If no activity there declares it, startActivity throws.
        printUMessage(msg);
        Intent intent = new Intent();
        intent.setAction(Constant.WAKEUP_ACTION);
        intent.setPackage(context.getPackageName());
        LogUtil.e("Received Notification [postUMessage] " + Constant.WAKEUP_ACTION);

        // Title, text, custom and extra come from the UMessage; the first argument is 0 and the
        // fourth null, the same as in the click handler.
        UMPushMsg pushMsg = new UMPushMsg(0, msg.title, msg.text, null, msg.custom, msg.extra);
        // KPushNotifyClickActivity.onCreate reads this key with getParcelableExtra.
        intent.putExtra("pushMsg", pushMsg);

        // 由于是从非Activity环境中启动，需要添加FLAG_ACTIVITY_NEW_TASK
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        LogUtil.e("Received Notification [postUMessage] end ");
    }

    /**
     * Logs the message fields at debug level between separator lines; the click handler has the
     * same copy.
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
