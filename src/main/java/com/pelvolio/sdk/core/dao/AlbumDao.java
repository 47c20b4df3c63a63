/*
 * Builds GET requests for album, PGC and category data and hands them to BaseDao for queuing,
 * parsing and delivery. Each method fills its arguments into a query string, then sets the
 * callback's TypeReference to the response wrapper that endpoint returns, and only then calls
 * addRequest, because BaseDao reads that type to parse both cached and network bodies. All calls
 * use the default cache type 2, so nothing is cached. The constructor raises the priority to
 * IMMEDIATE for every request this instance sends.
 */
package com.pelvolio.sdk.core.dao;

import com.alibaba.fastjson.TypeReference;
import com.android.volley.Request;
import com.pelvolio.sdk.core.model.AlbumListData;
import com.pelvolio.sdk.core.model.AlbumShowDetailData;
import com.pelvolio.sdk.core.model.CommonRadioAlbum;
import com.pelvolio.sdk.core.model.CommonRadioPGC;
import com.pelvolio.sdk.core.model.CtgAlbumListData;
import com.pelvolio.sdk.core.model.CtgData;
import com.pelvolio.sdk.core.response.CommonListResponse;
import com.pelvolio.sdk.core.response.CommonResponse;
import com.pelvolio.sdk.core.util.StringUtil;
import com.pelvolio.sdk.vehicle.JsonResultCallback;

@Deprecated
public class AlbumDao extends BaseDao {

    /**
     * The tag goes to BaseDao, which sets it on every Volley request this instance queues. The
     * priority is stored in the instance and read by each request's getPriority override, so it
     * applies to every call below.
     */
    public AlbumDao(String TAG) {
        super(TAG);
        setPriority(Request.Priority.IMMEDIATE);
    }

    /**
     * 获取专辑基本信息
     * 
     * @param rid 节目id
     * @param netCallback
     */
    public void getAlbumInfo(final String rid, JsonResultCallback<CommonListResponse<CommonRadioAlbum>> netCallback) {
        // rid is a String here, unlike the numeric ids elsewhere in this class, and is inserted
        // unchanged as the ids value.
        String url = StringUtil.format("http://api.radio-platform.example/v2/album/detail?ids=%s", rid);

        // This must come before addRequest. A list wrapper makes verifyResponse deliver the
        // ArrayList itself, including an empty one, and report -2 only when the list is missing.
        netCallback.setTypeReference(new TypeReference<CommonListResponse<CommonRadioAlbum>>() {
        });
        addRequest(url, netCallback);
    }
    
  /**
    * 获取PGC基本信息
    * @param rid
    * @param netCallback
    */
    public void getPgcInfo(final long rid, JsonResultCallback<CommonResponse<CommonRadioPGC>> netCallback) {
        String url = StringUtil.format("http://api.radio-platform.example/v2/radio/detail?rid=%d", rid);
        
        // With a single-object wrapper, verifyResponse delivers getResult() and reports -2 instead
        // when that result is null.
        netCallback.setTypeReference(new TypeReference<CommonResponse<CommonRadioPGC>>() {
        });
        addRequest(url, netCallback);
    }
  

    /**
     * 获取某个分类下的专辑列表
     * 
     * @param cId 分类ID
     * @param sortType 排序方式
     * @param pageNum 页号
     * @param pageSize 每页数据条数
     * @param netCallback 回调
     */
    public void getCtgAlbumList(final int cId, final int sortType, final int pageNum, final int pageSize,
            JsonResultCallback<CommonResponse<CtgAlbumListData>> netCallback) {

        // All four ints are inserted as decimals. For example, cId 5, sortType 1, pageNum 1 and
        // pageSize 20 give cid=5&sorttype=1&pagenum=1&pagesize=20. BaseDao then adds "&" and the
        // common parameters after that.
        String url = StringUtil.format(
                "http://api.radio-platform.example/v2/album/list?cid=%d&sorttype=%d&pagenum=%d&pagesize=%d",
                cId, sortType, pageNum, pageSize);

        netCallback.setTypeReference(new TypeReference<CommonResponse<CtgAlbumListData>>() {
        });

        addRequest(url, netCallback);
    }

    /**
     * 根据分类ID获取其下PGC列表
     * 
     * @param cId 分类ID
     * @param netCallback 回调
     */
    public void getCtgPGCList(final int cId, JsonResultCallback<CommonListResponse<CommonRadioPGC>> netCallback) {

        // Only the category id is sent. The result arrives as a list wrapper, so an empty category
        // gives onResult with an empty list, not an error.
        String url = StringUtil.format("http://api.radio-platform.example/v2/typeradio/list?cid=%d", cId);
        netCallback.setTypeReference(new TypeReference<CommonListResponse<CommonRadioPGC>>() {
        });
        addRequest(url, netCallback);
    }

    /**
     * 获取全部PGC列表
     * 
     * @param netCallback
     */
    public void getAllPGCList(JsonResultCallback<CommonResponse<AlbumListData>> netCallback) {
        netCallback.setTypeReference(new TypeReference<CommonResponse<AlbumListData>>() {
        });
        // This URL has no query string, so BaseDao's getChargedCommonParamsUrl adds "?" before the
        // common parameters.
        addRequest("http://api.radio-platform.example/v2/appradio/app/list", netCallback);
    }

    /**
     * 相关推荐,相关专辑
     * 
     * @param length 获取的返回数量
     */
    public void getRelateAlbumList(final long radioId, final int length,
            JsonResultCallback<CommonListResponse<AlbumShowDetailData>> netCallback) {

        // radioId is sent under the aid parameter, and length caps how many related items are
        // asked for.
        String url = StringUtil.format("http://api.radio-platform.example/v2/album/related?aid=%d&length=%d",
                radioId, length);
        netCallback.setTypeReference(new TypeReference<CommonListResponse<AlbumShowDetailData>>() {
        });
        addRequest(url, netCallback);
    }

    /**
     * 热门节目排行
     * 
     * @param type 排行榜类型
     * @param pageNum 页号
     * @param pageSize 每页数据条数
     * @param netCallback
     */
    public void getHotTopAlbumList(String type, final int pageNum, final int pageSize,
            JsonResultCallback<CommonResponse<AlbumListData>> netCallback) {

        // type is a String placed as-is into the query, while the paging values are formatted as
        // decimals.
        String url = StringUtil.format("http://api.radio-platform.example/v2/album/top?type=%s&pagenum=%d&pagesize=%d",
                type, pageNum, pageSize);
        netCallback.setTypeReference(new TypeReference<CommonResponse<AlbumListData>>() {
        });
        addRequest(url, netCallback);
    }

    /**
     * 获取PGC分类
     */
    public void getPgcCtgList(JsonResultCallback<CommonListResponse<CtgData>> netCallback) {

        // The URL is constant, so every call fetches the same category list, with only the common
        // parameters differing.
        final String url = "http://api.radio-platform.example/v2/category/radio";

        netCallback.setTypeReference(new TypeReference<CommonListResponse<CtgData>>() {
        });
        addRequest(url, netCallback);
    }
}
