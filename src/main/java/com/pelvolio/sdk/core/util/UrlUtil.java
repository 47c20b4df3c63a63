package com.pelvolio.sdk.core.util;

import android.text.TextUtils;

import java.util.Arrays;

public class UrlUtil {

    /**
     * 追加 key=value，参数之间用 & 分隔；null 值记为空串
     */
    public static void appendValue(StringBuilder sb, String key, String value) {
        if (sb.length() > 0) {
            sb.append('&');
        }
        sb.append(key).append('=').append(value == null ? "" : value);
    }

    /**
     * 签名原文：参数（key=value）排序后用 & 连接
     */
    public static String madeUrlSign(String[] params) {
        String[] sorted = params.clone();
        Arrays.sort(sorted);
        return TextUtils.join("&", sorted);
    }
}
