/*
 * Shows an anchor's profile page: a pull-to-refresh list of playback videos whose header holds the
 * background, avatar, name, fan and like counts, a follow button and a list of upcoming
 * broadcasts. onCreate builds the views and fetches the details once, and each pull to refresh
 * fetches them again. The details, follow and unfollow calls each sign their request path through
 * HeadAssmblyUtils, run on an IO thread and deliver on the main thread. All three share the
 * showLoadingDialog and keyMap fields. The isFollow flag is set from the details reply and changed
 * by successful follow or unfollow replies, and it decides which call the button makes.
 */
package com.ralnerio.www.dyd.live.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.headerfooter.songhang.library.SmartRecyclerAdapter;
import com.netease.nim.uikit.NimUIKit;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ralnerio.www.dyd.AppConfig;
import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.activity.BaseFragmentActivity;
import com.ralnerio.www.dyd.live.adapter.LiveNotifyListAdapter;
import com.ralnerio.www.dyd.live.adapter.LivePlaybackListAdapter;
import com.ralnerio.www.dyd.live.javabean.AnchorPersonaCentreInfoBean;
import com.ralnerio.www.dyd.network.HeadAssmblyUtils;
import com.ralnerio.www.dyd.network.RetrofitManager;
import com.ralnerio.www.dyd.network.api.RequestApi;
import com.ralnerio.www.dyd.utils.AppUtil;
import com.ralnerio.www.dyd.utils.ImageUtils;
import com.ralnerio.www.dyd.utils.ProgressDialogUtils;
import com.ralnerio.www.dyd.utils.RegexValidateUtils;
import com.ralnerio.www.dyd.utils.SharePreferenceUtils;
import com.ralnerio.www.dyd.utils.ToastUtil;
import com.ralnerio.www.dyd.widget.CircleImageView;
import com.ralnerio.www.dyd.widget.WrapContentLinearLayoutManager;

