/*
 * Syncs a channel account with the task service and caches the resulting uid. signIn first asks
 * hasLogin whether the given channel id and channel user id match the pair saved in the UPDATETIME
 * preferences file with a positive saved uid. On a match it reuses the saved uid; otherwise it
 * posts a sync-login request and, when the response has status 1 and a member, stores that uid and
 * the channel pair. The matched path and the network success path both set ConfigUtil.uidMy, call
 * LoginUtil.dailyReport and notify the optional SyncCompleteListener, and getMyUid later refills
 * the static uid from preferences when it is 0 or -1.
 */
package com.peldevo.scenemodule.util;

import android.content.Context;

import com.peldevo.scenemodule.constant.ConfigUtil;
import com.peldevo.scenemodule.listener.NormalTypeCallback;
import com.peldevo.scenemodule.listener.SyncCompleteListener;
import com.peldevo.scenemodule.model.LoginBean;
import com.peldevo.taskcenter.util.LoginUtil;
import com.lzy.okgo.model.Response;

public class SigninUtil {
    /**
     * 登录
     * @param contexts
     * @param mChannel_id
     * @param mChannel_user_id
     * @param mOaid
     */
    public static void signIn(final Context contexts, final String mChannel_id, final String mChannel_user_id, final String mOaid,final SyncCompleteListener syncCompleteListener) {
        // An exception caught by this outer block is only printed, so the listener is told neither
        // success nor fail in that case.
        try {
            LogUtil.e("渠道mChannel_id="+mChannel_id+"   mChannel_user_id="+mChannel_user_id);
            boolean isLoginState = hasLogin(contexts, mChannel_id, mChannel_user_id);
            LogUtil.e("账户同步state=" + isLoginState);
            if (isLoginState) {
                // hasLogin has already required this stored value to be above 0, so the reload
                // gives the positive cached uid.
                int uidStore=PreferencesUtils.getIntSp(contexts,"user_uid_renwu");
                ConfigUtil.uidMy = uidStore;
                LogUtil.e("账号同步成功111");
                LoginUtil.dailyReport(contexts, 2, null);
                if(syncCompleteListener!=null){
                    syncCompleteListener.syscSuccess();
                }
            } else {
                // The request runs asynchronously, so signIn returns before either callback runs
                // and only the listener signals the outcome.
                OkNetUtils.getBasePostRequest(contexts, "http://api.sample-task.example/index.php/login/synclogin")
                        .execute(new NormalTypeCallback<LoginBean>(LoginBean.class) {
                            @Override
                            public void onSuccess(Response<LoginBean> response) {
                                try {
                                    LoginBean loginBean = response.body();
                                    if (loginBean != null) {
                                        // Only status 1 with a non-null member counts as success;
                                        // any other status, a null body or a missing member leads
                                        // to syscFail.
                                        if (loginBean.getStatus() == 1) {
                                            LoginBean.MemberBean member = loginBean.getMember();
                                            if (member != null) {
                                                LogUtil.e("账号同步成功222"+member.getUid());
                                                ConfigUtil.uidMy = member.getUid();
                                                // Blank channel values are not stored, and hasLogin
                                                // returns false for blank values anyway, so calls
                                                // with a blank channel id or user id always go to
                                                // the network.
                                                PreferencesUtils.putIntSp(contexts, "user_uid_renwu", member.getUid());
                                                if (StringUtilMy.stringAvalable(mChannel_id)) {
                                                    PreferencesUtils.putStringSp(contexts, "sp_chaid_renwu", mChannel_id);
                                                }
                                                if (StringUtilMy.stringAvalable(mChannel_user_id)) {
                                                    PreferencesUtils.putStringSp(contexts, "sp_chauserid_renwu", mChannel_user_id);
                                                }
                                                LoginUtil.dailyReport(contexts, 2, null);
                                                if(syncCompleteListener!=null){
                                                    syncCompleteListener.syscSuccess();
                                                }
                                            } else {
                                                LogUtil.e("账号同步失败");
                                                if(syncCompleteListener!=null){
                                                    syncCompleteListener.syscFail();
                                                }
                                            }
                                        } else {
                                            LogUtil.e("账号同步失败");
                                            if(syncCompleteListener!=null){
                                                syncCompleteListener.syscFail();
                                            }
                                        }
                                    } else {
                                        if(syncCompleteListener!=null){
                                            syncCompleteListener.syscFail();
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    if(syncCompleteListener!=null){
                                        syncCompleteListener.syscFail();
                                    }
                                }

                            }

                            @Override
                            public void onError(Response<LoginBean> response) {
                                super.onError(response);
                                LogUtil.e("账号同步失败");
                                if(syncCompleteListener!=null){
                                    syncCompleteListener.syscFail();
                                }
                            }
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否登录
     * @param context
     * @param mChannel_id
     * @param mChannel_user_id
     * @return
     */
    private static boolean hasLogin(Context context, String mChannel_id, String mChannel_user_id) {
        try {
            if (StringUtilMy.stringAvalable(mChannel_id) && StringUtilMy.stringAvalable(mChannel_user_id)) {
                String loginChannelId = PreferencesUtils.getStringSp(context, "sp_chaid_renwu");
                String loginUserId = PreferencesUtils.getStringSp(context, "sp_chauserid_renwu");
                int uidStore = PreferencesUtils.getIntSp(context, "user_uid_renwu");
                LogUtil.e("loginChannelId="+loginChannelId+"  loginUserId="+loginUserId+"  uidStore="+uidStore);
                // equals is called on the caller's values, which the check above has already
                // required to pass stringAvalable.
                return (mChannel_id.equals(loginChannelId) && mChannel_user_id.equals(loginUserId) && uidStore > 0);
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("获取登陆状态异常");
            // Any exception while reading the stored values counts as not logged in, so signIn
            // falls through to the network sync.
            return false;
        }
    }

    /**
     *获取uid
     * @param context
     * @return
     */
    public static int getMyUid(Context context){
        int myUid=0;
        try {
            myUid=ConfigUtil.uidMy;
            if(myUid==0||myUid==-1){
                int uidStore=PreferencesUtils.getIntSp(context,"user_uid_renwu");
                myUid=uidStore;
                ConfigUtil.uidMy=uidStore;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return myUid;
    }
}
