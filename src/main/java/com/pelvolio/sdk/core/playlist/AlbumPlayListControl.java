package com.pelvolio.sdk.core.playlist;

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

/**
 * 专辑播单的实现。
 */
public class AlbumPlayListControl extends BasePlayListControl {

    @Override
    public void initPlayList(PlayerBuilder playerBuilder, final IPlayListGetListener listener) {
        super.initPlayList(playerBuilder, listener);
        // Type 1 means the id names a single audio; its details are fetched first so the album id
        // and audio id can be filled in before the album page is requested.
        if (mPlaylistInfo.getType() == PlayerConstants.RESOURCES_TYPE_AUDIO) {
            Log.d("player_log_tag", "专辑播单类型为 碎片. 获取碎片详情");
            getAudioInfo(listener);
            return;
        }

        // initPlayListInfo has just reset the page index to "1", so an empty list starts loading
        // from the first page.
        if (ListUtils.isEmpty(mPlayItemArrayList)) {
            loadData(false, listener);
            return;
        }

        //缓存中有数据,
        notifyPlayListGet(listener, mPlayItemArrayList.get(0), mPlayItemArrayList);
        // Both the caller and the state listener get the whole cached list, and playback starts
        // from its first item.
        notifyPlayListChange(mPlayItemArrayList);
    }

    @Override
    public void loadNextPage(final IPlayListGetListener listener) {
        // Next and previous both go through loadData: next requests the page index that
        // updateListInfo last stored, previous the page before the first one loaded.
        Log.d("player_log_tag", "专辑 获取下一页数据...");
        loadData(false, listener);
    }

    @Override
    public void loadPrePage(final IPlayListGetListener listener) {
        Log.d("player_log_tag", "专辑 获取上一页数据...");
        loadData(true, listener);
    }


    /**
     * Ids stay 0 when the id is empty or cannot be parsed. If the id parses but the child id does
     * not, the album id is kept and the audio id stays 0. The page size is fixed at 10. Only the
     * next pages are positioned by the audio id: the page before is asked for by its number alone.
     */
    final void loadData(final boolean pre, final IPlayListGetListener listener) {
        Log.d("player_log_tag", "专辑播单加载数据....");
        //获取数据
        long albumId = 0;
        long audioId = 0;
        if (!StringUtils.isEmpty(mPlaylistInfo.getId())) {
            try {
                albumId = Long.parseLong(mPlaylistInfo.getId());
                audioId = Long.parseLong(mPlaylistInfo.getChildId());
            } catch (Exception e) {
            }
        }

        new AlbumRequest().getPlaylist(
                albumId,//专辑id
                pre ? 0 : audioId,//碎片id
                mPlaylistInfo.getSort(),//排序
                PlayerConstants.PAGE_NUMBER_10,//每页数量
                Integer.parseInt(pre ? mPlaylistInfo.getPrePageIndex() : mPlaylistInfo.getPageIndex()),//当前页
                new HttpCallback<BasePageResult<AudioDetails>>() {
                    @Override
                    public void onSuccess(BasePageResult<AudioDetails> result) {
                        Log.d("player_log_tag", "专辑获取 playlist 成功....");
                        if (PlayerPreconditions.checkNull(result)) {
                            notifyPlayListGetError(listener, -1);
                            return;
                        }

                        // New items are appended to the end of the cached list, whichever
                        // direction was requested. The listener sees only the new page.
                        ArrayList<PlayItem> list = PlayListUtils.audioDetail2PlayItem(result.getDataList(), null);
                        if (ListUtils.isEmpty(list)) {
                            notifyPlayListGetError(listener, -1);
                            return;
                        }

                        /**加载数据*/
                        mPlayItemArrayList.addAll(list);
                        // This stores the next page index before listeners are notified, so a
                        // follow-up load from a callback fetches the following page.
                        updateListInfo(result, pre);
                        notifyPlayListGet(listener, list.get(0), list);
                        notifyPlayListChange(list);

                    }

                    @Override
                    public void onError(ApiException e) {
                        Log.d("player_log_tag", "专辑获取 playlist 失败....");
                        // Failures reach both the caller and the state listener, in the same way
                        // as success.
                        notifyPlayListGetError(listener, e.getCode());
                        notifyPlayListChangeError(e.getCode());
                    }
                }
        );

    }


    private void getAudioInfo(final IPlayListGetListener listener) {
        new AudioRequest().getAudioDetails(Long.parseLong(mPlaylistInfo.getId()),
                new HttpCallback<AudioDetails>() {

                    @Override
                    public void onSuccess(AudioDetails audioDetails) {
                        // The id now holds the album id, so the loadData call below queries the
                        // album and not the audio.
                        mPlaylistInfo.setId(String.valueOf(audioDetails.getAlbumId()));
                        mPlaylistInfo.setChildId(String.valueOf(audioDetails.getAudioId()));
                        Log.d("player_log_tag",
                                "获取 碎片详情完成: 专辑id = " + audioDetails.getAlbumId()
                                        + " 碎片id= " + audioDetails.getAudioId()
                        );
                        loadData(false, listener);

                    }

                    @Override
                    public void onError(ApiException e) {
                        notifyPlayListGetError(listener, e.getCode());
                        notifyPlayListChangeError(e.getCode());
                    }
                });

    }

    /**
     * The flags are ints where only 1 counts as true. For example, getNextPage() returning 3
     * stores "3", which is the page the next loadData asks for. A previous page changes only the
     * previous-page state, a next page only the next-page state; the first load sets both.
     */
    final void updateListInfo(BasePageResult<AudioDetails> result, boolean pre) {
        if (!pre) {
            mPlaylistInfo.setPageIndex(String.valueOf(result.getNextPage()));
            mPlaylistInfo.setHasNextPage(result.getHaveNext() == 1);
        }
        if (pre || mPlaylistInfo.getPrePageIndex() == null) {
            // The page loaded comes before nextPage, or is nextPage itself when it is the last.
            int page = result.getHaveNext() == 1 ? result.getNextPage() - 1 : result.getNextPage();
            mPlaylistInfo.setPrePageIndex(String.valueOf(page - 1));
            mPlaylistInfo.setHasPrePage(result.getHavePre() == 1);
        }
    }

}
