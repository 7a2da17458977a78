/*
 * Search entry screen for live-shop goods. On creation it fetches hot keywords from the server
 * once and lays them out as tappable chips. On every resume it rebuilds the history chips from
 * locally stored search history under the "live_goods" type. Typing a keyword and tapping search
 * saves it to that history and opens LiveShopGoodsSearchListActivity with the keyword in the
 * "KeyWord" extra; tapping any hot or history chip opens the same screen with that chip's text.
 * The delete icon asks for confirmation, then wipes the stored history and hides the history
 * section.
 */
package com.ralnerio.www.dyd.live.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralnerio.www.dyd.AppConfig;
import com.ralnerio.www.dyd.MyApplication;
import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.activity.BaseFragmentActivity;
import com.ralnerio.www.dyd.javabean.SearchHistoryBean;
import com.ralnerio.www.dyd.network.HeadAssmblyUtils;
import com.ralnerio.www.dyd.network.RetrofitManager;
import com.ralnerio.www.dyd.network.api.RequestApi;
import com.ralnerio.www.dyd.utils.AppUtil;
import com.ralnerio.www.dyd.utils.FileUtils;
import com.ralnerio.www.dyd.utils.ProgressDialogUtils;
import com.ralnerio.www.dyd.utils.SharePreferenceUtils;
import com.ralnerio.www.dyd.utils.ToastUtil;
import com.ralnerio.www.dyd.view.popup.CommonDialog;
import com.ralnerio.www.dyd.widget.AutoFlowLayout;

import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 直播商品搜索
 */

