/*
 * A process-wide singleton that fronts playback. init binds PlayerService and stores the listener,
 * and start builds an AlbumPlayControl delegate from the service binder; play, pause, seek and the
 * other commands are forwarded to that delegate. Once the service connects, the binder's
 * player-state and download callbacks come back through this class. It records the last play
 * state, tracks seek and buffering for ReportUtil, and relays each event to the registered
 * BasePlayStateListener. Until the first start there is no delegate, so every command before then
 * returns without effect.
 */
package com.pelvolio.sdk.core.mediaplayer;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;

import com.pelvolio.sdk.core.mediaplayer.util.PlayerConstants;
import com.pelvolio.sdk.core.mediaplayer.util.PlayerPreconditions;
import com.pelvolio.sdk.core.mediaplayer.util.ReportUtil;

public class PlayControl implements IPlayControl {

    private PlayControl() {
    }

    /**
     * Holder idiom: PLAYER is created when this class is first loaded, which happens on the first
     * getInstance call, and the class-loading rules give every caller the same instance even when
     * calls run concurrently.
     */
    static class PlayInstance {
        private PlayInstance() {
        }

        private final static PlayControl PLAYER = new PlayControl();
    }

    public static PlayControl getInstance() {
        return PlayInstance.PLAYER;
    }

    private Context mContext;

    /**
     * BIND_AUTO_CREATE starts the service if it is not running. The binder arrives later and
     * asynchronously in onServiceConnected, so mPlayerBinder is still null when this method
     * returns.
     */
    public void init(Context context, BasePlayStateListener listener) {
        this.mContext = context;
        mContext.bindService(new Intent(mContext, PlayerService.class), mPlayerServiceConnection,
                Context.BIND_AUTO_CREATE);
        this.mIPlayControlListener = listener;
    }

    private IPlayControl mIPlayControl;
    private PlayerService.PlayerBinder mPlayerBinder;
    /**
     * Type of the current delegate; it starts at 0, and start compares against it to decide
     * whether to rebuild.
     */
    private int mType;
    private BasePlayStateListener mIPlayControlListener;
    /**
     * Changed only by the failed, playing, paused and end callbacks; idle, preparing, seek and
     * buffering leave the last value in place, and it is 0 before any callback.
     */
    private int mPlayState;
    private PlayItem mPlayItem;

    private boolean isSeek = false;//判断是否处于seek状态
    /**
     * 记录开始loading时的时间
     */
    private Long mLoseTime = 0L;

    @Override
    public void play() {
        if (PlayerPreconditions.checkNull(mIPlayControl)) {
            return;
        }
        mIPlayControl.play();
    }

    @Override
    public void pause() {
        if (PlayerPreconditions.checkNull(mIPlayControl)) {
            return;
        }
        mIPlayControl.pause();
    }

    @Override
    public void stop() {
        if (PlayerPreconditions.checkNull(mIPlayControl)) {
            return;
        }
        mIPlayControl.stop();
    }

    @Override
    public void reset() {
        if (PlayerPreconditions.checkNull(mIPlayControl)) {
            return;
        }
        mIPlayControl.reset();
    }

    @Override
    public void release() {
        if (PlayerPreconditions.checkNull(mIPlayControl)) {
            return;
        }
        mIPlayControl.release();
    }

    @Override
    public void switchPlayerStatus() {
        if (PlayerPreconditions.checkNull(mIPlayControl)) {
            return;
        }
        // Any state other than playing, including paused, end, failed or the initial 0, leads to
        // play().
        if (getPlayState() == PlayerConstants.TYPE_PLAYER_PLAYING) {
            pause();
        } else {
            play();
        }
    }

    @Override
    public void seek(int offset) {
        if (PlayerPreconditions.checkNull(mIPlayControl)) {
            return;
        }
        mIPlayControl.seek(offset);
    }

    @Override
    public void enablePlayer() {
        if (PlayerPreconditions.checkNull(mIPlayControl)) {
            return;
        }
    }

