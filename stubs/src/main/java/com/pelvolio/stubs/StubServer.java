// Stand-in for the platform's servers (API hosts and statistics host), used by the tests and the example.
package com.pelvolio.stubs;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Serves every path the SDK calls, on http (127.0.0.1:80) and https (127.0.0.1:443), whichever
 * host is named. Answers are computed from the request and the catalogue (StubCatalogue); devices,
 * sign-in, subscriptions and listen history are kept by StubAccounts; requests to the statistics
 * host are recorded for statsHits.
 */
public class StubServer {

    private static final char[] PASSWORD = "stubpass".toCharArray();
    private static final Map<String, List<Map<String, String>>> HITS = new HashMap<>();
    private static final Map<String, Function<Map<String, String>, Object>> ROUTES = new HashMap<>();
    private static StubAccounts sAccounts;
    private static boolean sStarted;

    static {
        HITS.put("/c.gif", Collections.synchronizedList(new ArrayList<>()));
        HITS.put("/e.gif", Collections.synchronizedList(new ArrayList<>()));
    }

    /** Starts both servers once; later calls do nothing. */
    public static synchronized void start() {
        if (sStarted) {
            return;
        }
        try (InputStream in = StubServer.class.getResourceAsStream("/stubs/catalogue.json")) {
            JSONObject data = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            StubCatalogue catalogue = new StubCatalogue(data);
            sAccounts = new StubAccounts(catalogue, data);
            catalogue.addRoutes(ROUTES);
            sAccounts.addRoutes(ROUTES);

            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            try (InputStream ks = new FileInputStream(System.getProperty("stub.keystore"))) {
                keyStore.load(ks, PASSWORD);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keyStore, PASSWORD);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);

            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            for (HttpServer server : new HttpServer[]{http, https}) {
                server.createContext("/", StubServer::handle);
                server.start();
            }
        } catch (IOException | java.security.GeneralSecurityException e) {
            throw new IllegalStateException("stub server did not start", e);
        }
        sStarted = true;
    }

    /**
     * The requests that reached the statistics host at path ("/c.gif": query parameters,
     * "/e.gif": form parameters), oldest first; a live list that a caller may clear.
     */
    public static List<Map<String, String>> statsHits(String path) {
        return HITS.get(path);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
            Map<String, String> form = parse(new String(exchange.getRequestBody().readAllBytes(),
                    StandardCharsets.UTF_8));
            JSONObject answer = new JSONObject(true);
            if (HITS.containsKey(path)) {
                HITS.get(path).add(path.equals("/c.gif") ? query : form);
                answer.put("errcode", 0);
            } else if (!ROUTES.containsKey(path)) {
                exchange.sendResponseHeaders(404, -1);
                return;
            } else {
                query.putAll(form);
                Object result = null;
                int code = 0;
                try {
                    if (!path.startsWith("/v2/app/") && !sAccounts.isOpenId(query.get("openid"))) {
                        throw new Fail(40300);
                    }
                    result = ROUTES.get(path).apply(query);
                } catch (Fail f) {
                    code = f.code;
                }
                answer.put("errcode", code);
                answer.put("errmsg", code == 0 ? "" : Fail.message(code));
                answer.put("result", result);
            }
            answer.put("serverTime", String.valueOf(Instant.now().toEpochMilli()));
            byte[] body = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
        } catch (RuntimeException e) {
            e.printStackTrace();
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
        }
    }

    /** Query or form parameters; of a repeated name the first value counts. */
    private static Map<String, String> parse(String encoded) {
        Map<String, String> params = new HashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                params.putIfAbsent(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    /** An error answer: 40000 bad parameters, 40100 bad token, 40300 unknown openid, 40400 unknown id. */
    static class Fail extends RuntimeException {
        final int code;

        Fail(int code) {
            super(null, null, false, false);
            this.code = code;
        }

        static String message(int code) {
            switch (code) {
                case 40000: return "invalid parameters";
                case 40100: return "invalid access token";
                case 40300: return "unknown openid";
                default: return "unknown id";
            }
        }
    }

    static JSONObject obj(Object... keysAndValues) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < keysAndValues.length; i += 2) {
            o.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return o;
    }

    /** The page pagenum (from 1) of pagesize items out of all. */
    static JSONObject page(List<?> all, int pagenum, int pagesize) {
        if (pagenum < 1 || pagesize < 1) {
            throw new Fail(40000);
        }
        int from = (int) Math.min((long) (pagenum - 1) * pagesize, all.size());
        int to = Math.min(from + pagesize, all.size());
        boolean next = to < all.size();
        return obj("dataList", new ArrayList<>(all.subList(from, to)), "nextPage", next ? pagenum + 1 : pagenum,
                "haveNext", next ? 1 : 0, "havePre", pagenum > 1 ? 1 : 0, "count", all.size());
    }

    /** A parameter that must be present and not empty. */
    static String text(Map<String, String> p, String key) {
        String value = p.get(key);
        if (value == null || value.isEmpty()) {
            throw new Fail(40000);
        }
        return value;
    }

    static long number(Map<String, String> p, String key) {
        try {
            return Long.parseLong(text(p, key));
        } catch (NumberFormatException e) {
            throw new Fail(40000);
        }
    }

    /** A number that may be left out (then def). */
    static int number(Map<String, String> p, String key, int def) {
        return p.get(key) == null || p.get(key).isEmpty() ? def : (int) number(p, key);
    }
}
