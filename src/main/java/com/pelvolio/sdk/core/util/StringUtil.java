package com.pelvolio.sdk.core.util;

public class StringUtil {

    /**
     * 依次拼接各参数的文本
     */
    public static String join(Object... values) {
        StringBuilder sb = new StringBuilder();
        for (Object value : values) {
            sb.append(value);
        }
        return sb.toString();
    }

    public static String format(String format, Object... args) {
        return String.format(format, args);
    }
}