    @Override
    public void destroy() {
        if (PlayerPreconditions.checkNull(mIPlayControl)) {
            return;
        }
    }

    @Override
    public void playTempTask(String id) {
        if (PlayerPreconditions.checkNull(mIPlayControl)) {
            return;
        }
    }

    @Override
    public void start(int type, PlayItem item) {
        // The delegate is rebuilt when the type changes or none exists. For example, start(1, a)
        // then start(1, b) reuses it, while start(2, c) builds a new one; type 0 with no delegate
        // still builds because of the null check.
        if (type != mType || PlayerPreconditions.checkNull(mIPlayControl)) {
            initIPlayControl(type);
        }
        // Kept so that download-progress events, which carry no item of their own, can be relayed
        // with the item last started.
        mPlayItem = item;
        ReportUtil.reportStartPlay(item);
        mIPlayControl.start(type, item);
    }

    private void initIPlayControl(int type) {
        // Every delegate is an AlbumPlayControl bound to the current binder, which is null until
        // the service connects; onServiceConnected rebuilds it with the new binder.
        mType = type;
        mIPlayControl = new AlbumPlayControl(mPlayerBinder);
    }

    @Override
    public void setCallback(BasePlayStateListener callback) {
        this.mIPlayControlListener = callback;
    }

    @Override
    public int getPlayState() {
        return mPlayState;
    }

