// Stand-in for the platform's content servers (catalogue answers), used by the tests and the example.
package com.pelvolio.stubs;

import static com.pelvolio.stubs.StubServer.number;
import static com.pelvolio.stubs.StubServer.obj;
import static com.pelvolio.stubs.StubServer.page;
import static com.pelvolio.stubs.StubServer.text;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.pelvolio.stubs.StubServer.Fail;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Answers the content paths from the catalogue (stubs/catalogue.json): categories, albums and
 * their audios, PGC radios with clock-paged lists, broadcasts with programmes by date, areas and
 * cities, live programmes, search. Times use the real clock of this machine, in its time zone.
 */
class StubCatalogue {

    private static final String MEDIA = "http://api.radio-platform.example/media/";
    private static final ZoneId ZONE = ZoneId.systemDefault();
    /** A programme id is broadcast id, date (yyyyMMdd) and slot: bid * PROGRAM + yyyyMMdd * 100 + slot. */
    private static final long PROGRAM = 10000000000L;

    private final JSONObject mData;
    private final Map<Integer, JSONObject> mCategories = new LinkedHashMap<>();
    private final Map<Long, JSONObject> mAlbums = new LinkedHashMap<>();
    private final Map<Long, JSONObject> mRadios = new LinkedHashMap<>();
    private final Map<Long, JSONObject> mBroadcasts = new LinkedHashMap<>();
    private final Map<Long, JSONObject> mLives = new LinkedHashMap<>();
    private final Map<Long, JSONObject> mAudios = new LinkedHashMap<>();
    /** Albums (type 0), audios (1), PGC radios (3) and broadcasts (11) as list entries, by id. */
    private final Map<Long, JSONObject> mShows = new LinkedHashMap<>();
    private final Map<Long, List<JSONObject>> mAlbumAudios = new HashMap<>();
    private final Map<Integer, Integer> mCityAreas = new HashMap<>();

    StubCatalogue(JSONObject data) {
        mData = data;
        for (JSONObject c : list("categories")) {
            c.put("parent", 0);
            mCategories.put(c.getInteger("cid"), c);
            for (Object sub : c.getJSONArray("subs")) {
                ((JSONObject) sub).put("parent", c.getInteger("cid"));
                mCategories.put(((JSONObject) sub).getInteger("cid"), (JSONObject) sub);
            }
        }
        index("albums", mAlbums, 0);
        index("radios", mRadios, 3);
        index("broadcasts", mBroadcasts, 11);
        index("lives", mLives, -1);
        for (JSONObject area : list("areas")) {
            for (Object city : area.getJSONArray("cities")) {
                mCityAreas.put(((JSONObject) city).getInteger("code"), area.getInteger("id"));
            }
        }
        for (JSONObject album : mAlbums.values()) {
            long aid = album.getLongValue("id");
            JSONArray audios = album.getJSONArray("audios");
            long updated = LocalDate.parse(album.getString("updated")).atStartOfDay(ZONE).toInstant().toEpochMilli();
            List<JSONObject> list = new ArrayList<>();
            for (int i = 0; i < audios.size(); i++) {
                long id = aid * 100 + i + 1;
                int ms = audios.getJSONArray(i).getIntValue(1) * 1000;
                String url = MEDIA + "audio/" + id;
                JSONObject audio = obj("audioId", id, "audioName", audios.getJSONArray(i).getString(0),
                        "audioPic", img("audio", id), "audioDes", album.getString("name") + ", episode " + (i + 1),
                        "albumId", aid, "albumName", album.getString("name"), "albumPic", img("album", aid),
                        "orderNum", i + 1, "aacPlayUrl", url + ".aac", "aacPlayUrl32", url + "_32.aac",
                        "aacPlayUrl64", url + "_64.aac", "aacPlayUrl128", url + "_128.aac",
                        "mp3PlayUrl32", url + "_32.mp3", "duration", ms, "originalDuration", ms,
                        "categoryId", album.getLongValue("cid"),
                        "updateTime", updated - (audios.size() - 1 - i) * 7 * 86400000L); // one a week
                list.add(audio);
                mAudios.put(id, audio);
                mShows.put(id, obj("id", id, "name", audio.get("audioName"), "img", audio.get("audioPic"), "type", 1));
            }
            mAlbumAudios.put(aid, list);
        }
    }

