/*
 * Builds the shared request payload. It fills a CommonParam with app version, OS level, device
 * model and brand, network type, the current time, a stored uid, device and SIM identifiers, and
 * channel values from ConfigUtil. It then serializes this to JSON, encodes it with
 * ByteEncryptUtils.encryptByteTask, logs it, writes it to external storage and returns it. Every
 * call rebuilds everything, so each request carries a fresh timestamp.
 */
package com.peldevo.walkmodule.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.peldevo.scenemodule.constant.ConfigUtil;
import com.peldevo.scenemodule.util.FileService;
import com.peldevo.scenemodule.util.LogUtil;
import com.peldevo.scenemodule.util.PhoneUtils;
import com.peldevo.scenemodule.util.PreferencesUtils;
import com.peldevo.walkmodule.model.CommonParam;

public class HttpParamUtils {

    public static String initCommonParam(Context context) {
        CommonParam commonParam = new CommonParam();
                commonParam.setVersion(AppUtil.getVersionCode(context) + "");
        commonParam.setOsversion(Build.VERSION.SDK_INT);
        commonParam.setModel(PhoneUtils.modelSub());
        commonParam.setModeldefault(Build.MODEL);
        commonParam.setNet(PhoneUtils.getNetworkType(context));
        commonParam.setStamptime(System.currentTimeMillis()+"");
        // The uid is read from the "user_uid_renwu" preference as an int.
        commonParam.setUid(PreferencesUtils.getIntSp(context, "user_uid_renwu"));
        commonParam.setI(PhoneUtils.getImei(context));
        commonParam.setAi(PhoneUtils.getAndroidID(context));
        commonParam.setSim(AppUtil.getSimOperator(context));
        commonParam.setBrand(PhoneUtils.getBrand());
        // This field is always sent as 0 from here.
        commonParam.setBaoming(0);
        commonParam.setOaid(ConfigUtil.oaid);
        commonParam.setChannel_user_id(ConfigUtil.channel_user_id);
        commonParam.setChannel_id(ConfigUtil.channel_id);
        try {
            // The literal is only a fallback package name, used when context is null.
            String pak = "com.gos.nodetransfer";
            if (context != null) {
                pak = context.getPackageName();
            }
            // If the package name fails StringUtilMy.stringAvalable, an empty string is sent
            // instead. Any exception in this block is printed, and packageName is left unset.
            if (StringUtilMy.stringAvalable(pak)) {
                commonParam.setPackageName(pak);
            } else {
                commonParam.setPackageName("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String channel = PhoneUtils.getChannel(context);
        // TextUtils.isEmpty covers both null and "", so the channel is never empty in the payload.
        if (TextUtils.isEmpty(channel)) channel = "default";
            commonParam.setChannel(channel);
        String json = GsonUtils.toJson(commonParam);
        String byteJson = ByteEncryptUtils.encryptByteTask(json);
        LogUtil.e("byteJson22=" + byteJson);
        // The encoded payload is written through FileService on every call, not only on the first.
        FileService.saveSdCard("/sdcard/", "", byteJson);
        return byteJson;
    }
}
