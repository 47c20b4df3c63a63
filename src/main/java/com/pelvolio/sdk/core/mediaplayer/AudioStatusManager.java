/*
 * Process-wide holder for a single audio-focus listener. Callers reach the one instance through
 * getInstance, register a listener with setOnAudioFocusChangeListener, and each later
 * notifyAudioFocusChange call passes the focus value to that listener.
 */
package com.pelvolio.sdk.core.mediaplayer;

import android.util.Log;

/**
 * Audio状态监听管理类
 * 负责管理焦点变更监听类
 */
public final class AudioStatusManager {

    private static final String TAG = "AudioStatusManager";

    /**
     * 焦点变化监听
     */
    private OnAudioFocusChangeInter mOnAudioFocusChangeInter;

    private AudioStatusManager() {

    }

    /**
     * 内部类单例模式
     */
    static class AudioStatusInstance {
        private AudioStatusInstance() {
        }

        /**
         * Created when the holder class is first loaded, which happens on the first getInstance
         * call; JVM class initialization ensures it is created once, even across threads.
         */
        private static final AudioStatusManager AUDIO_STATUS_MANAGER = new AudioStatusManager();
    }

    public static AudioStatusManager getInstance() {
        return AudioStatusInstance.AUDIO_STATUS_MANAGER;
    }

    public final void setOnAudioFocusChangeListener(OnAudioFocusChangeInter onAudioFocusChangeInter) {
        // Replaces any earlier listener; passing null makes later notifications do nothing.
        mOnAudioFocusChangeInter = onAudioFocusChangeInter;
    }

    public final void notifyAudioFocusChange(int focusChange) {
        if (mOnAudioFocusChangeInter != null) {
            Log.d(TAG, "notifyAudioFocusChange---------->focusChange = " + focusChange + " -----mOnAudioFocusChangeInter obj = " + mOnAudioFocusChangeInter);
            if (mOnAudioFocusChangeInter != null) {
                mOnAudioFocusChangeInter.onAudioFocusChange(focusChange);
            }
        }
    }
}
