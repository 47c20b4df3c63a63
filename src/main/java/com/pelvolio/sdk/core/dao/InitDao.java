/*
 * Obtains and stores the app's openid at startup and reports success or failure through the
 * GeneralCallback given to the constructor. getOpenId first calls the init endpoint. If that call
 * errors, returns no OpenIdData or returns an empty openid, activeApp posts device details to the
 * active endpoint once as a fallback. On either path a non-empty openid is saved through
 * InitManager, true is reported, and manageUnSendRequest is called; a failed activation reports
 * false and is not retried. The channel helpers read a Base64, RSA-encrypted channel value from a
 * system file, the APK's META-INF or a built-in default, and decrypt it with PKEY.
 */
package com.pelvolio.sdk.core.dao;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;

import com.alibaba.fastjson.TypeReference;
import com.android.volley.Request;
import com.pelvolio.sdk.core.model.OpenIdData;
import com.pelvolio.sdk.core.response.CommonResponse;
import com.pelvolio.sdk.core.util.RSAUtil;
import com.pelvolio.sdk.core.util.StringUtil;
import com.pelvolio.sdk.vehicle.GeneralCallback;
import com.pelvolio.sdk.vehicle.JsonResultCallback;
import com.pelvolio.sdk.vehicle.KlSdkVehicle;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

@Deprecated
public class InitDao extends BaseDao {

    // 用于解密渠道信息的公钥
    private static final String PKEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC9rrH2HcRYjW+Uq5xzi8SA7jZPyvIgaIFYJtwe0TDwBgc/CenFyjX+bkZf4OWKpf5kei2oaEs/TQ+1IXe3on01rh6YIxSdK0GQnznCXqSbO0OxCwCaKHTVqYwoWlNbbSELDgI4OxkbyL38NiXOVzMMJJekQYCEPXVcqncS7iqo+QIDAQAB";

    /**
     * May be null, in which case init results are simply not reported.
     */
    private GeneralCallback mGeneralCallback;

    /**
     * 构造函数
     *
     * @param tag 请求标签
     * @param cb 回调
     */
    public InitDao(String tag, GeneralCallback<Boolean> cb) {
        super(tag);

        mGeneralCallback = cb;
        setPriority(Request.Priority.IMMEDIATE);
    }

    /**
     * 获取openId，失败时激活应用
     */
    public void getOpenId() {
        JsonResultCallback cb = new JsonResultCallback<CommonResponse<OpenIdData>>() {
            @Override
            public void onResult(Object result) {
                // The result counts only when it is an OpenIdData; null or any other object falls
                // through to activation.
                if (result instanceof OpenIdData) {
                    OpenIdData data = (OpenIdData) result;
                    String openId = data.getOpenid();
                    if (openId == null || openId.length() == 0) {
                        activeApp();
                    } else {
                        // The openid is saved before true is reported, so code reacting to the
                        // callback can already read it from InitManager. Pending requests are
                        // handled only after that.
                        InitManager.getInstance().saveOpenId(data.getOpenid());
                        notifyInitResult(true);
                        manageUnSendRequest();
                    }
                } else {
                    activeApp();
                }
            }

            @Override
            public void onError(int errorCode) {
                // Any request error also falls back to activation instead of reporting failure
                // directly.
                activeApp();
            }
        };

        cb.setTypeReference(new TypeReference<CommonResponse<OpenIdData>>() {
        });
        // The init request carries no parameters of its own.
        addRequest("http://api.radio-platform.example/v2/app/init", cb);
    }

    /**
     * Collects device details and omits any that come back null or empty. For example, a failed
     * IMEI lookup sends no imei field rather than an empty one.
     */
    void activeApp() {
        Context context = KlSdkVehicle.getInstance().getContext();
        Map<String, String> params = new HashMap<>();
        // Always present; it is 0 when the package lookup fails.
        params.put("version", String.valueOf(getVersionCode(context)));
        String osVersion = android.os.Build.VERSION.RELEASE;
        if (!TextUtils.isEmpty(osVersion)) {
            params.put("osversion", osVersion);
        }

        String deviceName = Build.MANUFACTURER;
        if (!TextUtils.isEmpty(deviceName)) {
            params.put("devicename", deviceName);
        }

        String resolution = getScreenResolution(context);
        if (!TextUtils.isEmpty(resolution)) {
            params.put("resolution", resolution);
        }

        String screenSize = getScreenSize(context);
        if (!TextUtils.isEmpty(screenSize)) {
            params.put("screensize", screenSize);
        }

        String imei = getImei(context);
        if (!TextUtils.isEmpty(imei)) {
            params.put("imei", imei);
        }

        // Sent with the same fixed value on every activation.
        params.put("devicetype", "0");

        JsonResultCallback cb = new JsonResultCallback<CommonResponse<OpenIdData>>() {
            @Override
            public void onResult(Object result) {
                // Same checks as in getOpenId, but here every failure ends the attempt with false.
                if (result instanceof OpenIdData) {
                    OpenIdData data = (OpenIdData) result;
                    String openId = data.getOpenid();
                    if (openId == null || openId.length() == 0) {
                        notifyInitResult(false);
                    } else {
                        InitManager.getInstance().saveOpenId(data.getOpenid());
                        notifyInitResult(true);
                        manageUnSendRequest();
                    }
                } else {
                    notifyInitResult(false);
                }
            }

            @Override
            public void onError(int errorCode) {
                notifyInitResult(false);
            }
        };

        cb.setTypeReference(new TypeReference<CommonResponse<OpenIdData>>() {
        });
        // Device details go as POST form fields, unlike the parameterless init request.
        addRequest(Request.Method.POST, params, "http://api.radio-platform.example/v2/app/active", cb);
    }

