/*
 * Report event whose code is set to PLAY_NOT_SMOOTH_START at construction, the partner of
 * BufferEndReportEvent.
 */
package com.pelvolio.report.event;

import com.pelvolio.sdk.core.statistics.StatisticsManager;

/**
 * 缓冲开始上报事件
 */
public class BufferStartReportEvent extends ReportEvent {

    public BufferStartReportEvent() {
        setEventCode(StatisticsManager.UserOperateEventCode.PLAY_NOT_SMOOTH_START);
    }
}
