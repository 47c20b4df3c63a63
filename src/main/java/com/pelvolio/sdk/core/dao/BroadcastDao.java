/*
 * Builds the query URLs for the broadcast radio service and hands each one, with its callback, to
 * BaseDao's two-argument addRequest. The requests cover station lists by category or city, station
 * detail, current and scheduled programs, categories, areas and schedule dates. Every method
 * follows the same order: build the URL from its arguments, set the callback's fastjson
 * TypeReference to the response type it expects, then enqueue. The type is therefore in place
 * before any response is parsed. No state is kept between calls; the constructor only fixes the
 * request tag and priority.
 */
package com.pelvolio.sdk.core.dao;

import com.alibaba.fastjson.TypeReference;
import com.android.volley.Request;
import com.pelvolio.sdk.core.model.AreaData;
import com.pelvolio.sdk.core.model.BroadcastRadioCtgData;
import com.pelvolio.sdk.core.model.BroadcastRadioDetailData;
import com.pelvolio.sdk.core.model.BroadcastRadioDetailListData;
import com.pelvolio.sdk.core.model.BroadcastRadioPlayItem;
import com.pelvolio.sdk.core.model.CityBroadcastListData;
import com.pelvolio.sdk.core.model.ProgramDateListData;
import com.pelvolio.sdk.core.response.CommonListResponse;
import com.pelvolio.sdk.core.response.CommonResponse;
import com.pelvolio.sdk.core.util.StringUtil;
import com.pelvolio.sdk.vehicle.JsonResultCallback;

@Deprecated
public class BroadcastDao extends BaseDao {

    public BroadcastDao(String tag) {
        super(tag);

        // Passes Volley's highest Priority level, IMMEDIATE, to BaseDao. The other DAOs here use
        // the same setting.
        setPriority(Request.Priority.IMMEDIATE);
    }

    /**
     * 根据分类查询广播列表。
     *
     * @param type 分类类型
     * @param classifyId 分类的ID
     * @param pageNum 指定页码
     * @param pageSize 指定分页大小
     * @param area 地区
     * @param cb 回调
     */
    public void getBroadcastList(int type, String classifyId, int pageNum, int pageSize, int area,
            JsonResultCallback<CommonResponse<BroadcastRadioDetailListData>> cb) {
        // The arguments fill the URL in order; for example type 1, classifyId "0", pageNum 1,
        // pageSize 20 and area 0 give ...list?type=1&classifyid=0&pagenum=1&pagesize=20&area=0.
        String url = StringUtil.format(
                "http://open.radio.example/v2/broadcast/list?type=%d&classifyid=%s&pagenum=%d&pagesize=%d&area=%d",
                type, classifyId, pageNum, pageSize, area);
        // The empty anonymous subclass is what keeps the full nested generic type available to
        // fastjson at runtime, which erasure would otherwise lose. Each method sets the type that
        // matches its own endpoint.
        cb.setTypeReference(new TypeReference<CommonResponse<BroadcastRadioDetailListData>>() {
        });
        // Only the URL and callback are passed; the POST calls in CommonDao instead give
        // Request.Method.POST and a parameter map.
        addRequest(url, cb);
    }

    /**
     * 获取电台详细信息
     *
     * @param bId 电台id
     * @param cb 回调
     */
    public void getBroadcastDetail(long bId,
            JsonResultCallback<CommonResponse<BroadcastRadioDetailData>> cb) {
        // Station ids are longs formatted with %d, so bId 123 gives ...detail?bid=123.
        String url = StringUtil.format("http://open.radio.example/v2/broadcast/detail?bid=%d",
                bId);
        cb.setTypeReference(new TypeReference<CommonResponse<BroadcastRadioDetailData>>() {
        });
        addRequest(url, cb);
    }

    /**
     * 获取当前电台正在播出的节目
     *
     * @param bId 电台id
     * @param cb 回调
     */
    public void getBroadcastCurrentProgram(long bId,
            JsonResultCallback<CommonResponse<BroadcastRadioPlayItem>> cb) {
        String url = StringUtil.format(
                "http://open.radio.example/v2/broadcast/currentprogram?bid=%d", bId);
        // Expects a single play item wrapped in CommonResponse, unlike the program list, which
        // expects a CommonListResponse of the same item type.
        cb.setTypeReference(new TypeReference<CommonResponse<BroadcastRadioPlayItem>>() {
        });
        addRequest(url, cb);
    }

