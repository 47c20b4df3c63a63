/*
 * Snapshot of one listening's audio, taken when it starts. ReportHelper keeps it while the
 * listening is open and reads radioid, audioid and type from it at the end. The ids are strings,
 * but ReportHelper parses radioid and audioid as longs, so both must hold digits.
 */
package com.pelvolio.report.model;

/**
 * 收听上报参数：一次收听开始时的音频信息
 */
public class PlayReportParameter {
    private String albumid;
    private String audioid;
    private String radioid;
    /** "0" for an offline item, otherwise unset. */
    private String type;
    private boolean isThirdParty;
    private long totalLength;

    public String getAlbumid() {
        return albumid;
    }

    public void setAlbumid(String albumid) {
        this.albumid = albumid;
    }

    public String getAudioid() {
        return audioid;
    }

    public void setAudioid(String audioid) {
        this.audioid = audioid;
    }

    public String getRadioid() {
        return radioid;
    }

    public void setRadioid(String radioid) {
        this.radioid = radioid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean getIsThirdParty() {
        return isThirdParty;
    }

    public void setIsThirdParty(boolean isThirdParty) {
        this.isThirdParty = isThirdParty;
    }

    public long getTotalLength() {
        return totalLength;
    }

    public void setTotalLength(long totalLength) {
        this.totalLength = totalLength;
    }
}
