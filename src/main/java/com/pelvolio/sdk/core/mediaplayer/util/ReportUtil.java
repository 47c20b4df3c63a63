/*
 * Builds playback report records from a PlayItem and passes them to the ReportHelper singleton.
 * The start, buffer-start, buffer-end and request-error reports copy the item's ids and choose a
 * radio id: the category id for PGC sources and the album id for all others. The end-play and
 * position calls forward their arguments unchanged. Buffer-end and request-error reports look up
 * the device DNS on an io thread and add the event on the main thread, so those events are
 * submitted after the method has returned.
 */
package com.pelvolio.sdk.core.mediaplayer.util;

import android.os.SystemClock;
import android.text.TextUtils;

import com.pelvolio.sdk.core.util.DeviceUtil;
import com.pelvolio.sdk.core.util.NetworkUtil;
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
 * 上报工具类
 */
public class ReportUtil {

    /**
     * 播放开始上报
     */
    public static void reportStartPlay(PlayItem item) {
        // A null item or an item with an empty play URL records nothing.
        if (item == null || StringUtils.isEmpty(item.getPlayUrl())) {
            return;
        }
        if (item.getDataSrc() != PlayerConstants.RESOURCES_TYPE_BROADCAST
                && item.getDataSrc() != PlayerConstants.RESOURCES_TYPE_LIVING) {
            //数据来源为11、12时不上报
            PlayReportParameter reportItem = new PlayReportParameter();
            reportItem.setAlbumid(String.valueOf(item.getAlbumId()));
            reportItem.setAudioid(String.valueOf(item.getAudioId()));
            // For non-PGC sources the radio id repeats the album id, so both fields carry the same
            // value.
            if (item.getDataSrc() == PlayerConstants.RESOURCES_TYPE_PGC) {
                reportItem.setRadioid(String.valueOf(item.getCategoryId()));
            } else {
                reportItem.setRadioid(String.valueOf(item.getAlbumId()));
            }
            // Only offline items get a type. Online items leave it unset here.
            if (item.getIsOffline()) {
                reportItem.setType("0");
            }
            reportItem.setIsThirdParty(item.getIsThirdParty());
            //总时长
            reportItem.setTotalLength(item.getTotalDuration());
            ReportHelper.getInstance().addStartListenReport(reportItem);
        }
    }

    /**
     * 播放器设置播放位置，方便上报使用
     */
    public static void reportSetPlayPosition(long position, long duration) {
        // No checks are made here. Both values go to ReportHelper as given.
        ReportHelper.getInstance().setPlayPosition(position, duration);
    }

    /**
     * 结束播放上报
     */
    public static void reportEndPlay(String playType) {
        // Shorthand for an online end report, with isOffline false.
        reportEndPlay(playType, false);
    }

    /**
     * 结束播放上报
     */
    public static void reportEndPlay(String playType, boolean isOffline) {
        ReportHelper.getInstance().addEndListenReport(playType, isOffline);
    }

    /**
     * 缓冲开始上报
     */
    public static void reportBufferingStart(PlayItem item, boolean isSpecialType) {
        if (item == null) {
            return;
        }
        BufferStartReportEvent reportEvent = new BufferStartReportEvent();
        reportEvent.setAlbumid(String.valueOf(item.getAlbumId()));
        reportEvent.setAudioid(String.valueOf(item.getAudioId()));
        if (item.getDataSrc() == PlayerConstants.RESOURCES_TYPE_PGC) {
            reportEvent.setRadioid(String.valueOf(item.getCategoryId()));
        } else {
            reportEvent.setRadioid(String.valueOf(item.getAlbumId()));
        }
        // The DNS is read synchronously on the caller's thread here. The buffer-end and
        // request-error reports move this lookup to an io thread instead.
        reportEvent.setRemarks1(DeviceUtil.getDeviceDns());
        // A false isSpecialType leaves the type unset rather than writing a separate value.
        if (isSpecialType) {
            reportEvent.setType("1");
        }
        reportEvent.setRemarks2(item.getPlayUrl());
        ReportHelper.getInstance().addEvent(reportEvent, false);
    }

