/*
 * Loads a broadcast channel's programme schedule one day at a time. Each successful load makes the
 * programme chosen by getLivingBroadcastPlayItem the current item. initPlayList resets state
 * through the base class and fetches with no page parameter, so the server picks the day. Each
 * response then sets the next-day and previous-day strings in PlaylistInfo. Later loads, of
 * earlier or later days, are appended to the end of the same list.
 */
package com.pelvolio.sdk.core.mediaplayer.playlist;

import android.util.Log;

import com.pelvolio.base.util.ListUtils;
import com.pelvolio.base.util.StringUtils;
import com.pelvolio.opensdk.api.broadcast.BroadcastRequest;
import com.pelvolio.opensdk.api.broadcast.ProgramDetails;
import com.pelvolio.opensdk.http.core.HttpCallback;
import com.pelvolio.opensdk.http.error.ApiException;
import com.pelvolio.sdk.core.mediaplayer.PlayItem;
import com.pelvolio.sdk.core.mediaplayer.listener.IPlayListGetListener;
import com.pelvolio.sdk.core.mediaplayer.model.PlayerBuilder;
import com.pelvolio.sdk.core.mediaplayer.util.PlayerConstants;
import com.pelvolio.sdk.core.mediaplayer.util.PlayerPreconditions;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * @hide 广播类型播单控制
 */
public class BroadcastPlayListControl extends BasePlayListControl {


    /**
     * 初始化播单数据
     *
     * @param builder              播单参数
     * @param iPlayListGetListener 回调
     */
    @Override
    public void initPlayList(PlayerBuilder builder,
                             final IPlayListGetListener iPlayListGetListener) {
        super.initPlayList(builder, iPlayListGetListener);
        loadData(false, iPlayListGetListener);
    }

    /**
     * 获取上一页数据
     *
     * @param iPlayListGetListener 回调
     */
    @Override
    public void loadPrePage(IPlayListGetListener iPlayListGetListener) {
        Log.d("player_log_tag", "广播 获取上一页数据...");
        loadData(true, iPlayListGetListener);
    }

    /**
     * 获取下一页数据
     *
     * @param iPlayListGetListener 回调
     */
    @Override
    public void loadNextPage(IPlayListGetListener iPlayListGetListener) {
        Log.d("player_log_tag", "广播 获取下一页数据...");
        loadData(false, iPlayListGetListener);
    }


    /**
     * @param pre                  是否获取上一页（前一天）
     * @param iPlayListGetListener 回调
     */
    private void loadData(final boolean pre, final IPlayListGetListener iPlayListGetListener) {

        // An empty or unparsable id is sent as 0 instead of failing the load.
        long id = 0;
        if (!StringUtils.isEmpty(mPlaylistInfo.getId())) {
            try {
                id = Long.parseLong(mPlaylistInfo.getId());
            } catch (Exception e) {
            }
        }

        // 第一页不传分页参数
        String pageIndex = pre ? mPlaylistInfo.getPrePageIndex() : mPlaylistInfo.getPageIndex();
        // The initial "1" from initPlayListInfo and a missing previous-day string both mean the
        // server's default page.
        if (pageIndex == null || pageIndex.equals("1")) {
            pageIndex = null;
        }

        // The page indexes are dates that updateListInfo sets from each response; the page flags
        // stay as initPlayList set them.
        new BroadcastRequest().getBroadcastProgramList(id, pageIndex, new HttpCallback<List<ProgramDetails>>() {
            @Override
            public void onSuccess(List<ProgramDetails> programDetailsList) {

                // A null or empty result goes only to the get listener; request errors further
                // down go to both listeners.
                if (PlayerPreconditions.checkNull(programDetailsList)) {
                    notifyPlayListGetError(iPlayListGetListener, -1);
                    return;
                }

                ArrayList<PlayItem> playItemArrayList = PlayListUtils
                        .programDetails2PlayItem(programDetailsList);

                if (ListUtils.isEmpty(playItemArrayList)) {
                    notifyPlayListGetError(iPlayListGetListener, -1);
                    return;
                }
                for (PlayItem item : playItemArrayList) {
                    item.setDataSrc(PlayerConstants.RESOURCES_TYPE_BROADCAST);
                }

                mPlayItemArrayList.addAll(playItemArrayList);
                // Paging follows the first programme of this response, not the items already held.
                updateListInfo(playItemArrayList.get(0), pre);

                //播放直播节目: the programme on air, else the first, becomes the current one.
                PlayItem livingItem = playItemArrayList
                        .get(PlayListUtils.getLivingBroadcastPlayItem(playItemArrayList));
                // setCurPosition searches the whole list by audio id, so with several days loaded
                // it takes the first matching entry.
                setCurPosition(livingItem);
                notifyPlayListGet(iPlayListGetListener, livingItem, playItemArrayList);
                notifyPlayListChange(playItemArrayList);
            }

            @Override
            public void onError(ApiException e) {
                notifyPlayListGetError(iPlayListGetListener, e.getCode());
                notifyPlayListChangeError(e.getCode());

            }
        });
    }

    /**
     * 更新播单分页信息: a page is a day (yyyy-MM-dd), that of its first programme. The next page is
     * the day after the one loaded, the previous page the day before the first day loaded.
     */
    private void updateListInfo(PlayItem firstProgramme, boolean pre) {
        // Locale.US keeps the digits ASCII. Calendar.getInstance uses the device time zone, so the
        // day boundary follows that zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Calendar day = Calendar.getInstance();
        // Example: if the first programme starts on day D, the next page becomes D + 1 in
        // yyyy-MM-dd form, and on the first load the previous page becomes D - 1. A later
        // previous-day load moves only the previous page, to one day before its own first
        // programme.
        if (!pre) {
            day.setTimeInMillis(firstProgramme.getStartTime());
            day.add(Calendar.DAY_OF_MONTH, 1);
            mPlaylistInfo.setPageIndex(format.format(day.getTime()));
        }
        if (pre || mPlaylistInfo.getPrePageIndex() == null) {
            day.setTimeInMillis(firstProgramme.getStartTime());
            day.add(Calendar.DAY_OF_MONTH, -1);
            mPlaylistInfo.setPrePageIndex(format.format(day.getTime()));
        }
    }
}
