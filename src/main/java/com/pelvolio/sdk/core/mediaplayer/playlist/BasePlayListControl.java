/*
 * Keeps one playlist in memory for the player: a list of PlayItem, a PlaylistInfo holding the id,
 * type, sort and paging state, and the index of the current item. Each subclass calls initPlayList
 * through super first, which replaces the info and empties the list. It then fetches pages,
 * appends them to mPlayItemArrayList and reports through notifyPlayListGet and
 * notifyPlayListChange. Item navigation reads the index but never moves it; the caller moves it
 * with setCurPosition. When navigation reaches either end of the list, it asks hasNextPage or
 * hasPrePage and calls loadNextPage or loadPrePage, which are empty here and fetch only where a
 * subclass overrides them.
 */
package com.pelvolio.sdk.core.mediaplayer.playlist;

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
 * {@link IPlayListControl } 中关于播单数据的缓存、获取、切换、更新等操作
 */

public class BasePlayListControl implements IPlayListControl {

    /**
     * Shared with subclasses, which append each fetched page to it; getPlayList hands out this
     * same object, and release may set it to null.
     */
    protected ArrayList<PlayItem> mPlayItemArrayList = new ArrayList<>();
    /**
     * Paging and source state read by the subclass loaders and written by their updateListInfo
     * methods; initPlayListInfo replaces it with a new object.
     */
    protected PlaylistInfo mPlaylistInfo = new PlaylistInfo();
    /**
     * Index into mPlayItemArrayList as a whole, so it counts across every page appended so far,
     * not within one page.
     */
    private int mPosition = 0;
    private PlayerBuilder mPlayerBuilder;
    /**
     * Receives list change and change-error events; unlike the get listener passed to each call,
     * it stays until setCallback replaces it.
     */
    protected IPlayListStateListener mIPlayListControlListener;


    @Override
    public void initPlayList(PlayerBuilder builder,
                             final IPlayListGetListener iPlayListGetListener) {
        // With a builder that checkNull flags, nothing is reset, so the previous builder, info and
        // list stay in place.
        if (PlayerPreconditions.checkNull(builder)) {
            return;
        }
        //记录构造playlist的参数
        mPlayerBuilder = builder;
        //根据参数初始化 playlist info
        initPlayListInfo(builder);
    }

    /**
     * Reads the flag a subclass stored from its last response; also false once release has cleared
     * the info.
     */
    @Override
    public boolean hasNextPage() {

        if (PlayerPreconditions.checkNull(mPlaylistInfo) || !mPlaylistInfo.isHasNextPage()) {
            return false;
        }
        return true;

    }

    @Override
    public boolean hasPrePage() {
        if (PlayerPreconditions.checkNull(mPlaylistInfo) || !mPlaylistInfo.isHasPrePage()) {
            return false;
        }
        return true;
    }

    @Override
    public void clearPlayList() {
        release();
    }

    @Override
    public void getNextPlayItem(final IPlayListGetListener iPlayListGetListener) {
        // The list can be null after release; this case and every other failure in this method
        // report code -1.
        if (PlayerPreconditions.checkNull(mPlayItemArrayList)) {
            notifyPlayListGetError(iPlayListGetListener, -1);
            return;
        }

        // Reached only with a position below -1, or at Integer.MAX_VALUE, where the sum wraps to a
        // negative value.
        if (mPosition + 1 < 0) {
            notifyPlayListGetError(iPlayListGetListener, -1);
            return;
        }

        // Example: with 10 items and mPosition 9, 10 >= 10, so the page is used up; the result
        // then comes from loadNextPage, or as error -1 when no next page is known.
        if (mPosition + 1 >= mPlayItemArrayList.size()) {
            Log.d("player_log_tag", "本页播单已经到底.");
            if (hasNextPage()) {
                Log.d("player_log_tag", "本页播单已经到底, 有下一页数据...");
                loadNextPage(iPlayListGetListener);
            } else {
                notifyPlayListGetError(iPlayListGetListener, -1);
            }
            return;
        }

        // Null is passed as the list because the list has not changed; the item is only offered,
        // and mPosition stays as it was until the caller sets it.
        notifyPlayListGet(iPlayListGetListener, mPlayItemArrayList.get(mPosition + 1), null);
    }

