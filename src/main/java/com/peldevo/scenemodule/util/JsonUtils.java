/*
 * Gson-based helpers that wrap the encoded common parameters in a JSONObject and parse a JSON
 * response into a given class.
 */
package com.peldevo.scenemodule.util;

import android.content.Context;

import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONObject;

public class JsonUtils {


    public static JSONObject setLoginParamsNew(Context mContext) {
        HashMap<String, String> hashMap = new HashMap<>();
        JSONObject params = null;
        try {
            // The encoded string is stored under an empty key; if building it throws, params stays
            // null and null is returned.
            hashMap.put("", HttpParamUtils.initCommonParam(mContext));
            params = new JSONObject(hashMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    public static <T> T getInfo(String response, Class<T> classOfT){
        T t = null;
        try {
            // Returns null when the response fails the availability check or Gson parsing throws.
            if (StringUtilMy.stringAvalable(response)) {
                Gson gson = new Gson();
                t = gson.fromJson(response, classOfT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

}
