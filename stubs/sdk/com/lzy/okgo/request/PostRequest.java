/*
 * Stand-in for OkGo's PostRequest (not served): the params go in a url-encoded form body.
 */
package com.lzy.okgo.request;

import okhttp3.FormBody;

public class PostRequest<T> extends Request<T, PostRequest<T>> {

    public PostRequest(String url) {
        super(url);
    }

    @Override
    protected okhttp3.Request build() {
        FormBody.Builder body = new FormBody.Builder();
        for (String[] param : params) {
            body.add(param[0], param[1]);
        }
        return new okhttp3.Request.Builder().url(url).post(body.build()).build();
    }
}
