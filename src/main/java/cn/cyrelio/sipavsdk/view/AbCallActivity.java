/*
 * Shows the SDK's current active call item on a fixed call layout. initView binds the views.
 * onCreateActivity then posts a first pass that starts a one-second ticker and runs updateUi, and
 * subclasses call updateUi again when the call changes. updateUi decides which of the four
 * audio/video, ringing/in-call panels and which mute and speaker icons are visible, and it creates
 * or tears down the local and remote video views. The ticker refreshes the status text and network
 * icon, and both stop when no active call item remains.
 */
package cn.cyrelio.sipavsdk.view;

import android.annotation.SuppressLint;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.cyrelio.kemvp.base.BaseActivity;
import cn.cyrelio.sipavsdk.R;
import cn.cyrelio.sipavsdk.duo.JCDuo;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.juphoon.cloud.JCCallItem;
import com.juphoon.cloud.JCMediaDeviceVideoCanvas;

import java.util.Locale;

/**
 * Subclasses supply the click handlers and call updateUi whenever the call changes; mTimerRunnable
 * must exist before updateUi runs, which onCreateActivity ensures.
 */
public abstract class AbCallActivity extends BaseActivity {

    private static final String TAG = "CallActivity";

    protected LinearLayout llAudioIncoming;
    protected LinearLayout llVideoIncoming;
    protected LinearLayout llAudioIn;
    protected LinearLayout llVideoIn;

    protected ImageView ivAudioMute;
    protected ImageView ivAudioUnMute;
    protected ImageView ivAudioSpeaker;
    protected ImageView ivAudioUnSpeaker;

    protected ImageView ivVideoMute;
    protected ImageView ivVideoUnMute;
    protected ImageView ivVideoSpeaker;
    protected ImageView ivVideoUnSpeaker;

    protected ConstraintLayout clControlPanel;
    protected FrameLayout flVideoPanel;
    protected TextView tvInfo;
    protected ImageView ivNetState;

    protected ImageView icSwitchCamera;
    protected TextView tvDisplayName;

