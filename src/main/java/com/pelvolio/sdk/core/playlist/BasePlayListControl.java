/*
 * Keeps one playlist in memory: the loaded PlayItems, the index of the current item, and the
 * paging state in PlaylistInfo. initPlayList resets that state from a PlayerBuilder; subclasses
 * then fetch pages, append them to the list and report them. getNextPlayItem and getPrePlayItem
 * look one item away from the current index without moving it. At either end of the list they ask
 * the subclass for another page when PlaylistInfo says one exists. Per-request results go to the
 * IPlayListGetListener passed in, while list changes go to the listener given to setCallback, so
 * that listener must be set before loading for change events to arrive.
 */
package com.pelvolio.sdk.core.playlist;

import android.util.Log;

import com.pelvolio.base.util.ListUtils;
import com.pelvolio.base.util.StringUtils;
import com.pelvolio.sdk.core.mediaplayer.IPlayListControl;
import com.pelvolio.sdk.core.mediaplayer.PlayItem;
import com.pelvolio.sdk.core.mediaplayer.listener.IPlayListGetListener;
import com.pelvolio.sdk.core.mediaplayer.listener.IPlayListStateListener;
import com.pelvolio.sdk.core.mediaplayer.model.CustomPlayerBuilder;
import com.pelvolio.sdk.core.mediaplayer.model.PlayerBuilder;
import com.pelvolio.sdk.core.mediaplayer.model.PlaylistInfo;
import com.pelvolio.sdk.core.mediaplayer.util.PlayerPreconditions;

import java.util.ArrayList;

/**
 * 基本播单的具体实现。
 */
public class BasePlayListControl implements IPlayListControl {

    /**
     * 播单的列表
     */
    protected ArrayList<PlayItem> mPlayItemArrayList;
    /**
     * 当前的播单相关信息
     */
    protected PlaylistInfo mPlaylistInfo;
    /**
     * 当前播放的位置
     */
    private int mPosition;
    /**
     * 回调
     */
    protected IPlayListStateListener mIPlayListControlListener;

    private PlayerBuilder mPlayerBuilder;

    public BasePlayListControl() {
        mPosition = 0;
        mPlayItemArrayList = new ArrayList<>();
        mPlaylistInfo = new PlaylistInfo();
    }

    /**
     * 一般可以知道播单的列表的数据。直接初始化列表，供机器播放。
     */
    @Override
    public void initPlayList(final PlayerBuilder playerBuilder, final IPlayListGetListener listener) {
        // A null builder returns without touching the current list or info, and without calling
        // the listener back at all.
        if (PlayerPreconditions.checkNull(playerBuilder)) {
            return;
        }

        mPlayerBuilder = playerBuilder;

        //初始化播单信息
        initPlayListInfo(playerBuilder);
    }


    /**
     * 是否还有下一页
     */
    @Override
    public boolean hasNextPage() {
        // False after release(), which sets the info to null, as well as whenever the stored
        // next-page flag is false.
        return !(PlayerPreconditions.checkNull(mPlaylistInfo)) && mPlaylistInfo.isHasNextPage();
    }

    @Override
    public boolean hasPrePage() {
        return !(PlayerPreconditions.checkNull(mPlaylistInfo)) && mPlaylistInfo.isHasPrePage();
    }

    /**
     * 清空播单
     */
    @Override
    public void clearPlayList() {
        // After this the list and info may be null until initPlayList builds them again.
        release();
    }

    /**
     * 获取下一个需要播放的item, 通过listener回调.
     */
    @Override
    public void getNextPlayItem(final IPlayListGetListener listener) {
        if (PlayerPreconditions.checkNull(mPlayItemArrayList)) {
            notifyPlayListGetError(listener, -1);
            return;
        }
        //播放序列是否小于0，错误
        if (mPosition + 1 < 0) {
            notifyPlayListGetError(listener, -1);
            return;
        }

        //播放序列是否到了播放列表底部
        if (mPosition + 1 >= mPlayItemArrayList.size()) {
            Log.d("player_log_tag", "本页播单已经到底.");
            //有下一页数据,去加载
            if (hasNextPage()) {
                Log.d("player_log_tag", "本页播单已经到底, 有下一页数据...");
                loadNextPage(listener);
            } else {
                notifyPlayListGetError(listener, -1);
            }
            return;
        }

        //查询下一个要播放的PlayItem
        notifyPlayListGet(listener, mPlayItemArrayList.get(mPosition + 1), null);
    }

