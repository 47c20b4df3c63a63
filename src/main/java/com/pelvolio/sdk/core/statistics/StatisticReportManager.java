/*
 * Reports listening time for the current play item every ten seconds while playback runs. The
 * public sendReport cancels any pending tick, stores the item and reports at once. Each report
 * then posts a delayed message, and the handler reports again when that message arrives, so the
 * chain repeats by itself. stopSendReport clears the item and all queued messages, which ends the
 * chain.
 */
package com.pelvolio.sdk.core.statistics;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.pelvolio.sdk.core.mediaplayer.PlayItem;

/**
 * 播放状态时长上报服务管理
 */

public class StatisticReportManager {

    private static final int MSG_UPDATE = 1;
    /**
     * 10,000 ms, matching the fixed play time "10" sent with every report.
     */
    private static final int UPDATE_TIME = 1000 * 10;
    private static final String PLAY_TIME_REPORT = "10";

    private Context context;
    private PlayItem playItem;
    /**
     * A Handler built without a Looper binds to the thread that constructs this manager, so that
     * thread needs a Looper and every tick runs on it.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case MSG_UPDATE:
                    if (playItem != null) {
                        sendReport(playItem);
                    }
                    break;
            }
        }
    };

    /**
     * Each call reports now and starts a chain that repeats every 10 seconds, in place of the
     * chain of an earlier call.
     */
    public void sendReport(PlayItem playItem, Context context) {
        // Removing the pending tick first keeps one chain alive; otherwise each call would start
        // another 10-second loop.
        handler.removeMessages(MSG_UPDATE);
        this.playItem = playItem;
        this.context = context;
        sendReport(playItem);
    }

    public void stopSendReport() {
        playItem = null;
        handler.removeCallbacksAndMessages(null);
    }

    private void sendReport(PlayItem item) {
        CommonEvent event = new CommonEvent();
        event.setEventCode(StatisticsManager.CommonEventCode.LIVE_LISTEN_RECORD);
        // A null item returns before scheduling anything, so the chain ends here. The event built
        // above is then discarded unsent.
        if (item == null) {
            return;
        }
        event.setRadioid(String.valueOf(item.getAlbumId()));
        event.setAudioid(String.valueOf(item.getAudioId()));
        event.setPlaytime(PLAY_TIME_REPORT);
        event.setRemarks1("player");
        StatisticsManager.getInstance().reportEventToServer(event);
        Message message = handler.obtainMessage(MSG_UPDATE);
        handler.sendMessageDelayed(message, UPDATE_TIME);
    }
}
