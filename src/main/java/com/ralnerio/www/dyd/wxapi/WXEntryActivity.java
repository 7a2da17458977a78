/*
 * Receives WeChat SDK callbacks and turns an approved login into an app session. onResp passes the
 * authorization code to getAccess_token, whose OkHttp callback gets a WeChat access token and
 * openid, keeps both in fields and calls getUserMesg. That callback fetches the profile, writes it
 * to shared preferences and, depending on AppConfig.WXAPP_LOGIN_STATE, calls wxLogin or
 * bulidUserWxId. Both send a signed Retrofit request whose result arrives on the main thread,
 * where the activity closes. bulidUserWxId reads the profile back from preferences, so those
 * writes must come first.
 */
package com.ralnerio.www.dyd.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralnerio.www.dyd.AppConfig;
import com.ralnerio.www.dyd.MainActivity;
import com.ralnerio.www.dyd.MyApplication;
import com.ralnerio.www.dyd.javabean.UserRegisterInfoBean;
import com.ralnerio.www.dyd.network.HeadAssmblyUtils;
import com.ralnerio.www.dyd.network.RetrofitManager;
import com.ralnerio.www.dyd.network.api.RequestApi;
import com.ralnerio.www.dyd.utils.AppUtil;
import com.ralnerio.www.dyd.utils.SharePreferenceUtils;
import com.ralnerio.www.dyd.utils.ToastUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Extends WXCallbackActivity, and handleIntent passes this as the handler, so WeChat responses
 * reach onReq and onResp below.
 */
public class WXEntryActivity extends WXCallbackActivity {

    /**
     * 返回请求类型：RETURN_MSG_TYPE = 返回请求的类型。
     */
    private static final int RETURN_MSG_TYPE_LOGIN = 1; // 登陆
    /**
     * Compared with resp.getType() in onResp to tell share results (2) from login results (1).
     */
    private static final int RETURN_MSG_TYPE_SHARE = 2; // 分享
    /**
     * Signing values for the current request (gmtStr, contentMD5, hmacCode), replaced by each call
     * to wxLogin or bulidUserWxId.
     */
    private Map<String, String> keyMap;
    private IWXAPI wxapi;
    /**
     * access_token and openId are filled from the token response; getUserMesg later overwrites
     * openId with the profile's openid, and wxLogin sends access_token as WxAccessToken.
     */
    private String wx_message, access_token, openId, headimgurl, sessionId;
    private String seceret;
    private String state;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Creates the WeChat API object and dispatches the launching intent to onReq or onResp
        // before the superclass's onCreate runs.
        wxapi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        wxapi.handleIntent(getIntent(), this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onReq(BaseReq arg0) {

    }

    @Override
    public void onResp(BaseResp resp) {
        // Only ERR_OK continues the login flow; a cancelled request shows a toast and closes,
        // while a denied authorization or any other error closes without a message.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                // 判断请求的类型（登陆 或 分享）
                if (resp.getType() == RETURN_MSG_TYPE_SHARE) {
                    // A successful share needs no further handling, so the activity just closes.
                    finish();
                } else if (resp.getType() == RETURN_MSG_TYPE_LOGIN) {

                    // 当用户返回应用时，如果用户允许授权，返回的消息
                    String code = ((SendAuth.Resp) resp).code;
                    // The code is the OAuth authorization code that getAccess_token exchanges for
                    // a token; state is only kept in a field.
                    state = ((SendAuth.Resp) resp).state;
                    getAccess_token(code);
                }
                // An ERR_OK response of any other type reaches this break without calling finish.
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                // 发送取消
                wx_message = "发送返回";
                Toast.makeText(this, wx_message, Toast.LENGTH_LONG).show();
                finish();
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
            default:
                finish();
                break;
        }
    }

