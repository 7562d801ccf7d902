/*
 * Holds the wakeup action that init sets and both Umeng handlers read.
 */
package cn.cyrelio.kpush;

public class Constant {
    public static String WAKEUP_ACTION = "";
}
