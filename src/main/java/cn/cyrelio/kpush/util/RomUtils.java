package cn.cyrelio.kpush.util;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.Locale;

/**
 * 判断手机ROM。The names are the ones KPushInit compares: "miui", "emui", "flyme", "colorOs" or
 * "OPPO", "Funtouch"; any other ROM is named by its manufacturer, which matches none of them.
 */
public class RomUtils {
    private static final String KEY_MIUI_VERSION = "ro.miui.ui.version.name";
    private static final String KEY_EMUI_VERSION = "ro.build.version.emui";
    private static final String KEY_OPPO_VERSION = "ro.build.version.opporom";
    private static final String KEY_VIVO_VERSION = "ro.vivo.os.version";

    public static class Rom {
        private final String romName;

        Rom(String romName) {
            this.romName = romName;
        }

        public String getRomName() {
            return romName;
        }
    }

    /**
     * Read anew on each call from the properties and build fields each ROM sets.
     */
    public static Rom getRom() {
        if (!TextUtils.isEmpty(getProp(KEY_MIUI_VERSION))) {
            return new Rom("miui");
        }
        if (!TextUtils.isEmpty(getProp(KEY_EMUI_VERSION))) {
            return new Rom("emui");
        }
        if (Build.DISPLAY != null && Build.DISPLAY.toLowerCase(Locale.ROOT).contains("flyme")) {
            return new Rom("flyme");
        }
        if (!TextUtils.isEmpty(getProp(KEY_OPPO_VERSION))) {
            return new Rom("colorOs");
        }
        if ("OPPO".equalsIgnoreCase(Build.MANUFACTURER)) {
            return new Rom("OPPO");
        }
        if (!TextUtils.isEmpty(getProp(KEY_VIVO_VERSION))) {
            return new Rom("Funtouch");
        }
        return new Rom(TextUtils.isEmpty(Build.MANUFACTURER) ? "unknown" : Build.MANUFACTURER);
    }

    /**
     * 通过反射读取android.os.SystemProperties，读不到时为空串
     */
    private static String getProp(String key) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class);
            return (String) get.invoke(null, key);
        } catch (Exception e) {
            LogUtil.e("read " + key + " failed", e);
            return "";
        }
    }
}