    /**
     * 获取电台指定日期的节目列表
     *
     * @param bId 电台id
     * @param date 日期，为null时传空
     * @param cb 回调
     */
    public void getBroadcastProgramList(long bId, String date,
            JsonResultCallback<CommonListResponse<BroadcastRadioPlayItem>> cb) {

        // A null date is replaced by an empty string, so the query ends in "date=" with no value
        // rather than containing the text null.
        String url = StringUtil.format(
                "http://open.radio.example/v2/broadcast/programlist?bid=%d&date=%s", bId,
                date == null ? "" : date);
        cb.setTypeReference(new TypeReference<CommonListResponse<BroadcastRadioPlayItem>>() {
        });
        addRequest(url, cb);
    }

    /**
     * 获取电台节目详情
     *
     * @param pId 节目id
     * @param cb 回调
     */
    public void getBroadcastProgramDetail(String pId,
            JsonResultCallback<CommonResponse<BroadcastRadioPlayItem>> cb) {
        // Program ids are Strings and go in through %s, unlike the long station ids used by the
        // other detail calls.
        String url = StringUtil.format(
                "http://open.radio.example/v2/program/detail?programid=%s", pId);
        cb.setTypeReference(new TypeReference<CommonResponse<BroadcastRadioPlayItem>>() {
        });
        addRequest(url, cb);
    }

    /**
     * 获取广播分类
     *
     * @param cb 回调
     */
    public void getBroadcastCtg(JsonResultCallback<CommonListResponse<BroadcastRadioCtgData>> cb) {
        // This overload sends no type filter; the int overload below adds ?type= to the same path.
        String url = StringUtil.format("http://open.radio.example/v2/category/broadcast");
        cb.setTypeReference(new TypeReference<CommonListResponse<BroadcastRadioCtgData>>() {
        });
        addRequest(url, cb);
    }

    /**
     * 按类型获取广播分类。
     *
     * @param type 分类类型
     * @param cb 回调
     */
    public void getBroadcastCtg(int type,
            JsonResultCallback<CommonListResponse<BroadcastRadioCtgData>> cb) {
        String url = StringUtil.format(
                "http://open.radio.example/v2/category/broadcast?type=%d", type);
        cb.setTypeReference(new TypeReference<CommonListResponse<BroadcastRadioCtgData>>() {
        });
        addRequest(url, cb);
    }

    /**
     * 获取地区列表
     */
    public void getBroadcastArea(JsonResultCallback<CommonListResponse<AreaData>> cb) {
        // The no-argument overload fetches the full area list; the lat/lon overload below returns
        // a single AreaData.
        cb.setTypeReference(new TypeReference<CommonListResponse<AreaData>>() {
        });
        addRequest("http://open.radio.example/v2/broadcast/arealist", cb);
    }

    /**
     * 根据经纬度获取所在地区。
     *
     * @param lat 纬度
     * @param lon 经度
     * @param cb 回调
     */
    public void getBroadcastArea(String lat, String lon,
            JsonResultCallback<CommonResponse<AreaData>> cb) {
        // The latitude and longitude Strings are inserted exactly as given, so the caller decides
        // their format and precision.
        String url = StringUtil.format(
                "http://open.radio.example/v2/broadcast/getarea?lat=%s&lon=%s",
                lat, lon);
        cb.setTypeReference(new TypeReference<CommonResponse<AreaData>>() {
        });
        addRequest(url, cb);
    }

    /**
     * 获取节目单日期信息
     */
    public void getBroadcastDate(JsonResultCallback<CommonResponse<ProgramDateListData>> cb) {
        cb.setTypeReference(new TypeReference<CommonResponse<ProgramDateListData>>() {
        });
        addRequest("http://open.radio.example/v2/broadcast/date", cb);
    }

    /**
     * 获取指定城市的广播信息列表
     *
     * @param citycode 城市标识
     * @param pagenum 指定页码
     * @param pagesize 指定分页大小
     */
    public void getCityBroadcastList(int citycode, int pagenum, int pagesize,
            JsonResultCallback<CommonResponse<CityBroadcastListData>> cb) {
        // Paging works as in getBroadcastList; for example citycode 110000, pagenum 2 and pagesize
        // 10 give ...list?citycode=110000&pagenum=2&pagesize=10.
        String url = StringUtil.format(
                "http://open.radio.example/v2/broadcast/getCityBroadcast/list?citycode=%d&pagenum=%d&pagesize=%d",
                citycode, pagenum, pagesize);
        cb.setTypeReference(new TypeReference<CommonResponse<CityBroadcastListData>>() {
        });
        addRequest(url, cb);
    }

    /**
     * 获取城市广播的置顶列表
     */
    public void getCityBroadcastTopList(
            JsonResultCallback<CommonResponse<CityBroadcastListData>> cb) {
        // Uses the same response type as getCityBroadcastList, so one model parses both the paged
        // list and the unpaged top list.
        cb.setTypeReference(new TypeReference<CommonResponse<CityBroadcastListData>>() {
        });
        addRequest("http://open.radio.example/v2/broadcast/getCityBroadcast/topList", cb);
    }

}
