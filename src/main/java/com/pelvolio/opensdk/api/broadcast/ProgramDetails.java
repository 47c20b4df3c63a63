/*
 * One programme on a station's schedule, as BroadcastRequest delivers it in a list. It repeats the
 * station's name and image, so an item can be shown without a separate station lookup. Two URLs
 * exist because status decides which one applies.
 */
package com.pelvolio.opensdk.api.broadcast;

/**
 * 广播节目：status 1 直播中（playUrl），2 可回放（backLiveUrl），3 未开播
 */
public class ProgramDetails {

    private long programId;
    private long broadcastId;
    private String title;
    private String broadcastName;
    private String broadcastImg;
    /**
     * Setters keep status and the two URLs independent, so a reader checks status before choosing
     * playUrl or backLiveUrl.
     */
    private int status;
    private String playUrl;
    private String backLiveUrl;
    /**
     * Numeric bounds of the programme; no unit is fixed by this class.
     */
    private long startTime;
    private long finishTime;
    /**
     * Text forms of the bounds, stored apart from the numeric pair; setting one pair never updates
     * the other.
     */
    private String beginTime;
    private String endTime;
    private String icon;

    public long getProgramId() {
        return programId;
    }

    public void setProgramId(long programId) {
        this.programId = programId;
    }

    public long getBroadcastId() {
        return broadcastId;
    }

    public void setBroadcastId(long broadcastId) {
        this.broadcastId = broadcastId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBroadcastName() {
        return broadcastName;
    }

    public void setBroadcastName(String broadcastName) {
        this.broadcastName = broadcastName;
    }

    public String getBroadcastImg() {
        return broadcastImg;
    }

    public void setBroadcastImg(String broadcastImg) {
        this.broadcastImg = broadcastImg;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public String getBackLiveUrl() {
        return backLiveUrl;
    }

    public void setBackLiveUrl(String backLiveUrl) {
        this.backLiveUrl = backLiveUrl;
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

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
