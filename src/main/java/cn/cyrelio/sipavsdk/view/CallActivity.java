/*
 * Connects SDK call events, user taps and handset hook broadcasts to the refresh logic in
 * AbCallActivity. On creation it requests media and phone permissions, registers the hook
 * receiver, adds a call event listener and schedules a one-minute timeout for an outgoing call
 * that is not yet established; onDestroy releases the receiver, handler work and listener. Call
 * updates are replayed 200 ms later on timeoutHandler, so they run on the main thread and are
 * cancelled along with it. Button handlers change the icons at once and then drive the SDK, and
 * the next updateUi re-derives those icons from the call item.
 */
package cn.cyrelio.sipavsdk.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;

import cn.cyrelio.sipavsdk.controller.SipAVSdkController;
import cn.cyrelio.sipavsdk.duo.JCDuo;
import cn.cyrelio.sipavsdk.interfaces.CallEventListener;
import cn.cyrelio.sipavsdk.utils.HookStateUtil;

import com.juphoon.cloud.JCCallItem;
import com.tbruyelle.rxpermissions2.RxPermissions;

public class CallActivity extends AbCallActivity {

    private static final String TAG = "CallActivity";

    private CallEventListener listener;
    private RxPermissions rxPermissions;
    /**
     * True until the first established update of an outgoing call picks the audio route, so later
     * updates keep the user's speaker choice.
     */
    private boolean isInitSpeaker = true;

    // ends an outgoing call that is still not established when the timeout fires
    @SuppressLint("HandlerLeak")
    private Handler timeoutHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            JCCallItem item = JCDuo.getInstance().getCall().getActiveCallItem();
            if (item != null) {
                // A call that has reached state 3, or no longer exists, is left alone.
                if (item.getDirection() == 1 && (
                        item.getState() == 0
                                || item.getState() == 1
                                || item.getState() == 2)) {
                    onEnd(null);
                }
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
    }

