/*
 * Report event for a failed play request, constructed with the fixed code EVENT_CODE.
 */
package com.pelvolio.report.event;

/**
 * 播放请求错误上报事件
 */
public class RequetErrorReportEvent extends ReportEvent {

    /**
     * 播放失败（非直播）; StatisticsManager's LIVE_ERROR is only for live play.
     */
    public static final String EVENT_CODE = "992001";

    public RequetErrorReportEvent() {
        setEventCode(EVENT_CODE);
    }
}
