package cn.cyrelio.sipavsdk;

import android.content.Context;

import cn.cyrelio.sipavsdk.duo.JCDuo;
import cn.cyrelio.sipavsdk.duo.JCRoom;

/**
 * Entry of the call SDK. The application calls init once at start, on the main thread, before
 * any screen reads JCDuo's call.
 */
public class SipAVSdkInit {

    private static Context context;

    /**
     * Keeps the application context, then sets up the one-to-one calls and the conference room.
     * Both create the shared client through JCCommon.
     */
    public static void init(Context context) {
        SipAVSdkInit.context = context.getApplicationContext();
        JCDuo.getInstance().init();
        JCRoom.getInstance().init();
    }

    public static Context getContext() {
        return context;
    }
}
