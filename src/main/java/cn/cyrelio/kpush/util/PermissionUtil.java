/*
 * Checks and opens the MIUI setting that lets the app start activities from the background. The
 * check reads the op code from an AppOpsManager field by reflection and asks checkOpNoThrow about
 * this app's uid and package. It answers true when RomUtils does not report the ROM as "miui" or
 * when any reflective step throws. The second method sends the user to the MIUI per-app permission
 * editor for a given package.
 */
package cn.cyrelio.kpush.util;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class PermissionUtil {
    public static boolean hasBackgroundStartPermissionInMIUI(Context context) {
        if (!RomUtils.getRom().getRomName().equals("miui")) {
            return true;
        }
        //背景弹出界面权限
        AppOpsManager ops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        // Reflection is used because the op constant and this checkOpNoThrow overload are not part
        // of the public SDK; a missing field or method lands in the catch.
        try {
            Field opField = AppOpsManager.class.getField("OP_BACKGROUND_START_ACTIVITY");
            opField.setAccessible(true);

            int value = (int) opField.get(ops);
            Method checkOpNoThrowMethod = ops.getClass().getMethod("checkOpNoThrow", int.class, int.class, String.class);
            Integer mode = (Integer) checkOpNoThrowMethod.invoke(ops, value, Process.myUid(), context.getPackageName());
            LogUtil.e("result=" + mode);
            LogUtil.e("AppOpsManager.MODE_ALLOWED=" + AppOpsManager.MODE_ALLOWED);
            // Only MODE_ALLOWED counts as granted; ignored, errored or default modes return false.
            return mode == AppOpsManager.MODE_ALLOWED;

        } catch (Exception e) {
            LogUtil.e("don;t find method OP_BACKGROUND_START_ACTIVITY");
            return true;
        }
    }

    /**
     * 打开miui 的应用权限编辑界面
     *
     * @param activity    目前的界面
     * @param packageName 包名
     */
    public static void openMiuiAppPermission(Activity activity, String packageName) {
        // The action string and the "extra_pkgname" extra select the MIUI permission screen for
        // that package, started from the given activity.
        Intent i = new Intent();
        i.setAction("miui.intent.action.APP_PERM_EDITOR");
        i.addCategory(Intent.CATEGORY_DEFAULT);
        i.putExtra("extra_pkgname", packageName);
        activity.startActivity(i);


    }

}