    @Override
    public void loadNextPage(IPlayListGetListener iPlayListGetListener) {

    }

    @Override
    public void loadPrePage(IPlayListGetListener iPlayListGetListener) {

    }

    @Override
    public void getPrePlayItem(IPlayListGetListener iPlayListGetListener) {
        if (PlayerPreconditions.checkNull(mPlayItemArrayList)) {
            notifyPlayListGetError(iPlayListGetListener, -1);
            return;
        }

        if (mPosition < 0) {
            notifyPlayListGetError(iPlayListGetListener, -1);
            return;
        }

        // At the first item, the previous item can only come from an earlier page; in this class
        // loadPrePage is empty, so no callback follows.
        if (mPosition == 0) {
            if (hasPrePage()) {
                loadPrePage(iPlayListGetListener);
            } else {
                notifyPlayListGetError(iPlayListGetListener, -1);
            }
        } else {
            notifyPlayListGet(iPlayListGetListener, mPlayItemArrayList.get(mPosition - 1), null);
        }
    }

    @Override
    public PlayItem getCurPlayItem() {
        if (PlayerPreconditions.checkNull(mPlayItemArrayList)) {
            return null;
        }

        if (mPosition < 0) {
            return null;
        }

        if (mPosition >= mPlayItemArrayList.size()) {
            return null;
        }

        return mPlayItemArrayList.get(mPosition);

    }

    @Override
    public PlayItem getPlayItem(PlayerBuilder builder) {

        if (PlayerPreconditions.checkNull(mPlayItemArrayList)) {
            return null;
        }

        if (PlayerPreconditions.checkNull(builder)) {
            return null;
        }

        // A non-empty child id from a CustomPlayerBuilder takes priority: with id "100" and child
        // id "205", the search looks for audio id 205.
        String id = builder.getId();

        if (builder instanceof CustomPlayerBuilder) {
            if (!StringUtils.isEmpty(((CustomPlayerBuilder) builder).getChildId())) {
                id = ((CustomPlayerBuilder) builder).getChildId();
            }
        }

        // Linear scan that compares the audio id as a string; the first match wins, and null
        // entries are skipped.
        for (int i = 0, size = mPlayItemArrayList.size(); i < size; i++) {
            PlayItem item;
            if (!PlayerPreconditions.checkNull(item = mPlayItemArrayList.get(i))) {
                if (String.valueOf(item.getAudioId()).equals(id)) {
                    return item;
                }
            }
        }

        return null;
    }

    @Override
    public int getCurPosition() {
        return mPosition;
    }

    @Override
    public void setCurPosition(int position) {
        mPosition = position;
    }

    @Override
    public void setCurPosition(PlayItem item) {
        if (PlayerPreconditions.checkNull(item)) {
            return;
        }

        if (PlayerPreconditions.checkNull(mPlayItemArrayList)) {
            return;
        }

        // If no item matches, mPosition keeps its old value; with duplicate audio ids, the first
        // index is taken.
        for (int i = 0, size = mPlayItemArrayList.size(); i < size; i++) {
            PlayItem item1;
            if (!PlayerPreconditions.checkNull(item1 = mPlayItemArrayList.get(i))) {
                if (item1.getAudioId() == item.getAudioId()) {
                    mPosition = i;
                    return;
                }
            }
        }
    }

    @Override
    public boolean hasPre() {
        if (PlayerPreconditions.checkNull(mPlayItemArrayList)) {
            return false;
        }

        // True for any position of 1 or more; the upper end of the list is not checked here.
        if ((mPosition - 1) < 0) {
            return false;
        }
        return true;
    }

