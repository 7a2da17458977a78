/*
 * Stand-in for OkGo's request base (com.lzy.okgo.request.base.Request), which is not served: keeps
 * the params in the order given and sends the request with OkHttp; the callback converts the body
 * off the main thread, then gets onSuccess or onError on the main thread.
 */
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;

public abstract class Request<T, R extends Request<T, R>> {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected final String url;
    /** Name and value pairs; a name given again with isReplace replaces the earlier value. */
    protected final List<String[]> params = new ArrayList<>();

    Request(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R params(String key, String value, boolean... isReplace) {
        if (isReplace.length > 0 && isReplace[0]) {
            for (int i = params.size() - 1; i >= 0; i--) {
                if (params.get(i)[0].equals(key)) {
                    params.remove(i);
                }
            }
        }
        params.add(new String[]{key, value == null ? "" : value});
        return (R) this;
    }

    public R params(String key, int value, boolean... isReplace) {
        return params(key, String.valueOf(value), isReplace);
    }

    public R params(String key, long value, boolean... isReplace) {
        return params(key, String.valueOf(value), isReplace);
    }

    public R params(String key, float value, boolean... isReplace) {
        return params(key, String.valueOf(value), isReplace);
    }

    public R params(String key, double value, boolean... isReplace) {
        return params(key, String.valueOf(value), isReplace);
    }

    public R params(String key, boolean value, boolean... isReplace) {
        return params(key, String.valueOf(value), isReplace);
    }

    protected abstract okhttp3.Request build();

    /** Sends the request; the callback may be typed independently of this request's T. */
    public void execute(AbsCallback<?> callback) {
        send(callback);
    }

    private <C> void send(final AbsCallback<C> callback) {
        final okhttp3.Request request = build();
        OkGo.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, Response.<C>error(e));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " " + request.url());
                    }
                    deliver(callback, Response.success(callback.convertResponse(response)));
                } catch (Throwable e) {
                    deliver(callback, Response.<C>error(e));
                } finally {
                    response.close();
                }
            }
        });
    }

    private static <C> void deliver(final AbsCallback<C> callback, final Response<C> response) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (response.getException() == null) {
                    callback.onSuccess(response);
                } else {
                    callback.onError(response);
                }
            }
        });
    }
}
