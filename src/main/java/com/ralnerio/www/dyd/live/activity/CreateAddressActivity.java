/*
 * Lets the user create a new shipping address or edit or delete an existing one, depending on the
 * "TAG" extra read in initView. In edit mode the form is filled from a serialized address bean,
 * and its region id is turned back into "province-city-district" text by scanning the bundled
 * city_data.json. Choosing an area in the city picker sets both the visible area text and codeid,
 * which save sends as regionId. Each server call follows the same path: it signs an API path into
 * keyMap, reads the stored access token, sends the request on an IO thread, and handles the reply
 * on the main thread, where a code of "1" or "1.0" counts as success.
 */
package com.ralnerio.www.dyd.live.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lljjcoder.citypickerview.widget.CityPicker;
import com.netease.nim.uikit.NimUIKit;
import com.ralnerio.www.dyd.AppConfig;
import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.activity.BaseFragmentActivity;
import com.ralnerio.www.dyd.javabean.JsonBean;
import com.ralnerio.www.dyd.live.javabean.UserAddressesListBean;
import com.ralnerio.www.dyd.network.HeadAssmblyUtils;
import com.ralnerio.www.dyd.network.RetrofitManager;
import com.ralnerio.www.dyd.network.api.RequestApi;
import com.ralnerio.www.dyd.utils.AppUtil;
import com.ralnerio.www.dyd.utils.FileUtils;
import com.ralnerio.www.dyd.utils.ProgressDialogUtils;
import com.ralnerio.www.dyd.utils.RegexValidateUtils;
import com.ralnerio.www.dyd.utils.SharePreferenceUtils;
import com.ralnerio.www.dyd.utils.ToastUtil;
import com.ralnerio.www.dyd.view.popup.CommonDialog;

import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Handles every clickable row and button itself through onClick; initView must run first so that
 * the views and the mode tag are set.
 */
public class CreateAddressActivity extends BaseFragmentActivity implements View.OnClickListener {