    private void notifyInitResult(boolean result) {
        if (mGeneralCallback != null) {
            mGeneralCallback.onResult(result);
        }
    }

    private int getVersionCode(Context context) {
        int version = 0;
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            version = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return version;
    }

    /**
     * getDeviceId can throw without the phone-state permission; that case and a missing
     * TelephonyManager both yield "". A null device id is returned as is, and activeApp's isEmpty
     * check drops it.
     */
    private String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (tm == null) {
                return "";
            }
            return tm.getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /* 获取屏幕尺寸 */
    private String getScreenSize(Context context) {
        try {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            int widthPixels = dm.widthPixels;
            int heightPixels = dm.heightPixels;
            // Dividing pixels by dots per inch gives inches along each axis. For example, 1080 by
            // 1920 at 480 dpi gives 2.25 and 4.0, and a diagonal of about 4.589.
            float x = widthPixels / dm.xdpi;
            float y = heightPixels / dm.ydpi;
            double screenInches = Math.sqrt(Math.pow(x, 2.0) + Math.pow(y, 2.0));
            // Math.round on the value times 100, divided by 100, keeps two decimals, so 4.589
            // becomes 4.59. Any failure, including a missing Context, yields "".
            return String.valueOf(Math.round(screenInches * 100.) / 100.);
        } catch (Throwable ignored) {
        }

        return "";
    }

    /* 获取屏幕分辨率 */
    private static String getScreenResolution(Context context) {
        try {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            // Joins width, "*" and height, so a 1080 by 1920 display gives 1080*1920; on an
            // exception the result is "".
            return StringUtil.join(dm.widthPixels, "*", dm.heightPixels);
        } catch (Exception e) {
        }

        return "";
    }

    /**
     * Tries three sources in order and stops at the first that decrypts to something non-empty:
     * the system file, then the APK's META-INF entry, then the built-in value.
     */
    private String getChannelTag(Context context) {
        File file = new File("/system/etc/pelvolio_channel");
        String ret = null;
        FileInputStream fileInputStream = null;
        // 先从系统文件读取
        if (file.exists()) {
            try {
                fileInputStream = new FileInputStream(file);
                ret = getChannelValue(fileInputStream);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // A file that exists but fails to decrypt leaves ret null, so the APK is still searched.
        if (ret != null && ret.length() > 0) {
            return ret;
        }

        // 再从安装包的META-INF中读取
        ZipFile zip = null;
        String sourceDir = context.getApplicationInfo().sourceDir;
        try {
            zip = new ZipFile(sourceDir);
            Enumeration<? extends ZipEntry> entries = zip.entries();
            ZipEntry entry;
            while (entries.hasMoreElements()) {
                entry = entries.nextElement();
                String entryName = entry.getName();
                // Matches by prefix, so longer names also count; only the first matching entry is
                // read.
                if (entryName.startsWith("META-INF/pelvolio_channel")) {
                    InputStream inputStream = zip.getInputStream(entry);
                    ret = getChannelValue(inputStream);
                    break;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (zip != null) {
                try {
                    zip.close();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }

        // 都没有时使用内置的默认值
        if (TextUtils.isEmpty(ret)) {
            // Used only when both external sources give nothing; the result can still be null if
            // this decryption fails.
            ret = getChannelValue(
                    "uX78mDaBFje76YAhRBHNPF+7Vph1DvnC4smQtCt+a3VR2ZYuPbB1H47gZ081irx+9G5m+oHzbQXW\nciEQZ484CHH0QfLaVdPkrG4aUhIEDFpfox+ObTiBTIEYvJvV1BUUsuJoIaRVjrCKiMnY/8VXtmgY\n5jR4kQWDQVfRNXdtwmQ="
                            .getBytes());
        }

        return ret;
    }

    private String getChannelValue(InputStream inputStream) {
        try {
            // Reads as many bytes as available() reports in one call, Base64-decodes them and
            // decrypts with PKEY. Any failure returns null, which callers treat as a missing
            // value.
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);

            byte[] publicKey = Base64.decode(PKEY.getBytes(), Base64.DEFAULT);
            return new String(RSAUtil.decryptByPublicKey(publicKey,
                    Base64.decode(buffer, Base64.DEFAULT)));
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Flag 0 is Base64.DEFAULT, so this overload decodes exactly as the stream version does, but
     * works from bytes already in memory.
     */
    private String getChannelValue(byte[] source) {
        try {
            byte[] publicKey = Base64.decode(PKEY.getBytes(), 0);
            byte[] dataBytes = Base64.decode(source, 0);

            return new String(RSAUtil.decryptByPublicKey(publicKey, dataBytes));
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return null;
    }
}
