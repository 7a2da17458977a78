/*
 * Lets a host app push settings into shared static fields (ConfigUtil, Constants, ConstantTask),
 * start the ad libraries, and open the reward pages. Setters that check input with
 * StringUtilMy.stringAvalable only overwrite a field when the value passes, so a rejected value
 * keeps whatever was stored before. syncAccount runs the account sequence: store the channel
 * values, sign in, derive the package-based action names, update strategy config, then start
 * MyService. The page openers first require a nonzero uid from SigninUtil. The SDK initializers,
 * syncAccount and the page openers catch Exception and only print it, so callers never see a
 * failure.
 */
package com.peldevo.scenemodule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.peldevo.scenemodule.activity.IdiomGameActivity;
import com.peldevo.scenemodule.constant.ConfigUtil;
import com.peldevo.scenemodule.constant.Constants;
import com.peldevo.scenemodule.listener.SyncCompleteListener;
import com.peldevo.scenemodule.model.GDTInfo;
import com.peldevo.scenemodule.model.TTInfo;
import com.peldevo.scenemodule.util.HttpParamUtils;
import com.peldevo.scenemodule.util.LogUtil;
import com.peldevo.scenemodule.util.SigninUtil;
import com.peldevo.scenemodule.util.StringUtilMy;
import com.peldevo.scenemodule.util.Utils;
import com.peldevo.taskcenter.constant.ConstantTask;
import com.peldevo.taskcenter.fragment.MyService;
import com.peldevo.taskcenter.util.StrategyConfig;
import com.peldevo.walkadsdk.adutil.TTAdManagerHolder;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;
import com.qq.e.comm.managers.GDTADManager;
import com.wannuosili.sdk.WNAdConfig;
import com.wannuosili.sdk.WNAdSdk;

public class SceneUtil {

    //设置token
    public static void setTokenValue(String tokenValue) {
        // A token that fails the availability check leaves the earlier ConfigUtil.tokenJupao
        // unchanged rather than clearing it.
        if (StringUtilMy.stringAvalable(tokenValue)) {
            ConfigUtil.tokenJupao = tokenValue;
        }
    }


