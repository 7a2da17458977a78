/*
 * Sends share and launch requests to WeChat through one lazily built instance that holds the SDK
 * handle registered under the app id. Each public method first checks that WeChat is installed,
 * showing a toast and returning if not, then fills a request and hands it to sendReq. Pictures and
 * card thumbnails are first shrunk by thumb into JPEG bytes.
 */
package com.ralnerio.www.dyd.wxapi;

import android.content.Context;
import android.graphics.Bitmap;

import com.ralnerio.www.dyd.AppConfig;
import com.ralnerio.www.dyd.utils.ToastUtil;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

/**
 * Shares to WeChat through its open SDK: a picture to a chat (0) or the timeline (1), a page of the
 * app's mini program to a chat, and opening a mini program. Without WeChat it only says so.
 */
public class WechatShareManeger {
    private static final String MINI_PROGRAM_ID = "YOUR_MINI_PROGRAM_ID";
    private static final int THUMB_SIZE = 150;
    private static WechatShareManeger mInstance;
    private final Context mContext;
    private final IWXAPI mApi;

    private WechatShareManeger(Context context) {
        // The application context keeps the single instance from holding on to an activity.
        mContext = context.getApplicationContext();
        mApi = WXAPIFactory.createWXAPI(mContext, AppConfig.WXAPP_ID, true);
        mApi.registerApp(AppConfig.WXAPP_ID);
    }

    /**
     * Synchronized so two threads can't build two instances; the context of any call after the
     * first is ignored.
     */
    public static synchronized WechatShareManeger getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new WechatShareManeger(context);
        }
        return mInstance;
    }

    private boolean installed() {
        if (!mApi.isWXAppInstalled()) {
            ToastUtil.showToast("您还没有安装微信");
            return false;
        }
        return true;
    }

    /** scene 0: a chat, 1: the timeline. */
    public void sharePicture(int scene, Bitmap bitmap) {
        // A null bitmap returns before the install check, so no toast is shown.
        if (bitmap == null || !installed()) {
            return;
        }
        WXMediaMessage msg = new WXMediaMessage(new WXImageObject(bitmap));
        msg.thumbData = thumb(bitmap);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction tag joins a kind prefix and the current milliseconds, to tell requests
        // apart.
        req.transaction = "img" + System.currentTimeMillis();
        req.message = msg;
        // Any scene other than 1, not only 0, goes to a chat.
        req.scene = scene == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        mApi.sendReq(req);
    }

    /** A page of the app's mini program, as a card in a chat. */
    public void shareToMiniWX(String path, String title, String description, Bitmap bitmap) {
        if (!installed()) {
            return;
        }
        WXMiniProgramObject miniProgram = new WXMiniProgramObject();
        miniProgram.webpageUrl = "https://h5.shop.example";
        miniProgram.userName = MINI_PROGRAM_ID;
        miniProgram.path = path;
        miniProgram.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;
        WXMediaMessage msg = new WXMediaMessage(miniProgram);
        msg.title = title;
        msg.description = description;
        // The card thumbnail is optional; without a bitmap none is set.
        if (bitmap != null) {
            msg.thumbData = thumb(bitmap);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "miniProgram" + System.currentTimeMillis();
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        mApi.sendReq(req);
    }

    public void launchMiniProgram(String userName, String path, int miniprogramType) {
        if (!installed()) {
            return;
        }
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName;
        req.path = path;
        req.miniprogramType = miniprogramType;
        mApi.sendReq(req);
    }

    private static byte[] thumb(Bitmap bitmap) {
        // The width is fixed at 150 and the height keeps the ratio: 600x400 gives 150*400/600 =
        // 100. The max calls keep a zero width from dividing by zero and the height at least 1.
        int height = Math.max(1, THUMB_SIZE * bitmap.getHeight() / Math.max(1, bitmap.getWidth()));
        Bitmap small = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, height, true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG at quality 80 keeps the byte array small.
        small.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return out.toByteArray();
    }
}
