/*
 * Acts as an invisible bridge: it launches the ZXing CaptureActivity, takes the decoded text from
 * the result and then closes itself. Text that contains http opens in WebViewActivity. Any other
 * text goes to the server's training-course verification, but only when the starting intent
 * carried a non-empty jumpType extra. The verification reply is parsed into
 * VerifyTrainingCourseBean, and its data and msg are passed on to VerifyTrainingCourseActivity.
 * The fields info and jumpType carry the scan text and the launch option from the callbacks into
 * the request.
 */
package com.ralnerio.www.dyd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralnerio.www.dyd.AppConfig;
import com.ralnerio.www.dyd.javabean.VerifyTrainingCourseBean;
import com.ralnerio.www.dyd.network.HeadAssmblyUtils;
import com.ralnerio.www.dyd.network.RetrofitManager;
import com.ralnerio.www.dyd.network.api.RequestApi;
import com.ralnerio.www.dyd.utils.AppUtil;
import com.ralnerio.www.dyd.utils.SharePreferenceUtils;
import com.xys.libzxing.zxing.activity.CaptureActivity;

import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 二维码扫描
 */
public class QRCodeScanActivity extends FragmentActivity {

    private String info;
    /**
     * Only tested for being non-empty; its value is not read anywhere else.
     */
    private String jumpType;
    private Map<String, String> keyMap = null;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When noneLogin reports true, the activity closes before the scanner is started, so no
        // scan result is ever handled.
        if (AppUtil.noneLogin(this)) {
            finish();
            return;
        }

        jumpType = getIntent().getStringExtra("jumpType");

        // Request code 0 is not checked in onActivityResult, so any RESULT_OK return is treated as
        // a scan result.
        startActivityForResult(new Intent(getBaseContext(), CaptureActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP), 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            info = data.getExtras().getString("result");

            // This is a substring test. Any text containing "http" anywhere opens as a web page,
            // and that includes every text containing "https".
            if (info.contains("https") || info.contains("http")) {
                Intent in = new Intent(QRCodeScanActivity.this, WebViewActivity.class);
                in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                in.putExtra("url", info);
                startActivity(in);
            } else {
                // A plain-text scan with no jumpType does nothing; the activity simply finishes
                // below.
                if (!TextUtils.isEmpty(jumpType)) {
                    verifyTrainingCourse();
                }
            }
        }
        // Runs for every result code, including a cancelled scan, so this screen never stays
        // visible. A verification call started above still delivers its reply after this point.
        finish();
    }

    /**
     * 二维码验证
     */
    private void verifyTrainingCourse() {
        final JSONObject jsonParams = new JSONObject();
        try {
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/Other/VerifyTrainingCourse");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The scanned text is sent unchanged as the content field.
        jsonParams.put("content",info);
        String accessToken = SharePreferenceUtils.getString(this, "access_token", null);
        RetrofitManager.getInstance(AppConfig.BASE_URL)
                .createReq(RequestApi.class)
                .VerifyTrainingCourse(jsonParams, "1", AppUtil.getVersionCode() + "", "1", accessToken, keyMap.get("gmtStr"),  keyMap.get("contentMD5"), keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    // Completion is ignored; a failed verification shows the user a short message.
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "验证失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(JSONObject json) {
                        VerifyTrainingCourseBean verifyTrainingCourseBean = JSON.parseObject(json.toString(), VerifyTrainingCourseBean.class);
                        VerifyTrainingCourseBean.DataBean data = verifyTrainingCourseBean.getData();
                        String msg = verifyTrainingCourseBean.getMsg();
                        Intent intent=new Intent(QRCodeScanActivity.this,VerifyTrainingCourseActivity.class);
                        // The data object is passed as an extra, so DataBean must be Serializable
                        // or Parcelable for putExtra to accept it.
                        intent.putExtra("data",data);
                        intent.putExtra("msg",msg);
                        startActivity(intent);
                    }
                });

    }

}
