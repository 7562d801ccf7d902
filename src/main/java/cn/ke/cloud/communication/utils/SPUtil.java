/*
 * Stores and reads app-wide boolean flags in the default SharedPreferences of the application
 * instance, so no Context is passed in. Each flag has a save and a get method under one key
 * string. Writes go through apply(), which commits to memory at once and to disk in the
 * background, so a get called right after a save sees the new value. Flags not yet saved fall back
 * to a fixed default per key: false for the notification and cache flags, and true for the
 * first-launch and first-guide flags.
 */
package cn.ke.cloud.communication.utils;

import android.preference.PreferenceManager;

import cn.ke.cloud.communication.SipPhoneApplication;

public class SPUtil {

    /**
     * Preference keys: renaming one orphans the value already saved under the old key, and the
     * getter falls back to its default.
     */
    private static String Common_NOTIFICATION = "notification_enable";
    private static String Common_LAUNCH = "launch_first";
    private static String Common_GUIDE = "guide_first";
    private static String Common_CACHE_CLEAN = "has_clean_cache";

    public static void saveNotificationEnabel(boolean enable){ PreferenceManager.getDefaultSharedPreferences(SipPhoneApplication.getInstance()).edit().putBoolean(Common_NOTIFICATION,enable).apply(); }
    /**
     * Reads false until saveNotificationEnabel has stored a value, so notifications count as off
     * on a fresh install.
     */
    public static boolean getNotificationEnabel(){ return PreferenceManager.getDefaultSharedPreferences(SipPhoneApplication.getInstance()).getBoolean(Common_NOTIFICATION,false); }

    /**
     * Defaults to true, so a fresh install reads as a first launch until saveLaunchFirst(false) is
     * stored.
     */
    public static boolean getLaunchFirst() {
        return PreferenceManager.getDefaultSharedPreferences(SipPhoneApplication.getInstance()).getBoolean(Common_LAUNCH, true);
    }

    public static void saveLaunchFirst(boolean launchFirst) {
        PreferenceManager.getDefaultSharedPreferences(SipPhoneApplication.getInstance()).edit().putBoolean(Common_LAUNCH, launchFirst).apply();
    }

    public static boolean getGuideFirst() {
        return PreferenceManager.getDefaultSharedPreferences(SipPhoneApplication.getInstance()).getBoolean(Common_GUIDE, true);
    }
    public static void saveGuideFirst(boolean guideFirst) {
        PreferenceManager.getDefaultSharedPreferences(SipPhoneApplication.getInstance()).edit().putBoolean(Common_GUIDE, guideFirst).apply();
    }

    public static void saveCacheCleanState(boolean hasClean) {
        PreferenceManager.getDefaultSharedPreferences(SipPhoneApplication.getInstance()).edit().putBoolean(Common_CACHE_CLEAN, hasClean).apply();
    }

    /**
     * Defaults to false, meaning no cache clean is recorded until saveCacheCleanState(true) is
     * called.
     */
    public static boolean getCacheCleanState() {
        return PreferenceManager.getDefaultSharedPreferences(SipPhoneApplication.getInstance()).getBoolean(Common_CACHE_CLEAN, false);
    }
}
