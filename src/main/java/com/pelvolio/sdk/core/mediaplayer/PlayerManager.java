/*
 * Routes playback for the whole app through one shared instance. A caller hands a PlayerBuilder to
 * start, the active play-list controller turns it into a PlayItem, and PlayControl plays that
 * item. PlayControl reports playback events back through MBasePlayStateListener, and list
 * controllers report through MIPlayListStateListener; each event is then passed on to every
 * listener that callers have registered. init has to run first so that PlayControl reports to this
 * class, and start falls back to the controller given to registerKRadioPlayList whenever no custom
 * class matches the type. Until start has set the controllers, control methods do nothing and
 * query methods return defaults.
 */
package com.pelvolio.sdk.core.mediaplayer;

import android.content.Context;
import android.util.Log;

import com.pelvolio.base.util.ListUtils;
import com.pelvolio.sdk.core.mediaplayer.listener.IPlayListGetListener;
import com.pelvolio.sdk.core.mediaplayer.listener.IPlayListStateListener;
import com.pelvolio.sdk.core.mediaplayer.model.CustomPlayerBuilder;
import com.pelvolio.sdk.core.mediaplayer.model.PlayerBuilder;
import com.pelvolio.sdk.core.mediaplayer.util.PlayerConstants;
import com.pelvolio.sdk.core.mediaplayer.util.PlayerPreconditions;
import com.pelvolio.sdk.core.mediaplayer.util.ReportUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 播放器管理类
 */

public class PlayerManager {

    /**
     * Tag shared by every Log.d call in this class.
     */
    private static final String TAG = "player_log_tag";

    /**
     * Type of the last builder accepted by initBuilder. start compares each new builder's type
     * with it to decide whether to swap list controllers, and because it begins invalid, the first
     * valid type always counts as a change.
     */
    private int mCustomType = PlayerConstants.RESOURCES_TYPE_INVALID; // 当前自定义播单类型

    /**
     * Static, for ReportUtil's network check.
     */
    public static Context mContext;

    /**
     * False until start, and while the broadcast player owns the binder's events.
     */
    private boolean isPlayerEnable;

    /**
     * Null until the first start, which sets it to the PlayControl singleton; every control method
     * checks it and returns quietly while it is null.
     */
    private IPlayControl mIPlayControl; // 播放控制器
    /**
     * Active list controller, chosen by start; whenever start or initCustomPlayListControl
     * installs one, they give it miPlayListStateListener as its callback.
     */
    private IPlayListControl mIPlayListControl; // 播单控制器
    /**
     * Set only by registerKRadioPlayList and reused as is, so its state carries over from one
     * start to the next.
     */
    private IPlayListControl mKradioInnerPlayListControl; // 考啦电台内部播单控制器

    /**
     * Holds classes, not instances: initCustomPlayListControl creates a new object each time it
     * picks a type, so a custom controller's state is lost when start switches it out and back in.
     */
    private HashMap<Integer, Class<? extends IPlayListControl>> mCustomIPlayListControlHashMap; // 自定义播单控制器集合

    /**
     * Replaced only by initBuilder, and only with a valid type; every play path passes its type to
     * PlayControl.start.
     */
    private PlayerBuilder mBuilder; // 播单初始化参数构造器

    /**
     * The add methods check contains before adding, so each listener appears at most once.
     */
    private ArrayList<BasePlayStateListener> mPlayControlListenerArrayList = new ArrayList<>(); // 播放状态回调集合
    private ArrayList<IPlayListStateListener> mPlayListControlListenerArrayList = new ArrayList<>(); // 播单状态回调集合
    /**
     * Both forwarders are built in field initializers with this, and only call back into the
     * private notify methods.
     */
    private MIPlayListStateListener miPlayListStateListener = new MIPlayListStateListener(this); // 播单状态回调
    private MBasePlayStateListener mBasePlayStateListener = new MBasePlayStateListener(this); // 播放状态回调

    /**
     * mBuilder gets a default value here so that mBuilder.getType() can be called before the first
     * start.
     */
    private PlayerManager() {
        mBuilder = new PlayerBuilder();
        mCustomIPlayListControlHashMap = new HashMap<>();
    }

    /**
     * Holder idiom: PLAYERMANAGER is created when getInstance first touches this class, and the
     * JVM runs that class initialization once, so every caller shares one instance.
     */
    static class PlayManagerInstance {
        private PlayManagerInstance() {
        }

