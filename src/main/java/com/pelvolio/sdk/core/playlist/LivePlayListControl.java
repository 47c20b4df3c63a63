/*
 * Builds a one-item playlist for a live stream: after the base reset it fetches the live info for
 * the builder's id and appends the single converted PlayItem. No paging methods are overridden, so
 * loadNextPage and loadPrePage are the empty base versions.
 */
package com.pelvolio.sdk.core.playlist;

import com.pelvolio.opensdk.api.live.LiveRequest;
import com.pelvolio.opensdk.api.live.model.LiveInfoDetail;
import com.pelvolio.opensdk.http.core.HttpCallback;
import com.pelvolio.opensdk.http.error.ApiException;
import com.pelvolio.sdk.core.mediaplayer.PlayItem;
import com.pelvolio.sdk.core.mediaplayer.listener.IPlayListGetListener;
import com.pelvolio.sdk.core.mediaplayer.model.PlayerBuilder;
import com.pelvolio.sdk.core.mediaplayer.util.PlayerPreconditions;

/**
 * 直播的播单。
 */
public class LivePlayListControl extends BasePlayListControl {

    @Override
    public void initPlayList(PlayerBuilder playerBuilder, final IPlayListGetListener listener) {
        super.initPlayList(playerBuilder, listener);


        new LiveRequest().getLiveInfo(playerBuilder.getId(), new HttpCallback<LiveInfoDetail>() {
            @Override
            public void onSuccess(LiveInfoDetail detail) {
                // A null detail, or a detail that cannot be converted, is reported to the get
                // listener.
                if (PlayerPreconditions.checkNull(detail)) {
                    notifyPlayListGetError(listener, -1);
                    return;
                }

                PlayItem playItem = PlayListUtils.liveInfoToPlayItem(detail);
                if (PlayerPreconditions.checkNull(playItem)) {
                    notifyPlayListGetError(listener, -1);
                    return;
                }
                // initPlayList emptied the list, so get(0) below is this item.
                mPlayItemArrayList.add(playItem);
                notifyPlayListGet(listener, mPlayItemArrayList.get(0), mPlayItemArrayList);
                notifyPlayListChange(mPlayItemArrayList);
            }

            @Override
            public void onError(ApiException e) {
                // Request failures reach both listeners with the API error code.
                notifyPlayListGetError(listener, e.getCode());
                notifyPlayListChangeError(e.getCode());
            }
        });
    }
}
