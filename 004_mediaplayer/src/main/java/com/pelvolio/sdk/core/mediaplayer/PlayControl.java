/*
 * Routes playback commands from callers to a single delegate controller and relays the player
 * service's state events back to one registered listener. init binds PlayerService, and start
 * builds an AlbumPlayControl around whatever binder is held, then forwards the item. The
 * connection callback rebuilds that controller once the binder arrives and registers this class's
 * state and download listeners on it. Playback state, the current item and buffering timing are
 * cached in fields written by those callbacks, so getPlayState and switchPlayerStatus reflect the
 * last event received rather than querying the service.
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

/**
 * 控制播放，添加监听
 */

public class PlayControl implements IPlayControl {

    /**
     * Delegate that receives every command; null until the first start, and replaced by
     * initIPlayControl when the type changes or the service connects.
     */
    private IPlayControl mIPlayControl;
    /**
     * Last item passed to start; download progress events carry this item because the download
     * listener receives none of its own.
     */
    private PlayItem mPlayItem;
    private Context mContext;
    /**
     * Cached state set only by the failed, playing, paused and end callbacks; stays 0 until the
     * first of those arrives, and idle, preparing, seek and buffering events leave it unchanged.
     */
    private int mPlayState;
    /**
     * 本地服务
     */
    private PlayerService.PlayerBinder mPlayerBinder;
    /**
     * Task type of the current delegate, compared in start to decide whether to rebuild; starts at
     * 0.
     */
    private int mType;
    private BasePlayStateListener mIPlayControlListener;

    /**
     * Set at seek start and cleared only at buffering end, so a seek that completes without
     * buffering leaves it true until the next buffering interval ends.
     */
    private boolean isSeek = false;//判断是否处于seek状态
    /**
     * 记录开始loading时的时间
     */
    private Long mLoseTime = 0L;

    private PlayControl() {
    }

    /**
     * 通过内部类的方式保证只有一个对象被创建
     */
    static class PlayInstance {
        private PlayInstance() {
        }

        /**
         * Created when PlayInstance is first loaded, on the first getInstance call; class
         * initialization guarantees that creation happens once even across threads.
         */
        private final static PlayControl PLAYER = new PlayControl();
    }

    public static PlayControl getInstance() {
        return PlayInstance.PLAYER;
    }

    /**
     * Binding is asynchronous: the binder arrives later in onServiceConnected, so a start issued
     * before then builds a controller without a binder, which the connection callback replaces.
     */
    public void init(Context context, BasePlayStateListener listener) {
        mContext = context;
        mContext.bindService(
                new Intent(mContext, PlayerService.class), mPlayerServiceConnection,
                Context.BIND_AUTO_CREATE);
        this.mIPlayControlListener = listener;
    }

    @Override
    public void play() {
        // Each forwarding method returns silently while no delegate exists, that is before the
        // first start.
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
        // Toggles on the cached state, so anything other than playing (paused, ended, failed or
        // the initial 0) leads to play().
        if (PlayerPreconditions.checkNull(mIPlayControl)) {
            return;
        }

        // 3: 正在播放
        if (getPlayState() == PlayerConstants.TYPE_PLAYER_PLAYING) {
            pause();
        } else {
            play();
        }
    }

