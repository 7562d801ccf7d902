/*
 * Static, process-wide logger over android.util.Log. Each level method checks the shared debug
 * flag and priority threshold, then log builds the text from the message, the stack trace and an
 * optional caller location. The chunking writer sends that text to the matching Log method in
 * pieces of at most 4000 characters. All settings live in static fields, so a change through
 * setDebug, setPriority, setTag, debug or enableFormatLog affects every later call from any
 * caller.
 */
package cn.cyrelio.kpush.util;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Description 日志打印
 */
public class LogUtil {
    /**
     * Default tag for messages logged
     */
    public static final String DEFAULT_LOG_TAG = "KPushLog";

    private static boolean sIsDebug = true;
    private static boolean sFormat = true;

    /**
     * Starts at 0, so with debug on every level passes until setPriority raises it; it is compared
     * against Log level constants such as Log.VERBOSE and Log.ERROR.
     */
    private static int sLogPriority;

    private static final int MIN_LOG_PRIORITY = 0;
    /**
     * Higher than every Log level constant, so setting it blocks all output.
     */
    private static final int MAX_LOG_PRIORITY = 10;

    private static String sTag = DEFAULT_LOG_TAG;

    /**
     * Longer messages are split into chunks of this length.
     */
    private static final int MAX_LOG_LENGTH = 4000;

    public static void setTag(String tag) {
        LogUtil.sTag = tag;
    }

    public static void setDebug(boolean isDebug) {
        LogUtil.sIsDebug = isDebug;
    }

    public static boolean isDebug() {
        return sIsDebug;
    }

    public static void setPriority(int logPriority) {
        LogUtil.sLogPriority = logPriority;
    }

    /**
     * Maps true to the default tag and false to the empty tag, which debug(String) treats as
     * switching logging off.
     */
    public static void debug(boolean debug) {
        if (debug) {
            debug(DEFAULT_LOG_TAG);
        } else {
            debug("");
        }
    }

    /**
     * A non-empty tag enables all levels under that tag; a null or empty tag disables logging and
     * raises the threshold to MAX_LOG_PRIORITY.
     */
    public static void debug(String logTag) {
        if (!TextUtils.isEmpty(logTag)) {
            setDebug(true);
            setPriority(MIN_LOG_PRIORITY);
            setTag(logTag);
        } else {
            setDebug(false);
            setPriority(MAX_LOG_PRIORITY);
            setTag("");
        }
    }

    public static void v(String msg) {
        if (enableLog(Log.VERBOSE)) {
            log(Log.VERBOSE, sTag, msg, null);
        }
    }

    public static void d(String msg) {
        if (enableLog(Log.DEBUG)) {
            log(Log.DEBUG, sTag, msg, null);
        }
    }

    public static void i(String msg) {
        if (enableLog(Log.INFO)) {
            log(Log.INFO, sTag, msg, null);
        }
    }

    public static void w(String msg) {
        if (enableLog(Log.WARN)) {
            log(Log.WARN, sTag, msg, null);
        }
    }

    public static void e(String msg) {
        if (enableLog(Log.ERROR)) {
            log(Log.ERROR, sTag, msg, null);
        }
    }

    public static void e(Throwable throwable) {
        if (enableLog(Log.ERROR)) {
            log(Log.ERROR, sTag, null, throwable);
        }
    }

    public static void e(String msg, Throwable throwable) {
        if (enableLog(Log.ERROR)) {
            log(Log.ERROR, sTag, msg, throwable);
        }
    }

    /**
     * 打印日志
     *
     * @param msg 日志内容
     */
    public static void wtf(String msg) {
        // Log.ASSERT has no case in logSub, so these messages are written through its default
        // branch with Log.v.
        if (enableLog(Log.ASSERT)) {
            log(Log.ASSERT, sTag, msg, null);
        }
    }

    /**
     * Uses the given tag instead of the shared one for this call only.
     */
    public static void wtfTag(String tag, String msg) {
        if (enableLog(Log.ASSERT)) {
            log(Log.ASSERT, tag, msg, null);
        }
    }

    private static boolean enableLog(int priority) {
        // Both conditions must hold; e.g. with the threshold at Log.WARN, d() is dropped while w()
        // and e() print.
        return sIsDebug && priority >= sLogPriority;
    }

    private static String callerLocation() {
        // Builds a prefix like "[File.java->method->lines:42] " from stack frame 5 of the current
        // thread.
        StackTraceElement[] traceElements = Thread.currentThread().getStackTrace();
        if (traceElements != null && traceElements.length > 3) {
            StackTraceElement traceElement = traceElements[5];
            return "[" + traceElement.getFileName() + "->" + traceElement.getMethodName() + "->lines:"
                    + traceElement.getLineNumber() + "] ";
        }
        return "";
    }

    private static void log(int priority, String tag, String msg, Throwable throwable) {
        // Empty text is treated as absent, so an empty message without a throwable prints nothing,
        // and with one prints just the trace.
        if (msg != null && msg.length() == 0) {
            msg = null;
        }
        if (msg == null) {
            if (throwable == null) {
                return;
            }
            msg = getStackTraceString(throwable);
        } else {
            if (throwable != null) {
                msg += "\n" + getStackTraceString(throwable);
            }
        }
        // The caller prefix is added once before splitting, so only the first chunk carries it.
        log(priority, tag, sFormat ? callerLocation() + msg : msg);
    }

    public static void enableFormatLog(boolean format) {
        LogUtil.sFormat = format;
    }

    /**
     * Renders the full printStackTrace output, including causes, into one string.
     */
    private static String getStackTraceString(Throwable tr) {
        StringWriter sw = new StringWriter(256);
        PrintWriter pw = new PrintWriter(sw, false);
        tr.printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }

    private static void log(int priority, String tag, String msg) {
        // Example: 9000 characters gives 2 full chunks, [0,4000) and [4000,8000), then the call
        // after the loop writes the remainder [8000,9000).
        int chunkCount = msg.length() / MAX_LOG_LENGTH;     // integer division
        if (chunkCount > 0) {
            int pos = 0;
            for (int i = 0; i < chunkCount; i++) {
                int max = pos + MAX_LOG_LENGTH;
                logSub(priority, tag, msg.substring(pos, max));
                pos = max;
            }
            logSub(priority, tag, msg.substring(pos));
        } else {
            logSub(priority, tag, msg);
        }
    }

    /**
     * Picks the Log method for the level; any unlisted level falls to Log.v.
     */
    private static void logSub(int priority, @NonNull String tag, @NonNull String msg) {
        switch (priority) {
            case Log.VERBOSE:
                Log.v(tag, msg);
                break;
            case Log.DEBUG:
                Log.d(tag, msg);
                break;
            case Log.INFO:
                Log.i(tag, msg);
                break;
            case Log.WARN:
                Log.w(tag, msg);
                break;
            case Log.ERROR:
                Log.e(tag, msg);
                break;
            default:
                Log.v(tag, msg);
        }
    }
}
