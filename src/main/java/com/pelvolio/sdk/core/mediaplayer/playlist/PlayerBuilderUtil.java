/*
 * Builds the PlayerBuilder objects that tell the player what to load, either from open-API
 * entities or from an existing PlayItem. Each converter returns null for null input. Otherwise it
 * creates the builder subclass for the resource kind and fills an id and, where the source has
 * one, a child id, both as decimal strings. toPlayBuilder turns a PlayItem back into a builder,
 * choosing the subclass by the item's data source.
 */
package com.pelvolio.sdk.core.mediaplayer.playlist;

import com.pelvolio.opensdk.api.broadcast.BroadcastDetails;
import com.pelvolio.opensdk.api.broadcast.ProgramDetails;
import com.pelvolio.opensdk.api.live.model.LiveInfoDetail;
import com.pelvolio.opensdk.api.media.model.AlbumDetails;
import com.pelvolio.opensdk.api.media.model.AudioDetails;
import com.pelvolio.opensdk.api.media.model.RadioDetails;
import com.pelvolio.sdk.core.mediaplayer.PlayItem;
import com.pelvolio.sdk.core.mediaplayer.model.AlbumPlayerBuilder;
import com.pelvolio.sdk.core.mediaplayer.model.BroadcastPlayerBuilder;
import com.pelvolio.sdk.core.mediaplayer.model.CustomPlayerBuilder;
import com.pelvolio.sdk.core.mediaplayer.model.LivePlayerBuilder;
import com.pelvolio.sdk.core.mediaplayer.model.PlayerBuilder;
import com.pelvolio.sdk.core.mediaplayer.model.RadioPlayerBuilder;
import com.pelvolio.sdk.core.mediaplayer.util.PlayerConstants;

/**
 * <p>player info builder实体转换</p>
 */

public class PlayerBuilderUtil {

    /**
     * 转换为播放信息
     * @param albumDetails 专辑实体
     * @return 播放信息
     */
    public static AlbumPlayerBuilder toAlbumPlayerBuilder(AlbumDetails albumDetails) {
        if (albumDetails == null) {
            return null;
        }

        AlbumPlayerBuilder albumPlayerBuilder = new AlbumPlayerBuilder();
        // Only the album ID is set. No child ID is given, so no particular audio is named.
        albumPlayerBuilder.setId(String.valueOf(albumDetails.getId()));
        return albumPlayerBuilder;
    }

    /**
     * 转换为播放信息
     * @param audioDetails 单曲实体
     * @return 播放信息
     */
    public static AlbumPlayerBuilder toAlbumPlayerBuilder(AudioDetails audioDetails) {
        if (audioDetails == null) {
            return null;
        }

        AlbumPlayerBuilder albumPlayerBuilder = new AlbumPlayerBuilder();
        // An audio maps to its album as id and to itself as child id. For example, album 12 and
        // audio 345 give id "12" and child id "345".
        albumPlayerBuilder.setId(String.valueOf(audioDetails.getAlbumId()));
        albumPlayerBuilder.setChildId(String.valueOf(audioDetails.getAudioId()));
        return albumPlayerBuilder;
    }

    /**
     * 转换为播放信息
     * @param radioDetails 电台实体
     * @return 播放信息
     */
    public static RadioPlayerBuilder toRadioPlayerBuilder(RadioDetails radioDetails) {
        if (radioDetails == null) {
            return null;
        }

        RadioPlayerBuilder radioPlayerBuilder = new RadioPlayerBuilder();
        radioPlayerBuilder.setId(String.valueOf(radioDetails.getId()));
        return radioPlayerBuilder;
    }

    /**
     * 转换为播放信息
     * @param categoryId 分类Id
     * @param audioDetails 单曲实体
     * @return 播放信息
     */
    public static RadioPlayerBuilder toRadioPlayerBuilder(long categoryId,AudioDetails audioDetails) {
        // A category ID of zero or below is rejected with null, as is a null audio.
        if (audioDetails == null || categoryId <= 0) {
            return null;
        }

        RadioPlayerBuilder radioPlayerBuilder = new RadioPlayerBuilder();
        radioPlayerBuilder.setId(String.valueOf(categoryId));
        // The child ID here is the audio's album ID, not its audio ID.
        radioPlayerBuilder.setChildId(String.valueOf(audioDetails.getAlbumId()));
        return radioPlayerBuilder;
    }

