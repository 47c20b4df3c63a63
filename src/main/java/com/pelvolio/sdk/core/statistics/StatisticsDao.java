/*
 * Uploads statistics to the collection server through Volley. Common events go as a GET with the
 * caller's query string appended to the URL, and error events go as a POST form. Both share one
 * retry policy and are queued through BaseDao.addRequest. Only one instance is created, and it
 * keeps the tag from the first getInstance call, ignoring tags passed later.
 */
package com.pelvolio.sdk.core.statistics;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.pelvolio.sdk.core.dao.BaseDao;
import com.pelvolio.sdk.core.util.StringUtil;

import java.util.Map;

/**
 * 数据统计dao层
 */
@Deprecated
public class StatisticsDao extends BaseDao {

    private static StatisticsDao mInstance;

    private StatisticsDao(String tag) {
        super(tag);
    }

    public static StatisticsDao getInstance(Context context, String tag) {
        if(mInstance == null) {
            synchronized (StatisticsDao.class) {
                if(mInstance == null) {
                    mInstance = new StatisticsDao(tag);
                }
            }
        }

        return mInstance;
    }

    public static final int STATISTIC_REQUEST_TIMEOUT_MS = 5000;
    public static final int STATISTIC_REQUEST_MAX_RETRIES = 1;

    /**
     * Each attempt times out after 5 s and one retry is allowed. With Volley's default backoff
     * multiplier of 1, the retry's timeout grows to 10 s.
     */
    private DefaultRetryPolicy mStatisticsRetryPolicy = new DefaultRetryPolicy(
            STATISTIC_REQUEST_TIMEOUT_MS, STATISTIC_REQUEST_MAX_RETRIES,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

    /**
     * 上传普通事件
     */
    public void executeCommonEventUploadRequest(String params, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // A null query string becomes empty, so the request still goes out to the bare URL ending
        // in "?".
        if(params == null) {
            params = "";
        }
        String url = StringUtil.format("http://stats.example/c.gif?%s", params);
        StringRequest request = new StringRequest(url, listener, errorListener);
        addRequest(request, mStatisticsRetryPolicy, false, null);
    }

    /**
     * 上传错误事件
     */
    public void executeErrorEventUploadRequest(final Map<String, String> params, Response.Listener<String> listener,
                                               Response.ErrorListener errorListener) {
        // An empty map is rejected without any network call by calling the error listener with a
        // null error, so listeners must handle null.
        if(params == null || params.isEmpty()) {
            errorListener.onErrorResponse(null);
            return;
        }

        StringRequest request = new StringRequest(Request.Method.POST, "http://stats.example/e.gif",
                listener, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        };

        addRequest(request, mStatisticsRetryPolicy, false, null);
    }
}
