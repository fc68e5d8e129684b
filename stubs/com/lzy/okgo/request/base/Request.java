// Stand-in for OkGo (not served): real requests through OkHttp; a request: URL, query parameters and tag; execute runs it on OkHttp's threads.
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.HttpUrl;

/**
 * Builds a GET URL from the base URL and the added query parameters, then runs it on OkHttp;
 * onStart is called on the caller's thread, while success or error is posted to the main thread.
 */
public abstract class Request<T, R extends Request> {
    protected final String url;
    protected final HttpUrl.Builder query;
    protected Object tag;
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    protected Request(String url) {
        this.url = url;
        HttpUrl parsed = HttpUrl.parse(url);
        this.query = parsed == null ? null : parsed.newBuilder();
    }

    @SuppressWarnings("unchecked")
    public R params(String key, String value) {
        if (query != null) query.addQueryParameter(key, value);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public String getUrl() {
        return query == null ? url : query.build().toString();
    }

    public void execute(final Callback<T> callback) {
        // OkGo's callbacks also get onFinish after success or error; this stub never calls it.
        callback.onStart(this);
        if (query == null) {
            post(() -> callback.onError(Response.<T>error(new IOException("bad url " + url))));
            return;
        }
        okhttp3.Request request = new okhttp3.Request.Builder().url(query.build()).tag(tag).build();
        OkGo.getClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                post(() -> callback.onError(Response.<T>error(e)));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                try (okhttp3.Response raw = response) {
                    if (!raw.isSuccessful()) {
                        throw new IOException("HTTP " + raw.code());
                    }
                    T body = callback.convertResponse(raw);
                    post(() -> callback.onSuccess(Response.success(body)));
                } catch (Throwable e) {
                    post(() -> callback.onError(Response.<T>error(e)));
                }
            }
        });
    }

    protected static void post(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
