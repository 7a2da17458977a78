package com.peldevo.scenemodule.listener;

import com.lzy.okgo.callback.AbsCallback;
import com.peldevo.scenemodule.util.GsonUtils;

import okhttp3.ResponseBody;

/** An OkGo callback whose body is the JSON of the class it is given; bad JSON ends in onError. */
public abstract class NormalTypeCallback<T> extends AbsCallback<T> {

    private final Class<T> clazz;

    public NormalTypeCallback(Class<T> clazz) {
        this.clazz = clazz;
    }

    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {
        ResponseBody body = response.body();
        return body == null ? null : GsonUtils.fromJson(body.string(), clazz);
    }
}
