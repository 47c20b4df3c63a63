/*
 * Forwards every playlist operation to one concrete playlist controller chosen by resource type,
 * so callers hold a single object across album, PGC, broadcast and live playback. initPlayList
 * must run first. Until it does, the forwarding methods return their empty answer (false, null or
 * -1) or do nothing, and setCallback only stores its listener. Each initPlayList call releases and
 * drops the previous delegate, builds a new one from the builder's type and initialises it. It
 * then re-attaches the listener kept from setCallback, so a listener set once survives a switch of
 * playlist type.
 */
package com.pelvolio.sdk.core.mediaplayer.playlist;

import android.util.Log;

import com.pelvolio.sdk.core.mediaplayer.IPlayListControl;
import com.pelvolio.sdk.core.mediaplayer.PlayItem;
import com.pelvolio.sdk.core.mediaplayer.listener.IPlayListGetListener;
import com.pelvolio.sdk.core.mediaplayer.listener.IPlayListStateListener;
import com.pelvolio.sdk.core.mediaplayer.model.PlayerBuilder;
import com.pelvolio.sdk.core.mediaplayer.util.PlayerConstants;
import com.pelvolio.sdk.core.mediaplayer.util.PlayerPreconditions;

import java.util.ArrayList;

/**
 * 播单控制代理类
 * <p>
 * 播单控制
 *
 */
public class PlayListControl implements IPlayListControl {

    /**
     * Current type-specific controller. It is null until the first initPlayList, and each later
     * initPlayList replaces it with a new object rather than resetting it.
     */
    private IPlayListControl mIPlayListControl;
    /**
     * State listener kept here so it can be handed to every delegate that initPlayList creates,
     * including delegates made after setCallback was called.
     */
    private IPlayListStateListener mIPlayListControlListener;
    /**
     * Resource type the current delegate was built for; only initPlayListControl writes it.
     */
    private int mType;

    @Override
    public void initPlayList(PlayerBuilder builder, IPlayListGetListener callback) {
        // The old delegate is released and dropped before a new one is built, so two controllers
        // are never held at once.
        if (!PlayerPreconditions.checkNull(mIPlayListControl)) {
            mIPlayListControl.release();
            mIPlayListControl = null;
        }
        initPlayListControl(builder.getType());
        // The listener is attached only after the new delegate's own initPlayList call has
        // returned. If setCallback was never called, null is passed on.
        mIPlayListControl.initPlayList(builder, callback);
        mIPlayListControl.setCallback(mIPlayListControlListener);
    }

    @Override
    public boolean hasNextPage() {
        if (PlayerPreconditions.checkNull(mIPlayListControl)) {
            return false;
        }
        return mIPlayListControl.hasNextPage();
    }

    @Override
    public boolean hasPrePage() {
        if (PlayerPreconditions.checkNull(mIPlayListControl)) {
            return false;
        }
        return mIPlayListControl.hasPrePage();
    }

    @Override
    public void clearPlayList() {
        if (PlayerPreconditions.checkNull(mIPlayListControl)) {
            return;
        }
        mIPlayListControl.clearPlayList();
    }

    @Override
    public void getNextPlayItem(IPlayListGetListener callback) {
        if (PlayerPreconditions.checkNull(mIPlayListControl)) {
            return;
        }
        mIPlayListControl.getNextPlayItem(callback);
    }

    @Override
    public void getPrePlayItem(IPlayListGetListener callback) {
        if (PlayerPreconditions.checkNull(mIPlayListControl)) {
            return;
        }
        mIPlayListControl.getPrePlayItem(callback);
    }

    @Override
    public PlayItem getCurPlayItem() {
        if (PlayerPreconditions.checkNull(mIPlayListControl)) {
            return null;
        }
        return mIPlayListControl.getCurPlayItem();
    }

