package cn.cyrelio.sipavsdk.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;

/**
 * 铃声工具类
 * <p>
 */

public class RingUtil {

    private static Ringtone ringtone = null;
    private static AudioManager audioManager = null;
    private final static String TAG = "RingUtil";

    private static Ringtone getRing(Context context) {

        // Audio routing changes only when a new Ringtone is built: speakerphone is forced on and
        // the mode is reset to normal. Nothing here restores either setting.
        if (ringtone == null) {
            audioManager = (AudioManager)context. getSystemService(Context.AUDIO_SERVICE);
            if (!audioManager.isSpeakerphoneOn()) {
                audioManager.setSpeakerphoneOn(true);
            }
            if (audioManager.getMode() != AudioManager.MODE_NORMAL) {
                audioManager.setMode(AudioManager.MODE_NORMAL);
            }
            Uri uri = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE);
            ringtone = RingtoneManager.getRingtone(context, uri);
        }
        return ringtone;
    }

    /**
     * 开始响铃
     *
     * @param context
     */
    public static void startRing(Context context) {
        // Fills the static cache before the ringtone is used below.
        getRing(context);
        // No ringtone is built when no default one is set or it can't be resolved.
        if (ringtone != null && !ringtone.isPlaying()) {
            ringtone.play();
            ringtone.setLooping(true);
        }
    }

    /**
     * 关闭铃声
     *
     * @param context
     */
    public static void stopRing(Context context) {
        // Stops only a ringtone that start built, so the audio routing is left alone here.
        if (ringtone != null && ringtone.isPlaying()) {
            ringtone.stop();
        }
        // Clearing the cache means the next start builds a new Ringtone and applies the audio
        // routing again.
        ringtone = null;
    }
}
