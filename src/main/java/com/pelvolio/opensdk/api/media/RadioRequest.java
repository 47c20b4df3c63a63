/*
 * Fetches a PGC station's playlist in batches through AudioDao, keyed by the last clockId seen.
 */
package com.pelvolio.opensdk.api.media;

import com.pelvolio.opensdk.api.media.model.AudioDetails;
import com.pelvolio.opensdk.http.core.DaoCallback;
import com.pelvolio.opensdk.http.core.HttpCallback;
import com.pelvolio.sdk.core.dao.AudioDao;

import java.util.List;

/**
 * PGC 电台请求
 */
public class RadioRequest {

    /**
     * PGC 播放列表（AudioDao.getPGCPlaylist）
     *
     * @param radioId 电台 id
     * @param clockId 上一批最后一个音频的 clockId
     */
    public void getPlaylist(long radioId, String clockId, HttpCallback<List<AudioDetails>> callback) {
        // clockId is passed through untouched; to go on, the caller reads getClockId from the last
        // AudioDetails of the previous batch.
        new AudioDao("RadioRequest").getPGCPlaylist(radioId, clockId, new DaoCallback<>(callback));
    }
}
