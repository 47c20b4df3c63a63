package com.pelvolio.sdk.core.dao;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.Request;
import com.pelvolio.sdk.core.model.SearchSemanticsData;
import com.pelvolio.sdk.core.model.VoiceSearchData;
import com.pelvolio.sdk.core.model.VoiceSearchListData;
import com.pelvolio.sdk.core.response.CommonListResponse;
import com.pelvolio.sdk.core.response.CommonResponse;
import com.pelvolio.sdk.core.util.DeviceUtil;
import com.pelvolio.sdk.core.util.MD5;
import com.pelvolio.sdk.core.util.StringUtil;
import com.pelvolio.sdk.vehicle.JsonResultCallback;
import com.pelvolio.sdk.vehicle.KlSdkVehicle;

@Deprecated
public class VoiceSearchDao extends BaseDao {


    /**
     * Search requests also use IMMEDIATE priority.
     */
    public VoiceSearchDao(String tag) {
        super(tag);
        setPriority(Request.Priority.IMMEDIATE);
    }

    /**
     * 综合搜索
     *
     * @param query   搜索词
     * @param cb      接口回调
     */
    public void getVoiceSearchResult(String query, JsonResultCallback<CommonListResponse<VoiceSearchData>> cb) {
        // Uri.encode escapes reserved characters, so a term like "a&b" cannot add query
        // parameters.
        String url = StringUtil.format("http://open.pelvolio.com/v2/resource/searchall?q=%s", Uri.encode(query));
        cb.setTypeReference(new TypeReference<CommonListResponse<VoiceSearchData>>() {
        });

        addRequest(url, cb);
    }

    /**
     * 分类搜索
     *
     * @param query      搜索词
     * @param type       搜索类型
     * @param pagenum    页码
     * @param pagesize   一页的数量
     * @param cb         接口回调
     */
    public void getVoiceSearchResultByType(String query, String type, int pagenum, int pagesize
            , JsonResultCallback<CommonResponse<VoiceSearchListData>> cb) {
        // Only q is encoded. rtype and the page numbers go in as given, e.g. pagenum 1 and
        // pagesize 20 give "pagenum=1&pagesize=20".
        String url = StringUtil.format("http://open.pelvolio.com/v2/resource/searchtype?q=%s&rtype=%s&pagenum=%d&pagesize=%d", Uri.encode(query), type,
                pagenum, pagesize);
        cb.setTypeReference(new TypeReference<CommonResponse<VoiceSearchListData>>() {
        });

        addRequest(url, cb);
    }

    /**
     * 语义搜索
     *
     * @param voicesource 语音源
     * @param appsource   应用来源
     * @param qualitytype 版本
     * @param field       字段，1:分开传具体值（此时歌手名称和歌曲名称不能都为空）
     * @param tag         标记
     * @param artist      歌手名称
     * @param audioName   歌曲名称
     * @param albumName   专辑名称
     * @param category    专辑分类
     * @param keywords    其他关键信息，不能为空
     * @param text        文本，不能为null
     * @param callback    接口回调
     */
    public void searchSemantics(String voicesource, String appsource, int qualitytype, int field, int tag
            , String artist, String audioName, String albumName, String category, String keywords, String text
            , JsonResultCallback<CommonResponse<SearchSemanticsData>> callback) {
        // The sign is the MD5 of the app key followed by the device id, so it differs per app and
        // device.
        String appid = KlSdkVehicle.getInstance().getAppId();
        String deviceid = DeviceUtil.getUdid(KlSdkVehicle.getInstance().getContext());
        String secretkey = KlSdkVehicle.getInstance().getAppKey();
        String sign = MD5.getMD5Str(secretkey + deviceid);
        // Checks run in this order. Every failure reports 40000 and returns without sending
        // anything. With field 1, artist and audioName may not both be null or empty; this runs
        // before nulls are replaced.
        if (field == 1) {
            if (TextUtils.isEmpty(artist) && TextUtils.isEmpty(audioName)) {
                if (callback != null) callback.onError(40000);
                return;
            }
        }

        // Optional names become "" so the JSON holds empty strings, and escapeJson never receives
        // null.
        artist = artist == null ? "" : artist;
        audioName = audioName == null ? "" : audioName;
        albumName = albumName == null ? "" : albumName;
        category = category == null ? "" : category;

        // keywords must be non-empty. TextUtils.isEmpty already covers null.
        if (keywords == null || TextUtils.isEmpty(keywords)) {
            if (callback != null) callback.onError(40000);
            return;
        }

        // text may be empty but not null, because escapeJson takes a string.
        if (text == null) {
            if (callback != null) callback.onError(40000);
            return;
        }

        // The JSON is built by hand. Escaping keeps a value such as a"b from closing its string
        // early. field and tag are written unquoted as numbers.
        String queryJson = String.format("{\"category\":\"%s\",\"albumName\":\"%s\",\"artist\":\"%s\",\"audioName\":\"%s\""
                + ",\"field\":%d,\"tag\":%d,\"text\":\"%s\",\"keyword\":\"%s\"}"
                , escapeJson(category), escapeJson(albumName), escapeJson(artist), escapeJson(audioName), field, tag,
                escapeJson(text), escapeJson(keywords));

        // The whole JSON goes into q encoded. The other values, including qualitytype through %s,
        // are inserted as given.
        String url = StringUtil.format("http://open.pelvolio.com/v2/resource/voice/searchall?deviceid=%s&sign=%s&appid=%s&voicesource=%s&appsource=%s&qualitytype=%s&q=%s"
                , deviceid, sign, appid, voicesource, appsource, qualitytype, Uri.encode(queryJson));

        callback.setTypeReference(new TypeReference<CommonResponse<SearchSemanticsData>>() {
        });

        addRequest(url, callback);
    }

    /**
     * 语义搜索，应用来源固定为"1"
     *
     * @param voicesource 语音源
     * @param qualitytype 版本
     * @param field       字段，1:分开传具体值（此时歌手名称和歌曲名称不能都为空）
     * @param tag         标记
     * @param artist      歌手名称
     * @param audioName   歌曲名称
     * @param albumName   专辑名称
     * @param category    专辑分类
     * @param keywords    其他关键信息，不能为空
     * @param text        文本，不能为null
     * @param callback    接口回调
     */
    public void searchSemantics(String voicesource, int qualitytype, int field, int tag
            , String artist, String audioName, String albumName, String category, String keywords, String text
            , JsonResultCallback<CommonResponse<SearchSemanticsData>> callback) {
        // This overload pins the app source to "1".
        String appsource = "1";
        searchSemantics(voicesource, appsource, qualitytype, field, tag, artist, audioName, albumName, category, keywords, text, callback);
    }

    // 转义JSON字符串值中的反斜杠、双引号和控制字符
    private static String escapeJson(String value) {
        // fastjson writes the value as a quoted JSON string; the quotes are dropped here.
        String quoted = JSON.toJSONString(value);
        return quoted.substring(1, quoted.length() - 1);
    }
}
