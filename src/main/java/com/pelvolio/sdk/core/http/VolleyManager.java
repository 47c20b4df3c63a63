/*
 * Lazily creates one process-wide Volley request queue on the first getInstance call, using the
 * KlSdkVehicle context, so the SDK must have a context before the first request. The queue's HTTP
 * stack disables redirect following only for the OAuth fetchcode endpoint. cancelAllRequest lets
 * callers drop queued requests by tag.
 */
package com.pelvolio.sdk.core.http;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.pelvolio.sdk.vehicle.KlSdkVehicle;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class VolleyManager {

    private static RequestQueue mRequestQueue;
    private static VolleyManager mInstance;

    private RequestQueue mHttpsRequestQueue;

    private VolleyManager() {
        // 获取code的请求不自动跟随重定向
        mRequestQueue = Volley.newRequestQueue(KlSdkVehicle.getInstance().getContext(), new HurlStack() {
            @Override
            protected HttpURLConnection createConnection(URL url) throws IOException {
                HttpURLConnection connection = super.createConnection(url);
                // Matching is a substring test on the full URL, so query strings after the
                // endpoint path still match; the code endpoint's redirect response is then handed
                // back to the caller rather than followed.
                if (url != null && url.toString().contains("https://open.pelvolio.com/v2/oauth2/fetchcode")) {
                    connection.setInstanceFollowRedirects(false);
                }
                return connection;
            }
        });
    }

    public static VolleyManager getInstance() {
        if (mInstance == null) {
            synchronized (VolleyManager.class) {
                if (mInstance == null) {
                    mInstance = new VolleyManager();
                }
            }
        }
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        return mRequestQueue;
    }

    /**
     * 停止指定一个tag的所有请求
     */
    public void cancelAllRequest(String tag) {
        mRequestQueue.cancelAll(tag);
    }

    public void destroyHttpsRequestQueue(String tag) {
        if (mHttpsRequestQueue != null) {
            mHttpsRequestQueue.cancelAll(tag);
            mHttpsRequestQueue.stop();
            mHttpsRequestQueue = null;
        }
    }
}
