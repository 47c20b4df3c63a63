package com.pelvolio.sdk.core.mediaplayer.playlist;

import android.util.Log;

import com.pelvolio.base.util.ListUtils;
import com.pelvolio.base.util.StringUtils;
import com.pelvolio.opensdk.api.BasePageResult;
import com.pelvolio.opensdk.api.media.AlbumRequest;
import com.pelvolio.opensdk.api.media.AudioRequest;
import com.pelvolio.opensdk.api.media.model.AudioDetails;
import com.pelvolio.opensdk.http.core.HttpCallback;
import com.pelvolio.opensdk.http.error.ApiException;
import com.pelvolio.sdk.core.mediaplayer.PlayItem;
import com.pelvolio.sdk.core.mediaplayer.listener.IPlayListGetListener;
import com.pelvolio.sdk.core.mediaplayer.model.PlayerBuilder;
import com.pelvolio.sdk.core.mediaplayer.util.PlayerConstants;
import com.pelvolio.sdk.core.mediaplayer.util.PlayerPreconditions;

import java.util.ArrayList;
import java.util.List;

/**
 * @hide 专辑类型播单控制
 */
public class AlbumPlayListControl extends BasePlayListControl {



    @Override
    public void initPlayList(final PlayerBuilder builder, final IPlayListGetListener iPlayListGetListener) {
        // The base call rebuilds mPlaylistInfo from the builder. It also resets the page index to
        // "1" and empties the cached items, so everything below reads fresh state.
        super.initPlayList(builder, iPlayListGetListener);

        // 类型 1: 传入的是碎片 id，需先获取碎片详情
        if (mPlaylistInfo.getType() == PlayerConstants.RESOURCES_TYPE_AUDIO) {
            Log.d("player_log_tag", "专辑播单类型为 碎片. 获取碎片详情");
            getAudioInfo(iPlayListGetListener);
            return;
        }

        if (ListUtils.isEmpty(mPlayItemArrayList)) {
            //加载数据
            loadData(false, iPlayListGetListener);
        } else {
            notifyPlayListGet(iPlayListGetListener, mPlayItemArrayList.get(0),
                    mPlayItemArrayList);
            notifyPlayListChange(mPlayItemArrayList);
        }
    }

    /**
     * Next and previous both call loadData: next with the page index that updateListInfo stored
     * from the last response, previous with the page before the first one loaded.
     */
    @Override
    public void loadNextPage(IPlayListGetListener iPlayListGetListener) {
        Log.d("player_log_tag", "专辑 获取下一页数据...");
        loadData(false, iPlayListGetListener);
    }

    @Override
    public void loadPrePage(IPlayListGetListener iPlayListGetListener) {
        Log.d("player_log_tag", "专辑 获取上一页数据...");
        loadData(true, iPlayListGetListener);
    }