public class LiveGoodsSearchActivity extends BaseFragmentActivity implements View.OnClickListener {
    private RelativeLayout rlBack;
    private EditText etSearch;
    private TextView tvSearch;
    private ImageView ivDeleteHistory;
    private AutoFlowLayout tflHot;
    private AutoFlowLayout tflHistory;
    private LinearLayout llHot;
    private LinearLayout llHistory;
    private Intent intent;
    private String searchText;
    private List<SearchHistoryBean.DataBean> datas;
    /**
     * Type key passed to FileUtils when saving, loading and clearing history; all three calls must
     * use the same value or entries saved here would not be found or cleared.
     */
    private String searchType = "live_goods";
    /**
     * Signed request headers for the GetKeywords path; the request reads its gmtStr, contentMD5
     * and hmacCode entries.
     */
    private Map<String, String> keyMap;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //状态栏深色图标
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_live_goods_search);
        // initView must run first because the hot-keyword callback started by initData adds chips
        // to tflHot.
        initView();
        initData();
    }

    private void initView() {
        rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        etSearch = (EditText) findViewById(R.id.et_search);
        tvSearch = (TextView) findViewById(R.id.tv_search);
        tflHot = (AutoFlowLayout) findViewById(R.id.tfl_hot);
        ivDeleteHistory = (ImageView) findViewById(R.id.iv_delete_history);
        tflHistory = (AutoFlowLayout) findViewById(R.id.tfl_history);
        llHot = (LinearLayout) findViewById(R.id.ll_hot);
        llHistory = (LinearLayout) findViewById(R.id.ll_history);

        rlBack.setOnClickListener(this);
        tvSearch.setOnClickListener(this);
        ivDeleteHistory.setOnClickListener(this);
    }

    private void initData() {
        // Only hot keywords load here; history loads in onResume, so it also refreshes after
        // returning from the results screen.
        getHotSearch();
    }

    /**
     * 清除历史搜索
     */
    private void clearHistorySearch() {
        clearSearchHistory();
    }

    /**
     * 获取热门搜索
     */
    private void getHotSearch() {
        // The loading dialog is dismissed in every callback (onNext, onError, onCompleted), so it
        // closes whether the request succeeds or fails.
        ProgressDialogUtils.showLoadingProgress(this);
        try {
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/LiveShop/GetKeywords");
        } catch (Exception e) {
            e.printStackTrace();
            ProgressDialogUtils.dismissLoadingProgress();
            return;
        }
        // Falls back to null when no token has been stored, and that null is sent as is.
        String accessToken = SharePreferenceUtils.getString(MyApplication.getContext(), "access_token", null);
        // The app version code is sent as a string alongside the token and the three signed header
        // values.
        Observable<JSONObject> observable = RetrofitManager.getInstance(AppConfig.BASE_URL)
                .createReq(RequestApi.class).GetKeywords("1", AppUtil.getVersionCode() + "", "1",
                        accessToken, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"));
        // The network call runs on the io scheduler and results are delivered on the main thread,
        // because onNext inflates and adds views.
        observable.observeOn(AndroidSchedulers.mainThread())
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
                    public void onNext(JSONObject jsonObject) {
                        ProgressDialogUtils.dismissLoadingProgress();
                        JSONObject json = JSON.parseObject(jsonObject.toString());
                        Integer code = json.getInteger("code");
                        // Only code 1 fills the hot area; any other code leaves it empty without a
                        // message.
                        if (code == 1) {
                            // Kept final so the click listener below can index it; chips are added
                            // in array order, so chip position 2 maps to datas.get(2).
                            final JSONArray datas = json.getJSONArray("data");
                            for (int i = 0; i < datas.size(); i++) {
                                View view = View.inflate(LiveGoodsSearchActivity.this, R.layout.item_search_text, null);
                                TextView tvSearchText = (TextView) view.findViewById(R.id.tv_search_text);
                                tvSearchText.setText(datas.get(i).toString());
                                tflHot.addView(view);
                            }
                            // Set once after all chips exist; the listener resolves the keyword by
                            // position instead of reading the chip's text.
                            tflHot.setOnItemClickListener(new AutoFlowLayout.OnItemClickListener() {
                                @Override
                                public void onItemClick(int position, View view) {
                                    String keyword = datas.get(position).toString();
                                    intent = new Intent(LiveGoodsSearchActivity.this, LiveShopGoodsSearchListActivity.class);
                                    intent.putExtra("KeyWord", keyword);
                                    startActivity(intent);
                                }
                            });
                        }
                    }
                });
    }

    private void getHistorySearch() {
        // Read fresh on each call so a keyword saved just before leaving shows up on return.
        final List<String> searchHistory = FileUtils.getSearchHistory(MyApplication.getContext(), searchType);
        if (searchHistory != null && searchHistory.size() > 0) {
            llHistory.setVisibility(View.VISIBLE);
            // Clears old chips first; without it each resume would append again, e.g. two stored
            // terms after two resumes would show four chips.
            tflHistory.clearViews();
            for (int i = 0; i < searchHistory.size(); i++) {
                View view = View.inflate(this, R.layout.item_search_text, null);
                TextView tvSearchText = (TextView) view.findViewById(R.id.tv_search_text);
                tvSearchText.setText(searchHistory .get(i));
                tflHistory.addView(view);
            }
            // The listener captures this call's list, so positions always match the chips built
            // from the same snapshot.
            tflHistory.setOnItemClickListener(new AutoFlowLayout.OnItemClickListener() {
                @Override
                public void onItemClick(int position, View view) {
                    String keyword = searchHistory.get(position);
                    intent = new Intent(LiveGoodsSearchActivity.this, LiveShopGoodsSearchListActivity.class);
                    intent.putExtra("KeyWord", keyword);
                    startActivity(intent);
                }
            });
        } else {
            // A null or empty history hides the whole section, title and delete icon included.
            llHistory.setVisibility(View.GONE);
        }
    }

    /**
     * 清空历史搜索
     */
    private void clearSearchHistory() {
        // Outside taps are disabled, so the dialog closes only through one of its buttons.
        new CommonDialog.Builder(this)
                .setTitle("提示")
                .setMessage("确认清空历史搜索?")
                .setCanceledOnTouchOutside(false)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The stored history and the on-screen chips are cleared together, so the
                        // next onResume does not bring the chips back.
                        FileUtils.clearSearchHistory(MyApplication.getContext(), searchType);
                        tflHistory.clearViews();
                        llHistory.setVisibility(View.GONE);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds history every time the screen returns to the foreground.
        getHistorySearch();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_search:
                // Trimmed so input made only of spaces counts as empty and shows the prompt
                // instead of searching.
                searchText = etSearch.getText().toString().trim();
                if (TextUtils.isEmpty(searchText)) {
                    ToastUtil.showToast("请输入搜索关键字");
                } else {
                    // Saved before navigating, so the new term is already stored when onResume
                    // rebuilds the history on return.
                    FileUtils.saveSearchHistory(getBaseContext(), searchText, searchType);
                    intent = new Intent(this, LiveShopGoodsSearchListActivity.class);
                    intent.putExtra("KeyWord", searchText);
                    startActivity(intent);
                }
                break;
            case R.id.iv_delete_history:
                clearHistorySearch();
                break;
        }
    }
}
