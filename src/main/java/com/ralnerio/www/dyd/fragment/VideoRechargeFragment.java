/*
 * Builds a screen with two tappable flow layouts: one is filled from a platform string array with
 * matching icons, and the other from a date string array. The user picks one entry in each. Each
 * layout keeps a list of FlagCheckBean records that pair an inflated item view with its index. A
 * tap walks that list, highlights the tapped item, resets the rest, and stores the tapped text in
 * platformName or rechargeDate. Submit requires both values and joins them into searchText. It
 * then sends a signed search request built from HeadAssmblyUtils values and the saved access
 * token, and opens TbSearchListActivity with the same keyword.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
 * 视频充值
 */
public class VideoRechargeFragment extends BaseFragment implements
        View.OnClickListener {

    /**
     * Root view cached across onCreateView calls, so the item lists and click listeners are built
     * only once per fragment instance.
     */
    private View mParentView;
    private AutoFlowLayout mTflFlag;
    private AutoFlowLayout mTflFlagTwo;
    private TextView tvSubmit;
    /**
     * One record per platform item, in inflation order; the platform click handler scans it to
     * restyle every item.
     */
    private List<FlagCheckBean> platformFlagChecks = new ArrayList<>();
    private List<FlagCheckBean> dateFlagChecks = new ArrayList<>();
    /**
     * Icon for each platform, indexed like R.array.tab_recharge_platform; that array must have at
     * most five entries or initRechargePlatform throws ArrayIndexOutOfBoundsException.
     */
    private int[] VideoPlatformImages = {
            R.drawable.aqy,
            R.drawable.yk,
            R.drawable.tx,
            R.drawable.sh,
            R.drawable.mg
    };
    /**
     * Text of the selected platform item; it stays null until the first tap, which is what the
     * submit check tests for.
     */
    private String platformName;
    private String rechargeDate;
    /**
     * Keyword for both the request and the next screen, set on submit as platformName followed
     * directly by rechargeDate with no separator.
     */
    private String searchText = "";
    /**
     * Values from HeadAssmblyUtils, read under the keys gmtStr, contentMD5 and hmacCode when the
     * request is built.
     */
    private Map<String, String> keyMap;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        // The first call inflates and fills the layout. Later calls reuse the cached view,
        // detaching it from its old parent first, because a view can have only one parent and
        // adding it again would throw IllegalStateException.
        if (mParentView == null) {

            mParentView = inflater.inflate(R.layout.fragment_video_recharge, container, false);
            initView();
            initData();

        } else if (mParentView.getParent() != null) {
            ((ViewGroup) mParentView.getParent()).removeView(mParentView);
        }
        return mParentView;
    }

    private void initView() {

        mTflFlag = mParentView.findViewById(R.id.tfl_flag);
        mTflFlag.setLineCenter(false);
        mTflFlag.setSingleLine(false);

        mTflFlagTwo = mParentView.findViewById(R.id.tfl_flag_two);
        mTflFlagTwo.setLineCenter(false);
        mTflFlagTwo.setSingleLine(false);

        tvSubmit = mParentView.findViewById(R.id.tv_submit);
        tvSubmit.setOnClickListener(this);

    }

    /**
     * Each init call inflates its items, registers one FlagCheckBean per item, and installs the
     * click listener for its layout.
     */
    private void initData() {

        //充值平台
        initRechargePlatform();

        //充值时间
        initRechargeDate();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_submit:

                //检查参数
                if (TextUtils.isEmpty(platformName)) {
                    ToastUtil.showToast("请选择充值平台");
                    return;
                }

                if (TextUtils.isEmpty(rechargeDate)) {
                    ToastUtil.showToast("请选择充值日期");
                    return;
                }

                searchText = platformName + rechargeDate;

                goToSearchList();


                break;
            default:
                break;
        }
    }

    private void goToSearchList() {
        // The loading dialog shown here is dismissed in onCompleted, onError and onNext.
        ProgressDialogUtils.showLoadingProgress(getContext());

        try {
            // The values are computed from the same path and query the request uses, so searchText
            // must be set first; if assembly throws, keyMap keeps whatever it held before.
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/ShopUser/NewShophHstory?Tp=tb&KeyWord=" + searchText);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Token read from shared preferences under access_token, or null if none was stored.
        String accessToken = SharePreferenceUtils.getString(getContext(), "access_token", null);
        // The request runs on an IO thread and its results are delivered on the main thread, where
        // the dialog is dismissed.
        RetrofitManager
                .getInstance(AppConfig.BASE_URL)
                .createReq(RequestApi.class)
                .goToSearchList(
                        "tb",
                        searchText,
                        "1",
                        AppUtil.getVersionCode() + "",
                        "1",
                        accessToken,
                        keyMap.get("gmtStr"),
                        keyMap.get("contentMD5"),
                        keyMap.get("hmacCode")
                )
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
                    @SuppressLint("NewApi")
                    public void onNext(JSONObject json) {
                        // Dismisses the dialog, then re-parses the response with fastjson and
                        // branches on its code field: 200, 2020 or any other value.
                        ProgressDialogUtils.dismissLoadingProgress();

                        JSONObject object = JSON.parseObject(json.toString());
                        Integer code = object.getInteger("code");
                        if (code == 200) {

                        } else if (code == 2020) {

                        } else {

                        }
                    }
                });

        // The search screen opens right after subscribing, without waiting for the response, and
        // receives the same keyword under the extra KeyWord.
        Intent intent = new Intent(getContext(), TbSearchListActivity.class);
        intent.putExtra("KeyWord",searchText);
        startActivity(intent);
    }

    /**
     * 充值平台
     */
    private void initRechargePlatform() {

        // Each platform string becomes one inflated item, whose icon comes from
        // VideoPlatformImages at the same index.
        String[] stringArray = getResources().getStringArray(R.array.tab_recharge_platform);
        for (int i = 0; i < stringArray.length; i++) {
            View view = View.inflate(getContext(), R.layout.item_video_platform, null);

            RelativeLayout rlVideoPlatform = view.findViewById(R.id.rl_video_platform);
            ImageView ivVideoPlatform = view.findViewById(R.id.iv_video_platform);
            TextView tvPlatformName = view.findViewById(R.id.tv_platform_name);

            ivVideoPlatform.setBackgroundResource(VideoPlatformImages[i]);
            tvPlatformName.setText(stringArray[i]);

            //圆角背景颜色
            GradientDrawable gradientDrawable = (GradientDrawable) rlVideoPlatform.getBackground();
            // The item background must be a GradientDrawable for the cast above; every item starts
            // with the unselected background and text colours.
            gradientDrawable.setColor(Color.parseColor("#F8F8FB"));

            //字体颜色更改
            tvPlatformName.setTextColor(Color.parseColor("#9B9BC5"));

            //流布局添加item
            mTflFlag.addView(view);

            // The click handler matches a tap by comparing this stored index with the position
            // AutoFlowLayout reports.
            FlagCheckBean flagCheckBean = new FlagCheckBean();
            flagCheckBean.setView(view);
            flagCheckBean.setChecked(false);
            flagCheckBean.setCurrentPosition(i);
            platformFlagChecks.add(flagCheckBean);
        }

        mTflFlag.setOnItemClickListener(new AutoFlowLayout.OnItemClickListener() {
            @Override
            public void onItemClick(int position, final View view) {

                // Single selection: the record whose index equals the tapped position gets the
                // selected colours and its text saved, while every other record is reset to the
                // unselected colours, so at most one item stays highlighted.
                for (int i = 0; i < platformFlagChecks.size(); i++) {
                    View itemView = platformFlagChecks.get(i).getView();
                    if (platformFlagChecks.get(i).getCurrentPosition() == position) {
                        //选中模式
                        platformFlagChecks.get(i).setChecked(true);

                        RelativeLayout rlVideoPlatform = itemView.findViewById(R.id.rl_video_platform);
                        TextView tvPlatformName = itemView.findViewById(R.id.tv_platform_name);

                        //圆角背景颜色
                        GradientDrawable gradientDrawable = (GradientDrawable) rlVideoPlatform.getBackground();
                        gradientDrawable.setColor(Color.parseColor("#FEF7F7"));

                        //字体颜色更改
                        tvPlatformName.setTextColor(Color.parseColor("#000000"));

                        // Read from the item's own TextView, so it equals the string array entry
                        // at that position.
                        platformName = tvPlatformName.getText().toString();
                    } else {
                        //非选中模式
                        platformFlagChecks.get(i).setChecked(false);

                        RelativeLayout rlVideoPlatform = itemView.findViewById(R.id.rl_video_platform);
                        TextView tvPlatformName = itemView.findViewById(R.id.tv_platform_name);

                        //圆角背景颜色
                        GradientDrawable gradientDrawable = (GradientDrawable) rlVideoPlatform.getBackground();
                        gradientDrawable.setColor(Color.parseColor("#F8F8FB"));

                        //字体颜色更改
                        tvPlatformName.setTextColor(Color.parseColor("#9B9BC5"));
                    }
                }
            }
        });
    }

    /**
     * 充值日期
     */
    private void initRechargeDate() {

        // Same pattern as the platform list, but each item is a single TextView with no icon.
        String[] stringArray = getResources().getStringArray(R.array.tab_recharge_date);
        for (int i = 0; i < stringArray.length; i++) {
            View view = View.inflate(getContext(), R.layout.item_recharge_money, null);

            TextView tvMoney = view.findViewById(R.id.tv_money);
            tvMoney.setText(stringArray[i]);

            //圆角背景颜色
            GradientDrawable gradientDrawable = (GradientDrawable) tvMoney.getBackground();
            gradientDrawable.setColor(Color.parseColor("#F8F8FB"));

            //字体颜色更改
            tvMoney.setTextColor(Color.parseColor("#9B9BC5"));

            //流布局添加item
            mTflFlagTwo.addView(view);

            FlagCheckBean flagCheckBean = new FlagCheckBean();
            flagCheckBean.setView(view);
            flagCheckBean.setChecked(false);
            flagCheckBean.setCurrentPosition(i);
            dateFlagChecks.add(flagCheckBean);
        }

        mTflFlagTwo.setOnItemClickListener(new AutoFlowLayout.OnItemClickListener() {
            @Override
            public void onItemClick(int position, final View view) {

                // Same single-selection walk as the platform list; the tapped item's text becomes
                // rechargeDate, and tapping another item replaces it.
                for (int i = 0; i < dateFlagChecks.size(); i++) {
                    View itemView = dateFlagChecks.get(i).getView();
                    if (dateFlagChecks.get(i).getCurrentPosition() == position) {
                        //选中模式
                        dateFlagChecks.get(i).setChecked(true);

                        TextView tvMoney = itemView.findViewById(R.id.tv_money);

                        //圆角背景颜色
                        GradientDrawable gradientDrawable = (GradientDrawable) tvMoney.getBackground();
                        gradientDrawable.setColor(Color.parseColor("#FEF7F7"));

                        //字体颜色更改
                        tvMoney.setTextColor(Color.parseColor("#000000"));

                        rechargeDate = tvMoney.getText().toString();
                    } else {
                        //非选中模式
                        dateFlagChecks.get(i).setChecked(false);

                        TextView tvMoney = itemView.findViewById(R.id.tv_money);

                        //圆角背景颜色
                        GradientDrawable gradientDrawable = (GradientDrawable) tvMoney.getBackground();
                        gradientDrawable.setColor(Color.parseColor("#F8F8FB"));

                        //字体颜色更改
                        tvMoney.setTextColor(Color.parseColor("#9B9BC5"));
                    }
                }
            }
        });
    }

}
