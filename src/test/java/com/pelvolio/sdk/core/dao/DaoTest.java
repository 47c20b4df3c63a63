/*
 * Drives each DAO of the SDK against the stub servers under Robolectric and checks the parsed
 * results, the error codes, and the paging and ordering that the stubs produce. send hands the
 * request a callback that appends each result, and each error code as an Integer, to a list.
 * answers then waits through SdkTestSupport.idleUntil until that list is non-empty, call takes its
 * first entry, and ok also asserts that entry is not an error code. The stub serves user info,
 * subscriptions, history and logout only for a valid access token with its matching open_uid, so
 * those tests first run login, which stores both on the KlSdkVehicle singleton. That singleton and
 * InitManager's stored openid are state that the SDK keeps between requests.
 */
package com.pelvolio.sdk.core.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.fastjson.TypeReference;
import com.pelvolio.sdk.SdkTestSupport;
import com.pelvolio.sdk.core.http.VolleyManager;
import com.android.volley.Request;
import com.pelvolio.sdk.core.model.*;
import com.pelvolio.sdk.core.response.CommonListResponse;
import com.pelvolio.sdk.core.response.CommonResponse;
import com.pelvolio.sdk.core.util.CacheManager;
import com.pelvolio.sdk.vehicle.JsonResultCallback;
import com.pelvolio.sdk.vehicle.KlSdkVehicle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/** Each DAO's calls through Volley to the stubs, and the rules of BaseDao they rest on. */
@RunWith(RobolectricTestRunner.class)
public class DaoTest {

    /**
     * The Application that startSdk returns; cacheTypes passes it to CacheManager.getInstance.
     */
    private Application mApp;

    @Before
    public void setUp() {
        // Runs before every test, so each test starts with a started SDK.
        mApp = SdkTestSupport.startSdk();
    }

    /** Starts a call; what its callback got so far (results, error codes as Integers). */
    private static List<Object> send(Consumer<JsonResultCallback> request) {
        // Answers land here in arrival order; an error code is boxed to an Integer, which is how
        // ok and the assertions tell it apart from a parsed result.
        List<Object> got = new ArrayList<>();
        request.accept(new JsonResultCallback() {
            @Override
            public void onResult(Object result) {
                got.add(result);
            }

            @Override
            public void onError(int errorCode) {
                got.add(errorCode);
            }
        });
        // Returns without waiting, so the list holds only what was delivered during the call
        // itself; the refusal checks in voiceSearchDao and the cached answer in cacheTypes rely on
        // that.
        return got;
    }

    /** All that a call's callback got, once it got something. */
    private static List<Object> answers(Consumer<JsonResultCallback> request) {
        List<Object> got = send(request);
        // Fails the test if nothing arrives within the 10000 limit. Otherwise it returns as soon
        // as the first answer is in, so an answer delivered later is added to the list but is not
        // seen by an assertion already made.
        assertTrue(SdkTestSupport.idleUntil(() -> !got.isEmpty(), 10000));
        return got;
    }

    private static Object call(Consumer<JsonResultCallback> request) {
        // Only the first answer counts here; eachRequestIsAnsweredOnce uses answers to see all of
        // them.
        return answers(request).get(0);
    }

    @SuppressWarnings("unchecked")
    private static <T> T ok(Consumer<JsonResultCallback> request) {
        Object result = call(request);
        // The message carries the code, for example "error 40400", when the callback got onError.
        assertFalse("error " + result, result instanceof Integer);
        // The cast is unchecked: a TypeReference that does not match the caller's variable fails
        // with a ClassCastException at the caller's assignment, not here.
        return (T) result;
    }

