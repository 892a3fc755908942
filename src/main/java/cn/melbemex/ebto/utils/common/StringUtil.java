package cn.melbemex.ebto.utils.common;

import android.text.TextUtils;

public class StringUtil {

    /** "" for null. */
    public static String getText(String text) {
        return text == null ? "" : text;
    }

    /** The fallback for null or empty text. */
    public static String getText(String text, String fallback) {
        return TextUtils.isEmpty(text) ? fallback : text;
    }

    /** An 11-digit mobile number that starts with 1. */
    public static boolean isTel(String text) {
        return text != null && text.matches("1\\d{10}");
    }
}
