package com.pelvolio.sdk.core.mediaplayer;

class AudioStatusInstance {

    private AudioStatusInstance() {

    }

    /**
     * Built on the first getInstance call; class initialization makes this thread-safe.
     */
    static final AudioStatusManager AUDIO_STATUS_MANAGER = new AudioStatusManager();
}