    @SuppressLint("CheckResult")
    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        super.onCreateActivity(savedInstanceState);
        rxPermissions = new RxPermissions(this);
        // RxPermissions emits a single boolean that is true only when all five permissions are
        // granted; any denial ends the call and closes the screen.
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.MODIFY_AUDIO_SETTINGS)
                .subscribe(granted -> {
                    Log.e(TAG, "permission:" + granted);
                    if (!granted)
                        onEnd(null);
                });
        registerReceivers();
        listener = new CallEventListener() {
            @Override
            public void onCallItemAdd(JCCallItem item) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }

            @Override
            public void onCallItemUpdate(JCCallItem item, JCCallItem.ChangeParam changeParam) {
                // Posting on timeoutHandler runs the work on the main thread 200 ms later and lets
                // onDestroy cancel it together with the timeout message.
                timeoutHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (item.getState() == 3) {
                            Log.e(TAG, "direction:1\thoostate:" + HookStateUtil.isHookOff(CallActivity.this));
                            if (item.getDirection() == 1) {
                                // The audio route is chosen only once: earpiece when HookStateUtil
                                // reports hook off, speaker otherwise.
                                if (isInitSpeaker) {
                                    if (HookStateUtil.isHookOff(CallActivity.this)) {
                                        JCDuo.getInstance().getMediaDevice().enableSpeaker(false);
                                    } else {
                                        JCDuo.getInstance().getMediaDevice().enableSpeaker(true);
                                    }
                                    isInitSpeaker = false;
                                }

                                // Sent on every update that finds an outgoing call established,
                                // not only the first.
                                Intent showVolumeIntent = new Intent("cc.intent.systemui.showvolumebar");
                                sendBroadcast(showVolumeIntent);
                            }
                        }

                        updateUi();
                    }
                }, 200);
            }

            @Override
            public void onCallItemRemove(JCCallItem item, int reason, String content) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Outgoing calls send the matching hide broadcast; updateUi then finishes
                        // the screen if no active call remains.
                        if (item.getDirection() == 1) {
                            Intent hideVolumeIntent = new Intent("cc.intent.systemui.hidevolumebar");
                            sendBroadcast(hideVolumeIntent);
                        }
                        updateUi();
                    }
                });
            }

        };
        JCDuo.getInstance().addCallEventListener(listener);

        // Message code 10000 is only an identifier. The check fires after 60 s; onDestroy removes
        // it together with any pending update.
        timeoutHandler.sendEmptyMessageDelayed(10000, 60 * 1000);
    }

    @Override
    protected void onDestroy() {
        // The receiver, timeout message, pending updates and call listener are all released before
        // super.onDestroy, so none of them reaches a destroyed activity.
        unregisterReceiver(hookReceiver);
        timeoutHandler.removeCallbacksAndMessages(null);
        JCDuo.getInstance().removeCallEventListener(listener);
        super.onDestroy();
    }

    public void onEnd(View view) {
        Log.e(TAG, "onEnd");
        // Terminates the active item and closes the screen without waiting for the removal event;
        // onDestroy then releases the receiver, the handler work and the listener.
        JCDuo.getInstance().getCall().term(JCDuo.getInstance().getCall().getActiveCallItem(), 3, "");
        finish();
    }

    public void onAudioAnswer(View view) {
        Log.e(TAG, "onAudioAnswer");
        SipAVSdkController.getInstance().onAnswer();
    }

    public void onControlPanel(View view) {
        Log.e(TAG, "onControlPanel");
        JCCallItem item = JCDuo.getInstance().getCall().getActiveCallItem();
        // Toggling applies only to an established video call; before that, updateUi keeps the
        // panel visible.
        if (item != null && item.getVideo() && item.getState() == 3) {
            if (clControlPanel.getVisibility() == View.VISIBLE) {
                clControlPanel.setVisibility(View.INVISIBLE);
            } else {
                clControlPanel.setVisibility(View.VISIBLE);
            }
        }
    }

    public void onVideoAnswer(View view) {
        Log.e(TAG, "onVideoAnswer");
        JCCallItem item = JCDuo.getInstance().getCall().getActiveCallItem();
        if (item != null) {
            // Answers with video enabled, while audio answering goes through SipAVSdkController
            // instead.
            JCDuo.getInstance().getCall().answer(item, true);
        }
    }

    public void onMute(View view) {
        Log.e(TAG, "onMute");
        // The icons change before the SDK call so the tap shows at once; the next updateUi
        // recomputes them from item.getMute().
        ivAudioMute.setVisibility(View.INVISIBLE);
        ivAudioUnMute.setVisibility(View.VISIBLE);
        ivVideoMute.setVisibility(View.INVISIBLE);
        ivVideoUnMute.setVisibility(View.VISIBLE);
        JCCallItem item = JCDuo.getInstance().getCall().getActiveCallItem();
        if (item != null) {
            JCDuo.getInstance().getCall().mute(item);
        }
    }

    public void onUnMute(View view) {
        Log.e(TAG, "onUnMute");
        ivAudioMute.setVisibility(View.VISIBLE);
        ivAudioUnMute.setVisibility(View.INVISIBLE);
        ivVideoMute.setVisibility(View.VISIBLE);
        ivVideoUnMute.setVisibility(View.INVISIBLE);
        JCCallItem item = JCDuo.getInstance().getCall().getActiveCallItem();
        if (item != null) {
            JCDuo.getInstance().getCall().mute(item);
        }
    }

    public void onSpeaker(View view) {
        Log.e(TAG, "onSpeaker");
        // Also called by the hook receiver with a null view; the next updateUi recomputes these
        // icons from isSpeakerOn.
        ivAudioSpeaker.setVisibility(View.INVISIBLE);
        ivAudioUnSpeaker.setVisibility(View.VISIBLE);
        ivVideoSpeaker.setVisibility(View.INVISIBLE);
        ivVideoUnSpeaker.setVisibility(View.VISIBLE);
        JCDuo.getInstance().getMediaDevice().enableSpeaker(true);
    }

    public void onUnSpeaker(View view) {
        Log.e(TAG, "onUnSpeaker");
        ivAudioSpeaker.setVisibility(View.VISIBLE);
        ivAudioUnSpeaker.setVisibility(View.INVISIBLE);
        ivVideoSpeaker.setVisibility(View.VISIBLE);
        ivVideoUnSpeaker.setVisibility(View.INVISIBLE);
        JCDuo.getInstance().getMediaDevice().enableSpeaker(false);
    }

    public void onSwitchCamera(View view) {
        Log.e(TAG, "onSwitchCamera");
        JCDuo.getInstance().getMediaDevice().switchCamera();
    }

    /**
     * Created and registered by registerReceivers, and unregistered in onDestroy.
     */
    private BroadcastReceiver hookReceiver;

    private void registerReceivers() {
        hookReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // HOOK_OFF moves audio off the speaker. HOOK_ON ends the call when the speaker is
                // off, and otherwise calls onSpeaker to keep audio on the speaker.
                if (action.equals("com.android.PhoneWinowManager.HOOK_OFF")) {
                    onUnSpeaker(null);
                } else if (action.equals("com.android.PhoneWinowManager.HOOK_ON")) {
                    if (!JCDuo.getInstance().getMediaDevice().isSpeakerOn())
                        onEnd(null);
                    else
                        onSpeaker(null);
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.android.PhoneWinowManager.HOOK_OFF");
        filter.addAction("com.android.PhoneWinowManager.HOOK_ON");
        registerReceiver(hookReceiver, filter);
    }

}
