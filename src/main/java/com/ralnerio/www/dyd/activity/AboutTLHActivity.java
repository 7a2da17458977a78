/*
 * Shows the installed version name, and checks for an update when the newest-version row is
 * tapped. The check builds request values for the configuration path, sends the request on an io
 * thread, and reads a code 1 reply. If no update exists, it toasts that the app is current.
 * Otherwise it shows a dialog whose behavior follows the reply's type: 1 forces the update, 2 can
 * be dismissed, 3 shows nothing. Confirming starts an APK download from the reply's URL.
 */
package com.ralnerio.www.dyd.activity;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.king.app.updater.AppUpdater;
import com.pgyersdk.crash.PgyCrashManager;
import com.ralnerio.www.dyd.AppConfig;
import com.ralnerio.www.dyd.MyApplication;
import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.javabean.VersionUpdateBean;
import com.ralnerio.www.dyd.network.HeadAssmblyUtils;
import com.ralnerio.www.dyd.network.RetrofitManager;
import com.ralnerio.www.dyd.network.api.RequestApi;
import com.ralnerio.www.dyd.utils.AppUtil;
import com.ralnerio.www.dyd.utils.SharePreferenceUtils;
import com.ralnerio.www.dyd.utils.ToastUtil;
import com.ralnerio.www.dyd.view.popup.DialogUtils;

