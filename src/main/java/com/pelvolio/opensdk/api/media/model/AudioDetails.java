/*
 * One audio item as the media requests return it, alone from AudioRequest or in lists from
 * AlbumRequest pages and RadioRequest batches. Besides its own name, picture and description, it
 * repeats its album's id, name and picture, so a list can be shown without an album lookup.
 * Several play URLs sit side by side, one per format and bitrate suffix; any may be null and the
 * bean picks none. clockId is what RadioRequest needs from the last item of a batch to fetch the
 * next.
 */
package com.pelvolio.opensdk.api.media.model;

/**
 * 单个音频（碎片）
 */
public class AudioDetails {

    private long audioId;
    private String audioName;
    private String audioPic;
    private String audioDes;
    private long albumId;
    private String albumName;
    private String albumPic;
    /**
     * Stored as given; no code here orders a list by it.
     */
    private int orderNum;
    /**
     * The unsuffixed aacPlayUrl sits beside the 32, 64 and 128 variants; which one plays is
     * decided outside this bean.
     */
    private String aacPlayUrl;
    private String aacPlayUrl32;
    private String aacPlayUrl64;
    private String aacPlayUrl128;
    private String mp3PlayUrl32;
    /**
     * duration and originalDuration are kept apart; this class never derives one from the other
     * and fixes no unit.
     */
    private int duration;
    private int originalDuration;
    private long categoryId;
    private long updateTime;
    private String clockId;
    /**
     * Set independently of audioPic and albumPic; any of them may be present without the others.
     */
    private String icon;

    public long getAudioId() {
        return audioId;
    }

    public void setAudioId(long audioId) {
        this.audioId = audioId;
    }

    public String getAudioName() {
        return audioName;
    }

    public void setAudioName(String audioName) {
        this.audioName = audioName;
    }

    public String getAudioPic() {
        return audioPic;
    }

    public void setAudioPic(String audioPic) {
        this.audioPic = audioPic;
    }

    public String getAudioDes() {
        return audioDes;
    }

    public void setAudioDes(String audioDes) {
        this.audioDes = audioDes;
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

    public int getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public String getAacPlayUrl() {
        return aacPlayUrl;
    }

    public void setAacPlayUrl(String aacPlayUrl) {
        this.aacPlayUrl = aacPlayUrl;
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

    public String getMp3PlayUrl32() {
        return mp3PlayUrl32;
    }

    public void setMp3PlayUrl32(String mp3PlayUrl32) {
        this.mp3PlayUrl32 = mp3PlayUrl32;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getOriginalDuration() {
        return originalDuration;
    }

    public void setOriginalDuration(int originalDuration) {
        this.originalDuration = originalDuration;
    }

    public long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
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
}
