/*
 * Routes taps on home grid icons and banners to app screens, web pages, external shopping apps,
 * mini programs and live rooms, picking the target by each bean's integer typeId. Jump and
 * bannerJump first apply an optional login check, then branch on typeId, handing several cases to
 * shared helpers: openTaoBao, toJd, openPdd and jumpVipUpgrade. The tb branches need a stored
 * "tbRelationID"; when it is empty, getIsSetTbRelation asks the server and, on code 1001, shows a
 * dialog whose button opens the returned data through openTaoBao. Live-room banners fetch room
 * data with getAudienceLiveRoomInfo before opening the audience screen. Both network helpers write
 * signing headers into the shared static keyMap just before they send.
 */
package com.ralnerio.www.dyd.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.login.KeplerApiManager;
import com.kepler.jd.sdk.bean.KeplerGlobalParameter;
import com.kepler.jd.sdk.exception.KeplerBufferOverflowException;
import com.ralnerio.www.dyd.AppConfig;
import com.ralnerio.www.dyd.MainActivity;
import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.activity.CustomInvitationCodeActivity;
import com.ralnerio.www.dyd.activity.FacilitatorActivity;
import com.ralnerio.www.dyd.activity.HPLiveWebViewActivity;
import com.ralnerio.www.dyd.activity.HomeCommonGoodsListActivity;
import com.ralnerio.www.dyd.activity.InviteFriendsActivity;
import com.ralnerio.www.dyd.activity.JDGoodsListActivity;
import com.ralnerio.www.dyd.activity.JdGoodsDetailsActivity;
import com.ralnerio.www.dyd.activity.LinkConversionActivity;
import com.ralnerio.www.dyd.activity.MyCollectActivity;
import com.ralnerio.www.dyd.activity.MyIntegralActivity;
import com.ralnerio.www.dyd.activity.MyOrderActivity;
import com.ralnerio.www.dyd.activity.MyTeamActivity;
import com.ralnerio.www.dyd.activity.NewNineDotNineGoodsListActivity;
import com.ralnerio.www.dyd.activity.PDDGoodsListActivity;
import com.ralnerio.www.dyd.activity.PddGoodsDetailsActivity;
import com.ralnerio.www.dyd.activity.QRCodeScanActivity;
import com.ralnerio.www.dyd.activity.RealNameAuthenticationActivity;
import com.ralnerio.www.dyd.activity.RechargeCenterActivity;
import com.ralnerio.www.dyd.activity.RegisterAndLoginActivity;
import com.ralnerio.www.dyd.activity.ServiceAndHelpActivity;
import com.ralnerio.www.dyd.activity.SuggestionFeedbackActivity;
import com.ralnerio.www.dyd.activity.TbGoodsDetailsActivity;
import com.ralnerio.www.dyd.activity.TbGoodsListActivity;
import com.ralnerio.www.dyd.activity.TodayDiscountActivity;
import com.ralnerio.www.dyd.activity.VipUpgradeDydActivity;
import com.ralnerio.www.dyd.activity.WebViewActivity;
import com.ralnerio.www.dyd.activity.X5WebViewActivity;
import com.ralnerio.www.dyd.activity.ZeroDollarsBuyActivity;
import com.ralnerio.www.dyd.javabean.HomeBannerJavaBean;
import com.ralnerio.www.dyd.javabean.HomeGridBean;
import com.ralnerio.www.dyd.live.activity.LiveCreateActivity;
import com.ralnerio.www.dyd.live.activity.LiveRoomAudienceActivity;
import com.ralnerio.www.dyd.live.activity.LiveShopGoodsDetailActivity;
import com.ralnerio.www.dyd.live.activity.MineAddressActivity;
import com.ralnerio.www.dyd.live.activity.MineGoodsOrderListActivity;
import com.ralnerio.www.dyd.live.activity.MineLiveListActivity;
import com.ralnerio.www.dyd.live.javabean.AudienceLiveRoomInfoBean;
import com.ralnerio.www.dyd.network.HeadAssmblyUtils;
import com.ralnerio.www.dyd.network.RetrofitManager;
import com.ralnerio.www.dyd.network.api.RequestApi;
import com.ralnerio.www.dyd.wxapi.WechatShareManeger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * A stateless set of static helpers; keyMap is its only shared field.
 */
