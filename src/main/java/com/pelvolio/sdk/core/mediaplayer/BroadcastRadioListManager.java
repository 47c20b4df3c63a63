/*
 * Holds the programme list for BroadcastRadioPlayerManager on top of BroadcastPlayListControl,
 * which loads the list and tracks the current position. The public methods wrap the control's
 * IPlayListGetListener callbacks into OnPlayItemInfoListener ready or unavailable calls; moves
 * through getNextPlayItem and getPrePlayItem also update the current position. One main-looper
 * Handler drives the countdown: startCountDown schedules mCountDownRunnable for the current item's
 * finish time, and the runnable promotes the next programme to live and asks
 * BroadcastRadioPlayerManager to play it. stopCountDown cancels a pending switch when live play
 * ends.
 */
package com.pelvolio.sdk.core.mediaplayer;

import android.os.Handler;
import android.os.Looper;

import com.pelvolio.sdk.core.mediaplayer.listener.IPlayListGetListener;
import com.pelvolio.sdk.core.mediaplayer.model.BroadcastPlayerBuilder;
import com.pelvolio.sdk.core.mediaplayer.playlist.BroadcastPlayListControl;
import com.pelvolio.sdk.core.mediaplayer.util.PlayerConstants;

import java.util.ArrayList;

/**
 * The programme list of BroadcastRadioPlayerManager: one station's programmes of the day and the
 * current one. While a live programme plays, a countdown moves on to the next programme at its
 * finish time.
 */
public class BroadcastRadioListManager extends BroadcastPlayListControl {

    /**
     * Bound to the main looper, so the countdown runs on the main thread whichever thread starts
     * it.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final Runnable mCountDownRunnable = new Runnable() {
        @Override
        public void run() {
            // The next programme goes on air now: it plays the station's live stream.
            PlayItem living = getCurPlayItem();
            if (living != null && hasNext()) {
                PlayItem next = getPlayList().get(getCurPosition() + 1);
                // The next programme takes the current item's URL rather than its own; status and
                // type are set to match, so it is handled as a live item.
                next.setPlayUrl(living.getPlayUrl());
                next.setIsLivingUrl(true);
                next.setStatus(PlayerConstants.BROADCAST_STATUS_LIVING);
                next.setType(PlayItemType.BROADCAST_LIVING);
            }
            // Called in every case, including when living is null or there is no next programme;
            // what follows then is up to BroadcastRadioPlayerManager.
            BroadcastRadioPlayerManager.getInstance().playNext();
        }
    };

    private BroadcastRadioListManager() {
    }

    /**
     * Holder idiom: the instance is built on the first getInstance call, and class initialisation
     * makes that thread-safe.
     */
    private static class BROADCAST_RADIO_LIST_MANAGER_INSTANCE {
        private static final BroadcastRadioListManager BROADCAST_RADIO_LIST_MANAGER =
                new BroadcastRadioListManager();
    }

    public static BroadcastRadioListManager getInstance() {
        return BROADCAST_RADIO_LIST_MANAGER_INSTANCE.BROADCAST_RADIO_LIST_MANAGER;
    }

    /**
     * Loads the station's programmes and hands on the one that the list makes the current one: the
     * one on air (status 1), else the first. An unknown station or a failed load gives
     * onPlayItemUnavailable.
     */
    public void playBroadcastRadio(long radioId, final OnPlayItemInfoListener listener) {
        // The station id goes in as a string. Unlike moveTo, this never calls setCurPosition; the
        // control's own load picks the current item.
        initPlayList(new BroadcastPlayerBuilder().setId(String.valueOf(radioId)), new IPlayListGetListener() {
            @Override
            public void onDataGet(PlayItem currentPlayItem, ArrayList<PlayItem> playItemList) {
                listener.onPlayItemReady(currentPlayItem);
            }

            @Override
            public void onDataGetError(int errorCode) {
                listener.onPlayItemUnavailable();
            }
        });
    }

    public void getNextPlayItem(OnPlayItemInfoListener listener) {
        // The control finds the item, and moveTo makes it current before the listener sees it, so
        // getCurPosition afterwards points at it.
        getNextPlayItem(moveTo(listener));
    }

    public void getPrePlayItem(OnPlayItemInfoListener listener) {
        getPrePlayItem(moveTo(listener));
    }

    /**
     * Makes the item found the current one and hands it on; none gives onPlayItemUnavailable.
     */
    private IPlayListGetListener moveTo(final OnPlayItemInfoListener listener) {
        return new IPlayListGetListener() {
            @Override
            public void onDataGet(PlayItem currentPlayItem, ArrayList<PlayItem> playItemList) {
                setCurPosition(currentPlayItem);
                listener.onPlayItemReady(currentPlayItem);
            }

            @Override
            public void onDataGetError(int errorCode) {
                listener.onPlayItemUnavailable();
            }
        };
    }

    /**
     * Takes an item, not an index; the control works out its position.
     */
    public void setCurPlayItemIndex(PlayItem playItem) {
        setCurPosition(playItem);
    }

    /**
     * Null when no programme of the list has this id.
     */
    public PlayItem getPlayItemByAudioId(long audioId) {
        // No loaded list gives null, the same as a missing id.
        if (mPlayItemArrayList == null) {
            return null;
        }
        for (PlayItem item : mPlayItemArrayList) {
            // When ids repeat, the first match wins.
            if (item.getAudioId() == audioId) {
                return item;
            }
        }
        return null;
    }

    /**
     * Moves on to the next programme at the current programme's finish time (epoch ms); a
     * finish time already past moves on at once.
     */
    public void startCountDown() {
        // Cancels any earlier countdown, so only one switch is pending at a time.
        stopCountDown();
        PlayItem item = getCurPlayItem();
        if (item != null) {
            // Example: a finish time of 10:30:00.000 with now at 10:28:00.000 gives a delay of
            // 120000 ms.
            mHandler.postDelayed(mCountDownRunnable, item.getFinishTime() - System.currentTimeMillis());
        }
    }

    public void stopCountDown() {
        mHandler.removeCallbacks(mCountDownRunnable);
    }

    /**
     * Makes the programme at position the living (current) one and hands it on to the listener,
     * if there is one.
     */
    public void initLivingProgram(int position, OnPlayItemInfoListener listener) {
        // The position is set even when there is no listener; a null current item reaches the
        // listener as onPlayItemUnavailable.
        setCurPosition(position);
        if (listener == null) {
            return;
        }
        PlayItem item = getCurPlayItem();
        if (item == null) {
            listener.onPlayItemUnavailable();
        } else {
            listener.onPlayItemReady(item);
        }
    }
}
