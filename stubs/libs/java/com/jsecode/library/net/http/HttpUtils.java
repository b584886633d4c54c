// Stand-in for com.jsecode.library's HttpUtils (library not served by any registry).
package com.jsecode.library.net.http;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

/**
 * One shared loopj client. Callers set DEFAULT_URL to the endpoint, then post the form to it.
 */
public class HttpUtils {
    public static String DEFAULT_URL;

    private static final AsyncHttpClient sClient = new AsyncHttpClient();

    public static AsyncHttpClient getClient() {
        return sClient;
    }

    /** Posts the form to DEFAULT_URL. */
    public static void post(RequestParams params, ResponseHandlerInterface handler) {
        sClient.post(DEFAULT_URL, params, handler);
    }
}