public class JumpActivity {
    /**
     * Signing header values ("gmtStr", "contentMD5", "hmacCode") from
     * HeadAssmblyUtils.HeadAssembly for one request path. Each network helper overwrites the map
     * right before its own request reads it, so the contents belong to the request built last.
     */
    private static Map<String, String> keyMap;

    /**
     * When getIsLogin() is 1 and AppUtil.noneLogin reports no login, this returns before anything
     * opens. typeId values with no branch, such as 29, 37 or 42, and the empty branches 19 and 25
     * do nothing.
     */
    public static  void Jump(Context context, HomeGridBean.DataBean homeGridBean){
        if(homeGridBean.getIsLogin()==1){
            if (AppUtil.noneLogin(context)) return;
        }
        // noteInformation means different things per branch: a URL for 4/21, 5 and 6, a path
        // argument for 12 and an extra for 26–35. remarks is the first launchMiniProgram argument
        // for 12 and the list "url" for 26–35.
        int typeId = homeGridBean.getTypeId();
        String noteInformation = homeGridBean.getNoteInformation();
        String iconName = homeGridBean.getIconName();
        String remarks = homeGridBean.getRemarks();

        if(typeId==1){
            Intent intent = new Intent(context, TbGoodsListActivity.class);
            intent.putExtra("source","tb");
            context.startActivity(intent);
        }else if(typeId==2){
            Intent intent = new Intent(context, JDGoodsListActivity.class);
            context.startActivity(intent);
        }else if(typeId==3){
            Intent intent = new Intent(context, PDDGoodsListActivity.class);
            context.startActivity(intent);
        }else if(typeId==4 || typeId==21){
            // A noteInformation exactly equal to this placeholder text is shown as a toast instead
            // of being opened.
            if (noteInformation.equals("开发中")) {
                ToastUtil.showToast(noteInformation);
                return;
            }
            // URLs containing this fixed prefix open in X5WebViewActivity with "title" and "url"
            // extras. Any other URL goes to WebViewActivity, which receives the whole bean under
            // "homeGridBean" with sourceType "iconButton".
            if (homeGridBean.getNoteInformation().contains("https://open.czb365.com/")) {
                Intent in = new Intent(context, X5WebViewActivity.class);
                // FLAG_ACTIVITY_NEW_TASK lets the start succeed when context is not an Activity.
                in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                in.putExtra("title",homeGridBean.getIconName());
                in.putExtra("url",homeGridBean.getNoteInformation());
                context.startActivity(in);
            } else {
                Intent in = new Intent(context, WebViewActivity.class);
                in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                in.putExtra("sourceType","iconButton");
                in.putExtra("homeGridBean",homeGridBean);
                context.startActivity(in);
            }
        }else if(typeId==5){


            // An empty stored "tbRelationID" sends a relation check to the server instead. The
            // icon's own URL is not opened on this tap.
            String tbRelationID = SharePreferenceUtils.getString(context, "tbRelationID", "");
            if(TextUtils.isEmpty(tbRelationID)){
                getIsSetTbRelation(context);
                return;
            }
            openTaoBao(context,noteInformation);
        }else if(typeId==6){
            toJd(noteInformation,context);
        }else if(typeId==7){
            openPdd(noteInformation,context);
        }else if(typeId==8){
            context.startActivity(new Intent(context, InviteFriendsActivity.class));
        }else if(typeId==9){
            context.startActivity(new Intent(context, ZeroDollarsBuyActivity.class));
        }else if(typeId==10){
            Intent intent = new Intent(context, VipUpgradeDydActivity.class);
            context.startActivity(intent);
        }else if(typeId==11){
            Intent intent = new Intent(context, NewNineDotNineGoodsListActivity.class);
            context.startActivity(intent);

        }else if(typeId==12){
            // remarks and noteInformation go in as the first two arguments, with 0 as the third.
            WechatShareManeger.getInstance(context).launchMiniProgram(remarks, noteInformation,0);
        }else if(typeId==13){
            context.startActivity(new Intent(context, MyOrderActivity.class));
        }else if(typeId==14){
            context.startActivity(new Intent(context, MyTeamActivity.class));
        }else if(typeId==15){
            context.startActivity(new Intent(context, MyIntegralActivity.class));
        }else if(typeId==16){
            jumpVipUpgrade(context);
        }else if(typeId==17){
            context.startActivity(new Intent(context, MyCollectActivity.class));
        }else if(typeId==18){
            // Type 18 checks login itself whatever getIsLogin returns, while type 8 opens the same
            // screen without this check.
            if (AppUtil.noneLogin(context)) return;
            context.startActivity(new Intent(context, InviteFriendsActivity.class));
        }else if(typeId==19){
        }else if(typeId==20){
            context.startActivity(new Intent(context, RechargeCenterActivity.class));
        }else if(typeId==22){
            context.startActivity(new Intent(context, FacilitatorActivity.class));
        }else if(typeId==23){
            context.startActivity(new Intent(context, ServiceAndHelpActivity.class));
        }else if(typeId==24){
            context.startActivity(new Intent(context, SuggestionFeedbackActivity.class));
        }else if(typeId==25){

        }else if(typeId==43){
            context.startActivity(new Intent(context, RealNameAuthenticationActivity.class));
        }else if(typeId==44){
            Intent intent = new Intent(context, MineAddressActivity.class);
            context.startActivity(intent);
        }
        else if(typeId==26 || typeId == 27 || typeId == 28 || typeId == 30 || typeId == 31 || typeId == 32 || typeId == 33 || typeId == 34 || typeId == 35){
            Intent i = new Intent(context, HomeCommonGoodsListActivity.class);
            i.putExtra("iconName",iconName);
            i.putExtra("url",homeGridBean.getRemarks());
            i.putExtra("noteInformation",noteInformation);
            context.startActivity(i);
        }else if(typeId==36){//扫码
            // permissionSuccess is overridden to open the scanner once the permission check
            // passes. On API 23 and up the check runs with request code 101. Older versions have
            // no runtime permissions, so the scanner opens directly with the same "jumpType" "1"
            // extra.
            CheckPermission checkPermission = new CheckPermission(context) {
                @Override
                public void permissionSuccess() {
                    Intent intent_scan = new Intent(context, QRCodeScanActivity.class);
                    intent_scan.putExtra("jumpType","1");
                    context.startActivity(intent_scan);
                }
            };
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                checkPermission.permission(101);
            } else {
                Intent intent_scan = new Intent(context, QRCodeScanActivity.class);
                intent_scan.putExtra("jumpType","1");
                context.startActivity(intent_scan);
            }
        }else if(typeId==38){//直播
            context.startActivity(new Intent(context, HPLiveWebViewActivity.class));
        }else if(typeId==39){
            context.startActivity(new Intent(context, LiveCreateActivity.class));
        }else if(typeId==40){
            context.startActivity(new Intent(context, MineLiveListActivity.class));
        }else if(typeId==41){
            Intent intent = new Intent(context, MineGoodsOrderListActivity.class);
            // "parentPos" 0 is passed to the order list screen.
            intent.putExtra("parentPos",0);
            context.startActivity(intent);
        }else if(typeId==45){//友链转链
            Intent intent = new Intent(context, LinkConversionActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * Same routing for banners, but with its own typeId numbering: 2 means tb here, while in Jump
     * 2 opens JDGoodsListActivity. Type 1 returns at once, 14 does nothing, and values above 19
     * fall through without action.
     */
    public static void bannerJump(Context context, HomeBannerJavaBean.DataBean dataBean){
        if(dataBean.getIsLogin()==1){
            if (AppUtil.noneLogin(context)) return;
        }
        // These defaults are replaced at once by the bean's values below.
        int typeId = 0;
        String noteInformation = null;
        String bannerName = null;
            typeId = dataBean.getTypeId();
            noteInformation = dataBean.getNoteInformation();
            bannerName = dataBean.getBannerName();

        if(typeId==1){
            return;
        }else if(typeId==2){

            String tbRelationID = SharePreferenceUtils.getString(context, "tbRelationID", "");
            if(TextUtils.isEmpty(tbRelationID)){
                getIsSetTbRelation(context);
                return;
            }
            openTaoBao(context,noteInformation);
        }else if(typeId==3){
            toJd(noteInformation,context);
        }else if(typeId==4){
            openPdd(noteInformation,context);
        }else if(typeId==5){
            // Types 5–7 pass noteInformation as "itemId" to the matching detail screen.
            Intent intent = new Intent(context, TbGoodsDetailsActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("itemId",noteInformation);
            context.startActivity(intent);
        }else if(typeId==6){
            Intent intent = new Intent(context, JdGoodsDetailsActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("itemId",noteInformation);
            context.startActivity(intent);
        }else if(typeId==7){
            Intent intent = new Intent(context, PddGoodsDetailsActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("itemId",noteInformation);
            context.startActivity(intent);

        }else if(typeId==8){
            // This uses the same prefix test as Jump types 4/21, but with bannerName as the title,
            // and the bean goes under "bannerBean" with sourceType "bannerButton".
            if (dataBean.getNoteInformation().contains("https://open.czb365.com/")) {
                Intent in = new Intent(context, X5WebViewActivity.class);
                in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                in.putExtra("title",dataBean.getBannerName());
                in.putExtra("url",dataBean.getNoteInformation());
                context.startActivity(in);
            } else {
                Intent in = new Intent(context, WebViewActivity.class);
                in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                in.putExtra("sourceType","bannerButton");
                in.putExtra("bannerBean",dataBean);
                context.startActivity(in);
            }
        }else if(typeId==9){
            context.startActivity(new Intent(context, ZeroDollarsBuyActivity.class));
        }else if(typeId==10){
            context.startActivity(new Intent(context, InviteFriendsActivity.class));
        }else if(typeId==11){
           context.startActivity(new Intent(context, TodayDiscountActivity.class));
        }else if(typeId==12){
            jumpVipUpgrade(context);
        }else if(typeId==13){
            WechatShareManeger.getInstance(context).launchMiniProgram(bannerName, noteInformation,0);
        }else if(typeId==14){
        }else if(typeId==15){
            Intent intent = new Intent(context, HomeCommonGoodsListActivity.class);
            intent.putExtra("iconName",bannerName);
            intent.putExtra("url",noteInformation);
            intent.putExtra("noteInformation",dataBean.getRemarks());
            context.startActivity(intent);
        }else if(typeId==16){//直播
            context.startActivity(new Intent(context, HPLiveWebViewActivity.class));
        }else if(typeId==17){
            // parameterName "1" requests the overlay permission and then fetches the room with an
            // empty PLAY_TAG. "2" fetches it with "playback". Other values do nothing. The room
            // request is sent whatever requestOverlayPermission returns.
            String parameterName = dataBean.getParameterName();
            if(parameterName.equals("1")){//直播
                requestOverlayPermission(context);
                getAudienceLiveRoomInfo(noteInformation,context,"");
            }else if(parameterName.equals("2")){//回放
                getAudienceLiveRoomInfo(noteInformation,context,"playback");
            }

        }else if(typeId==18){
            // The banner's noteInformation becomes the "productId" extra.
            Intent intent = new Intent(context, LiveShopGoodsDetailActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("productId",noteInformation);
            context.startActivity(intent);
        }else if(typeId==19){
            Intent intent = new Intent(context, CustomInvitationCodeActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * 会员升级跳转
     * @param context
     */
    public static  void jumpVipUpgrade(Context context){
        // An empty or missing access token counts as logged out, so the login screen opens
        // instead.
        String access_token = SharePreferenceUtils.getString(context, "access_token",null);

        if(TextUtils.isEmpty(access_token)){
            context.startActivity(new Intent(context, RegisterAndLoginActivity.class));

        }else {
            // These values are read from shared preferences written elsewhere; only the upgrade
            // page uses them.
            String userPhone = SharePreferenceUtils.getString(context, "userPhone",null);
            String headUrl = SharePreferenceUtils.getString(context, "headUrl",null);
            String pageType = SharePreferenceUtils.getString(context, "pageType","");

            // pageType "14" opens the native upgrade screen. Any other value, including the
            // default "", opens the H5 upgrade page with that value in the query. For example,
            // pageType "3" gives "?type=3&name=…".
            if(pageType.equals("14")){
                Intent intent = new Intent(context, VipUpgradeDydActivity.class);
                intent.putExtra("title","会员升级");
                context.startActivity(intent);
            }else {
                Intent in = new Intent(context, WebViewActivity.class);
                // userPhone and headUrl are encoded as query values. A null value shows up as the
                // text "null".
                in.putExtra("url","https://h5.app.example/app/update/index.html?type="+pageType+"&name="+Uri.encode(userPhone)+"&url="+Uri.encode(headUrl));
                in.putExtra("title","会员升级");
                context.startActivity(in);
            }

        }
    }

    /**
     * 查看是信息否有授权关系
     * @param context
     */
    public static void getIsSetTbRelation(Context context){
        // The signing headers are built for the relation-check path and stored in keyMap before
        // the request below reads them.
        try {
            keyMap= HeadAssmblyUtils.HeadAssembly("/api/Relation/GetIsSetTbRelation");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String access_token = SharePreferenceUtils.getString(context, "access_token",null);
        // Arguments are "1", the version code as a string, "1", the token, and then the three
        // signing headers. subscribeOn puts the request on the io scheduler and observeOn delivers
        // results on the main thread, so onNext can build the dialog.
        RetrofitManager.getInstance(AppConfig.BASE_URL)
                .createReq(RequestApi.class)
                .getIsSetTbRelation("1","" + AppUtil.getVersionCode(),"1", access_token, keyMap.get("gmtStr"),keyMap.get("contentMD5"),keyMap.get("hmacCode"))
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
                    public void onNext(JSONObject o) {

                        // The response goes through its string form into a new JSONObject, and
                        // "code" is read as an Integer. Code 1 needs no action. Code 1001 passes
                        // the "data" string to the authorization dialog.
                        JSONObject jsonObject = JSONObject.parseObject(o.toString());
                        Integer code = jsonObject.getInteger("code");
                        if(code==1) {

                        }else if(code==1001){
                            showTbAuthorizationPop(jsonObject.getString("data"),context);
                        }
                    }
                });
    }
    /**
     * 弹出淘宝授权弹框
     */
    private static void showTbAuthorizationPop(String data,Context context) {
        // The dialog ignores back presses and outside touches, so only the two views below can
        // close it.
        final Dialog dialog = new Dialog(context, R.style.dialog_bottom_full);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.share_animation);
        View view = LayoutInflater.from(context).inflate(R.layout.pop_tb_authorization, null);
        window.setContentView(view);
        // The window takes the full width and only as much height as its content needs.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        View ivClose = view.findViewById(R.id.iv_close);
        View ivGoTb = view.findViewById(R.id.iv_go_tb);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        ivGoTb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed first, then the server's data is opened as a URL through
                // goTbAuthorization.
                dialog.dismiss();
                goTbAuthorization(context,data);
            }
        });
        dialog.show();
    }
    /**
     * 跳转淘宝授权
     * @param data
     */
    public static void goTbAuthorization(Context context ,String data){
        // This only delegates: the data string from the relation check is used as the URL.
        openTaoBao(context,data);
    }
    /**
     * 淘宝授权后跳转淘宝
     * @param context
     * @param url
     */
    public static void openTaoBao(Context context, String url) {
        // The toast is shown before the SDK call, so it appears even when opening then fails and
        // the failure toast follows.
        try
        {
            ToastUtil.showToast("正在打开淘宝....");
            // 组装参数，添加自定义的参数key-value对
            Map<String, String> exParams= new HashMap<>();
            // exParams carries one custom key-value pair through openByUrl.
            exParams.put("isv_code", "appisvcode");

            // 以显示传入url的方式打开页面，页面回退需要实现
            AlibcShowParams showParams = new AlibcShowParams();
            showParams.setBackUrl("alisdk://");
            // The context must be an Activity, or the cast throws. That exception is caught below
            // and logged, and a failure toast follows. The back URL lets the trade page return to
            // this app.
            AlibcTrade.openByUrl(
                    ((Activity) context),
                    "",
                    url,
                    null,
                    new WebViewClient(),
                    new WebChromeClient(),
                    showParams,
                    null,
                    exParams,
                    new AlibcTradeCallback() {
                        @Override
                        public void onTradeSuccess(AlibcTradeResult tradeResult) {

                        }

                        @Override
                        public void onFailure(int code, String msg) {

                        }
                    });
        }catch (Exception e){
            e.printStackTrace();
            ToastUtil.showToast("打开淘宝失败");
        }

    }
    /**
     * 打开京东
     * @param url
     * @param context
     */
    public static   void toJd(String url,Context context){
        // The back tag is set on the Kepler singleton before opening, so it also stays in force
        // for later opens. Of the statuses reported to onStatus, only 4 gets a response, a toast
        // asking to install the app.
        KeplerGlobalParameter.getSingleton().setJDappBackTagID("taolehui://");
        OpenAppAction mOpenAppAction = new OpenAppAction() {
            @Override
            public void onStatus(int status) {
                if(status==4){
                    ToastUtil.showToast("请先安装京东");
                }
            }
        };
        try {
            // The call passes url, an empty string, the context, the listener and 1. Both declared
            // checked exceptions are only printed.
            KeplerApiManager.getWebViewService().openJDUrlPage(url, "", context, mOpenAppAction, 1);
        } catch (KeplerBufferOverflowException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开拼多多
     * @param url
     * @param context
     */
    public static void openPdd(String url,Context context){

        // If the package is not installed, this shows a toast and returns. Otherwise an
        // ACTION_VIEW intent with the URL lets the system pick the app that handles it.
        if (!RegexValidateUtils.checkHasInstalledApp(context,"com.xunmeng.pinduoduo")) {
            ToastUtil.showToast("请先安装拼多多");
            return;
        }
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
        context.startActivity(intent);
    }


    /**
     * Request code under which the overlay settings result returns to MainActivity.
     */
    private static final int REQUEST_OVERLAY_CODE=1;
    /**
     * 申请设置弹窗权限
     *
     * @return
     */
    public static boolean requestOverlayPermission(Context mContext) {
        // Only MainActivity asks for the overlay; the result arrives there under
        // REQUEST_OVERLAY_CODE. From any other screen nothing is requested.
        if (!(mContext instanceof MainActivity)) return false;
        MainActivity activity = (MainActivity) mContext;
        // Returns true only when the settings screen was started, that is on API 23+ with the
        // overlay not yet granted. Below API 23 there is no runtime overlay grant, so the result
        // is false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(activity)) {
                // The "package:" URI points the settings screen at this app's own entry.
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + activity.getPackageName()));
                activity.startActivityForResult(intent, REQUEST_OVERLAY_CODE);
                return true;
            }
            return false;
        }else {
            return false;
        }
    }

    /**
     * h获直播间参数
     * @param id
     */
    private static void getAudienceLiveRoomInfo(String id,Context mContext,String PLAY_TAG) {


        try {
            // The signed path includes the "?id=" query, so the headers are computed for the exact
            // path being requested.
            keyMap= HeadAssmblyUtils.HeadAssembly("/api/LiveChat/PlayerInfoById?id="+id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String access_token = SharePreferenceUtils.getString(mContext, "access_token",null);
        RetrofitManager.getInstance(AppConfig.BASE_URL)
                .createReq(RequestApi.class)
                .PlayerInfoById(id,"1","" + AppUtil.getVersionCode(),"1", access_token, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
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
                    public void onNext(JSONObject o) {
                        // Code 1 opens the audience screen with the room data and the given
                        // PLAY_TAG ("" for live, "playback" for a replay). Any other code shows
                        // the server's msg as a toast.
                        AudienceLiveRoomInfoBean audienceLiveRoomInfoBean = JSON.parseObject(o.toString(), AudienceLiveRoomInfoBean.class);
                        if (audienceLiveRoomInfoBean.getCode() == 1) {
                            AudienceLiveRoomInfoBean.DataBean dataBean = audienceLiveRoomInfoBean.getData();
                            Intent intent = new Intent();
                            // CLEAR_TOP with SINGLE_TOP reuses an existing audience activity in
                            // the task: screens above it are closed and it receives this intent
                            // instead of a new instance being created.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            intent.setClass(mContext, LiveRoomAudienceActivity.class);
                            intent.putExtra("audienceLiveRoomInfo", dataBean);
                            intent.putExtra("PLAY_TAG",PLAY_TAG);
                            mContext.startActivity(intent);
                        }else {
                            ToastUtil.showToast(audienceLiveRoomInfoBean.getMsg());
                        }
                    }
                });
    }
}
