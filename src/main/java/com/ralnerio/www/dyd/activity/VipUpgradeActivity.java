/*
 * Screen where the user upgrades another account's membership level. On creation it fetches
 * activity types and member levels from the server and fills the list with the first activity's
 * items. A tap on the grade row fetches again and opens a level picker. Typing a valid phone
 * number looks up that user's name. Submitting checks the input, asks for confirmation with the
 * phone and level highlighted, then posts the upgrade with a hashed second-level password. The
 * fields activitylist, levellist, levelId, frequencyTypeId and keyMap carry state between these
 * steps, and clickType tells the shared fetch callback which follow-up to run.
 */
package com.ralnerio.www.dyd.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ralnerio.www.dyd.AppConfig;
import com.ralnerio.www.dyd.MainActivity;
import com.ralnerio.www.dyd.MyApplication;
import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.adapter.UpgradeTypeListAdapter;
import com.ralnerio.www.dyd.javabean.UserFrequencyTypeBean;
import com.ralnerio.www.dyd.network.HeadAssmblyUtils;
import com.ralnerio.www.dyd.network.RetrofitManager;
import com.ralnerio.www.dyd.network.api.RequestApi;
import com.ralnerio.www.dyd.utils.AppUtil;
import com.ralnerio.www.dyd.utils.MD5Utils;
import com.ralnerio.www.dyd.utils.ProgressDialogUtils;
import com.ralnerio.www.dyd.utils.RegexValidateUtils;
import com.ralnerio.www.dyd.utils.SharePreferenceUtils;
import com.ralnerio.www.dyd.utils.ToastUtil;
import com.ralnerio.www.dyd.view.popup.CommonDialog;
import com.ralnerio.www.dyd.widget.WrapContentLinearLayoutManager;

