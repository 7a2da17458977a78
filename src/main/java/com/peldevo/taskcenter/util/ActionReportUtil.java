/*
 * Three reports that each POST to a task endpoint through OkNetUtils' base request and turn the
 * reply into exactly one ReportListener call. A status of 1 counts as success. A null body, any
 * other status, missing data where it is read, or a network error all end in reportFail.
 * updateLaxinState also sends AdConfigUtil.adTypeParam and TaskCenterItemEvent.logidStep2, reading
 * both at call time, so StrategyConfig and the task flow must set them first. A null listener is
 * allowed and simply drops the outcome.
 */
package com.peldevo.taskcenter.util;

import android.content.Context;

import com.peldevo.scenemodule.constant.AdConfigUtil;
import com.peldevo.scenemodule.listener.NormalTypeCallback;
import com.peldevo.scenemodule.listener.ReportListener;
import com.peldevo.scenemodule.model.NormalCallBack;
import com.peldevo.scenemodule.util.OkNetUtils;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

public class ActionReportUtil {

    /** 观看视频后次数上报 **/
    public static void updateVideoTimes(Context context, final ReportListener reportListener){
        // Nothing is added beyond the base request's own parameters.
        PostRequest altRequest = OkNetUtils.getBasePostRequest(context, "http://tasks.example/index.php/Task/ad_reward");
        altRequest.execute(new NormalTypeCallback<NormalCallBack>(NormalCallBack.class) {
            @Override
            public void onSuccess(Response<NormalCallBack> response) {
                NormalCallBack normalCallBack = response.body();
                if(normalCallBack != null){
                    if(normalCallBack.getStatus() == 1){
                        if(reportListener != null){
                            // The reply's data is not read here, so success always carries an
                            // empty string instead of a log id.
                            reportListener.reportSuccess("");
                        }
                    }else{
                        if(reportListener != null){
                            reportListener.reportFail();
                        }
                    }
                }else{
                    if(reportListener != null){
                        reportListener.reportFail();
                    }
                }
            }
            @Override
            public void onError(Response<NormalCallBack> response) {
                // Base handling runs first, then the listener learns of the failure.
                super.onError(response);
                if(reportListener != null){
                    reportListener.reportFail();
                }
            }
        });
    }

    /** 拉新完成后上报 **/
    public static void updateLaxinState(Context context, String packagename, final ReportListener reportListener){
        PostRequest altRequest = OkNetUtils.getBasePostRequest(context, "http://tasks.example/index.php/seniority/lx_success_report");
        // adTypeParam is the comma-joined platform id list that
        // StrategyConfig.setStrategyConfigValue builds, for example "3,4" when two non-wake
        // entries have ids 3 and 4. logidStep2 is sent as it stands, so it is empty if never set.
        altRequest.params("ad_type", AdConfigUtil.adTypeParam).params("packagename",packagename).
                params("logid",TaskCenterItemEvent.logidStep2).execute(new NormalTypeCallback<NormalCallBack>(NormalCallBack.class) {
            @Override
            public void onSuccess(Response<NormalCallBack> response) {
                NormalCallBack normalCallBack = response.body();
                if(normalCallBack != null && normalCallBack.getStatus() == 1){
                    NormalCallBack.Data dataBean = normalCallBack.getData();
                    // A status-1 reply with no data still fails, because success needs a log id to
                    // pass on.
                    if(reportListener != null && dataBean != null){
                        reportListener.reportSuccess(dataBean.getLogid());
                    }else if(reportListener != null){
                        reportListener.reportFail();
                    }
                }else{
                    if(reportListener != null){
                        reportListener.reportFail();
                    }
                }
            }
            @Override
            public void onError(Response<NormalCallBack> response) {
                super.onError(response);
                if(reportListener != null){
                    reportListener.reportFail();
                }
            }
        });
    }

    /** 拉活后上报 **/
    public static void updateAliveState(Context context, String packagename, final ReportListener reportListener){
        PostRequest altRequest = OkNetUtils.getBasePostRequest(context, "http://tasks.example/index.php/seniority/lh_success_report");
        // Unlike the laxin report, only packagename is sent, with no ad type or log id.
        altRequest.params("packagename",packagename).execute(new NormalTypeCallback<NormalCallBack>(NormalCallBack.class) {
            @Override
            public void onSuccess(Response<NormalCallBack> response) {
                NormalCallBack normalCallBack = response.body();
                // Same decision chain as updateLaxinState: success requires status 1 and a
                // non-null data object.
                if(normalCallBack != null && normalCallBack.getStatus() == 1){
                    NormalCallBack.Data dataBean = normalCallBack.getData();
                    if(reportListener != null && dataBean != null){
                        reportListener.reportSuccess(dataBean.getLogid());
                    }else if(reportListener != null){
                        reportListener.reportFail();
                    }
                }else{
                    if(reportListener != null){
                        reportListener.reportFail();
                    }
                }
            }
            @Override
            public void onError(Response<NormalCallBack> response) {
                super.onError(response);
                if(reportListener != null){
                    reportListener.reportFail();
                }
            }
        });
    }
}