    /**
     * 缓冲结束上报
     */
    public static void reportBufferingEnd(PlayItem item, boolean isSpecialType,
            long bufferingStartTime) {
        if (item == null) {
            return;
        }
        BufferEndReportEvent reportEvent = new BufferEndReportEvent();
        reportEvent.setAlbumid(String.valueOf(item.getAlbumId()));
        reportEvent.setAudioid(String.valueOf(item.getAudioId()));
        if (item.getDataSrc() == PlayerConstants.RESOURCES_TYPE_PGC) {
            reportEvent.setRadioid(String.valueOf(item.getCategoryId()));
        } else {
            reportEvent.setRadioid(String.valueOf(item.getAlbumId()));
        }
        // If formatting throws, playtime stays unset, and the event is still sent below.
        try {
            // bufferingStartTime must come from SystemClock.elapsedRealtime, or the difference is
            // meaningless. For example, 2350 ms elapsed gives 2.35 seconds, formatted as "2.35".
            // Locale.US keeps the decimal point as a dot on every device locale.
            double playtime = (double) (SystemClock.elapsedRealtime() - bufferingStartTime) / 1000;
            reportEvent.setPlaytime(String.format(Locale.US, "%.2f", playtime));
        } catch (Exception e) {
            //do nothing
        }
        if (isSpecialType) {
            reportEvent.setType("1");
        }
        reportEvent.setRemarks2(item.getPlayUrl());
        // The event is added only inside these callbacks. If the DNS lookup fails, it is still
        // sent, just without remarks1.
        Single
                .fromCallable(() -> DeviceUtil.getDeviceDns())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((dns) -> {
                    reportEvent.setRemarks1(dns);
                    ReportHelper.getInstance().addEvent(reportEvent, false);
                }, (throwable) -> {
                    ReportHelper.getInstance().addEvent(reportEvent, false);
                });
    }

    /**
     * 请求音频接口异常上报
     */
    public static void reportRequestError(PlayItem item, int errorType, int errorCode,
            String dnsAddress) {
        if (item == null) {
            return;
        }
        RequetErrorReportEvent reportEvent = new RequetErrorReportEvent();
        reportEvent.setAudioid(String.valueOf(item.getAudioId()));
        if (item.getDataSrc() == PlayerConstants.RESOURCES_TYPE_PGC) {
            reportEvent.setRadioid(String.valueOf(item.getCategoryId()));
        } else {
            reportEvent.setRadioid(String.valueOf(item.getAlbumId()));
        }
        reportEvent.setUrl(item.getPlayUrl());
        // Stays null when dnsAddress is null or empty, so remarks1 is then cleared to null.
        String remarks = null;
        if (!TextUtils.isEmpty(dnsAddress)) {
            if (dnsAddress.contains(",")) {
                // Only the text before the first comma is kept, e.g. "dns1,dns2" gives
                // "dns1". An address made only of commas splits to an empty array, so remarks
                // stays null.
                String[] addresses = dnsAddress.split(",");
                if (addresses != null && addresses.length > 0) {
                    remarks = addresses[0];
                }
            } else {
                remarks = dnsAddress;
            }
        }
        reportEvent.setRemarks1(remarks);
        // An errorType of -10000 or 0 maps to remarks3 "1". Every other value maps to "2".
        if (errorType == -10000 || errorType == 0) {
            reportEvent.setRemarks3("1");
        } else {
            reportEvent.setRemarks3("2");
        }
        reportEvent.setResult(String.valueOf(errorCode));
        // Speed is set to "1" only when NetworkUtil reports no network for PlayerManager.mContext.
        // Otherwise it is left unset.
        if (!NetworkUtil.isNetworkAvailable(PlayerManager.mContext)) {
            reportEvent.setSpeed("1");
        }
        // The device DNS found here goes into remarks2, while the caller's dnsAddress has already
        // filled remarks1. A failed lookup still sends the event, with remarks2 unset.
        Single
                .fromCallable(() -> DeviceUtil.getDeviceDns())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((dns) -> {
                    reportEvent.setRemarks2(dns);
                    ReportHelper.getInstance().addEvent(reportEvent, false);
                }, (throwable) -> {
                    ReportHelper.getInstance().addEvent(reportEvent, false);
                });
    }
}
