/*
 * Adapter for IPlayerStateListener whose callbacks all do nothing, so a subclass overrides only
 * the events it needs. It is the callback type that IPlayControl.setCallback accepts.
 */
package com.pelvolio.sdk.core.mediaplayer;

public abstract class BasePlayStateListener implements IPlayerStateListener {

    @Override
    public void onIdle(PlayItem currentItem) {

    }


    @Override
    public void onPlayerPreparing(PlayItem currentItem) {

    }

    @Override
    public void onPlayerPlaying(PlayItem currentItem) {

    }

    @Override
    public void onPlayerPaused(PlayItem currentItem) {

    }

    @Override
    public void onProgress(PlayItem currentItem, long progress, long total) {

    }

    @Override
    public void onPlayerFailed(PlayItem currentItem, int what, int extra) {

    }

    @Override
    public void onPlayerEnd(PlayItem currentItem) {

    }

    @Override
    public void onSeekStart(PlayItem currentItem) {

    }

    @Override
    public void onSeekComplete(PlayItem currentItem) {

    }

    @Override
    public void onBufferingStart(PlayItem currentItem) {

    }

    @Override
    public void onBufferingEnd(PlayItem currentItem) {

    }

    /**
     * Extra download-progress hook that is not part of IPlayerStateListener and is also empty by
     * default; it receives the current item, the current progress and the total.
     */
    public void OnDownloadProgress(PlayItem currentItem, long curProgress, long total) {

    }
}