    @Override
    public boolean hasNext() {
        if (PlayerPreconditions.checkNull(mPlayItemArrayList)) {
            return false;
        }

        // True exactly when mPosition + 1 lies between 0 and size - 1, so a position of -1 reports
        // the first item as next.
        if ((mPosition + 1) < 0) {
            return false;
        }

        if (mPosition + 1 < mPlayItemArrayList.size()) {
            return true;
        }
        return false;
    }

    @Override
    public ArrayList<PlayItem> getPlayList() {
        // Returns the internal list itself, so any change the caller makes alters this control's
        // state.
        return mPlayItemArrayList;
    }

    @Override
    public void setCallback(IPlayListStateListener iPlayListControlListener) {
        Log.d("player_log_tag", "BasePlayListControl 设置callback");
        mIPlayListControlListener = iPlayListControlListener;
    }


    @Override
    public void release() {
        // After this, mPlaylistInfo is null and the subclass loaders read it, so initPlayList must
        // run again before any load, and it makes a new list. The list is set to null only when it
        // held items; an empty list is kept.
        mPosition = 0;

        if (!ListUtils.isEmpty(mPlayItemArrayList)) {
            mPlayItemArrayList.clear();
            mPlayItemArrayList = null;
        }
        mPlaylistInfo = null;
    }

    /**
     * 初始化播单信息
     */
    private void initPlayListInfo(PlayerBuilder builder) {
        // Child id and sort are set only for a CustomPlayerBuilder; otherwise they stay whatever a
        // new PlaylistInfo holds.
        mPlaylistInfo = new PlaylistInfo();
        mPlaylistInfo.setType(builder.getType());
        mPlaylistInfo.setId(builder.getId());

        if (builder instanceof CustomPlayerBuilder) {
            mPlaylistInfo.setChildId(((CustomPlayerBuilder) builder).getChildId());
            mPlaylistInfo.setSort(((CustomPlayerBuilder) builder).getSort());
        }
        // Every new playlist starts at page index "1", which the album loader parses as a number
        // and the broadcast loader turns into no page parameter.
        mPlaylistInfo.setPageIndex("1");

        // The same list object is reused and emptied for the new playlist; after release() a new
        // one is made.
        if (PlayerPreconditions.checkNull(mPlayItemArrayList)) {
            mPlayItemArrayList = new ArrayList<>();
        }
        if (!ListUtils.isEmpty(mPlayItemArrayList)) {
            mPlayItemArrayList.clear();
        }
    }

    /**
     * 通知 获取播单数据失败
     * @param iPlayListGetListener    获取数据接口
     * @param code                    错误码
     */
    protected void notifyPlayListGetError(IPlayListGetListener iPlayListGetListener,int code) {
        // Each notify helper does nothing when its listener is absent, so callers may pass a null
        // get listener.
        if (PlayerPreconditions.checkNull(iPlayListGetListener)) {
            return;
        }
        iPlayListGetListener.onDataGetError(code);
    }

    /**
     * 通知获取播单数据
     * @param iPlayListGetListener
     * @param curItem
     * @param playList
     */
    protected void notifyPlayListGet(IPlayListGetListener iPlayListGetListener, PlayItem curItem,
                                     ArrayList<PlayItem> playList) {
        if (PlayerPreconditions.checkNull(iPlayListGetListener)) {
            return;
        }
        iPlayListGetListener.onDataGet(curItem, playList);
    }

    /**
     *  通知 播单切换错误
     * @param code    错误码
     */
    protected void notifyPlayListChangeError(int code) {
        // Change events go to the listener set by setCallback, not to the per-call get listener.
        if (PlayerPreconditions.checkNull(mIPlayListControlListener)) {
            return;
        }
        mIPlayListControlListener.onPlayListChangeError(code);
    }

    /**
     * 通知 播单切换
     * @param playItemArrayList
     */
    protected void notifyPlayListChange(ArrayList<PlayItem> playItemArrayList) {
        if (PlayerPreconditions.checkNull(mIPlayListControlListener)) {
            return;
        }
        mIPlayListControlListener.onPlayListChange(playItemArrayList);
    }
}
