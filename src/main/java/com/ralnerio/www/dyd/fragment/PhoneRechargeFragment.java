/*
 * Builds a phone recharge form and turns the user's choices into a search. The user picks a
 * recharge type from a two-entry picker, a province and operator from a two-column picker, and one
 * chip from either the amount group or the data group. option1 decides which chip group is shown
 * and which must have a selection. Each group keeps its own FlagCheckBean list and its last chosen
 * text. Submit checks each choice in turn, joins them into searchText, sends a signed search
 * request on a background thread and opens the search list screen with the same keyword.
 */
package com.ralnerio.www.dyd.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airsaid.pickerviewlibrary.OptionsPickerView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralnerio.www.dyd.AppConfig;
import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.activity.TbSearchListActivity;
import com.ralnerio.www.dyd.javabean.FlagCheckBean;
import com.ralnerio.www.dyd.network.HeadAssmblyUtils;
import com.ralnerio.www.dyd.network.RetrofitManager;
import com.ralnerio.www.dyd.network.api.RequestApi;
import com.ralnerio.www.dyd.utils.AppUtil;
import com.ralnerio.www.dyd.utils.ProgressDialogUtils;
import com.ralnerio.www.dyd.utils.SharePreferenceUtils;
import com.ralnerio.www.dyd.utils.ToastUtil;
import com.ralnerio.www.dyd.widget.AutoFlowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Handles clicks for the three views registered in initView; the switch in onClick covers exactly
 * those ids.
 */
