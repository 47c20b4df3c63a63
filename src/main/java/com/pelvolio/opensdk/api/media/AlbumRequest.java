/*
 * Album page requests, passed to AudioDao with the callback adapted by DaoCallback.
 */
package com.pelvolio.opensdk.api.media;

import com.pelvolio.opensdk.api.BasePageResult;
import com.pelvolio.opensdk.api.media.model.AudioDetails;
import com.pelvolio.opensdk.http.core.DaoCallback;
import com.pelvolio.opensdk.http.core.HttpCallback;
import com.pelvolio.sdk.core.dao.AudioDao;

import java.util.List;

/**
 * 专辑请求
 */
public class AlbumRequest {

    /**
     * 专辑的一页音频（AudioDao.getAlbumPlaylist）
     *
     * @param albumId  专辑 id
     * @param audioId  页号为 0 或 1 时按此音频定位（播单的首次请求是第 1 页）
     * @param sort     排序方式
     * @param pageSize 每页数量
     * @param pageNum  页号
     */
    public void getPlaylist(long albumId, long audioId, int sort, int pageSize, int pageNum,
            HttpCallback<BasePageResult<List<AudioDetails>>> callback) {
        // A positive audioId on page 1 is sent as page 0: pageNum 1 with audioId 7 gives 0,
        // audioId 0 keeps 1, and pageNum 3 keeps 3 even with audioId 7. The DAO takes sort and
        // pageSize before the page.
        new AudioDao("AlbumRequest").getAlbumPlaylist(albumId, sort, pageSize,
                pageNum == 1 && audioId > 0 ? 0 : pageNum, audioId,
                new DaoCallback<>(callback));
    }
}
