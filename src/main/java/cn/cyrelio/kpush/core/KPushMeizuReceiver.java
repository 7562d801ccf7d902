/*
 * Adds nothing to the Meizu push receiver it extends; all behavior is inherited.
 */
package cn.cyrelio.kpush.core;

import org.android.agoo.mezu.MeizuPushReceiver;

public class KPushMeizuReceiver extends MeizuPushReceiver {
}
