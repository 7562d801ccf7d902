/*
 * Plain stand-in for Umeng's OPPO push channel (org.android.agoo.oppo). The vendor channels are not served by any
 * registry reachable here and are vendor push services; this only records that it was reached and
 * with which keys, so the host or a test can see it. It opens no network connection.
 */
package org.android.agoo.oppo;

import android.content.Context;

public class OppoRegister {
    /** Set by register: whether it was reached, and its keys. */
    public static boolean registered;
    public static String appKey;
    public static String appSecret;

    public static void register(Context context, String oppoKey, String oppoSecret) {
        registered = true;
        appKey = oppoKey;
        appSecret = oppoSecret;
    }
}
