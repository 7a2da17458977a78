/*
 * Receives WeChat payment results, reports each outcome to the rest of the app, then closes. The
 * launching intent is handled in onStart and any later intent in onNewIntent, and both go to
 * onResp. For payment responses it sends an app-local broadcast with a result string and posts a
 * matching EventBus string: success for errCode 0, cancel for -2, failure otherwise.
 */
package com.ralnerio.www.dyd.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ralnerio.www.dyd.R;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

//微信支付回调页面;仅仅作为支付结果的返回类使用，当支付完成后该类会接受到支付结果的返回结果。
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Created in onStart; onNewIntent relies on it already existing.
     */
    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_result);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Running in onStart means the current intent is handed to the SDK each time the activity
        // starts, not only on creation.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() current, so a later onStart handles this intent rather than
        // the original one.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    /**
     * 在这个方法里取得回调结果做处理
     */
    @Override
    public void onResp(BaseResp resp) {
        // Responses of other types are ignored and leave the activity open.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == 0) {
                Intent intent = new Intent();
                intent.setAction("wechatpayAction");
                intent.putExtra("wechatpay", "成功");
                // setPackage limits delivery to receivers in this app.
                intent.setPackage(getPackageName());
                sendBroadcast(intent);
                EventBus.getDefault().post("wx_pay_succeed");
                finish();
            } else if (-2 == resp.errCode) {
                Intent intent = new Intent();
                intent.setAction("wechatpayAction");
                intent.putExtra("wechatpay", "取消");
                intent.setPackage(getPackageName());
                sendBroadcast(intent);
                EventBus.getDefault().post("wx_pay_cancel");
                finish();
            } else {
                Intent intent = new Intent();
                intent.setAction("wechatpayAction");
                intent.putExtra("wechatpay", "失败");
                intent.setPackage(getPackageName());
                sendBroadcast(intent);
                EventBus.getDefault().post("wx_pay_failed");
                finish();
            }
        }
    }
}
