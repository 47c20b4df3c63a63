/*
 * Drives playback of broadcast radio items through a player-service binder, as one lazily created
 * instance. Items come from BroadcastRadioListManager. start(PlayItem) enables this player, which
 * disables the general PlayerManager, then resets and starts the binder and notifies playing-item
 * listeners. It also starts or stops the list manager's countdown and the live-listen statistics
 * report, depending on whether the item is a live URL. Listeners registered before
 * initPlayerBinder are queued and later handed over by addAllPlayerListener. An internal state
 * listener, attached while enabled, tracks progress, reports buffering and moves to the next item
 * at end of playback; get-content callbacks learn whether navigation found content.
 */
package com.pelvolio.sdk.core.mediaplayer;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;

import com.pelvolio.sdk.core.util.NetworkUtil;
import com.pelvolio.opensdk.log.Logging;
import com.pelvolio.sdk.core.mediaplayer.util.ReportUtil;
import com.pelvolio.sdk.core.statistics.StatisticReportManager;
import com.pelvolio.sdk.vehicle.GeneralCallback;
import com.pelvolio.sdk.vehicle.KlSdkVehicle;

import java.util.ArrayList;
import java.util.List;

public class BroadcastRadioPlayerManager implements IPlayerOptions<PlayItem> {

    private static final String                 TAG                      = "BroadcastRadioPlayerMan";
    private        PlayerService.PlayerBinder mPlayerBinder;
    private String mBroadcastRadioId;
    private String mTempBroadcastRadioId;

    /**
     * Holds state listeners registered while the binder is still null; contains() keeps equal
     * listeners out, and addAllPlayerListener passes them to the binder and empties the list.
     */
    private List<IPlayerStateListener>    mUnAddedPlayerStateListeners      = new ArrayList<>();
    private List<OnDownloadProgressListener> mUnAddedOnDownloadProgressListener = new
                    ArrayList<>();
    /**
     * Created on the first addGetContentListener, so until then removal and notifyGetContent do
     * nothing.
     */
    private ArrayList<GeneralCallback<Boolean>> mGetContentGeneralCallbacks;
    /**
     * Set when a seek starts and passed to both buffering reports, so buffering caused by a seek
     * is marked as such; cleared at buffering end and by every control call that resets the
     * counters.
     */
    private boolean                             isSeekEvent;
    private final int      SEC_DIVISOR             = 1000;
    /**
     * Holds the SystemClock.elapsedRealtime() value taken at buffering start, which
     * reportBufferingEnd receives; zero means no buffering has been timed.
     */
    private       long     mPrePositionGottedTime  = 0;
    private       boolean  isFirstPlay             = true;
    /**
     * The last item handed to start(PlayItem); start() falls back to it, and it tells the next
     * start whether a live report must be stopped.
     */
    private PlayItem prePlayItem;
    /**
     * True from enablePlayer until disableBroadcastPlayer; isPlaying, isPaused and isReset return
     * false while it is off, and the state listener ignores events.
     */
    private boolean isBroadcastPlayerEnable;

    /**
     * Private so the holder class below creates the single instance.
     */
    private BroadcastRadioPlayerManager() {
    }

    public void addGetContentListener(GeneralCallback<Boolean> callback) {
        if (mGetContentGeneralCallbacks == null) {
            mGetContentGeneralCallbacks = new ArrayList<>();
        }
        if (mGetContentGeneralCallbacks.contains(callback)) {
            return;
        }
        mGetContentGeneralCallbacks.add(callback);
    }

    public void removeGetContentListener(GeneralCallback<Boolean> callback) {
        if (mGetContentGeneralCallbacks == null) {
            return;
        }
        if (mGetContentGeneralCallbacks.contains(callback)) {
            mGetContentGeneralCallbacks.remove(callback);
        }
    }

    private void notifyGetContent(boolean hasData) {
        if (mGetContentGeneralCallbacks == null) {
            return;
        }
        // Walks a copy, so a callback that adds or removes get-content listeners during onResult
        // does not change the list being iterated.
        ArrayList<GeneralCallback<Boolean>> callbacks =
                        (ArrayList<GeneralCallback<Boolean>>) mGetContentGeneralCallbacks.clone();
        int size = callbacks.size();
        for (int i = 0; i < size; i++) {
            GeneralCallback<Boolean> callback = callbacks.get(i);
            if (callback != null) {
                callback.onResult(hasData);
            }
        }
    }

