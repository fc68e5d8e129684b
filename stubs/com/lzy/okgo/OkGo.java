// Stand-in for OkGo (not served): real requests through OkHttp; callbacks on the main thread.
package com.lzy.okgo;

import com.lzy.okgo.request.GetRequest;

import okhttp3.OkHttpClient;

public class OkGo {
    static final OkHttpClient client = new OkHttpClient();

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    public static OkHttpClient getClient() {
        return client;
    }
}