    //初始化SDK
    private static void initSdk(String mChannel_id, String mChannel_user_id, String mOaid) {
        try {
            if (StringUtilMy.stringAvalable(mChannel_id)) {
                ConfigUtil.channel_id = mChannel_id;
            }
            // initSuccess depends only on the user id. A rejected user id sets it false even when
            // a channel id was just stored, and it keeps the previous ConfigUtil.channel_user_id.
            if (StringUtilMy.stringAvalable(mChannel_user_id)) {
                ConfigUtil.channel_user_id = mChannel_user_id;
                ConfigUtil.initSuccess = true;
            } else {
                LogUtil.e("初始化sdk失败 uid未");
                ConfigUtil.initSuccess = false;
            }
            if (StringUtilMy.stringAvalable(mOaid)) {
                ConfigUtil.oaid = mOaid;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //初始化穿山甲配置
    public static void initCSJConfig(TTInfo ttInfo) {
        // A null TTInfo changes nothing. A non-null one is copied field by field with no
        // availability check, so empty getter values overwrite earlier ones.
        if (ttInfo != null) {
            ConfigUtil.CSJ_App_ID = ttInfo.getCSJ_Appid();
            ConfigUtil.CSJ_Express_ID = ttInfo.getCSJ_Express_ID();
            ConfigUtil.CSJ_VIDEO_ID = ttInfo.getCSJ_VideoId();
            ConfigUtil.CSJ_Interaction_ID = ttInfo.getCSJ_InteractionId();
        }

    }

    //初始化穿山甲
    public static void initCSJAd(Context appContext, String ceshi) {
        try {
            // Any exception from ad library setup is printed and swallowed, so the caller cannot
            // tell whether initialization worked.
            TTAdManagerHolder.initTTAdSdk(appContext, ceshi);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //初始化广点通配置
    public static void initGDTConfig(GDTInfo gdtInfo) {
        // Same rule as initCSJConfig: null is ignored, otherwise all five values, including the
        // express ver2 flag, are copied as given.
        if (gdtInfo != null) {
            ConfigUtil.GDT_App_ID = gdtInfo.getGDT_Appid();
            ConfigUtil.GDT_Express_ID = gdtInfo.getGDT_ExpressId();
            ConfigUtil.GDT_VIDEO_ID = gdtInfo.getGDT_VideoId();
            ConfigUtil.GDT_Interaction_ID = gdtInfo.getGDT_InteractionId();
            ConfigUtil.GDT_ExpressVer2 = gdtInfo.isExpressVer2();
        }

    }

    //初始化广点通
    public static void initGDTAd(Context appContext, String ceshi) {
        try {
            GDTADManager.getInstance().initWith(appContext, ceshi);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //初始化快手
    public static void initKSSDK(Context appContext, String KS_APPID, String KS_VIDEO_ID) {
        try {
            // Both ids are stored before the check, so an unusable KS_APPID still overwrites the
            // ConfigUtil fields but skips KsAdSDK.init.
            ConfigUtil.KS_APPID = KS_APPID;
            ConfigUtil.KS_VIDEO_ID = KS_VIDEO_ID;
            if (StringUtilMy.stringAvalable(KS_APPID)) {
                // The config uses a fixed app name, notifications on and debug off. Only the app
                // id comes from the caller.
                KsAdSDK.init(appContext, new SdkConfig.Builder()
                        .appId(KS_APPID)
                        .appName("趣步宝")
                        .showNotification(true)
                        .debug(false)
                        .build()
                );
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void initYLBSDK(Context appContext, String YLB_APPID, String YLB_VIDEO_ID) {
        try {
            // Same pattern as initKSSDK: the ids are always stored, but the library is initialized
            // only for a usable YLB_APPID.
            ConfigUtil.YLB_APPID = YLB_APPID;
            ConfigUtil.YLB_VIDEO_ID = YLB_VIDEO_ID;
            if (StringUtilMy.stringAvalable(YLB_APPID)) {
                WNAdConfig config = new WNAdConfig.Builder()
                        .setAppId(YLB_APPID)
                        .setDebug(false)        //关闭debug模式
                        .setContext(appContext)
                        .build();
                WNAdSdk.initialize(config);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void initWakeStatics(Context appContext, int WAKE_CHANNELID) {
        try {
            // Only records the channel id. appContext is not used here.
            ConfigUtil.wakeChannelId = WAKE_CHANNELID;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //初始化SDK
    public static void initSdkInApp(Context appContext, String amountUrl) {
        try {
            if (StringUtilMy.stringAvalable(amountUrl)) {
                // Normalizes the URL so query parameters can be appended directly. For example,
                // "api/gold" becomes "api/gold?", while "api/gold?" is kept as is.
                if (amountUrl.endsWith("?")) {
                    Constants.getGoldUrl = amountUrl;
                } else {
                    Constants.getGoldUrl = amountUrl + "?";
                }
            }
            // Action names are prefixed with the host package. For example, package a.b yields
            // "a.b.updateInstallPkg" and "a.b.updateCoinView".
            ConstantTask.updateInstallPkg = appContext.getPackageName() + ".updateInstallPkg";
            ConstantTask.updateCoinView = appContext.getPackageName() + ".updateCoinView";

        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("异常1");
        }

    }

    //初始化SDK
    public static void initSdkInApp(Context appContext) {
        // Same action-name derivation as the overload above, but Constants.getGoldUrl is left
        // untouched. syncAccount uses this overload.
        try {
            ConstantTask.updateInstallPkg = appContext.getPackageName() + ".updateInstallPkg";
            ConstantTask.updateCoinView = appContext.getPackageName() + ".updateCoinView";

            LogUtil.e("我我我我我");
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("异常1");
        }

    }


    //设置获取奖励的url
    public static void setAmountUrl(String amountUrl) {
        // Same "?" normalization as initSdkInApp(Context, String).
        if (StringUtilMy.stringAvalable(amountUrl)) {
            if (amountUrl.endsWith("?")) {
                Constants.getGoldUrl = amountUrl;
            } else {
                Constants.getGoldUrl = amountUrl + "?";
            }
        }
    }

    //设置同步收益成功的url
    public static void setSynCoinUrl(String synCoinUrl) {
        if (StringUtilMy.stringAvalable(synCoinUrl)) {
            // Stored exactly as given. Unlike the gold URL, no "?" is appended.
            Constants.synRewardUrl = synCoinUrl;
        }
    }

    //设置任务中心页面顶部广告位是否需要广告
    public static void setTaskCenterBannerState(boolean loadBanner) {
        // Applied without any check, so false also overwrites an earlier true.
        ConfigUtil.loadTaskCenterBanner = loadBanner;
    }

    public static void syncAccount(Activity mActivity, String mChannel_id, String mChannel_user_id, String mOaid, SyncCompleteListener syncCompleteListener) {
        try {
            // initSdk runs first so the ConfigUtil channel fields are set before sign-in and the
            // later steps. An exception in any step skips every step after it, including starting
            // MyService.
            initSdk(mChannel_id, mChannel_user_id, mOaid);
            SigninUtil.signIn(mActivity, mChannel_id, mChannel_user_id, mOaid, syncCompleteListener);

            //初始化任务中心
            initSdkInApp(mActivity);
            // The service start does not depend on the sign-in outcome or on initSuccess.
            StrategyConfig.updateConfig(mActivity);
            //启动服务
            mActivity.startService(new Intent(mActivity, MyService.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //判断是否登录成功

    private static boolean isLoginState(Context mContext) {
        // Login is judged only by the stored uid: 0 counts as not synced and blocks every page
        // opener.
        int uid = SigninUtil.getMyUid(mContext);
        if (uid != 0) {
            return true;
        } else {
            LogUtil.e("同步账号失败");
            return false;
        }
    }

    //跳转大转盘
    public static void luckyDraw(Activity mContext) {
        try {
            if (isLoginState(mContext)) {
                String url;
                // The common parameter string from HttpParamUtils is passed as the b query value.
                // The page opens in the no-header web activity.
                url = String.format("http://tasks.example/index.php/Zhuanpan/index?b=%s", HttpParamUtils.initCommonParam(mContext));
                Utils.gotoNoHeaderWebActivity(mContext, url, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //问答页面
    public static void answerPage(Activity mContext) {
        try {
            // Same login gate and URL building as luckyDraw, for a different page.
            if (isLoginState(mContext)) {
                String url;
                url = String.format("http://tasks.example/index.php/Wenda/checkpoint2?b=%s", HttpParamUtils.initCommonParam(mContext));
                Utils.gotoNoHeaderWebActivity(mContext, url, false);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //猜成语页面
    public static void idiomPage(Activity mContext) {
        try {
            if (isLoginState(mContext)) {
                // Unlike the other pages, this one opens a local activity rather than a web URL.
                Intent intent = new Intent(mContext, IdiomGameActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //刮卡页面
    public static void scrapPage(Activity mContext) {
        try {
            // Same login gate and URL building as luckyDraw.
            if (isLoginState(mContext)) {
                String url;
                url = String.format("http://tasks.example/index.php/guaka?b=%s", HttpParamUtils.initCommonParam(mContext));
                Utils.gotoNoHeaderWebActivity(mContext, url, false);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
