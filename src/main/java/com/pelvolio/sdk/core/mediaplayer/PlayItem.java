/*
 * Plain mutable holder of one play-list entry, with no logic of its own, so every field keeps
 * Java's default (0, false or null) until it is set. Whoever builds the list fills it in and the
 * player reads it. PlayerService.PlayerBinder reads only two fields: playUrl, which goes to
 * MediaPlayer.setDataSource, and position, where onPrepared seeks when it is above 0. All other
 * fields travel with the item for its other readers.
 */
package com.pelvolio.sdk.core.mediaplayer;

/**
 * One playable entry of a play list: an audio, a broadcast programme or a live programme.
 * dataSrc is its resource type (PlayerConstants.RESOURCES_TYPE_*); position is where play starts,
 * in ms.
 */
public class PlayItem {

    private long audioId;
    private String title;
    private String audioDes;
    private String audioPic;
    private long albumId;
    private String albumName;
    private String albumPic;
    private long categoryId;
    private long liveId;
    private int orderNum;
    /**
     * The only URL PlayerBinder.start plays: it is passed straight to setDataSource, and none of
     * the offline, mp3 or aac URLs below is tried in its place.
     */
    private String playUrl;
    /**
     * Offline and format-specific URLs are stored side by side with playUrl; nothing in this class
     * chooses between them or keeps them consistent.
     */
    private String offlineUrl;
    private String mp3PlayUrl;
    private String aacPlayUrl32;
    private String aacPlayUrl64;
    private String aacPlayUrl128;
    /**
     * Two separate lengths stored as set. The player's onProgress reports its own total from
     * MediaPlayer.getDuration and reads neither field.
     */
    private int duration;
    private int totalDuration;
    /**
     * Start offset in ms, read once in PlayerBinder.onPrepared. 0 or less plays from the
     * beginning; 30000 makes the player seek to 30 s and then start. Playback never writes the
     * current position back here.
     */
    private int position;
    private String updateTime;
    private String clockId;
    private String icon;
    /**
     * A programme's span is held twice, as longs (startTime, finishTime) and as strings
     * (beginTime, endTime). Each setter changes only its own field, so the two forms can disagree.
     */
    private long startTime;
    private long finishTime;
    private String beginTime;
    private String endTime;
    private int status;
    /**
     * Kind of entry, kept apart from dataSrc; setting one does not change the other.
     */
    private PlayItemType type;
    private int dataSrc;
    /**
     * A flag only: with it true, PlayerBinder still plays playUrl, not offlineUrl.
     */
    private boolean isOffline;
    private boolean isThirdParty;
    private String dnsAddress;
    /**
     * True when the play URL is a live stream rather than a file.
     */
    private boolean isLivingUrl;

    public long getAudioId() {
        return audioId;
    }

    public void setAudioId(long audioId) {
        this.audioId = audioId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAudioDes() {
        return audioDes;
    }

    public void setAudioDes(String audioDes) {
        this.audioDes = audioDes;
    }

    public String getAudioPic() {
        return audioPic;
    }

    public void setAudioPic(String audioPic) {
        this.audioPic = audioPic;
    }

    public long getAlbumId() {
        return albumId;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public String getAlbumPic() {
        return albumPic;
    }

    public void setAlbumPic(String albumPic) {
        this.albumPic = albumPic;
    }

    public long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    public long getLiveId() {
        return liveId;
    }

    public void setLiveId(long liveId) {
        this.liveId = liveId;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public String getOfflineUrl() {
        return offlineUrl;
    }

    public void setOfflineUrl(String offlineUrl) {
        this.offlineUrl = offlineUrl;
    }

    public String getMp3PlayUrl() {
        return mp3PlayUrl;
    }

    public void setMp3PlayUrl(String mp3PlayUrl) {
        this.mp3PlayUrl = mp3PlayUrl;
    }

    public String getAacPlayUrl32() {
        return aacPlayUrl32;
    }

    public void setAacPlayUrl32(String aacPlayUrl32) {
        this.aacPlayUrl32 = aacPlayUrl32;
    }

    public String getAacPlayUrl64() {
        return aacPlayUrl64;
    }

    public void setAacPlayUrl64(String aacPlayUrl64) {
        this.aacPlayUrl64 = aacPlayUrl64;
    }

    public String getAacPlayUrl128() {
        return aacPlayUrl128;
    }

    public void setAacPlayUrl128(String aacPlayUrl128) {
        this.aacPlayUrl128 = aacPlayUrl128;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getTotalDuration() {
        return totalDuration;
    }

    public void setTotalDuration(int totalDuration) {
        this.totalDuration = totalDuration;
    }

    public int getPosition() {
        return position;
    }

    /**
     * PlayerBinder keeps this same object and reads the position only in onPrepared, so a change
     * made after start but before preparing finishes still takes effect.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getClockId() {
        return clockId;
    }

    public void setClockId(String clockId) {
        this.clockId = clockId;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(long finishTime) {
        this.finishTime = finishTime;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public PlayItemType getType() {
        return type;
    }

    public void setType(PlayItemType type) {
        this.type = type;
    }

    public int getDataSrc() {
        return dataSrc;
    }

    public void setDataSrc(int dataSrc) {
        this.dataSrc = dataSrc;
    }

    public boolean getIsOffline() {
        return isOffline;
    }

    public void setIsOffline(boolean isOffline) {
        this.isOffline = isOffline;
    }

    public boolean getIsThirdParty() {
        return isThirdParty;
    }

    public void setIsThirdParty(boolean isThirdParty) {
        this.isThirdParty = isThirdParty;
    }

    public String getDnsAddress() {
        return dnsAddress;
    }

    public void setDnsAddress(String dnsAddress) {
        this.dnsAddress = dnsAddress;
    }

    public boolean isLivingUrl() {
        return isLivingUrl;
    }

    public void setIsLivingUrl(boolean isLivingUrl) {
        this.isLivingUrl = isLivingUrl;
    }
}
