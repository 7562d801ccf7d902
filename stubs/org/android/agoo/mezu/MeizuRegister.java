/*
 * Plain stand-in for Umeng's Meizu push channel (org.android.agoo.mezu). The vendor channels are not served by any
 * registry reachable here and are vendor push services; this only records that it was reached and
 * with which keys, so the host or a test can see it. It opens no network connection.
 */
package org.android.agoo.mezu;

import android.content.Context;

public class MeizuRegister {
    /** Set by register: whether it was reached, and its keys. */
    public static boolean registered;
    public static String appId;
    public static String appKey;

    public static void register(Context context, String meizuId, String meizuKey) {
        registered = true;
        appId = meizuId;
        appKey = meizuKey;
    }
}
