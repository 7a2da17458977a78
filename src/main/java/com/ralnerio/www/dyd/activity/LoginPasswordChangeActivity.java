/*
 * Lets the signed-in user either add a login password or change the existing one. The form is
 * chosen from the boolean intent extra "hasPassWord", and a missing extra means false, which shows
 * the add form. onCreate runs initView, which wires the click handlers and two text watchers, and
 * then initData, which fills in the stored phone and switches between the two layouts. The
 * watchers keep newPassword and affirmNewPassword current and enable the change button, while
 * onClick validates the input and calls changePassword, which both forms share. changePassword
 * builds a JSON body and signed header values, sends the request off the main thread, and closes
 * the screen when the server answers with code "1".
 */
package com.ralnerio.www.dyd.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralnerio.www.dyd.AppConfig;
import com.ralnerio.www.dyd.MyApplication;
import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.network.HeadAssmblyUtils;
import com.ralnerio.www.dyd.network.RetrofitManager;
import com.ralnerio.www.dyd.network.api.RequestApi;
import com.ralnerio.www.dyd.utils.AppUtil;
import com.ralnerio.www.dyd.utils.MD5Utils;
import com.ralnerio.www.dyd.utils.ProgressDialogUtils;
import com.ralnerio.www.dyd.utils.SharePreferenceUtils;
import com.ralnerio.www.dyd.utils.ToastUtil;

import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 登录密码
 */
