/*
 * Loads a broadcast's programme list one day at a time and keeps the loaded programmes in the
 * shared list of BasePlayListControl. initPlayList, loadNextPage and loadPrePage all go through
 * loadData. It asks BroadcastRequest for the stored next or previous day, appends the converted
 * programmes, moves the day indexes and reports one item. That item is the one
 * PlayListUtils.getLivingBroadcastPlayItem picks from the new page, so a load can start at a
 * programme other than the first.
 */
package com.pelvolio.sdk.core.playlist;

import android.util.Log;

import com.pelvolio.base.util.ListUtils;
import com.pelvolio.base.util.StringUtils;
import com.pelvolio.opensdk.api.broadcast.BroadcastRequest;
import com.pelvolio.opensdk.http.core.HttpCallback;
import com.pelvolio.opensdk.http.error.ApiException;
import com.pelvolio.sdk.core.mediaplayer.PlayItem;
import com.pelvolio.sdk.core.mediaplayer.listener.IPlayListGetListener;
import com.pelvolio.sdk.core.mediaplayer.model.PlayerBuilder;
import com.pelvolio.sdk.core.mediaplayer.util.PlayerPreconditions;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 电台播单的类。
 */
public class BroadcastPlayListControl extends BasePlayListControl {


    @Override
    public void initPlayList(PlayerBuilder playerBuilder, final IPlayListGetListener listener) {
        super.initPlayList(playerBuilder, listener);
        loadData(false, listener);
    }


    @Override
    public void loadPrePage(final IPlayListGetListener listener) {
        Log.d("player_log_tag", "广播 获取上一页数据...");
        loadData(true, listener);
    }

    /**
     * 加载下一页数据
     */
    @Override
    public void loadNextPage(final IPlayListGetListener listener) {
        Log.d("player_log_tag", "广播 获取下一页数据...");
        loadData(false, listener);
    }

    private void loadData(final boolean pre, final IPlayListGetListener listener) {
        // An empty or unparsable id leaves broadcastId at 0, and the request is still sent.
        long broadcastId = 0;
        if (!StringUtils.isEmpty(mPlaylistInfo.getId())) {
            try {
                broadcastId = Long.parseLong(mPlaylistInfo.getId());
            } catch (Exception e) {
            }
        }
        // The page indexes are dates that updateListInfo sets from each response.
        String pageIndex = pre ? mPlaylistInfo.getPrePageIndex() : mPlaylistInfo.getPageIndex();

        //第一页时不传页码
        if (pageIndex == null || pageIndex.equals("1")) {
            // The first load carries page "1" from initPlayList, and a previous-page load before
            // any response has no previous index; both send a null page index.
            pageIndex = null;
        }

        new BroadcastRequest().getBroadcastProgramList(
                broadcastId,
                pageIndex,
                new HttpCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        // The callback is untyped, so the result is cast straight to List.
                        List programDetailsList = (List) result;

                        /**去校验节目数据中是否有正在播放的节目
                         * 若有,则去解析, 若没有,则取第一个节目去解析.
                         * */
                        if (PlayerPreconditions.checkNull(programDetailsList)) {
                            notifyPlayListGetError(listener, -1);
                            return;
                        }

                        ArrayList<PlayItem> list = PlayListUtils.programDetails2PlayItem(programDetailsList);
                        if (ListUtils.isEmpty(list)) {
                            notifyPlayListGetError(listener, -1);
                            return;
                        }

                        //加载数据
                        mPlayItemArrayList.addAll(list);
                        // The day indexes are derived from the first programme of this page only.
                        updateListInfo(list.get(0), pre);


                        //播放直播节目
                        int position = PlayListUtils.getLivingBroadcastPlayItem(list);
                        //正常是不会大于list.size()
                        if (position >= list.size()) {
                            // An index past the end of the page falls back to its first programme.
                            position = 0;
                        }

                        // Both listeners get only this page, not the whole accumulated list.
                        notifyPlayListGet(listener, list.get(position), list);
                        notifyPlayListChange(list);

                    }

                    @Override
                    public void onError(ApiException e) {
                        notifyPlayListGetError(listener, e.getCode());
                        notifyPlayListChangeError(e.getCode());
                    }
                }
        );
    }

    /**
     * A page is a day (yyyy-MM-dd), that of its first programme. The next page is the day after
     * the one loaded, the previous page the day before the first day loaded.
     */
    private void updateListInfo(PlayItem firstProgramme, boolean pre) {
        // Dates use the default time zone of the device, through Calendar.getInstance() and the
        // format, with Locale.US digits.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Calendar day = Calendar.getInstance();
        if (!pre) {
            day.setTimeInMillis(firstProgramme.getStartTime());
            day.add(Calendar.DAY_OF_MONTH, 1);
            mPlaylistInfo.setPageIndex(format.format(day.getTime()));
        }
        // Example: with the first programme on day D, a next load stores D+1 and a previous load
        // stores D-1, so repeated previous loads walk back one day each. On the first load the
        // previous index is still null, so both are set; later next loads leave the previous day
        // alone.
        if (pre || mPlaylistInfo.getPrePageIndex() == null) {
            day.setTimeInMillis(firstProgramme.getStartTime());
            day.add(Calendar.DAY_OF_MONTH, -1);
            mPlaylistInfo.setPrePageIndex(format.format(day.getTime()));
        }
    }
}