    void addRoutes(Map<String, Function<Map<String, String>, Object>> routes) {
        routes.put("/v2/category", p -> categories(0));
        routes.put("/v2/category/sublist", p -> categories(category((int) number(p, "cid")).getIntValue("cid")));
        routes.put("/v2/album/detail", p -> byIds(p, mAlbums, a -> details(a, "album")));
        routes.put("/v2/album/list", this::albumList);
        routes.put("/v2/album/related", this::related);
        routes.put("/v2/album/top", this::top);
        routes.put("/v2/radio/detail", p -> details(find(mRadios, number(p, "rid")), "radio"));
        routes.put("/v2/typeradio/list", p -> {
            int cid = category((int) number(p, "cid")).getIntValue("cid");
            return select(mRadios.values(), r -> inCategory(r, cid), r -> details(r, "radio"));
        });
        routes.put("/v2/appradio/app/list", p -> page(select(mShows.values(), s -> s.getIntValue("type") == 3, s -> s),
                1, mRadios.size()));
        routes.put("/v2/category/radio", p -> select(mCategories.values(), c -> mRadios.values().stream().anyMatch(
                r -> r.get("cid").equals(c.get("cid"))), c -> obj("cid", c.get("cid"), "name", c.get("name"))));
        routes.put("/v2/audio/detail", p -> find(mAudios, number(p, "id")));
        routes.put("/v2/audio/details", p -> byIds(p, mAudios, a -> a));
        routes.put("/v2/audio/list", this::audioList);
        routes.put("/v2/radio/list", this::radioList);
        routes.put("/v2/broadcast/list", this::broadcastList);
        routes.put("/v2/broadcast/detail", p -> broadcast(find(mBroadcasts, number(p, "bid"))));
        routes.put("/v2/broadcast/currentprogram", this::currentProgram);
        routes.put("/v2/broadcast/programlist", this::programList);
        routes.put("/v2/program/detail", this::programDetail);
        routes.put("/v2/category/broadcast", p -> {
            int type = number(p, "type", 0);
            return select(list("broadcastCategories"), c -> type == 0 || c.getIntValue("type") == type,
                    c -> obj("id", c.get("id"), "name", c.get("name")));
        });
        routes.put("/v2/broadcast/arealist", p -> select(list("areas"), a -> true, a -> obj("id", a.get("id"), "name", a.get("name"))));
        routes.put("/v2/broadcast/getarea", this::area);
        routes.put("/v2/broadcast/date", p -> obj("dateList", dates()));
        routes.put("/v2/broadcast/getCityBroadcast/list", this::cityBroadcasts);
        routes.put("/v2/broadcast/getCityBroadcast/topList", p -> page(select(sorted(new ArrayList<>(mBroadcasts.values()),
                "listenNum", -1), b -> true, StubCatalogue::broadcast), 1, 10));
        routes.put("/v2/config/switchs", p -> obj("switchs", mData.getJSONObject("switchs")));
        routes.put("/v2/resource/searchall", this::search);
        routes.put("/v2/resource/searchtype", p -> pageOf(search(p), p));
        routes.put("/v2/resource/voice/searchall", this::searchSemantics);
        routes.put("/v2/live/info", this::liveInfo);
    }

    /** The album, PGC radio or broadcast with this id as a list entry (type 0, 3 or 11). */
    JSONObject show(long id) {
        JSONObject show = find(mShows, id);
        if (show.getIntValue("type") == 1) {
            throw new Fail(40400);
        }
        return show;
    }

