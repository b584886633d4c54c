// Stand-in for com.jsecode.library's ObjectResponseHandler (library not served by any registry).
package com.jsecode.library.net.http;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.jsecode.library.utils.Logger;
import com.loopj.android.http.TextHttpResponseHandler;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import cz.msebera.android.httpclient.Header;

/**
 * Parses the reply body with Gson into the subclass's T and hands it to onSuccess. HTTP errors
 * and bodies that cannot be parsed go to onFailure; loopj calls onFinish after either.
 */
public abstract class ObjectResponseHandler<T> extends TextHttpResponseHandler {
    // Numbers in untyped values keep their text, so an error code reads "21001", not "21001.0".
    private static final Gson GSON = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LAZILY_PARSED_NUMBER).create();

    public ObjectResponseHandler(Context context) {
    }

    public abstract void onSuccess(int statusCode, Header[] headers, T result);

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        T result;
        try {
            // T comes from the anonymous subclass, e.g. new ObjectResponseHandler<NewsResp>(ctx) {...}
            Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
            result = GSON.fromJson(responseString, type);
        } catch (RuntimeException e) {
            onFailure(statusCode, headers, responseString, e);
            return;
        }
        if (result == null) {
            onFailure(statusCode, headers, responseString, new IllegalStateException("empty reply"));
            return;
        }
        onSuccess(statusCode, headers, result);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        Logger.e("ObjectResponseHandler", "status " + statusCode + ": " + responseString + " " + throwable);
    }
}
