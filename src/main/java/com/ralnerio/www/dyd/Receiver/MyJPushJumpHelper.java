/*
 * Turns a tapped push notification's JSON payload into navigation. It reads "type", "title" and
 * "text", then starts the matching screen, passing "text" as an item id or URL. For "liver" it
 * first requests live-room data for the id in "text", and opens the audience screen only after the
 * reply arrives with code 1. The static keyMap is filled just before that request and read while
 * building it. Exceptions inside the dispatch are caught, so an unknown or failing type opens
 * nothing.
 */
package com.ralnerio.www.dyd.Receiver;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralnerio.www.dyd.AppConfig;
import com.ralnerio.www.dyd.activity.InviteFriendsActivity;
import com.ralnerio.www.dyd.activity.JdGoodsDetailsActivity;
import com.ralnerio.www.dyd.activity.PddGoodsDetailsActivity;
import com.ralnerio.www.dyd.activity.TbGoodsDetailsActivity;
import com.ralnerio.www.dyd.activity.WebViewActivity;
import com.ralnerio.www.dyd.activity.ZeroDollarsBuyActivity;
import com.ralnerio.www.dyd.live.activity.LiveRoomAudienceActivity;
import com.ralnerio.www.dyd.live.javabean.AudienceLiveRoomInfoBean;
import com.ralnerio.www.dyd.network.HeadAssmblyUtils;
import com.ralnerio.www.dyd.network.RetrofitManager;
import com.ralnerio.www.dyd.network.api.RequestApi;
import com.ralnerio.www.dyd.utils.AppUtil;
import com.ralnerio.www.dyd.utils.SharePreferenceUtils;

import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MyJPushJumpHelper {
    /**
     * Overwritten by getAudienceLiveRoomInfo before each request and read when building it.
     * Because it is static, every call shares it.
     */
    private static Map<String, String> keyMap;
    public Dialog showLoadingDialog;

    /**
     * content must be a JSON object string. The meaning of "text" depends on "type": an item id
     * for the three goods types, a URL for h5web, and a live-room id for liver.
     */
    public static void JPushJump(Context context, String content) {
        JSONObject jsonObject = JSONObject.parseObject(content);

        String type = jsonObject.getString("type");
        String title = jsonObject.getString("title");
        String text = jsonObject.getString("text");
        try {
            // If the payload has no "type" key, type is null and this call throws; the catch below
            // absorbs it, so no screen opens.
            if (type.equals("tbgoodsdetail")) {
                Intent i = new Intent(context, TbGoodsDetailsActivity.class);
                // NEW_TASK is needed because the caller may pass a non-Activity context, such as
                // the one a broadcast receiver gets, and startActivity from such a context
                // requires it.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("itemId", text);
                context.startActivity(i);

            } else if (type.equals("jdgoodsdetail")) {
                Intent i = new Intent(context, JdGoodsDetailsActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("itemId", text);
                context.startActivity(i);

            } else if (type.equals("pddgoodsdetail")) {
                Intent i = new Intent(context, PddGoodsDetailsActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("itemId", text);
                context.startActivity(i);

            } else if (type.equals("zerobuy")) {
                Intent i = new Intent(context, ZeroDollarsBuyActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);

            } else if (type.equals("h5web")) {
                Intent in = new Intent(context, WebViewActivity.class);
                in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The "title" value is passed along only for the web page case; the other branches
                // ignore it.
                in.putExtra("url", text);
                in.putExtra("title", title);
                context.startActivity(in);

            } else if (type.equals("invitationposter")) {
                Intent i = new Intent(context, InviteFriendsActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);

            } else if (type.equals("commission")) {
                // no jump for commission notifications

            } else if (type.equals("liver")) {
                // This returns right away; the audience screen is opened later from the network
                // callback, or not at all.
                getAudienceLiveRoomInfo(text, context);

            }
        } catch (Exception e) {
        }
    }


    /**
     * 获取观众的-直播间初始化信息
     */
    private static void getAudienceLiveRoomInfo(String id, Context context) {
        try {
            // The path string carries the same id as the request below, so the three values it
            // yields (gmtStr, contentMD5, hmacCode) are built for exactly this call.
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/LiveChat/PlayerInfoById?id=" + id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If no token is stored, null is passed to the request unchanged.
        String accessToken = SharePreferenceUtils.getString(context, "access_token", null);
        // Argument order: room id, "1", the version code as a string, "1", the token, then the
        // three values taken from keyMap.
        Observable<JSONObject> audienceLiveRoomInfo = RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class).PlayerInfoById(id, "1",
                "" + AppUtil.getVersionCode(), "1", accessToken, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"));
        // The request runs on the io scheduler and onNext is delivered on the main thread, so the
        // activity is started from the UI thread.
        audienceLiveRoomInfo.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {
                    }

                    // A failed request ends here, and no screen is opened.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(JSONObject json) {
                        AudienceLiveRoomInfoBean audienceLiveRoomInfoBean = JSON.parseObject(json.toString(), AudienceLiveRoomInfoBean.class);
                        // Only code 1 leads to the live room; any other code ends without
                        // feedback.
                        if (audienceLiveRoomInfoBean.getCode() == 1) {
                            AudienceLiveRoomInfoBean.DataBean data = audienceLiveRoomInfoBean.getData();

                            Intent intent = new Intent();
                            //FLAG_ACTIVITY_CLEAR_TOP，销毁当前栈中在LiveRoomAudienceActivity之上的所有Activity
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setClass(context, LiveRoomAudienceActivity.class);
                            // putExtra accepts the bean only because DataBean is Serializable or
                            // Parcelable; the audience screen reads it back under the
                            // "audienceLiveRoomInfo" key.
                            intent.putExtra("audienceLiveRoomInfo", data);

                            context.startActivity(intent);
                        }
                    }
                });

    }

}
