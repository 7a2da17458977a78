/*
 * Base activity that screens extend to share start-up checks, clipboard handling, token upkeep and
 * routing to product detail screens. On create it may redirect to a network error screen or to
 * WelcomeActivity; otherwise it styles the status bar and sets up Fresco. Each onStart reads the
 * clipboard, asks the server whether the text is valid, and if so has it parsed and shows a dialog
 * that opens a Tb, Pdd or Jd detail screen. Each onResume refreshes or checks the access token and
 * refetches relation settings that are missing from SharePreferenceUtils. Every request first
 * fills the shared keyMap with signed header values, then delivers its results on the main thread.
 */
package com.ralnerio.www.dyd.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.common.utils.AlibcLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.previewlibrary.ZoomMediaLoader;
import com.ralnerio.www.dyd.AppConfig;
import com.ralnerio.www.dyd.MyApplication;
import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.WelcomeActivity;
import com.ralnerio.www.dyd.inter.ZoomImageLoader;
import com.ralnerio.www.dyd.javabean.ParseTklInfoBean;
import com.ralnerio.www.dyd.javabean.UserLevelRelationInfoBean;
import com.ralnerio.www.dyd.javabean.UserRegisterInfoBean;
import com.ralnerio.www.dyd.manager.AppStatusManager;
import com.ralnerio.www.dyd.network.HeadAssmblyUtils;
import com.ralnerio.www.dyd.network.RetrofitManager;
import com.ralnerio.www.dyd.network.api.RequestApi;
import com.ralnerio.www.dyd.utils.AppUtil;
import com.ralnerio.www.dyd.utils.DateUtils;
import com.ralnerio.www.dyd.utils.DeviceUtils;
import com.ralnerio.www.dyd.utils.ProgressDialogUtils;
import com.ralnerio.www.dyd.utils.RegexValidateUtils;
import com.ralnerio.www.dyd.utils.SharePreferenceUtils;
import com.ralnerio.www.dyd.utils.ToastUtil;
import com.ralnerio.www.dyd.view.popup.CommonDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BaseFragmentActivity extends FragmentActivity {
    /**
     * Holds the simple name of the runtime subclass, not of this class, so comparisons such as
     * TAG.equals("TbGoodsDetailsActivity") tell which detail screen is currently running.
     */
    protected final String TAG = this.getClass().getSimpleName();
    /**
     * Last text read from the clipboard; it is reset before each read and after a parse result or
     * dialog button so the same text is not carried over.
     */
    public String resultString = "";


    /**
     * Cached copy of the stored tbRelationID, refreshed on every onResume; an empty value on the
     * Tb detail screen triggers the relation check.
     */
    private String tbRelationID;
    /**
     * Signing values shared by all request methods; each one overwrites it through
     * HeadAssmblyUtils.HeadAssembly and then reads gmtStr, contentMD5 and hmacCode from it right
     * away while building its call.
     */
    private Map<String, String> keyMap;

    @Override
    @SuppressLint("SourceLockedOrientationActivity")
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The error screen opens only when both checks fail; returning here skips the title bar
        // and Fresco setup, so nothing after this point runs for that instance.
        if (!DeviceUtils.isNetworkAvalible(this) && !DeviceUtils.isNetworkOnline()) {
            Intent intent = new Intent();
            intent.setClass(this, NetworkErrorActivity.class);
            startActivity(intent);
            finish();
            return;
        }
        // The transition is overridden here, after the network check, so only activities that stay
        // open use the custom enter animation.
        BaseFragmentActivity.this.overridePendingTransition(R.anim.left_in_launch_anim, R.anim.end_anim);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // STATUS_RECYCLE means the process was restarted without going through the launcher, so
        // the flow starts again from WelcomeActivity.
        if (AppStatusManager.getInstance().getAppStatus() == AppConfig.AppStatus.STATUS_RECYCLE) {
            //APP状态为-1时从启动页重新进入
            Intent intent = new Intent(this, WelcomeActivity.class);
            startActivity(intent);
            finish();
            return;
        }
        // The title bar and Fresco are set up only after both early exits have passed.
        initTitleBar();
        initFresco();
    }



    /**
     * Lets content draw under a transparent status bar: the translucent flag is cleared so the
     * colour call takes effect, the colour API exists only from Lollipop on, and LAYOUT_FULLSCREEN
     * with LAYOUT_STABLE lays the view out beneath the bar.
     */
    private void initTitleBar() {
        Window win = getWindow();
        win.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            win.setStatusBarColor(Color.TRANSPARENT);
        }
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /**
     * Runs on every activity creation, so Fresco is initialised again for each new screen and the
     * zoom preview loader is re-registered with a new ZoomImageLoader.
     */
    private void initFresco() {
        ImagePipelineConfig config = ImagePipelineConfig.newBuilder(this)
                .setDownsampleEnabled(true)
                .setResizeAndRotateEnabledForNetwork(true)
                .setBitmapsConfig(Bitmap.Config.ARGB_4444)
                .build();
        Fresco.initialize(this, config);
        ZoomMediaLoader.getInstance().init(new ZoomImageLoader());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The clipboard is read on every start, including when returning from another screen,
        // which is why cleared clips and the reset resultString matter later.
        pasteToResult();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // An empty or unparseable stored date throws ParseException, and the catch branch then
            // checks the token with the server instead of refreshing it.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//用来获取token的失效时间
            Date tokenFailureDate = sdf.parse(SharePreferenceUtils.getString(MyApplication.getContext(), "tokenFailureDate", ""));
            Date currentTime = sdf.parse(DateUtils.getCurrentTime());
            // Reaching the stored failure time exactly counts as expired; for example, a stored
            // time one second earlier than now leads to RefreshToken, one second later leads to
            // CheckTokenIsEffective.
            if (currentTime.getTime() >= tokenFailureDate.getTime()) {
                RefreshToken();
            } else {
                CheckTokenIsEffective();//判断是否过期
            }
        } catch (ParseException e) {
            e.printStackTrace();
            CheckTokenIsEffective();//判断是否过期
        }
        String ratio = SharePreferenceUtils.getString(getBaseContext(), "ratio", "");
        tbRelationID = SharePreferenceUtils.getString(getBaseContext(), "tbRelationID", "");
        String jdRelationID = SharePreferenceUtils.getString(getBaseContext(), "jdRelationID", "");
        String pddRelationID = SharePreferenceUtils.getString(getBaseContext(), "pddRelationID", "");
        String sRatio = SharePreferenceUtils.getString(getBaseContext(), "sRatio", "");
        String liveRate = SharePreferenceUtils.getString(getBaseContext(), "liveRate", "");
        // Any one of the six cached values being empty refetches the whole set;
        // getUserLevelRelationInfo stores them, so later resumes skip the request once the server
        // has returned them all.
        if (TextUtils.isEmpty(ratio) || TextUtils.isEmpty(tbRelationID) || TextUtils.isEmpty(jdRelationID) || TextUtils.isEmpty(pddRelationID) || TextUtils.isEmpty(sRatio) || TextUtils.isEmpty(liveRate)) {
            getUserLevelRelationInfo();
        }
        // TAG is the subclass simple name, so this check runs only on the Tb detail screen while
        // the cached tbRelationID is empty.
        if (TAG.equals("TbGoodsDetailsActivity") && TextUtils.isEmpty(this.tbRelationID)) {
            getIsSetTbRelation();
        }
        // Same pattern for the Pdd detail screen, keyed on the cached pddRelationID.
        if (TAG.equals("PddGoodsDetailsActivity") && TextUtils.isEmpty(pddRelationID)) {
            getIsSetPDDRelation();
        }

    }


    /**
     * Convenience overload that opens the given activity class with no extras.
     */
    public void startActivity(Class<?> clz) {
        startActivity(clz, null);
    }

    public void startActivity(Class<?> clz, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(this, clz);
        // A null bundle simply starts the activity without extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * Static, so every activity of this kind shares one ClipboardManager; it is taken from the
     * application context on first use.
     */
    private static ClipboardManager cm;

    //读取剪贴板内容
    private void pasteToResult() {
        // Any exception here is swallowed, so a failed clipboard read just means no search is made
        // on this start.
        try {
            // On Android Q and later a transparent loading dialog is shown while the clipboard is
            // read; each branch below dismisses it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ProgressDialogUtils.showTransparentLoadingProgress(this);
            }
            if (cm == null)
                cm = (ClipboardManager) getApplicationContext().getSystemService(CLIPBOARD_SERVICE);
            // Clears text left from an earlier read so resultString holds only what this read
            // finds.
            if (!TextUtils.isEmpty(resultString)) {
                resultString = "";
            }
            if (cm.hasPrimaryClip()) {
                ClipData clipData = cm.getPrimaryClip();
                if (clipData != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        ProgressDialogUtils.dismissLoadingProgress();
                    }
                    // Only the first item of the clip is used; coerceToText turns a non-text item
                    // such as a URI into text before it is sent for checking.
                    ClipData.Item item = clipData.getItemAt(0);
                    CharSequence str = item.coerceToText(this);
                    resultString = str.toString();
                    // Empty text is not sent, so a clipboard cleared to "" by the parse callbacks
                    // starts no new search.
                    if (!TextUtils.isEmpty(resultString)) {
                        IntelligentSearch(resultString);
                    }
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    ProgressDialogUtils.dismissLoadingProgress();
                }
            }
        } catch (Exception eer) {
        }
    }

    /**
     * 智能搜索
     */
    public void IntelligentSearch(String msg) {
        // Dismisses any loading dialog left by pasteToResult before the network call.
        ProgressDialogUtils.dismissLoadingProgress();
        try {
            // The text goes into the signed path as the kl query value exactly as copied, and the
            // same text is passed to isValidInfo.
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/ShopNew/IsValidInfo" + "?kl=" + msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String access_token = SharePreferenceUtils.getString(this, "access_token", null);
        // subscribeOn(io) runs the request off the main thread, and observeOn(mainThread) delivers
        // onNext on the UI thread; the other request methods follow the same pattern.
        RetrofitManager.getInstance(AppConfig.BASE_URL)
                .createReq(RequestApi.class)
                .isValidInfo(msg, "1", AppUtil.getVersionCode() + "", "1", access_token, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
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
                        JSONObject jsonObject = JSONObject.parseObject(json.toString());
                        Integer code = jsonObject.getInteger("code");
                        Boolean aBoolean = jsonObject.getBoolean("data");
                        // Only a code of 1 with data true moves on to parsing; any other answer
                        // leaves the clipboard and resultString untouched.
                        if (code == 1 && aBoolean) {
                            // Each ampersand is replaced with an apostrophe before parsing, so
                            // "a&b" is sent as "a'b".
                            parseTkl(msg.replace("&", "'"));
                        }
                    }
                });
    }

    /**
     * 解析淘口令
     */
    public void parseTkl(String msg) {
        try {
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/ShopNew/AnalysisKl" + "?kl=" + msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String access_token = SharePreferenceUtils.getString(this, "access_token", null);
        RetrofitManager.getInstance(AppConfig.BASE_URL)
                .createReq(RequestApi.class)
                .parseKl(msg, "1", AppUtil.getVersionCode() + "", "1", access_token, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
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
                        // The clipboard is emptied and resultString reset before the result is
                        // handled, so the next onStart does not send the same text again whether
                        // the parse succeeded or not.
                        cm.setPrimaryClip(ClipData.newPlainText(null, ""));
                        resultString = "";
                        ProgressDialogUtils.dismissLoadingProgress();
                        ParseTklInfoBean parseTklInfoBean = JSONObject.parseObject(json.toString(), ParseTklInfoBean.class);
                        int code = parseTklInfoBean.getCode();
                        String msg = parseTklInfoBean.getMsg();
                        // A non-1 code shows the server message as a long toast and no dialog is
                        // opened.
                        if (code != 1) {
                            ToastUtil.showLongToast(msg);
                        } else {
                            // The dialog is built from the parsed bean and cannot be dismissed by
                            // touching outside it, so one of its buttons has to be pressed.
                            new CommonDialog.Builder(BaseFragmentActivity.this, parseTklInfoBean)
                                    .setCanceledOnTouchOutside(false)
                                    .setdialogPostive("查看详情", 0, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            resultString = "";
                                            ClipboardManager cm_share = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                            // The clipboard is cleared again before routing;
                                            // navigation below happens only if hasPrimaryClip
                                            // still reports a clip after that.
                                            cm_share.setPrimaryClip(ClipData.newPlainText(null, ""));
                                            if (cm_share.hasPrimaryClip()) {
                                                ClipData clipData = cm_share.getPrimaryClip();
                                                ClipData.Item item = clipData.getItemAt(0);
                                                CharSequence str = item.getText();
                                                ParseTklInfoBean.DataBean data = parseTklInfoBean.getData();
                                                int user_type = data.getUser_type();
                                                String itemid = data.getItemid();
                                                // user_type picks the detail screen: 1 opens Tb, 2
                                                // Pdd, 3 Jd; any other value opens nothing.
                                                if (user_type == 1) {
                                                    toTBDetail(itemid);
                                                } else if (user_type == 2) {
                                                    toPDDetail(itemid);
                                                } else if (user_type == 3) {
                                                    toJDetail(itemid);
                                                }
                                            }
                                        }
                                    })
                                    .setNegativeButton(null,
                                            new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // The negative button only resets resultString and
                                                    // empties the clipboard, so the text is not offered
                                                    // again on the next start.
                                                    resultString = "";
                                                    ClipboardManager cm_share = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                                    cm_share.setPrimaryClip(ClipData.newPlainText(null, ""));
                                                    if (cm_share.hasPrimaryClip()) {
                                                        ClipData clipData = cm_share.getPrimaryClip();
                                                        ClipData.Item item = clipData.getItemAt(0);
                                                        CharSequence str = item.getText();
                                                    }
                                                }
                                            })
                                    .showTKLDialog();
                        }

                    }
                });
    }

    /**
     * 验证token是否失效
     */
    private synchronized void CheckTokenIsEffective() {
        try {
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/User/CheckTokenIsEffective");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String access_token = SharePreferenceUtils.getString(getBaseContext(), "access_token", null);
        RetrofitManager.getInstance(AppConfig.BASE_URL)
                .createReq(RequestApi.class)
                .checkTokenIsEffective("1", AppUtil.getVersionCode() + "", "1", access_token, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error whose text contains "401" leads to a token refresh; other
                        // errors are ignored.
                        if (e.toString().contains("401")) {
                            RefreshToken();
                        }
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        JSONObject json = (JSONObject) JSONObject.parse(jsonObject.toString());
                        String code = json.getString("code");
                        if (code.equals("1")) {
                        } else if (code.equals("1.0")) {
                        }
                    }
                });
    }

    //    获取用户单独设置等级信息
    private void getUserLevelRelationInfo() {
        // Fetches relation settings for the user; on code 1 it writes twelve values, including the
        // six that onResume checks, so one successful response stops the refetch.
        try {
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/Relation/GetUserLevelRelationInfo");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String access_token = SharePreferenceUtils.getString(getBaseContext(), "access_token", null);
        RetrofitManager.getInstance(AppConfig.BASE_URL)
                .createReq(RequestApi.class)
                .getUserLevelRelationInfo("1", AppUtil.getVersionCode() + "", "1", access_token, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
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
                    public void onNext(JSONObject jsonObject) {
                        UserLevelRelationInfoBean userLevelRelationInfoBean = JSON.parseObject(jsonObject.toString(), UserLevelRelationInfoBean.class);
                        int code = userLevelRelationInfoBean.getCode();
                        if (code == 1) {
                            UserLevelRelationInfoBean.DataBean data = userLevelRelationInfoBean.getData();
                            SharePreferenceUtils.putString(getBaseContext(), "tbRelationID", data.getTbRelationID());
                            SharePreferenceUtils.putString(getBaseContext(), "jdRelationID", data.getJdRelationID());
                            SharePreferenceUtils.putString(getBaseContext(), "pddRelationID", data.getPddRelationID());
                            SharePreferenceUtils.putString(getBaseContext(), "ratio", data.getRatio());
                            SharePreferenceUtils.putString(getBaseContext(), "sRatio", data.getSRatio());
                            // Numeric fields are stored as strings by appending "", as
                            // SharePreferenceUtils here stores only strings.
                            SharePreferenceUtils.putString(getBaseContext(), "isHide", data.getIsHide() + "");
                            SharePreferenceUtils.putString(getBaseContext(), "isNew", data.getIsNew() + "");
                            SharePreferenceUtils.putString(getBaseContext(), "defaultCode", data.getDefaultCode());
                            SharePreferenceUtils.putString(getBaseContext(), "pageType", data.getPageType() + "");
                            SharePreferenceUtils.putString(getBaseContext(), "liveGradid", data.getLiveGradid() + "");
                            SharePreferenceUtils.putString(getBaseContext(), "liveRate", data.getLiveRate() + "");
                            SharePreferenceUtils.putString(getBaseContext(), "liveGradName", data.getLiveGradName() + "");
                        }

                    }
                });
    }

    /**
     * 刷新token
     */
    private synchronized void RefreshToken() {
        String access_token = SharePreferenceUtils.getString(MyApplication.getContext(), "access_token", null);
        JSONObject jsonParams = new JSONObject();
        try {
            // keyMap is filled after access_token is read but before the request is built, so the
            // signature matches this call's path.
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/User/RefeshToken");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Missing stored values are sent as empty strings rather than left out of the body.
        jsonParams.put("data", SharePreferenceUtils.getString(MyApplication.getContext(), "data", ""));
        jsonParams.put("refresh_token", SharePreferenceUtils.getString(MyApplication.getContext(), "refresh_token", ""));
        RetrofitManager.getInstance(AppConfig.BASE_URL)
                .createReq(RequestApi.class)
                .RefeshToken(jsonParams, "1", AppUtil.getVersionCode() + "", "1", access_token, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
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
                    public void onNext(JSONObject jsonObject) {
                        UserRegisterInfoBean userRegisterInfoBean = JSON.parseObject(jsonObject.toString(), UserRegisterInfoBean.class);
                        int code = userRegisterInfoBean.getCode();
                        if (code == 1) {
                            UserRegisterInfoBean.DataBean data = userRegisterInfoBean.getData();
                            SharePreferenceUtils.putString(MyApplication.getContext(), "companyId", data.getCompanyId() + "");
                            SharePreferenceUtils.putString(MyApplication.getContext(), "userPhone", data.getUserPhone());
                            SharePreferenceUtils.putString(MyApplication.getContext(), "realName", data.getRealName());
                            SharePreferenceUtils.putString(MyApplication.getContext(), "nickName", data.getNickName());
                            SharePreferenceUtils.putString(MyApplication.getContext(), "headUrl", data.getHeadUrl());
                            SharePreferenceUtils.putString(MyApplication.getContext(), "access_token", data.getAccess_token());
                            SharePreferenceUtils.putString(MyApplication.getContext(), "refresh_token", data.getRefresh_token());
                            SharePreferenceUtils.putString(MyApplication.getContext(), "expires_in", data.getExpires_in() + "");
                            SharePreferenceUtils.putString(MyApplication.getContext(), "token_type", data.getToken_type());
                            SharePreferenceUtils.putString(MyApplication.getContext(), "data", data.getData());
                            // login_state records how the current token was obtained; the -2
                            // branch sets it to logonFailure instead.
                            SharePreferenceUtils.putString(MyApplication.getContext(), "login_state", "refeshToken");
                            // The next failure time is set at 70% of the new expires_in, read back
                            // from what was just stored; for example 7200 gives 5040 after the int
                            // cast, which DateUtils.tokenFailureDate turns into the stored failure
                            // date.
                            int minute = (int) (Double.parseDouble(SharePreferenceUtils.getString(getBaseContext(), "expires_in", "")) * 0.7);
                            DateUtils.tokenFailureDate(minute);
                            // Other components receive the string event "refeshToken" through
                            // EventBus once the new token is stored.
                            EventBus.getDefault().post("refeshToken");
                        } else if (code == -2) {
                            EventBus.getDefault().post("logonFailure");
                            SharePreferenceUtils.putString(MyApplication.getContext(), "login_state", "logonFailure");
                            Toast.makeText(MyApplication.getContext(), "登录失效", Toast.LENGTH_SHORT).show();
                        }

                    }
                });
    }

    /**
     * 跳转淘宝详情
     */
    public void toTBDetail(String itemid) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //未登录跳转登录
                if (AppUtil.noneLogin(BaseFragmentActivity.this)) {
                    return;
                }
                // When this activity is already the Tb detail screen it is finished first, so the
                // new product replaces it instead of stacking another detail screen.
                if (TAG.equals("TbGoodsDetailsActivity")) {
                    BaseFragmentActivity.this.finish();
                }
                // The product id travels in the "itemId" extra; the Jd and Pdd jumps use the same
                // key.
                Intent intent = new Intent(getBaseContext(), TbGoodsDetailsActivity.class);
                intent.putExtra("itemId", itemid);
                BaseFragmentActivity.this.startActivity(intent);
            }
        });
    }

    /**
     * 跳转京东详情
     */
    public void toJDetail(String itemid) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //未登录跳转登录
                if (AppUtil.noneLogin(BaseFragmentActivity.this)) {
                    return;
                }
                if (TAG.equals("JdGoodsDetailsActivity")) {
                    BaseFragmentActivity.this.finish();
                }
                Intent intent = new Intent(BaseFragmentActivity.this, JdGoodsDetailsActivity.class);
                intent.putExtra("itemId", itemid);
                BaseFragmentActivity.this.startActivity(intent);
            }
        });
    }

    /**
     * 跳转拼多多详情
     */
    public void toPDDetail(String itemid) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //未登录跳转登录
                if (AppUtil.noneLogin(BaseFragmentActivity.this)) {
                    return;
                }
                if (TAG.equals("PddGoodsDetailsActivity")) {
                    BaseFragmentActivity.this.finish();
                }
                Intent intent = new Intent(BaseFragmentActivity.this, PddGoodsDetailsActivity.class);
                intent.putExtra("itemId", itemid);
                BaseFragmentActivity.this.startActivity(intent);
            }
        });
    }

    /**
     * 检查是否已设置淘宝关系id
     */
    public void getIsSetTbRelation() {
        try {
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/Relation/GetIsSetTbRelation");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String access_token = SharePreferenceUtils.getString(MyApplication.getContext(), "access_token", null);
        RetrofitManager.getInstance(AppConfig.BASE_URL)
                .createReq(RequestApi.class)
                .getIsSetTbRelation("1", AppUtil.getVersionCode() + "", "1", access_token, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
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
                    public void onNext(JSONObject jsonObject) {
                        JSONObject json = JSONObject.parseObject(jsonObject.toString());
                        Integer code = json.getInteger("code");
                        if (code == 1) {
                        } else if (code == 1001) {
                            showTbAuthorizationPop(json.getString("data"));
                        }

                    }
                });
    }

    /**
     * Pdd counterpart of getIsSetTbRelation, using the PddBind path; code 1001 opens the Pdd
     * authorization popup with the returned data.
     */
    public void getIsSetPDDRelation() {
        try {
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/Relation/PddBind");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String access_token = SharePreferenceUtils.getString(MyApplication.getContext(), "access_token", null);
        RetrofitManager.getInstance(AppConfig.BASE_URL)
                .createReq(RequestApi.class)
                .getIsSetPDDRelation("1", AppUtil.getVersionCode() + "", "1", access_token, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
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
                    public void onNext(JSONObject jsonObject) {
                        JSONObject json = JSONObject.parseObject(jsonObject.toString());
                        Integer code = json.getInteger("code");
                        if (code == 1) {
                        } else if (code == 1001) {
                            showpddAuthorizationPop(json.getString("data"));
                        }

                    }
                });
    }

    /**
     * Shows a centred full-width dialog that cannot be cancelled by back or outside touch, so the
     * user must choose close or go.
     */
    private void showpddAuthorizationPop(String data) {
        final Dialog dialog = new Dialog(this, R.style.dialog_bottom_full);
        dialog.setCanceledOnTouchOutside(false); // 外部点击不取消
        dialog.setCancelable(false);
        //获得dialog的window窗口
        Window window = dialog.getWindow();
        //设置dialog在屏幕中央
        window.setGravity(Gravity.CENTER);
        //设置dialog弹出时的动画效果
        window.setWindowAnimations(R.style.share_animation);
        View view = LayoutInflater.from(this).inflate(R.layout.pop_pdd_authorization, null);
        window.setContentView(view);
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Closing dismisses the dialog and then performs a back press, which leaves the
                // Pdd detail screen that requested the check.
                onBackPressed();
            }
        });
        view.findViewById(R.id.iv_go_tb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The data string from the server becomes the path of the link that openPdd opens.
                openPdd(data);
            }
        });
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    /**
     * Checks that the app with the given package name is installed and shows a toast if not;
     * otherwise it appends the argument to a fixed scheme prefix and opens that URI with
     * ACTION_VIEW.
     */
    public void openPdd(String coupon_click_url) {
        if (!RegexValidateUtils.checkHasInstalledApp(this, "com.xunmeng.pinduoduo")) {
            ToastUtil.showToast("请先安装拼多多");
            return;
        }
        String content = "pinduoduo://com.xunmeng.pinduoduo/" + coupon_click_url;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(content));
        startActivity(intent);

    }


    /**
     * Tb counterpart of showpddAuthorizationPop; closing finishes the activity instead of pressing
     * back.
     */
    private void showTbAuthorizationPop(String data) {
        final Dialog dialog = new Dialog(this, R.style.dialog_bottom_full);
        dialog.setCanceledOnTouchOutside(false); // 外部点击不取消
        dialog.setCancelable(false);
        //获得dialog的window窗口
        Window window = dialog.getWindow();
        //设置dialog在屏幕中央
        window.setGravity(Gravity.CENTER);
        //设置dialog弹出时的动画效果
        window.setWindowAnimations(R.style.share_animation);
        View view = LayoutInflater.from(this).inflate(R.layout.pop_tb_authorization, null);
        window.setContentView(view);
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing dismisses the dialog and then finishes the activity.
                dialog.dismiss();
                finish();
            }
        });
        view.findViewById(R.id.iv_go_tb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The data string from the server is the URL that goTbAuthorization opens.
                goTbAuthorization(data);
            }
        });
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }


    /**
     * The current screen is finished before the link opens, so returning from the authorization
     * does not land back on it.
     */
    public void goTbAuthorization(String data) {
        finish();
        openTaoBao(data);
    }

    /**
     * 打开淘宝
     */
    public void openTaoBao(String url) {
        ToastUtil.showToast("正在打开淘宝....");
        Map<String, String> exParams = new HashMap<>();
        exParams.put("isv_code", "appisvcode");
        AlibcShowParams showParams = new AlibcShowParams();
        showParams.setOpenType(com.alibaba.baichuan.android.trade.model.OpenType.Native);
        showParams.setClientType("taobao");
        showParams.setBackUrl("alisdk://");
        showParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeJumpH5);
        // Most optional arguments are null; the callback only logs success or the failure code and
        // message and does not change any state.
        AlibcTrade.openByUrl(this, "", url, null, null, null, showParams, null, exParams, new AlibcTradeCallback() {
            @Override
            public void onTradeSuccess(AlibcTradeResult tradeResult) {
                //打开电商组件，用户操作中成功信息回调。tradeResult：成功信息
                AlibcLogger.i(TAG, "request success");
            }

            @Override
            public void onFailure(int code, String msg) {
                //打开电商组件，用户操作中错误信息回调。code：错误码；msg：错误信息
                AlibcLogger.e(TAG, "code=" + code + ", msg=" + msg);
            }
        });
    }


}
