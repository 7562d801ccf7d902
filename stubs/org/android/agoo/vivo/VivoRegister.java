/*
 * Plain stand-in for Umeng's vivo push channel (org.android.agoo.vivo). The vendor channels are not served by any
 * registry reachable here and are vendor push services; this only records that it was reached, so
 * the host or a test can see it. It opens no network connection.
 */
package org.android.agoo.vivo;

import android.content.Context;

public class VivoRegister {
    /** Set by register: whether it was reached. */
    public static boolean registered;

    public static void register(Context context) {
        registered = true;
    }
}
