/*
 * Volley string request that can carry a raw string body, sent as UTF-8, instead of form
 * parameters. It decodes replies with the charset named in Content-Type, falling back to UTF-8
 * rather than Volley's own default.
 */
package com.pelvolio.sdk.core.http;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class JsonStringRequest extends StringRequest {

    private String mRequestBody;

    private static final String UTF_8_STR = "UTF-8";

    public JsonStringRequest(int method, String url, String requestBody, Response.Listener<String> listener,
                             Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        mRequestBody = requestBody;
    }

    public JsonStringRequest(String url, Response.Listener<String> listener,
                             Response.ErrorListener errorListener) {
        super(url, listener, errorListener);
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            parsed = new String(response.data, parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            // If the named charset is unknown to the platform, the bytes are decoded with the
            // platform default charset instead.
            parsed = new String(response.data);
        }

        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }

    /**
     * Looks only at the parameters after the first ';', e.g. "application/json; charset=GBK"
     * yields "GBK". The header name and "charset" are matched case-sensitively, and a parameter
     * without exactly one '=' is skipped.
     */
    private String parseCharset(Map<String, String> headers) {
        String contentType = headers.get("Content-Type");
        if (contentType != null) {
            String[] values = contentType.split(";");
            for (int i = 1; i < values.length; i++) {
                String[] pair = values[i].trim().split("=");
                if (pair.length == 2) {
                    if (pair[0].equals("charset")) {
                        return pair[1];
                    }
                }
            }
        }
        return UTF_8_STR;
    }

    // 没有请求体时使用父类的请求体（即表单参数）
    @Override
    public byte[] getBody() {
        // A null or empty body falls back to the parent's form body, and to an empty array when
        // the parent returns null, as for requests made with the URL-only constructor.
        if (TextUtils.isEmpty(mRequestBody)) {
            try {
                byte[] formBody = super.getBody();
                if (formBody != null) return formBody;
                return "".getBytes();
            } catch (AuthFailureError e) {
                e.printStackTrace();
            }
        }

        try {
            return mRequestBody.getBytes(UTF_8_STR);
        } catch (Exception uee) {
            VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s",
                    mRequestBody, UTF_8_STR);
            return "".getBytes();
        }
    }
}
