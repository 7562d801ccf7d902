/*
 * Plain stand-in for Umeng's Huawei push channel (org.android.agoo.huawei). The vendor channels are not served by any
 * registry reachable here and are vendor push services; this only records that it was reached, so
 * the host or a test can see it. It opens no network connection.
 */
package org.android.agoo.huawei;

import android.app.Application;

public class HuaWeiRegister {
    /** Set by register: whether it was reached. */
    public static boolean registered;

    public static void register(Application application) {
        registered = true;
    }
}
