/*
 * Shared base for the DAO classes. It turns a URL, plus optional form parameters, into a Volley
 * request, appends common query parameters and a signature, queues the request, and reports parsed
 * results or error codes to a JsonResultCallback. Requests made before an openid exists, other
 * than init and active, are parked in a static map and replayed later by manageUnSendRequest.
 * Responses are parsed with fastjson using the callback's TypeReference, then checked by
 * verifyResponse. That step records server time, reports server error codes and clears the openid
 * on 40300. A cache-type argument decides whether GET responses are read from or written to
 * CacheManager.
 */
package com.pelvolio.sdk.core.dao;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Request.Method;
import com.android.volley.Request.Priority;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.pelvolio.sdk.core.http.JsonStringRequest;
import com.pelvolio.sdk.core.http.VolleyManager;
import com.pelvolio.sdk.core.response.BaseResponse;
import com.pelvolio.sdk.core.response.CommonListResponse;
import com.pelvolio.sdk.core.response.CommonResponse;
import com.pelvolio.sdk.core.util.CacheManager;
import com.pelvolio.sdk.core.util.DeviceUtil;
import com.pelvolio.sdk.core.util.MD5;
import com.pelvolio.sdk.core.util.NetworkUtil;
import com.pelvolio.sdk.core.util.StringUtil;
import com.pelvolio.sdk.core.util.UrlUtil;
import com.pelvolio.sdk.vehicle.JsonResultCallback;
import com.pelvolio.sdk.vehicle.KlSdkVehicle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

@Deprecated
public class BaseDao {

	/**
	 * This static name is used only for log lines. It is separate from mTag, which is the tag set
	 * on queued requests.
	 */
	private static final String TAG;
	static {
		TAG = BaseDao.class.getCanonicalName();
	}

	/**
	 * This tag is set on every Volley request this instance queues, so all requests from one DAO
	 * carry the same tag.
	 */
	private String mTag;
	/**
	 * This flag is never changed in this class, so getCommonParams always tries to add a sign
	 * parameter.
	 */
	private boolean canUseSign = true;
	/**
	 * It starts as the device clock in milliseconds, as a decimal string, until a successful
	 * response supplies the server's time.
	 */
	private String mServerTime = String.valueOf(System.currentTimeMillis());
	/**
	 * This is static and filled by the first constructor that finds a Context. After that it is
	 * shared by all instances and never refreshed.
	 */
	private static String mPackageName;

	private static final boolean DEBUG_MODE = false;
	public static final int DEFAULT_TIMEOUT_MS = 2500;
	public static final int DEFAULT_MAX_RETRIES = 3;
	public static final int STATUS_CODE_SUCC = 0;
	public static final float DEFAULT_BACKOFF_MULT = 1.0f;
	/**
	 * This is public and static, and every constructor resets it to false. Creating any DAO
	 * therefore clears it for all of them.
	 */
	public static boolean isTokenInvalid = false;

    /**
     * Volley's DefaultRetryPolicy grows the timeout by itself times the multiplier on each retry.
     * With 1.0, the first attempt and three retries wait 2500, 5000, 10000 and 20000 ms.
     */
    private static DefaultRetryPolicy mDefaultRetryPolicy = new DefaultRetryPolicy(
        DEFAULT_TIMEOUT_MS, DEFAULT_MAX_RETRIES, DEFAULT_BACKOFF_MULT);
	private Priority mPriority = Priority.NORMAL;
	/**
	 * This map is static, so requests parked by any DAO instance are replayed together. The key is
	 * url + "#" + current size, so two parked requests for one URL become "u#0" and "u#1" and
	 * neither overwrites the other.
	 */
	private static Map<String, BadRequest> mUnSendRequests = new HashMap<String, BadRequest>();

	/**
	 * Only the field is set here. Requests read it when the queue calls their getPriority, so the
	 * value in effect at that moment is used.
	 */
	public void setPriority (Priority priority) {
		this.mPriority = priority;
	}

	public BaseDao (String tag) {
		mTag = tag;
		isTokenInvalid = false;

		// The package name is looked up only while still null. If no Context is available yet, the
		// next constructor tries again.
		if (mPackageName == null) {
			Context context = KlSdkVehicle.getInstance().getContext();
			if (context != null) {
				mPackageName = context.getPackageName();
			}
		}
	}

