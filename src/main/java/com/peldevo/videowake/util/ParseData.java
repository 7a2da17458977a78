/*
 * Turns the ad server's JSON reply into entities the loader may show. The reply must carry code
 * 200 and a data field holding a JSON array; each element gives is_show_ad, type and an info
 * object that Gson maps.
 */
package com.peldevo.videowake.util;

import android.content.Context;

import com.peldevo.base.LogUtilBase;
import com.peldevo.taskappinstall.util.AppUtil;
import com.peldevo.taskappinstall.util.StringUtilMy;
import com.peldevo.videowake.model.VideoAdEntity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ParseData {
    public static List<VideoAdEntity> getList(Context context, String response) {

        List<VideoAdEntity> list = new ArrayList<>();
        try {
            if (StringUtilMy.stringAvalable(response)) {
                JSONObject jsonObj = new JSONObject(response);
                // getInt throws if code is missing or not numeric; the catch below then returns
                // the list built so far, empty here.
                if (jsonObj.getInt("code") == 200) {
                    // data is read as a string and parsed again, so it works whether the server
                    // sends an array or a string holding one.
                    String dataStr = jsonObj.getString("data");
                    if(StringUtilMy.stringAvalable(dataStr)) {
                        JSONArray array = new JSONArray(dataStr);
                        if (array.length() > 0) {
                            Gson gson = new Gson();
                            for (int k = 0; k < array.length(); k++) {
                                JSONObject objParent = array.getJSONObject(k);
                                if (objParent != null) {
                                  VideoAdEntity videoAdEntity = new VideoAdEntity();
                                    videoAdEntity.setIs_show_ad(objParent.getInt("is_show_ad"));
                                    videoAdEntity.setType(objParent.getInt("type"));
                                    String infojson =  objParent.getString("info");
                                    LogUtilBase.e("infojson=="+infojson);
                                    // Gson maps info by field names; a missing key inside it only
                                    // leaves a field at its default, but a missing info key throws
                                    // and stops the loop, keeping entries already added.
                                    VideoAdEntity.Info info = gson.fromJson(infojson, VideoAdEntity.Info.class);
                                    videoAdEntity.setInfo(info);


                                    int is_show_ad = videoAdEntity.getIs_show_ad();
                                    String pkg = info.getApp_package();
                                    // An entry is kept only when is_show_ad is exactly 1, a
                                    // package name is present and AppUtil.isInstall passes for it;
                                    // for example, is_show_ad 0 or an empty package drops the
                                    // entry.
                                    if (is_show_ad == 1 && StringUtilMy.stringAvalable(pkg) && AppUtil.isInstall(context, pkg)) {
                                        list.add(videoAdEntity);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Never null; on bad input it is empty or partly filled, and ManageVideoAd treats empty as
        // no ad available.
        return list;
    }
}