import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AnchorPersonaCentreActivity extends BaseFragmentActivity implements View.OnClickListener, OnRefreshListener {

    public String TAG = this.getClass().getSimpleName();
    private SmartRefreshLayout smartRefresh;
    /**
     * Read again from the Intent extra "anchorID" on every details request. The follow and
     * unfollow calls use the last value read, so getAnchorDetails must have run before either one.
     */
    private String anchorID;
    private LiveNotifyListAdapter liveNotifyListAdapter;
    private View headView;
    private RecyclerView rvLiveNotify;
    private RecyclerView rvLivePlayback;
    private RelativeLayout rlBack;
    private CircleImageView liveAnchorImg;
    private TextView tvAnchorLiveTitle;
    private TextView tvAnchorFans;
    private TextView tvAnchorPraised;
    private TextView tvAnchorAttentionState;
    private RelativeLayout rlAnchorAttentionState;
    /**
     * Mirrors the server's follow state and chooses between DelUserAttend and addUserAttend when
     * the follow label is tapped.
     */
    private boolean isFollow;
    private ImageView rlTopBg;
    private LinearLayout llRootLiveNotify;
    private LinearLayout llRootLivePlayback;
    private LivePlaybackListAdapter livePlaybackListAdapter;
    Dialog attentionAnchorDialog;
    /**
     * Overwritten by each request. If two requests overlap, the earlier dialog is no longer
     * referenced here and only the latest one is closed by the callbacks.
     */
    public Dialog showLoadingDialog;
    /**
     * Holds the gmtStr, contentMD5 and hmacCode values that HeadAssmblyUtils builds for the path
     * of the most recent request. Each call rebuilds it just before sending.
     */
    private Map<String, String> keyMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anchor_persona_centre);
        initView();
        initData();

    }

    private void initView() {

        smartRefresh = (SmartRefreshLayout) findViewById(R.id.smartRefresh);
        rvLivePlayback = findViewById(R.id.rv_live_playback);

        // Only refresh is enabled; the playback list is loaded in one piece by the details call,
        // so there is nothing to page in.
        smartRefresh.setEnableLoadMore(false);
        smartRefresh.setOnRefreshListener(this);

        // Items get full-width, wrap-content default params, so playback rows and the header fill
        // the list's width instead of wrapping their content horizontally.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        };
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvLivePlayback.setLayoutManager(layoutManager);

        // Needs rvLivePlayback, which is looked up above, because the header and the adapters are
        // attached to it.
        initHeadView();

    }

    private void initHeadView() {
        // The header is inflated with no parent, so it is not attached to any layout until
        // SmartRecyclerAdapter shows it as the first item of rvLivePlayback.
        headView = LayoutInflater.from(this).inflate(R.layout.head_anchor_persona_centre, null, false);
        rlBack = headView.findViewById(R.id.rl_back);
        liveAnchorImg = headView.findViewById(R.id.live_anchor_img);
        tvAnchorLiveTitle = headView.findViewById(R.id.tv_anchor_live_title);
        tvAnchorFans = headView.findViewById(R.id.tv_anchor_fans);
        tvAnchorPraised = headView.findViewById(R.id.tv_anchor_praised);
        tvAnchorAttentionState = headView.findViewById(R.id.tv_anchor_attention_state);
        rlAnchorAttentionState = headView.findViewById(R.id.rl_anchor_attention_state);
        rvLiveNotify = headView.findViewById(R.id.rv_live_notify);
        rlTopBg = headView.findViewById(R.id.rl_top_bg);
        llRootLiveNotify = headView.findViewById(R.id.ll_root_live_notify);
        llRootLivePlayback = headView.findViewById(R.id.ll_root_live_playback);

        liveNotifyListAdapter = new LiveNotifyListAdapter(this);
        // The upcoming-broadcast list sits inside the header, and the wrap-content manager sizes
        // it to its rows within the outer scrolling list.
        rvLiveNotify.setLayoutManager(new WrapContentLinearLayoutManager(this, OrientationHelper.VERTICAL, false));
        rvLiveNotify.setAdapter(liveNotifyListAdapter);

        rlBack.setOnClickListener(this);
        rlAnchorAttentionState.setOnClickListener(this);
        tvAnchorAttentionState.setOnClickListener(this);

        //livePlaybackListAdapter
        livePlaybackListAdapter = new LivePlaybackListAdapter(this);
        rvLivePlayback.setAdapter(livePlaybackListAdapter);

        // Wraps the playback adapter so the header view becomes part of the same scrolling list.
        // This replaces the adapter set just above, so only this wrapper stays on rvLivePlayback.
        SmartRecyclerAdapter smartRecyclerAdapter = new SmartRecyclerAdapter(livePlaybackListAdapter);
        smartRecyclerAdapter.setHeaderView(headView);
        rvLivePlayback.setAdapter(smartRecyclerAdapter);
    }

    private void initData() {

        getAnchorDetails();

    }

    //请求主播详情
    private void getAnchorDetails() {
        anchorID = getIntent().getStringExtra("anchorID");
        showLoadingDialog = ProgressDialogUtils.showLoadingDialog(this);
        // The token is read from shared preferences through NimUIKit's context. If nothing is
        // stored, the default null is sent.
        final String accessToken = SharePreferenceUtils.getString(NimUIKit.getContext(), "access_token", null);
        final JSONObject jsonParams = new JSONObject();
        try {
            // The signature covers the path only. playerId travels in the JSON body, so it is not
            // part of the signed string.
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/LiveChat/PlayerDetails");
        } catch (Exception e) {
            e.printStackTrace();
        }
        jsonParams.put("playerId", anchorID);
        // The literal "1" values and the app version code are sent on every call beside the token
        // and the three signature values. subscribeOn puts the network work on the IO pool, and
        // observeOn runs the callbacks below on the main thread, where they can touch views.
        RetrofitManager.getInstance(AppConfig.BASE_URL)
                .createReq(RequestApi.class)
                .PlayerDetails(jsonParams, "1", AppUtil.getVersionCode() + "", "1", accessToken,
                        keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {
                        // The dialog is closed in onCompleted, onError and at the end of onNext,
                        // so every outcome hides it, including a failed request that shows no
                        // message.
                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);

                    }

                    @Override
                    public void onNext(JSONObject json) {
                        AnchorPersonaCentreInfoBean anchorPersonaCentreInfoBean = JSON.parseObject(json.toString(), AnchorPersonaCentreInfoBean.class);
                        // A code of 1 means success. Any other code shows the server's msg as a
                        // toast and leaves the views unchanged.
                        if (anchorPersonaCentreInfoBean.getCode() == 1) {

                            AnchorPersonaCentreInfoBean.DataBean data = anchorPersonaCentreInfoBean.getData();
                            ImageUtils.setImage(data.getBackgroundPic(), rlTopBg);
                            ImageUtils.setImage(data.getPic(), liveAnchorImg);
                            tvAnchorLiveTitle.setText(data.getName());
                            // For example, fans = 120 gives "粉丝120个", and support = 35 gives
                            // "35获赞".
                            tvAnchorFans.setText("粉丝" + data.getFans() + "个");
                            tvAnchorPraised.setText(data.getSupport() + "获赞");
                            isFollow = data.isIsFollow();

                            // The label shows the action the next tap will take: "取消关注" when
                            // already followed, "+ 关注" when not.
                            if (isFollow) {
                                tvAnchorAttentionState.setText("取消关注");
                            } else {
                                tvAnchorAttentionState.setText("+ 关注");
                            }
                            //设置预告列表
                            List<AnchorPersonaCentreInfoBean.DataBean.PlaysBean> plays = data.getPlays();
                            // When the plays list is empty, the whole upcoming section is hidden.
                            // When it is not, the adapter gets the rows plus the anchor's picture
                            // and name to show on each row.
                            if (plays.size() > 0) {
                                llRootLiveNotify.setVisibility(View.VISIBLE);
                                liveNotifyListAdapter.updateData(plays, data.getPic(), data.getName());

                            } else {
                                llRootLiveNotify.setVisibility(View.GONE);

                            }

                            //设置回放列表
                            List<AnchorPersonaCentreInfoBean.DataBean.VideosBean> videos = data.getVideos();
                            // The playback section header is hidden when there are no videos. The
                            // rows come from livePlaybackListAdapter inside the wrapper.
                            if (videos.size() > 0) {
                                llRootLivePlayback.setVisibility(View.VISIBLE);
                                livePlaybackListAdapter.updateData(videos);
                            } else {
                                llRootLivePlayback.setVisibility(View.GONE);
                            }

                        } else {
                            ToastUtil.showToast(anchorPersonaCentreInfoBean.getMsg());
                        }

                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);


                    }
                });
    }

    //添加用户关注
    private void addUserAttend() {
        showLoadingDialog = ProgressDialogUtils.showLoadingDialog(this);
        try {
            // Here the anchor id goes in the query string of the signed path and is also passed as
            // the call's own argument, so both must carry the same anchorID.
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/LiveUserApp/addUserAttend?liveid=" + anchorID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        final String accessToken = SharePreferenceUtils.getString(this, "access_token", null);
        RetrofitManager.getInstance(AppConfig.BASE_URL)
                .createReq(RequestApi.class)
                .addUserAttend(anchorID, "1", AppUtil.getVersionCode() + "", "1", accessToken,
                        keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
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
                    public void onNext(JSONObject json) {
                        JSONObject jsonObject = (JSONObject) JSON.parse(json.toString());
                        String code = jsonObject.getString("code");
                        // Success is accepted as either "1" or "1.0", so a code sent as a whole
                        // number or as a decimal number is treated the same.
                        if (code.equals("1") || code.equals("1.0")) {
                            isFollow = true;
                            tvAnchorAttentionState.setText("取消关注");
                            //弹出关注弹窗
                            attentionAnchorPop();
                        } else {
                            ToastUtil.showToast(jsonObject.getString("msg"));
                        }

                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);


                    }
                });
    }

    //弹窗
    private void attentionAnchorPop() {
        // The dialog cannot be dismissed by an outside touch or the back key. It closes only
        // through the copy button or the close icon.
        attentionAnchorDialog = new Dialog(this, R.style.dialog_bottom_full);
        attentionAnchorDialog.setCanceledOnTouchOutside(false); //点击Dialog外部区域不关闭Dialog
        attentionAnchorDialog.setCancelable(false); //返回键，点击窗口外是否取消

        Window windowDialog = attentionAnchorDialog.getWindow();
        windowDialog.setGravity(Gravity.CENTER);
        windowDialog.setWindowAnimations(R.style.share_animation);  //添加动画
        View inflate = LayoutInflater.from(this).inflate(R.layout.pop_attention_anchor, null);
        windowDialog.setContentView(inflate);
        // The window is given full width and only the height its content needs, and CENTER gravity
        // places it vertically in the middle.
        windowDialog.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        inflate.findViewById(R.id.pop_layout2).setVisibility(View.VISIBLE);
        TextView tvAnchorName = inflate.findViewById(R.id.tv_anchor_name);
        // The anchor's name is copied from the header title, which onNext of the details call
        // filled in.
        tvAnchorName.setText(tvAnchorLiveTitle.getText().toString());


        //复制ID
        inflate.findViewById(R.id.btn_copy_anchor_id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the fixed text "gh_000000000000", not anchorID, then shows a toast and
                // closes the dialog.
                RegexValidateUtils.copyText(AnchorPersonaCentreActivity.this, "gh_000000000000");
                ToastUtil.showToast("复制成功");
                attentionAnchorDialog.dismiss();
            }
        });

        inflate.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attentionAnchorDialog.dismiss();
            }
        });

        attentionAnchorDialog.show();
    }


    //取消关注主播
    private void DelUserAttend() {
        // Mirrors addUserAttend with the DelUserAttend path, but on success it only resets the
        // flag and the label and opens no popup.
        showLoadingDialog = ProgressDialogUtils.showLoadingDialog(this);
        try {
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/LiveUserApp/DelUserAttend?liveid=" + anchorID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        final String accessToken = SharePreferenceUtils.getString(this, "access_token", null);
        RetrofitManager.getInstance(AppConfig.BASE_URL)
                .createReq(RequestApi.class)
                .DelUserAttend(anchorID, "1", AppUtil.getVersionCode() + "", "1", accessToken,
                        keyMap.get("gmtStr"), keyMap.get("contentMD5"), keyMap.get("hmacCode"))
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
                    public void onNext(JSONObject json) {
                        JSONObject jsonObject = (JSONObject) JSON.parse(json.toString());
                        String code = jsonObject.getString("code");
                        if (code.equals("1") || code.equals("1.0")) {
                            isFollow = false;
                            tvAnchorAttentionState.setText("+ 关注");
                        } else {
                            ToastUtil.showToast(jsonObject.getString("msg"));
                        }

                        ProgressDialogUtils.closeLoadingProgress(showLoadingDialog);


                    }
                });
    }


    @Override
    public void onClick(View view) {
        // Only the back view and the follow text view have a case. rl_anchor_attention_state is
        // registered as well but matches no case, so a tap on it does nothing here.
        switch (view.getId()) {
            case R.id.rl_back:
                AnchorPersonaCentreActivity.this.finish();
                break;

            case R.id.tv_anchor_attention_state:
                // If isFollow is true the tap unfollows, otherwise it follows. The flag changes
                // only when the server's reply reports success.
                if (isFollow) {
                    DelUserAttend();
                } else {
                    addUserAttend();
                }
                break;
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // finishRefresh runs right after the request starts, so the refresh indicator stops before
        // the new data arrives. The loading dialog covers the wait instead.
        getAnchorDetails();
        smartRefresh.finishRefresh();
    }

    @Override
    protected void onResume() {
        // Only calls the superclass. There is no per-resume reload, so data stays as of the last
        // load or refresh.
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Only calls the superclass. A pending request is not cancelled, so its callbacks can
        // still update views after the screen is left.
        super.onPause();
    }
}
