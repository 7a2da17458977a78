/*
 * Builds a WeChat pay request from the signed order parameters the server returned and sends it
 * through the WeChat open SDK. It shows a toast and stops when the parameters are missing or
 * WeChat is not installed.
 */
package com.ralnerio.www.dyd.utils;

import android.app.Activity;

import com.ralnerio.www.dyd.javabean.WeChatPayInfoBean;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Hands a payment order made by the server to WeChat; WeChat answers in wxapi.WXPayEntryActivity.
 */
public class WeChatPayUtils {
    private final Activity mActivity;
    private final WeChatPayInfoBean.DataBean mPayInfo;

    public WeChatPayUtils(Activity activity, WeChatPayInfoBean.DataBean payInfo) {
        mActivity = activity;
        mPayInfo = payInfo;
    }

    public void weChatPay() {
        // Either a null order or a null parameter block counts as bad payment info, and no request
        // is sent.
        WeChatPayInfoBean.DataBean.ParameterBean parameter = mPayInfo == null ? null : mPayInfo.getParameter();
        if (parameter == null) {
            ToastUtil.showToast("支付信息有误");
            return;
        }
        // The app id comes from the server's order, and it is also registered before any request
        // is sent through this api.
        IWXAPI api = WXAPIFactory.createWXAPI(mActivity, parameter.getAppid(), true);
        api.registerApp(parameter.getAppid());
        // When WeChat is not installed, sendReq would reach nothing, so the user is told instead.
        if (!api.isWXAppInstalled()) {
            ToastUtil.showToast("您还没有安装微信");
            return;
        }
        // Each field is copied unchanged from the server, because the sign value was computed over
        // exactly these values.
        PayReq req = new PayReq();
        req.appId = parameter.getAppid();
        req.partnerId = parameter.getPartnerid();
        req.prepayId = parameter.getPrepayid();
        req.nonceStr = parameter.getNoncestr();
        req.timeStamp = parameter.getTimestamp();
        req.packageValue = parameter.getPackageX();
        req.sign = parameter.getSign();
        api.sendReq(req);
    }
}
