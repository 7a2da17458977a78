/*
 * Stand-in for OkGo's callback.AbsCallback (not served): the base of the app's own callbacks
 * (NormalTypeCallback). convertResponse runs on OkHttp's thread and turns the raw response into T
 * (a throw ends in onError); onSuccess / onError run on the main thread.
 */
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

public abstract class AbsCallback<T> {

    public abstract T convertResponse(okhttp3.Response response) throws Throwable;

    public abstract void onSuccess(Response<T> response);

    public void onError(Response<T> response) {
    }
}
