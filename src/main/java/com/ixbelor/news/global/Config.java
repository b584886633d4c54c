/*
 * Resolves the server base URL for every request: a host saved in default shared preferences under
 * PrefersKey.SERVER_HOST wins, otherwise BASE_PATH is used, and the chosen URL is logged on each
 * call.
 */
package com.ixbelor.news.global;

import android.text.TextUtils;

import com.jsecode.library.helper.SharedPreferencesHelper;
import com.jsecode.library.utils.Logger;
import com.ixbelor.news.MyApplication;

public class Config {
	public static final String BASE_PATH = "http://203.0.113.10:8080/yuqingmanage/";
	public static final String BASE_ATTACHMENT_PATH = "http://203.0.113.10:8080/dummyPath/";

	public static String getAbsUrl() {
		String hostUrl = SharedPreferencesHelper.getDefaultInstance(MyApplication.getInstance())
				.getString(PrefersKey.SERVER_HOST);
		// isEmpty treats null and "" alike, so both fall back to BASE_PATH.
		if (TextUtils.isEmpty(hostUrl)) {
			hostUrl = BASE_PATH;
		}
		Logger.d("host", hostUrl);
		return hostUrl;
	}

}
