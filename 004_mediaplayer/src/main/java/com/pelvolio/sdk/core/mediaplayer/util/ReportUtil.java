/*
 * Builds playback report events from a PlayItem and hands them to the ReportHelper singleton.
 * Start, position and end of play go straight to ReportHelper's listen-report methods. The
 * buffering and request-error events are filled from the item's audio id, its play URL and, except
 * for request errors, its album id. The radio id on each event is the category id for PGC items
 * and the album id for every other source. The buffering-end and request-error events fetch the
 * device DNS on an io thread and are added on the Android main thread, so they reach ReportHelper
 * only after the method has returned.
 */
package com.pelvolio.sdk.core.mediaplayer.util;

import android.os.SystemClock;
import android.text.TextUtils;

import com.pelvolio.base.util.DeviceUtil;
import com.pelvolio.base.util.NetworkUtil;
import com.pelvolio.base.util.StringUtils;
import com.pelvolio.report.ReportHelper;
import com.pelvolio.report.event.BufferEndReportEvent;
import com.pelvolio.report.event.BufferStartReportEvent;
import com.pelvolio.report.event.RequetErrorReportEvent;
import com.pelvolio.report.model.PlayReportParameter;
import com.pelvolio.sdk.core.mediaplayer.PlayItem;
import com.pelvolio.sdk.core.mediaplayer.PlayerManager;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Locale;

/**
 * <p>
 * 播放上报工具类。
 * </p>
 */
public class ReportUtil {

    /**
     * Returns without reporting when the item is null or has an empty play URL. Otherwise it
     * builds a start-listen parameter and passes it to ReportHelper.
     */
    public static void reportStartPlay(final PlayItem playItem) {
        if (null == playItem || StringUtils.isEmpty(playItem.getPlayUrl())) {
            return;
        }

        if (playItem.getDataSrc() == PlayerConstants.RESOURCES_TYPE_BROADCAST
                || playItem.getDataSrc() == PlayerConstants.RESOURCES_TYPE_LIVING) {
            // 数据来源为 11 或 12 时不做播放上报
            return;
        }
        PlayReportParameter playReportParameter = new PlayReportParameter();
        playReportParameter.setAlbumid(String.valueOf(playItem.getAlbumId()));
        playReportParameter.setAudioid(String.valueOf(playItem.getAudioId()));

        if (playItem.getDataSrc() == PlayerConstants.RESOURCES_TYPE_PGC) {
            playReportParameter.setRadioid(String.valueOf(playItem.getCategoryId()));
        } else {
            playReportParameter.setRadioid(String.valueOf(playItem.getAlbumId()));
        }

        // Only offline items get type "0". Online items leave the type at PlayReportParameter's
        // default.
        if (playItem.getIsOffline()) {
            playReportParameter.setType("0");
        }

        // The third-party flag and total duration are copied from the item unchanged.
        playReportParameter.setIsThirdParty(playItem.getIsThirdParty());
        playReportParameter.setTotalLength(playItem.getTotalDuration());

        ReportHelper.getInstance().addStartListenReport(playReportParameter);
    }

    /**
     * Passes the current position and total duration to ReportHelper without any checks.
     */
    public static void reportSetPlayPosition(long currPos, long totalDuration) {
        ReportHelper.getInstance().setPlayPosition(currPos, totalDuration);
    }

    /**
     * 播放上报结束。
     */
    public static void reportEndPlay(String playType) {
        // The offline flag defaults to false.
        reportEndPlay(playType, false);
    }

    /**
     * The play type and offline flag are passed through unchanged to ReportHelper's end-listen
     * report.
     */
    public static void reportEndPlay(String playType, boolean isOffline) {
        ReportHelper.getInstance().addEndListenReport(playType, isOffline);
    }

    /**
     * 该接口为上报接口，调用时机为客户端开始缓冲事件，即缓冲图片显示的时候
     *
     * @param isNextAudio 是否是下一首音频
     */
    public static void reportBufferingStart(PlayItem playItem, boolean isNextAudio) {
        if (playItem == null) {
            return;
        }
        BufferStartReportEvent buffStartReportEvent = new BufferStartReportEvent();
        buffStartReportEvent.setAlbumid(String.valueOf(playItem.getAlbumId()));
        buffStartReportEvent.setAudioid(String.valueOf(playItem.getAudioId()));

        if (playItem.getDataSrc() == PlayerConstants.RESOURCES_TYPE_PGC) {
            buffStartReportEvent.setRadioid(String.valueOf(playItem.getCategoryId()));
        } else {
            buffStartReportEvent.setRadioid(String.valueOf(playItem.getAlbumId()));
        }

        // The DNS is read synchronously on the caller's thread here, unlike in the buffering-end
        // and request-error reports.
        buffStartReportEvent.setRemarks1(DeviceUtil.getDeviceDns());
        // Type "1" marks buffering for the next audio. When isNextAudio is false, the type is left
        // unset.
        if (isNextAudio) {
            buffStartReportEvent.setType("1");
        }
        buffStartReportEvent.setRemarks2(playItem.getPlayUrl());

        ReportHelper.getInstance().addEvent(buffStartReportEvent, false);
    }

