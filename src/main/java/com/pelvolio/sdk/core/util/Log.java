package com.pelvolio.sdk.core.util;

import com.pelvolio.opensdk.log.Logging;

/**
 * Static facade over Logging; the two-argument forms drop the tag, so only the forms that take a
 * throwable pass it on.
 */
public final class Log {
    public Log() {
    }

    /**
     * The tag is ignored here and only msg reaches Logging.
     */
    public static void v(String tag, String msg) {
        Logging.v(msg);
    }

    /**
     * Passes the constant 2; the throwable forms pass 2 to 6, rising from v to e.
     */
    public static void v(String tag, String msg, Throwable tr) {
        Logging.log(2, tag, msg, tr);
    }

    public static void d(String tag, String msg) {
        Logging.d(msg);
    }

    /**
     * The null tag does no harm because the two-argument d ignores its tag.
     */
    public static void d(String msg) {
        d(null, msg);
    }

    public static void d(String tag, String msg, Throwable tr) {
        Logging.log(3, tag, msg, tr);
    }

    public static void i(String tag, String msg) {
        Logging.i(msg);
    }

    public static void i(String tag, String msg, Throwable tr) {
        Logging.log(4, tag, msg, tr);
    }

    public static void w(String tag, String msg) {
        Logging.w(msg);
    }

    public static void w(String tag, String msg, Throwable tr) {
        Logging.log(5, tag, msg, tr);
    }

    /**
     * Logs with a null message, so only the tag and throwable are passed.
     */
    public static void w(String tag, Throwable tr) {
        Logging.log(5, tag, null, tr);
    }

    /**
     * As in the other two-argument forms, the tag is not forwarded.
     */
    public static void e(String tag, String msg) {
        Logging.e(msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Logging.log(6, tag, msg, tr);
    }
}
