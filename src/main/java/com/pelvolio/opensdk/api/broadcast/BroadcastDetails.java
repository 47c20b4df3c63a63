/*
 * Plain bean for one broadcast station: its id, display name, image and stream URL. Setters store
 * values unchecked, so unset strings stay null and the id stays 0.
 */
package com.pelvolio.opensdk.api.broadcast;

/**
 * 广播电台
 */
public class BroadcastDetails {

    private long broadcastId;
    private String name;
    private String img;
    private String playUrl;

    public long getBroadcastId() {
        return broadcastId;
    }

    public void setBroadcastId(long broadcastId) {
        this.broadcastId = broadcastId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }
}
