/*
 * Tracks one listening at a time for play-finish statistics. A start records its parameters,
 * position updates keep the latest offset, and an end turns them into one StatisticsManager play
 * event. The start, position and end methods share mListening and mPosition under the instance
 * lock, so calls from different threads see a consistent pair. Other events go straight to
 * StatisticsManager.
 */
package com.pelvolio.report;

import com.pelvolio.report.model.PlayReportParameter;
import com.pelvolio.sdk.core.statistics.CommonEvent;
import com.pelvolio.sdk.core.statistics.StatisticsManager;

/**
 * 播放上报：把收听和播放事件交给 StatisticsManager 上报
 */
public class ReportHelper {

    private static final ReportHelper sReportHelper = new ReportHelper();

    public static ReportHelper getInstance() {
        return sReportHelper;
    }

    /** The listening begun by addStartListenReport and not yet ended. */
    private PlayReportParameter mListening;
    /** Last play position of that listening, in ms. */
    private long mPosition;

    private ReportHelper() {
    }

    /**
     * A new start first ends the open one.
     */
    public synchronized void addStartListenReport(PlayReportParameter parameter) {
        // Ends any open listening first, with no playType, so switching audio without an explicit
        // end still reports the previous listening.
        addEndListenReport(null, false);
        mListening = parameter;
        mPosition = 0;
    }

    public synchronized void setPlayPosition(long position, long duration) {
        mPosition = position;
    }

    /**
     * Reports the open listening as a play-finish event: its radio id, audio id, the seconds
     * played up to the last position, its type and playType (remarks2). isOffline is not read: the
     * start's type already marks an offline item. Nothing is reported without an open listening.
     */
    public synchronized void addEndListenReport(String playType, boolean isOffline) {
        PlayReportParameter listening = mListening;
        if (listening == null) {
            return;
        }
        // Cleared before reporting, so a second end call finds nothing and reports nothing.
        mListening = null;
        // Seconds are whole and truncated: a last position of 65432 ms reports "65". radioid and
        // audioid must hold digits, or parseLong throws NumberFormatException.
        StatisticsManager.getInstance().reportPlayEventToServer(Long.parseLong(listening.getRadioid()),
                Long.parseLong(listening.getAudioid()), String.valueOf(mPosition / 1000),
                listening.getType(), playType);
    }

    /**
     * The flag is not read: every event goes through the database and the statistics service.
     */
    public void addEvent(CommonEvent event, boolean flag) {
        StatisticsManager.getInstance().reportEventToServer(event);
    }
}
