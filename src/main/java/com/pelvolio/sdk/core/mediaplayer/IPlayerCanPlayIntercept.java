/*
 * Single-method hook answering whether a play request should be intercepted.
 */
package com.pelvolio.sdk.core.mediaplayer;

public interface IPlayerCanPlayIntercept {
    boolean isInterceptPlay();
}
