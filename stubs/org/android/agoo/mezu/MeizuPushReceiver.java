/*
 * Plain stand-in for Umeng's Meizu push channel (org.android.agoo.mezu): the base receiver that
 * KPushMeizuReceiver extends. The vendor channels are not served by any registry reachable here and
 * are vendor push services. It opens no network connection.
 */
package org.android.agoo.mezu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receiver of the Meizu channel's broadcasts; with no Meizu push service here nothing sends them.
 */
public class MeizuPushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