    /**
     * 转换为播放信息
     * @param broadcastDetails 广播信息
     * @return 播放信息
     */
    public static BroadcastPlayerBuilder toBroadcastPlayBuilder(BroadcastDetails broadcastDetails) {
        if (broadcastDetails == null) {
            return null;
        }

        BroadcastPlayerBuilder broadcastPlayerBuilder = new BroadcastPlayerBuilder();
        broadcastPlayerBuilder.setId(String.valueOf(broadcastDetails.getBroadcastId()));
        return broadcastPlayerBuilder;
    }

    /**
     * 转换为播放信息
     * @param programDetails 节目实体
     * @return 播放信息
     */
    public static BroadcastPlayerBuilder toBroadcastPlayBuilder(ProgramDetails programDetails) {
        if (programDetails == null) {
            return null;
        }


        BroadcastPlayerBuilder broadcastPlayerBuilder = new BroadcastPlayerBuilder();
        // The broadcast ID becomes the id and the programme ID becomes the child id.
        broadcastPlayerBuilder.setId(String.valueOf(programDetails.getBroadcastId()));
        broadcastPlayerBuilder.setChildId(String.valueOf(programDetails.getProgramId()));
        return broadcastPlayerBuilder;

    }

    /**
     * 转换为播放信息
     * @param liveInfoDetail 单个直播节目
     * @return 播放信息
     */
    public static LivePlayerBuilder toLivePlayBuilder(LiveInfoDetail liveInfoDetail) {
        if (liveInfoDetail == null) {
            return null;
        }

        LivePlayerBuilder livePlayerBuilder = new LivePlayerBuilder();
        // Live builders use the programme ID for both the id and the child id.
        livePlayerBuilder.setId(String.valueOf(liveInfoDetail.getProgramId()));
        livePlayerBuilder.setChildId(String.valueOf(liveInfoDetail.getProgramId()));
        return livePlayerBuilder;
    }

    /**
     * 转换为播放信息
     * @param playItem 播放信息
     * @return  PlayerBuilder
     */
    public static PlayerBuilder toPlayBuilder(PlayItem playItem) {
        if (playItem == null) {
            return null;
        }
        // The data source, not the PlayItem type, decides the builder subclass. Album and audio
        // sources share AlbumPlayerBuilder, and any unlisted source gets a plain
        // CustomPlayerBuilder.
        int playItemType = playItem.getDataSrc();
        CustomPlayerBuilder customPlayerBuilder = null;
        switch (playItemType) {
            case PlayerConstants.RESOURCES_TYPE_ALBUM:
            case PlayerConstants.RESOURCES_TYPE_AUDIO:
                customPlayerBuilder = new AlbumPlayerBuilder();
                break;
            case PlayerConstants.RESOURCES_TYPE_PGC:
                // PGC returns early with the category ID as id and the audio ID as child id.
                // Unlike the other branches, it sets no seek position.
                RadioPlayerBuilder radioPlayerBuilder = new RadioPlayerBuilder();
                radioPlayerBuilder.setId(String.valueOf(playItem.getCategoryId()));
                radioPlayerBuilder.setChildId(String.valueOf(playItem.getAudioId()));
                return radioPlayerBuilder;
            case PlayerConstants.RESOURCES_TYPE_BROADCAST:
                customPlayerBuilder = new BroadcastPlayerBuilder();
                break;
            case PlayerConstants.RESOURCES_TYPE_LIVING:
                customPlayerBuilder = new LivePlayerBuilder();
                break;
            default:
                customPlayerBuilder = new CustomPlayerBuilder();
        }

        // The other branches share this fill: album ID as id, audio ID as child id, and the item's
        // saved position as the seek position.
        customPlayerBuilder.setId(String.valueOf(playItem.getAlbumId()));
        customPlayerBuilder.setChildId(String.valueOf(playItem.getAudioId()));
        customPlayerBuilder.setSeekPosition(playItem.getPosition());
        return customPlayerBuilder;
    }
}
