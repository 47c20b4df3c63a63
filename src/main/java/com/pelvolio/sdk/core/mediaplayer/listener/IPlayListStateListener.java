/*
 * Receives a changed PlayItem list, or an int error code when changing fails.
 */
package com.pelvolio.sdk.core.mediaplayer.listener;

import com.pelvolio.sdk.core.mediaplayer.PlayItem;

import java.util.ArrayList;

public interface IPlayListStateListener {

    void onPlayListChange(ArrayList<PlayItem> playItems);

    void onPlayListChangeError(int errorCode);
}
