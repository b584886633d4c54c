// Stand-in for com.jsecode.library's Logger (library not served by any registry).
package com.jsecode.library.utils;

import android.util.Log;

/** Logs through android.util.Log; a non-String tag logs under its class's simple name. */
public class Logger {

    public static void d(Object tag, String msg) {
        Log.d(tagOf(tag), msg);
    }

    public static void e(Object tag, String msg) {
        Log.e(tagOf(tag), msg);
    }

    private static String tagOf(Object tag) {
        return tag instanceof String ? (String) tag : tag.getClass().getSimpleName();
    }
}
