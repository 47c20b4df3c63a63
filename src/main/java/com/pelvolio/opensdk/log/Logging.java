/*
 * Static wrappers over android.util.Log. The untagged methods write under the fixed tag, and log()
 * prints a throwable's stack with an optional message at any level.
 */
package com.pelvolio.opensdk.log;

import android.util.Log;

/**
 * 日志：转给 android.util.Log，不带 tag 的用 TAG
 */
public class Logging {

    private static final String TAG = "pelvolio";

    public static void v(String msg) {
        Log.v(TAG, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    /**
     * @param level android.util.Log 的级别（2 VERBOSE 到 6 ERROR）
     * @param msg   为 null 时只打印堆栈
     */
    public static void log(int level, String tag, String msg, Throwable tr) {
        // With msg "load failed" the output is the message, a newline, then the stack text; with
        // msg null, only the stack text is printed.
        String trace = Log.getStackTraceString(tr);
        Log.println(level, tag, msg == null ? trace : msg + '\n' + trace);
    }
}