    @Override
    public void seek(int progress) {
        if (PlayerPreconditions.checkNull(mIPlayControl)) {
            return;
        }
        mIPlayControl.seek(progress);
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
    public void playTempTask(String content) {
        if (PlayerPreconditions.checkNull(mIPlayControl)) {
            return;
        }
    }

    @Override
    public void start(int type, PlayItem item) {
        // initIPlayControl stores the type, so the controller is rebuilt only when the type
        // changes or none exists yet.
        if (type != mType
                || PlayerPreconditions.checkNull(mIPlayControl)) {
            // The new controller captures whatever binder is held at this moment; a later
            // connection builds it again.
            initIPlayControl(type);
        }
        // The start is reported before mPlayItem changes and before the delegate begins playback.
        ReportUtil.reportStartPlay(item);

        // Stored before the delegate starts, so download progress fired during start is attributed
        // to this item.
        mPlayItem = item;
        mIPlayControl.start(type, item);
    }

    @Override
    public void setCallback(BasePlayStateListener callback) {
        this.mIPlayControlListener = callback;
    }

    @Override
    public int getPlayState() {
        return mPlayState;
    }


    /**
     * 初始化播放管理（专辑播放）
     *
     * @param type 音频任务类型
     */
    private void initIPlayControl(int type) {
        // An album controller is always created, whatever the type.
        mType = type;
        mIPlayControl = new AlbumPlayControl(mPlayerBinder);
    }

    private ServiceConnection mPlayerServiceConnection
            = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name,
                                       IBinder binder) {
            //仅当组件绑定后才进行命令交互
            if (binder instanceof PlayerService.PlayerBinder) {
                // A binder of any other class is ignored and mPlayerBinder keeps its previous
                // value.
                mPlayerBinder = (PlayerService.PlayerBinder) binder;
            }
            // A controller built before this connection holds no binder or an old one.
            if (!PlayerPreconditions.checkNull(mIPlayControl)) {
                // Rebuilt with the stored type so the delegate wraps the new binder; with no prior
                // start nothing is built here and start will create it later.
                initIPlayControl(mType);
            }
            try {
                // Listeners are added on every connection; any exception from registration is
                // caught and printed so the connection callback still returns normally.
                mPlayerBinder.addPlayerStateListener(mPlayerStateListener);
                mPlayerBinder.addDownloadProgressListener(onDownloadProgressListener);


            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            //解除绑定
            if (mPlayerBinder != null) {
                try {
                    // Only the state listener is removed here; a removal failure is printed and
                    // the binder reference is still cleared.
                    mPlayerBinder.removePlayerStateListener(mPlayerStateListener);

                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                mPlayerBinder = null;
            }
        }

    };

    OnDownloadProgressListener onDownloadProgressListener = new OnDownloadProgressListener() {
        @Override
        public void onDownloadProgress(long progress, long size) {
            if (PlayerPreconditions.checkNull(mIPlayControlListener)) {
                return;
            }
            // Progress and size come straight from the service, but the item is the one last
            // passed to start, not necessarily the one being downloaded.
            mIPlayControlListener.OnDownloadProgress(mPlayItem, progress,
                    size);
        }
    };
    /**
     * 自定义播放状态监听器
     */
    private IPlayerStateListener mPlayerStateListener = new IPlayerStateListener() {

        @Override
        public void onProgress(PlayItem playItem, long progress, long duration) {
            // Position is reported before the listener check, so reporting continues with no
            // callback registered; the failure and buffering handlers below keep the same order.
            ReportUtil.reportSetPlayPosition(progress, duration);
            if (PlayerPreconditions.checkNull(mIPlayControlListener)) {
                return;
            }
            mIPlayControlListener.onProgress(playItem, progress,
                    duration);
        }

        @Override
        public void onPlayerFailed(PlayItem playItem, int what, int extra) {
            Log.d("player_log_tag", "播放状态改变: onPlayerFailed");
            // State is set before reporting and before the listener check, so getPlayState shows
            // the failure even without a listener.
            mPlayState = PlayerConstants.TYPE_PLAYER_FAILED;
            //播放失败，上传数据
            ReportUtil.reportRequestError(playItem, what, extra,
                    playItem.getDnsAddress());
            if (PlayerPreconditions.checkNull(mIPlayControlListener)) {
                return;
            }
            mIPlayControlListener.onPlayerFailed(playItem, what,
                    extra);

        }

        @Override
        public void onIdle(PlayItem playItem) {
            Log.d("player_log_tag", "播放状态改变: onIdle");
            if (PlayerPreconditions.checkNull(mIPlayControlListener)) {
                return;
            }
            mIPlayControlListener.onIdle(playItem);
        }

        @Override
        public void onPlayerPreparing(PlayItem playItem) {
            Log.d("player_log_tag", "播放状态改变: onPlayerPreparing");
            if (PlayerPreconditions.checkNull(mIPlayControlListener)) {
                return;
            }
            mIPlayControlListener.onPlayerPreparing(playItem);
        }

        @Override
        public void onPlayerPlaying(PlayItem playItem) {
            Log.d("player_log_tag", "播放状态改变: onPlayerPlaying");
            mPlayState = PlayerConstants.TYPE_PLAYER_PLAYING;
            if (PlayerPreconditions.checkNull(mIPlayControlListener)) {
                return;
            }
            mIPlayControlListener.onPlayerPlaying(playItem);
        }

        @Override
        public void onPlayerPaused(PlayItem playItem) {

            Log.d("player_log_tag", "播放状态改变: onPlayerPaused");
            mPlayState = PlayerConstants.TYPE_PLAYER_PAUSED;
            if (PlayerPreconditions.checkNull(mIPlayControlListener)) {
                return;
            }
            mIPlayControlListener.onPlayerPaused(playItem);
        }

        @Override
        public void onPlayerEnd(PlayItem playItem) {
            Log.d("player_log_tag", "播放状态改变: onPlayerEnd");
            mPlayState = PlayerConstants.TYPE_PLAYER_END;
            if (PlayerPreconditions.checkNull(mIPlayControlListener)) {
                return;
            }
            mIPlayControlListener.onPlayerEnd(playItem);
        }

        @Override
        public void onSeekStart(PlayItem playItem) {
            Log.d("player_log_tag", "播放状态改变: onSeekStart");
            isSeek = true;
            if (PlayerPreconditions.checkNull(mIPlayControlListener)) {
                return;
            }
            mIPlayControlListener.onSeekStart(playItem);
        }

        @Override
        public void onSeekComplete(PlayItem playItem) {
            // Leaves isSeek set; only the following buffering end clears it, so that buffering is
            // reported as caused by the seek.
            Log.d("player_log_tag", "播放状态改变: onSeekComplete");
            if (PlayerPreconditions.checkNull(mIPlayControlListener)) {
                return;
            }
            mIPlayControlListener.onSeekComplete(playItem);
        }

        @Override
        public void onBufferingStart(PlayItem playItem) {
            Log.d("player_log_tag", "播放状态改变: onBufferingStart");
            // Start time on the elapsed-realtime clock, which wall-clock changes do not affect;
            // for example, buffering that starts at 120000 ms passes 120000 to the end report.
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

            // Passes the recorded start time and the seek flag, then resets both, so each
            // buffering end is paired with the start recorded just before it; an end with no
            // preceding start passes 0.
            ReportUtil.reportBufferingEnd(playItem, isSeek, mLoseTime);
            isSeek = false;
            mLoseTime = 0L;
            if (PlayerPreconditions.checkNull(mIPlayControlListener)) {
                return;
            }
            mIPlayControlListener.onBufferingEnd(playItem);
        }
    };
}
