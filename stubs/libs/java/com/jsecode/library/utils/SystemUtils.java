// Stand-in for com.jsecode.library's SystemUtils (library not served by any registry).
package com.jsecode.library.utils;

import android.content.Context;
import android.provider.Settings;

public class SystemUtils {

    /** The device id: Settings.Secure.ANDROID_ID (needs no phone permission). */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
