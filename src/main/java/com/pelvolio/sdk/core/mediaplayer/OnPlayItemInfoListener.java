/*
 * Callback a list answers with: one item, a list of items, or onPlayItemUnavailable when it has
 * none.
 */
package com.pelvolio.sdk.core.mediaplayer;

import java.util.List;

/**
 * Hands on the item (or items) a list found, or tells that there is none.
 */
public interface OnPlayItemInfoListener {

    void onPlayItemReady(PlayItem playItem);

    void onPlayItemReady(List<PlayItem> playItems);

    void onPlayItemUnavailable();
}
