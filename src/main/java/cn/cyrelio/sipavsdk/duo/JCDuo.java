/*
 * Drives one-to-one calls on the shared JCCommon client. init creates a media device, a call
 * object and a message channel, and this singleton receives the callbacks of all three. Call
 * events go to one optional CallProcessListener and to any number of CallEventListeners. When a
 * call item with direction 0 is added, the local display name is sent over the message channel,
 * and onMessageRecv copies an incoming message of that type onto the active call item. For any
 * other direction it opens CallActivity and sends a dial push over HTTP, which pushHandler repeats
 * every 10 seconds for direction 1 until the call reaches state 3, is removed or the push fails.
 */
package cn.cyrelio.sipavsdk.duo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;

import cn.cyrelio.sipavsdk.SipAVSdkInit;
import cn.cyrelio.sipavsdk.http.PushModel;
import cn.cyrelio.sipavsdk.http.PushReqBean;
import cn.cyrelio.sipavsdk.interfaces.CallEventListener;
import cn.cyrelio.sipavsdk.interfaces.CallProcessListener;
import cn.cyrelio.sipavsdk.utils.JsonUtil;
import cn.cyrelio.sipavsdk.view.CallActivity;

import com.juphoon.cloud.JCCall;
import com.juphoon.cloud.JCCallCallback;
import com.juphoon.cloud.JCCallItem;
import com.juphoon.cloud.JCMediaDevice;
import com.juphoon.cloud.JCMediaDeviceCallback;
import com.juphoon.cloud.JCMediaDeviceVideoCanvas;
import com.juphoon.cloud.JCMessageChannel;
import com.juphoon.cloud.JCMessageChannelCallback;
import com.juphoon.cloud.JCMessageChannelItem;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class JCDuo implements JCCallCallback, JCMediaDeviceCallback, JCMessageChannelCallback {
    private static final String TAG = "JCDuo";
    private JCCall call;
    private JCMessageChannel messageChannel;
    private JCMediaDevice mediaDevice;
    private static JCDuo instance;
    /**
     * Type tag written by onCallItemAdd and matched by onMessageRecv, so both sides must use this
     * same string.
     */
    private static final String DUO_DATA_TYPE_NICKNAME = "DUO_DATA_TYPE_NICKNAME";
    /**
     * Toast texts for showToast(int), indexed by the SDK reason code; 13 entries.
     */
    private static final String[] errors = {"无异常", "未登录", "函数调用错误", "超时",
            "网络错误", "超出通话上限", "已挂断", "应答失败", "对方忙",
            "对方已拒接", "用户不在线", "无此用户", "其他错误"};
    /**
     * Copy-on-write, so each dispatch loop iterates a snapshot; a listener that removes itself
     * inside a callback causes no ConcurrentModificationException.
     */
    private List<CallEventListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Holds at most one listener; volatile so that a set or clear from another thread is seen by
     * the callbacks.
     */
    private volatile CallProcessListener callProcessListener;

    /**
     * Lazy double-checked creation; init must still be called once before getCall or
     * getMediaDevice return non-null objects.
     */
    public static JCDuo getInstance() {
        if (instance == null) {
            synchronized (JCDuo.class) {
                if (instance == null) {
                    instance = new JCDuo();
                }
            }
        }
        return instance;
    }

    /**
     * JCCommon is initialised first because each create call below takes its client, and the media
     * device is built before the call object because JCCall.create needs it.
     */
    public void init() {
        JCCommon.getInstance().init();
        mediaDevice = JCMediaDevice.create(JCCommon.getInstance().getClient(), this);
        mediaDevice.setCameraProperty(640, 360, 15);
        call = JCCall.create(JCCommon.getInstance().getClient(), mediaDevice, this);
        messageChannel = JCMessageChannel.create(JCCommon.getInstance().getClient(), this);
        // Lets the call object hold one call at a time.
        call.maxCallNum = 1;
    }

    public void addCallEventListener(CallEventListener eventListener) {
        listeners.add(eventListener);
    }

    public void removeCallEventListener(CallEventListener eventListener) {
        listeners.remove(eventListener);
    }

    @Override
    public void onCallItemAdd(JCCallItem item) {
        Log.e(TAG, "onCallItemAdd");
        if (callProcessListener != null) {
            callProcessListener.onCallItemAdd(item);
        }
        // Direction 0 sends our display name, tagged so that onMessageRecv can pick it out; any
        // other direction opens the call screen and sends the first dial push.
        if (item.getDirection() == 0) {
            messageChannel.sendMessage(0, item.getUserId(), DUO_DATA_TYPE_NICKNAME,
                    JCCommon.getInstance().getClient().getDisplayName(), null);
        } else {
            sendPush(true, item.getUserId());
        }
    }

    /**
     * With launch true, opens CallActivity before posting the push; the periodic re-sends pass
     * false so the screen is not reopened. Only a response that reports failure, or an error,
     * cancels the queued 1001 message and shows the message as a toast; a successful push changes
     * nothing.
     */
    @SuppressLint("CheckResult")
    private void sendPush(boolean launch, String userId) {

        if (launch) {
            Intent toAudio = new Intent(SipAVSdkInit.getContext(), CallActivity.class);
            // Lets the start work from a context that is not an activity, which Android otherwise
            // rejects.
            toAudio.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            SipAVSdkInit.getContext().startActivity(toAudio);
        }
        // The JSON body carries our display name and the target user id.
        PushReqBean pushReqBean = new PushReqBean(JCCommonUtils.getDisplayName(), userId);
        RequestBody body = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                JsonUtil.toString(pushReqBean));
        new PushModel().reqDial(body).subscribe(res -> {
            if (!res.getSuccess()) {
                pushHandler.removeMessages(1001);
                showToast(res.getMessage());
            }
        }, err -> {
            pushHandler.removeMessages(1001);
            showToast(err.getMessage());
            err.printStackTrace();
        });
    }

    /**
     * Indexes errors directly, so reason must lie in 0..12.
     */
    private void showToast(int reason) {
        Toast.makeText(SipAVSdkInit.getContext(), errors[reason], Toast.LENGTH_SHORT).show();
    }

    private void showToast(String message) {
        Toast.makeText(SipAVSdkInit.getContext(), message, Toast.LENGTH_SHORT).show();
    }


    // Re-sends the dial push every 10 seconds until it is cancelled
    @SuppressLint("HandlerLeak")
    private Handler pushHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            // Each 1001 message carries the user id in obj. Handling it pushes without relaunching
            // and queues the next one, so an update at 0 s yields pushes at 10 s, 20 s, 30 s and
            // on until removeMessages(1001) runs.
            if (msg.what == 1001) {
                String userId = msg.obj.toString();
                sendPush(false, userId);
                Message message = new Message();
                message.what = 1001;
                message.obj = userId;
                sendMessageDelayed(message, 10000);
            }
        }
    };

    @Override
    public void onCallItemRemove(JCCallItem item, int reason, String des) {
        Log.e(TAG, "onCallItemRemove reason=" + reason + "\t des" + des + "\tstate" + item.getState());

        // Reason 0 gets a fixed hang-up text instead of its array entry; any other reason indexes
        // errors directly.
        if (reason == 0) {
            showToast("对方已挂断或对方已拒接");
        } else {
            showToast(reason);
        }
        if (callProcessListener != null) {
            callProcessListener.onCallItemRemove(item);
        }
        if (listeners.size() > 0) {
            for (CallEventListener listener : listeners) {
                listener.onCallItemRemove(item, reason, des);
            }
        }
        // Runs after the listeners are told, and cancels any re-send still queued for this call.
        pushHandler.removeMessages(1001);
    }

    @Override
    public void onCallItemUpdate(JCCallItem item, JCCallItem.ChangeParam param) {
        Log.e(TAG, "onCallItemUpdate" + item.getState());
        if (callProcessListener != null) {
            callProcessListener.onCallItemUpdate(item);
        }
        if (listeners.size() > 0) {
            for (CallEventListener listener : listeners) {
                listener.onCallItemUpdate(item, param);
            }
        }
        // Only direction 1 runs the re-send loop. Each update before state 3 removes the queued
        // message before adding a new one, so one push stays pending and the 10 second wait
        // restarts; state 3 cancels it.
        if (item.getDirection() == 1) {
            if (item.getState() != 3) {
                pushHandler.removeMessages(1001);
                Message message = new Message();
                message.what = 1001;
                message.obj = item.getUserId();
                pushHandler.sendMessageDelayed(message, 10000);
            } else {
                pushHandler.removeMessages(1001);
            }
        }
    }

    @Override
    public void onMissedCallItem(JCCallItem item) {
        Log.e(TAG, "onMissedCallItem");
        if (callProcessListener != null) {
            callProcessListener.onMissedCallItem(item);
        }
    }


    @Override
    public void onMessageRecv(JCMessageChannelItem item) {
        Log.e(TAG, "onMessageRecv");
        if (DUO_DATA_TYPE_NICKNAME.equals(item.getMessageType())) {
            // Accepts a nickname only from the user of an active call. It then passes the renamed
            // item on as onMessageRecv, which updates its call-log row.
            if (call.getActiveCallItem() != null
                    && TextUtils.equals(item.getUserId(), call.getActiveCallItem().getUserId())) {
                call.getActiveCallItem().setDisplayName(item.getText());
                if (callProcessListener != null) {
                    callProcessListener.onMessageRecv(call.getActiveCallItem());
                }
            }
        }
    }

    @Override
    public void onMessageReceive(String operator, String sender, JCCallItem callItem) {
    }

    @Override
    public void onAudioOutputTypeChange(int type) {
    }

    @Override
    public void onRenderReceived(JCMediaDeviceVideoCanvas view) {
    }

    @Override
    public void onRenderStart(JCMediaDeviceVideoCanvas view) {
    }

    @Override
    public void onCameraUpdate() {
    }

    @Override
    public void onMessageSendUpdate(JCMessageChannelItem jcMessageChannelItem) {
    }

    public JCCall getCall() {
        return call;
    }

    public JCMediaDevice getMediaDevice() {
        return mediaDevice;
    }

    /**
     * Keeps the first listener; a later add is ignored until removeCallProcessListener empties the
     * slot.
     */
    public void addCallProcessListener(CallProcessListener processListener) {
        if (callProcessListener == null) {
            callProcessListener = processListener;
        }
    }

    public void removeCallProcessListener() {
        callProcessListener = null;
    }
}
