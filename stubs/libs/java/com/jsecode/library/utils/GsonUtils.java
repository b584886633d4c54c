// Stand-in for com.jsecode.library's GsonUtils (library not served by any registry).
package com.jsecode.library.utils;

import android.text.TextUtils;

import com.google.gson.Gson;

public class GsonUtils {
    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    /** Returns null for null or empty input. */
    public static <T> T fromJson(String json, Class<T> cls) {
        return TextUtils.isEmpty(json) ? null : GSON.fromJson(json, cls);
    }
}