    // ---- categories, albums, audios, PGC radios ----

    private List<JSONObject> categories(int parent) {
        return select(mCategories.values(), c -> c.getIntValue("parent") == parent, c -> obj("cid", c.get("cid"),
                "name", c.get("name"), "hasSub", c.containsKey("subs") && !c.getJSONArray("subs").isEmpty() ? 1 : 0));
    }

    private JSONObject category(int cid) {
        JSONObject c = mCategories.get(cid);
        if (c == null) {
            throw new Fail(40400);
        }
        return c;
    }

    /** Whether an album or radio lies in category cid (itself or one of its sub-categories). */
    private boolean inCategory(JSONObject item, int cid) {
        return item.getIntValue("cid") == cid || topCategory(item.getIntValue("cid")) == cid;
    }

    private int topCategory(int cid) {
        int parent = category(cid).getIntValue("parent");
        return parent == 0 ? cid : parent;
    }

    private Object albumList(Map<String, String> p) {
        int cid = category((int) number(p, "cid")).getIntValue("cid");
        return pageOf(sorted(select(mAlbums.values(), a -> inCategory(a, cid), a -> details(a, "album")), "id", sortType(p)), p);
    }

    /** Up to length other albums, those of the same top-level category first. */
    private Object related(Map<String, String> p) {
        JSONObject album = find(mAlbums, number(p, "aid"));
        int length = (int) number(p, "length");
        if (length < 1) {
            throw new Fail(40000);
        }
        int top = topCategory(album.getIntValue("cid"));
        List<JSONObject> others = select(mAlbums.values(), a -> a != album, a -> mShows.get(a.getLongValue("id")));
        others.sort(Comparator.comparing(a -> topCategory(mAlbums.get(a.getLongValue("id")).getIntValue("cid")) != top));
        return others.subList(0, Math.min(length, others.size()));
    }

    /** Albums by listeners ("hot") or by last update ("new"), most first. */
    private Object top(Map<String, String> p) {
        String type = text(p, "type");
        if (!type.equals("hot") && !type.equals("new")) {
            throw new Fail(40000);
        }
        List<JSONObject> albums = sorted(new ArrayList<>(mAlbums.values()), type.equals("hot") ? "listenNum" : "updated", -1);
        return pageOf(select(albums, a -> true, a -> mShows.get(a.getLongValue("id"))), p);
    }

    /**
     * One page of an album's audios by orderNum; with audioid and no pagenum, the page holding that
     * audio, from that audio on (its paging fields as for that page).
     */
    private Object audioList(Map<String, String> p) {
        long aid = find(mAlbums, number(p, "aid")).getLongValue("id");
        List<JSONObject> audios = sorted(new ArrayList<>(mAlbumAudios.get(aid)), "orderNum", sortType(p));
        int pagesize = (int) number(p, "pagesize");
        if (p.get("pagenum") != null || p.get("audioid") == null) {
            return pageOf(audios, p);
        }
        int index = audios.indexOf(mAudios.get(number(p, "audioid")));
        if (index < 0) {
            throw new Fail(40400);
        }
        JSONObject page = page(audios, pagesize < 1 ? 1 : index / pagesize + 1, pagesize);
        ((List<?>) page.get("dataList")).subList(0, index % pagesize).clear();
        return page;
    }

    /**
     * A chunk of a PGC radio's endless list (its albums' audios in turn): clock id "1" or none is
     * the first chunk, and each audio carries the clock id of the chunk after its own and the radio's
     * id as its categoryId.
     */
    private Object radioList(Map<String, String> p) {
        JSONObject radio = find(mRadios, number(p, "rid"));
        int clock = number(p, "clockid", 1);
        if (clock < 1) {
            throw new Fail(40000);
        }
        List<JSONObject> all = new ArrayList<>();
        for (Object aid : radio.getJSONArray("albums")) {
            all.addAll(mAlbumAudios.get(((Number) aid).longValue()));
        }
        int chunk = radio.getIntValue("chunk");
        List<JSONObject> list = new ArrayList<>();
        for (long i = (long) (clock - 1) * chunk; i < (long) clock * chunk; i++) {
            JSONObject audio = all.get((int) (i % all.size())).clone();
            audio.put("clockId", String.valueOf(clock + 1));
            audio.put("categoryId", radio.getLongValue("id"));
            list.add(audio);
        }
        return list;
    }

