/*
 * A live programme's details as LiveRequest.getLiveInfo delivers them: id and name, the stream
 * address and picture, a status code, and start and finish both as numbers and as text. It is a
 * plain bean: every setter stores its value unchecked, unset strings stay null and numbers 0, and
 * the numeric and text times are separate fields that the class never reconciles.
 */
package com.pelvolio.opensdk.api.live.model;

/**
 * 直播节目
 */
public class LiveInfoDetail {

    private long programId;
    private String programName;
    private String liveUrl;
    private String livePic;
    /**
     * The codes are not defined in this class; ProgramDetails documents 1, 2 and 3 for programmes.
     */
    private int status;
    private long startTime;
    private long finishTime;
    private String beginTime;
    private String endTime;

    public long getProgramId() {
        return programId;
    }

    public void setProgramId(long programId) {
        this.programId = programId;
    }

    public String getProgramName() {
        return programName;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }

    public String getLiveUrl() {
        return liveUrl;
    }

    public void setLiveUrl(String liveUrl) {
        this.liveUrl = liveUrl;
    }

    public String getLivePic() {
        return livePic;
    }

    public void setLivePic(String livePic) {
        this.livePic = livePic;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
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
}
