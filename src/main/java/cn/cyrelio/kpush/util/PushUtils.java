/*
 * Reads string values from the application's manifest meta-data; each failure returns null instead
 * of throwing, so callers must check for null.
 */
package cn.cyrelio.kpush.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class PushUtils {
    /**
     * 读取manifest中application的meta-data
     *
     * @param context 上下文
     * @param key     meta-data的name
     * @return 字符串值；没有该项、或值不是字符串时为null
     */
    public static String getStringValueInMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the application declares no meta-data at all.
            if (info.metaData == null) {
                return null;
            }
            return info.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            // Not expected for the app's own package; it is logged and handled like a missing key.
            LogUtil.e("meta-data " + key + " not found", e);
            return null;
        }
    }
}