    // ---- broadcasts, programmes, areas, live programmes ----

    /** Broadcasts of a category (classifyid), else of any category of that type (0: all), in an area (0: all). */
    private Object broadcastList(Map<String, String> p) {
        int type = number(p, "type", 0);
        int classify = number(p, "classifyid", 0);
        int area = number(p, "area", 0);
        List<JSONObject> categories = select(list("broadcastCategories"), c -> classify != 0
                ? c.getIntValue("id") == classify : type == 0 || c.getIntValue("type") == type, c -> c);
        if (classify != 0 && categories.isEmpty()) {
            throw new Fail(40400);
        }
        return pageOf(select(mBroadcasts.values(), b -> (area == 0 || mCityAreas.get(b.getInteger("city")) == area)
                && categories.stream().anyMatch(c -> b.getJSONArray("classify").contains(c.get("id"))),
                StubCatalogue::broadcast), p);
    }

    private Object currentProgram(Map<String, String> p) {
        for (JSONObject programme : programmes(find(mBroadcasts, number(p, "bid")), LocalDate.now(ZONE))) {
            if (programme.getIntValue("status") == 1) {
                return programme;
            }
        }
        throw new Fail(40400);
    }

    /** The programmes of a date (yyyy-MM-dd, none for today) among those broadcast/date offers. */
    private Object programList(Map<String, String> p) {
        JSONObject b = find(mBroadcasts, number(p, "bid"));
        String date = p.get("date");
        try {
            LocalDate day = date == null || date.isEmpty() ? LocalDate.now(ZONE) : LocalDate.parse(date);
            if (!dates().contains(day.toString())) {
                throw new Fail(40000);
            }
            return programmes(b, day);
        } catch (DateTimeParseException e) {
            throw new Fail(40000);
        }
    }

    private Object programDetail(Map<String, String> p) {
        long id = number(p, "programid");
        JSONObject b = find(mBroadcasts, id / PROGRAM);
        int slot = (int) (id % 100);
        try {
            LocalDate day = LocalDate.parse(String.valueOf(id / 100 % 100000000), DateTimeFormatter.BASIC_ISO_DATE);
            if (slot < b.getJSONArray("schedule").size()) {
                return programmes(b, day).get(slot);
            }
        } catch (DateTimeParseException e) {
            // no such date: no such programme
        }
        throw new Fail(40400);
    }

