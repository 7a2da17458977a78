/*
 * Shows live-shop categories as a vertical list beside a pager of subclass pages that cannot be
 * swiped, both built from one GetCategories response. initView reads the "vpPosition" intent
 * extra, a one-based numeric string. GetCategories then fetches the top-level categories
 * (categoryId 0), fills classifyList and a matching list of names, selects entry vpPosition - 1,
 * and posts a message so the handler installs the pager adapter on the same index. Tapping a list
 * entry turns the pager to the same position, and each page change updates titleName. onDestroy
 * cancels the request and drops any pending handler message.
 */
package com.ralnerio.www.dyd.live.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lqr.recyclerview.LQRRecyclerView;
import com.ralnerio.www.dyd.AppConfig;
import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.activity.BaseFragmentActivity;
import com.ralnerio.www.dyd.javabean.MainBottomImage;
import com.ralnerio.www.dyd.live.adapter.LiveShopClassifyListAdapter;
import com.ralnerio.www.dyd.live.adapter.LiveShopSubclassPagerAdapter;
import com.ralnerio.www.dyd.live.javabean.liveShopSortsTitleBean;
import com.ralnerio.www.dyd.network.HeadAssmblyUtils;
import com.ralnerio.www.dyd.network.RetrofitManager;
import com.ralnerio.www.dyd.network.api.RequestApi;
import com.ralnerio.www.dyd.utils.AppUtil;
import com.ralnerio.www.dyd.utils.SharePreferenceUtils;
import com.ralnerio.www.dyd.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LiveShopMoreClassifyActivity extends BaseFragmentActivity implements View.OnClickListener {

    protected final String TAG = this.getClass().getSimpleName();
    private RelativeLayout rlBack;

    /**
     * Name-only entries for the list adapter, kept in the same order as classifyList so index i
     * refers to the same category in both.
     */
    private List<MainBottomImage> list = new ArrayList<>();
    private LQRRecyclerView rvLiveShopClassify;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Category id sent to the server; only the value 0 builds the screen.
     */
    private int currentCategories = 0;
    public static Dialog showLoadingDialog;
    private Map<String, String> keyMap;
    /**
     * Replaced with the category name each time a pager page is selected.
     */
    public String titleName = "美妆个护";
    private NoScrollViewPager vpNoScroll;
    private List<liveShopSortsTitleBean.DataBean> classifyList = new ArrayList<>();

    /**
     * Parsed with Integer.parseInt at each use, so it must be a numeric string; for example "3"
     * selects index 2 in both the list and the pager.
     */
    private String vpPosition;
    /**
     * Kept so onDestroy can cancel the request if it is still running.
     */
    private Subscription categoriesSubscription;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_shop_more_classify);
        initView();
        initData();

    }

    private void initView() {
        vpPosition = this.getIntent().getStringExtra("vpPosition");
        rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        rvLiveShopClassify = (LQRRecyclerView) findViewById(R.id.rv_live_shop_classify);
        vpNoScroll = (NoScrollViewPager) findViewById(R.id.vp_no_scroll);
        linearLayoutManager = new LinearLayoutManager(this);
        rvLiveShopClassify.setLayoutManager(linearLayoutManager);
        rlBack.setOnClickListener(this);
    }

    private void initData() {
        initClassify();
    }

    private void initClassify() {
        GetCategories();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
        }
    }

    private void GetCategories() {

        try {
            // The signed path carries the same categoryId that is passed as the request argument,
            // so the two must agree.
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/LiveShop/GetCategories?categoryId=" + currentCategories);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String accessToken = SharePreferenceUtils.getString(LiveShopMoreClassifyActivity.this, "access_token", null);

        categoriesSubscription = RetrofitManager.getInstance(AppConfig.BASE_URL)
                .createReq(RequestApi.class)
                .GetCategories(currentCategories, "1", "" + AppUtil.getVersionCode(), "1", accessToken, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {
                    }

                    // Errors are ignored; on failure the list and pager stay empty.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        liveShopSortsTitleBean liveShopSortsTitleBean = JSON.parseObject(jsonObject.toString(),
                                com.ralnerio.www.dyd.live.javabean.liveShopSortsTitleBean.class);
                        if (liveShopSortsTitleBean.getCode() == 1) {
                            if (currentCategories == 0) {
                                // addAll appends, so classifyList and list grow with each
                                // successful top-level response.
                                classifyList.addAll(liveShopSortsTitleBean.getData());
                                for (int i = 0; i < classifyList.size(); i++) {
                                    MainBottomImage mainBottomImage = new MainBottomImage();
                                    mainBottomImage.setName(classifyList.get(i).getName());
                                    list.add(mainBottomImage);
                                }
                                final LiveShopClassifyListAdapter liveShopClassifyListAdapter = new LiveShopClassifyListAdapter(LiveShopMoreClassifyActivity.this, list);
                                rvLiveShopClassify.setAdapter(liveShopClassifyListAdapter);

                                // Example: vpPosition "1" highlights index 0.
                                liveShopClassifyListAdapter.setTrue(Integer.parseInt(vpPosition) - 1);
                                liveShopClassifyListAdapter.isCheckMap.put(Integer.parseInt(vpPosition) - 1, true);
                                liveShopClassifyListAdapter.notifyDataSetChanged();

                                  /*通知handler为pager设置适配器*/
                                Message message = new Message();
                                message.what = 0;
                                // The pager adapter is set later by the handler on the main
                                // looper, after this callback has finished building the list.
                                handler.sendMessage(message);

                                liveShopClassifyListAdapter.setOnItemClickListener(new LiveShopClassifyListAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(View view, int position) {
                                        liveShopClassifyListAdapter.setTrue(position);
                                        liveShopClassifyListAdapter.isCheckMap.put(position, true);
                                        liveShopClassifyListAdapter.notifyDataSetChanged();
                                        // Setting the limit to the category count keeps all pages
                                        // alive once they are created, so switching back does not
                                        // rebuild them.
                                        vpNoScroll.setOffscreenPageLimit(classifyList.size());
                                        vpNoScroll.setCurrentItem(position);
                                    }
                                });

                                vpNoScroll.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                                    @Override
                                    public void onPageSelected(int position) {
                                        titleName = classifyList.get(position).getName();
                                    }
                                });

                            }
                        }

                    }
                });
    }


    /**
     * Created without a Looper argument, so it uses the looper of the thread that builds the
     * activity; it only handles what == 0.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                LiveShopSubclassPagerAdapter shopSubclassPagerAdapter = new LiveShopSubclassPagerAdapter(getSupportFragmentManager(), classifyList);
                vpNoScroll.setAdapter(shopSubclassPagerAdapter);
                // Opens the same index that the list highlighted.
                vpNoScroll.setCurrentItem(Integer.parseInt(vpPosition) - 1);
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Stops a late response from touching views after destroy.
        if (categoriesSubscription != null) {
            categoriesSubscription.unsubscribe();
        }
        // Drops a queued what-0 message so the adapter is not installed after destroy.
        handler.removeMessages(0);
        super.onDestroy();
    }

}