    private boolean checkBinderIsNull() {
        if (mPlayerBinder == null) {
            return true;
        }
        return false;
    }

    public String getTempBroadcastRadioId() {
        return mTempBroadcastRadioId;
    }

    public void setTempBroadcastRadioId(String tempBroadcastRadioId) {
        this.mTempBroadcastRadioId = tempBroadcastRadioId;
    }

    public void play(PlayItem audioInfo) {
        // Moves the list's current index first, so getCurPlayItem and getCurPosition, which start
        // and the live report read, refer to this item.
        BroadcastRadioListManager.getInstance().setCurPlayItemIndex(audioInfo);
        start(audioInfo);
    }

    /**
     * An id not found in the play list is ignored.
     */
    public void playAudioFromPlayList(long audioId) {
        PlayItem playItem =
                        BroadcastRadioListManager.getInstance().getPlayItemByAudioId(audioId);
        if (playItem != null) {
            play(playItem);
        }
    }

    /**
     * Does nothing without a binder or an item. enablePlayer runs before the binder starts, so the
     * state listener is attached and the other player is disabled before any event arrives.
     */
    private void start(PlayItem audioInfo) {
        if(checkBinderIsNull() || audioInfo == null){
            return;
        }
        isSeekEvent = false;
        mPrePositionGottedTime = 0;
        mCurrentPosition = 0;
        enablePlayer();
        String radioId = String.valueOf(audioInfo.getAlbumId());

        // Playback of the item begins from position 0, and reset() clears the binder before start.
        audioInfo.setPosition(0);
        reset();
        try {
            mPlayerBinder.start(audioInfo);
            // Listeners are told only when the binder start did not throw.
            notifyOnPlayingItemChangedListeners(audioInfo);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        if (!TextUtils.equals(mBroadcastRadioId, radioId)) {
            mBroadcastRadioId = radioId;
        }
        // For a live item the countdown is started and the live program is set up at the list's
        // current index; for any other item the countdown is stopped.
        if (audioInfo.isLivingUrl()) {
            BroadcastRadioListManager manager = BroadcastRadioListManager.getInstance();
            manager.startCountDown();
            manager.initLivingProgram(manager.getCurPosition(), null);
        } else {
            BroadcastRadioListManager.getInstance().stopCountDown();
        }
        // The report for a previous live item is stopped before a new one is sent. Both steps are
        // posted to the main handler in this order, so the stop runs first.
        if(prePlayItem != null && prePlayItem.isLivingUrl()){
            stopReportLivingPlay();
        }
        if(audioInfo.isLivingUrl()){
            reportLivingPlay();
        } else {
            stopReportLivingPlay();
        }
        prePlayItem = audioInfo;

    }

    /**
     * Restarts the list's current item, or the last started item when the list returns none.
     */
    public void start() {
        PlayItem audioInfo = BroadcastRadioListManager.getInstance().getCurPlayItem();
        if (audioInfo == null) {
            audioInfo = prePlayItem;
        }
        start(audioInfo);
    }

    public PlayItem getPrePlayItem(){
        return prePlayItem;
    }

    /**
     * The callback gets true when a single item was started or a non-empty list arrived, and false
     * otherwise. Get-content listeners are told true in every branch, including failures.
     */
    public void playBroadcast(long radioId, final GeneralCallback<Boolean> callback) {
        BroadcastRadioListManager.getInstance().playBroadcastRadio(radioId, new OnPlayItemInfoListener() {
            @Override
            public void onPlayItemReady(PlayItem playItem) {
                if(playItem == null) {
                    notifyGetContent(true);
                    if(callback != null)
                        callback.onResult(false);
                    return;
                }
                start(playItem);
                notifyGetContent(true);
                if(callback != null)
                    callback.onResult(true);
            }

            @Override
            public void onPlayItemUnavailable() {
                notifyGetContent(true);
                if(callback != null)
                    callback.onResult(false);
            }

            @Override
            public void onPlayItemReady(List<PlayItem> newPlayItems) {
                notifyGetContent(true);
                if(callback != null)
                    callback.onResult(newPlayItems != null && newPlayItems.size() > 0);
            }
        });
    }

    @Override
    public void play() {
        isSeekEvent = false;
        mPrePositionGottedTime = 0;
        mCurrentPosition = 0;
        if (checkBinderIsNull()) {
            return;
        }
        try {
            mPlayerBinder.play();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void pause() {
        isSeekEvent = false;
        mPrePositionGottedTime = 0;
        mCurrentPosition = 0;

        stopReportLivingPlay();
        if (checkBinderIsNull()) {
            return;
        }
        try {
            if (isPlaying()) {
                mPlayerBinder.pause();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void stop() {
        isSeekEvent = false;
        mPrePositionGottedTime = 0;
        mCurrentPosition = 0;
        if (checkBinderIsNull()) {
            return;
        }
    }

    @Override
    public void reset() {
        isSeekEvent = false;
        mPrePositionGottedTime = 0;
        mCurrentPosition = 0;
        if (checkBinderIsNull()) {
            return;
        }
        try {
            mPlayerBinder.reset();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void release() {
        isSeekEvent = false;
        mPrePositionGottedTime = 0;
        mCurrentPosition = 0;
    }

    @Override
    public void switchPlayerStatus() {
        if (checkBinderIsNull()) {
            return;
        }
        if (isPlaying()) {
            pause();
        } else if (canReStartPlayer()) {
            start();
        } else {
            play();
        }
    }

    /**
     * True when the binder is not in STATE_PAUSED, or when the current item is live, so live items
     * always restart rather than resume. With no binder or on RemoteException, the state part
     * stays false.
     */
    public boolean canReStartPlayer() {
        boolean isStop = false;
        try {
            if (mPlayerBinder != null) {
                isStop = !mPlayerBinder.isState(PlayerService.STATE_PAUSED);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }


        PlayItem curPlayItem = BroadcastRadioListManager.getInstance().getCurPlayItem();
        if (curPlayItem != null) {
            isStop |= curPlayItem.isLivingUrl();
        }

        return isStop;
    }

    @Override
    public boolean isPlaying() {
        if (checkBinderIsNull()) {
            return false;
        }
        boolean isPlaying = false;
        if (mPlayerBinder != null) {
            // Counts as playing only while this player is enabled.
            isPlaying = mPlayerBinder.isPlaying() && isBroadcastPlayerEnable;
        }
        return isPlaying;

    }

    public boolean isPaused() {
        // Also false while disabled, even if the binder itself is paused.
        if (checkBinderIsNull() || !isBroadcastPlayerEnable) {
            return false;
        }
        try {
            if (mPlayerBinder.isState(PlayerService.STATE_PAUSED)) {
                return true;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

     /**
      * Same guards as isPaused, checking STATE_IDLE instead.
      */
     boolean isReset() {
        if (checkBinderIsNull() || !isBroadcastPlayerEnable) {
            return false;
        }
        try {
            if (mPlayerBinder.isState(PlayerService.STATE_IDLE)) {
                return true;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void seek(int time) {
        if (checkBinderIsNull()) {
            return;
        }
        // Without a network connection the seek is dropped silently.
        if (!NetworkUtil.isNetworkAvailable(KlSdkVehicle.getInstance().getContext())) {
            return;
        }
        try {
            mPlayerBinder.seek(time);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void playPre() {
        BroadcastRadioListManager.getInstance().getPrePlayItem(new OnPlayItemInfoListener() {
            @Override
            public void onPlayItemReady(PlayItem playItem) {
                if(playItem == null){
                    notifyGetContent(false);
                    return;
                } else {
                    start(playItem);
                    notifyGetContent(true);
                }
            }

            @Override
            public void onPlayItemUnavailable() {
                notifyGetContent(false);
            }

            @Override
            public void onPlayItemReady(List<PlayItem> newPlayItems) {
                notifyGetContent(true);
            }
        });

    }

    @Override
    public void playNext() {
        Logging.i(TAG, "playnext");
        BroadcastRadioListManager.getInstance().getNextPlayItem(new OnPlayItemInfoListener() {
            @Override
            public void onPlayItemReady(PlayItem playItem) {
                Logging.i(TAG, "onPlayItemReady");
                if(playItem == null){
                    notifyGetContent(false);
                    return;
                }else {
                    start(playItem);
                    notifyGetContent(true);
                }
            }

            @Override
            public void onPlayItemUnavailable() {
                Logging.i(TAG, "onPlayItemUnavailable");
                notifyGetContent(false);
            }

            @Override
            public void onPlayItemReady(List<PlayItem> newPlayItems) {
                Logging.i(TAG, "onPlayItemReady");
                notifyGetContent(true);
            }
        });
    }

    @Override
    public void destroy() {
        BroadcastRadioListManager.getInstance().clearPlayList();
        removeSelfPlayerStateListener();
        if (mGetContentGeneralCallbacks != null && mGetContentGeneralCallbacks.size() > 0) {
            mGetContentGeneralCallbacks.clear();
        }
        stopReportLivingPlay();
    }

    @Override
    public void disableOtherPlayer() {
        PlayerManager playerManager = PlayerManager.getInstance();
        if (playerManager.isPlayerEnable()) {
            playerManager.disablePlayer();
        }

    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        if (checkBinderIsNull()) {
            return;
        }
        mPlayerBinder.setVolume(leftVolume, rightVolume);
    }

    @Override
    public boolean hasNext() {
        BroadcastRadioListManager manager = BroadcastRadioListManager.getInstance();
        List<PlayItem> playList = manager.getPlayList();
        if (playList == null) {
            return false;
        }
        // Example: with 3 items at index 1, 3 > 2 gives true; at index 2, 3 > 3 gives false.
        int curPosition = manager.getCurPosition();
        // a next item exists only if the list reaches past the current index
        return playList.size() > curPosition + 1;
    }

    @Override
    public boolean hasPre() {
        // Index 0 or any negative index means no previous item.
        return BroadcastRadioListManager.getInstance().getCurPosition() > 0;
    }


    /**
     * Holder class: the instance is created when getInstance first loads this class, and class
     * initialisation makes that thread-safe.
     */
    private static class PLAYER_BROADCAST_RADIO_MANAGER_INSTANCE {
        private static BroadcastRadioPlayerManager PLAYER_BROADCAST_RADIO_MANAGER = new BroadcastRadioPlayerManager();
    }

    public static BroadcastRadioPlayerManager getInstance() {
        return PLAYER_BROADCAST_RADIO_MANAGER_INSTANCE.PLAYER_BROADCAST_RADIO_MANAGER;
    }


    /**
     * Queued listeners are not handed over here; addAllPlayerListener does that once a binder is
     * set.
     */
    public void initPlayerBinder(PlayerService.PlayerBinder playerBinder) {
        PLAYER_BROADCAST_RADIO_MANAGER_INSTANCE.PLAYER_BROADCAST_RADIO_MANAGER.mPlayerBinder = playerBinder;
    }

    /**
     * The own state listener is registered first, whether or not the player is enabled, then both
     * queues are flushed. If a registration throws, the catch skips the clear() calls, so the
     * queues keep their entries.
     */
    void addAllPlayerListener() {
        if (checkBinderIsNull()) {
            return;
        }
        IPlayerStateListener playerStateListener;
        OnDownloadProgressListener onDownloadProgressListener;
        try {
            mPlayerBinder.addPlayerStateListener(mPlayerStateListener);
            int size = mUnAddedPlayerStateListeners.size();
            for (int i = 0; i < size; i++) {
                playerStateListener = mUnAddedPlayerStateListeners.get(i);
                if (playerStateListener != null) {
                    mPlayerBinder.addPlayerStateListener(playerStateListener);
                }
            }
            mUnAddedPlayerStateListeners.clear();

            size = mUnAddedOnDownloadProgressListener.size();
            for (int i = 0; i < size; i++) {
                onDownloadProgressListener = mUnAddedOnDownloadProgressListener.get(i);
                if (onDownloadProgressListener != null) {
                    mPlayerBinder.addDownloadProgressListener(onDownloadProgressListener);
                }
            }
            mUnAddedOnDownloadProgressListener.clear();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

    }


    /**
     * Without a binder the listener is queued once and handed over later by addAllPlayerListener.
     */
    public void addPlayerStateListener(IPlayerStateListener playerStateListener) {
        if (checkBinderIsNull()) {
            if (!mUnAddedPlayerStateListeners.contains(playerStateListener)) {
                mUnAddedPlayerStateListeners.add(playerStateListener);
            }
            return;
        }
        try {
            mPlayerBinder.addPlayerStateListener(playerStateListener);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops the live report for any listener removed, before checking the binder. A listener still
     * in the queue stays there.
     */
    public void removePlayerStateListener(IPlayerStateListener playerStateListener) {
        stopReportLivingPlay();
        if (checkBinderIsNull()) {
            return;
        }
        try {
            mPlayerBinder.removePlayerStateListener(playerStateListener);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public IPlayerStateListener getPlayerStateListener(){
        return  mPlayerStateListener;
    }

    /**
     * Last reported progress value. Zero means there is no baseline, so the next onProgress only
     * sets one and adds nothing to the played time.
     */
    private int mCurrentPosition;
    /**
     * Running sum of forward progress steps; nothing in this code resets it.
     */
    private long mAudioPlayedTime;
    private IPlayerStateListener mPlayerStateListener = new IPlayerStateListener() {

        @Override
        public void onProgress(PlayItem playItem, long current, long duration) {
            if(isBroadcastPlayerEnable) {

                if(mCurrentPosition != 0) {
                    // Example: progress 1000 then 1500 adds 500. A backward step, such as after a
                    // seek, gives a negative delta and is skipped.
                    int delta = (int) current - mCurrentPosition;

                    if(delta > 0) {
                        mAudioPlayedTime += delta;
                    }
                }

                mCurrentPosition = (int) current;
            }
        }

        @Override
        public void onIdle(PlayItem playItem) {
            if(isBroadcastPlayerEnable) {
                mCurrentPosition = 0;
            }
        }

        @Override
        public void onPlayerPreparing(PlayItem playItem) {
            Logging.i(TAG, "onPlayerPreparing: " + getPlayItemInfo(playItem));
            if(isBroadcastPlayerEnable) {
                mCurrentPosition = 0;
            }
        }

        @Override
        public void onPlayerPlaying(PlayItem playItem) {
        }


        @Override
        public void onPlayerPaused(PlayItem playItem) {
            if(isBroadcastPlayerEnable) {
                mCurrentPosition = 0;
            }
        }

        @Override
        public void onPlayerFailed(PlayItem playItem, int what, int extra) {
            Logging.i(TAG, "onPlayerFailed: what = " + what + ", extra = " + extra);
            if(isBroadcastPlayerEnable) {
                mCurrentPosition = 0;
            }
        }

        @Override
        public void onPlayerEnd(PlayItem playItem) {
            Logging.i(TAG, "onPlayerEnd: " + getPlayItemInfo(playItem));
            // Moves to the next item automatically only while enabled and with a network
            // connection.
            if (isBroadcastPlayerEnable) {
                mCurrentPosition = 0;
                if (!NetworkUtil.isNetworkAvailable(KlSdkVehicle.getInstance().getContext())) {
                    return;
                }
                playNext();
            }
        }

        @Override
        public void onSeekStart(PlayItem playItem) {
            if (isBroadcastPlayerEnable) {
                // Marks the seek, so the buffering reports that follow are flagged as seek-caused.
                isSeekEvent = true;
                mCurrentPosition = 0;
            }
        }

        @Override
        public void onSeekComplete(PlayItem playItem) {

        }

        @Override
        public void onBufferingStart(PlayItem remotePlayItem) {
            if (isBroadcastPlayerEnable) {
               mCurrentPosition = 0;
               // Timestamp for the buffering duration that the end report works out.
               mPrePositionGottedTime = SystemClock.elapsedRealtime();
               ReportUtil.reportBufferingStart(remotePlayItem, isSeekEvent);
            }
        }

        @Override
        public void onBufferingEnd(PlayItem remotePlayItem) {
            if (isBroadcastPlayerEnable) {
               ReportUtil.reportBufferingEnd(remotePlayItem, isSeekEvent, mPrePositionGottedTime);
               // Clearing both values after the end report stops a later buffering period from
               // reusing the seek flag or start time.
               isSeekEvent = false;
               mPrePositionGottedTime = 0;
            }
        }
    };

    public boolean isBroadcastPlayerEnable() {
        return isBroadcastPlayerEnable;
    }

    public void disableBroadcastPlayer() {
        // The end-play report is sent only if the player was enabled. Removing the listener also
        // stops the live report, and the countdown is stopped as well.
        if (isBroadcastPlayerEnable) {
            ReportUtil.reportEndPlay("2", true);
        }
        removePlayerStateListener(mPlayerStateListener);
        isBroadcastPlayerEnable = false;
        BroadcastRadioListManager.getInstance().stopCountDown();
    }

    public void removeSelfPlayerStateListener() {
        removePlayerStateListener(mPlayerStateListener);
    }

    @Override
    public void enablePlayer() {
        // The flag is set before the listener is attached, so its first events are not ignored;
        // the general PlayerManager is then disabled.
        isBroadcastPlayerEnable = true;
        addPlayerStateListener(mPlayerStateListener);
        disableOtherPlayer();
    }

    public interface OnPlayingItemChangedListener {
        void onPlayingItemChanged(PlayItem playItem);
    }

    private ArrayList<OnPlayingItemChangedListener> mOnPlayingItemChangedListeners = new
                    ArrayList<>();

    public void addOnPlayingItemChangedListener(OnPlayingItemChangedListener
                                                                onPlayingItemChangedListener) {
        // Equal listeners are kept out, so each is notified once per item change.
        if (mOnPlayingItemChangedListeners.contains(onPlayingItemChangedListener)) {
            return;
        }
        mOnPlayingItemChangedListeners.add(onPlayingItemChangedListener);
    }

    public void removeOnPlayingItemChangedListener(OnPlayingItemChangedListener
                                                                   onPlayingItemChangedListener) {
        if (mOnPlayingItemChangedListeners.contains(onPlayingItemChangedListener)) {
            mOnPlayingItemChangedListeners.remove(onPlayingItemChangedListener);
        }
    }

    public void notifyOnPlayingItemChangedListeners(PlayItem playItem) {
        OnPlayingItemChangedListener onPlayingItemChangedListener;
        int size = mOnPlayingItemChangedListeners.size();
        for (int i = 0; i < size; i++) {
            onPlayingItemChangedListener = mOnPlayingItemChangedListeners.get(i);
            if (onPlayingItemChangedListener != null) {
                onPlayingItemChangedListener.onPlayingItemChanged(playItem);
            }
        }
    }

    /**
     * Without a binder the listener is queued once and later passed on by addAllPlayerListener.
     */
    public void regDownloadProgressListener(OnDownloadProgressListener onDownloadProgressListener) {
        if (checkBinderIsNull()) {
            if (!mUnAddedOnDownloadProgressListener.contains(onDownloadProgressListener)) {
                mUnAddedOnDownloadProgressListener.add(onDownloadProgressListener);
            }
            return;
        }
        mPlayerBinder.addDownloadProgressListener(onDownloadProgressListener);
    }

    public void unRegDownloadProgressListener(OnDownloadProgressListener onDownloadProgressListener) {
        if (checkBinderIsNull()) {
            return;
        }
        mPlayerBinder.removeDownloadProgressListener(onDownloadProgressListener);
    }

    /**
     * The live-listen report's handler needs the main looper, so the manager is made and driven
     * there, in call order.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Created on the main thread by the first live report, and read or written only inside
     * runnables posted to mMainHandler.
     */
    private StatisticReportManager mStatisticReportManager;

    private void reportLivingPlay(){
        // The current item is read on the caller's thread before posting, so the report gets the
        // item that was current when start ran.
        final PlayItem playItem = BroadcastRadioListManager.getInstance().getCurPlayItem();
        mMainHandler.post(() -> {
            if (mStatisticReportManager == null) {
                mStatisticReportManager = new StatisticReportManager();
            }
            mStatisticReportManager.sendReport(playItem, KlSdkVehicle.getInstance().getContext());
        });
    }

    private void stopReportLivingPlay(){
        mMainHandler.post(() -> {
            if (mStatisticReportManager != null) {
                mStatisticReportManager.stopSendReport();
            }
        });
    }

    public boolean isFirstPlay() {
        return this.isFirstPlay;
    }

    private String getPlayItemInfo(PlayItem playItem) {
        // A null item logs as an empty string.
        return playItem == null ? "" : playItem.toString();
    }
}