    private static Map<String, String> map(String... keysAndValues) {
        Map<String, String> map = new HashMap<>();
        // Reads pairs of key and value, so map("code", "qr1") gives {code=qr1}; an odd count
        // throws ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    @Test
    public void audioDao() {
        AudioDao dao = new AudioDao("test");
        AudioInfo audio = ok(cb -> dao.getAudioInfo(100102, cb));
        assertEquals("Salt on the Letters", audio.getAudioName());
        assertEquals(1001, audio.getAlbumId());
        List<AudioInfo> audios = ok(cb -> dao.getAudiosInfo("100101,100301", cb));
        assertEquals(2, audios.size());
        assertEquals("Departure Board", audios.get(1).getAudioName());

        AlbumAudioListData page = ok(cb -> dao.getAlbumPlaylist(1001, 1, 10, 2, 0, cb));
        assertEquals(8, page.getDataList().size());
        // The stub numbers audios as album id × 100 + order number, so 100111 is the eleventh
        // audio of album 1001.
        assertEquals(100111, page.getDataList().get(0).getAudioId());
        assertEquals(0, page.getHaveNext());
        assertEquals(1, page.getHavePre());
        // page 0 with an audio id: the page that holds it, from that audio on
        page = ok(cb -> dao.getAlbumPlaylist(1001, -1, 5, 0, 100107, cb));
        // In the stub's ascending order, 100107 sits at index 6. With page size 5 the stub picks
        // page 6/5+1 = 2 (indices 5 to 9) and drops the 6%5 = 1 entry before it, which leaves
        // 100107 to 100110, the four asserted.
        assertEquals(100107, page.getDataList().get(0).getAudioId());
        assertEquals(4, page.getDataList().size());
        assertEquals(4, page.getNextPage());

        // Clock "2" is the stub's second chunk of the radio's audios, and each entry carries the
        // next chunk's clock id, hence "3" on the last one.
        List<AudioInfo> pgc = ok(cb -> dao.getPGCPlaylist(2001, "2", cb));
        assertEquals(5, pgc.size());
        assertEquals(100306, pgc.get(0).getAudioId());
        assertEquals("3", pgc.get(4).getClockId());
    }

    @Test
    public void albumDao() {
        AlbumDao dao = new AlbumDao("test");
        // The stub's byIds keeps the known ids in request order, so 1003 comes second.
        List<CommonRadioAlbum> albums = ok(cb -> dao.getAlbumInfo("1001,1003", cb));
        assertEquals(2, albums.size());
        assertEquals("Night Trains", albums.get(1).getName());
        CommonRadioPGC pgc = ok(cb -> dao.getPgcInfo(2001, cb));
        assertEquals("Late Shift", pgc.getName());
        CtgAlbumListData ctgAlbums = ok(cb -> dao.getCtgAlbumList(3, 1, 1, 10, cb));
        assertEquals(1003, ctgAlbums.getDataList().get(0).getId());
        List<CommonRadioPGC> ctgPgcs = ok(cb -> dao.getCtgPGCList(1, cb));
        assertEquals(2002, ctgPgcs.get(0).getId());
        // DAO methods that take only the callback are passed as method references.
        AlbumListData allPgcs = ok(dao::getAllPGCList);
        assertEquals(2, allPgcs.getDataList().size());
        assertEquals(3, allPgcs.getDataList().get(0).getType());
        List<AlbumShowDetailData> related = ok(cb -> dao.getRelateAlbumList(1001, 5, cb));
        assertEquals(2, related.size());
        AlbumListData hot = ok(cb -> dao.getHotTopAlbumList("hot", 1, 10, cb));
        assertEquals(3, hot.getDataList().size());
        assertEquals("Night Trains", hot.getDataList().get(0).getName());
        List<CtgData> pgcCategories = ok(dao::getPgcCtgList);
        assertEquals(2, pgcCategories.size());
    }

    @Test
    public void broadcastDao() {
        BroadcastDao dao = new BroadcastDao("test");
        BroadcastRadioDetailListData all = ok(cb -> dao.getBroadcastList(0, "0", 1, 10, 0, cb));
        assertEquals(3, all.getDataList().size());
        BroadcastRadioDetailData detail = ok(cb -> dao.getBroadcastDetail(3001, cb));
        assertEquals("Coastline FM 97.4", detail.getName());
        BroadcastRadioPlayItem current = ok(cb -> dao.getBroadcastCurrentProgram(3002, cb));
        assertEquals(1, current.getStatus());
        // A null date means today in the stub, which serves the broadcast's whole daily schedule
        // for that day.
        List<BroadcastRadioPlayItem> programmes = ok(cb -> dao.getBroadcastProgramList(3002, null, cb));
        assertEquals(7, programmes.size());
        assertEquals("Overnight Phone-In", programmes.get(0).getTitle());
        // The stub encodes broadcast id, date and slot in a programme id, so sending back the
        // third entry's id yields slot 2 of the same day.
        BroadcastRadioPlayItem programme = ok(cb -> dao.getBroadcastProgramDetail(
                String.valueOf(programmes.get(2).getProgramId()), cb));
        assertEquals("Commuter Desk", programme.getTitle());
        assertEquals("08:00", programme.getBeginTime());
        List<BroadcastRadioCtgData> categories = ok(dao::getBroadcastCtg);
        assertEquals(4, categories.size());
        List<BroadcastRadioCtgData> national = ok(cb -> dao.getBroadcastCtg(2, cb));
        assertEquals(2, national.size());
        List<AreaData> areas = ok(dao::getBroadcastArea);
        assertEquals(2, areas.size());
        AreaData area = ok(cb -> dao.getBroadcastArea("30.6", "104.1", cb));
        assertEquals(510000, area.getId());
        // Eight dates in the stub: the six days before today, today and tomorrow.
        ProgramDateListData dates = ok(dao::getBroadcastDate);
        assertEquals(8, dates.getDateList().size());
        CityBroadcastListData city = ok(cb -> dao.getCityBroadcastList(3101, 1, 10, cb));
        assertEquals(3001, city.getDataList().get(0).getBroadcastId());
        CityBroadcastListData top = ok(dao::getCityBroadcastTopList);
        assertEquals(3, top.getDataList().size());
        // The stub's top list is ordered by listenNum, highest first.
        assertEquals(3002, top.getDataList().get(0).getBroadcastId());
    }

    /** Signs in through the QR code flow and keeps the token as an app does. */
    private static GetTokenData login() {
        OauthDao dao = new OauthDao("test");
        QRCodeData qr = ok(cb -> dao.getQRCode(new HashMap<>(), cb));
        // The stub treats every QR code it issued as signed in, so the check answers status 1 at
        // once.
        CommonResultData checked = ok(cb -> dao.checkQRCode(map("code", qr.getCode()), cb));
        assertEquals(1, checked.getStatus());
        // The stub removes the QR code when it hands out the code, so each QR code yields one
        // code.
        CodeData code = ok(cb -> dao.getCode(map("code", qr.getCode()), cb));
        GetTokenData token = ok(cb -> dao.getToken(map("code", code.getCode()), cb));
        // Both values are stored because the stub's listener check refuses an access token whose
        // open_uid does not match.
        KlSdkVehicle.getInstance().setAccess_token(token.getAccess_token());
        KlSdkVehicle.getInstance().setOpen_uid(token.getOpen_uid());
        return token;
    }

    @Test
    public void oauthDaoAndTokenErrors() {
        OauthDao dao = new OauthDao("test");
        GetTokenData token = login();
        // The stub keeps the same refresh token, issues a new access token and drops the
        // listener's older access tokens.
        GetTokenData refreshed = ok(cb -> dao.refreshToken(map("refresh_token", token.getRefresh_token()), cb));
        assertNotEquals(token.getAccess_token(), refreshed.getAccess_token());
        // Extending gives a new refresh token, removes the listener's previous refresh tokens and
        // again replaces the access token.
        GetTokenData extended = ok(cb -> dao.extendRefreshToken(token.getRefresh_token(), cb));
        assertNotEquals(token.getRefresh_token(), extended.getRefresh_token());
        // the replaced token is refused: a non-zero errcode reaches onError
        CommonDao common = new CommonDao("test");
        // KlSdkVehicle still holds the access token from login, which both steps above replaced.
        assertEquals(40100, call(common::getUserInfo));
        KlSdkVehicle.getInstance().setAccess_token(extended.getAccess_token());
        // The stub's revoke removes all of the listener's access and refresh tokens, so the same
        // token is refused on the next line.
        CommonResultData out = ok(dao::logout);
        assertEquals(1, out.getStatus());
        assertEquals(40100, call(common::getUserInfo));
    }

    @Test
    public void commonDao() {
        CommonDao dao = new CommonDao("test");
        List<CategoryData> categories = ok(dao::getCategory);
        assertEquals(3, categories.size());
        List<CategoryData> subs = ok(cb -> dao.getSubCategory(1, cb));
        assertEquals("World News", subs.get(0).getName());
        ConfigSwitchsData switches = ok(dao::getConfigSwitchs);
        assertEquals(Integer.valueOf(1), switches.getSwitchs().get("search"));

        // Each login signs in a new listener in the stub, so this listener starts with no
        // subscriptions.
        login();
        UserInfo user = ok(dao::getUserInfo);
        assertTrue(user.getNickName().startsWith("Listener"));
        ok(cb -> dao.subscribe(map("id", "1001"), cb));
        ok(cb -> dao.subscribe(map("id", "3001"), cb));
        SubscribeListData subscribed = ok(cb -> dao.getSubscribeList(new HashMap<>(), cb));
        // The stub lists subscriptions newest first, so 3001, subscribed last, leads.
        assertEquals(3001, subscribed.getDataList().get(0).getId());
        assertEquals(2, subscribed.getDataList().size());
        CommonResultData gone = ok(cb -> dao.unSubscribe(map("id", "1001"), cb));
        // Status 1 because 1001 was subscribed; a second unsubscribe would answer 0.
        assertEquals(1, gone.getStatus());
        CommonResultData is = ok(cb -> dao.isSubscribe(map("id", "1001"), cb));
        assertEquals(0, is.getStatus());
    }

    @Test
    public void listenHistoryDao() {
        ListenHistoryDao dao = new ListenHistoryDao("test");
        login();
        // Uploads one album entry (type "0") and one PGC entry (type "3"); their timestamps, 1000
        // and 2000, fix the order the list comes back in.
        for (String radioId : new String[] {"1001", "2001"}) {
            UploadListenHistoryData entry = new UploadListenHistoryData();
            entry.setType(radioId.equals("1001") ? "0" : "3");
            entry.setRadioId(radioId);
            entry.setAudioId("100102");
            entry.setPlayedTime(120);
            entry.setDuration(1490);
            entry.setTimeStamp(radioId.equals("1001") ? 1000 : 2000);
            UploadListenHistoryStateBean state = ok(cb -> dao.requestUploadHistory(entry, cb));
            assertEquals(1, state.getStatus());
        }
        ListenHistoryData history = ok(dao::requestHistroyList);
        assertEquals(2, history.getDataList().size());
        // The stub sorts history by timeStamp, newest first, so 2001 leads and 1001 with
        // playedTime 120 follows.
        assertEquals("2001", history.getDataList().get(0).getRadioId());
        assertEquals(120, history.getDataList().get(1).getPlayedTime());
        ok(dao::requestClearHistroy);
        history = ok(dao::requestHistroyList);
        assertTrue(history.getDataList().isEmpty());
    }

    @Test
    public void voiceSearchDao() {
        VoiceSearchDao dao = new VoiceSearchDao("test");
        List<VoiceSearchData> all = ok(cb -> dao.getVoiceSearchResult("night", cb));
        assertTrue(all.size() > 1);
        VoiceSearchListData audios = ok(cb -> dao.getVoiceSearchResultByType("night", "1", 1, 10, cb));
        assertTrue(audios.getDataList().size() > 1);
        assertEquals(1, audios.getDataList().get(0).getType());
        SearchSemanticsData semantics = ok(cb -> dao.searchSemantics("1", 1, 1, 0, "Lena Okafor", null, null,
                null, "jazz", "", cb));
        assertEquals(22, semantics.getDataList().size());
        assertEquals(1003, semantics.getDataList().get(0).getAlbumId());

        // refusals answer 40000 at once and send nothing
        assertEquals(List.of(40000), send(cb -> dao.searchSemantics("1", 1, 1, 0, "", null, null, null, "jazz", "", cb)));
        assertEquals(List.of(40000), send(cb -> dao.searchSemantics("1", 1, 0, 0, "x", "y", null, null, "", "", cb)));
        assertEquals(List.of(40000), send(cb -> dao.searchSemantics("1", 1, 0, 0, "x", "y", null, null, "k", null, cb)));
    }

    @Test
    public void requestsWaitForTheOpenidAndA40300ClearsIt() {
        // the SDK start's own init request must not hand back the openid
        VolleyManager.getInstance().cancelAllRequest("KlSdkVehicle");
        // Kept so the test can show afterwards that a new openid was issued.
        String first = InitManager.getInstance().getOpenId();
        // With no stored openid, the request below must wait rather than be answered.
        InitManager.getInstance().saveOpenId(null);
        List<Object> got = send(cb -> new AudioDao("test").getAudioInfo(100101, cb));
        // 500 of idling with nothing delivered shows the request is held back.
        assertFalse(SdkTestSupport.idleUntil(() -> !got.isEmpty(), 500));
        List<Boolean> activated = new ArrayList<>();
        // The stub answers an unknown openid with an empty one, so the device activates and gets a
        // new openid; the callback reports true once and the held request then goes out.
        new InitDao("test", activated::add).getOpenId();
        assertTrue(SdkTestSupport.idleUntil(() -> !got.isEmpty(), 10000));
        assertEquals(List.of(true), activated);
        assertEquals("The Lamp at Pier Nine", ((AudioInfo) got.get(0)).getAudioName());
        assertNotEquals(first, InitManager.getInstance().getOpenId());

        // An openid the stub never issued is refused with 40300, after which the SDK has no stored
        // openid.
        InitManager.getInstance().saveOpenId("not-issued");
        assertEquals(40300, call(cb -> new AudioDao("test").getAudioInfo(100101, cb)));
        assertNull(InitManager.getInstance().getOpenId());
    }

    @Test
    public void eachRequestIsAnsweredOnce() {
        // an error answer: onError alone
        assertEquals(List.of(40400), answers(cb -> new AudioDao("test").getAudioInfo(99, cb)));
        // an empty list is a result, by GET and by POST
        assertEquals(List.of(List.of()), answers(cb -> new VoiceSearchDao("test").getVoiceSearchResult("zzz", cb)));
        // BaseDao used directly: the callback's TypeReference must be set before addRequest,
        // because it tells the callback how to parse the answer.
        BaseDao dao = new BaseDao("test");
        assertEquals(List.of(List.of()), answers(cb -> {
            // The empty anonymous subclass keeps the full generic type at run time, which fastjson
            // needs to build the nested list.
            cb.setTypeReference(new TypeReference<CommonListResponse<VoiceSearchData>>() {
            });
            dao.addRequest(Request.Method.POST, map("q", "zzz"), "http://open.pelvolio.com/v2/resource/searchall", cb);
        }));
        // a GET through the method form needs no parameters
        AudioInfo audio = ok(cb -> {
            cb.setTypeReference(new TypeReference<CommonResponse<AudioInfo>>() {
            });
            // The GET form takes its parameters from the URL's query, so null parameters suffice.
            dao.addRequest(Request.Method.GET, null, "http://api.radio-platform.example/v2/audio/detail?id=100101", cb);
        });
        assertEquals("The Lamp at Pier Nine", audio.getAudioName());
    }

    @Test
    public void cacheTypes() {
        BaseDao dao = new BaseDao("test");
        TypeReference<CommonResponse<AudioInfo>> type = new TypeReference<CommonResponse<AudioInfo>>() {
        };
        String url = "http://api.radio-platform.example/v2/audio/detail?id=100101";
        // The test relies on this URL being the key under which the request's answer is cached.
        String key = dao.getChargedCommonParamsUrl(url, null);
        CacheManager cache = CacheManager.getInstance(mApp);

        // 4 with nothing cached works as 8: the answer is delivered and cached
        AudioInfo audio = ok(cb -> {
            cb.setTypeReference(type);
            // Cache type 4, with nothing cached yet for this key.
            dao.addRequest(url, cb, 4);
        });
        assertEquals("The Lamp at Pier Nine", audio.getAudioName());
        String answer = cache.read(key);
        // The raw answer text is what the cache holds, so the next step can edit it.
        assertTrue(answer.contains("The Lamp at Pier Nine"));

        // 4 with a cached answer: that answer at once; the fresh one only refreshes the cache
        cache.write(key, answer.replace("The Lamp at Pier Nine", "Cached Lamp"));
        List<Object> got = send(cb -> {
            cb.setTypeReference(type);
            dao.addRequest(url, cb, 4);
        });
        // Read without waiting: the cached answer is delivered during addRequest itself.
        assertEquals("Cached Lamp", ((AudioInfo) got.get(0)).getAudioName());
        // Waits until the fresh answer has overwritten the edited cache entry.
        assertTrue(SdkTestSupport.idleUntil(() -> cache.read(key).contains("The Lamp at Pier Nine"), 10000));
        // A further 200 of idling gives a late second delivery time to arrive before counting.
        SdkTestSupport.idleUntil(() -> false, 200);
        // Only the cached answer reached the callback; the fresh one updated the cache alone.
        assertEquals(1, got.size());
    }
}
