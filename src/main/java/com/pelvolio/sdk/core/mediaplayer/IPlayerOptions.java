/*
 * Declares the controls a player over items of type T offers: transport (play, pause, stop, seek,
 * volume), stepping through a list (playPre, playNext, hasPre, hasNext), teardown (reset, release,
 * destroy) and which player owns the binder's events.
 */
package com.pelvolio.sdk.core.mediaplayer;

/**
 * Controls of a player that plays items of type T.
 */
public interface IPlayerOptions<T> {

    void play();

    void pause();

    void stop();

    void reset();

    void release();

    /**
     * Pauses while playing, plays otherwise.
     */
    void switchPlayerStatus();

    boolean isPlaying();

    void seek(int time);

    void playPre();

    void playNext();

    /**
     * Releases the player's list and listeners.
     */
    void destroy();

    /**
     * Lets the other players give up the binder's events.
     */
    void disableOtherPlayer();

    void setVolume(float leftVolume, float rightVolume);

    boolean hasNext();

    boolean hasPre();

    /**
     * Makes this player the one that owns the binder's events.
     */
    void enablePlayer();
}
