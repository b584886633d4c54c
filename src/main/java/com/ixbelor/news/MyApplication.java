package com.ixbelor.news;

import android.app.Application;

import com.jsecode.library.helper.SharedPreferencesHelper;
import com.ixbelor.news.global.PrefersKey;

/**
 * The application: a static handle for code without a Context, and the session values.
 */
public class MyApplication extends Application {
    private static MyApplication instance;

    private String deviceID;
    /** Path prefix of the chart services. */
    private String domain = "";

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /** The token stored at login, or "" when none is stored. */
    public String getToken() {
        return SharedPreferencesHelper.getDefaultInstance(this).getString(PrefersKey.TOKEN);
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public String getDomain() {
        return domain;
    }
}
