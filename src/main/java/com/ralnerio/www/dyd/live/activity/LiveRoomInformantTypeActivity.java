/*
 * Fetches the report types for a live room, shows them as a single-choice list, and on submit
 * opens LiveRoomInformantSubmitActivity with the chosen typeId and this screen's roomId extra.
 * items is filled only by a successful VerifyTypes reply and is shared by two handlers: the tap
 * handler, which leaves one entry checked, and onClick, which reads that entry. The screen
 * registers with EventBus on resume and unregisters on destroy. It finishes when the submit screen
 * posts "report_success", so both screens close after a successful report.
 */
package com.ralnerio.www.dyd.live.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralnerio.www.dyd.AppConfig;
import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.activity.BaseFragmentActivity;
import com.ralnerio.www.dyd.live.adapter.LiveRoomInformantTypeAdapter;
import com.ralnerio.www.dyd.live.javabean.InformantTypeBean;
import com.ralnerio.www.dyd.network.HeadAssmblyUtils;
import com.ralnerio.www.dyd.network.RetrofitManager;
import com.ralnerio.www.dyd.network.api.RequestApi;
import com.ralnerio.www.dyd.utils.AppUtil;
import com.ralnerio.www.dyd.utils.ProgressDialogUtils;
import com.ralnerio.www.dyd.utils.SharePreferenceUtils;
import com.ralnerio.www.dyd.utils.ToastUtil;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 直播间相关信息举报类型
 */

public class LiveRoomInformantTypeActivity extends BaseFragmentActivity implements View.OnClickListener {
    public String TAG = getClass().getSimpleName();
    /**
     * Opened when the types request starts and closed by its callbacks.
     */
    public Dialog showLoadingDialog;
    private RecyclerView recyclerView;
    private RelativeLayout rlBack;
    /**
     * Signing values built for the VerifyTypes path; the gmtStr, contentMD5 and hmacCode entries
     * are passed with the request.
     */
    private Map<String, String> keyMap;
    private Button btnSubmit;
    /**
     * Null until a successful types reply arrives; onClick checks for null before reading it.
     */
    private List<InformantTypeBean.DataBean> items;

    /**
     * Runs on the main thread for every String posted on the EventBus, and only "report_success"
     * closes the screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(String eventMessage) {
        if (!TextUtils.isEmpty(eventMessage) && (eventMessage.equals("report_success"))) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);//状态栏图标颜色深色
        setContentView(R.layout.activity_live_room_informant);
        initView();
        initData();
    }

    /**
     * 初始化 View 组件
     */
    private void initView() {
        rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // A vertical linear list, one report type per row.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        btnSubmit = (Button) findViewById(R.id.btn_submit);
        rlBack.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        VerifyTypes();
    }

    /**
     * 获取举报的类型
     */
    private void VerifyTypes() {
        // On error the dialog closes and the list stays empty. A reply whose code is not 1 also
        // leaves the list empty.
        showLoadingDialog = ProgressDialogUtils.showLoadingDialog(this);
        try {
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/LiveChat/VerifyTypes");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String accessToken = SharePreferenceUtils.getString(this, "access_token", null);
        Observable<JSONObject> observable = RetrofitManager.getInstance(AppConfig.BASE_URL).
                createReq(RequestApi.class).VerifyTypes("1", "" + AppUtil.getVersionCode(), "1",
                accessToken, keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"));
        observable.observeOn(AndroidSchedulers.mainThread())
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
                    public void onNext(JSONObject json) {
                        InformantTypeBean informantTypeBean = JSON.parseObject(json.toString(), InformantTypeBean.class);
                        if (informantTypeBean.getCode() == 1) {
                            items = informantTypeBean.getData();
                            // Every type starts unchecked whatever the reply holds, so submit
                            // needs an explicit choice.
                            for (int i = 0; i < items.size(); i++) {
                                items.get(i).setChecked(false);
                            }
                            LiveRoomInformantTypeAdapter liveRoomInformantTypeAdapter = new LiveRoomInformantTypeAdapter(LiveRoomInformantTypeActivity.this, items);
                            recyclerView.setAdapter(liveRoomInformantTypeAdapter);
                            //一次只能选择一个举报类型
                            liveRoomInformantTypeAdapter.setOnItemClickListener(new LiveRoomInformantTypeAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    for (int i = 0; i < items.size(); i++) {
                                        items.get(i).setChecked(false);
                                    }
                                    items.get(position).setChecked(true);
                                    liveRoomInformantTypeAdapter.notifyDataSetChanged();
                                }
                            });
                        }
                    }
                });
    }

    /**
     * 点击事件处理
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.btn_submit:
                // -1 means no choice, so a type whose id is -1 would count as unselected. The
                // first checked item wins, and the tap handler keeps at most one checked.
                int typeId = -1;
                for (int i = 0; items != null && i < items.size(); i++) {
                    if (items.get(i).isChecked()) {
                        typeId = items.get(i).getTypeId();
                        break;
                    }
                }
                if (typeId == -1) {
                    ToastUtil.showToast("请选择举报的类型");
                    return;
                }
                Intent intent = new Intent(this, LiveRoomInformantSubmitActivity.class);
                // The id is sent as a string because the submit screen reads it with
                // getStringExtra. roomId is passed on unchanged from this screen's own intent.
                intent.putExtra("typeId", "" + typeId);
                intent.putExtra("roomId", getIntent().getStringExtra("roomId"));
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs each time the screen comes back, and EventBus rejects registering the same
        // subscriber twice, which is why the check comes first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops event delivery once the screen is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
