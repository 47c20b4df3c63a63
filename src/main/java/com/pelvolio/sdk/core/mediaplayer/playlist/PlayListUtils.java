/*
 * Converts open-API resource details (audio, broadcast programmes, live shows) into the player's
 * PlayItem model, and finds the on-air entry in a programme list. The list converters skip null
 * entries and hand each element to an overloaded private translateToPlayItem. They return null,
 * not an empty list, when ListUtils reports the input empty. Every converted item is marked
 * online. Broadcast items get a status, a URL and a PlayItemType chosen from the programme's
 * status.
 */
package com.pelvolio.sdk.core.mediaplayer.playlist;

import com.pelvolio.opensdk.api.broadcast.ProgramDetails;
import com.pelvolio.opensdk.api.live.model.LiveInfoDetail;
import com.pelvolio.opensdk.api.media.model.AudioDetails;
import com.pelvolio.base.util.ListUtils;
import com.pelvolio.sdk.core.mediaplayer.PlayItem;
import com.pelvolio.sdk.core.mediaplayer.PlayItemType;
import com.pelvolio.sdk.core.mediaplayer.util.PlayerConstants;

import java.util.ArrayList;
import java.util.List;

public class PlayListUtils {

    /**
     * AudioDetail to PlayItem
     *
     * @param audioDetailsList
     * @return
     */
    public static ArrayList<PlayItem> audioDetail2PlayItem(List<AudioDetails> audioDetailsList) {
        // Null or empty input gives null. A list holding only null entries gives an empty list,
        // since nulls are skipped below.
        if (ListUtils.isEmpty(audioDetailsList)) {
            return null;
        }
        ArrayList<PlayItem> items = new ArrayList<>();
        for (int i = 0; i < audioDetailsList.size(); i++) {
            AudioDetails details = audioDetailsList.get(i);
            if (details != null) {
                items.add(translateToPlayItem(details));
            }
        }
        return items;
    }

    private static PlayItem translateToPlayItem(AudioDetails audioDetail) {
        if (audioDetail == null) {
            return null;
        }

        PlayItem item = new PlayItem();
        item.setAudioId(audioDetail.getAudioId());
        item.setTitle(audioDetail.getAudioName());
        // Total duration comes from getDuration while the duration field takes
        // getOriginalDuration, so the two fields can differ.
        item.setTotalDuration(audioDetail.getDuration());
        // The one AAC URL serves as both the streaming URL and the offline URL.
        String url = audioDetail.getAacPlayUrl();
        item.setDuration(audioDetail.getOriginalDuration());
        item.setPlayUrl(url);
        item.setOfflineUrl(url);

        item.setAacPlayUrl32(audioDetail.getAacPlayUrl32());
        item.setAacPlayUrl64(audioDetail.getAacPlayUrl64());
        item.setAacPlayUrl128(audioDetail.getAacPlayUrl128());
        item.setAudioDes(audioDetail.getAudioDes());
        item.setAlbumId(audioDetail.getAlbumId());
        item.setAlbumPic(audioDetail.getAlbumPic());
        item.setAlbumName(audioDetail.getAlbumName());
        item.setAudioPic(audioDetail.getAudioPic());
        item.setOrderNum(audioDetail.getOrderNum());

        // Only the 32 variant of the MP3 URL is carried over.
        item.setMp3PlayUrl(audioDetail.getMp3PlayUrl32());
        item.setCategoryId(audioDetail.getCategoryId());

        // The update time is stored as its decimal text, e.g. 1500 becomes "1500".
        item.setUpdateTime(String.valueOf(audioDetail.getUpdateTime()));
        item.setClockId(audioDetail.getClockId());
        item.setIcon(audioDetail.getIcon());
        // Converted items start at position 0 and are never marked offline.
        item.setPosition(0);
        item.setIsOffline(false);
        return item;
    }

    /**
     * ProgramDetails to PlayItem
     *
     * @param programDetailsList
     * @return
     */
    public static ArrayList<PlayItem> programDetails2PlayItem(List<ProgramDetails> programDetailsList) {
        // Left null when ListUtils reports the input empty, so callers get null rather than an
        // empty list.
        ArrayList<PlayItem> items = null;
        if (!ListUtils.isEmpty(programDetailsList)) {
            items = new ArrayList<>();
            for (int i = 0; i < programDetailsList.size(); i++) {
                ProgramDetails details = programDetailsList.get(i);
                if (details != null) {
                    items.add(translateToPlayItem(details));
                }
            }
        }
        return items;
    }

