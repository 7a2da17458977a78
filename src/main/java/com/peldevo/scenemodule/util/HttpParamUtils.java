/*
 * Builds the common request parameters sent with network calls. It fills a CommonParam from app
 * version, OS level, device model, network, time, a stored user id, device identifiers, carrier,
 * brand and static values held in ConfigUtil. It then serializes the object to JSON with GsonUtils
 * and passes it through ByteEncryptUtils.encryptByteTask. The result is a Base64 string that
 * JsonUtils and OkNetUtils attach to requests.
 */
package com.peldevo.scenemodule.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.peldevo.scenemodule.constant.ConfigUtil;
import com.peldevo.scenemodule.model.CommonParam;

public class HttpParamUtils {


    public static String initCommonParam(Context context) {
        CommonParam commonParam = new CommonParam();
        commonParam.setVersion(String.valueOf(AppUtil.getVersionCode(context)));
        commonParam.setOsversion(Build.VERSION.SDK_INT);
        commonParam.setModel(PhoneUtils.modelSub());
        commonParam.setModeldefault(android.os.Build.MODEL);
        commonParam.setNet(PhoneUtils.getNetworkType(context));

        // The timestamp is taken on each call, so every request built from this string carries its
        // own creation time.
        commonParam.setStamptime(String.valueOf(System.currentTimeMillis()));
        // The uid is read from preferences under this key on every call, so a newly saved uid
        // takes effect on the next request.
        int uid = PreferencesUtils.getIntSp(context,"user_uid_renwu");
        commonParam.setUid(uid);
        commonParam.setI(PhoneUtils.getImei(context));
        commonParam.setAi(PhoneUtils.getAndroidID(context));
        commonParam.setSim(AppUtil.getSimOperator(context));
        commonParam.setBrand(PhoneUtils.getBrand());

        commonParam.setBaoming(0);

        commonParam.setOaid(ConfigUtil.oaid);
        commonParam.setChannel_user_id(ConfigUtil.channel_user_id);
        commonParam.setChannel_id(ConfigUtil.channel_id);
        LogUtil.e("ConfigUtil.channel_id=="+ConfigUtil.channel_id+"  uid="+ uid);

        // When context is null the literal package name is kept; if the chosen name fails the
        // availability check, an empty string is stored instead.
        try {
            String packageName = "com.gos.nodetransfer";
            if (context != null) {
                packageName = context.getPackageName();
            }
            if (StringUtilMy.stringAvalable(packageName)) {
                commonParam.setPackageName(packageName);
            } else {
                commonParam.setPackageName("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // An empty or null channel is replaced with "default" so the field is never blank.
        String channel = PhoneUtils.getChannel(context);
        if (TextUtils.isEmpty(channel)) {
            channel = "default";
        }
        commonParam.setChannel(channel);

        String json = GsonUtils.toJson(commonParam);
        json = ByteEncryptUtils.encryptByteTask(json);
        return json;
    }

}
