/*
 * Lazily builds one instance around a single OkHttpClient: requestGetBySyn adds encoded query
 * parameters and headers, runs the call on the calling thread and folds I/O and malformed-URL
 * failures into an OkHttpResult, while isNetworkAvailable reports whether a connected active
 * network exists.
 */
package org.cocos2dx.javascript.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One shared OkHttp client for the app's plain requests.
 */
public class OkHttpUtil {

    private static OkHttpUtil instance;

    private final OkHttpClient client = new OkHttpClient();

    /**
     * Synchronized so two threads cannot both create an instance.
     */
    public static synchronized OkHttpUtil getInstance() {
        if (instance == null) {
            instance = new OkHttpUtil();
        }
        return instance;
    }

    /**
     * Blocking GET with optional extra headers and query parameters. It never throws: a failure
     * gives isSuccess false and the error's message.
     */
    public OkHttpResult requestGetBySyn(String url, Map<String, String> headers, Map<String, String> params) {
        OkHttpResult result = new OkHttpResult();
        try {
            // A malformed URL throws IllegalArgumentException here, which the catch turns into a
            // failed result.
            HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
            if (params != null) {
                for (Map.Entry<String, String> param : params.entrySet()) {
                    urlBuilder.addQueryParameter(param.getKey(), param.getValue());
                }
            }
            Request.Builder builder = new Request.Builder().url(urlBuilder.build());
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    builder.addHeader(header.getKey(), header.getValue());
                }
            }
            // Blocks the calling thread; Android forbids this call on the main thread.
            Response response = client.newCall(builder.build()).execute();
            result.isSuccess = response.isSuccessful();
            // Read for any status, so a failed status still carries the server's body in msg.
            result.msg = response.body().string();
        } catch (IOException | IllegalArgumentException e) {
            result.isSuccess = false;
            result.msg = e.getMessage();
        }
        return result;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service counts as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
