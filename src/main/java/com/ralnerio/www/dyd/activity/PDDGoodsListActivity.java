/*
 * Shows goods grouped by category in swipeable tabs, with the category list fetched from the
 * server when the screen opens. onCreate binds the views and calls getPddGetLeimu, which signs the
 * request path and sends it with the stored token. On a reply code of 1 it adds tabs and attaches
 * a PddTabPageGoodsAdapter built from the categories to the pager. The search field opens
 * SearchActivity with searchType "pdd", and both the back button and the hardware back key read
 * the shared AppConfig.JUMP_SOURCE flag to decide whether to open MainActivity before finishing.
 */
package com.ralnerio.www.dyd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.androidkun.xtablayout.XTabLayout;
import com.ralnerio.www.dyd.AppConfig;
import com.ralnerio.www.dyd.MainActivity;
import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.adapter.PddTabPageGoodsAdapter;
import com.ralnerio.www.dyd.javabean.PddSortsTitleBean;
import com.ralnerio.www.dyd.network.HeadAssmblyUtils;
import com.ralnerio.www.dyd.network.RetrofitManager;
import com.ralnerio.www.dyd.network.api.RequestApi;
import com.ralnerio.www.dyd.utils.AppUtil;
import com.ralnerio.www.dyd.utils.SharePreferenceUtils;

import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PDDGoodsListActivity extends BaseFragmentActivity implements View.OnClickListener{
    private RelativeLayout rlBack;
    private TextView etSearch;
    private RelativeLayout rlBg;
    private XTabLayout tlTablayout;
    private ViewPager vpIndex;
    /**
     * Signing values from HeadAssembly for the category path; the request reads them as gmtStr,
     * contentMD5 and hmacCode.
     */
    private Map<String, String> keyMap;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdd_goods_list);
        initView();
        initData();
    }

    private void initView() {
        rlBg = (RelativeLayout) findViewById(R.id.rl_bg);
        rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        etSearch = (TextView) findViewById(R.id.et_search);
        tlTablayout = (XTabLayout) findViewById(R.id.tl_tablayout);
        vpIndex = (ViewPager) findViewById(R.id.vp_index);

        rlBack.setOnClickListener(this);
        etSearch.setOnClickListener(this);
    }


    private void initData() {
        getPddGetLeimu();
    }

    private void getPddGetLeimu() {

        try {
            // If signing throws, the error is only printed and the request below still reads
            // keyMap.
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/ShopNew/PddGetLeimu");
        }catch (Exception e){
            e.printStackTrace();
        }
        String access_token = SharePreferenceUtils.getString(this, "access_token", null);

        // Subscribes on io and observes on the main thread, so the tab and pager updates in onNext
        // run on the UI thread; completion and errors are ignored.
        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class)
                .getPddGetLeimu( "1",""+ AppUtil.getVersionCode(), "1", access_token,keyMap.get("gmtStr"),keyMap.get("contentMD5"),keyMap.get("hmacCode"))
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
                    public void onNext(JSONObject json) {
                        PddSortsTitleBean pddSortsTitleBean = JSON.parseObject(json.toString(), PddSortsTitleBean.class);
                        // Any code other than 1 leaves the tab bar and the pager empty.
                        if (pddSortsTitleBean.getCode() == 1){
                            List<PddSortsTitleBean.DataBean> pddSortsTitles = pddSortsTitleBean.getData();
                            //从第二项开始添加标签
                            for (int i =1; i< pddSortsTitles.size(); i++){
                                tlTablayout.addTab(tlTablayout.newTab().setText(pddSortsTitles.get(i).getOpt_name()));
                            }
                            vpIndex.setAdapter(new PddTabPageGoodsAdapter(getSupportFragmentManager(), pddSortsTitles));
                            // Links the tab bar to the pager so that swiping and tab selection
                            // follow each other.
                            tlTablayout.setupWithViewPager(vpIndex);
                        }

                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_search: //搜索
                Intent intent = new Intent(this, SearchActivity.class);
                intent.putExtra("searchType","pdd");
                startActivity(intent);
                break;
            case R.id.rl_back:
                // When JUMP_SOURCE holds "AdActivity", MainActivity is started before finishing
                // and the flag is cleared, so later back actions on any screen just finish.
                if (AppConfig.JUMP_SOURCE.equals("AdActivity")){//为判断广告页跳转到主页面
                Intent mainIntent = new Intent(getBaseContext(), MainActivity.class);
                startActivity(mainIntent);
                AppConfig.JUMP_SOURCE = "";
            }
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Same check as the back button; super.onKeyDown still runs after finish, so the default
        // back handling is applied as well.
        if (keyCode == KeyEvent.KEYCODE_BACK ) {
            if (AppConfig.JUMP_SOURCE.equals("AdActivity")){//为判断广告页跳转到主页面
                Intent mainIntent = new Intent(getBaseContext(), MainActivity.class);
                startActivity(mainIntent);
                AppConfig.JUMP_SOURCE = "";
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

}
