/*
 * Runs audio playback as an Android bound service. onCreate builds one PlayerBinder, onBind
 * returns it to every client, and onDestroy releases its MediaPlayer and gives up audio focus.
 * Clients drive the binder and register IPlayerStateListener and OnDownloadProgressListener
 * objects. The binder turns those calls and the MediaPlayer callbacks into an mState value and
 * notifications to the listeners. While the state is playing, a main-looper Handler posts a
 * progress tick every second. start must come first: until an item is prepared, play, pause and
 * seek do nothing.
 */
package com.pelvolio.sdk.core.mediaplayer;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 播放服务: plays one PlayItem at a time with android.media.MediaPlayer and reports its states to
 * every registered listener. Bound locally: onBind hands out a {@link PlayerBinder}.
 */
public class PlayerService extends Service {

    //=================播放器状态, read through PlayerBinder.isState=================
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PLAYING = 2;
    public static final int STATE_END = 3;
    public static final int STATE_PAUSED = 4;
    /**
     * Set by onError, including when setDataSource or prepareAsync throws inside start. play,
     * pause and seek ignore it, so only start, stop or release leave it.
     */
    public static final int STATE_FAILED = 5;

    /**
     * Interval of the progress callbacks while playing, in ms.
     */
    private static final int PROGRESS_INTERVAL = 1000;

    /**
     * Created in onCreate so it exists before the first onBind. Every client gets this same object
     * and so shares one player and one set of listeners.
     */
    private PlayerBinder mPlayerBinder;

