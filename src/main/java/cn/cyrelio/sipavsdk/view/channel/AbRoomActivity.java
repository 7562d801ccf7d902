/*
 * Base room screen for a media channel. It inflates the channel layout and finds its controls. It
 * shows the local camera once the current account's participant has video, and it refreshes tvInfo
 * with the channel id about once a second. Both initView and subclasses feed participants into
 * updateUi, which adds the camera view only once. The refresh loop lives on mHandler and reposts
 * itself, so it keeps running until stopTimer removes it.
 */
package cn.cyrelio.sipavsdk.view.channel;

import android.os.Bundle;
import android.os.Handler;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cyrelio.kemvp.base.BaseActivity;
import cn.cyrelio.sipavsdk.R;
import cn.cyrelio.sipavsdk.duo.JCCommonUtils;
import cn.cyrelio.sipavsdk.duo.JCRoom;

import com.blankj.utilcode.util.BarUtils;
import com.juphoon.cloud.JCMediaChannel;
import com.juphoon.cloud.JCMediaChannelParticipant;
import com.juphoon.cloud.JCMediaDeviceVideoCanvas;

public abstract class AbRoomActivity extends BaseActivity {

    private ImageView ivNetState;
    protected TextView tvDisplayName;
    protected TextView tvInfo;
    protected ImageView ivVideoMute;
    protected ImageView ivVideoUnMute;
    protected ImageView ivVideoSpeaker;
    protected ImageView ivVideoUnSpeaker;
    protected ImageView ivVideoOpen;
    protected ImageView ivVideoUnOpen;
    private FrameLayout flVideoPanel;

    /**
     * Set on the first video update and never cleared here; once it is non-null, updateUi does not
     * add a second preview.
     */
    protected JCMediaDeviceVideoCanvas mLocalCanvas = null;
    protected JCMediaDeviceVideoCanvas mOtherCanvas = null;
    protected Runnable mTimerRunnable = null;
    /**
     * Created on the thread that builds the activity, so each timer tick runs on that thread's
     * looper.
     */
    protected Handler mHandler = new Handler();

    @Override
    protected int getContentId() {
        return R.layout.activity_channel;
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        startTimer();
    }

    @Override
    public void initView() {
        BarUtils.transparentStatusBar(this);
        ivVideoMute = findViewById(R.id.ivVideoMute);
        ivVideoUnMute = findViewById(R.id.ivVideoUnMute);
        ivVideoSpeaker = findViewById(R.id.ivVideoSpeaker);
        ivVideoUnSpeaker = findViewById(R.id.ivVideoUnSpeaker);
        ivVideoOpen = findViewById(R.id.ivVideoOpen);
        ivVideoUnOpen = findViewById(R.id.ivVideoUnOpen);
        flVideoPanel = findViewById(R.id.flVideoPanel);
        tvDisplayName = findViewById(R.id.tvDisplayName);
        tvInfo = findViewById(R.id.tvInfo);
        ivNetState = findViewById(R.id.ivNetState);
        // Looks up the participant entry for the account from JCCommonUtils, so the screen starts
        // in step with its current video state.
        JCMediaChannelParticipant participant = JCRoom.getInstance().getMediaChannel().getParticipant(JCCommonUtils.getAccount());
        updateUi(participant);
    }

    @Override
    public void initPresenter() {
    }

    protected void updateUi(JCMediaChannelParticipant participant) {
        if (participant.isVideo() && mLocalCanvas == null) {
            mLocalCanvas = JCRoom.getInstance().getMediaDevice().startCameraVideo(1);
            // Places the local preview surface above other video surfaces in the window, so remote
            // video does not cover it.
            mLocalCanvas.getVideoView().setZOrderMediaOverlay(true);
            flVideoPanel.addView(mLocalCanvas.getVideoView());
        }
    }

    protected void startTimer() {
        // This guard allows only one self-reposting chain; a second start would otherwise double
        // the refresh rate.
        if (mTimerRunnable == null) {

            mTimerRunnable = new Runnable() {
                @Override
                public void run() {
                    JCMediaChannel channel = JCRoom.getInstance().getMediaChannel();
                    tvInfo.setText(channel.getChannelId());
                    // Reschedules itself, giving one channel-id refresh about every 1000 ms until
                    // stopTimer removes the pending post.
                    mHandler.postDelayed(mTimerRunnable, 1000);

                }
            };
            // Posted rather than run directly, so the first refresh happens after the current
            // callback returns.
            mHandler.post(mTimerRunnable);
        }
    }
    protected void stopTimer() {
        if (mTimerRunnable != null) {
            mHandler.removeCallbacks(mTimerRunnable);
            // Clearing the field lets a later startTimer build a fresh runnable.
            mTimerRunnable = null;
        }
    }
}
