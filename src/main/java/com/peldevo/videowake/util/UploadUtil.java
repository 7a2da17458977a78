/*
 * Sends a fire-and-forget statistics report of the given type on a new thread, reusing the channel
 * and OAID that ManageVideoAd stored in Contant and reading the IMEI at send time; the response is
 * only logged.
 */
package com.peldevo.videowake.util;

import android.content.Context;

import com.peldevo.base.LogUtilBase;

public class UploadUtil {
    public static void uploadStatics(final Context context, final int type) {
        try {
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    try {
                        String imei = PhoneUtils.getImei(context);
                        // If no ManageVideoAd was constructed, the defaults 0 and empty string
                        // from Contant are sent.
                        String url = Contant.urlUpload + "channel_id=" + Contant.APP_CHANNEL + "&oaid=" + Contant.oaidStr + "&imei=" + imei + "&type=" + type;
                        LogUtilBase.e("uploadStatics url=" + url);
                        String response = MyGet_1.getWebInfo(url);
                        LogUtilBase.e("uploadStatics response="+response);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
