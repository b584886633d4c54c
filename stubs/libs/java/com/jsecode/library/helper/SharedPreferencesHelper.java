// Stand-in for com.jsecode.library's SharedPreferencesHelper (library not served by any registry).
package com.jsecode.library.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Wraps the app's default SharedPreferences. Writes use apply(), so values are readable at once.
 */
public class SharedPreferencesHelper {
    private final SharedPreferences mPrefs;

    private SharedPreferencesHelper(SharedPreferences prefs) {
        mPrefs = prefs;
    }

    public static SharedPreferencesHelper getDefaultInstance(Context context) {
        return new SharedPreferencesHelper(PreferenceManager.getDefaultSharedPreferences(context));
    }

    /** Returns the stored string, or "" when absent. */
    public String getString(String key) {
        return mPrefs.getString(key, "");
    }

    public void putString(String key, String value) {
        mPrefs.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mPrefs.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        mPrefs.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return mPrefs.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        mPrefs.edit().putInt(key, value).apply();
    }
}