        private final static PlayerManager PLAYERMANAGER = new PlayerManager();
    }

    public static PlayerManager getInstance() {
        return PlayManagerInstance.PLAYERMANAGER;
    }

    /**
     * 初始化
     *
     * @param context
     */
    public void init(Context context) {
        // Kept in the static field so that code without a manager reference can reach it.
        mContext = context;
        // Hands mBasePlayStateListener to PlayControl; that listener is the route by which
        // playback events reach this class's registered listeners.
        PlayControl.getInstance().init(context, mBasePlayStateListener);
    }

    /**
     * 注册考啦电台 内部播单控制器
     */
    public void registerKRadioPlayList(Class<? extends IPlayListControl> clazz) {
        // A class that can't be instantiated is refused here, not at the next start.
        try {
            // The instance is created once here and reused by every start that falls back to the
            // inner controller.
            mKradioInnerPlayListControl = clazz.newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * 注册自定义 播单控制器
     */
    public void registerCustomPlayList(int type, Class<? extends IPlayListControl> clazz) {
        if (PlayerPreconditions.checkNull(mCustomIPlayListControlHashMap))
            mCustomIPlayListControlHashMap = new HashMap<>();
        // Types of 1000 and below are rejected through checkArgument before anything is put into
        // the map: start takes only types above 1000 as custom.
        if (type <= 1000)
            PlayerPreconditions.checkArgument(false, "定义的播放类型必须大于1000");
        // A second registration for the same type replaces the earlier class; nothing is
        // instantiated until initCustomPlayListControl runs.
        mCustomIPlayListControlHashMap.put(type, clazz);
    }

    /**
     * 播单刷新回调
     *
     * @param arrayList
     */
    private void notifyListChange(ArrayList<PlayItem> arrayList) {
        if (ListUtils.isEmpty(mPlayListControlListenerArrayList)) return;
        // Looping over a copy lets a listener add or remove listeners from inside its callback
        // without changing the list being iterated.
        ArrayList<IPlayListStateListener> listeners = (ArrayList<IPlayListStateListener>) mPlayListControlListenerArrayList.clone();
        int size = listeners.size();
        for (int i = 0; i < size; i++) {
            IPlayListStateListener lis = listeners.get(i);
            if (lis != null) {
                lis.onPlayListChange(arrayList);
            }
        }
    }

    /**
     * 播单刷新错误回调
     */
    private void notifyPlayListError(int what) {
        if (ListUtils.isEmpty(mPlayListControlListenerArrayList)) return;
        ArrayList<IPlayListStateListener> listeners = (ArrayList<IPlayListStateListener>) mPlayListControlListenerArrayList.clone();
        int size = listeners.size();
        for (int i = 0; i < size; i++) {
            IPlayListStateListener lis = listeners.get(i);
            if (lis != null) {
                lis.onPlayListChangeError(what);
            }
        }
    }

    /**
     * 播放信息 通知回调
     *
     * @param state
     * @param playItem
     */
    private void notifyPlayControl(int state, PlayItem playItem) {
        // Events without figures pass 0 for what and extra; only progress, download progress and
        // failure read them.
        notifyPlayControl(state, playItem, 0, 0);
    }

    private void notifyPlayControl(int state, PlayItem playItem, long what, long extra) {
        if (ListUtils.isEmpty(mPlayControlListenerArrayList)) return;
        // Copy taken for the same reason as in notifyListChange; null entries are skipped below.
        ArrayList<BasePlayStateListener> listeners = (ArrayList<BasePlayStateListener>) mPlayControlListenerArrayList.clone();
        int size = listeners.size();
        for (int i = 0; i < size; i++) {
            BasePlayStateListener lis = listeners.get(i);
            if (lis != null) {
                // Codes 1 to 11 map to callbacks, with 4 for progress and 5 for paused, and 404
                // to onPlayerFailed. Any other code reaches no listener.
                switch (state) {
                    case PlayerConstants.TYPE_PLAYER_IDLE:
                        lis.onIdle(playItem);
                        break;
                    case PlayerConstants.TYPE_PLAYER_PREPARING:
                        lis.onPlayerPreparing(playItem);
                        break;
                    case PlayerConstants.TYPE_PLAYER_PLAYING:
                        lis.onPlayerPlaying(playItem);
                        break;
                    case PlayerConstants.TYPE_PLAYER_PAUSED:
                        lis.onPlayerPaused(playItem);
                        break;
                    case PlayerConstants.TYPE_PLAYER_PROGRESS:
                        lis.onProgress(playItem, what, extra);
                        break;
                    case PlayerConstants.TYPE_SEEK_START:
                        lis.onSeekStart(playItem);
                        break;
                    case PlayerConstants.TYPE_SEEK_COMPLETE:
                        lis.onSeekComplete(playItem);
                        break;
                    case PlayerConstants.TYPE_BUFFERING_START:
                        lis.onBufferingStart(playItem);
                        break;
                    case PlayerConstants.TYPE_BUFFERING_END:
                        lis.onBufferingEnd(playItem);
                        break;
                    case PlayerConstants.TYPE_PLAYER_END:
                        lis.onPlayerEnd(playItem);
                        break;
                    case PlayerConstants.TYPE_PLAYER_DOWNLOAD_PROGRESS:
                        lis.OnDownloadProgress(playItem, what, extra);
                        break;
                    case PlayerConstants.TYPE_PLAYER_FAILED:
                        lis.onPlayerFailed(playItem, (int) what, (int) extra);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * 播放控制器 内部回调
     */
    static class MBasePlayStateListener extends BasePlayStateListener {

        /**
         * Holds the manager so it can reach the private notify methods.
         */
        PlayerManager mPlayerManager;

        public MBasePlayStateListener(PlayerManager playerManager) {
            mPlayerManager = playerManager;
        }

        @Override
        public void onIdle(PlayItem item) {
            mPlayerManager.notifyPlayControl(PlayerConstants.TYPE_PLAYER_IDLE, item);
        }

        @Override
        public void onPlayerPreparing(PlayItem item) {
            mPlayerManager.notifyPlayControl(PlayerConstants.TYPE_PLAYER_PREPARING, item);
        }

        @Override
        public void onPlayerPlaying(PlayItem item) {

            mPlayerManager.notifyPlayControl(PlayerConstants.TYPE_PLAYER_PLAYING, item);
        }

        @Override
        public void onPlayerPaused(PlayItem item) {
            mPlayerManager.notifyPlayControl(PlayerConstants.TYPE_PLAYER_PAUSED, item);
        }

        @Override
        public void onProgress(PlayItem item, long total, long progress) {
            // total and progress travel as what and extra, and reach onProgress in the same order.
            mPlayerManager.notifyPlayControl(PlayerConstants.TYPE_PLAYER_PROGRESS, item, total, progress);
        }

        @Override
        public void onPlayerFailed(PlayItem item, int what, int extra) {
            // The ints are widened to long here and cast back to int in notifyPlayControl, so
            // their values come through unchanged.
            mPlayerManager.notifyPlayControl(PlayerConstants.TYPE_PLAYER_FAILED, item, what, extra);
        }

        @Override
        public void onPlayerEnd(PlayItem item) {
            // Listeners hear about the end first, and then playback moves on to the next item,
            // unless the broadcast player owns the binder. playNext does nothing until start has
            // set both controllers.
            mPlayerManager.notifyPlayControl(PlayerConstants.TYPE_PLAYER_END, item);
            if (mPlayerManager.isPlayerEnable) {
                mPlayerManager.playNext();
            }
        }

        @Override
        public void onSeekStart(PlayItem item) {
            mPlayerManager.notifyPlayControl(PlayerConstants.TYPE_SEEK_START, item);
        }

        @Override
        public void onSeekComplete(PlayItem item) {
            mPlayerManager.notifyPlayControl(PlayerConstants.TYPE_SEEK_COMPLETE, item);
        }

        @Override
        public void onBufferingStart(PlayItem item) {
            mPlayerManager.notifyPlayControl(PlayerConstants.TYPE_BUFFERING_START, item);
        }

        @Override
        public void onBufferingEnd(PlayItem item) {
            mPlayerManager.notifyPlayControl(PlayerConstants.TYPE_BUFFERING_END, item);
        }

        @Override
        public void OnDownloadProgress(PlayItem item, long total, long progress) {
            mPlayerManager.notifyPlayControl(PlayerConstants.TYPE_PLAYER_DOWNLOAD_PROGRESS, item, total, progress);
        }
    }

    /**
     * 播单控制器 内部回调
     */
    static class MIPlayListStateListener implements IPlayListStateListener {

        /**
         * Set as the callback of each list controller that start or initCustomPlayListControl
         * installs.
         */
        PlayerManager mPlayerManager;

        public MIPlayListStateListener(PlayerManager playerManager) {
            mPlayerManager = playerManager;
        }

        @Override
        public void onPlayListChange(ArrayList<PlayItem> arrayList) {
            mPlayerManager.notifyListChange(arrayList);
        }

        @Override
        public void onPlayListChangeError(int what) {
            mPlayerManager.notifyPlayListError(what);
        }
    }

    /**
     * 获取当前的播放状态
     *
     * @return
     */
    public int getPlayState() {
        // -1 means start has not run yet.
        if (PlayerPreconditions.checkNull(mIPlayControl)) return -1;
        return mIPlayControl.getPlayState();
    }

    /**
     * 开始播放
     */
    public void play() {
        if (PlayerPreconditions.checkNull(mIPlayControl)) return;
        mIPlayControl.play();
    }

    /**
     * 暂停播放
     */
    public void pause() {
        if (PlayerPreconditions.checkNull(mIPlayControl)) return;
        mIPlayControl.pause();
    }

    /**
     * 播放暂停切换
     */
    public void switchPlayerStatus() {
        if (PlayerPreconditions.checkNull(mIPlayControl)) return;
        mIPlayControl.switchPlayerStatus();
    }

    /**
     * 切换至指定位置播放
     *
     * @param position
     */
    public void seek(int position) {
        if (PlayerPreconditions.checkNull(mIPlayControl)) return;
        mIPlayControl.seek(position);
    }

    /**
     * 播放上一首
     */
    public void playPre() {
        if (PlayerPreconditions.checkNull(mIPlayControl) || PlayerPreconditions.checkNull(mIPlayListControl))
            return;
        // The previous item arrives asynchronously; if the controller reports an error, nothing is
        // played and the current item stays.
        mIPlayListControl.getPrePlayItem(new IPlayListGetListener() {
            @Override
            public void onDataGet(PlayItem playItem, ArrayList<PlayItem> arrayList) {
                // The current position is updated before playback starts, so getCurPlayItem
                // already returns the new item while it prepares.
                mIPlayListControl.setCurPosition(playItem);
                mIPlayControl.start(mBuilder.getType(), playItem);
            }

            @Override
            public void onDataGetError(int what) {

            }
        });
    }

    /**
     * 播放下一首
     */
    public void playNext() {
        if (PlayerPreconditions.checkNull(mIPlayControl) || PlayerPreconditions.checkNull(mIPlayListControl))
            return;
        // Same flow as playPre but forward; onPlayerEnd also calls this to advance automatically.
        mIPlayListControl.getNextPlayItem(new IPlayListGetListener() {
            @Override
            public void onDataGet(PlayItem playItem, ArrayList<PlayItem> arrayList) {
                Log.d(TAG, "获取下一首成功. 开始播放");
                mIPlayListControl.setCurPosition(playItem);
                mIPlayControl.start(mBuilder.getType(), playItem);
            }

            @Override
            public void onDataGetError(int what) {

            }
        });
    }

    /**
     * 开始播放
     *
     * @param builder
     */
    public void start(final PlayerBuilder builder) {

        // A null builder leaves everything unchanged, including isPlayerEnable.
        if (PlayerPreconditions.checkNull(builder)) return;

        // This player takes the binder's events back from the broadcast player.
        isPlayerEnable = true;
        if (BroadcastRadioPlayerManager.getInstance().isBroadcastPlayerEnable()) {
            BroadcastRadioPlayerManager.getInstance().disableBroadcastPlayer();
        }

        // Only on the first start: a custom controller registered for the builder's type is tried
        // first, then the inner one.
        if (PlayerPreconditions.checkNull(mIPlayListControl)) {
            initCustomPlayListControl(builder.getType());
            if (PlayerPreconditions.checkNull(mIPlayListControl)) {
                mIPlayListControl = mKradioInnerPlayListControl;
                mIPlayListControl.setCallback(miPlayListStateListener);
            }
        }
        // Set once and kept for every later start.
        if (PlayerPreconditions.checkNull(mIPlayControl))
            mIPlayControl = PlayControl.getInstance();

        PlayItem playItem;
        // If the current controller can already produce the item for this builder, it plays at
        // once with no list reload, and mBuilder and mCustomType stay as they were, so PlayControl
        // receives the previous builder's type.
        if ((playItem = mIPlayListControl.getPlayItem(builder)) != null) {

            mIPlayListControl.setCurPosition(playItem);

            // Only a CustomPlayerBuilder supplies a seek position, and 0 or less means playback
            // starts from the item's own position.
            long seekPosition = getSeekPosition(builder);
            if (seekPosition > 0)
                playItem.setPosition((int) seekPosition);
            mIPlayControl.start(mBuilder.getType(), playItem);

            return;
        }

        // Example: after a start with custom type 1001, a start with type 3 switches to the inner
        // controller, while another start with 1001 keeps the current controller. A type above
        // 1000 with no registered class also keeps the current controller.
        if (builder.getType() != PlayerConstants.RESOURCES_TYPE_INVALID && builder.getType() != mCustomType) {
            if (builder.getType() > 1000)
                initCustomPlayListControl(builder.getType());
            else {
                mIPlayListControl = mKradioInnerPlayListControl;
                mIPlayListControl.setCallback(miPlayListStateListener);
            }
        }

        // Stores the new builder before initPlayList, so the list load and the play callback both
        // read it through mBuilder.
        initBuilder(builder);

        // Loads the list asynchronously; when it finishes, the returned item is played with any
        // seek position from the stored builder.
        mIPlayListControl.initPlayList(mBuilder, new IPlayListGetListener() {
            @Override
            public void onDataGet(PlayItem playItem, ArrayList<PlayItem> arrayList) {
                // A load that yields no item plays nothing.
                if (PlayerPreconditions.checkNull(playItem)) return;
                long seekPosition = getSeekPosition(mBuilder);
                if (seekPosition > 0)
                    playItem.setPosition((int) seekPosition);
                mIPlayControl.start(mBuilder.getType(), playItem);
            }

            @Override
            public void onDataGetError(int what) {

            }
        });
    }

    /**
     * 判断是否有播单 下一页
     *
     * @return
     */
    public boolean hasNextPage() {
        // Before start, page and item queries return false, null or -1 instead of reaching a
        // controller.
        if (PlayerPreconditions.checkNull(mIPlayListControl)) return false;
        return mIPlayListControl.hasNextPage();
    }

    /**
     * 判断是否有播单 上一页
     *
     * @return
     */
    public boolean hasPrePage() {
        if (PlayerPreconditions.checkNull(mIPlayListControl)) return false;
        return mIPlayListControl.hasPrePage();
    }

    /**
     * 获取播单当前播放项
     *
     * @return
     */
    public PlayItem getCurPlayItem() {
        if (PlayerPreconditions.checkNull(mIPlayListControl)) return null;
        return mIPlayListControl.getCurPlayItem();
    }

    /**
     * 获取播单当前位置
     *
     * @return
     */
    public int getCurPosition() {
        if (PlayerPreconditions.checkNull(mIPlayListControl)) return -1;
        return mIPlayListControl.getCurPosition();
    }


    /**
     * 是否能播放上一首
     *
     * @return
     */
    public boolean hasPre() {
        if (PlayerPreconditions.checkNull(mIPlayListControl)) return false;
        return mIPlayListControl.hasPre();
    }

    /**
     * 是否能播放下一首
     *
     * @return
     */
    public boolean hasNext() {
        if (PlayerPreconditions.checkNull(mIPlayListControl)) return false;
        return mIPlayListControl.hasNext();
    }


    /**
     * 获取当前播单
     *
     * @return
     */
    public ArrayList<PlayItem> getPlayList() {
        if (PlayerPreconditions.checkNull(mIPlayListControl)) return null;
        return mIPlayListControl.getPlayList();
    }

    /**
     * 加载下一页
     */
    public void loadNextPage(IPlayListGetListener listener) {
        // Without a controller the listener is never called, so a caller waiting on it gets no
        // answer.
        if (PlayerPreconditions.checkNull(mIPlayListControl)) return;
        mIPlayListControl.loadNextPage(listener);
    }

    /**
     * 加载上一页
     */
    public void loadPrePage(IPlayListGetListener listener) {
        if (PlayerPreconditions.checkNull(mIPlayListControl)) return;
        mIPlayListControl.loadPrePage(listener);
    }

    public void release() {
    }

    /**
     * True from the first start until disablePlayer; onPlayerEnd reads it to decide whether to
     * advance.
     */
    public boolean isPlayerEnable() {
        return isPlayerEnable;
    }

    /**
     * Called by the broadcast player when it takes the binder: no move to the next item on end, and
     * the open listening ends here, with its own position.
     */
    public void disablePlayer() {
        isPlayerEnable = false;
        ReportUtil.reportEndPlay(null);
    }

    /**
     * 添加播单状态回调
     *
     * @param listener
     */
    public void addPlayListControlStateCallback(IPlayListStateListener listener) {
        // contains uses equals, so an equal listener that is already registered is not added
        // again.
        if (PlayerPreconditions.checkNull(mPlayListControlListenerArrayList)) return;
        if (mPlayListControlListenerArrayList.contains(listener)) return;
        Log.d(TAG, "添加 播单状态回调");
        mPlayListControlListenerArrayList.add(listener);
    }

    /**
     * 删除播单状态回调
     *
     * @param listener
     */
    public void removePlayListControlStateCallback(IPlayListStateListener listener) {
        // Removing a listener that is not registered does nothing.
        if (ListUtils.isEmpty(mPlayListControlListenerArrayList)) return;
        if (mPlayListControlListenerArrayList.contains(listener)) {
            Log.d(TAG, "删除 播单状态回调");
            mPlayListControlListenerArrayList.remove(listener);
        }
    }

    /**
     * 添加播放状态回调
     *
     * @param listener
     */
    public void addPlayControlStateCallback(BasePlayStateListener listener) {
        // Duplicate check as for list listeners.
        if (PlayerPreconditions.checkNull(mPlayControlListenerArrayList)) return;
        if (mPlayControlListenerArrayList.contains(listener)) return;
        Log.d(TAG, "添加 播放状态 回调");
        mPlayControlListenerArrayList.add(listener);
    }

    /**
     * 删除播放状态回调
     *
     * @param listener
     */
    public void removePlayControlStateCallback(BasePlayStateListener listener) {
        if (ListUtils.isEmpty(mPlayControlListenerArrayList)) return;
        if (mPlayControlListenerArrayList.contains(listener)) {
            Log.d(TAG, "删除 播放状态 回调");
            mPlayControlListenerArrayList.remove(listener);
        }
    }

    /**
     * 初始化播单 初始化参数类
     *
     * @param builder
     */
    private void initBuilder(PlayerBuilder builder) {
        if (PlayerPreconditions.checkNull(builder)) return;
        Log.d(TAG, "initBuilder: ");
        // A builder with an invalid type leaves mBuilder and mCustomType unchanged, so
        // initPlayList then runs with the previous builder.
        if (builder.getType() != PlayerConstants.RESOURCES_TYPE_INVALID) {
            mBuilder = builder;
            mCustomType = mBuilder.getType();
            Log.d(TAG, "initBuilder: type = " + mCustomType + " id = " + mBuilder.getId());
        }
    }

    /**
     * 初始化自定义播单
     */
    private void initCustomPlayListControl(int type) {

        // If the map is empty or the type is not registered, the current controller stays, and
        // start's inner fallback covers the first-start case.
        if (!ListUtils.isEmpty(mCustomIPlayListControlHashMap)) {
            Class<? extends IPlayListControl> clazz = mCustomIPlayListControlHashMap.get(type);
            if (PlayerPreconditions.checkNull(clazz)) return;
            try {
                // Each call creates a fresh controller and replaces the current one. If
                // instantiation fails, start fails rather than go on with the old controller.
                mIPlayListControl = clazz.newInstance();
                mIPlayListControl.setCallback(miPlayListStateListener);
            } catch (Exception e) {
                throw new IllegalArgumentException(e);
            }
        }
    }

    /**
     * 获取播放指定位置
     * @param builder
     * @return
     */
    private long getSeekPosition(PlayerBuilder builder) {

        // A plain PlayerBuilder has no seek position, so 0 is returned, which callers treat as
        // none.
        if (builder instanceof CustomPlayerBuilder) {
            return ((CustomPlayerBuilder) builder).getSeekPosition();
        }

        return 0;
    }
}
