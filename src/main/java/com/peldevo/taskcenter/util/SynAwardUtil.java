/*
 * Reports an award to the reward sync URL. It POSTs a form of order id, channel id, user id and an
 * MD5 sign through OkHttp and only logs the reply.
 */
package com.peldevo.taskcenter.util;

import android.content.Context;
import android.util.Log;

import com.peldevo.scenemodule.constant.ConfigUtil;
import com.peldevo.scenemodule.constant.Constants;
import com.peldevo.scenemodule.util.MD5Utils;
import com.peldevo.scenemodule.util.StringUtilMy;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class SynAwardUtil {

    /** 同步奖励 **/
    public static void synAward(Context context, String award_log_id, float coinNum){
        try {
            Log.e("coin","award_log_id=="+award_log_id);
            // Nothing is sent, and nothing is reported, when the award id or the sync URL is
            // unavailable.
            if(StringUtilMy.stringAvalable(award_log_id) && StringUtilMy.stringAvalable(Constants.synRewardUrl)){
                // sign is MD5(channel_id + award_log_id + channel_user_id + MD5(channel_id)),
                // joined in exactly that order.
                String aa = ConfigUtil.channel_id + award_log_id+ ConfigUtil.channel_user_id  + MD5Utils.encode(ConfigUtil.channel_id);
                String signStr = MD5Utils.encode(aa);
                OkHttpClient okHttpClient = new OkHttpClient();
                RequestBody requestBody = new FormBody.Builder()
                        .add("order_id", award_log_id)
                        .add("channel_id", ConfigUtil.channel_id)
                        .add("uid", ConfigUtil.channel_user_id)
                        .add("sign", signStr)
                        .build();
                Request request = new Request.Builder()
                        .url(Constants.synRewardUrl)
                        .post(requestBody)
                        .build();
                // enqueue returns at once, and both callbacks run on an OkHttp worker thread, not
                // the caller's thread.
                okHttpClient.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Log.e("coin","onFailure: "+e.getMessage() );
                    }
                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // string() consumes the body, so it can be read only once.
                        Log.e("coin","onResponse: "+response.body().string() );
                    }
                });
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
