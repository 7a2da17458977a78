/*
 * Creates OkGo requests for a URL path. The GET and POST builders attach the encoded common
 * parameter string under an empty parameter name, rebuilding it on each call. The test builder
 * attaches nothing.
 */
package com.peldevo.scenemodule.util;

import android.content.Context;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

public class OkNetUtils {

    public static <T> PostRequest<T> getBasePostRequest(Context context, String path) {
        PostRequest<T> postRequest = OkGo.post(path);
        postRequest.params("", HttpParamUtils.initCommonParam(context));
        return postRequest;
    }

    public static <T> GetRequest<T> getBaseGetRequest(Context context, String path) {
        GetRequest<T> postRequest = OkGo.get(path);
        postRequest.params("", HttpParamUtils.initCommonParam(context));
        return postRequest;
    }

    /**
     * Returns a bare POST with no common parameters, so the caller must add whatever it needs.
     */
    public static <T> PostRequest<T> getBaseTestRequest(Context context, String path) {
        PostRequest<T> postRequest = OkGo.post(path);
        return postRequest;
    }

}
