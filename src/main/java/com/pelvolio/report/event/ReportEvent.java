/*
 * Adds the setter names that ReportUtil calls on top of CommonEvent. Each one forwards to an
 * existing CommonEvent field, so no new state is stored here.
 */
package com.pelvolio.report.event;

import com.pelvolio.sdk.core.statistics.CommonEvent;

/**
 * 播放上报事件：统计的通用事件，补上 ReportUtil 所用的几个字段名
 */
public abstract class ReportEvent extends CommonEvent {

    /**
     * CommonEvent has no album field and radioid may hold the category id, so the album id goes
     * out as eventid.
     */
    public void setAlbumid(String albumid) {
        setEventId(albumid);
    }

    /**
     * The report type goes out as the event's "type" key; Event.setType(int) stays the stored kind.
     */
    public void setType(String type) {
        setEventType(type);
    }

    /**
     * Forwards to CommonEvent's setmUrl, whose name is used as it stands.
     */
    public void setUrl(String url) {
        setmUrl(url);
    }
}
