/*
 * Report event whose code is set to PLAY_NOT_SMOOTH_END at construction, the partner of
 * BufferStartReportEvent.
 */
package com.pelvolio.report.event;

import com.pelvolio.sdk.core.statistics.StatisticsManager;

/**
 * 缓冲结束上报事件
 */
public class BufferEndReportEvent extends ReportEvent {

    public BufferEndReportEvent() {
        setEventCode(StatisticsManager.UserOperateEventCode.PLAY_NOT_SMOOTH_END);
    }
}