import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VipUpgradeActivity extends BaseFragmentActivity implements View.OnClickListener {
    private RelativeLayout rlBack;
    private TextView tvTitle;
    private TextView tvUpgradeRecord;
    private RecyclerView recyclerview;
    private TextView tvActivityType;
    private RelativeLayout rlActivityType;
    private TextView tvMemberGrade;
    private RelativeLayout rlMemberGrade;
    private EditText etPhoneNumber;
    private TextView tvVipNick;
    private RelativeLayout rlVipNick;
    private EditText etLevelIIPassword;
    private TextView tvSubmit;
    /**
     * Both lists are replaced whole by each successful type fetch and stay null until the first
     * one succeeds, which is why the activity-type click checks them first.
     */
    private List<UserFrequencyTypeBean.DataBean.ActivitylistBean> activitylist;
    private List<UserFrequencyTypeBean.DataBean.LevellistBean> levellist;
    private UpgradeTypeListAdapter upgradeTypeListAdapter;
    /**
     * Signing headers (gmtStr, contentMD5, hmacCode) for the request being built. Each request
     * method overwrites this map just before its own call, so the map always matches the latest
     * path signed.
     */
    private Map<String, String> keyMap;
    /**
     * Decides what the type-fetch callback does next: "activity_type" selects the first activity,
     * and "member_grade" opens the level picker. It starts as "activity_type", so the fetch
     * started from initView picks a default activity.
     */
    private String clickType = "activity_type";
    private String phoneNumber;
    private String childUserPhone;
    private String levelIIPassword;
    /**
     * Stays 0 until a level is picked. The submit check looks at the grade label text, not at this
     * value.
     */
    private int levelId;
    /**
     * Set from the first activity after a fetch, or from the activity picker; sent as
     * frequencyTypeId on submit.
     */
    private int frequencyTypeId;
    /**
     * Chooses the upgrade body shape. "0" sends levelId. Any other value, including the "" default
     * when nothing is stored, sends newLevelId plus isNew.
     */
    private String isNew;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once the activity has its context (a field initialiser runs before it has one).
        isNew = SharePreferenceUtils.getString(getBaseContext(), "isNew", "");
        //状态栏使用深色图标
        this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        //软键盘弹出时平移布局
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // The layout must be set before initView, whose findViewById calls would otherwise return
        // null.
        setContentView(R.layout.activity_vip_upgrade);
        initView();
        initData();
    }

    //初始化控件与列表，并加载升级类型
    private void initView() {
        rlBack = findViewById(R.id.rl_back);//返回按钮
        tvTitle = findViewById(R.id.tv_title);//标题
        tvUpgradeRecord = findViewById(R.id.tv_upgrade_record);//升级明细
        recyclerview = findViewById(R.id.recyclerView);
        tvActivityType = findViewById(R.id.tv_activity_type);
        rlActivityType = findViewById(R.id.rl_activity_type);
        tvMemberGrade = findViewById(R.id.tv_member_grade);
        rlMemberGrade = findViewById(R.id.rl_member_grade);
        etPhoneNumber = findViewById(R.id.et_phone_number);
        tvVipNick = findViewById(R.id.tv_vip_nick);
        rlVipNick = findViewById(R.id.rl_vip_nick);
        etLevelIIPassword = findViewById(R.id.et_Level_II_Password);
        tvSubmit = findViewById(R.id.tv_submit);

        // The wrap-content layout manager lets the list size to its items inside the form.
        recyclerview.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        upgradeTypeListAdapter = new UpgradeTypeListAdapter(this);
        recyclerview.setAdapter(upgradeTypeListAdapter);

        etPhoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Hides the nickname row on every edit, so a name found for an earlier number is
                // never shown next to a different one.
                rlVipNick.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only text that passes the cellphone check starts a lookup. Each further edit
                // that still passes starts another request.
                if (RegexValidateUtils.checkCellphone(editable.toString())) {
                    phoneNumber = etPhoneNumber.getText().toString().trim();
                    getUserNameByPhone();
                }
            }
        });
        rlBack.setOnClickListener(this);
        tvUpgradeRecord.setOnClickListener(this);
        rlMemberGrade.setOnClickListener(this);
        rlActivityType.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
        // First fetch runs with clickType still "activity_type", so its result fills the list with
        // the first activity's items.
        getUserFrequencyType();
    }

    private void initData() {
        // A missing "title" extra gives null, which the TextView shows as empty text.
        String title = getIntent().getStringExtra("title");
        tvTitle.setText(title);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back://返回按钮
                // When the screen was opened from the ad screen, MainActivity is started before
                // finishing, so the user does not leave the app. The flag is cleared so later back
                // presses only finish.
                if (AppConfig.JUMP_SOURCE.equals("AdActivity")) {
                    Intent mainIntent = new Intent(getBaseContext(), MainActivity.class);
                    startActivity(mainIntent);
                    AppConfig.JUMP_SOURCE = "";
                }
                finish();
                break;
            case R.id.tv_upgrade_record://升级明细
                startActivity(UpgradeRecordActivity.class);
                break;
            case R.id.rl_activity_type://活动类型
                // With no fetched activities the tap does nothing.
                if (activitylist != null && activitylist.size() > 0) {
                    showActivitylistDialog(activitylist);
                    // Resetting to "activity_type" makes the next fetch result pick the first
                    // activity again.
                    clickType = "activity_type";
                }
                break;
            case R.id.rl_member_grade://升级等级
                // Setting clickType after starting the request still works. onNext is posted to
                // the main thread and cannot run until this click handler returns.
                getUserFrequencyType();
                clickType = "member_grade";
                break;
            case R.id.tv_submit://提交
                childUserPhone = etPhoneNumber.getText().toString().trim();
                levelIIPassword = etLevelIIPassword.getText().toString().trim();
                // Checks run in order (phone, then password, then grade), so only the first
                // missing field is reported.
                if (TextUtils.isEmpty(childUserPhone)) {
                    ToastUtil.showToast("请输入要升级的号码");
                } else if (TextUtils.isEmpty(levelIIPassword)) {
                    ToastUtil.showToast("请输入二级密码");
                } else if (tvMemberGrade.getText().toString().equals("请选择升级等级")) {
                    ToastUtil.showToast("请选择升级等级");
                } else {
                    // Example: for phone 13800000000 the text is 确认要将13800000000升级为X吗?. 将 sits at
                    // index 3, so the first span is [4,15), ending at 升. The second span starts
                    // after 为 (index 17), at 18, and runs up to 吗, which covers the level name X.
                    SpannableString spanText = new SpannableString("确认要将" + childUserPhone + "升级为" + tvMemberGrade.getText().toString() + "吗?");
                    spanText.setSpan(new ForegroundColorSpan(Color.parseColor("#E21918")), spanText.toString().indexOf("将") + 1, spanText.toString().indexOf("升"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spanText.setSpan(new ForegroundColorSpan(Color.parseColor("#E21918")), spanText.toString().indexOf("为") + 1, spanText.toString().indexOf("吗"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    new CommonDialog.Builder(this)
                            .setTitle("提示")
                            .setMessage(spanText)
                            .setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Uses childUserPhone and levelIIPassword as read when submit
                                    // was tapped, not the field contents at confirmation time.
                                    setUserLevelUp();
                                }
                            })
                            .setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                }
                            })
                            .show();
                }
                break;
        }
    }

    /**
     * 通过手机号获取用户名
     */
    private void getUserNameByPhone() {
        // The loading dialog is dismissed in every callback path, including onError.
        ProgressDialogUtils.showLoadingProgress(this);
        try {
            // The signed path includes the query string, so the phone number is part of what the
            // signature covers.
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/User/GetUserNameByPhone?UserPhone=" + phoneNumber);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String accessToken = SharePreferenceUtils.getString(MyApplication.getContext(),
                "access_token", null);
        // All three requests send the same header arguments: two fixed "1" values, the app version
        // code, the stored access token and the three signing values from keyMap.
        RetrofitManager.getInstance(AppConfig.BASE_URL)
                .createReq(RequestApi.class)
                .getUserNameByPhone(phoneNumber,
                        "1",
                        "" + AppUtil.getVersionCode(),
                        "1",
                        accessToken,
                        keyMap.get("gmtStr"),
                        keyMap.get("contentMD5"),
                        keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {
                        ProgressDialogUtils.dismissLoadingProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressDialogUtils.dismissLoadingProgress();
                    }

                    @Override
                    public void onNext(JSONObject o) {
                        ProgressDialogUtils.dismissLoadingProgress();
                        // The response is re-parsed from its string form into a fresh JSONObject
                        // before fields are read.
                        JSONObject jsonObject = JSONObject.parseObject(o.toString());
                        Integer code = jsonObject.getInteger("code");
                        // Only code 1 shows the nickname row. Any other code leaves it hidden from
                        // the earlier text change.
                        if (code == 1) {
                            rlVipNick.setVisibility(View.VISIBLE);
                            tvVipNick.setText(jsonObject.getJSONObject("data").getString("userName"));
                        }
                    }
                });
    }

    /**
     * 获取可用的活动类型和会员等级
     */
    private void getUserFrequencyType() {
        ProgressDialogUtils.showLoadingProgress(this);
        String url = "/api/User/GetUsableFrequencyNewType";
        try {
            keyMap = HeadAssmblyUtils.HeadAssembly(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String accessToken = SharePreferenceUtils.getString(MyApplication.getContext(),
                "access_token", null);
        RetrofitManager.getInstance(AppConfig.BASE_URL)
                .createReq(RequestApi.class)
                .getUserFrequencyType(url,
                        "1",
                        "" + AppUtil.getVersionCode(),
                        "1",
                        accessToken,
                        keyMap.get("gmtStr"),
                        keyMap.get("contentMD5"),
                        keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {
                        ProgressDialogUtils.dismissLoadingProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressDialogUtils.dismissLoadingProgress();
                    }

                    @Override
                    public void onNext(JSONObject o) {
                        ProgressDialogUtils.dismissLoadingProgress();

                        // 对返回的 json 里的数据处理
                        UserFrequencyTypeBean userFrequencyTypeBean = JSONObject.
                                parseObject(o.toString(), UserFrequencyTypeBean.class);
                        // On a non-1 code nothing changes, so the lists and the current selection
                        // keep their previous values.
                        if (userFrequencyTypeBean.getCode() == 1) {
                            // 定义 data 接收数据
                            UserFrequencyTypeBean.DataBean data = userFrequencyTypeBean.getData();
                            activitylist = data.getActivitylist();
                            levellist = data.getLevellist();
                            // The branch is chosen by clickType as it stands when the response
                            // arrives, not when the request was sent.
                            if (clickType.equals("activity_type")) {
                                // 默认选中第一个活动类型
                                if (activitylist != null && activitylist.size() > 0) {
                                    List<UserFrequencyTypeBean.DataBean.ActivitylistBean.ItemsBean> items = activitylist.get(0).getItems();
                                    // Replaces the list contents with the first activity's items,
                                    // so each refresh resets what is shown to the first activity.
                                    upgradeTypeListAdapter.updateData(items);
                                    tvActivityType.setText(activitylist.get(0).getActivityName());
                                    frequencyTypeId = activitylist.get(0).getFrequencyTypeId();
                                } else {
                                    ToastUtil.showToast("暂无活动类型");
                                }
                            } else if (clickType.equals("member_grade")) {
                                // With an empty or missing level list the picker simply does not
                                // open, and no message is shown.
                                if (levellist != null && levellist.size() > 0) {
                                    levellist = data.getLevellist();
                                    showLeveListDialog(levellist);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * 活动类型选择弹窗
     */
    private void showActivitylistDialog(final List<UserFrequencyTypeBean.DataBean.ActivitylistBean> activitylist) {
        // Labels are built in list order, so a picked position maps straight back to the same
        // activitylist entry.
        String[] items = new String[activitylist.size()];
        for (int i = 0; i < activitylist.size(); i++) {
            items[i] = activitylist.get(i).getActivityName();
        }
        AlertDialog.Builder listDialog = new AlertDialog.Builder(this);
        listDialog.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Picking an activity updates the list items, the label and frequencyTypeId
                // together, keeping the three in step.
                List<UserFrequencyTypeBean.DataBean.ActivitylistBean.ItemsBean> items = activitylist.get(which).getItems();
                upgradeTypeListAdapter.updateData(items);
                tvActivityType.setText(activitylist.get(which).getActivityName());
                frequencyTypeId = activitylist.get(which).getFrequencyTypeId();
            }
        });
        listDialog.show();
    }

    /**
     * 升级等级选择弹窗
     *
     * @param itemsBeanList 可选的会员等级
     */
    private void showLeveListDialog(final List<UserFrequencyTypeBean.DataBean.LevellistBean> itemsBeanList) {
        // Level names are shown in list order. The picked position indexes both the labels and
        // itemsBeanList.
        String[] items = new String[itemsBeanList.size()];
        for (int i = 0; i < itemsBeanList.size(); i++) {
            items[i] = itemsBeanList.get(i).getLevelName();
        }
        AlertDialog.Builder listDialog = new AlertDialog.Builder(this);
        listDialog.setTitle("请选择需要升级的会员类型");
        listDialog.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Writing the level name over the prompt text is what lets the submit check pass.
                tvMemberGrade.setText(items[which]);
                levelId = itemsBeanList.get(which).getLevelId();
            }
        });
        listDialog.show();
    }

    /**
     * 提交会员升级
     */
    private void setUserLevelUp() {
        ProgressDialogUtils.showLoadingProgress(this);
        String accessToken = SharePreferenceUtils.getString(MyApplication.getContext(),
                "access_token", null);
        JSONObject jsonParams = new JSONObject();
        // 请求头签名
        try {
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/User/SetUserLevelUp");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The body keys depend on isNew, read once in onCreate; the server-facing id name differs
        // between the two shapes.
        if (isNew.equals("0")) {
            jsonParams.put("levelId", levelId);
        } else {
            jsonParams.put("newLevelId", levelId);
            jsonParams.put("isNew", isNew);
        }
        jsonParams.put("frequencyTypeId", frequencyTypeId);
        jsonParams.put("childUserPhone", childUserPhone);
        // The trimmed second-level password is wrapped in fixed strings on both sides and passed
        // to MD5Utils.MD5To32UpperCase. Only that digest is sent, never the typed text.
        jsonParams.put("tradePassWord", MD5Utils.MD5To32UpperCase("S" + "YOUR_PASSWORD_SALT" + "NewPwd" + levelIIPassword + "YOUR_PASSWORD_SALT" + "S"));
        RetrofitManager.getInstance(AppConfig.BASE_URL)
                .createReq(RequestApi.class)
                .setUserLevelUp(jsonParams,
                        "1",
                        "" + AppUtil.getVersionCode(),
                        "1",
                        accessToken,
                        keyMap.get("gmtStr"),
                        keyMap.get("contentMD5"),
                        keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {
                        ProgressDialogUtils.dismissLoadingProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressDialogUtils.dismissLoadingProgress();
                    }

                    @Override
                    public void onNext(JSONObject o) {
                        ProgressDialogUtils.dismissLoadingProgress();
                        JSONObject jsonObject = JSONObject.parseObject(o.toString());
                        Integer code = jsonObject.getInteger("code");
                        // After a successful upgrade clickType is reset and the types are fetched
                        // again. This refreshes the lists and reselects the first activity, but
                        // the level label and typed fields keep their values.
                        if (code == 1) {
                            clickType = "activity_type";
                            getUserFrequencyType();
                        }
                        // The server message is shown for every response code, so failures also
                        // reach the user.
                        ToastUtil.showToast(jsonObject.getString("msg"));
                    }
                });
    }

    /**
     * 监听实体返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key follows the same ad-screen rule as the on-screen back button and
        // then finishes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (AppConfig.JUMP_SOURCE.equals("AdActivity")) {
                Intent mainIntent = new Intent(getBaseContext(), MainActivity.class);
                startActivity(mainIntent);
                AppConfig.JUMP_SOURCE = "";
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

}
