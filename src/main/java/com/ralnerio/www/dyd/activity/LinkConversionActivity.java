/*
 * Lets the user paste or type a share text and converts it through the GetCopyTkl service, showing
 * the returned text in a dialog with a copy button. Each time the screen starts, pasteToResult
 * fills the edit box from the first clipboard item. Submitting the trimmed, non-empty text stores
 * it in linkContent and calls getAssistantCode. That method signs the request with linkContent and
 * shows the converted text.
 */
package com.ralnerio.www.dyd.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralnerio.www.dyd.AppConfig;
import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.javabean.CopyTklBean;
import com.ralnerio.www.dyd.network.HeadAssmblyUtils;
import com.ralnerio.www.dyd.network.RetrofitManager;
import com.ralnerio.www.dyd.network.api.RequestApi;
import com.ralnerio.www.dyd.utils.AppUtil;
import com.ralnerio.www.dyd.utils.ProgressDialogUtils;
import com.ralnerio.www.dyd.utils.RegexValidateUtils;
import com.ralnerio.www.dyd.utils.SharePreferenceUtils;
import com.ralnerio.www.dyd.utils.ToastUtil;
import com.ralnerio.www.dyd.view.popup.CommonDialog;

import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 链接转换
 */
public class LinkConversionActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rlBack;
    private LinearLayout llClearLink;
    private EditText etLinkContent;
    private TextView tvSubmit;
    private String linkContent;
    /**
     * Static, so the ClipboardManager is fetched once and then reused by every instance of this
     * screen.
     */
    private static ClipboardManager cm;

    //参加数字签名的参数
    Map<String, String> keyMap = null;
    public String resultString = "";//用来存储从剪贴板读取的内容

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Asks for dark status-bar icons so they stay visible on a light header.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_link_conversion);
        initView();
    }

    private void initView() {
        rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        llClearLink = (LinearLayout) findViewById(R.id.ll_clear_link);
        etLinkContent = (EditText) findViewById(R.id.et_link_content);
        tvSubmit = (TextView) findViewById(R.id.tv_submit);

        rlBack.setOnClickListener(this);
        llClearLink.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.ll_clear_link:
                // Clearing only empties the box; the next onStart may fill it again from the
                // clipboard.
                etLinkContent.setText("");
                break;
            case R.id.tv_submit:
                // The text is trimmed before the check, so whitespace-only input counts as empty
                // and no request is sent.
                linkContent = etLinkContent.getText().toString().trim();
                if (TextUtils.isEmpty(linkContent)) {
                    ToastUtil.showToast("未检测到需要转换的口令");
                    return;
                }
                getAssistantCode();
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs on every return to this screen, so non-empty clipboard text overwrites
        // whatever is in the box each time.
        pasteToResult();
    }

    /**
     * 粘贴
     */
    private void pasteToResult() {
        try {
            // On Android 10 and above, a transparent loading dialog is shown while the clipboard
            // is read. It is dismissed once a clip is found, or when there is none.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ProgressDialogUtils.showTransparentLoadingProgress(LinkConversionActivity.this);
            }
            if (cm == null) {
                cm = (ClipboardManager) getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
            }

            // Clears the result of an earlier read so a stale string is never written back into
            // the box.
            if (!TextUtils.isEmpty(resultString)) {
                resultString = "";
            }

            if (cm.hasPrimaryClip()) {
                ClipData clipData = cm.getPrimaryClip();
                if (clipData != null) {
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        ProgressDialogUtils.dismissLoadingProgress();
                    }
                    // Only the first item of the clip is used; coerceToText turns a non-text item,
                    // such as a URI, into text.
                    ClipData.Item item = clipData.getItemAt(0);
                    CharSequence str = item.coerceToText(LinkConversionActivity.this);
                    resultString = str.toString();
                    // Empty clipboard text leaves the box untouched rather than blanking it.
                    if (!TextUtils.isEmpty(resultString)) {
                        etLinkContent.setText(resultString);
                    }
                }
            } else {
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    ProgressDialogUtils.dismissLoadingProgress();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 链接转换
     */
    private void getAssistantCode() {
        try {
            // The signed path embeds linkContent exactly as it is passed to getCopyTkl, so the two
            // must stay in step.
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/ShopNew/GetCopyTkl?content=" + linkContent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String access_token = SharePreferenceUtils.getString(this, "access_token", null);
        // The request runs on the io scheduler and its callbacks on the main thread, so onNext can
        // build a dialog directly.
        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class)
                .getCopyTkl(linkContent + "", "1", AppUtil.getVersionCode() + "", "1", access_token, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        CopyTklBean copyTklBean = JSON.parseObject(jsonObject.toString(), CopyTklBean.class);
                        // Only code 1 is acted on; other codes and request errors end without any
                        // message.
                        if (copyTklBean.getCode() == 1) {
                            CopyTklBean.DataBean data = copyTklBean.getData();
                            String content = data.getContent();
                            // An empty converted text is treated as a failed conversion and shown
                            // as a toast.
                            if (!TextUtils.isEmpty(content)) {
                                //显示
                                new CommonDialog.Builder(LinkConversionActivity.this)
                                        .setTitle("转换完成")
                                        .setMessage(content)
                                        .setPositiveButton("一键复制", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Copies the same converted text that the dialog
                                                // displays.
                                                RegexValidateUtils.copyText(LinkConversionActivity.this, content);
                                                ToastUtil.showToast("已复制");
                                            }
                                        })
                                        .setNegativeButton("取消", null)
                                        .show();
                            } else {
                                ToastUtil.showToast("转换失败");
                            }
                        }
                    }
                });
    }
}
