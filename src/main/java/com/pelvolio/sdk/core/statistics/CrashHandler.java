package com.pelvolio.sdk.core.statistics;

import android.content.Context;

/**
 * 崩溃捕获：未捕获的异常先交给监听器，再交给原来的处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final CrashHandler sCrashHandler = new CrashHandler();

    public static CrashHandler getInstance() {
        return sCrashHandler;
    }

    public interface OnCrashListener {
        void onCrash(Throwable ex);
    }

    private Thread.UncaughtExceptionHandler mDefaultHandler;
    private OnCrashListener mOnCrashListener;

    private CrashHandler() {
    }

    /**
     * Installs this handler as the default one; a second call keeps the first previous handler.
     */
    public void programStart(Context context) {
        if (Thread.getDefaultUncaughtExceptionHandler() == this) {
            return;
        }
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    public void setOnCrashListener(OnCrashListener listener) {
        mOnCrashListener = listener;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            if (mOnCrashListener != null) {
                mOnCrashListener.onCrash(ex);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
}