    @Override
    public PlayItem getPlayItem(PlayerBuilder builder) {
        if (PlayerPreconditions.checkNull(mIPlayListControl)) {
            return null;
        }
        return mIPlayListControl.getPlayItem(builder);
    }

    @Override
    public int getCurPosition() {
        if (PlayerPreconditions.checkNull(mIPlayListControl)) {
            // -1 marks that no playlist has been initialised, as distinct from a real position 0.
            return -1;
        }
        return mIPlayListControl.getCurPosition();
    }

    @Override
    public void setCurPosition(int curPosition) {
        if (PlayerPreconditions.checkNull(mIPlayListControl)) {
            return;
        }
        mIPlayListControl.setCurPosition(curPosition);
    }

    @Override
    public void setCurPosition(PlayItem playItem) {
        if (PlayerPreconditions.checkNull(mIPlayListControl)) {
            return;
        }
        mIPlayListControl.setCurPosition(playItem);
    }

    @Override
    public boolean hasPre() {
        if (PlayerPreconditions.checkNull(mIPlayListControl)) {
            return false;
        }
        return mIPlayListControl.hasPre();
    }

    @Override
    public boolean hasNext() {
        if (PlayerPreconditions.checkNull(mIPlayListControl)) {
            return false;
        }
        return mIPlayListControl.hasNext();
    }

    @Override
    public ArrayList<PlayItem> getPlayList() {
        if (PlayerPreconditions.checkNull(mIPlayListControl)) {
            return null;
        }
        return mIPlayListControl.getPlayList();
    }

    @Override
    public void loadNextPage(final IPlayListGetListener callback) {
        if (PlayerPreconditions.checkNull(mIPlayListControl)) {
            return;
        }
        mIPlayListControl.loadNextPage(callback);
    }

    @Override
    public void loadPrePage(final IPlayListGetListener callback) {
        if (PlayerPreconditions.checkNull(mIPlayListControl)) {
            return;
        }
        mIPlayListControl.loadPrePage(callback);
    }

    @Override
    public void setCallback(IPlayListStateListener callback) {
        Log.d("player_log_tag","PlaylistControl 设置callback");
        // Stored before the null check, so a listener set before initPlayList still reaches the
        // delegate created later.
        mIPlayListControlListener = callback;
        if (PlayerPreconditions.checkNull(mIPlayListControl)) {
            return;
        }
        mIPlayListControl.setCallback(callback);
    }

    @Override
    public void release() {
        if (PlayerPreconditions.checkNull(mIPlayListControl)) {
            return;
        }
        // Only the delegate is released. The reference stays set until the next initPlayList
        // replaces it.
        mIPlayListControl.release();
    }

    /**
     * 根据类型，初始化对应类型的播单控制实现类
     *
     * @param type 播单类型
     */
    private void initPlayListControl(int type) {
        // Album and single-audio types share the album controller, and any type not listed here
        // also falls back to it. For example, an unknown type value still yields an
        // AlbumPlayListControl.
        switch (type) {
            case PlayerConstants.RESOURCES_TYPE_ALBUM:
            case PlayerConstants.RESOURCES_TYPE_AUDIO:
                mIPlayListControl = new AlbumPlayListControl();
                Log.d("player_log_tag","创建 专辑播单");
                break;
            case PlayerConstants.RESOURCES_TYPE_PGC:
                mIPlayListControl = new PGCPlayListControl();
                Log.d("player_log_tag","创建 pgc播单");
                break;
            case PlayerConstants.RESOURCES_TYPE_BROADCAST:
                mIPlayListControl = new BroadcastPlayListControl();
                Log.d("player_log_tag","创建 广播播单");
                break;
            case PlayerConstants.RESOURCES_TYPE_LIVING:
                mIPlayListControl = new LivePlayListControl();
                Log.d("player_log_tag","创建 直播播单");
                break;
            default:
                mIPlayListControl = new AlbumPlayListControl();
                Log.d("player_log_tag","创建 默认 专辑播单");
        }
        mType = type;
    }
}
