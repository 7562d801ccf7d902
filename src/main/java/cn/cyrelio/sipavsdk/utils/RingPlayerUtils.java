/*
 * Plays the default ringtone in a loop on the ring stream through one MediaPlayer owned by a
 * lazily created singleton. Calls go initAlarmMediaPlayer, then startAlarm, then stopAlarm or
 * releaseAlarmMediaPlayer. Without an init, startAlarm only sets isAlarming; after a release the
 * player is null, so the next init builds a new one.
 */
package cn.cyrelio.sipavsdk.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;

public class RingPlayerUtils {
    private static RingPlayerUtils playerUtils;
    private MediaPlayer mMediaPlayer;
    private boolean isAlarming = false;
    int alermRingDuration = 0;

    public static RingPlayerUtils getInstance() {
        if (playerUtils == null) {
            playerUtils = new RingPlayerUtils();
        }
        return playerUtils;
    }

    private Uri getSystemDefultRingtoneUri(Context context) {
        Uri uri = null;
        try {
            uri = RingtoneManager.getActualDefaultRingtoneUri(context,
                    RingtoneManager.TYPE_RINGTONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uri;
    }

    public void initAlarmMediaPlayer(Context context) {
        Uri uri = getSystemDefultRingtoneUri(context);
        // With no default ringtone, or a lookup that threw, no player is built and a later
        // startAlarm finds mMediaPlayer null.
        if (uri == null) {
            return;
        }

        // A second init keeps the existing player instead of building another.
        if (mMediaPlayer != null) {
            return;
        }

        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.getStreamVolume(AudioManager.STREAM_RING);

        mMediaPlayer = new MediaPlayer();

        try {
            mMediaPlayer.setDataSource(context, uri);

        } catch (Exception e) {
            e.printStackTrace();
        }
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
        // Looping repeats the ringtone until stopAlarm is called.
        mMediaPlayer.setLooping(true);
    }

    public void startAlarm() {
        isAlarming = true;
        if (mMediaPlayer != null) {

            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                }
            });
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // For example, a 5000 ms ringtone stores 4400.
                    alermRingDuration = mp.getDuration() - 600; // 提前600ms
                    mp.start();
                }
            });

            try {
                // Preparation is asynchronous, so playback begins later in onPrepared rather than
                // when this call returns.
                mMediaPlayer.prepareAsync();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void stopAlarm() {
        isAlarming = false;
        if (mMediaPlayer != null) {
            // A stopped player can be prepared again, so a later startAlarm restarts it through
            // prepareAsync.
            mMediaPlayer.stop();
        }
    }

    public void releaseAlarmMediaPlayer() {
        try {
            stopAlarm();
            if (mMediaPlayer != null) {
                mMediaPlayer.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // A player that was never prepared can't be stopped, but is released all the same.
            if (mMediaPlayer != null) {
                mMediaPlayer.release();

                mMediaPlayer = null;
            }
        }
    }
}
