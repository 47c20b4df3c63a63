/*
 * Loads a PGC radio playlist in chunks, and each request starts from the clock id of the last item
 * received. Initialisation, next page and previous page all make the same forward request from the
 * stored page index, which starts as "1". Every chunk is appended to the list. Because hasNextPage
 * is always true, reaching the end of the list always triggers another request; an empty reply
 * then ends it with error -1.
 */
package com.pelvolio.sdk.core.mediaplayer.playlist;

import android.util.Log;

import com.pelvolio.base.util.ListUtils;
import com.pelvolio.base.util.StringUtils;
import com.pelvolio.opensdk.api.media.RadioRequest;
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
 * @hide PGC类型播单控制
 */
public class PGCPlayListControl extends BasePlayListControl {


    @Override
    public void initPlayList(PlayerBuilder builder, final IPlayListGetListener iPlayListGetListener) {
        super.initPlayList(builder, iPlayListGetListener);
        //加载数据
        loadData(iPlayListGetListener);
    }

    @Override
    public void loadPrePage(IPlayListGetListener iPlayListGetListener) {
        Log.d("player_log_tag", "PGC 获取上一页数据...");
        loadData(iPlayListGetListener);
    }

    @Override
    public void loadNextPage(IPlayListGetListener iPlayListGetListener) {
        Log.d("player_log_tag", "PGC 获取下一页数据...");
        loadData(iPlayListGetListener);
    }

    private void loadData(final IPlayListGetListener iPlayListGetListener) {
        // An empty or unparsable id is sent as 0.
        long id = 0;
        if (!StringUtils.isEmpty(mPlaylistInfo.getId())) {
            try {
                id = Long.parseLong(mPlaylistInfo.getId());
            } catch (Exception e) {
            }
        }
        // The page index goes to the server as a string, without parsing.
        new RadioRequest().getPlaylist(id, mPlaylistInfo.getPageIndex(), new HttpCallback<List<AudioDetails>>() {
            @Override
            public void onSuccess(List<AudioDetails> audioDetailsList) {

                // A null or empty result, like a request error, notifies both listeners.
                if (PlayerPreconditions.checkNull(audioDetailsList)) {
                    notifyPlayListChangeError(-1);
                    notifyPlayListGetError(iPlayListGetListener, -1);
                    return;
                }

                // Runs before the conversion, so the page index advances even when the conversion
                // yields nothing and an error is reported.
                updateListInfo(audioDetailsList);
                ArrayList<PlayItem> playItemArrayList = PlayListUtils
                        .audioDetail2PlayItem(audioDetailsList);

                if (ListUtils.isEmpty(playItemArrayList)) {
                    notifyPlayListChangeError(-1);
                    notifyPlayListGetError(iPlayListGetListener, -1);
                    return;
                }
                for (PlayItem item : playItemArrayList) {
                    item.setDataSrc(PlayerConstants.RESOURCES_TYPE_PGC);
                }

                mPlayItemArrayList.addAll(playItemArrayList);

                // Unlike the album loader, this loader tells the change listener before the get
                // listener.
                notifyPlayListChange(playItemArrayList);
                notifyPlayListGet(iPlayListGetListener,
                        playItemArrayList.get(0), playItemArrayList);

            }

            @Override
            public void onError(ApiException e) {
                notifyPlayListChangeError(e.getCode());
                notifyPlayListGetError(iPlayListGetListener, e.getCode());

            }
        });
    }


    /**
     * 更新PGC分页信息
     */
    private void updateListInfo(List<AudioDetails> audioDetailsList) {

        if (ListUtils.isEmpty(audioDetailsList)) {
            return;
        }

        // Example: a reply whose last item has clock id C leaves C as the page index, so the next
        // request sends C.
        AudioDetails audioDetails = audioDetailsList.get(audioDetailsList.size() - 1);

        if (PlayerPreconditions.checkNull(audioDetails)) {
            return;
        }
        mPlaylistInfo.setPageIndex(audioDetails.getClockId());

    }

    /**
     * Replaces the stored flag, which this loader never sets.
     */
    @Override
    public boolean hasNextPage() {
        return true;
    }

}
