/*
 * Tracks app launch, foreground and background timestamps in one process-wide instance, and
 * supplies a session id. getInstance creates that instance lazily under a class lock. Once
 * created, later calls ignore their context argument. getSessionId builds the id on first use from
 * the device UDID and the launch time.
 */
package com.pelvolio.sdk.core.statistics;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.pelvolio.sdk.core.util.DeviceUtil;

/**
 * 程序运行信息管理器<br>
 * 管理判断程序是否被从后台拉起
 *
 */
public class AppLaunchManager {

    /**
     * Shared singleton, assigned once inside the synchronized block of getInstance.
     */
    private static AppLaunchManager sAppLaunchManager;

    private Context mContext;

    /**
     * 程序首次启动
     */
    public static final int TYPE_LAUNCH = 1;
    public static final int TYPE_PUSH = 2;
    public static final int TYPE_THREE_HOURS = 3;

    /**
     * 程序是否已启动
     */
    private boolean mIsAppLaunched = false;
    /**
     * 判断是否被拉起的最大时间间隔
     */
    private static final long MAX_LAUNCH_APP_INTERVAL = 3 * 60 * 60 * 1000l;

    private long mAppLaunchTime;
    private long mResumeToForegroundTime;
    private long mMoveToBackgroundTime;

    private String mSessionId;

    public static AppLaunchManager getInstance(Context context) {
        if (sAppLaunchManager == null) {
            synchronized (AppLaunchManager.class) {
                if (sAppLaunchManager == null) {
                    // The singleton lives for the whole process, so an Activity is swapped for its
                    // application context. This keeps the instance from holding on to a finished
                    // screen.
                    if (context instanceof Activity) {

                        context = context.getApplicationContext();
                    }
                    sAppLaunchManager = new AppLaunchManager(context);
                }
            }
        }
        return sAppLaunchManager;
    }

    private AppLaunchManager(Context context) {
        this.mSessionId = "";
        // All three timestamps start at construction time, so the launch time equals the time
        // getInstance first ran.
        this.mAppLaunchTime = System.currentTimeMillis();
        this.mResumeToForegroundTime = System.currentTimeMillis();
        this.mMoveToBackgroundTime = System.currentTimeMillis();

        this.mContext = context;
    }

    /**
     * 程序切换到后台
     */
    public void onAppMoveToBackground() {
        mMoveToBackgroundTime = System.currentTimeMillis();
    }

    /**
     * 程序恢复到前台
     */
    public void checkToReportAppLaunchFromBackground() {
    }

    public String getSessionId() {
        // The constructor leaves the id empty, so the first call generates it; the id is
        // regenerated only if it is empty again.
        if (TextUtils.isEmpty(mSessionId)) {//重置了，需要重新生成ID
            generateSessionId();
        }
        return this.mSessionId;
    }

    private void generateSessionId() {
        // mAppLaunchTime never changes after construction, so the id stays stable. A UDID of "X"
        // and a launch time of 1000 give "X1000".
        mSessionId = DeviceUtil.getUdid(mContext) + mAppLaunchTime;
    }

    public boolean isAppLaunched() {
        return mIsAppLaunched;
    }

}
