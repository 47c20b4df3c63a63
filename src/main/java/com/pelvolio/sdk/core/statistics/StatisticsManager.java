/*
 * Central entry point for statistics: it builds events, queues them in the local database and
 * starts StatisticsService to upload them. The report methods build a CommonEvent or RecycleEvent
 * and pass it to toSend(event), which inserts it on a background task and then calls toSend().
 * toSend() starts the service only while sending is enabled and a network is available. Crash
 * reports instead insert on the calling thread before triggering. The singleton also owns the
 * persisted action index and the play id that every EventBase reads when it is created, and it
 * retries sending when the network returns.
 */
package com.pelvolio.sdk.core.statistics;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.pelvolio.sdk.core.mediaplayer.BroadcastRadioPlayerManager;
import com.pelvolio.sdk.core.util.KaolaTask;
import com.pelvolio.sdk.core.util.MD5;
import com.pelvolio.sdk.core.util.NetworkMonitor;
import com.pelvolio.sdk.core.util.NetworkUtil;
import com.pelvolio.sdk.core.util.StringUtil;
import com.pelvolio.sdk.vehicle.KlSdkVehicle;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * 车载适配数据统计管理器
 */
public class StatisticsManager {

    private static StatisticsManager sStatisticsManager = null;

    /**
     * The first call builds the instance, which reads the vehicle SDK's context, so that context
     * must already be set.
     */
    public static StatisticsManager getInstance() {
        if (sStatisticsManager == null) {
            synchronized (StatisticsManager.class) {
                if (sStatisticsManager == null) {
                    sStatisticsManager = new StatisticsManager();
                }
            }
        }

        return sStatisticsManager;
    }

    private Context mContext;

    private NetworkMonitor mNetworkMonitor;

    private StatisticsManager() {
        mContext = KlSdkVehicle.getInstance().getContext();

        // The action index is restored first so that events built from here on continue from the
        // persisted count rather than from 1.
        initActionIndex();
        initCrashHandler();
        toSend();

        // mOnNetworkStatusChangeListener is a field initializer, so it has already been assigned
        // by the time this constructor body registers it.
        mNetworkMonitor = NetworkMonitor.getInstance(mContext);
        mNetworkMonitor.registerNetworkStatusChangeListener(mOnNetworkStatusChangeListener);
    }

    private NetworkMonitor.OnNetworkStatusChangedListener mOnNetworkStatusChangeListener = new NetworkMonitor.OnNetworkStatusChangedListener() {
        @Override
        public void onStatusChanged(int currentStatus, int lastStatus) {
            // Mobile and Wi-Fi both lead to a send attempt; any other status is ignored.
            if (currentStatus == NetworkMonitor.STATUS_MOBILE) {
                onNetworkConnected();
            } else if (currentStatus == NetworkMonitor.STATUS_WIFI) {
                onNetworkConnected();
            }
        }
    };

    private void onNetworkConnected() {
        // The status callback alone is not enough; connectivity is confirmed before an upload is
        // attempted.
        if (!NetworkUtil.isNetworkAvailable(mContext)) {
            return;
        }

        toSend();
    }

    /**
     * Event codes passed to setEventCode by the report methods below and by
     * StatisticReportManager.
     */
    public static final class CommonEventCode {
        /**
         * 播放结束上报事件
         */
        public static final String PLAY_FINISH = "101010";
        /**
         * 直播或收听节目事件
         */
        public static final String LIVE_LISTEN_RECORD = "101015";
        /**
         * 当前程序播放回放结束事件
         */
        public static final String PLAY_BACK_END = "101017";
    }

    public static final class UserOperateEventCode {
        public static final String PLAY_NOT_SMOOTH_START = "300030";
        public static final String PLAY_NOT_SMOOTH_END = "300022";

    }

    public static final class ErrorEventCode {
        /**
         * 当前程序播放直播时，播放失败
         */
        public static final String LIVE_ERROR = "992000";
    }

    public static final String NETWORK_OK = "0";
    public static final String NETWORK_NOT_OK = "1";