    /**
     * 该接口为上报接口，调用时机为客户端结束缓冲事件，即缓冲图片取消掉的时候
     */
    public static void reportBufferingEnd(PlayItem playItem, boolean isNextAudio, long startTime) {
        if (playItem == null) return;
        final BufferEndReportEvent bufferEndReportEvent = new BufferEndReportEvent();
        bufferEndReportEvent.setAlbumid(String.valueOf(playItem.getAlbumId()));
        bufferEndReportEvent.setAudioid(String.valueOf(playItem.getAudioId()));

        if (playItem.getDataSrc() == PlayerConstants.RESOURCES_TYPE_PGC) {
            bufferEndReportEvent.setRadioid(String.valueOf(playItem.getCategoryId()));
        } else {
            bufferEndReportEvent.setRadioid(String.valueOf(playItem.getAlbumId()));
        }

        try {
            // startTime must be a SystemClock.elapsedRealtime() value, so the difference is in
            // milliseconds. For example, a difference of 1500 ms gives 1.5 seconds, which is
            // formatted as "1.50". Locale.US keeps the dot as the decimal separator whatever the
            // device locale is.
            double stime = (double) (SystemClock.elapsedRealtime() - startTime) / 1000d;
            bufferEndReportEvent.setPlaytime(String.format(Locale.US, "%.2f", stime));
        } catch (Exception e) {
            // Do nothing
        }
        if (isNextAudio) {
            bufferEndReportEvent.setType("1");
        }

        bufferEndReportEvent.setRemarks2(playItem.getPlayUrl());

        // The event is final because the lambdas capture it and fill it in after this method
        // returns. If the DNS lookup fails, the event is still added, with remarks1 unset.
        Single.fromCallable(() -> DeviceUtil.getDeviceDns()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                            bufferEndReportEvent.setRemarks1(s);
                            ReportHelper.getInstance().addEvent(bufferEndReportEvent, false);
                        },
                        throwable -> {
                            // 异常情况
                            ReportHelper.getInstance().addEvent(bufferEndReportEvent, false);
                        });
    }

    /**
     * 播放是网络请求错误上报
     */
    public static void reportRequestError(PlayItem playItem, int type, int result,
            String dnsAddress) {
        if (playItem == null) return;
        // Unlike the buffering events, this event carries no album id; the album id appears only
        // as the radio id for non-PGC items.
        final RequetErrorReportEvent requetErrorReportEvent = new RequetErrorReportEvent();
        requetErrorReportEvent.setAudioid(String.valueOf(playItem.getAudioId()));

        if (playItem.getDataSrc() == PlayerConstants.RESOURCES_TYPE_PGC) {
            requetErrorReportEvent.setRadioid(String.valueOf(playItem.getCategoryId()));
        } else {
            requetErrorReportEvent.setRadioid(String.valueOf(playItem.getAlbumId()));
        }
        requetErrorReportEvent.setUrl(playItem.getPlayUrl());
        String remarks = null;
        // Only the part before the first comma is kept, so "a,b" gives "a". An empty address, or
        // one made only of commas, leaves remarks1 null.
        if (!TextUtils.isEmpty(dnsAddress)) {
            if (dnsAddress.contains(",")) {
                String[] split = dnsAddress.split(",");
                if (split != null && split.length > 0) {
                    remarks = split[0];
                }
            } else {
                remarks = dnsAddress;
            }
        }
        requetErrorReportEvent.setRemarks1(remarks);

        // Type -10000 or 0 sets remarks3 to "1", and any other type sets it to "2".
        if (type == -10000 || type == 0) {
            requetErrorReportEvent.setRemarks3("1");
        } else {
            requetErrorReportEvent.setRemarks3("2");
        }
        // The result code is stored as a decimal string, so -1 becomes "-1".
        requetErrorReportEvent.setResult(String.valueOf(result));

        // The speed field is set to "1" only when PlayerManager.mContext reports no available
        // network. Otherwise it stays unset.
        if (!NetworkUtil.isNetworkAvailable(PlayerManager.mContext)) {
            requetErrorReportEvent.setSpeed("1");
        }
        // This works the same way as the buffering-end report, but the DNS goes into remarks2
        // instead. Remarks1 already holds the first entry of the address that was passed in.
        Single.fromCallable(() -> DeviceUtil.getDeviceDns()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                            requetErrorReportEvent.setRemarks2(s);
                            ReportHelper.getInstance().addEvent(requetErrorReportEvent, false);
                        },
                        throwable -> {
                            // 异常情况
                            ReportHelper.getInstance().addEvent(requetErrorReportEvent, false);
                        });
    }

}