    @Override
    protected int getContentId() {
        return R.layout.activity_call;
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        // Posting to flVideoPanel defers the first pass to a later main-thread message, so
        // flVideoPanel must already be bound by initView. startTimer comes first because updateUi
        // ends by running mTimerRunnable and would fail on a null runnable.
        flVideoPanel.post(new Runnable() {
            @Override
            public void run() {
                startTimer();
                updateUi();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void initView() {
        BarUtils.transparentStatusBar(this);

        llAudioIncoming = findViewById(R.id.llAudioIncoming);
        llVideoIncoming = findViewById(R.id.llVideoIncoming);
        llAudioIn = findViewById(R.id.llAudioIn);
        llVideoIn = findViewById(R.id.llVideoIn);

        ivAudioMute = findViewById(R.id.ivAudioMute);
        ivAudioUnMute = findViewById(R.id.ivAudioUnMute);
        ivAudioSpeaker = findViewById(R.id.ivAudioSpeaker);
        ivAudioUnSpeaker = findViewById(R.id.ivAudioUnSpeaker);

        ivVideoMute = findViewById(R.id.ivVideoMute);
        ivVideoUnMute = findViewById(R.id.ivVideoUnMute);
        ivVideoSpeaker = findViewById(R.id.ivVideoSpeaker);
        ivVideoUnSpeaker = findViewById(R.id.ivVideoUnSpeaker);

        icSwitchCamera = findViewById(R.id.icSwitchCamera);
        tvDisplayName = findViewById(R.id.tvDisplayName);

        clControlPanel = findViewById(R.id.clControlPanel);
        flVideoPanel = findViewById(R.id.flVideoPanel);
        tvInfo = findViewById(R.id.tvInfo);
        ivNetState = findViewById(R.id.ivNetState);
    }

    /**
     * Video views for the local camera and the remote stream; null means no view is shown.
     * updateUi creates each at most once while its stream is uploaded and releases it when the
     * stream stops.
     */
    protected JCMediaDeviceVideoCanvas mLocalCanvas = null;
    protected JCMediaDeviceVideoCanvas mOtherCanvas = null;
    /**
     * Raw finger position and preview position captured on ACTION_DOWN; each ACTION_MOVE offsets
     * the preview by the finger's travel from these points.
     */
    protected Point mBeginDragPos = new Point(0, 0);
    protected Point mBeginCanvasPos = new Point(0, 0);
    /**
     * Created with the activity on the main thread, so timer ticks and their UI writes run there.
     */
    protected Handler mHandler = new Handler();
    /**
     * The single repeating tick built by startTimer; it is null until then and again after
     * stopTimer.
     */
    protected Runnable mTimerRunnable = null;


    @SuppressLint("ClickableViewAccessibility")
    protected void updateUi() {
        JCCallItem item = JCDuo.getInstance().
                getCall().getActiveCallItem();
        // No active call is left, and stopping the ticker first keeps it from firing into a
        // finishing activity.
        if (item == null) {
            stopTimer();
            finish();
        } else {
            // incoming call (direction 0) that is still ringing (state 1)
            final boolean isWaitAnswer = (item.getDirection() == 0 &&
                    item.getState() == 1);
            final boolean isAsVideo = item.getVideo();

            // Exactly one of the four panels ends up visible. For example, a ringing incoming
            // video call (video true, waiting true) shows only llVideoIncoming, and once it is
            // answered only llVideoIn shows.
            if (!isAsVideo && isWaitAnswer) {
                llAudioIncoming.setVisibility(View.VISIBLE);
            } else {
                llAudioIncoming.setVisibility(View.INVISIBLE);
            }

            if (!isAsVideo && !isWaitAnswer) {
                llAudioIn.setVisibility(View.VISIBLE);
            } else {
                llAudioIn.setVisibility(View.INVISIBLE);
            }

            if (isAsVideo && isWaitAnswer) {
                llVideoIncoming.setVisibility(View.VISIBLE);
            } else {
                llVideoIncoming.setVisibility(View.INVISIBLE);
            }

            if (isAsVideo && !isWaitAnswer) {
                llVideoIn.setVisibility(View.VISIBLE);
            } else {
                llVideoIn.setVisibility(View.INVISIBLE);
            }

            // state 3: call is established
            if (!item.getMute() && item.getState() == 3) {
                ivAudioMute.setVisibility(View.VISIBLE);
            } else {
                ivAudioMute.setVisibility(View.INVISIBLE);
            }
            if (item.getMute() && item.getState() == 3) {
                ivAudioUnMute.setVisibility(View.VISIBLE);
            } else {
                ivAudioUnMute.setVisibility(View.INVISIBLE);
            }
            if (!JCDuo.getInstance().getMediaDevice().isSpeakerOn() && item.getState() == 3) {
                ivAudioSpeaker.setVisibility(View.VISIBLE);
            } else {
                ivAudioSpeaker.setVisibility(View.INVISIBLE);
            }
            if (JCDuo.getInstance().getMediaDevice().isSpeakerOn() && item.getState() == 3) {
                ivAudioUnSpeaker.setVisibility(View.VISIBLE);
            } else {
                ivAudioUnSpeaker.setVisibility(View.INVISIBLE);
            }

            if (!item.getMute() && item.getState() == 3) {
                ivVideoMute.setVisibility(View.VISIBLE);
            } else {
                ivVideoMute.setVisibility(View.INVISIBLE);
            }
            if (item.getMute() && item.getState() == 3) {
                ivVideoUnMute.setVisibility(View.VISIBLE);
            } else {
                ivVideoUnMute.setVisibility(View.INVISIBLE);
            }
            Log.e(TAG, "isSpeakerOn:" + JCDuo.getInstance().getMediaDevice().isSpeakerOn() + "\tstate:" + item.getState());
            if (!JCDuo.getInstance().getMediaDevice().isSpeakerOn() && item.getState() == 3) {
                ivVideoSpeaker.setVisibility(View.VISIBLE);
            } else {
                ivVideoSpeaker.setVisibility(View.INVISIBLE);
            }
            if (JCDuo.getInstance().getMediaDevice().isSpeakerOn() && item.getState() == 3) {
                ivVideoUnSpeaker.setVisibility(View.VISIBLE);
            } else {
                ivVideoUnSpeaker.setVisibility(View.INVISIBLE);
            }

            if (item.getState() == 3
                    && item.getDirection() == 0) {
                icSwitchCamera.setVisibility(View.VISIBLE);
            } else {
                icSwitchCamera.setVisibility(View.INVISIBLE);
            }

            if (item.getDisplayName() == item.getUserId()) {
                tvDisplayName.setText(item.getDisplayName().replace("", ""));
            } else {
                tvDisplayName.setText(item.getDisplayName());
            }

            // Before the call is established the panel is forced visible. At state 3 it is left as
            // it is, so the show/hide choice made by onControlPanel survives later updates.
            if (item.getState() != 3) {
                clControlPanel.setVisibility(View.VISIBLE);
            }
            // Video views are managed only for video calls at state 2 or above; otherwise any
            // existing canvases are left untouched.
            if (item.getVideo() && item.getState() >= 2) {
                if (item.getUploadVideoStreamSelf()) {
                    if (mLocalCanvas == null) {
                        mLocalCanvas = JCDuo.getInstance().getMediaDevice().startCameraVideo(1);
                        // Keeps the local preview surface drawn above the other video surfaces in
                        // the panel.
                        mLocalCanvas.getVideoView().setZOrderMediaOverlay(true);
                        int width = getResources().getDisplayMetrics().widthPixels;
                        int height = getResources().getDisplayMetrics().heightPixels;
                        // The preview is a quarter of the screen in each dimension, near the top
                        // right. On a 1080x1920 screen at density 3 it is 270x480, with top margin
                        // 48 px and left margin 810 - 48 = 762 px.
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width / 4, height / 4);
                        params.topMargin = SizeUtils.dp2px(16.0F);
                        params.leftMargin = width * 3 / 4 - SizeUtils.dp2px(16.0F);
                        mLocalCanvas.getVideoView().setLayoutParams(params);
                        flVideoPanel.addView(mLocalCanvas.getVideoView());
                        // the local preview can be dragged around the video panel
                        mLocalCanvas.getVideoView().setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                    mBeginDragPos.set((int) event.getRawX(), (int) event.getRawY());
                                    mBeginCanvasPos.set((int) v.getX(), (int) v.getY());
                                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width / 4, height / 4);
                                    // Example: with the preview at (762, 48), a finger down at
                                    // (900, 100) that moves to (850, 300) gives left margin 712
                                    // and top margin 248, so the preview follows the finger.
                                    params.topMargin = mBeginCanvasPos.y + (int) event.getRawY() - mBeginDragPos.y;
                                    params.leftMargin = mBeginCanvasPos.x + (int) event.getRawX() - mBeginDragPos.x;
                                    v.setLayoutParams(params);
                                }
                                // Consuming ACTION_DOWN keeps the rest of the gesture coming to
                                // this listener.
                                return true;
                            }
                        });
                    }
                } else {
                    // The self stream stopped, so the view is detached and its video stopped.
                    // Clearing the field lets a later upload create a new preview.
                    if (mLocalCanvas != null) {
                        flVideoPanel.removeView(mLocalCanvas.getVideoView());
                        JCDuo.getInstance().getMediaDevice().stopVideo(mLocalCanvas);
                        mLocalCanvas = null;
                    }
                }
                if (item.getUploadVideoStreamOther()) {
                    if (mOtherCanvas == null) {
                        mOtherCanvas = JCDuo.getInstance().getMediaDevice().startVideo(item.getRenderId(), 1);
                        // Index 0 puts the remote video beneath the local preview in the
                        // FrameLayout's drawing order.
                        flVideoPanel.addView(mOtherCanvas.getVideoView(), 0);
                    }
                } else {
                    if (mOtherCanvas != null) {
                        flVideoPanel.removeView(mOtherCanvas.getVideoView());
                        JCDuo.getInstance().getMediaDevice().stopVideo(mOtherCanvas);
                        mOtherCanvas = null;
                    }
                }
            }
            // Refreshes the status text and network icon at once rather than on the next tick;
            // this is why mTimerRunnable must already exist.
            mTimerRunnable.run();
        }
    }


    /**
     * Builds the tick only when none exists, so a repeat call does nothing. Each tick reads the
     * active call item and reschedules itself only while one exists, so the chain stops by itself
     * once the call is gone.
     */
    protected void startTimer() {
        if (mTimerRunnable == null) {
            mTimerRunnable = new Runnable() {
                @Override
                public void run() {
                    JCCallItem item = JCDuo.getInstance().getCall().getActiveCallItem();
                    if (item != null) {
                        tvInfo.setText(getCallInfo(item));

                        // The network icon shows only during an established call. -3 clears it, -2
                        // to 2 pick the five icons in order, and any other value keeps the
                        // previous image.
                        if (item.getState() == 3) {
                            if (item.getNetStatus() == -3) {
                                ivNetState.setImageDrawable(null);
                            } else if (item.getNetStatus() == -2) {
                                ivNetState.setImageResource(R.drawable.ic_meeting_volume1);
                            } else if (item.getNetStatus() == -1) {
                                ivNetState.setImageResource(R.drawable.ic_meeting_volume2);
                            } else if (item.getNetStatus() == 0) {
                                ivNetState.setImageResource(R.drawable.ic_meeting_volume3);
                            } else if (item.getNetStatus() == 1) {
                                ivNetState.setImageResource(R.drawable.ic_meeting_volume4);
                            } else if (item.getNetStatus() == 2) {
                                ivNetState.setImageResource(R.drawable.ic_meeting_volume5);
                            }
                        } else {
                            ivNetState.setImageDrawable(null);
                        }
                        mHandler.postDelayed(mTimerRunnable, 1000);
                    }
                }
            };
            mHandler.post(mTimerRunnable);
        }
    }

    /**
     * Maps the call state to the status line. An unknown state falls back to its own label, and a
     * null item gives an empty string.
     */
    protected String getCallInfo(JCCallItem item) {
        if (item == null)
            return "";

        if (item.getState() == 0) {
            return "呼叫中...";
        } else if (item.getState() == 1) {
            return "振铃中...";
        } else if (item.getState() == 2) {
            return "连接中...";
        } else if (item.getState() == 3) {
            // The hold, held and remote-audio interruption labels are checked in that order and
            // take precedence over the elapsed time.
            if (item.getHold()) {
                return "挂起";
            } else if (item.getHeld()) {
                return "被挂起";
            } else if (item.getOtherAudioInterrupt()) {
                return "对方声音中断";
            }
            // Elapsed seconds since talking began, shown as minutes and seconds with no hour
            // field: 125 s gives 02:05, and 3725 s gives 62:05.
            long time = (System.currentTimeMillis() / 1000 - item.getTalkingBeginTime());
            return String.format(Locale.getDefault(), "%02d:%02d", time / 60, time % 60);
        } else if (item.getState() == 4) {
            return "通话结束";
        } else if (item.getState() == 5) {
            return "通话结束";
        } else if (item.getState() == 6) {
            return "挂断";
        } else if (item.getState() == 7) {
            return "未接";
        } else {
            return "异常";
        }
    }

    /**
     * Removes all pending posts of the tick and clears the field, so a later startTimer builds a
     * new one.
     */
    protected void stopTimer() {
        if (mTimerRunnable != null) {
            mHandler.removeCallbacks(mTimerRunnable);
            mTimerRunnable = null;
        }
    }

    @Override
    public void initPresenter() {

    }

}