    private ServiceConnection mPlayerServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // If the binder is not a PlayerBinder, the previous value is kept; when that value is
            // null, the registrations below throw and the catch swallows the error.
            if (service instanceof PlayerService.PlayerBinder) {
                mPlayerBinder = (PlayerService.PlayerBinder) service;
            }
            // A delegate built before this connection holds no binder or an old one.
            if (!PlayerPreconditions.checkNull(mIPlayControl)) {
                initIPlayControl(mType);
            }
            try {
                // Listeners are registered again on every connect, because each connection can
                // bring a new binder.
                mPlayerBinder.addPlayerStateListener(mPlayerStateListener);
                mPlayerBinder.addDownloadProgressListener(onDownloadProgressListener);
                // The broadcast player shares the binder.
                BroadcastRadioPlayerManager.getInstance().initPlayerBinder(mPlayerBinder);
                BroadcastRadioPlayerManager.getInstance().addAllPlayerListener();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            if (mPlayerBinder != null) {
                try {
                    mPlayerBinder.removePlayerStateListener(mPlayerStateListener);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                // Cleared so a later reconnect supplies a fresh binder, and the delegate with it.
                mPlayerBinder = null;
            }
        }
    };
    /**
     * Each callback logs the change, updates mPlayState or the report data, and only then forwards
     * the event. Reporting therefore happens even when no listener is set.
     */
    private IPlayerStateListener mPlayerStateListener = new IPlayerStateListener() {
        @Override
        public void onProgress(PlayItem task, long current, long total) {
            ReportUtil.reportSetPlayPosition(current, total);
            if (PlayerPreconditions.checkNull(mIPlayControlListener)) {
                return;
            }
            mIPlayControlListener.onProgress(task, current, total);
        }

        @Override
        public void onPlayerFailed(PlayItem task, int whatCode, int extraCode) {
            Log.d("player_log_tag", "播放状态改变: onPlayerFailed");
            mPlayState = PlayerConstants.TYPE_PLAYER_FAILED;
            // task is dereferenced here, so the binder must pass a non-null item on failure.
            ReportUtil.reportRequestError(task, whatCode, extraCode, task.getDnsAddress());
            if (PlayerPreconditions.checkNull(mIPlayControlListener)) {
                return;
            }
            mIPlayControlListener.onPlayerFailed(task, whatCode, extraCode);
        }

        @Override
        public void onIdle(PlayItem task) {
            Log.d("player_log_tag", "播放状态改变: onIdle");
            if (PlayerPreconditions.checkNull(mIPlayControlListener)) {
                return;
            }
            mIPlayControlListener.onIdle(task);
        }

        @Override
        public void onPlayerPreparing(PlayItem task) {
            Log.d("player_log_tag", "播放状态改变: onPlayerPreparing");
            if (PlayerPreconditions.checkNull(mIPlayControlListener)) {
                return;
            }
            mIPlayControlListener.onPlayerPreparing(task);
        }

        @Override
        public void onPlayerPlaying(PlayItem task) {
            Log.d("player_log_tag", "播放状态改变: onPlayerPlaying");
            mPlayState = PlayerConstants.TYPE_PLAYER_PLAYING;
            if (PlayerPreconditions.checkNull(mIPlayControlListener)) {
                return;
            }
            mIPlayControlListener.onPlayerPlaying(task);
        }

        @Override
        public void onPlayerPaused(PlayItem task) {
            Log.d("player_log_tag", "播放状态改变: onPlayerPaused");
            mPlayState = PlayerConstants.TYPE_PLAYER_PAUSED;
            if (PlayerPreconditions.checkNull(mIPlayControlListener)) {
                return;
            }
            mIPlayControlListener.onPlayerPaused(task);
        }

        @Override
        public void onPlayerEnd(PlayItem task) {
            Log.d("player_log_tag", "播放状态改变: onPlayerEnd");
            mPlayState = PlayerConstants.TYPE_PLAYER_END;
            if (PlayerPreconditions.checkNull(mIPlayControlListener)) {
                return;
            }
            mIPlayControlListener.onPlayerEnd(task);
        }

        @Override
        public void onSeekStart(PlayItem playItem) {
            Log.d("player_log_tag", "播放状态改变: onSeekStart");
            // Stays true until the next onBufferingEnd: that buffering is reported as seek-caused.
            isSeek = true;
            if (PlayerPreconditions.checkNull(mIPlayControlListener)) {
                return;
            }
            mIPlayControlListener.onSeekStart(playItem);
        }

        @Override
        public void onSeekComplete(PlayItem playItem) {
            Log.d("player_log_tag", "播放状态改变: onSeekComplete");
            if (PlayerPreconditions.checkNull(mIPlayControlListener)) {
                return;
            }
            mIPlayControlListener.onSeekComplete(playItem);
        }

        @Override
        public void onBufferingStart(PlayItem playItem) {
            Log.d("player_log_tag", "播放状态改变: onBufferingStart");
            // The start time, not a duration, is what reportBufferingEnd later receives as
            // mLoseTime.
            mLoseTime = SystemClock.elapsedRealtime();
            ReportUtil.reportBufferingStart(playItem, isSeek);
            if (PlayerPreconditions.checkNull(mIPlayControlListener)) {
                return;
            }
            mIPlayControlListener.onBufferingStart(playItem);
        }

        @Override
        public void onBufferingEnd(PlayItem playItem) {
            Log.d("player_log_tag", "播放状态改变: onBufferingEnd");
            ReportUtil.reportBufferingEnd(playItem, isSeek, mLoseTime);
            // Cleared after reporting, so the next buffering counts as seek-caused only if another
            // onSeekStart comes first.
            isSeek = false;
            mLoseTime = 0L;
            if (PlayerPreconditions.checkNull(mIPlayControlListener)) {
                return;
            }
            mIPlayControlListener.onBufferingEnd(playItem);
        }

    };

    /**
     * Relays the binder's download progress together with mPlayItem, which is null if start was
     * never called.
     */
    OnDownloadProgressListener onDownloadProgressListener=new OnDownloadProgressListener() {
        @Override
        public void onDownloadProgress(long progress, long fileLength) {
            if (PlayerPreconditions.checkNull(mIPlayControlListener)) {
                return;
            }
            mIPlayControlListener.OnDownloadProgress(mPlayItem,progress,fileLength);
        }
    };


}
