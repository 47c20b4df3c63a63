/*
 * Rebuilds a stored event from its database row: the type code picks the subclass, then the row
 * id, type and JSON text are applied in that order. An unrecognised type returns null, which
 * StatisticsDbManager.getEvents skips.
 */
package com.pelvolio.sdk.core.statistics;

import android.content.Context;

/**
 *  事件对象解析工厂类
 */

public class EventParser {

    public static Event parse(Context context, long id, int type, String value) {
        Event event = null;
        switch (type) {
            case Event.TYPE_COMMON:
                event = new CommonEvent();
                break;
            case Event.TYPE_ERROR:
                event = new ErrorEvent();
                break;
            case Event.TYPE_RECYCLE:
                event = new RecycleEvent();
                break;
        }

        if (event != null) {
            event.setId(id);
            event.setType(type);
            // parse must come last because it overwrites the values stamped by the constructor
            // with the stored ones.
            event.parse(value);
        }

        return event;
    }

}
