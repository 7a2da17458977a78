/*
 * Asks the server whether the signed-in user has a Taobao relation and, if not, offers to open the
 * link the server returned through the Alibaba Baichuan trade SDK. The constructor fires the
 * status request at once. Its response sets isTBAuthorization, stores the link in data for code
 * 1001, and then reports to the static listener. showTbAuthorizationPop and goTbAuthorization read
 * data, so they have a link only after a 1001 response has arrived.
 */
package com.ralnerio.www.dyd.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.fastjson.JSONObject;
import com.ralnerio.www.dyd.AppConfig;
import com.ralnerio.www.dyd.MyApplication;
import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.network.HeadAssmblyUtils;
import com.ralnerio.www.dyd.network.RetrofitManager;
import com.ralnerio.www.dyd.network.api.RequestApi;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 淘宝授权工具类
 */
public class TbAuthorizationUtils {
    private Activity mActivity;
    /**
     * Stays false until a response with code 1 arrives. A 1001 response forces it to false, and
     * any other code leaves it unchanged.
     */
    public boolean isTBAuthorization = false;
    private Map<String, String> keyMap;
    private String data;
    /**
     * Static, so every instance reports to whichever listener was set last, no matter which
     * instance made the request.
     */
    private static OnThreadFinishListener mOnThreadFinishListener;

    public TbAuthorizationUtils(Activity activity) {
        mActivity = activity;
        getIsSetTbRelation();
    }

    /**
     * 获取淘宝授权状态
     */
    public void getIsSetTbRelation() {
        try {
            // Signing values for this endpoint path; the gmtStr, contentMD5 and hmacCode entries
            // are sent with the request below.
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/Relation/GetIsSetTbRelation");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null when no token has been saved; it is passed on unchanged.
        String accessToken = SharePreferenceUtils.getString(MyApplication.getContext(), "access_token",
                null);
        RetrofitManager.getInstance(AppConfig.BASE_URL)
                .createReq(RequestApi.class)
                .getIsSetTbRelation("1", "" + AppUtil.getVersionCode(), "1", accessToken,
                        keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {
                    }

                    // Errors are ignored, so after a failed request the listener is not called and
                    // isTBAuthorization keeps its previous value.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(JSONObject response) {
                        // Re-parses the response text into a new fastjson object before reading
                        // code.
                        com.alibaba.fastjson.JSONObject jsonObject = JSONObject.parseObject(response.toString());
                        Integer code = jsonObject.getInteger("code");
                        //1:成功 1001:淘宝未授权
                        if (code == 1) {
                            isTBAuthorization = true;
                        } else if (code == 1001) {
                            isTBAuthorization = false;
                            data = jsonObject.getString("data");
                        }
                        // Called for every response, including codes other than 1 and 1001, with
                        // the current value of the flag.
                        if (null != mOnThreadFinishListener) {
                            mOnThreadFinishListener.onThreadFinish(isTBAuthorization);
                        }
                    }
                });
    }

    /**
     * 显示授权弹窗
     */
    public void showTbAuthorizationPop() {
        // Neither the back key nor an outside touch closes this dialog; only iv_close dismisses
        // it. iv_go_tb opens the link and leaves the dialog open.
        Dialog dialog = new Dialog(mActivity, R.style.dialog_bottom_full);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.share_animation);
        View view = LayoutInflater.from(mActivity).inflate(R.layout.pop_tb_authorization, null);
        window.setContentView(view);
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.iv_go_tb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goTbAuthorization();
            }
        });
        dialog.show();
    }

    /**
     * 跳转淘宝授权
     */
    public void goTbAuthorization() {
        // Uses data from the last 1001 response, which is null until such a response arrives.
        openTaoBao(data);
    }

    /**
     * 跳转淘宝
     */
    public void openTaoBao(String url) {
        ToastUtil.showToast("正在打开淘宝....");
        Map<String, String> exParams = new HashMap<>();
        // Extra parameters passed to the SDK with the open call.
        exParams.put("isv_code", "appisvcode");

        AlibcShowParams alibcShowParams = new AlibcShowParams();
        // Opens in the native client first; the fail mode set below falls back to an H5 page if
        // that fails.
        alibcShowParams.setOpenType(OpenType.Native);
        alibcShowParams.setClientType("taobao");
        alibcShowParams.setBackUrl("alisdk://");
        alibcShowParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeJumpH5);

        // The success and failure callbacks are empty, so the caller gets no result from the trade
        // page.
        AlibcTrade.openByUrl(mActivity, "", url, null,
                null, null, alibcShowParams, null, exParams, new AlibcTradeCallback() {
                    @Override
                    public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                    }
                });
    }

    //接口申明
    public void setOnThreadFinishListener(OnThreadFinishListener onThreadFinishListener) {
        mOnThreadFinishListener = onThreadFinishListener;
    }

    //接口回调
    public interface OnThreadFinishListener {
        void onThreadFinish(boolean isTBAuthorization);
    }
}
