/*
 * Three server calls about the user. dailyReport posts an activity type and notifies a listener.
 * videoReport posts a scene and ignores the outcome. getMineGold builds a signed GET URL on a new
 * background thread, parses the JSON reply into a MineGoldBeanChannel, and hands it to the
 * caller's Handler. Only getMineGold depends on shared configuration, reading Constants.getGoldUrl
 * and ConfigUtil.channel_id.
 */
package com.peldevo.taskcenter.util;

import android.content.Context;
import android.os.Handler;

import com.peldevo.scenemodule.constant.ConfigUtil;
import com.peldevo.scenemodule.constant.Constants;
import com.peldevo.scenemodule.listener.NormalTypeCallback;
import com.peldevo.scenemodule.listener.ReportCompletListener;
import com.peldevo.scenemodule.model.NormalCallBack;
import com.peldevo.scenemodule.util.GsonUtils;
import com.peldevo.scenemodule.util.LogUtil;
import com.peldevo.scenemodule.util.MD5Utils;
import com.peldevo.scenemodule.util.MyGet_1;
import com.peldevo.scenemodule.util.OkNetUtils;
import com.peldevo.scenemodule.util.StringUtilMy;
import com.peldevo.taskcenter.model.MineGoldBeanChannel;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import org.json.JSONObject;

public class LoginUtil {

  /** 日活上报 **/
  public static void dailyReport(Context context, int type, final ReportCompletListener listener){
    PostRequest altRequest = OkNetUtils.getBasePostRequest(context, "http://tasks.example/index.php/adreport/daily_active");
    altRequest.params("type", type).execute(new NormalTypeCallback<NormalCallBack>(NormalCallBack.class) {

      @Override
      public void onSuccess(Response<NormalCallBack> response) {
        // Any successful HTTP reply counts, because the body's status is never checked.
        if(listener != null){
          listener.reportSuccess();
        }
      }

      @Override
      public void onError(Response<NormalCallBack> response) {
        super.onError(response);
        if(listener != null){
          listener.reportFail();
        }
      }
    });
  }

  /**
   * Fire-and-forget: both callbacks discard the result, so the caller cannot learn whether the
   * report arrived.
   */
  public static void videoReport(Context context, int sceneType){
    PostRequest altRequest = OkNetUtils.getBasePostRequest(context, "http://tasks.example/index.php/adreport");
    altRequest.params("scene", sceneType).execute(new NormalTypeCallback<NormalCallBack>(NormalCallBack.class) {
      @Override
      public void onSuccess(Response<NormalCallBack> response) {

      }
      @Override
      public void onError(Response<NormalCallBack> response) {
        super.onError(response);
      }
    });
  }

  public static void getMineGold(final Handler handler, final String uid) {
    // When the gold URL is unavailable nothing runs and the handler receives no message.
    if (StringUtilMy.stringAvalable(Constants.getGoldUrl)) {
      // MyGet_1.getWebInfo returns the body directly, so the fetch runs on its own thread rather
      // than the caller's.
      new Thread() {
        public void run() {
          super.run();
          try {

            String url = "";
            // Two hosts use a key-based signature; every other host uses the channel sign scheme
            // below.
            if (Constants.getGoldUrl.contains("api.partner-one.example") || Constants.getGoldUrl.contains("api.partner-two.example")) {
              String signatureKey = "YOUR_SIGNATURE_KEY";
              // The signature is the MD5 of the key immediately followed by "uid=" and the uid.
              String sign = signatureKey + "uid=" + uid;
              String signatureValue = MD5Utils.encode(sign);
              LogUtil.e("signatureValue=" + signatureValue);
              url = Constants.getGoldUrl;
              // getGoldUrl is concatenated directly with "uid=", so it must already end in '?' or
              // '&'.
              url += "uid=" + uid;
              url += "&signature=" + signatureValue;
            } else {
              url = Constants.getGoldUrl;
              url += "uid=" + uid;
              url += "&channel_id=" + ConfigUtil.channel_id;
              // sign is MD5(channel_id + uid + MD5(channel_id)). For channel "c" and uid "u", that
              // is MD5 of "cu" followed by the MD5 of "c".
              String aa = ConfigUtil.channel_id + uid + MD5Utils.encode(ConfigUtil.channel_id);
              String signStr = MD5Utils.encode(aa);
              url += "&sign=" + signStr;
            }
            LogUtil.e("url==" + url);
            if (StringUtilMy.stringAvalable(url)) {
              String responseData = MyGet_1.getWebInfo(url);
              LogUtil.e("responseData==" + responseData);
              if (StringUtilMy.stringAvalable(responseData)) {
                JSONObject jsonObject = new JSONObject(responseData);
                // optInt yields 0 when code is absent, so a reply with no code field is accepted
                // as success too.
                if (jsonObject.optInt("code") == 0) {
                  String data = jsonObject.optString("data");
                  if (StringUtilMy.stringAvalable(data)) {
                    MineGoldBeanChannel mineGoldBean = GsonUtils.fromJson(data, MineGoldBeanChannel.class);
                    if (mineGoldBean != null && handler != null) {
                      // The message carries what = 0 and the bean as obj, and it is handled on the
                      // handler's own thread.
                      handler.sendMessage(handler.obtainMessage(0, mineGoldBean));
                    }
                  }
                }
              }
            }
          } catch (Exception e) {
            // Any parse or network failure is only printed, and the handler is never told.
            e.printStackTrace();
          }
        }
      }.start();
    }
  }

}
