/*
 * Loads the ad strategy into AdConfigUtil. updateConfig fetches it from the server and applies a
 * status-1 reply. Every other outcome, whether a null body, another status, an exception or a
 * network error, falls back to initAdStrategy. initAdStrategy reads the AdStrategyJson asset, or
 * the embedded default when the asset is empty. setStrategyConfigValue replaces the strategy list,
 * takes the wake channel id from the wake platform's entry, and joins the remaining platform ids
 * into adTypeParam.
 */
package com.peldevo.taskcenter.util;

import android.content.Context;

import com.peldevo.scenemodule.constant.AdConfigUtil;
import com.peldevo.scenemodule.constant.ConfigUtil;
import com.peldevo.scenemodule.listener.NormalTypeCallback;
import com.peldevo.scenemodule.model.AdStrategyBean;
import com.peldevo.scenemodule.util.AssetsUtils;
import com.peldevo.scenemodule.util.GsonUtils;
import com.peldevo.scenemodule.util.LogUtil;
import com.peldevo.scenemodule.util.OkNetUtils;
import com.peldevo.scenemodule.util.StringUtilMy;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.List;

public class StrategyConfig {

  /**
   * Built-in fallback of four strategy entries in the same shape the server returns.
   */
  public static final String configDefault = "{\"data\":[{\"channel\":\"fei\",\"listorder\":1,\"num\":2,\"plarform_id\":3,\"strategy_type\":1},{\"channel\":\"fei\",\"listorder\":2,\"num\":2,\"plarform_id\":4,\"strategy_type\":1},{\"channel\":\"fei\",\"listorder\":3,\"num\":2,\"plarform_id\":7,\"strategy_type\":1},{\"channel\":\"fei\",\"listorder\":4,\"num\":2,\"plarform_id\":6,\"strategy_type\":1}],\"msg\":\"ok\",\"status\":1}";

  /**
   * 从assert 文件里初始化策略配置信息
   */
  public static void initAdStrategy(Context mActivity) {
    try {
      LogUtil.e("进来了11111111111111111");
      String jsonStr = AssetsUtils.getAssetsFileString(mActivity, "AdStrategyJson");
      LogUtil.e("策略文件assert 初始化  " + jsonStr);
      // Only an exact empty string switches to the default.
      if ("".equals(jsonStr)) {
        jsonStr = configDefault;
      }
      if (StringUtilMy.stringAvalable(jsonStr)) {
        AdStrategyBean adStrategyBean = GsonUtils.fromJson(jsonStr, AdStrategyBean.class);
        if (adStrategyBean != null) {
          setStrategyConfigValue(adStrategyBean);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      LogUtil.e("策略异常");
    }
  }

  public static void updateConfig(final Context mActivity) {
    PostRequest altRequest = OkNetUtils.getBasePostRequest(mActivity,"http://tasks.example/index.php/Strategy");
    altRequest.execute(new NormalTypeCallback<AdStrategyBean>(AdStrategyBean.class) {
      @Override
      public void onSuccess(Response<AdStrategyBean> response) {
        try {
          LogUtil.e("onSuccess====");
          AdStrategyBean adStrategyBean = response.body();
          if (adStrategyBean != null) {
            LogUtil.e("initAdStrategy");
            if (adStrategyBean.getStatus() == 1) {
              // The serialized string is discarded.
              GsonUtils.toJson(adStrategyBean);
              setStrategyConfigValue(adStrategyBean);
            } else {
              initAdStrategy(mActivity);
            }
          } else {
            initAdStrategy(mActivity);
          }
        } catch (Exception e) {
          e.printStackTrace();
          initAdStrategy(mActivity);
        }
      }

      @Override
      public void onError(Response<AdStrategyBean> response) {
        super.onError(response);
        LogUtil.e("onError====");
        initAdStrategy(mActivity);
      }

    });
  }

  private static void setStrategyConfigValue(AdStrategyBean adStrategyBean) {
    try {
      List<AdStrategyBean.Data> list = adStrategyBean.getData();
      if (list != null && list.size() > 0) {
        // The list is cleared only when the new one has entries, so an empty or missing list keeps
        // the previous strategy.
        AdConfigUtil.AdStrategy.clear();
        AdConfigUtil.AdStrategy.addAll(list);
        String adParam = "";
        for (int i = 0; i < list.size(); i++) {
          try {
            AdStrategyBean.Data data = list.get(i);
            int strategy = data.getStrategy_type();
            // Overwritten on each pass, so the last entry's strategy_type wins.
            AdConfigUtil.strategy_type = strategy;
            int platformid = data.getPlarform_id();
            data.getListorder();
            data.getNum();
            List<AdStrategyBean.Ads> ads = data.getAds();
            // The wake entry supplies only its first ad's posid, parsed as an int. A non-numeric
            // posid is printed and the old id is kept.
            if (AdConfigUtil.WAKE_plarform_id == platformid) {
              if (ads != null && ads.size() > 0) {
                AdStrategyBean.Ads ad = ads.get(0);
                String wakeId = ad.getAd_posid();
                try {
                  if (StringUtilMy.stringAvalable(wakeId)) {
                    ConfigUtil.wakeChannelId = Integer.parseInt(wakeId);
                  }
                } catch (Exception e) {
                  e.printStackTrace();
                }
              }
            } else {
              // Every non-wake id gets a trailing comma. For example, ids 3 and 4 give "3,4,".
              adParam += (platformid + ",");
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
        // The trailing comma is stripped. If every entry was the wake platform, adParam stays
        // empty and the previous adTypeParam is kept.
        if (adParam.length() > 1) {
          adParam = adParam.substring(0, adParam.length() - 1);
          if (StringUtilMy.stringAvalable(adParam)) {
            AdConfigUtil.adTypeParam = adParam;
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