    /**
     * Cache type 2 means the response is neither read from nor written to the cache.
     */
    public void addRequest(String urlStr, JsonResultCallback jsonResultCallback) {
        addRequest(urlStr, jsonResultCallback, 2);
    }

    /**
     * Cache types work as follows. With 2, only the network result is delivered. With 4, a stored
     * body is delivered first and the network response only refreshes the store. With 8, the
     * network result is stored and also delivered. Any value above 2 writes the cache.
     */
    public void addRequest(final String urlStr,
        final JsonResultCallback jsonResultCallback, int cacheType) {
        Context ctx = KlSdkVehicle.getInstance().getContext();
        // With no network, the callback gets -1 at once and nothing is queued or parked.
        if (!NetworkUtil.isNetworkAvailable(ctx)) {
            jsonResultCallback.onError(-1);
            return;
        }
        // Without an openid, every URL except the init and active endpoints is parked. This lets
        // those two calls obtain the openid that the rest need.
        String openId = InitManager.getInstance().getOpenId();
        if ((openId == null || openId.length() == 0)
            && !urlStr.startsWith(
                "http://api.radio-platform.example/v2/app/init")
            && !urlStr.startsWith(
                "http://api.radio-platform.example/v2/app/active")) {
            // 还没有openid，先保存请求，之后由manageUnSendRequest补发
            BadRequest badRequest = new BadRequest();
            badRequest.url = urlStr;
            badRequest.cached = cacheType;
            badRequest.jsonResultCallback = jsonResultCallback;
            badRequest.baseDao = this;
            // 同一url的多个请求各自保存，每个回调都会得到结果
            mUnSendRequests.put(urlStr + "#" + mUnSendRequests.size(), badRequest);
            return;
        }
        // The common parameters are appended here. This full URL is also the cache key, so a
        // changed openid or device id reads and writes a different cache entry.
        final String url = getChargedCommonParamsUrl(urlStr, null);

        if (DEBUG_MODE) {
            Log.d(TAG, url);
        }

        // 4: 先回调缓存数据；没有缓存时改为 8
        if (cacheType == 4) {
            // The cached path runs synchronously on the caller's thread, before the network
            // request is queued. The callback can therefore receive a result before addRequest
            // returns.
            String cacheData = CacheManager.getInstance(ctx).read(url);
            if (cacheData != null) {
                try {
                    // This parse uses the same TypeReference as the network path. The callback's
                    // type must be set before this call.
                    BaseResponse response = (BaseResponse) parseObject(cacheData, jsonResultCallback.getTypeReference());
                    Object result = verifyResponse(url, response, jsonResultCallback);
                    if (result != null) {
                        jsonResultCallback.onResult(result);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    // 缓存数据无法解析时按没有缓存处理
                    cacheType = 8;
                }
            } else {
                // With nothing stored, type 4 becomes 8, so the network result is both delivered
                // and cached instead of being silently dropped.
                cacheType = 8;
            }
        }
        // This is copied into a final local so the anonymous listener can read the value chosen
        // after the cache check.
        final int cached = cacheType;
        JsonStringRequest stringRequest =
            new JsonStringRequest(url,
                new Listener<String>() {
                    @Override
                    public void onResponse(String responseText) {
                        if (DEBUG_MODE) {
                            Log.d(TAG, "onResponse-------->get = " + responseText);
                        }
                        try {

                            // For 4 and 8, the raw text is written before parsing. A body that
                            // later fails to parse is therefore still stored.
                            if (cached > 2) {

                                CacheManager.getInstance(ctx).write(url, responseText);
                            }

                            // A value of 4 here means a cached result was already delivered. The
                            // callback then gets neither a second result nor a parse error from
                            // this response.
                            if (cached != 4) {
                                TypeReference<?> type = jsonResultCallback
                                    .getTypeReference();
                                BaseResponse response =
                                    (BaseResponse) parseObject(
                                        responseText, type);
                                Object result = verifyResponse(url,
                                    response, jsonResultCallback);
                                if (result != null) {
                                    jsonResultCallback.onResult(result);
                                }
                            }
                        } catch (Throwable e) {
                            // Any failure is reported as -2. That includes a JSON error or a
                            // ClassCastException when the parsed object is not a BaseResponse.
                            e.printStackTrace();
                            jsonResultCallback
                                .onError(-2);
                        }
                    }

                }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    Log.d(TAG,
                        "onErrorResponse-------->get = "
                            + volleyError);
                    // When the server answered, the HTTP status code is passed on. Timeouts and
                    // connection failures have no networkResponse and become -2.
                    if (volleyError.networkResponse != null) {
                        jsonResultCallback
                            .onError(volleyError.networkResponse.statusCode);
                    } else {
                        jsonResultCallback
                            .onError(-2);
                    }
                }
            }) {
            // The priority is read from the owning DAO at the moment the queue asks, not copied
            // when the request is built.
            @Override
            public Priority getPriority() {
                return mPriority;
            }
        };
        // The scheme is checked on the final URL, after the common parameters are appended.
        boolean isHttps = hasHttps(Uri.parse(url));
        addRequest(stringRequest, mDefaultRetryPolicy, isHttps, jsonResultCallback);

	}

    /**
     * This overload sends form parameters with an explicit HTTP method. It never uses the cache,
     * and for GET a null params map is accepted.
     */
    public void addRequest(final int method,
        final Map<String, String> params, String urlStr,
        final JsonResultCallback jsonResultCallback) {
        Context context = KlSdkVehicle.getInstance().getContext();
        if (!NetworkUtil.isNetworkAvailable(context)) {
            jsonResultCallback.onError(-1);
            return;
        }
        // POST needs a parameter map. A null map gives 40000, and only this check guards against a
        // null callback.
        if (params == null && method == Method.POST) {
            if (jsonResultCallback != null) {
                jsonResultCallback.onError(40000);
            }
            return;
        }
        // Null or empty values are replaced with "". This changes the caller's map in place.
        if (method == Method.POST) {
            for (Entry<String, String> entry : params.entrySet()) {
                if (TextUtils.isEmpty(entry.getValue())) {
                    entry.setValue("");
                }
            }
        }
        // Parked requests keep their method and map, but not a cache type, so on replay the cache
        // type defaults to 2. Any method other than GET is replayed through this overload.
        String openId = InitManager.getInstance().getOpenId();
        if ((openId == null || openId.length() == 0)
            && !urlStr.startsWith(
            "http://api.radio-platform.example/v2/app/init")
            && !urlStr.startsWith(
            "http://api.radio-platform.example/v2/app/active")
            ) {
            // 还没有openid，先保存请求，之后由manageUnSendRequest补发
            BadRequest badRequest = new BadRequest();
            badRequest.method = method;
            badRequest.data = params;
            badRequest.url = urlStr;
            badRequest.jsonResultCallback = jsonResultCallback;
            badRequest.baseDao = this;
            // 同一url的多个请求各自保存，每个回调都会得到结果
            mUnSendRequests.put(urlStr + "#" + mUnSendRequests.size(), badRequest);
            return;
        }

        // The placeholder pair is added to the caller's map after the parking check. A parked
        // empty POST therefore gets it only when replayed.
        if (method == Method.POST && params.size() == 0) {
            // 当请求方式为POST且请求参数为空时,传递一个没有意义的参数
            params.put("temp", "temp");
        }

        // The form parameters travel in the request body through getParams. The common parameters
        // and the sign go only into the URL.
        final String url = getChargedCommonParamsUrl(urlStr, params);
        if (DEBUG_MODE) {
            Log.d(TAG, url);
        }
        JsonStringRequest stringRequest = new JsonStringRequest(method, url, "", new Listener<String>() {
            @Override
            public void onResponse(String s) {
                if (DEBUG_MODE) {
                    Log.d(TAG, "onResponse-------->post = " + s);
                }
                // Unlike the URL-only overload, there is no cache step. Every response is parsed
                // and verified against the callback's TypeReference.
                try {
                    TypeReference<?> type = jsonResultCallback.getTypeReference();
                    BaseResponse response =
                        (BaseResponse) parseObject(s, type);

                    Object result = verifyResponse(url, response, jsonResultCallback);

                    if (result != null) {
                        jsonResultCallback.onResult(result);
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                    jsonResultCallback.onError(-2);
                }
            }

        }, new ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.d(TAG,
                    "onErrorResponse-------->post = " + volleyError);
                if (volleyError.networkResponse != null) {
                    jsonResultCallback
                        .onError(volleyError.networkResponse.statusCode);
                } else {
                    jsonResultCallback
                        .onError(-2);
                }
            }
        }) {
            // Volley builds the form body from this map, so it includes the "" replacements and
            // any placeholder added above.
            @Override
            protected Map<String, String> getParams()
                throws AuthFailureError {
                return params;
            }

            public Priority getPriority() {
                return mPriority;
            }

        };
        boolean isHttps = hasHttps(Uri.parse(url));
        addRequest(stringRequest, mDefaultRetryPolicy, isHttps, jsonResultCallback);

	}

	/**
	 * The comparison ignores case, and a URL with no scheme counts as not HTTPS.
	 */
	private boolean hasHttps (Uri uri) {
		if (uri.getScheme() == null) {
			return false;
		}
		return "https".equals(uri.getScheme().toLowerCase());
	}


	/**
	 * A null retry policy falls back to the shared default. The request is then tagged with mTag
	 * and added to the queue held by VolleyManager. A null request is ignored.
	 */
	public void addRequest(Request request, DefaultRetryPolicy defaultRetryPolicy, boolean isHttps, JsonResultCallback jsonResultCallback) {
		if (request != null) {
			if (defaultRetryPolicy != null) {
				request.setRetryPolicy(defaultRetryPolicy);
			} else {
				request.setRetryPolicy( mDefaultRetryPolicy );
			}
			request.setTag(mTag);
			VolleyManager.getInstance().getRequestQueue().add(request);
		}
	}

	/**
	 * A BadRequest holds everything needed to resend a parked request through the same DAO
	 * instance that created it.
	 */
	static class BadRequest {
		public int method;
	    public Map<String, String> data;
		public String url;
		public JsonResultCallback jsonResultCallback;
		public BaseDao baseDao;
		/**
		 * cached defaults to 2, and method defaults to 0, which is Volley's Method.GET. Requests
		 * parked by the URL-only overload therefore replay through it with their saved cache type.
		 */
		public int cached = 2;
	}

	/**
	 * Every parked request is resent, and then the map is cleared. If the queue is null or nothing
	 * is parked, the map is left as it is for a later call. Each resend runs the network and
	 * openid checks again.
	 */
	protected static void manageUnSendRequest () {
		RequestQueue requestQueue = VolleyManager.getInstance().getRequestQueue();
		int size = mUnSendRequests.size();
		if (requestQueue == null || size == 0) {
			return;
		}
		Iterator iterator = mUnSendRequests.keySet().iterator();
		while (iterator.hasNext()) {
			Object key = iterator.next();
			BadRequest badRequest = mUnSendRequests.get(key);
			if (badRequest != null && badRequest.baseDao != null) {
				// Anything but GET goes through the method overload with its saved map. GET uses
				// the URL overload, which handles the cache.
				if (badRequest.method != Method.GET) {
					badRequest.baseDao.addRequest(
						badRequest.method,
						badRequest.data,
						badRequest.url,
						badRequest.jsonResultCallback);
				} else {
					badRequest.baseDao.addRequest(
						badRequest.url,
						badRequest.jsonResultCallback,
						badRequest.cached);
				}
			}
		}
		// Clearing happens only after all entries have been handed back to addRequest.
		mUnSendRequests.clear();
	}

	/**
	 * This parses with fastjson into the generic type the TypeReference carries. Callers then cast
	 * the result to BaseResponse.
	 */
	private final <T> T parseObject(String str, TypeReference<T> type) {
		return JSON.parseObject(str, type);
	}

    private final <T> Object verifyResponseUnsafely(String url,
                BaseResponse<T> result,
                JsonResultCallback jsonResultCallback) {
		Object object = null;
		if (null != result) {
			int status_code = result.getErrcode();

			if (status_code != STATUS_CODE_SUCC) {
				jsonResultCallback.onError(status_code);
				// 40300: 清除本地openid
				if (status_code == 40300) {
					InitManager.getInstance().saveOpenId(null);
				}
			} else if (result instanceof CommonResponse<?>) {
				CommonResponse<T> commonResponse = (CommonResponse<T>) result;
				object = commonResponse.getResult();
				if (null != object) {
					mServerTime = commonResponse.getServerTime();
				}
			} else if (result instanceof CommonListResponse<?>) {
				CommonListResponse<T> commonListResponse = (CommonListResponse<T>) result;
				mServerTime = commonListResponse.getServerTime();
				ArrayList<T> models = commonListResponse.getResult();
				if (models != null && models.size() > 0) {
					object = models;
				}
			} else {
				object = result.getErrmsg();
			}
		}
		return object;
	}

    /**
     * Returns the value to deliver, or null once an error has been reported, so callers call
     * onResult only when the value is non-null. For example, errcode 40300 calls onError(40300)
     * and clears the openid. Every later request is then parked until an openid is saved again.
     */
    private final <T> Object verifyResponse(String url,
            BaseResponse<T> result, JsonResultCallback jsonResultCallback)
            throws Throwable {

        Object object = null;
        if (null != result) {
            int status_code = result.getErrcode();

            if (status_code != STATUS_CODE_SUCC) {
                jsonResultCallback.onError(status_code);
                // 40300: 清除本地openid
                if (status_code == 40300) {
                    InitManager.getInstance().saveOpenId(null);
                }
            } else if (result instanceof CommonResponse<?>) {
                CommonResponse<T> commonResponse = (CommonResponse<T>) result;
                object = commonResponse.getResult();
                // Server time is updated only when a result is present. A null result is reported
                // as -2.
                if (null != object) {
                    mServerTime = commonResponse.getServerTime();
                } else {
                    jsonResultCallback.onError(-2);
                }
            } else if (result instanceof CommonListResponse<?>) {
                CommonListResponse<T> commonListResponse = (CommonListResponse<T>) result;
                // For lists, server time is always updated. An empty list is delivered as the
                // result, and only a null list is reported as -2.
                mServerTime = commonListResponse.getServerTime();
                ArrayList<T> models = commonListResponse.getResult();
                if (models != null) {
                    object = models;
                } else {
                    jsonResultCallback.onError(-2);
                }
            } else {
                // For a BaseResponse that is neither wrapper, the error message is handed to
                // onResult as the result.
                object = result.getErrmsg();
            }
        }
        return object;
    }

	/**
	 * An empty URL returns "". Otherwise a separator is added before the common parameters. "a/b"
	 * becomes "a/b?", "a/b?x=1" becomes "a/b?x=1&", and "a/b?x=1&" is kept as it is.
	 */
	public String getChargedCommonParamsUrl(String url,
		Map<String, String> postParam) {
		if (TextUtils.isEmpty(url)) {
			return "";
		}

		if (url.contains("?")) {
			if (!url.endsWith("&")) {
				url = StringUtil.join(url, "&");
			}
		} else {
			url = StringUtil.join(url, "?");
		}
		return StringUtil.join(url, getCommonParams());
	}

	// 私有方法
	private StringBuilder getCommonParams() {
		// The parameters are appended in a fixed order (appid, openid, deviceid, os, packagename).
		// The sign below is computed from exactly these pieces.
		StringBuilder commonParams = new StringBuilder();
		KlSdkVehicle sdk = KlSdkVehicle.getInstance();
		UrlUtil.appendValue(commonParams, "appid", sdk.getAppId());
		UrlUtil.appendValue(commonParams, "openid", InitManager.getInstance().getOpenId());
		UrlUtil.appendValue(commonParams, "deviceid", DeviceUtil.getUdid(sdk.getContext()));
		UrlUtil.appendValue(commonParams, "os", "android");
		UrlUtil.appendValue(commonParams, "packagename", mPackageName);
		// The pieces split on "&" are copied into an array and passed to UrlUtil.madeUrlSign, and
		// the MD5 of that result is appended as sign. If any step throws, the trace is printed and
		// the URL goes out without a sign.
		if (canUseSign) {
			String paramString = commonParams.toString();
			try {
				String[] paramValues = paramString.split("&");
				int i = 0;
				String[] sign = new String[paramValues != null ? paramValues.length : 0];
				if (sign.length > 0 && paramValues != null && paramValues.length > 0) {
					for (String value : paramValues) {
						sign[i++] = value;
					}
					UrlUtil.appendValue(commonParams, "sign", MD5.getMD5Str(UrlUtil.madeUrlSign(sign)));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// channel is appended after the sign is computed, so the sign does not cover it.
		UrlUtil.appendValue(commonParams, "channel", KlSdkVehicle.getInstance().getChannel());
		return commonParams;
	}

	/**
	 * This returns the time from the last successful response handled by this instance, or the
	 * device time taken at construction if none has arrived.
	 */
	public String getServerTime() {
		return mServerTime;
	}
}
