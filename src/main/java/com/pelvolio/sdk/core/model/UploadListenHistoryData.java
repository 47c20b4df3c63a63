/*
 * One listen-history record as a mutable bean: type, radioId and audioId are strings, while
 * playedTime, duration and timeStamp are longs. No unit or format is fixed here; every value is
 * stored exactly as set.
 */
package com.pelvolio.sdk.core.model;

/**
 * 一条收听历史
 */
public class UploadListenHistoryData {

    /**
     * A String here, unlike the int type codes in VoiceSearchData and AlbumShowDetailData, so the
     * two cannot be compared without converting one of them.
     */
    private String type;
    private String radioId;
    private String audioId;
    private long playedTime;
    private long duration;
    private long timeStamp;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRadioId() {
        return radioId;
    }

    public void setRadioId(String radioId) {
        this.radioId = radioId;
    }

    public String getAudioId() {
        return audioId;
    }

    public void setAudioId(String audioId) {
        this.audioId = audioId;
    }

    public long getPlayedTime() {
        return playedTime;
    }

    public void setPlayedTime(long playedTime) {
        this.playedTime = playedTime;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }
}
