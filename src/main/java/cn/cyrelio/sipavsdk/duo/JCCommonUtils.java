package cn.cyrelio.sipavsdk.duo;

import android.content.Context;
import android.content.SharedPreferences;

import cn.cyrelio.sipavsdk.SipAVSdkInit;

/**
 * The signed-in account and its display name, kept in the SDK's shared preferences. Empty strings
 * mean none.
 */
public class JCCommonUtils {

    private static final String PREFS = "sipavsdk_account";
    private static final String KEY_ACCOUNT = "account";
    private static final String KEY_DISPLAY_NAME = "display_name";

    private static SharedPreferences prefs() {
        return SipAVSdkInit.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static String getAccount() {
        return prefs().getString(KEY_ACCOUNT, "");
    }

    public static String getDisplayName() {
        return prefs().getString(KEY_DISPLAY_NAME, "");
    }

    /**
     * Stores both values; ("", "") clears them. apply() makes a read right after see them.
     */
    public static void saveAccountData(String account, String displayName) {
        prefs().edit().putString(KEY_ACCOUNT, account).putString(KEY_DISPLAY_NAME, displayName).apply();
    }

    public static void saveDisplayName(String displayName) {
        prefs().edit().putString(KEY_DISPLAY_NAME, displayName).apply();
    }
}
