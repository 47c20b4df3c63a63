package com.pelvolio.sdk.core.mediaplayer;

/**
 * AudioFocus状态变更接口
 */

public interface OnAudioFocusChangeInter {
    /**
     * 焦点变化时回调
     */
    void onAudioFocusChange(int focusType);
}