    @Override
    public void loadPrePage(IPlayListGetListener listener) {
        //需要子类继承
    }

    /**
     * 获取上一个需要播放的item, 通过listener回调.
     */
    @Override
    public void getPrePlayItem(final IPlayListGetListener listener) {
        if (PlayerPreconditions.checkNull(mPlayItemArrayList)) {
            notifyPlayListGetError(listener, -1);
            return;
        }
        if (mPosition < 0) {
            notifyPlayListGetError(listener, -1);
            return;
        }


        // At the first item the previous one lies on an earlier page; without a previous page the
        // listener gets error -1.
        if (mPosition == 0) {
            if (hasPrePage()) {
                loadPrePage(listener);
            } else {
                notifyPlayListGetError(listener, -1);
            }
            return;
        }

        notifyPlayListGet(listener, mPlayItemArrayList.get(mPosition - 1), null);

    }

    @Override
    public PlayItem getCurPlayItem() {
        if (PlayerPreconditions.checkNull(mPlayItemArrayList)) {
            return null;
        }
        if (mPosition < 0) {
            return null;
        }
        // Covers an index set past the end by setCurPosition(int) and a list emptied by
        // initPlayList.
        if (mPosition >= mPlayItemArrayList.size()) {
            return null;

        }
        return mPlayItemArrayList.get(mPosition);
    }

    /**
     * 获取构造器对应的PlayItem对象,比较构造器id.
     */
    @Override
    public PlayItem getPlayItem(PlayerBuilder builder) {
        if (PlayerPreconditions.checkNull(mPlayItemArrayList)) {
            return null;
        }

        if (PlayerPreconditions.checkNull(builder)) {
            return null;
        }

        String id = builder.getId();
        // A CustomPlayerBuilder with a non-empty child id is matched by that child id instead of
        // by its own id.
        if (builder instanceof CustomPlayerBuilder) {
            if (!StringUtils.isEmpty(((CustomPlayerBuilder) builder).getChildId())) {
                id = ((CustomPlayerBuilder) builder).getChildId();
            }
        }
        for (int i = 0; i < mPlayItemArrayList.size(); i++) {
            PlayItem playItem = mPlayItemArrayList.get(i);
            if (PlayerPreconditions.checkNull(playItem)) {
                continue;
            }
            // The audio id is compared as text, so an id of "012" does not match audio id 12.
            if (String.valueOf(playItem.getAudioId()).equals(id)) {
                return playItem;
            }
        }

        return null;
    }

    /**
     * 获取当前播放位置
     */
    @Override
    public int getCurPosition() {
        return mPosition;
    }

    /**
     * 设置当前播放位置.
     */
    @Override
    public void setCurPosition(int position) {
        // Stored without bounds checks; getCurPlayItem then returns null for an index outside the
        // list.
        mPosition = position;
    }

    @Override
    public void setCurPosition(PlayItem playItem) {
        if (PlayerPreconditions.checkNull(playItem)) {
            return;
        }
        if (PlayerPreconditions.checkNull(mPlayItemArrayList)) {
            return;
        }

        for (int i = 0; i < mPlayItemArrayList.size(); i++) {
            PlayItem item = mPlayItemArrayList.get(i);
            if (PlayerPreconditions.checkNull(item)) {
                continue;
            }
            // The first item with the same audio id sets the position; with no match the position
            // stays as it was.
            if (item.getAudioId() == playItem.getAudioId()) {
                mPosition = i;
                return;
            }
        }
    }