    /**
     * 获取数据
     * @param pre                     是否获取上一页
     * @param iPlayListGetListener    获取数据接口
     */
    private void loadData(final boolean pre, final IPlayListGetListener iPlayListGetListener) {
        Log.d("player_log_tag", "专辑播单加载数据....");
        // Both ids stay 0 when the id is empty or not numeric. If only the child id fails to parse
        // (a null child id included), id keeps its parsed value and childId stays 0.
        long id = 0;
        long childId = 0;
        if (!StringUtils.isEmpty(mPlaylistInfo.getId())) {
            try {
                id = Long.parseLong(mPlaylistInfo.getId());
                childId = Long.parseLong(mPlaylistInfo.getChildId());
            } catch (Exception e) {
            }
        }

        // The page size is fixed at 10. The page index must be a numeric string, or
        // Integer.parseInt throws here before any request is sent. Only the next pages are
        // positioned by the child id: the page before is asked for by its number alone.
        new AlbumRequest().getPlaylist(id, pre ? 0 : childId, mPlaylistInfo.getSort(), PlayerConstants.PAGE_NUMBER_10,
                Integer.parseInt(pre ? mPlaylistInfo.getPrePageIndex() : mPlaylistInfo.getPageIndex()),
                new HttpCallback<BasePageResult<List<AudioDetails>>>() {
            @Override
            public void onSuccess(BasePageResult<List<AudioDetails>> basePageResult) {
                Log.d("player_log_tag", "专辑获取 playlist 成功....");
                if (PlayerPreconditions.checkNull(basePageResult)) {
                    notifyPlayListGetError(iPlayListGetListener, -1);
                    return;
                }
                ArrayList<PlayItem> playItems = PlayListUtils
                        .audioDetail2PlayItem(basePageResult.getDataList());
                if (ListUtils.isEmpty(playItems)) {
                    notifyPlayListGetError(iPlayListGetListener, -1);
                    return;
                }
                for (PlayItem item : playItems) {
                    item.setDataSrc(PlayerConstants.RESOURCES_TYPE_ALBUM);
                }

                // Each page is appended to the cache. The listener receives only this page, with
                // its first item as the current one.
                mPlayItemArrayList.addAll(playItems);
                // Runs only after a non-null, non-empty page, so a failed load keeps the previous
                // page index and flags.
                updateListInfo(basePageResult, pre);
                notifyPlayListGet(iPlayListGetListener, playItems.get(0), playItems);
                notifyPlayListChange(playItems);
            }

            @Override
            public void onError(ApiException e) {
                Log.d("player_log_tag", "专辑获取 playlist 失败....");
                notifyPlayListGetError(iPlayListGetListener, e.getCode());
                notifyPlayListChangeError(e.getCode());
            }
        });
    }


    /**
     * 根据碎片id获取碎片详情
     */
    private void getAudioInfo(final IPlayListGetListener iPlayListGetListener) {
        // Long.parseLong throws if the id is not numeric.
        new AudioRequest().getAudioDetails(Long.parseLong(mPlaylistInfo.getId()), new HttpCallback<AudioDetails>() {
            @Override
            public void onSuccess(AudioDetails audioDetail) {
                // The audio id is replaced by its album id and kept as the child id, so loadData
                // asks for the album page that holds that audio.
                mPlaylistInfo.setId(String.valueOf(audioDetail.getAlbumId()));
                mPlaylistInfo.setChildId(String.valueOf(audioDetail.getAudioId()));
                Log.d("player_log_tag", "获取 碎片详情完成: 专辑id = " + audioDetail.getAlbumId()
                        + " 碎片id= " + audioDetail.getAudioId());
                loadData(false, iPlayListGetListener);
            }

            @Override
            public void onError(ApiException e) {
                notifyPlayListGetError(iPlayListGetListener, e.getCode());
                notifyPlayListChangeError(e.getCode());
            }
        });
    }

    /**
     *  更新播单分页信息
     * @param basePageResult
     * @param pre                     是否为上一页的数据
     */
    private void updateListInfo(BasePageResult basePageResult, boolean pre) {
        // The next request uses the server's next-page number, the previous one the page before
        // the first page loaded. haveNext and havePre use 1 for true; any other value counts as
        // false. A previous page changes only the previous-page state, a next page only the
        // next-page state; the first load sets both.
        if (!pre) {
            mPlaylistInfo.setPageIndex(String.valueOf(basePageResult.getNextPage()));
            mPlaylistInfo.setHasNextPage(basePageResult.getHaveNext() == 1);
        }
        if (pre || mPlaylistInfo.getPrePageIndex() == null) {
            // The page loaded comes before nextPage, or is nextPage itself when it is the last.
            int page = basePageResult.getHaveNext() == 1
                    ? basePageResult.getNextPage() - 1 : basePageResult.getNextPage();
            mPlaylistInfo.setPrePageIndex(String.valueOf(page - 1));
            mPlaylistInfo.setHasPrePage(basePageResult.getHavePre() == 1);
        }
    }

}
