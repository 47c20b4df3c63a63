// Stand-in for the platform's device, sign-in and user servers, used by the tests and the example.
package com.pelvolio.stubs;

import static com.pelvolio.stubs.StubServer.number;
import static com.pelvolio.stubs.StubServer.obj;
import static com.pelvolio.stubs.StubServer.page;
import static com.pelvolio.stubs.StubServer.text;

import com.alibaba.fastjson.JSONObject;
import com.pelvolio.stubs.StubServer.Fail;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;

/**
 * Device activation (openids), a plain OAuth stand-in (no real sign-in: each QR code counts as
 * signed in at once by a new listener), and each listener's subscriptions and listen history,
 * kept by open_uid and checked against the access token issued for it.
 */
class StubAccounts {

    /** A token's listener and the time it runs out (epoch ms). */
    private record Grant(String uid, long expiry) {
    }

    private final StubCatalogue mCatalogue;
    private final long mTokenSeconds;
    private final long mRefreshMs;
    private final Set<String> mOpenIds = new HashSet<>();
    private final Map<String, String> mQrCodes = new HashMap<>();
    private final Map<String, String> mCodes = new HashMap<>();
    private final Map<String, Grant> mAccess = new HashMap<>();
    private final Map<String, Grant> mRefresh = new HashMap<>();
    private final Map<String, Map<Long, JSONObject>> mSubscriptions = new HashMap<>();
    private final Map<String, Map<String, JSONObject>> mHistory = new HashMap<>();
    private int mListeners;

    StubAccounts(StubCatalogue catalogue, JSONObject data) {
        mCatalogue = catalogue;
        mTokenSeconds = data.getLongValue("tokenSeconds");
        mRefreshMs = data.getLongValue("refreshDays") * 86400000L;
    }

    void addRoutes(Map<String, Function<Map<String, String>, Object>> r) {
        // an unknown openid answers an empty one, so the device activates
        r.put("/v2/app/init", p -> obj("openid", mOpenIds.contains(p.get("openid")) ? p.get("openid") : ""));
        r.put("/v2/app/active", p -> {
            text(p, "appid");
            String openId = "o" + newId();
            mOpenIds.add(openId);
            return obj("openid", openId);
        });
        r.put("/v2/oauth2/qrcode", p -> {
            String code = "qr" + newId();
            mQrCodes.put(code, "u" + (++mListeners));
            return obj("code", code, "qrCodeUrl", "http://api.radio-platform.example/media/qr/" + code + ".png");
        });
        r.put("/v2/oauth2/qrcheck", p -> {
            if (!mQrCodes.containsKey(text(p, "code"))) {
                throw new Fail(40400);
            }
            return obj("status", 1);
        });
        r.put("/v2/oauth2/fetchcode", p -> {
            String uid = mQrCodes.remove(text(p, "code"));
            if (uid == null) {
                throw new Fail(40400);
            }
            String code = "ac" + newId();
            mCodes.put(code, uid);
            return obj("code", code);
        });
        r.put("/v2/oauth2/token", p -> {
            text(p, "secretkey");
            String uid = mCodes.remove(text(p, "code"));
            if (uid == null) {
                throw new Fail(40100);
            }
            return grant(uid, newId());
        });
        r.put("/v2/oauth2/refreshtoken", p -> {
            text(p, "secretkey");
            String refresh = text(p, "refresh_token");
            return grant(valid(mRefresh, refresh).uid(), refresh);
        });
        r.put("/v2/oauth2/renewrefreshtoken", p -> {
            text(p, "secretkey");
            if (!"refresh_token_time_expand".equals(p.get("grant_type"))) {
                throw new Fail(40000);
            }
            String uid = valid(mRefresh, text(p, "refresh_token")).uid();
            mRefresh.values().removeIf(g -> g.uid().equals(uid));
            return grant(uid, newId());
        });
        r.put("/v2/oauth2/revoke", p -> {
            String uid = listener(p);
            mAccess.values().removeIf(g -> g.uid().equals(uid));
            mRefresh.values().removeIf(g -> g.uid().equals(uid));
            return obj("status", 1);
        });
        r.put("/v2/authuser/userinfo", p -> {
            String uid = listener(p);
            return obj("nickName", "Listener " + uid.substring(1), "avatar", StubCatalogue.img("user", uid));
        });
        r.put("/v2/authuser/subscribe", p -> {
            Map<Long, JSONObject> subscriptions = subscriptions(p);
            long id = number(p, "id");
            subscriptions.remove(id);
            subscriptions.put(id, mCatalogue.show(id));
            return obj("status", 1);
        });
        r.put("/v2/authuser/unsubscribe", p -> obj("status", subscriptions(p).remove(number(p, "id")) != null ? 1 : 0));
        r.put("/v2/authuser/issubscribe", p -> obj("status", subscriptions(p).containsKey(number(p, "id")) ? 1 : 0));
        r.put("/v2/authuser/subscribelist", p -> {
            List<JSONObject> list = new ArrayList<>(subscriptions(p).values());
            Collections.reverse(list);
            return page(list, number(p, "pagenum", 1), number(p, "pagesize", 20));
        });
        r.put("/v2/authuser/savehistory", p -> {
            Map<String, JSONObject> history = history(p);
            String radioId = String.valueOf(mCatalogue.show(number(p, "radioId")).get("id"));
            JSONObject entry = obj("type", String.valueOf(number(p, "type")), "radioId", radioId,
                    "audioId", p.get("audioId"), "playedTime", number(p, "playedTime"),
                    "duration", number(p, "duration"), "timeStamp", number(p, "timeStamp"));
            history.put(radioId, entry);
            return obj("status", 1);
        });
        r.put("/v2/authuser/listhistory", p -> {
            List<JSONObject> list = new ArrayList<>(history(p).values());
            list.sort(Comparator.comparingLong((JSONObject e) -> e.getLongValue("timeStamp")).reversed());
            return page(list, 1, Math.max(1, list.size()));
        });
        r.put("/v2/authuser/clearhistory", p -> {
            history(p).clear();
            return obj("status", 1);
        });
    }

    boolean isOpenId(String openId) {
        return mOpenIds.contains(openId);
    }

    /** New access token for uid, with refresh token refresh (kept until it runs out). */
    private JSONObject grant(String uid, String refresh) {
        long now = Instant.now().toEpochMilli();
        mAccess.values().removeIf(g -> g.uid().equals(uid));
        String access = newId();
        mAccess.put(access, new Grant(uid, now + mTokenSeconds * 1000));
        mRefresh.putIfAbsent(refresh, new Grant(uid, now + mRefreshMs));
        return obj("access_token", access, "refresh_token", refresh, "open_uid", uid, "expires_in", mTokenSeconds);
    }

    private static Grant valid(Map<String, Grant> grants, String token) {
        Grant grant = grants.get(token);
        if (grant == null || grant.expiry() < Instant.now().toEpochMilli()) {
            throw new Fail(40100);
        }
        return grant;
    }

    /** The listener whose valid access token and open_uid the request carries. */
    private String listener(Map<String, String> p) {
        Grant grant = valid(mAccess, p.get("access_token"));
        if (!grant.uid().equals(p.get("open_uid"))) {
            throw new Fail(40100);
        }
        return grant.uid();
    }

    private Map<Long, JSONObject> subscriptions(Map<String, String> p) {
        return mSubscriptions.computeIfAbsent(listener(p), k -> new LinkedHashMap<>());
    }

    private Map<String, JSONObject> history(Map<String, String> p) {
        return mHistory.computeIfAbsent(listener(p), k -> new HashMap<>());
    }

    private static String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