    @Override
    public boolean hasPre() {
        if (PlayerPreconditions.checkNull(mPlayItemArrayList)) {
            return false;
        }
        // hasPre and hasNext look only at the loaded list, not at further pages; hasPrePage and
        // hasNextPage report those.
        if (mPosition - 1 < 0) {
            return false;
        }
        return true;
    }

    /**
     * 播放序列之后是否还有下一个
     */
    @Override
    public boolean hasNext() {
        if (PlayerPreconditions.checkNull(mPlayItemArrayList)) {
            return false;
        }
        if (mPosition + 1 < 0) {
            return false;
        }
        if (mPosition + 1 < mPlayItemArrayList.size()) {
            return true;
        }

        return false;
    }


    /**
     * 在一些特殊情况下, 可以直接获取到当前缓存的播放列表数据.
     */
    @Override
    public ArrayList getPlayList() {
        // Returns the field itself, the list that subclasses append to, and it is null after
        // release() of a non-empty list.
        return mPlayItemArrayList;
    }


    /**
     * 加载下一页数据
     */
    @Override
    public void loadNextPage(IPlayListGetListener listener) {
//        子类去继承,若是特殊的播单可以去实现
    }

    /**
     * 设置回调.
     */
    @Override
    public void setCallback(IPlayListStateListener callback) {
        Log.d("player_log_tag", "BasePlayListControl 设置callback");
        // release() leaves this listener in place, so it keeps receiving changes after a new
        // initPlayList.
        mIPlayListControlListener = callback;
    }

    @Override
    public void release() {
        // A non-empty list is cleared and set to null while an empty one is kept; initPlayList
        // recreates a null list.
        mPosition = 0;
        if (!ListUtils.isEmpty(mPlayItemArrayList)) {
            mPlayItemArrayList.clear();
            mPlayItemArrayList = null;
        }
        mPlaylistInfo = null;
    }

    /**
     * 初始化播单所需要的一些必要信息
     */
    private void initPlayListInfo(PlayerBuilder playerBuilder) {
        // The child id is set only for CustomPlayerBuilder. The list keeps the same instance and
        // is only emptied, or is made anew after release().
        mPlaylistInfo = new PlaylistInfo();
        /**播单的类型*/
        mPlaylistInfo.setType(playerBuilder.getType());
        /**播单的id*/
        mPlaylistInfo.setId(playerBuilder.getId());
        /**如果是自定义播单*/
        if (playerBuilder instanceof CustomPlayerBuilder) {
            // Other builders set no child id on the fresh info.
            mPlaylistInfo.setChildId(((CustomPlayerBuilder) playerBuilder).getChildId());
        }

        /**页面*/
        mPlaylistInfo.setPageIndex("1");
        /**清空列表*/
        if (PlayerPreconditions.checkNull(mPlayItemArrayList)) {
            mPlayItemArrayList = new ArrayList<>();
        }
        if (!ListUtils.isEmpty(mPlayItemArrayList)) {
            mPlayItemArrayList.clear();
        }
    }


    /**
     * Each notify helper returns silently when its listener is null, so a missing listener loses
     * the event instead of failing.
     */
    protected void notifyPlayListGetError(IPlayListGetListener listener, int errorCode) {
        if (PlayerPreconditions.checkNull(listener)) {
            return;
        }
        listener.onDataGetError(errorCode);
    }

    protected void notifyPlayListGet(IPlayListGetListener listener, PlayItem playItem, ArrayList<PlayItem> array) {
        if (PlayerPreconditions.checkNull(listener)) {
            return;
        }
        listener.onDataGet(playItem, array);
    }

    protected void notifyPlayListChangeError(int errorCode) {
        if (PlayerPreconditions.checkNull(mIPlayListControlListener)) {
            return;
        }
        mIPlayListControlListener.onPlayListChangeError(errorCode);
    }

    protected void notifyPlayListChange(ArrayList<PlayItem> playItems) {
        if (PlayerPreconditions.checkNull(mIPlayListControlListener)) {
            return;
        }
        mIPlayListControlListener.onPlayListChange(playItems);
    }
}
