package cn.cyrelio.sipavsdk.utils;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Reads the handset hook from the sticky broadcasts the phone's window manager sends, the same
 * actions CallActivity listens to.
 */
public class HookStateUtil {

    private static final String ACTION_HOOK_OFF = "com.android.PhoneWinowManager.HOOK_OFF";
    private static final String ACTION_HOOK_ON = "com.android.PhoneWinowManager.HOOK_ON";

    /**
     * True when the last sticky hook broadcast is HOOK_OFF (handset lifted). With no sticky hook
     * broadcast the handset counts as on hook.
     */
    public static boolean isHookOff(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_HOOK_OFF);
        filter.addAction(ACTION_HOOK_ON);
        // A null receiver registers nothing and only returns the sticky intent.
        Intent sticky = context.registerReceiver(null, filter);
        return sticky != null && ACTION_HOOK_OFF.equals(sticky.getAction());
    }
}
