/*
 * Single audio detail lookup, delegated to AudioDao.getAudioInfo.
 */
package com.pelvolio.opensdk.api.media;

import com.pelvolio.opensdk.api.media.model.AudioDetails;
import com.pelvolio.opensdk.http.core.DaoCallback;
import com.pelvolio.opensdk.http.core.HttpCallback;
import com.pelvolio.sdk.core.dao.AudioDao;

/**
 * 音频请求
 */
public class AudioRequest {

    /**
     * 单个音频的详情（AudioDao.getAudioInfo）
     */
    public void getAudioDetails(long audioId, HttpCallback<AudioDetails> callback) {
        // Each call makes its own AudioDao; failures reach the caller as ApiException carrying the
        // DAO's code.
        new AudioDao("AudioRequest").getAudioInfo(audioId, new DaoCallback<>(callback));
    }
}
