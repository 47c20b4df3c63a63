/*
 * Builds GET requests for single audio details, batches of audio details and playlists, and hands
 * them to BaseDao. Each method sets the callback's TypeReference before calling addRequest, since
 * BaseDao parses the body with that type and uses the wrapper class to decide what to deliver. The
 * album playlist method picks between two URL shapes: one that locates a given audio and one that
 * pages normally. The constructor gives all requests from this instance IMMEDIATE priority.
 */
package com.pelvolio.sdk.core.dao;

import com.alibaba.fastjson.TypeReference;
import com.android.volley.Request;
import com.pelvolio.sdk.core.model.AlbumAudioListData;
import com.pelvolio.sdk.core.model.AudioInfo;
import com.pelvolio.sdk.core.response.CommonListResponse;
import com.pelvolio.sdk.core.response.CommonResponse;
import com.pelvolio.sdk.core.util.StringUtil;
import com.pelvolio.sdk.vehicle.JsonResultCallback;

@Deprecated
public class AudioDao extends BaseDao {

    /**
     * The tag is applied to every request this DAO queues, and IMMEDIATE is returned by each
     * request's getPriority.
     */
    public AudioDao(String TAG) {
        super(TAG);
        setPriority(Request.Priority.IMMEDIATE);
    }

    /**
     * 点播单个音频的信息
     * 
     * @param audioId
     * @param netCallback
     */
    public void getAudioInfo(final long audioId, JsonResultCallback<CommonResponse<AudioInfo>> netCallback) {
        // A single-object wrapper means a missing result is reported through onError(-2) rather
        // than onResult.
        String url = StringUtil.format("http://api.radio-platform.example/v2/audio/detail?id=%d", audioId);
        netCallback.setTypeReference(new TypeReference<CommonResponse<AudioInfo>>() {
        });
        addRequest(url, netCallback);
    }
    
    /**
     * 批量获取音频信息
     * 
     * @param audioIds
     * @param netCallback
     */
    public void getAudiosInfo(String audioIds, JsonResultCallback<CommonListResponse<AudioInfo>> netCallback) {
        // audioIds is a caller-built String inserted unchanged. Its format is whatever the caller
        // passes.
        String url = StringUtil.format("http://api.radio-platform.example/v2/audio/details?ids=%s", audioIds);
        netCallback.setTypeReference(new TypeReference<CommonListResponse<AudioInfo>>() {
        });
        addRequest(url, netCallback);
    }

    /**
     * 获取PGC播放列表
     * 
     * @param rid 节目频率ID
     * @param clockId 播出列表版本号
     * @param netCallback
     */
    public void getPGCPlaylist(final long rid, final String clockId,
            JsonResultCallback<CommonListResponse<AudioInfo>> netCallback) {

        // rid is formatted as a decimal and clockId is inserted as given. Both values go into the
        // query before BaseDao appends its common parameters.
        String url = StringUtil.format("http://api.radio-platform.example/v2/radio/list?rid=%d&clockid=%s", rid,
                clockId);
        netCallback.setTypeReference(new TypeReference<CommonListResponse<AudioInfo>>() {
        });

        addRequest(url, netCallback);

    }

    /**
     * 获取单个专辑下的节目列表
     * 
     * @param aid 专辑id
     * @param sortType 排序方式
     * @param pageSize 每页音频数量
     * @param pageNum 当前页
     * @param netCallback
     */
    public void getAlbumPlaylist(final long aid, final int sortType, final int pageSize, final int pageNum,
            final long audioId, JsonResultCallback<CommonResponse<AlbumAudioListData>> netCallback) {
        String url;
        // Both conditions must hold for the locating form. For example, pageNum 0 with audioId 123
        // sends audioid=123 and no pagenum. pageNum 0 with audioId 0, or pageNum 2 with any
        // audioId, takes the paging branch.
        if (pageNum == 0 && audioId > 0) {
            // 如果页数是0并且传进来的audioId大于0，就按该音频定位请求
            url = StringUtil.format(
                    "http://api.radio-platform.example/v2/audio/list?aid=%d&audioid=%d&sorttype=%d&pagesize=%d",
                    aid, audioId, sortType, pageSize);
        } else {
            // In this branch audioId is not sent at all, so the server sees only the album, sort,
            // size and page number.
            url = StringUtil.format(
                    "http://api.radio-platform.example/v2/audio/list?aid=%d&sorttype=%d&pagesize=%d&pagenum=%d",
                    aid, sortType, pageSize, pageNum);
        }
        // The playlist comes back inside a single-object wrapper, so a null AlbumAudioListData is
        // reported as onError(-2).
        netCallback.setTypeReference(new TypeReference<CommonResponse<AlbumAudioListData>>() {
        });
        addRequest(url, netCallback);

    }
}
