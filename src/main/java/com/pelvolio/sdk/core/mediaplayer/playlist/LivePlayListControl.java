/*
 * Builds a one-item playlist for a live stream: a single live-info request whose result becomes
 * the only PlayItem. Nothing here pages, so the base class's empty loadNextPage and loadPrePage
 * apply.
 */
package com.pelvolio.sdk.core.mediaplayer.playlist;

import com.pelvolio.opensdk.api.live.LiveRequest;
import com.pelvolio.opensdk.api.live.model.LiveInfoDetail;
import com.pelvolio.opensdk.http.core.HttpCallback;
import com.pelvolio.opensdk.http.error.ApiException;
import com.pelvolio.sdk.core.mediaplayer.PlayItem;
import com.pelvolio.sdk.core.mediaplayer.listener.IPlayListGetListener;
import com.pelvolio.sdk.core.mediaplayer.model.PlayerBuilder;
import com.pelvolio.sdk.core.mediaplayer.util.PlayerConstants;
import com.pelvolio.sdk.core.mediaplayer.util.PlayerPreconditions;

/**
 * @hide 直播类型播单控制
 */
public class LivePlayListControl extends BasePlayListControl {

    @Override
    public void initPlayList(PlayerBuilder builder,
                             final IPlayListGetListener iPlayListGetListener) {
        super.initPlayList(builder, iPlayListGetListener);
        // The builder's id goes to the request as given, without the numeric parsing the other
        // loaders do.
        new LiveRequest().getLiveInfo(builder.getId(), new HttpCallback<LiveInfoDetail>() {
            @Override
            public void onSuccess(LiveInfoDetail liveInfoDetail) {
                // A null detail or a failed conversion is reported to the get listener.
                if (PlayerPreconditions.checkNull(liveInfoDetail)) {
                    notifyPlayListGetError(iPlayListGetListener, -1);
                    return;
                }

                PlayItem playItem = PlayListUtils.liveInfoToPlayItem(liveInfoDetail);

                if (PlayerPreconditions.checkNull(playItem)) {
                    notifyPlayListGetError(iPlayListGetListener, -1);
                    return;
                }
                playItem.setDataSrc(PlayerConstants.RESOURCES_TYPE_LIVING);

                // super.initPlayList emptied the list, so after one response this item sits at
                // index 0, which is the item reported.
                mPlayItemArrayList.add(playItem);

                notifyPlayListGet(iPlayListGetListener,
                        mPlayItemArrayList.get(0), mPlayItemArrayList);

                notifyPlayListChange(mPlayItemArrayList);

            }

            @Override
            public void onError(ApiException e) {
                // Request failures reach both the get listener and the state listener, unlike the
                // null and conversion failures above, which reach only the get listener.
                notifyPlayListGetError(iPlayListGetListener, e.getCode());
                notifyPlayListChangeError(e.getCode());

            }
        });
    }
}