    private Button btnSaveAddress;
    private EditText etConsigneeName, etConsigneePhone, etConsigneeDetailAddress;
    private TextView tvConsigneeArea, tvBarTitle;
    private ImageView ivDefaultAddress;
    private RelativeLayout rl_back, rlConsigneeArea, popMain, rlDeleteAddress;
    /**
     * Captured from the form at save time, after validation passes, and read by addUserAddress and
     * editUserAddress to build the request body.
     */
    private String consigneeName, consigneePhone, consigneeArea, consigneeDetailAddress;
    /**
     * Region code sent as regionId; it stays 0 until a picker selection or getAreaAddressByCode
     * finds a matching county.
     */
    private int codeid;
    private int isDefaultAddress = 0;//0为不设为默认地址 1为设置默认地址
    /**
     * Mode read from the intent: "create_address" or "redact_address"; any other value leaves the
     * title and buttons unchanged and makes save do nothing.
     */
    private String tag;
    /**
     * Server id of the address being edited; sent as "Id" in the edit body and used by
     * getUserAddressById.
     */
    private int id;
    /**
     * Set only in edit mode; the delete confirmation reads its id.
     */
    private UserAddressesListBean.DataBean dataBean;
    /**
     * Loading dialog of the latest request; each request replaces the reference and closes it from
     * its subscriber.
     */
    public Dialog showLoadingDialog;
    /**
     * Signing values (gmtStr, contentMD5, hmacCode) from HeadAssmblyUtils; if signing throws, the
     * previous map is kept and its values are sent.
     */
    private Map<String, String> keyMap;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Asks for dark status-bar icons so they show against a light title bar.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_create_address);
        initView();
    }

    private void initView() {
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        etConsigneeName = (EditText) findViewById(R.id.et_consignee_name);
        etConsigneePhone = (EditText) findViewById(R.id.et_consignee_phone);
        tvConsigneeArea = (TextView) findViewById(R.id.tv_consignee_area);
        rlConsigneeArea = (RelativeLayout) findViewById(R.id.rl_consignee_area);
        etConsigneeDetailAddress = (EditText) findViewById(R.id.et_consignee_detail_address);
        ivDefaultAddress = (ImageView) findViewById(R.id.iv_default_address);
        btnSaveAddress = (Button) findViewById(R.id.btn_save_address);
        popMain = (RelativeLayout) findViewById(R.id.pop_main);
        tvBarTitle = (TextView) findViewById(R.id.tv_bar_title);
        rlDeleteAddress = (RelativeLayout) findViewById(R.id.rl_delete_address);

        // In edit mode the form, the default switch and the area text are restored from the passed
        // bean before the listeners are attached.
        Intent intent = getIntent();
        tag = intent.getStringExtra("TAG");
        if (tag.equals("create_address")) {
            tvBarTitle.setText("添加新地址");
            rlDeleteAddress.setVisibility(View.GONE);
            btnSaveAddress.setText("保存");
        } else if (tag.equals("redact_address")) {
            tvBarTitle.setText("编辑地址");
            rlDeleteAddress.setVisibility(View.VISIBLE);
            dataBean = (UserAddressesListBean.DataBean) intent.getSerializableExtra("dataBean");
            etConsigneeName.setText(dataBean.getShipTo());
            etConsigneePhone.setText(dataBean.getPhone());
            etConsigneeDetailAddress.setText(dataBean.getAddress());
            isDefaultAddress = dataBean.getIsDefault();
            id = dataBean.getId();
            int regionId = dataBean.getRegionId();
            // Fills the area text and sets codeid from the saved region, so saving without
            // reopening the picker keeps the same regionId.
            getAreaAddressByCode(regionId);
            btnSaveAddress.setText("确认修改");
            // A default flag other than 0 or 1 leaves the switch image as the layout set it.
            if (isDefaultAddress == 0) {
                ivDefaultAddress.setBackgroundResource(R.drawable.bt_off);
            } else if (isDefaultAddress == 1) {
                ivDefaultAddress.setBackgroundResource(R.drawable.bt_on);
            }
        }

        rlConsigneeArea.setOnClickListener(this);
        ivDefaultAddress.setOnClickListener(this);
        btnSaveAddress.setOnClickListener(this);
        rlDeleteAddress.setOnClickListener(this);
    }

    /**
     * The save button validates in a fixed order: name, phone, area, detail address. The first
     * failing check shows its toast and returns, so no request is sent.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save_address:
                if (tag.equals("create_address")) {
                    consigneeName = etConsigneeName.getText().toString();
                    consigneePhone = etConsigneePhone.getText().toString();
                    consigneeArea = tvConsigneeArea.getText().toString();
                    consigneeDetailAddress = etConsigneeDetailAddress.getText().toString();

                    if (consigneeName.isEmpty()) {
                        ToastUtil.showToast("请输入收货人姓名");
                        return;
                    }
                    if (!RegexValidateUtils.isChinaPhoneLegal(consigneePhone)) {
                        ToastUtil.showToast("请输入正确的手机号");
                        return;
                    }
                    // The area text is empty until the picker sets it or the saved region is
                    // found, so this check means an area was chosen or restored.
                    if (consigneeArea.isEmpty()) {
                        ToastUtil.showToast("请选择所在区域");
                        return;
                    }
                    if (consigneeDetailAddress.isEmpty()) {
                        ToastUtil.showToast("请输入详细地址");
                        return;
                    }
                    addUserAddress();
                } else if (tag.equals("redact_address")) {
                    consigneeName = etConsigneeName.getText().toString();
                    consigneePhone = etConsigneePhone.getText().toString();
                    consigneeArea = tvConsigneeArea.getText().toString();
                    consigneeDetailAddress = etConsigneeDetailAddress.getText().toString();

                    if (consigneeName.isEmpty()) {
                        ToastUtil.showToast("请输入收货人姓名");
                        return;
                    }
                    if (!RegexValidateUtils.isChinaPhoneLegal(consigneePhone)) {
                        ToastUtil.showToast("请输入正确的手机号");
                        return;
                    }
                    if (consigneeArea.isEmpty()) {
                        ToastUtil.showToast("请选择所在区域");
                        return;
                    }
                    if (consigneeDetailAddress.isEmpty()) {
                        ToastUtil.showToast("请输入详细地址");
                        return;
                    }
                    editUserAddress();
                }
                break;
            // Flips between 0 and 1 and swaps the switch image to match; the value is sent only
            // when the form is saved.
            case R.id.iv_default_address:
                if (isDefaultAddress == 0) {
                    ivDefaultAddress.setBackgroundResource(R.drawable.bt_on);
                    isDefaultAddress = 1;
                } else if (isDefaultAddress == 1) {
                    ivDefaultAddress.setBackgroundResource(R.drawable.bt_off);
                    isDefaultAddress = 0;
                }
                break;
            case R.id.rl_consignee_area:
                // Hides the soft keyboard first so it does not cover the picker.
                hideInput();
                initCityPicker();
                break;
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_delete_address:
                // Deletion needs confirmation; cancelling or touching outside leaves the address
                // unchanged.
                new CommonDialog.Builder(this)
                        .setTitle("提示")
                        .setMessage("确认删除?")
                        .setCanceledOnTouchOutside(false)
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The numeric id goes out as a String here; delUserAddress parses
                                // it back with Integer.parseInt for the request.
                                delUserAddress(dataBean.getId() + "");//删除用户地址
                            }

                        })
                        .setNegativeButton("取消", null)
                        .show();
                break;
        }
    }

    /**
     * Signs the lookup path with the current id, then requests that address; the reply's code is
     * read, but nothing on screen changes.
     */
    private void getUserAddressById() {
        try {
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/LiveUser/GetUserAddressById?id=" + id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String token = SharePreferenceUtils.getString(this, "access_token", null);
        // subscribeOn runs the network call on the IO scheduler, and observeOn delivers the
        // callbacks on the main thread so they can change views.
        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class)
                .getUserAddressById(id + "", "1", AppUtil.getVersionCode() + "", "1", token, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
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
                        JSONObject object = JSON.parseObject(jsonObject.toString());
                        // A success code may arrive as "1" or "1.0", so both strings are accepted.
                        String code = object.getString("code");
                        if (code.equals("1") || code.equals("1.0")) {
                        }
                    }
                });
    }

    /**
     * Shows a loading dialog, signs a path, builds the JSON body from the captured form fields,
     * codeid and the default flag, and posts it; on success it shows a toast and closes the
     * screen.
     */
    private void addUserAddress() {
        showLoadingDialog = ProgressDialogUtils.showLoadingDialog(this);
        // A missing token is sent as null; the server reply then decides the result.
        String token = SharePreferenceUtils.getString(NimUIKit.getContext(), "access_token", null);
        JSONObject jsonObject = new JSONObject();
        try {
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/LiveUserApp/AddUserAddress");
        } catch (Exception e) {
            e.printStackTrace();
        }
        jsonObject.put("regionId", codeid);
        jsonObject.put("shipTo", consigneeName);
        jsonObject.put("address", consigneeDetailAddress);
        jsonObject.put("phone", consigneePhone);
        jsonObject.put("isDefault", isDefaultAddress);
        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class)
                .addUserAddress(jsonObject, "1", AppUtil.getVersionCode() + "", "1", token, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    // The dialog is closed on completion and on error as well as after onNext, so
                    // a failed request never leaves it showing.
                    @Override
                    public void onCompleted() {
                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        JSONObject object = JSON.parseObject(jsonObject.toString());
                        String code = object.getString("code");
                        // On a non-success code the screen stays open with no message; the dialog
                        // is still closed below.
                        if (code.equals("1") || code.equals("1.0")) {
                            ToastUtil.showToast("添加成功");
                            finish();
                        }
                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                    }
                });
    }

    /**
     * Same flow as addUserAddress with the edit endpoint; the body also carries "Id" so the server
     * knows which address to replace.
     */
    private void editUserAddress() {
        showLoadingDialog = ProgressDialogUtils.showLoadingDialog(this);
        String token = SharePreferenceUtils.getString(NimUIKit.getContext(), "access_token", null);
        JSONObject jsonObject = new JSONObject();
        try {
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/LiveUserApp/EditUserAddress");
        } catch (Exception e) {
            e.printStackTrace();
        }
        jsonObject.put("regionId", codeid);
        // The key is capitalised "Id", unlike the other camel-case keys.
        jsonObject.put("Id", id);
        jsonObject.put("shipTo", consigneeName);
        jsonObject.put("address", consigneeDetailAddress);
        jsonObject.put("phone", consigneePhone);
        jsonObject.put("isDefault", isDefaultAddress);
        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class)
                .editUserAddress(jsonObject, "1", AppUtil.getVersionCode() + "", "1", token, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {
                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        JSONObject object = JSON.parseObject(jsonObject.toString());
                        String code = object.getString("code");
                        if (code.equals("1") || code.equals("1.0")) {
                            object.getJSONObject("data");
                            //修改地址成功
                            ToastUtil.showToast("修改成功");
                            finish();
                        }
                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                    }
                });
    }

    /**
     * Signs the delete path with the id, sends it, and on success closes the screen; a failure
     * shows the server's "msg" text and keeps the screen open.
     */
    private void delUserAddress(String id) {
        showLoadingDialog = ProgressDialogUtils.showLoadingDialog(this);
        try {
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/LiveUserApp/DelUserAddress?id=" + id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String token = SharePreferenceUtils.getString(this, "access_token", null);
        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class)
                .delUserAddress(Integer.parseInt(id), "1", AppUtil.getVersionCode() + "", "1", token, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {
                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        // Casts the parsed result to JSONObject, which holds as long as the reply
                        // is a JSON object.
                        JSONObject object = (JSONObject) JSON.parse(jsonObject.toString());
                        String code = object.getString("code");
                        if (code.equals("1") || code.equals("1.0")) {
                            ToastUtil.showToast("删除成功");
                            finish();
                        } else {
                            ToastUtil.showToast(object.getString("msg"));
                        }
                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                    }
                });
    }

    /**
     * Builds a three-level picker preselected at AppConfig.province, city and area, and shows it.
     * Picking a value writes the area text and searches city_data.json for the matching county
     * code.
     */
    public void initCityPicker() {
        CityPicker cityPicker = new CityPicker.Builder(this)
                .textSize(15)
                .title("地址选择")
                .titleBackgroundColor("#FFFFFF")
                .titleTextColor("#696969")
                .confirTextColor("#FF7301")
                .cancelTextColor("#FF7301")
                .province(AppConfig.province)
                .city(AppConfig.city)
                .district(AppConfig.area)
                .textColor(Color.parseColor("#000000"))
                .provinceCyclic(true)
                .cityCyclic(false)
                .districtCyclic(false)
                .visibleItemsCount(10)
                .itemPadding(10)
                .onlyShowProvinceAndCity(false)
                .build();
        cityPicker.show();
        //监听选择点击事件及返回结果
        cityPicker.setOnCityItemClickListener(new CityPicker.OnCityItemClickListener() {
            @Override
            public void onSelected(String... citySelected) {
                //省份
                String province = citySelected[0];
                //城市
                String city = citySelected[1];
                //区县
                String district = citySelected[2];
                String code = citySelected[3];

                // The text is set before the code lookup, so it changes even when no county
                // matches and codeid keeps its old value.
                tvConsigneeArea.setText(province.trim() + "-" + city.trim() + "-" + district.trim());

                // The bundled JSON is read and parsed again on every selection.
                String JsonData = FileUtils.getJson(CreateAddressActivity.this, "city_data.json");//获取json文件数据

                List<JsonBean> jsonBean = JSON.parseArray(JsonData.toString(), JsonBean.class);

                for (int i = 0; i < jsonBean.size(); i++) {

                    // Provinces are matched by name, where one name may extend the other.
                    if (sameName(jsonBean.get(i).getInfo().getCityName(), province)) {
                        List<JsonBean.CitysBean> citys = jsonBean.get(i).getCitys();

                        for (int j = 0; j < citys.size(); j++) {
                            // Cities are matched by name in the same way.
                            if (sameName(citys.get(j).getInfo().getCityName(), city)) {
                                List<JsonBean.CitysBean.CountysBean> countys = citys.get(j).getCountys();
                                for (int z = 0; z < countys.size(); z++) {
                                    if (sameName(countys.get(z).getCityName(), district)) {
                                        // break leaves only the county loop; the city and province
                                        // loops keep going, so a later name match would
                                        // overwrite codeid.
                                        codeid = countys.get(z).getCodeid();
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Scans every province, city and county for a code equal to regionId and shows the names
     * joined with "-"; if nothing matches, the area text stays empty and codeid keeps its value.
     */
    public void getAreaAddressByCode(int regionId) {
        String JsonData = FileUtils.getJson(this, "city_data.json");//获取json文件数据

        List<JsonBean> jsonBean = JSON.parseArray(JsonData.toString(), JsonBean.class);

        for (int i = 0; i < jsonBean.size(); i++) {
            List<JsonBean.CitysBean> citys = jsonBean.get(i).getCitys();

            for (int j = 0; j < citys.size(); j++) {
                List<JsonBean.CitysBean.CountysBean> countys = citys.get(j).getCountys();
                for (int z = 0; z < countys.size(); z++) {
                    // Matching is by exact code, unlike the name match in the picker callback.
                    if (countys.get(z).getCodeid() == regionId) {
                        codeid = countys.get(z).getCodeid();
                        tvConsigneeArea.setText(jsonBean.get(i).getInfo().getCityName() + "-" + citys.get(j).getInfo().getCityName() + "-" + countys.get(z).getCityName());
                        // break exits only the county loop; the scan goes on through the remaining
                        // cities and provinces, so a duplicate code later in the file would
                        // overwrite the text.
                        break;
                    }
                }
            }
        }
    }

    private boolean sameName(String a, String b) {
        a = a.trim();
        b = b.trim();
        return a.startsWith(b) || b.startsWith(a);
    }

    /**
     * peekDecorView returns null if the window has no decor view yet; the keyboard is then left
     * alone.
     */
    protected void hideInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        View v = getWindow().peekDecorView();
        if (null != v) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * Adds nothing to the base behaviour; the form is not reloaded when the screen resumes.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }
}
