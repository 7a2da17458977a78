/*
 * Shows the signed-in user's upgrade history in a list. onCreate sets up the back button and the
 * RecyclerView and then fires a single request. The request is signed for a fixed path and
 * authenticated with the stored access token. On success it either attaches a new adapter holding
 * the records or reveals the empty-state layout. There is no paging or refresh, so the data is
 * loaded once per activity creation.
 */
package com.ralnerio.www.dyd.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.ralnerio.www.dyd.AppConfig;
import com.ralnerio.www.dyd.MyApplication;
import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.adapter.UpgradeRecordAdapter;
import com.ralnerio.www.dyd.javabean.UpgradeRecordBean;
import com.ralnerio.www.dyd.network.HeadAssmblyUtils;
import com.ralnerio.www.dyd.network.RetrofitManager;
import com.ralnerio.www.dyd.network.api.RequestApi;
import com.ralnerio.www.dyd.utils.AppUtil;
import com.ralnerio.www.dyd.utils.ProgressDialogUtils;
import com.ralnerio.www.dyd.utils.SharePreferenceUtils;

import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/*
 * 升级记录
 * */
public class UpgradeRecordActivity extends BaseFragmentActivity implements View.OnClickListener{
  private RelativeLayout rlBack;
  private RecyclerView mRecyclerview;
  /**
   * Signing values from HeadAssembly; their "gmtStr", "contentMD5" and "hmacCode" entries are
   * passed as the last three request arguments.
   */
  private Map<String, String> keyMap;
  private RelativeLayout rlNoRecord;
  private Subscription subscription;

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    //状态栏文字和图标设为深色
    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    setContentView(R.layout.activity_upgrade_record);
    initView();
    initData();
  }

  private void initView() {
    rlBack = (RelativeLayout) findViewById(R.id.rl_back);
    mRecyclerview = (RecyclerView) findViewById(R.id.recyclerview);
    mRecyclerview.setLayoutManager(new LinearLayoutManager(this));
    rlNoRecord = (RelativeLayout) findViewById(R.id.rl_no_record);
    rlBack.setOnClickListener(this);
  }

  private void initData() {
    getUesrUpLog();
  }

  @Override protected void onDestroy() {
    if (subscription != null && !subscription.isUnsubscribed()) {
      subscription.unsubscribe();
      ProgressDialogUtils.dismissLoadingProgress();
    }
    super.onDestroy();
  }

  @Override public void onClick(View v) {
    switch (v.getId()){
      case R.id.rl_back:
        finish();
        break;
    }
  }

  /*
   * 获取升级记录
   * */
  private void getUesrUpLog() {
    ProgressDialogUtils.showLoadingProgress(this);
    try {
      // The signed path has to correspond to the endpoint that uesrUpLog calls, because the hash
      // and HMAC are computed over it.
      keyMap = HeadAssmblyUtils.HeadAssembly("/api/Relation/UesrUpLog");
    } catch (Exception e) {
      e.printStackTrace();
    }
    // Reads the token through the application context; a missing token is passed on as null.
    String accessToken = SharePreferenceUtils.getString(MyApplication.getContext(), "access_token", null);
    subscription = RetrofitManager.getInstance(AppConfig.BASE_URL)
        .createReq(RequestApi.class)
        .uesrUpLog("1", AppUtil.getVersionCode() + "", "1",accessToken,
            keyMap.get("gmtStr"), keyMap.get("contentMD5"),
            keyMap.get("hmacCode"))
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.io())
        .subscribe(new Subscriber<JSONObject>() {
          @Override public void onCompleted() {
            ProgressDialogUtils.dismissLoadingProgress();
          }
          @Override public void onError(Throwable e) {
            ProgressDialogUtils.dismissLoadingProgress();
          }
          @Override public void onNext(JSONObject json) {
            ProgressDialogUtils.dismissLoadingProgress();
            UpgradeRecordBean upgradeRecordBean = JSONObject.parseObject(json.toString(), UpgradeRecordBean.class);
            if (upgradeRecordBean.getCode() == 1){
              List<UpgradeRecordBean.DataBean> datas = upgradeRecordBean.getData();
              // The adapter is created only when records exist. It is given the list directly, so
              // nothing is copied into a field here.
              if (datas.size() > 0){
                UpgradeRecordAdapter upgradeRecordAdapter = new UpgradeRecordAdapter(MyApplication.getContext(), datas);
                mRecyclerview.setAdapter(upgradeRecordAdapter);
              }else{
                // With no records, the RecyclerView gets no adapter and the empty-state layout is
                // shown instead.
                rlNoRecord.setVisibility(View.VISIBLE);
              }

            }
          }
        });
  }

}