import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AboutTLHActivity extends BaseFragmentActivity implements View.OnClickListener {
    private RelativeLayout rlBack;
    private TextView tvCurrentVersions;
    private RelativeLayout rlCurrentVersions;
    private TextView tvNewestVersions;
    private RelativeLayout rlNewestVersions;
    private TextView tvIosUrl;
    private TextView tvCopyIos;
    private TextView tvAndroidUrl;
    private TextView tvCopyAndroid;
    /**
     * Refilled by versionChecking before each request; the call reads its gmtStr, contentMD5 and
     * hmacCode values.
     */
    private Map<String, String> keyMap;
    private Subscription versionSubscription;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // LIGHT_STATUS_BAR asks for dark status-bar icons, so they stay visible on a light layout.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_about_tlh);
        PgyCrashManager.register();

        initView();
    }

    @Override
    protected void onDestroy() {
        if (versionSubscription != null) {
            versionSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    private void copyText(CharSequence text) {
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("url", text));
    }

    private void initView() {

        rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        tvCurrentVersions = (TextView) findViewById(R.id.tv_current_versions);
        rlCurrentVersions = (RelativeLayout) findViewById(R.id.rl_current_versions);
        tvNewestVersions = (TextView) findViewById(R.id.tv_newest_versions);
        rlNewestVersions = (RelativeLayout) findViewById(R.id.rl_newest_versions);
        tvIosUrl = (TextView) findViewById(R.id.tv_ios_url);
        tvIosUrl.setOnClickListener(this);
        tvCopyIos = (TextView) findViewById(R.id.tv_copy_ios);
        tvAndroidUrl = (TextView) findViewById(R.id.tv_android_url);
        tvCopyAndroid = (TextView) findViewById(R.id.tv_copy_android);

        rlBack.setOnClickListener(this);
        rlNewestVersions.setOnClickListener(this);
        tvCopyIos.setOnClickListener(this);
        tvCopyAndroid.setOnClickListener(this);

        initData();
    }

    private void initData() {
        // Only the installed version is shown at start; the server is asked only when the user
        // taps the newest-version row.
        getCurrentVersions();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_newest_versions:

                versionChecking();
                break;
            case R.id.tv_copy_ios:
                copyText(tvIosUrl.getText());
                break;
            case R.id.tv_copy_android:
                copyText(tvAndroidUrl.getText());
                break;

        }
    }

    private void getCurrentVersions() {
        // The version name is looked up for the fixed package name given here and shown with a "V"
        // prefix, so 1.2.0 becomes "V1.2.0".
        String versionName = AppUtil.getappVersionName(this, "com.ralnerio.www.dyd");
        tvCurrentVersions.setText("V" + versionName);
    }


    public void versionChecking() {
        try {
            // The query carries platform=2 and the numeric version code, matching the "2" and
            // version code passed in the call below.
            keyMap = HeadAssmblyUtils.HeadAssembly( "/api/Other/AppConfiguration?platform=2&version="+AppUtil.getVersionCode());
        } catch (Exception e) {
            e.printStackTrace();
        }
        String accessToken = SharePreferenceUtils.getString(MyApplication.getContext(), "access_token", null);
        // Argument order: platform "2", version code, "1", version code again, "1", token, then
        // the three keyMap values.
        Observable<JSONObject> observable = (RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class)
                .versionChecking("2",""+ AppUtil.getVersionCode(), "1",
                        ""+ AppUtil.getVersionCode(), "1",  accessToken, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode")));

        // The request runs on an io thread and the reply is delivered on the main thread, which
        // the toast and the dialog need.
        versionSubscription = observable.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(JSONObject json) {
                        VersionUpdateBean versionUpdateBean = JSON.parseObject(json.toString(), VersionUpdateBean.class);

                        // Replies with a code other than 1, and errors, end without any message to
                        // the user.
                        if (versionUpdateBean.getCode() == 1) {
                            VersionUpdateBean.DataBean data = versionUpdateBean.getData();
                            boolean isNew = data.isIsNew();
                            // isNew true means a newer build exists; false gives the toast saying
                            // the current version is the latest.
                            if (isNew) {


                                int type = data.getType();
                                String title = data.getTitle();
                                String content = data.getContent();
                                String url = data.getUrl();

                                versionUpdate(type, title, content, url);

                            } else {

                                ToastUtil.showToast("当前版本为最新版本");
                            }
                        }


                    }
                });


    }


    /**
     * 显示自定义dialog
     */
    private void versionUpdate(int type, String title, String content, String url) {
        // Type 3 returns before any dialog is built, so that update is never offered here. Values
        // other than 1, 2 and 3 still show the dialog with the Dialog's default cancel settings.
        if (type == 3) return;


        Dialog dialog = new Dialog(this, DialogUtils.getStyle());
        Window window = dialog.getWindow();
        // Dims the screen behind the dialog to 30 percent.
        dialog.getWindow().setDimAmount(0.3f);

        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.share_animation);
        View view = LayoutInflater.from(this).inflate(R.layout.layout_easy_update, null);
        window.setContentView(view);

        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // The dialog takes 80 percent of the screen width; for example, 1080 px wide gives 864 px.
        lp.width = (int) (dm.widthPixels * 0.80); // 设置宽度

        dialog.getWindow().setAttributes(lp);

        if (type == 1) {
            // For a forced update, neither the back key nor a tap outside closes the dialog.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        } else if (type == 2) {
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
        }

        TextView dialogTitle = (TextView) view.findViewById(R.id.dialog_title);
        TextView dialogMessage = (TextView) view.findViewById(R.id.dialog_message);
        ImageView updateCancle = (ImageView) view.findViewById(R.id.update_cancle);
        TextView dialogPositive = (TextView) view.findViewById(R.id.dialog_positive);

        dialogTitle.setText(title);
        dialogMessage.setText(content);

        updateCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For type 1, the close icon only shows a toast asking the user to update first,
                // and the dialog stays open.
                if (type == 1) {
                    ToastUtil.showToast("请更新后使用");
                } else if (type == 2) {
                    dialog.dismiss();
                }
            }
        });

        dialogPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Type 2 closes the dialog before downloading. Type 1 keeps it open, so the app
                // stays blocked while the download starts.
                if (type == 2) {
                    dialog.dismiss();
                }
                // The download saves the file as taolehui.apk and is built with the application
                // context rather than this activity.
                new AppUpdater.Builder()
                        .serUrl(url)
                        .setFilename("taolehui.apk")
                        .build(MyApplication.getContext())
                        .start();
            }
        });
        dialog.show();

    }


}