    @Override
    public void onCreate() {
        super.onCreate();
        mPlayerBinder = new PlayerBinder(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mPlayerBinder;
    }

    @Override
    public void onDestroy() {
        // Frees the MediaPlayer and cancels ticks before focus is handed back. Listeners get no
        // onIdle on this path.
        try {
            mPlayerBinder.release();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // Abandons focus with the same listener object that startPlayer requested it with, which
        // is how AudioManager matches the two. The nested class's private fields are reachable
        // from here.
        mPlayerBinder.mAudioManager.abandonAudioFocus(mPlayerBinder.mFocusChangeListener);
        super.onDestroy();
    }

    /**
     * Local binder: the player itself. Its callbacks run on the main looper.
     */
    public static class PlayerBinder extends Binder implements MediaPlayer.OnPreparedListener,
            MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
            MediaPlayer.OnInfoListener, MediaPlayer.OnSeekCompleteListener,
            MediaPlayer.OnBufferingUpdateListener {

        /**
         * Copy-on-write lists: each notify loop walks a snapshot, so a listener may add or remove
         * listeners from inside a callback without a ConcurrentModificationException. addIfAbsent
         * keeps at most one entry per listener.
         */
        private final CopyOnWriteArrayList<IPlayerStateListener> mPlayerStateListeners =
                new CopyOnWriteArrayList<>();
        private final CopyOnWriteArrayList<OnDownloadProgressListener> mDownloadProgressListeners =
                new CopyOnWriteArrayList<>();
        /**
         * Ticks are posted to the main looper, so onProgress runs on the main thread whichever
         * thread called start.
         */
        private final Handler mHandler = new Handler(Looper.getMainLooper());
        /**
         * Taken once from the service context; startPlayer requests focus with it and onDestroy
         * abandons focus with it.
         */
        private final AudioManager mAudioManager;
        /**
         * Focus changes go to whoever listens on AudioStatusManager.
         */
        private final AudioManager.OnAudioFocusChangeListener mFocusChangeListener =
                focusChange -> AudioStatusManager.getInstance().notifyAudioFocusChange(focusChange);
        /**
         * Created on start, dropped on release.
         */
        private MediaPlayer mMediaPlayer;
        private PlayItem mPlayItem;
        private int mState = STATE_IDLE;

        private final Runnable mProgressRunnable = new Runnable() {
            @Override
            public void run() {
                // Every path that leaves PLAYING also removes this runnable. The check
                // additionally makes a tick that is already running return without reporting.
                if (mState != STATE_PLAYING) {
                    return;
                }
                // Progress comes from the MediaPlayer on each tick, in ms, and not from
                // PlayItem.position.
                long progress = mMediaPlayer.getCurrentPosition();
                long total = mMediaPlayer.getDuration();
                for (IPlayerStateListener listener : mPlayerStateListeners) {
                    listener.onProgress(mPlayItem, progress, total);
                }
                // Reschedules itself, so a 3.5 s stretch of play reports at about 1 s, 2 s and 3
                // s.
                mHandler.postDelayed(this, PROGRESS_INTERVAL);
            }
        };

        /**
         * Package-private, so only code in this package, such as onCreate, builds a binder.
         */
        PlayerBinder(Context context) {
            mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }

        /**
         * Plays the item's play URL from its position (ms). A URL the player refuses ends in
         * onPlayerFailed.
         */
        public void start(PlayItem playItem) throws RemoteException {
            // A null item is ignored: the state does not change and no listener hears anything.
            if (playItem == null) {
                return;
            }
            // The MediaPlayer is built once and reused for every item, with all six callbacks
            // pointing back at this binder.
            if (mMediaPlayer == null) {
                mMediaPlayer = new MediaPlayer();
                mMediaPlayer.setOnPreparedListener(this);
                mMediaPlayer.setOnCompletionListener(this);
                mMediaPlayer.setOnErrorListener(this);
                mMediaPlayer.setOnInfoListener(this);
                mMediaPlayer.setOnSeekCompleteListener(this);
                mMediaPlayer.setOnBufferingUpdateListener(this);
            }
            // Cancels the previous item's ticks. reset() then returns the MediaPlayer to its idle
            // state, which setDataSource needs, whatever it was doing before.
            mHandler.removeCallbacks(mProgressRunnable);
            mMediaPlayer.reset();
            // The item and PREPARING are set before onPlayerPreparing fires, so a listener that
            // calls isState sees the new state.
            mPlayItem = playItem;
            mState = STATE_PREPARING;
            for (IPlayerStateListener listener : mPlayerStateListeners) {
                listener.onPlayerPreparing(playItem);
            }
            try {
                mMediaPlayer.setDataSource(playItem.getPlayUrl());
                // Returns at once. onPrepared or onError follows later as a callback.
                mMediaPlayer.prepareAsync();
            } catch (Exception e) {
                // A throw from setDataSource or prepareAsync takes the error path, so listeners
                // get onPlayerFailed(item, MEDIA_ERROR_UNKNOWN, MEDIA_ERROR_IO) and the state
                // becomes FAILED.
                onError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
            }
        }

        /**
         * Resumes a paused item, or plays an ended one again from its start.
         */
        public void play() throws RemoteException {
            // In IDLE, PREPARING, PLAYING or FAILED this does nothing; a freshly started item
            // begins playing by itself in onPrepared.
            if (mState == STATE_PAUSED || mState == STATE_END) {
                startPlayer();
            }
        }

        public void pause() throws RemoteException {
            if (mState != STATE_PLAYING) {
                return;
            }
            // The MediaPlayer keeps its position, so a later play() resumes from that point. The
            // ticks stop together with the pause.
            mMediaPlayer.pause();
            mHandler.removeCallbacks(mProgressRunnable);
            mState = STATE_PAUSED;
            for (IPlayerStateListener listener : mPlayerStateListeners) {
                listener.onPlayerPaused(mPlayItem);
            }
        }

        /**
         * Stops and forgets the data source: the player is idle until the next start.
         */
        public void stop() {
            // Also works before any start: the null check skips reset, but listeners still get
            // onIdle, with a null item if nothing was ever started.
            mHandler.removeCallbacks(mProgressRunnable);
            if (mMediaPlayer != null) {
                mMediaPlayer.reset();
            }
            mState = STATE_IDLE;
            for (IPlayerStateListener listener : mPlayerStateListeners) {
                listener.onIdle(mPlayItem);
            }
        }

        public void reset() throws RemoteException {
            // Identical to stop, including the onIdle callback.
            stop();
        }

        /**
         * Unlike stop, this tells no listener and drops the MediaPlayer. Registered listeners
         * stay, and the next start builds a new MediaPlayer.
         */
        public void release() throws RemoteException {
            mHandler.removeCallbacks(mProgressRunnable);
            if (mMediaPlayer != null) {
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
            mState = STATE_IDLE;
        }

        /**
         * Moves to msec while playing, paused or ended; ignored otherwise.
         */
        public void seek(int msec) throws RemoteException {
            // In IDLE, PREPARING or FAILED the call is dropped; for example, seek(5000) while
            // preparing does nothing. To begin partway through an item, set PlayItem.position
            // before start.
            if (mState != STATE_PLAYING && mState != STATE_PAUSED && mState != STATE_END) {
                return;
            }
            seekTo(msec);
        }

        public boolean isPlaying() {
            // Answers from mState alone: true from startPlayer until a pause, stop, release,
            // completion or error.
            return mState == STATE_PLAYING;
        }

        /**
         * @param state one of the STATE_ codes of PlayerService
         */
        public boolean isState(int state) throws RemoteException {
            return mState == state;
        }

        public void setVolume(float leftVolume, float rightVolume) {
            // With no MediaPlayer (before the first start or after release) the volume is dropped
            // rather than kept for later.
            if (mMediaPlayer != null) {
                mMediaPlayer.setVolume(leftVolume, rightVolume);
            }
        }

        public void addPlayerStateListener(IPlayerStateListener listener) throws RemoteException {
            if (listener != null) {
                // A null listener is skipped, and adding the same listener twice keeps one entry,
                // so it is notified once.
                mPlayerStateListeners.addIfAbsent(listener);
            }
        }

        public void removePlayerStateListener(IPlayerStateListener listener)
                throws RemoteException {
            // Removing a listener that was never added changes nothing.
            mPlayerStateListeners.remove(listener);
        }

        public void addDownloadProgressListener(OnDownloadProgressListener listener) {
            if (listener != null) {
                mDownloadProgressListeners.addIfAbsent(listener);
            }
        }

        public void removeDownloadProgressListener(OnDownloadProgressListener listener) {
            mDownloadProgressListeners.remove(listener);
        }

        /**
         * Listeners hear onSeekStart before the seek is issued. onSeekComplete comes later from
         * the MediaPlayer callback.
         */
        private void seekTo(int msec) {
            for (IPlayerStateListener listener : mPlayerStateListeners) {
                listener.onSeekStart(mPlayItem);
            }
            mMediaPlayer.seekTo(msec);
        }

        /**
         * Takes audio focus, then plays and starts the progress ticks.
         */
        private void startPlayer() {
            // Focus is requested on every start or resume, always with the one listener object.
            mAudioManager.requestAudioFocus(mFocusChangeListener, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN);
            mMediaPlayer.start();
            mState = STATE_PLAYING;
            for (IPlayerStateListener listener : mPlayerStateListeners) {
                listener.onPlayerPlaying(mPlayItem);
            }
            // Removing first keeps a single tick chain even if startPlayer runs twice. The first
            // tick comes after 1000 ms, not at once.
            mHandler.removeCallbacks(mProgressRunnable);
            mHandler.postDelayed(mProgressRunnable, PROGRESS_INTERVAL);
        }

        @Override
        public void onPrepared(MediaPlayer mp) {
            // With position 30000, listeners get onSeekStart, the seek is issued, then playback
            // starts and onPlayerPlaying fires. With position 0, playback starts from the
            // beginning and there are no seek callbacks.
            if (mPlayItem.getPosition() > 0) {
                seekTo(mPlayItem.getPosition());
            }
            startPlayer();
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            // The MediaPlayer keeps its data source, so play() replays the item and seek still
            // works from END.
            mHandler.removeCallbacks(mProgressRunnable);
            mState = STATE_END;
            for (IPlayerStateListener listener : mPlayerStateListeners) {
                listener.onPlayerEnd(mPlayItem);
            }
        }

        /**
         * Handled here, so no completion follows an error.
         */
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            // The MediaPlayer is left as it is. Because play ignores FAILED, the item plays again
            // only after a new start.
            mHandler.removeCallbacks(mProgressRunnable);
            mState = STATE_FAILED;
            for (IPlayerStateListener listener : mPlayerStateListeners) {
                listener.onPlayerFailed(mPlayItem, what, extra);
            }
            return true;
        }

        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            // Only buffering start and end are passed on; returning false reports every info event
            // as not handled.
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                for (IPlayerStateListener listener : mPlayerStateListeners) {
                    listener.onBufferingStart(mPlayItem);
                }
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                for (IPlayerStateListener listener : mPlayerStateListeners) {
                    listener.onBufferingEnd(mPlayItem);
                }
            }
            return false;
        }

        @Override
        public void onSeekComplete(MediaPlayer mp) {
            for (IPlayerStateListener listener : mPlayerStateListeners) {
                listener.onSeekComplete(mPlayItem);
            }
        }

        /**
         * MediaPlayer tells only the buffered percentage: it goes on as (percent, 100).
         */
        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            for (OnDownloadProgressListener listener : mDownloadProgressListeners) {
                listener.onDownloadProgress(percent, 100);
            }
        }
    }
}
