package com.ralnerio.www.dyd.network;

import com.alibaba.fastjson.support.retrofit.Retrofit2ConverterFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

/**
 * The API client: one Retrofit instance per base URL, on OkHttp, with the RxJava 1 call adapter
 * (every RequestApi method returns an rx Observable) and fastjson's converter, so a response body
 * becomes a fastjson JSONObject and an {@code @Body JSONObject} is sent as JSON. FormBody,
 * MultipartBody.Part, RequestBody and a streamed ResponseBody go through Retrofit's built-in
 * converters, which come before fastjson's.
 */
public class RetrofitManager {
    private static final Map<String, RetrofitManager> INSTANCES = new HashMap<>();
    private final Retrofit retrofit;

    private RetrofitManager(String baseUrl) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(Retrofit2ConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    public static synchronized RetrofitManager getInstance(String baseUrl) {
        RetrofitManager manager = INSTANCES.get(baseUrl);
        if (manager == null) {
            manager = new RetrofitManager(baseUrl);
            INSTANCES.put(baseUrl, manager);
        }
        return manager;
    }

    public <T> T createReq(Class<T> service) {
        return retrofit.create(service);
    }
}