public class LoginPasswordChangeActivity extends BaseFragmentActivity implements View.OnClickListener {
    private RelativeLayout rlBack;
    private TextView tvUserPhone;
    private EditText etOldPassword;
    private EditText etNewPassword;
    private EditText etAffirmNewPassword;
    private TextView tvSubmit;
    private EditText etSetPassword;
    private EditText etAffirmSetPassword;
    /**
     * These fields are shared by the text watchers, onClick and changePassword. The watchers
     * refresh newPassword and affirmNewPassword on every edit of the change form, the add form's
     * submit overwrites newPassword, and changePassword reads oldPassword and newPassword to build
     * the request body.
     */
    private String oldPassword;
    private String newPassword;
    private String affirmNewPassword;
    //判断是否设置登陆密码的逻辑
    private boolean hasPassWord;
    private LinearLayout llSetPassword;
    private LinearLayout llChangePassword;
    private TextView tvSetSubmit;
    //更改登录密码的密文显示 和隐藏密码
    private ImageView ivShowHidePassword;
    private ImageView ivAffirmShowHidePassword;
    /**
     * Each flag pairs with one eye icon and one EditText. False means the next click on that icon
     * will reveal the field's text, and true means it will mask it again.
     */
    private boolean isShowPassword = false;
    private boolean isAffirmShowPassword = false;
    private ImageView ivOldShowHidePassword;
    private ImageView ivShowHideNewPassword;
    private ImageView ivAffirmShowHideNewPassword;
    private boolean isOldShowPassword = false;
    private boolean isNewShowPassword = false;
    private boolean isNewAffirmShowPassword = false;
    private Map<String, String> keyMap;//请求头

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置浅色状态栏并执行布局
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_login_password_change);
        initView();
        initData();
    }

    /**
     * Looks up every view, sends all clicks to onClick and attaches the watchers. It must run
     * after setContentView, because findViewById searches the inflated layout.
     */
    private void initView() {
        rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        tvUserPhone = (TextView) findViewById(R.id.tv_user_phone);
        etOldPassword = (EditText) findViewById(R.id.et_old_password);
        etNewPassword = (EditText) findViewById(R.id.et_new_password);
        etAffirmNewPassword = (EditText) findViewById(R.id.et_affirm_new_password);
        tvSubmit = (TextView) findViewById(R.id.tv_submit);
        etSetPassword = (EditText) findViewById(R.id.et_set_password);
        etAffirmSetPassword = (EditText) findViewById(R.id.et_affirm_set_password);
        //添加登录密码
        llSetPassword = (LinearLayout) findViewById(R.id.ll_set_password);
        //修改登录密码
        llChangePassword = (LinearLayout) findViewById(R.id.ll_change_password);
        ivShowHidePassword = (ImageView) findViewById(R.id.iv_show_hide_password);
        ivAffirmShowHidePassword = (ImageView) findViewById(R.id.iv_affirm_show_hide_password);
        ivOldShowHidePassword = (ImageView) findViewById(R.id.iv_old_show_hide_password);
        ivShowHideNewPassword = (ImageView) findViewById(R.id.iv_show_hide_new_password);
        ivAffirmShowHideNewPassword = (ImageView) findViewById(R.id.iv_affirm_show_hide_new_password);
        tvSetSubmit = (TextView) findViewById(R.id.tv_set_submit);
        rlBack.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
        tvSetSubmit.setOnClickListener(this);
        //更改登录密码的密文显示 和隐藏密码
        ivShowHidePassword.setOnClickListener(this);
        ivAffirmShowHidePassword.setOnClickListener(this);
        ivOldShowHidePassword.setOnClickListener(this);
        ivShowHideNewPassword.setOnClickListener(this);
        ivAffirmShowHideNewPassword.setOnClickListener(this);
        //文字监听
        etNewPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Both fields are read and trimmed again on every change, so leading or trailing
                // spaces do not count toward the length or the match.
                newPassword = etNewPassword.getText().toString().trim();
                affirmNewPassword = etAffirmNewPassword.getText().toString().trim();
                // The button is disabled and grey when either field is empty or the two differ. It
                // is enabled and red only when they match and each is 6 to 15 characters long. A
                // matching pair outside that range, such as "abc" in both fields, takes neither
                // branch, so the button keeps whatever state the previous edit left.
                if (TextUtils.isEmpty(newPassword) || TextUtils.isEmpty(affirmNewPassword) || !newPassword.equals(affirmNewPassword)) {
                    tvSubmit.setEnabled(false);
                    tvSubmit.setBackgroundColor(Color.parseColor("#C8C8C8"));
                } else if (newPassword.length() >= 6 && newPassword.length() <= 15 && affirmNewPassword.length() >= 6
                        && affirmNewPassword.length() <= 15) {
                    tvSubmit.setEnabled(true);
                    tvSubmit.setBackgroundColor(Color.parseColor("#D20A0A"));
                }
            }
        });
        // Same check as the new-password watcher, so the button is updated whichever of the two
        // fields is edited last.
        etAffirmNewPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                newPassword = etNewPassword.getText().toString().trim();
                affirmNewPassword = etAffirmNewPassword.getText().toString().trim();
                if (TextUtils.isEmpty(newPassword) || TextUtils.isEmpty(affirmNewPassword) || !newPassword.equals(affirmNewPassword)) {
                    tvSubmit.setEnabled(false);
                    tvSubmit.setBackgroundColor(Color.parseColor("#C8C8C8"));
                } else if (newPassword.length() >= 6 && newPassword.length() <= 15 && affirmNewPassword.length() >= 6
                        && affirmNewPassword.length() <= 15) {
                    tvSubmit.setEnabled(true);
                    tvSubmit.setBackgroundColor(Color.parseColor("#D20A0A"));
                }
            }
        });
    }

    /**
     * Runs after initView because it writes into the views found there.
     */
    private void initData() {
        String userPhone = SharePreferenceUtils.getString(MyApplication.getContext(), "userPhone", "");
        tvUserPhone.setText("用户名  " + userPhone);
        //判断逻辑时，账号密码没还是设置登陆密码
        hasPassWord = getIntent().getBooleanExtra("hasPassWord", false);//默认为false
        // True shows the change form (old, new and confirm fields); false or absent shows the add
        // form (set and confirm fields), so the user sees one form at a time.
        if (hasPassWord == true) {
            //修改登录密码
            llChangePassword.setVisibility(View.VISIBLE);
            llSetPassword.setVisibility(View.GONE);
        } else {
            //添加登录密码
            llChangePassword.setVisibility(View.GONE);
            llSetPassword.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        // All registered clicks arrive here. Each eye-icon case flips its own flag, swaps the icon
        // and switches its field between masked and plain text.
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_submit:
                // Only oldPassword is read here; the new and confirm values come from the watcher
                // fields. If neither of those fields was ever edited, both values are still null,
                // which TextUtils.isEmpty treats as empty.
                oldPassword = etOldPassword.getText().toString().trim();
                if (TextUtils.isEmpty(oldPassword)) {
                    ToastUtil.showToast("请输入原始密码");
                    return;
                }
                if (TextUtils.isEmpty(newPassword)) {
                    ToastUtil.showToast("请输入新密码");
                    return;
                }
                if (TextUtils.isEmpty(affirmNewPassword)) {
                    ToastUtil.showToast("请确认新密码");
                    return;
                }
                // The 6 to 15 length rule is not checked in this branch; it depends on the
                // watchers having enabled the button.
                if (!newPassword.equals(affirmNewPassword)) {
                    ToastUtil.showToast("两次密码输入不一致");
                    return;
                }
                // This check runs after the match check, so comparing the old password with
                // newPassword alone is enough.
                if (oldPassword.equals(newPassword)) {
                    ToastUtil.showToast("原始密码不能和新密码相同");
                    return;
                }
                changePassword();
                break;
            case R.id.tv_set_submit:
                // Reuses the newPassword field so that changePassword can send it. This branch
                // does no length check and leaves oldPassword untouched.
                newPassword = etSetPassword.getText().toString().trim();
                String affirmSetPassword = etAffirmSetPassword.getText().toString().trim();
                if (TextUtils.isEmpty(newPassword)) {
                    ToastUtil.showToast("请设置密码");
                    return;
                }
                if (TextUtils.isEmpty(affirmSetPassword)) {
                    ToastUtil.showToast("请确认密码");
                    return;
                }
                if (!newPassword.equals(affirmSetPassword)) {
                    ToastUtil.showToast("两次密码输入不一致");
                    return;
                }
                //添加登录密码
                changePassword();
                break;
            //更改登录密码的密文显示 和隐藏密码
            case R.id.iv_show_hide_password:
                // Example: the first click sets the flag to true, shows the open-eye icon and
                // applies HideReturnsTransformationMethod, so the text is plain. A second click
                // restores PasswordTransformationMethod, so the text shows as dots.
                if (isShowPassword == true) {
                    isShowPassword = false;
                    ivShowHidePassword.setBackgroundResource(R.drawable.bt_password_hide);
                    etSetPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    isShowPassword = true;
                    ivShowHidePassword.setBackgroundResource(R.drawable.bt_password_show);
                    etSetPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                break;
            case R.id.iv_affirm_show_hide_password:
                if (isAffirmShowPassword == true) {
                    isAffirmShowPassword = false;
                    ivAffirmShowHidePassword.setBackgroundResource(R.drawable.bt_password_hide);
                    etAffirmSetPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    isAffirmShowPassword = true;
                    ivAffirmShowHidePassword.setBackgroundResource(R.drawable.bt_password_show);
                    etAffirmSetPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                break;
            // The remaining three cases repeat the same toggle for the change form's old, new and
            // confirm fields.
            case R.id.iv_old_show_hide_password:
                if (isOldShowPassword == true) {
                    isOldShowPassword = false;
                    ivOldShowHidePassword.setBackgroundResource(R.drawable.bt_password_hide);
                    etOldPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    isOldShowPassword = true;
                    ivOldShowHidePassword.setBackgroundResource(R.drawable.bt_password_show);
                    etOldPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                break;
            case R.id.iv_show_hide_new_password:
                if (isNewShowPassword == true) {
                    isNewShowPassword = false;
                    ivShowHideNewPassword.setBackgroundResource(R.drawable.bt_password_hide);
                    etNewPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    isNewShowPassword = true;
                    ivShowHideNewPassword.setBackgroundResource(R.drawable.bt_password_show);
                    etNewPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                break;
            case R.id.iv_affirm_show_hide_new_password:
                if (isNewAffirmShowPassword == true) {
                    isNewAffirmShowPassword = false;
                    ivAffirmShowHideNewPassword.setBackgroundResource(R.drawable.bt_password_hide);
                    etAffirmNewPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    isNewAffirmShowPassword = true;
                    ivAffirmShowHideNewPassword.setBackgroundResource(R.drawable.bt_password_show);
                    etAffirmNewPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                break;

        }
    }

    // 修改密碼
    private void changePassword() {
        // Both forms use this method. The loading dialog opened here is dismissed in each
        // subscriber callback, and the token defaults to null when none is stored.
        ProgressDialogUtils.showLoadingProgress(LoginPasswordChangeActivity.this);
        String accessToken = SharePreferenceUtils.getString(MyApplication.getContext(), "access_token", null);
        JSONObject jsonParams = new JSONObject();
        try {
            // Builds the header values for this API path, and the map supplies gmtStr, contentMD5
            // and hmacCode to the request below. An exception here is only printed, and keyMap
            // keeps the value it had before the call.
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/User/ChangeUserPassWord");
        } catch (Exception e) {
            e.printStackTrace();
        }
        //原始密码使用MD5加密后传递
        if (!TextUtils.isEmpty(oldPassword)) {
            // This is skipped when oldPassword is null or empty. That is the case for the add form
            // unless the change form's submit ran earlier, so the add request carries only
            // newPassWord.
            jsonParams.put("oldPassWord", MD5Utils.MD5To32UpperCase(oldPassword));
        }
        // The new password goes into the body trimmed but not hashed, unlike the old one.
        jsonParams.put("newPassWord", newPassword);
        RequestApi requestApi = RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class);
        // The network call runs on an IO thread (subscribeOn) and its callbacks are delivered on
        // the main thread (observeOn), so the toasts, the dialog and finish() can touch the UI.
        requestApi.changePassword(jsonParams, "1", AppUtil.getVersionCode() + "", "1", accessToken, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {
                        ProgressDialogUtils.dismissLoadingProgress();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Any failure reaching this callback shows a generic network toast and
                        // keeps the form open.
                        ProgressDialogUtils.dismissLoadingProgress();
                        ToastUtil.showToast("网络异常，请稍后重试");
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        ProgressDialogUtils.dismissLoadingProgress();
                        // The response is turned back into a string and parsed again with fastjson
                        // so that code and msg can be read as strings.
                        JSONObject jsonObjects = JSON.parseObject(jsonObject.toString());

                        String code = jsonObjects.getString("code");
                        String msg = jsonObjects.getString("msg");
                        // Code "1" shows the server message and closes the screen. Any other code
                        // shows the message and leaves the form open for another try.
                        if (code.equals("1")) {
                            ToastUtil.showToast(msg);
                            finish();
                        } else {
                            ToastUtil.showToast(msg);
                        }
                    }
                });
    }
}