    /**
     * No null check here: the only caller in this class filters out null entries first.
     */
    private static PlayItem translateToPlayItem(ProgramDetails sourceProgram) {
        PlayItem item = new PlayItem();
        int sourceStatus = sourceProgram.getStatus();
        // Status picks the URL and the type. Living uses the live play URL with type
        // BROADCAST_LIVING, and playback uses the back-live URL.
        if (sourceStatus == PlayerConstants.BROADCAST_STATUS_LIVING) {
            //当节目状态为1时，播放进行直播
            item.setStatus(PlayerConstants.BROADCAST_STATUS_LIVING);
            item.setIsLivingUrl(true);
            item.setPlayUrl(sourceProgram.getPlayUrl());
            item.setType(PlayItemType.BROADCAST_LIVING);
        } else if (sourceStatus == PlayerConstants.BROADCAST_STATUS_LIVING || sourceStatus == PlayerConstants.BROADCAST_STATUS_DEFAULT) {
            //当节目状态为0时，按直播地址播放，类型为回放
            item.setStatus(PlayerConstants.BROADCAST_STATUS_LIVING);
            item.setIsLivingUrl(true);
            item.setPlayUrl(sourceProgram.getPlayUrl());
            item.setType(PlayItemType.BROADCAST_PLAYBACK);
        } else if (sourceStatus == PlayerConstants.BROADCAST_STATUS_PLAYBACK) {
            item.setStatus(PlayerConstants.BROADCAST_STATUS_PLAYBACK);
            item.setIsLivingUrl(false);
            item.setPlayUrl(sourceProgram.getBackLiveUrl());
            item.setType(PlayItemType.BROADCAST_PLAYBACK);
        } else {
            // Any other status is kept as it is, with a null URL, so the item carries no address
            // to play and is typed as playback.
            item.setStatus(sourceStatus);
            item.setIsLivingUrl(false);
            item.setPlayUrl(null);
            item.setType(PlayItemType.BROADCAST_PLAYBACK);
        }

        // The broadcast fills the album fields and the programme fills the audio fields.
        item.setAlbumId(sourceProgram.getBroadcastId());
        item.setAudioId(sourceProgram.getProgramId());
        item.setTitle(sourceProgram.getTitle());
        item.setAlbumPic(sourceProgram.getBroadcastImg());
        item.setAlbumName(sourceProgram.getBroadcastName());
        long beginTime = sourceProgram.getStartTime();
        long endTime = sourceProgram.getFinishTime();

        // Duration is finish minus start, then narrowed to int. For example, start 1000 and finish
        // 4600 give 3600.
        long duration = endTime - beginTime;
        item.setStartTime(beginTime);
        item.setFinishTime(endTime);
        // Begin and end times are copied separately from the start and finish times; nothing here
        // converts between them.
        item.setBeginTime(sourceProgram.getBeginTime());
        item.setEndTime(sourceProgram.getEndTime());

        item.setDuration((int) duration);
        item.setIsOffline(false);
        item.setIcon(sourceProgram.getIcon());
        return item;
    }

    /**
     * Position of the programme on air: the first item with status 1, else 0.
     *
     * @param playItems
     * @return
     */
    public static int getLivingBroadcastPlayItem(List<PlayItem> playItems) {
        // Scans from the start and stops at the first match, so with living items at indexes 2 and
        // 5 the result is 2.
        for (int i = 0; i < playItems.size(); i++) {
            if (playItems.get(i).getStatus() == PlayerConstants.BROADCAST_STATUS_LIVING) {
                return i;
            }
        }
        return 0;
    }

    /**
     * LiveInfoDetail to PlayItem
     *
     * @param programDetails
     * @return
     */
    public static PlayItem liveInfoToPlayItem(LiveInfoDetail programDetails) {
        // The programme ID is used as both the live ID and the album ID. The total duration is
        // finish minus start, narrowed to int.
        PlayItem playItem = new PlayItem();
        playItem.setTitle(programDetails.getProgramName());
        playItem.setPlayUrl(programDetails.getLiveUrl());
        playItem.setTotalDuration((int) (programDetails.getFinishTime() - programDetails.getStartTime()));
        playItem.setBeginTime(programDetails.getBeginTime());
        playItem.setEndTime(programDetails.getEndTime());
        playItem.setType(PlayItemType.LIVING);
        playItem.setAudioPic(programDetails.getLivePic());
        playItem.setStartTime(programDetails.getStartTime());
        playItem.setFinishTime(programDetails.getFinishTime());
        playItem.setLiveId(programDetails.getProgramId());
        // Live items always use the live URL and keep the source status unchanged.
        playItem.setIsLivingUrl(true);
        playItem.setStatus(programDetails.getStatus());
        playItem.setAlbumId(programDetails.getProgramId());
        return playItem;
    }
}