public class PhoneRechargeFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Cached so the layout and chips are built only once and reused each time the fragment view is
     * recreated.
     */
    private View mParentView;
    private RelativeLayout rlRechargeTypeLayout, rlRechargeType, rlRechargeOperator, tvRechargeOperatorLayout;
    private TextView tvSelectRechargeType, tvRechargeType, tvSelectRechargeOperator, tvRechargeOperator, tvSubmit;
    private AutoFlowLayout tflFlag, tflFlagTwo;
    /**
     * Index chosen in the type picker: 0 for the first entry, 1 for the second; it stays 0 until
     * the picker is used.
     */
    private int option1;
    /**
     * Signing values from HeadAssembly; goToSearchList reads gmtStr, contentMD5 and hmacCode from
     * it.
     */
    private Map<String, String> keyMap;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // First call only; initView must run before initData because initMoney and initTraffic add
        // chips to the flow layouts it looks up.
        if (mParentView == null) {
            mParentView = inflater.inflate(R.layout.fragment_phone_recharge, container, false);
            initView();
            initData();
        } else {
            // On later calls the cached view may still be attached to the old container, and a
            // view can have only one parent, so it is detached before being returned.
            ViewGroup viewgroup = (ViewGroup) mParentView.getParent();
            if (viewgroup != null) {
                viewgroup.removeView(mParentView);
            }
        }
        return mParentView;
    }

    private void initView() {
        tvSelectRechargeType = mParentView.findViewById(R.id.tv_select_recharge_type);
        tvRechargeType = mParentView.findViewById(R.id.tv_recharge_type);
        rlRechargeType = mParentView.findViewById(R.id.rl_recharge_type);
        rlRechargeTypeLayout = mParentView.findViewById(R.id.rl_recharge_type_layout);
        tvSelectRechargeOperator = mParentView.findViewById(R.id.tv_select_recharge_operator);
        tvRechargeOperator = mParentView.findViewById(R.id.tv_recharge_operator);
        rlRechargeOperator = mParentView.findViewById(R.id.rl_recharge_operator);
        tvRechargeOperatorLayout = mParentView.findViewById(R.id.tv_recharge_operator_layout);
        tvSubmit = mParentView.findViewById(R.id.tv_submit);
        tflFlag = mParentView.findViewById(R.id.tfl_flag);
        tflFlag.setLineCenter(false);
        tflFlag.setSingleLine(false);
        tflFlagTwo = mParentView.findViewById(R.id.tfl_flag_two);
        tflFlagTwo.setLineCenter(false);
        tflFlagTwo.setSingleLine(false);
        // Only these three views get this fragment as listener; the picker rows are opened through
        // their outer layouts.
        rlRechargeTypeLayout.setOnClickListener(this);
        tvRechargeOperatorLayout.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
    }

    private void initData() {
        initMoney();
        initTraffic();
    }

    /**
     * One bean per amount chip, in string-array order, with currentPosition equal to its index so
     * click positions can be matched.
     */
    private List<FlagCheckBean> moneyFlagChecks = new ArrayList<>();
    private String rechargeMoney;

    /**
     * Inflates one chip per entry of the amount array, paints it in the unselected colours, adds
     * it to tflFlag and records an unchecked bean for it.
     */
    private void initMoney() {
        String[] tab = getResources().getStringArray(R.array.tab_recharge_money);
        for (int i = 0; i < tab.length; i++) {
            View view = View.inflate(getContext(), R.layout.item_recharge_money, null);
            TextView tvMoney = view.findViewById(R.id.tv_money);
            tvMoney.setText(tab[i]);
            // The chip's background must be a GradientDrawable; any other drawable in the item
            // layout makes this cast throw.
            GradientDrawable myGrad = (GradientDrawable) tvMoney.getBackground();
            myGrad.setColor(Color.parseColor("#F8F8FB"));
            tvMoney.setTextColor(Color.parseColor("#9B9BC5"));
            tflFlag.addView(view);
            FlagCheckBean flagCheckBean = new FlagCheckBean();
            flagCheckBean.setView(view);
            flagCheckBean.setChecked(false);
            flagCheckBean.setCurrentPosition(i);
            moneyFlagChecks.add(flagCheckBean);
        }

        // Single selection: every click walks all beans, checks and highlights only the one whose
        // position matches, and resets the rest. Clicking position 2 of 5 leaves exactly one
        // checked bean, and rechargeMoney holds that chip's text.
        tflFlag.setOnItemClickListener(new AutoFlowLayout.OnItemClickListener() {

            @Override
            public void onItemClick(int currentPosition, View view) {
                for (int i = 0; i < moneyFlagChecks.size(); i++) {
                    View mView = moneyFlagChecks.get(i).getView();
                    if (moneyFlagChecks.get(i).getCurrentPosition() == currentPosition) {
                        moneyFlagChecks.get(i).setChecked(true);
                        TextView tvMoney = mView.findViewById(R.id.tv_money);
                        GradientDrawable myGrad = (GradientDrawable) tvMoney.getBackground();
                        myGrad.setColor(Color.parseColor("#FEF7F7"));
                        tvMoney.setTextColor(Color.parseColor("#000000"));
                        // The only place rechargeMoney changes, so it always holds the text of the
                        // currently checked amount chip.
                        rechargeMoney = tvMoney.getText().toString();
                    } else {
                        moneyFlagChecks.get(i).setChecked(false);
                        TextView tvMoney = mView.findViewById(R.id.tv_money);
                        GradientDrawable myGrad = (GradientDrawable) tvMoney.getBackground();
                        myGrad.setColor(Color.parseColor("#F8F8FB"));
                        tvMoney.setTextColor(Color.parseColor("#9B9BC5"));
                    }
                }
            }
        });
    }

    private List<FlagCheckBean> trafficFlagChecks = new ArrayList<>();
    private String rechargeTraffic;

    /**
     * Same construction as initMoney, but it fills tflFlagTwo from the data array and reuses the
     * same item layout.
     */
    private void initTraffic() {
        String[] tab = getResources().getStringArray(R.array.tab_recharge_traffic);
        for (int i = 0; i < tab.length; i++) {
            View view = View.inflate(getContext(), R.layout.item_recharge_money, null);
            TextView tvMoney = view.findViewById(R.id.tv_money);
            tvMoney.setText(tab[i]);
            GradientDrawable myGrad = (GradientDrawable) tvMoney.getBackground();
            myGrad.setColor(Color.parseColor("#F8F8FB"));
            tvMoney.setTextColor(Color.parseColor("#9B9BC5"));
            tflFlagTwo.addView(view);
            FlagCheckBean flagCheckBean = new FlagCheckBean();
            flagCheckBean.setView(view);
            flagCheckBean.setChecked(false);
            flagCheckBean.setCurrentPosition(i);
            trafficFlagChecks.add(flagCheckBean);
        }

        // Same single-selection walk as the amount group, over trafficFlagChecks, storing the
        // chosen text in rechargeTraffic.
        tflFlagTwo.setOnItemClickListener(new AutoFlowLayout.OnItemClickListener() {

            @Override
            public void onItemClick(int currentPosition, View view) {
                for (int i = 0; i < trafficFlagChecks.size(); i++) {
                    View mView = trafficFlagChecks.get(i).getView();
                    if (trafficFlagChecks.get(i).getCurrentPosition() == currentPosition) {
                        trafficFlagChecks.get(i).setChecked(true);
                        TextView tvMoney = mView.findViewById(R.id.tv_money);
                        GradientDrawable myGrad = (GradientDrawable) tvMoney.getBackground();
                        myGrad.setColor(Color.parseColor("#FEF7F7"));
                        tvMoney.setTextColor(Color.parseColor("#000000"));
                        rechargeTraffic = tvMoney.getText().toString();
                    } else {
                        trafficFlagChecks.get(i).setChecked(false);
                        TextView tvMoney = mView.findViewById(R.id.tv_money);
                        GradientDrawable myGrad = (GradientDrawable) tvMoney.getBackground();
                        myGrad.setColor(Color.parseColor("#F8F8FB"));
                        tvMoney.setTextColor(Color.parseColor("#9B9BC5"));
                    }
                }
            }
        });
    }

    /**
     * searchText starts empty and is rebuilt on each valid submit.
     */
    private String rechargeType, rechargeOperator, searchText = "";

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_recharge_type_layout:
                initRechargeTypePicker();
                break;
            case R.id.tv_recharge_operator_layout:
                initCityPicker();
                break;
            case R.id.tv_submit:
                // These TextViews are filled only by the picker callbacks, so empty text means
                // that picker was never confirmed.
                rechargeType = tvRechargeType.getText().toString();
                rechargeOperator = tvRechargeOperator.getText().toString();
                if (TextUtils.isEmpty(rechargeType)) {
                    ToastUtil.showToast("请选择充值类型");
                    return;
                } else if (TextUtils.isEmpty(rechargeOperator)) {
                    ToastUtil.showToast("请选择省份运营商");
                    return;
                } else {
                    // option1 picks which chip list must contain a checked bean. The parts are
                    // joined without separators: type "A", operator "P-M" and amount "50" give
                    // "AP-M50".
                    if (option1 == 0) {
                        boolean isChecked = false;
                        // The loop stops at the first checked bean; the click handlers allow at
                        // most one.
                        for (int i = 0; i < moneyFlagChecks.size(); i++) {
                            boolean checked = moneyFlagChecks.get(i).getChecked();
                            if (checked) {
                                isChecked = true;
                                break;
                            }
                        }
                        if (!isChecked) {
                            ToastUtil.showToast("请选择充值金额");
                            return;
                        } else {
                            searchText = rechargeType + rechargeOperator + rechargeMoney;
                        }
                    } else if (option1 == 1) {
                        boolean isChecked = false;
                        for (int i = 0; i < trafficFlagChecks.size(); i++) {
                            boolean checked = trafficFlagChecks.get(i).getChecked();
                            if (checked) {
                                isChecked = true;
                                break;
                            }
                        }
                        if (!isChecked) {
                            ToastUtil.showToast("请选择充值流量");
                            return;
                        } else {
                            searchText = rechargeType + rechargeOperator + rechargeTraffic;
                        }
                    }
                    // Reached only after the type, operator and chip checks have all passed.
                    goToSearchList();
                }
                break;
        }
    }

    /**
     * Shows the loading dialog, signs the request path that contains the keyword, subscribes to
     * the search request, then opens the list screen without waiting for the reply.
     */
    private void goToSearchList() {
        ProgressDialogUtils.showLoadingProgress(getContext());
        try {
            // The signed path carries the same Tp and KeyWord values that are passed as parameters
            // below, so the signature matches the request.
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/ShopUser/NewShophHstory?Tp=tb&KeyWord=" + searchText);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Read from shared preferences, with null when no token has been stored.
        String access_token = SharePreferenceUtils.getString(getContext(), "access_token", null);
        // subscribeOn(io) runs the request off the main thread; observeOn(mainThread) delivers the
        // callbacks on the UI thread, where the dialog can be dismissed.
        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class)
                .goToSearchList("tb", searchText, "1", AppUtil.getVersionCode() + "", "1", access_token,
                        keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {
                        // Completion and error each dismiss the loading dialog, so every ending
                        // path closes it.
                        ProgressDialogUtils.dismissLoadingProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressDialogUtils.dismissLoadingProgress();
                    }

                    @SuppressLint("NewApi")
                    @Override
                    public void onNext(JSONObject response) {
                        ProgressDialogUtils.dismissLoadingProgress();
                        // Parses the response text again to read its integer code field.
                        Integer code = JSON.parseObject(response.toString()).getInteger("code");
                        if (code == 1) {

                        }
                    }
                });
        // Started right after subscribing, so the new screen opens while the request is still
        // running; the keyword travels under the "KeyWord" extra.
        Intent intent = new Intent(getContext(), TbSearchListActivity.class);
        intent.putExtra("KeyWord", searchText);
        startActivity(intent);
    }

    /**
     * Builds a fresh picker on each click with two fixed entries; the selected index is stored in
     * option1 and decides which chip group is visible.
     */
    private void initRechargeTypePicker() {
        OptionsPickerView<String> pickerView = new OptionsPickerView<>(getContext());
        final ArrayList<String> list = new ArrayList<>();
        list.add("充话费");
        list.add("充流量");
        pickerView.setPicker(list);
        pickerView.setTitle("请选择充值类型");
        pickerView.setOnOptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // Stored before the UI changes so that onClick validates against the group shown
                // here.
                option1 = options1;
                String typeName = list.get(options1);
                tvSelectRechargeType.setVisibility(View.GONE);
                rlRechargeType.setVisibility(View.VISIBLE);
                tvRechargeType.setText(typeName);
                // Index 0 shows only the amount chips and index 1 only the data chips, matching
                // the two option1 branches in onClick.
                if (options1 == 0) {
                    tflFlag.setVisibility(View.VISIBLE);
                    tflFlagTwo.setVisibility(View.GONE);
                } else if (options1 == 1) {
                    tflFlag.setVisibility(View.GONE);
                    tflFlagTwo.setVisibility(View.VISIBLE);
                }
            }
        });
        pickerView.show();
    }

    /**
     * Builds a two-column picker: provinces from the string array in the first column, and one
     * shared list of three operators in the second.
     */
    public void initCityPicker() {
        OptionsPickerView<String> pickerView = new OptionsPickerView<>(getContext());
        final ArrayList<String> provinceList = new ArrayList<>();
        String[] tab = getResources().getStringArray(R.array.province);
        for (int i = 0; i < tab.length; i++) {
            provinceList.add(tab[i]);
        }
        final ArrayList<ArrayList<String>> operatorList = new ArrayList<>();
        ArrayList<String> operatorUse = new ArrayList<>();
        operatorUse.add("移动");
        operatorUse.add("电信");
        operatorUse.add("联通");
        // operatorList holds a single entry, the same three-operator list.
        operatorList.add(operatorUse);
        pickerView.setPicker(provinceList, operatorList, false);
        pickerView.setTitle("选择省份&通信运营商");
        pickerView.setOnOptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                String province = provinceList.get(options1);
                // The operator is read straight from operatorUse by the second-column index, so
                // the same three names apply whichever province is chosen.
                String operator = operatorUse.get(option2);
                tvSelectRechargeOperator.setVisibility(View.GONE);
                rlRechargeOperator.setVisibility(View.VISIBLE);
                // Shown as "province-operator"; onClick later reads this exact text into
                // searchText.
                tvRechargeOperator.setText(province + "-" + operator);
            }
        });
        pickerView.show();
    }
}