    ///////////////////////////////////////////////////////////////////////////
    // Action Index
    ///////////////////////////////////////////////////////////////////////////
    private static final String KEY_PELVOLIO_RP = "pelvolio_rp";
    /**
     * The counter lives in the pelvolio_rp preferences file under this key; changing either string
     * restarts the count at 1.
     */
    private static final String KEY_ACTION_INDEX = "action_index_3.1";
    /**
     * In-memory copy shared by all events; it holds 1 until initActionIndex loads the saved value.
     */
    private static long sActionIndex = 1;

    private long getActionIndex() {
        SharedPreferences actionIndexPrefs = mContext.getSharedPreferences(KEY_PELVOLIO_RP, Context.MODE_PRIVATE);
        // Returns 1 when nothing has been saved yet.
        return actionIndexPrefs.getLong(KEY_ACTION_INDEX, 1);
    }

    private void saveActionIndex(long actionIndex) {
        SharedPreferences actionIndexP = mContext.getSharedPreferences(KEY_PELVOLIO_RP, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = actionIndexP.edit();
        editor.putLong(KEY_ACTION_INDEX, actionIndex);
        // commit writes to disk synchronously, so the new value is stored before the increment
        // returns.
        editor.commit();
    }

    public void initActionIndex() {
        //从SharedPreferences中读取保存的动作序号actionIndex
        sActionIndex = getActionIndex();
    }

    /**
     * Synchronized so concurrent events get distinct indices. For example, if sActionIndex is 7,
     * this returns 7 and saves 8, and the next launch resumes at 8.
     */
    public synchronized long inCreaseActionIndex() {
        long actionIndex = sActionIndex++;
        saveActionIndex(sActionIndex);
        return actionIndex;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Crash Handler
    ///////////////////////////////////////////////////////////////////////////
    public void initCrashHandler() {
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.programStart(mContext);
        // On a crash, the throwable is turned into an ErrorEvent and stored at once through
        // reportErrorEvent.
        crashHandler.setOnCrashListener(new CrashHandler.OnCrashListener() {
            @Override
            public void onCrash(Throwable ex) {
                reportErrorEvent(ex);
            }
        });
    }

    private void reportErrorEvent(Throwable ex) {
        if (ex == null) {
            return;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        PrintWriter pw = null;
        try {
            pw = new PrintWriter(baos);
            // The full stack trace is written into the byte buffer, and the buffer is then decoded
            // with the platform default charset as the event message.
            ex.printStackTrace(pw);
            pw.flush();
            String msg = new String(baos.toByteArray());
            ErrorEvent event = new ErrorEvent();
            event.setPlayId(getPlayId());
            event.setEventCode(ErrorEvent.DEFAULT_EVENT_CODE);
            event.setMessage(msg);
            // The row is inserted on the calling thread before onCrash returns, whereas
            // toSend(event) would defer the insert to a background task.
            toSendSyn(event);
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (pw != null) {
                pw.close();
            }
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private String mPlayId = "";

    //生成本次播放的播放序号
    public void generatePlayId(String nodeId) {
        if (TextUtils.isEmpty(nodeId)) {
            return;
        }

        String playId = StringUtil.join(nodeId, System.currentTimeMillis());

        //为本次播放生成一个playId, 由节点id + 当前时间戳组成
        mPlayId = MD5.getMD5Str(playId);
    }

    public String getPlayId() {
        return mPlayId;
    }

    /**
     * 上报界面浏览行为
     */
    class ReportEnterPageTask extends AsyncTask<CommonEvent, Integer, String> {

        private ReportEnterPageTask() {
        }

        @Override
        protected String doInBackground(CommonEvent... params) {
            reportCommonEvent(params[0]);
            return null;
        }
    }

    /**
     * 上报普通事件
     */
    public void reportCommonEvent(CommonEvent event) {
        // Events without a code are dropped before anything is stored.
        if (event == null || TextUtils.isEmpty(event.getEventCode())) {
            return;
        }

        toSend(event);
    }

    /**
     * 上报轮播事件
     */
    public void reportAudioPlayEvent(String audioIds) {
        // The whole audioIds string becomes one RecycleEvent rather than one event per id.
        if (TextUtils.isEmpty(audioIds)) {
            return;
        }

        RecycleEvent event = new RecycleEvent();
        event.setAudioId(audioIds);
        toSend(event);
    }

    /**
     * 同步上报错误事件，如崩溃日志。同步上报表示本次事件直接保存到本地数据库，并立即尝试启动上报服务
     */
    private synchronized void toSendSyn(Event event) {
        StatisticsDbManager.getInstance(mContext).addEvent(event);
        toSend();
    }

    /**
     * 上报数据事件
     */
    private synchronized void toSend(final Event event) {
        try {
            // A null event does nothing, not even a send attempt. The upload is triggered only in
            // onPostExecute, after the insert has finished.
            if (event != null) {
                //先异步存入本地数据库，完成后再启动上报服务
                new KaolaTask() {
                    @Override
                    protected Object doInBackground(Object... params) {
                        StatisticsDbManager.getInstance(mContext).addEvent(event);
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Object o) {
                        toSend();
                    }
                }.execute();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopDataAnalysisManager() {
        // Later calls to toSend() return early. This class never sets the flag back to true,
        // although events are still written to the database.
        canSendEvent = false;

        if (mContext == null) {
            return;
        }

        try {
            mContext.stopService(mReportIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean canSendEvent = true;
    private Intent mReportIntent;

    /**
     * The single trigger for uploads: every path that stores an event, plus connection changes,
     * ends here.
     */
    private void toSend() {
        if (!canSendEvent) {
            return;
        }
        if (!NetworkUtil.isNetworkAvailable(mContext)) {
            return;
        }

        // The intent is created lazily and then reused, so stopDataAnalysisManager stops the same
        // service that was started.
        if (mReportIntent == null) {
            mReportIntent = new Intent(mContext, StatisticsService.class);
        }
        try {
            // From Android 8.0, a background app must use startForegroundService, and Android then
            // expects the service to call startForeground promptly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mContext.startForegroundService(mReportIntent);
            } else {
                mContext.startService(mReportIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 公用上报事件通知服务
     */
    public void reportEventToServer(Event event) {
        // Every report path ends here: the event is stored asynchronously and then an upload is
        // attempted.
        toSend(event);
    }

    /**
     * 上报播放结束事件
     */
    public void reportPlayEventToServer(long albumId, long audioId, String playTime, String eventType, String playType) {
        CommonEvent event = new CommonEvent();
        event.setEventCode(CommonEventCode.PLAY_FINISH);
        event.setRadioid(String.valueOf(albumId));
        event.setAudioid(String.valueOf(audioId));
        event.setPlaytime(playTime);
        event.setEventType(eventType);
        // The play type travels in the remarks2 field.
        event.setRemarks2(playType);
        reportEventToServer(event);
    }

    /**
     * 上报广播节目收听事件
     */
    public void reportBroadcastListenToServer(long radioId, long programId) {
        CommonEvent event = new CommonEvent();
        event.setEventCode(StatisticsManager.CommonEventCode.LIVE_LISTEN_RECORD);
        event.setRadioid(String.valueOf(radioId));
        event.setAudioid(String.valueOf(programId));
        // The fixed "10" matches the 10-second reporting period used by StatisticReportManager.
        event.setPlaytime(String.valueOf(10));
        reportEventToServer(event);
    }

    /**
     * 上报终端当前总共播放回放的时长事件
     */
    public void reportBroadcastPlayBackEndToServer(long radioId, long programId, int playTime) {
        CommonEvent event = new CommonEvent();
        event.setEventCode(CommonEventCode.PLAY_BACK_END);
        event.setRadioid(String.valueOf(radioId));
        event.setAudioid(String.valueOf(programId));
        event.setPlaytime(String.valueOf(playTime));
        // remarks4 is "1" when the broadcast player reports a first play, and "0" otherwise.
        event.setRemarks4(BroadcastRadioPlayerManager.getInstance().isFirstPlay() ? "1" : "0");
        reportEventToServer(event);
    }
}