    /** A broadcast's programmes of a day from its daily schedule, each ending where the next begins. */
    private List<JSONObject> programmes(JSONObject b, LocalDate day) {
        JSONArray schedule = b.getJSONArray("schedule");
        long bid = b.getLongValue("id");
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < schedule.size(); i++) {
            String begin = schedule.getJSONArray(i).getString(0);
            String end = i + 1 < schedule.size() ? schedule.getJSONArray(i + 1).getString(0) : "24:00";
            long start = epoch(day, begin);
            long finish = epoch(day, end);
            long id = bid * PROGRAM + Long.parseLong(day.format(DateTimeFormatter.BASIC_ISO_DATE)) * 100 + i;
            int status = status(start, finish);
            list.add(obj("programId", id, "broadcastId", bid, "title", schedule.getJSONArray(i).getString(1),
                    "broadcastName", b.get("name"), "broadcastImg", img("broadcast", bid), "status", status,
                    "playUrl", status == 1 ? liveUrl(bid) : null,
                    "backLiveUrl", status == 2 ? MEDIA + "playback/" + id + ".m3u8" : null,
                    "startTime", start, "finishTime", finish, "beginTime", begin, "endTime", end));
        }
        return list;
    }

    /** The area nearest to lat/lon. */
    private Object area(Map<String, String> p) {
        try {
            double lat = Double.parseDouble(text(p, "lat"));
            double lon = Double.parseDouble(text(p, "lon"));
            JSONObject area = Collections.min(list("areas"), Comparator.comparingDouble(a ->
                    Math.pow(a.getDoubleValue("lat") - lat, 2) + Math.pow(a.getDoubleValue("lon") - lon, 2)));
            return obj("id", area.get("id"), "name", area.get("name"));
        } catch (NumberFormatException e) {
            throw new Fail(40000);
        }
    }

    /** The week before today, today and tomorrow. */
    private List<String> dates() {
        List<String> dates = new ArrayList<>();
        for (int i = -6; i <= 1; i++) {
            dates.add(LocalDate.now(ZONE).plusDays(i).toString());
        }
        return dates;
    }

    private Object cityBroadcasts(Map<String, String> p) {
        int city = (int) number(p, "citycode");
        if (!mCityAreas.containsKey(city)) {
            throw new Fail(40400);
        }
        return pageOf(select(mBroadcasts.values(), b -> b.getIntValue("city") == city, StubCatalogue::broadcast), p);
    }

    private Object liveInfo(Map<String, String> p) {
        JSONObject live = find(mLives, number(p, "id"));
        long id = live.getLongValue("id");
        long start = epoch(LocalDate.now(ZONE), live.getString("begin"));
        long finish = epoch(LocalDate.now(ZONE), live.getString("end"));
        return obj("programId", id, "programName", live.get("name"), "liveUrl", liveUrl(id), "livePic", img("live", id),
                "status", status(start, finish), "startTime", start, "finishTime", finish,
                "beginTime", live.get("begin"), "endTime", live.get("end"));
    }

    // ---- search ----

    /** The entries whose names hold q; with rtype (searchtype) only those of that type. */
    private List<JSONObject> search(Map<String, String> p) {
        String q = text(p, "q").toLowerCase();
        int type = number(p, "rtype", -1);
        if (p.containsKey("rtype") && type != 0 && type != 1 && type != 3 && type != 11) {
            throw new Fail(40000);
        }
        return select(mShows.values(), s -> s.getString("name").toLowerCase().contains(q)
                && (type == -1 || s.getIntValue("type") == type), s -> s);
    }

    /**
     * Audios for a semantic query (q: JSON). With field 1 every given name must match its own part
     * (audioName, artist = the album's host, albumName, category); otherwise the keyword must
     * appear in any of them.
     */
    private Object searchSemantics(Map<String, String> p) {
        JSONObject q;
        try {
            q = JSON.parseObject(text(p, "q"));
        } catch (JSONException e) {
            throw new Fail(40000);
        }
        boolean byField = q.getIntValue("field") == 1;
        String keyword = q.getString("keyword") == null ? "" : q.getString("keyword").toLowerCase();
        if (!byField && keyword.isEmpty()) {
            throw new Fail(40000);
        }
        String[] wanted = {q.getString("audioName"), q.getString("artist"), q.getString("albumName"), q.getString("category")};
        return obj("dataList", select(mAudios.values(), audio -> {
            JSONObject album = mAlbums.get(audio.getLongValue("albumId"));
            int cid = album.getIntValue("cid");
            String[] parts = {audio.getString("audioName"), album.getString("host"), album.getString("name"),
                    category(cid).getString("name") + " " + category(topCategory(cid)).getString("name")};
            boolean match = byField;
            for (int i = 0; i < parts.length; i++) {
                String part = parts[i].toLowerCase();
                match = byField ? match && (wanted[i] == null || part.contains(wanted[i].toLowerCase()))
                        : match || part.contains(keyword);
            }
            return match;
        }, a -> a));
    }

    // ---- helpers ----

    @SuppressWarnings("unchecked")
    private List<JSONObject> list(String key) {
        return (List<JSONObject>) (List<?>) mData.getJSONArray(key);
    }

    private void index(String key, Map<Long, JSONObject> into, int type) {
        for (JSONObject o : list(key)) {
            into.put(o.getLongValue("id"), o);
            if (type >= 0) {
                String kind = type == 0 ? "album" : type == 3 ? "radio" : "broadcast";
                mShows.put(o.getLongValue("id"), obj("id", o.get("id"), "name", o.get("name"),
                        "img", img(kind, o.getLongValue("id")), "type", type));
            }
        }
    }

    private static JSONObject find(Map<Long, JSONObject> map, long id) {
        JSONObject o = map.get(id);
        if (o == null) {
            throw new Fail(40400);
        }
        return o;
    }

    /** The known ones of comma-separated ids; none known is 40400. */
    private static List<JSONObject> byIds(Map<String, String> p, Map<Long, JSONObject> map,
                                          Function<JSONObject, JSONObject> as) {
        List<JSONObject> list = new ArrayList<>();
        for (String id : text(p, "ids").split(",")) {
            try {
                JSONObject o = map.get(Long.parseLong(id.trim()));
                if (o != null) {
                    list.add(as.apply(o));
                }
            } catch (NumberFormatException e) {
                throw new Fail(40000);
            }
        }
        if (list.isEmpty()) {
            throw new Fail(40400);
        }
        return list;
    }

    private static List<JSONObject> select(Collection<JSONObject> items, Predicate<JSONObject> keep,
                                           Function<JSONObject, JSONObject> as) {
        return items.stream().filter(keep).map(as).collect(Collectors.toList());
    }

    /** The page of the request's pagenum and pagesize. */
    private static JSONObject pageOf(List<JSONObject> list, Map<String, String> p) {
        return page(list, (int) number(p, "pagenum"), (int) number(p, "pagesize"));
    }

    /** sorttype 1 ascending (the default), -1 descending; anything else is 40000. */
    private static int sortType(Map<String, String> p) {
        int sort = number(p, "sorttype", 1);
        if (sort != 1 && sort != -1) {
            throw new Fail(40000);
        }
        return sort;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private static List<JSONObject> sorted(List<JSONObject> list, String key, int sort) {
        list.sort((a, b) -> sort * ((Comparable) a.get(key)).compareTo(b.get(key)));
        return list;
    }

    /** An album or PGC radio as AlbumDetails / RadioDetails. */
    private static JSONObject details(JSONObject o, String kind) {
        return obj("id", o.get("id"), "name", o.get("name"), "img", img(kind, o.getLongValue("id")), "desc", o.get("desc"));
    }

    private static JSONObject broadcast(JSONObject b) {
        return obj("broadcastId", b.get("id"), "name", b.get("name"), "img", img("broadcast", b.getLongValue("id")),
                "playUrl", liveUrl(b.getLongValue("id")));
    }

    static String img(String kind, Object id) {
        return MEDIA + "img/" + kind + "/" + id + ".jpg";
    }

    private static String liveUrl(long id) {
        return MEDIA + "live/" + id + ".m3u8";
    }

    /** Epoch ms of a local time "HH:mm" ("24:00" is the next midnight) on day. */
    private static long epoch(LocalDate day, String time) {
        int minutes = Integer.parseInt(time.substring(0, 2)) * 60 + Integer.parseInt(time.substring(3));
        return day.atStartOfDay(ZONE).plusMinutes(minutes).toInstant().toEpochMilli();
    }

    /** 1 on air, 2 finished (playback), 3 not yet on air. */
    private static int status(long start, long finish) {
        long now = Instant.now().toEpochMilli();
        return now < start ? 3 : now < finish ? 1 : 2;
    }
}