    private void getAccess_token(String code) {
        // Builds the OAuth 2.0 authorization_code exchange URL from the app id, the app secret and
        // the code from onResp.
        String path = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + "YOUR_WX_APP_ID" +
                "&secret=" + "YOUR_WX_APP_SECRET" + "&code=" + code + "&grant_type=authorization_code";
        Request.Builder builder = new Request.Builder().url(path);
        // A new client is built on each call, with a 10 s connect, 30 s read and 60 s write
        // timeout.
        OkHttpClient client = new OkHttpClient
                .Builder()
                .readTimeout(30, TimeUnit.SECONDS)
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();
        final Request request = builder.build();
        final Call call = client.newCall(request);
        // enqueue returns at once; the callbacks run on an OkHttp background thread, not on the
        // main thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The OkHttp worker thread has no Looper of its own; one is prepared so that code
                // needing a Looper, such as creating a Toast, can run here, and loop() then
                // processes its messages.
                Looper.prepare();
                // string() reads and consumes the whole body, so it can be read only once.
                final String result = response.body().string();
                JSONObject jsonObject = JSONObject.parseObject(result);
                // 响应为空时提示并关闭
                if (jsonObject == null) {
                    // When parsing yields no object, the user is asked to log in again and the
                    // activity closes.
                    ToastUtil.showToast("网络出现了一点小问题,请重新登录!");
                    finish();
                    Looper.loop();
                }
                access_token = jsonObject.getString("access_token"); // 获取到AccessToken
                openId = jsonObject.getString("openid");
                // The token and openid are the pair the userinfo endpoint requires.
                getUserMesg(access_token, openId);
                Looper.loop();
            }
        });
    }

    private void getUserMesg(String access_token, String openid) {
        // Fetches the WeChat user profile with the token and openid from the token response.
        String path = "https://api.weixin.qq.com/sns/userinfo?access_token=" + access_token + "&openid=" + openid;
        Request.Builder builder = new Request.Builder().url(path);
        OkHttpClient client = new OkHttpClient
                .Builder()
                .readTimeout(30, TimeUnit.SECONDS)
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();
        final Request request = builder.build();
        final Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // As in getAccess_token, this background thread needs its own Looper before
                // Looper.loop() below.
                Looper.prepare();
                try {
                    final String result = response.body().string();
                    JSONObject jsonObject = JSONObject.parseObject(result);
                    final String nickname = jsonObject.getString("nickname");
                    // headimgurl and openId go to fields as well as preferences; this openid
                    // replaces the one from the token response.
                    headimgurl = jsonObject.getString("headimgurl");
                    openId = jsonObject.getString("openid");
                    final String unionid = jsonObject.getString("unionid");
                    // An empty nickname counts as a failed profile fetch: nothing is stored and
                    // neither server call is made.
                    if (!TextUtils.isEmpty(nickname)) {
                        // These four keys must be written before bulidUserWxId, which builds its
                        // request body from them instead of taking parameters.
                        SharePreferenceUtils.putString(MyApplication.getContext(), "nickName", nickname);
                        SharePreferenceUtils.putString(MyApplication.getContext(), "headUrl", headimgurl);
                        SharePreferenceUtils.putString(MyApplication.getContext(), "openId", openId);
                        SharePreferenceUtils.putString(MyApplication.getContext(), "unionId", unionid);
                        // The literal values "lonin" and "bulid" choose the flow: the first logs
                        // in with the WeChat identity, the second sends it to SetUserWeixinOpenId
                        // with the stored app token; any other value sends nothing.
                        if (AppConfig.WXAPP_LOGIN_STATE.equals("lonin")) {
                            // wxLogin is skipped when the profile carries no openid.
                            if (!TextUtils.isEmpty(openId)) {
                                wxLogin(openId, unionid);
                            }
                        } else if (AppConfig.WXAPP_LOGIN_STATE.equals("bulid")) {
                            bulidUserWxId();
                        }
                        Looper.loop();
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Sends the profile saved by getUserMesg to /api/User/SetUserWeixinOpenId; a missing
     * preference falls back to an empty string.
     */
    public void bulidUserWxId() {
        JSONObject jsonParams = new JSONObject();
        jsonParams.put("weixinAccount", SharePreferenceUtils.getString(MyApplication.getContext(), "nickName", ""));
        jsonParams.put("weixinOpenId", SharePreferenceUtils.getString(MyApplication.getContext(), "openId", ""));
        jsonParams.put("headUrl", SharePreferenceUtils.getString(MyApplication.getContext(), "headUrl", ""));
        jsonParams.put("UnionId", SharePreferenceUtils.getString(MyApplication.getContext(), "unionId", ""));
        try {
            // HeadAssembly derives the signing values for this endpoint path; if it throws, the
            // stack trace is printed and keyMap keeps whatever it held before.
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/User/SetUserWeixinOpenId");// 传入SetUserWeixinOpenId接口地址
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The app's own token, saved by an earlier wxLogin under "access_token", not the WeChat
        // token in the field of the same name; null when none was saved.
        String accessToken = SharePreferenceUtils.getString(MyApplication.getContext(), "access_token", null);
        // The request runs on the io scheduler and its result is delivered on the main thread, so
        // onNext can show toasts and finish the activity even though this method is called from an
        // OkHttp thread.
        RetrofitManager.getInstance(AppConfig.BASE_URL)
                .createReq(RequestApi.class)
                .bulidUserWxId(jsonParams, "1", AppUtil.getVersionCode() + "", "1", accessToken,
                        keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(JSONObject json) {
                        JSONObject jsonObject = JSON.parseObject(json.toString());
                        String code = jsonObject.getString("code");
                        String msg = jsonObject.getString("msg");
                        // Whether the code is "1", "1.0" or anything else, the server's msg is
                        // shown and the activity closes.
                        if (!code.equals("1") && !code.equals("1.0")) {
                            ToastUtil.showToast(msg);
                            finish();
                        } else {
                            ToastUtil.showToast(msg);
                            finish();
                        }
                    }
                });
    }

    /**
     * Logs in to the app's server with the WeChat identity and device details, signed for
     * /api/User/UserWxLogin.
     */
    public void wxLogin(String openId, String unionid) {
        JSONObject jsonParams = new JSONObject();
        jsonParams.put("weixinOpenId", openId);
        jsonParams.put("WxUnionId", unionid);
        jsonParams.put("AndroidOrIos", "Android");
        jsonParams.put("EditionDetail", AppUtil.getSystemVersion());
        // ANDROID_ID serves as the device identifier.
        jsonParams.put("EquipmentId", Settings.Secure.getString(MyApplication.getContext().getContentResolver(),
                Settings.Secure.ANDROID_ID));
        jsonParams.put("LoginIP", AppUtil.getLocalIpAddress(this));
        jsonParams.put("CompanyId", "1");
        // The WeChat token from getAccess_token, not the app token read from preferences below.
        jsonParams.put("WxAccessToken", access_token);
        try {
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/User/UserWxLogin");// 传入UserWxLogin接口地址
        } catch (Exception e) {
            e.printStackTrace();
        }
        String accessToken = SharePreferenceUtils.getString(MyApplication.getContext(), "access_token", null);
        // Same scheduling as in bulidUserWxId: the request on io, the result on the main thread.
        RetrofitManager.getInstance(AppConfig.BASE_URL)
                .createReq(RequestApi.class)
                .wxLogin(jsonParams, "1", AppUtil.getVersionCode() + "", "1", accessToken,
                        keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(JSONObject json) {
                        UserRegisterInfoBean userRegisterInfoBean = JSON.parseObject(json.toString(), UserRegisterInfoBean.class);
                        int code = userRegisterInfoBean.getCode();
                        String msg = userRegisterInfoBean.getMsg();
                        // On code 1 the server's session data replaces the stored profile and
                        // tokens; otherwise only the message is shown.
                        if (code == 1) {
                            UserRegisterInfoBean.DataBean data = userRegisterInfoBean.getData();
                            String companyId = data.getCompanyId() + "";
                            String userPhone = data.getUserPhone();
                            String realName = data.getRealName();
                            String nickName = data.getNickName();
                            String headUrl = data.getHeadUrl();
                            // This local variable shadows the field, so the token saved under
                            // "access_token" comes from the server response, not from WeChat.
                            String access_token = data.getAccess_token();
                            String refresh_token = data.getRefresh_token();
                            // Numeric values are saved as strings by concatenation; for example an
                            // expires_in of 7200 is stored as "7200".
                            String expires_in = data.getExpires_in() + "";
                            String token_type = data.getToken_type();
                            String data1 = data.getData();
                            boolean isBindWx = data.isIsBindWx();
                            boolean showGuide = data.isShowGuide();
                            SharePreferenceUtils.putString(MyApplication.getContext(), "companyId", companyId);
                            SharePreferenceUtils.putString(MyApplication.getContext(), "userPhone", userPhone);
                            SharePreferenceUtils.putString(MyApplication.getContext(), "realName", realName);
                            SharePreferenceUtils.putString(MyApplication.getContext(), "nickName", nickName);
                            SharePreferenceUtils.putString(MyApplication.getContext(), "headUrl", headUrl);
                            SharePreferenceUtils.putString(MyApplication.getContext(), "access_token", access_token);
                            SharePreferenceUtils.putString(MyApplication.getContext(), "refresh_token", refresh_token);
                            SharePreferenceUtils.putString(MyApplication.getContext(), "expires_in", expires_in);
                            SharePreferenceUtils.putString(MyApplication.getContext(), "token_type", token_type);
                            SharePreferenceUtils.putString(MyApplication.getContext(), "data", data1);
                            SharePreferenceUtils.putBoolean(MyApplication.getContext(), "isBindWx", isBindWx);
                            SharePreferenceUtils.putBoolean(MyApplication.getContext(), "showGuide", showGuide);
                            ToastUtil.showToast(msg);
                            // Subscribers to these two string events learn of the login;
                            // MainActivity is then started.
                            EventBus.getDefault().post("成功");
                            EventBus.getDefault().post("login");
                            Intent intent = new Intent(WXEntryActivity.this, MainActivity.class);
                            startActivity(intent);
                        } else {
                            ToastUtil.showToast(msg);
                        }
                        // The activity closes after a login response whatever its code.
                        finish();
                    }
                });
    }
}
