/*
 * Creates OkGo GET and POST requests for a URL. The base variants attach the encoded common
 * payload from HttpParamUtils under an empty-named parameter, while the test variant attaches
 * none.
 */
package com.peldevo.walkmodule.util;

import android.content.Context;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

public class OkNetUtils {

    public static <T> PostRequest<T> getBasePostRequest(Context context, String url) {
        PostRequest<T> request = OkGo.post(url);
        // initCommonParam runs here, once per request built, so the payload is as fresh as the
        // moment the request is created.
        request.params("", HttpParamUtils.initCommonParam(context));
        return request;
    }

    public static <T> GetRequest<T> getBaseGetRequest(Context context, String url) {
        GetRequest<T> request = OkGo.get(url);
        request.params("", HttpParamUtils.initCommonParam(context));
        return request;
    }

    public static <T> PostRequest<T> getBaseTestRequest(Context context, String url) {
        PostRequest<T> request = OkGo.post(url);
        return request;
    }

}
