/*
 * Runs a task-center screen. It loads a task payload from the server and fills the red-packet,
 * scene, sign-in, novice and daily task sections from it, then posts sign-in, red-packet and award
 * claims back. getData is the one loading entry point: its success path feeds initRedPack, which
 * refills the lists the adapters were built over, while a parallel balance request returns through
 * the handler to update the top coin labels. Claims end in superCheck and showSuperDialog, which
 * may ask the server for an extra reward before showing DialogSuperReward. A broadcast receiver
 * and static TaskCenterItemEvent fields track installed packages, and each resume polls their
 * usage time to report 102 and 103 tasks.
 */
package com.peldevo.taskcenter.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.peldevo.scenemodule.R;
import com.peldevo.scenemodule.adutil.ShowBannerUtil;
import com.peldevo.scenemodule.constant.AdConfigUtil;
import com.peldevo.scenemodule.constant.ConfigUtil;
import com.peldevo.scenemodule.constant.Constants;
import com.peldevo.scenemodule.fragment.BaseFragment;
import com.peldevo.scenemodule.listener.NormalTypeCallback;
import com.peldevo.scenemodule.listener.ReportCompletListener;
import com.peldevo.scenemodule.listener.ReportListener;
import com.peldevo.scenemodule.util.GsonUtils;
import com.peldevo.scenemodule.util.LogUtil;
import com.peldevo.scenemodule.util.OkNetUtils;
import com.peldevo.scenemodule.util.Px2dpUtil;
import com.peldevo.scenemodule.util.StringUtilMy;
import com.peldevo.scenemodule.util.Utils;
import com.peldevo.scenemodule.weight.GridDividerItemDecoration;
import com.peldevo.scenemodule.weight.ToastUtils;
import com.peldevo.taskcenter.adapter.TaskDailyAdapter;
import com.peldevo.taskcenter.adapter.TaskRedPackageAdapter;
import com.peldevo.taskcenter.adapter.TaskSceneAdapter;
import com.peldevo.taskcenter.adapter.TaskSignAdapter;
import com.peldevo.taskcenter.constant.ConstantTask;
import com.peldevo.taskcenter.model.HomeTopRedInviteBean;
import com.peldevo.taskcenter.model.MineGoldBeanChannel;
import com.peldevo.taskcenter.model.SignSuccessInfo;
import com.peldevo.taskcenter.model.SuperTypeInfo;
import com.peldevo.taskcenter.model.TaskCenterBean;
import com.peldevo.taskcenter.util.ActionReportUtil;
import com.peldevo.taskcenter.util.Config;
import com.peldevo.taskcenter.util.DensityUtil;
import com.peldevo.taskcenter.util.LoginUtil;
import com.peldevo.taskcenter.util.PermissUtil;
import com.peldevo.taskcenter.util.SynAwardUtil;
import com.peldevo.taskcenter.util.TaskCenterItemEvent;
import com.peldevo.taskcenter.util.Util;
import com.peldevo.taskcenter.weight.DialogSuperReward;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the red-packet adapter's invite callback, so initRedPack can pass this fragment to
 * each new TaskRedPackageAdapter and taps come back to onInvite.
 */
public class TaskCenterFrag extends BaseFragment implements TaskRedPackageAdapter.OnInviteListener {
    private final String TAG = TaskCenterFrag.class.getSimpleName();
    private Activity mContext;
    /**
     * Set to true in initView once the layout is inflated; refreshData and onResume skip view work
     * until then, because the views they touch are null before it.
     */
    private boolean init = false;
    private SmartRefreshLayout mRefreshView;
    /**
     * Created without an explicit Looper, so it binds to the looper of the thread that constructs
     * the fragment. LoginUtil.getMineGold delivers the balance here; a bad or missing msg.obj is
     * caught, and the labels are left unchanged.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                MineGoldBeanChannel mineGoldBean = (MineGoldBeanChannel) msg.obj;
                if (mineGoldBean != null) {
                    // The balance is kept in static AdConfigUtil fields, not in this fragment, so
                    // updateTopCoinView and AdConfigUtil.updateCoinNum work from the same totals.
                    AdConfigUtil.myGoldAllNum = mineGoldBean.getBalance();
                    AdConfigUtil.myGoldTodayNum = mineGoldBean.getToday_amount();
                    updateTopCoinView();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    LinearLayout layout_taskcenter_content, layout_sign_root, layout_newer_root, layout_daily_root;
    RecyclerView rv_sign_days, mRpRv, ryScene;
    TextView tv_sign_title, tv_task_top_allUnit, tv_task_top_todayUnit, tv_task_top_yuan, tv_task_top_coin, today_gold_tv;
    ViewGroup layout_scene_loading, layout_scene_error, mBannerContainer;
    TaskSignAdapter signAdapter;
    ImageView img_scene_loading;
    /**
     * Guards activeReport. It becomes true only when the report succeeds and is reset in onCreate,
     * so each fragment instance sends at most one successful daily report.
     */
    private boolean hasReport = false;
    DialogSuperReward dialogRewardVideo;
    private AnimationDrawable animationDrawable;
    /**
     * The same list objects are handed to the sign and task adapters in initFragView. initRedPack
     * refills them with clear and addAll and then notifies those adapters.
     */
    List<TaskCenterBean.TaskDataBean.SignBean> signDayList = new ArrayList<>();
    List<TaskCenterBean.TaskDataBean.TaskDailyBean> newerList = new ArrayList<>(), dailyList = new ArrayList<>();
    TaskDailyAdapter newerAdapter, dailyAdapter;
    /**
     * Holds the scene list from the last successful load, and stays null until then. Together with
     * dailyList it decides whether finishLoadig shows the error panel and whether refreshData with
     * type 1 reloads.
     */
    List<TaskCenterBean.TaskDataBean.GamesBean> gamesListNew;
    TextView btn_sign;
    /**
     * True once today is signed, or while an optimistic sign request is pending; signTodayEvent
     * sets it back to false if the request fails. updateBtnSign draws the button from this value.
     */
    private boolean hasSignState = false;
    /**
     * Today's entry in the sign list, as picked by Util.todayTypeBean. The sign button acts on it,
     * and failed sign requests reset its is_sign to 1.
     */
    TaskCenterBean.TaskDataBean.SignBean todayTypeBean;
    /**
     * isLoading keeps getData from starting a second request while one is in flight. The two
     * reporting flags keep refreshStateLaxin and refreshStateAlive from sending duplicate reports
     * while a report is pending.
     */
    private boolean isLoading = false, isLaxinReporting = false, isAliveReporting = false;

    /**
     * showType 0 always reloads. showType 1 reloads only when both the daily list and the scene
     * list are empty, so a screen that already shows content is left alone. Any other value does
     * nothing, and nothing happens at all before init. Example: showType 1 with three daily tasks
     * loaded sends no request.
     */
    public void refreshData(int showType) {
        try {
            if (init) {
                if (showType == 0) {
                    getData();
                } else {
                    if (showType == 1) {
                        if (dailyList == null || dailyList.size() <= 0) {
                            if (gamesListNew == null || gamesListNew.size() <= 0) {
                                getData();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void activeReport() {
        try {
            // Skips the report if one has already succeeded or if there is no channel user id.
            if (hasReport || "".equals(ConfigUtil.channel_user_id)) {
                return;
            }
            LoginUtil.dailyReport(getActivity(), 1, new ReportCompletListener() {
                @Override
                public void reportSuccess() {
                    // A failure leaves hasReport false, so the next call to activeReport tries
                    // again.
                    hasReport = true;
                }

                @Override
                public void reportFail() {
                    hasReport = false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mContext is the hosting activity. The receiver is registered and unregistered on it, and
        // some layout managers and adapters are built with it.
        mContext = getActivity();
        // Registers the broadcast receiver here; onDestroy unregisters it, and the two calls stay
        // paired over the fragment's life.
        regiterBroad();
        hasReport = false;
        // The laxin and pull-alive tracking fields are static and shared. They are reset here so
        // that a new fragment does not pick up a pending install, a recorded package or a finished
        // report from an earlier instance.
        TaskCenterItemEvent.laxinClicked = false;
        TaskCenterItemEvent.laxinItemId = 0;
        TaskCenterItemEvent.laxinPkgInstalled = "";
        TaskCenterItemEvent.hasReportLaxin = false;

        // pulledPkg collects packages whose 103 award was already claimed. It is emptied here,
        // together with the current pull-alive item and package.
        TaskCenterItemEvent.pulledPkg.clear();
        TaskCenterItemEvent.pullAliveItemId = 0;
        TaskCenterItemEvent.pullAlivePkg = "";
        TaskCenterItemEvent.hasReportAlive = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Lets an open reward dialog recheck its state when the user returns to this screen.
        if (dialogRewardVideo != null) {
            dialogRewardVideo.updateSuperState();
        }
        // The coin labels are only bound after initView, so before init they are not touched.
        if (init) {
            updateTopCoinView();
        }
        // Each resume rechecks the usage time of the tracked laxin and pull-alive packages. This
        // is one of the points at which a 102 or 103 task can become claimable.
        refreshStateLaxin();
        refreshStateAlive();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // unregisterReceiver throws if the receiver is not registered, so the call is wrapped
            // and the exception is only printed.
            mContext.unregisterReceiver(receiverMsg);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public String getTAG() {
        return TAG;
    }


    @Override
    protected void initView(ViewGroup titleLayout, Bundle savedInstanceState) {
        // Inflates the task-center layout into the base fragment's container. The refresh view
        // must be looked up before init is set, because refresh callbacks use it.
        setContentView(R.layout.fragment_taskcenter, titleLayout);
        mRefreshView = (SmartRefreshLayout) getViewById(R.id.refresh_view);
        init = true;
        LinearLayout layout_top_goldall = (LinearLayout) getViewById(R.id.layout_top_goldall);
        layout_top_goldall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    @Override
    protected void setListener() {
        // Pull-to-refresh calls getData. Load-more is turned off, and both getData callbacks call
        // finishRefresh to end the header animation.
        mRefreshView.setRefreshHeader(new ClassicsHeader(mActivity));
        mRefreshView.setEnableLoadMore(false);
        mRefreshView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getData();
            }
        });
        // Binds the content views, including the loading views, here. processLogic calls
        // startLoading right after, and that dereferences them without null checks.
        initFragView();

        // Binds the sign button after initFragView, because the sign adapter's callback reaches
        // updateBtnSign, which needs btn_sign.
        initBtnSign();
        Button btn_test = (Button) getViewById(R.id.btn_test);
        btn_test.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        View btn_store = getViewById(R.id.btn_store);
        btn_store.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }


    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // Shows the loading animation first; finishLoadig, which runs in every getData callback,
        // either hides it or turns it into the error panel.
        startLoading();
        getData();
    }


    @Override
    protected void onUserVisible() {

    }


    /**
     * Wires the sign button to an optimistic sign-in: today's entry is marked signed before the
     * request goes out, and signTodayEvent reverts it on failure.
     */
    public void initBtnSign() {
        btn_sign = (TextView) getViewById(R.id.btn_sign);
        btn_sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // With no today entry, meaning no sign list has been loaded, or with today
                    // already signed, the tap only shows an already-signed toast and sends no
                    // request.
                    if (todayTypeBean != null && !hasSignState) {
                        // The state flips before the network call, so a second quick tap finds
                        // hasSignState true and sends no second request.
                        todayTypeBean.setIs_sign(2);
                        hasSignState = true;
                        updateBtnSign();
                        if (signAdapter != null) {
                            signAdapter.notifyDataSetChanged();
                        }
                        signTodayEvent(todayTypeBean);
                    } else {
                        ToastUtils.show(getActivity(), "今天已经签到过了");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });
    }

    /**
     * Text and enabled state come from hasSignState; the background and text colour are then
     * chosen from isEnabled, so the look always matches whether the button can be tapped. It needs
     * btn_sign, so it must only run after initBtnSign.
     */
    public void updateBtnSign() {
        if (hasSignState) {
            btn_sign.setText("已签到");
            btn_sign.setEnabled(false);
        } else {
            btn_sign.setText("签到");
            btn_sign.setEnabled(true);
        }
        if (btn_sign.isEnabled()) {
            btn_sign.setBackgroundResource(R.drawable.btn_yellow_gradient_selector);
            btn_sign.setTextColor(getResources().getColor(R.color.white));
        } else {
            btn_sign.setBackgroundResource(R.drawable.btn_yellow_disable);
            btn_sign.setTextColor(getResources().getColor(R.color.secondary_textcolor_2));
        }
    }

    public void initFragView() {
        mBannerContainer = (ViewGroup) getViewById(R.id.banner_container);
        layout_taskcenter_content = (LinearLayout) getViewById(R.id.layout_taskcenter_content);
        // Screen density, handed to DensityUtil.dip2px so the margins are given in dp.
        float scale = getActivity().getResources().getDisplayMetrics().density;
        // With a gold URL configured, the content block is pushed down 130dp; without one it gets
        // 8dp. This matches the check below, which hides the top coin block in the same case.
        if (StringUtilMy.stringAvalable(Constants.getGoldUrl)) {
            // RelativeLayout.LayoutParams are set here, so the content block's parent in the
            // layout must be a RelativeLayout, or layout will fail with a ClassCastException.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.setMargins(DensityUtil.dip2px(scale, 8), DensityUtil.dip2px(scale, 130), DensityUtil.dip2px(scale, 8), 0);
            layout_taskcenter_content.setLayoutParams(layoutParams);
        } else {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.setMargins(DensityUtil.dip2px(scale, 8), DensityUtil.dip2px(scale, 8), DensityUtil.dip2px(scale, 8), 0);
            layout_taskcenter_content.setLayoutParams(lp);
        }
        tv_task_top_yuan = (TextView) getViewById(R.id.tv_task_top_yuan);
        tv_task_top_coin = (TextView) getViewById(R.id.tv_task_top_coin);
        today_gold_tv = (TextView) getViewById(R.id.today_gold_tv);
        tv_task_top_allUnit = (TextView) getViewById(R.id.tv_task_top_allUnit);
        tv_task_top_todayUnit = (TextView) getViewById(R.id.tv_task_top_todayUnit);
        LinearLayout layout_top_coin = (LinearLayout) getViewById(R.id.layout_top_coin);
        if (!StringUtilMy.stringAvalable(Constants.getGoldUrl)) {
            layout_top_coin.setVisibility(View.INVISIBLE);
        }

        tv_sign_title = (TextView) getViewById(R.id.tv_sign_title);

        mRpRv = (RecyclerView) getViewById(R.id.redpackage_rv);
        mRpRv.setNestedScrollingEnabled(false);
        // Red packets are laid out in a 5-column grid, and nested scrolling is off so the outer
        // scroll view does all the scrolling.
        mRpRv.setLayoutManager(new GridLayoutManager(mActivity, 5));
        // The divider is added only when none exists, so running initFragView again on the same
        // RecyclerView does not stack the spacing.
        if (mRpRv.getItemDecorationCount() == 0)
            mRpRv.addItemDecoration(new GridDividerItemDecoration(7, Utils.dip2px(mActivity, 10)));

        ryScene = (RecyclerView) getViewById(R.id.ry_scene);
        ryScene.setNestedScrollingEnabled(false);
        ryScene.setHasFixedSize(true);
        // Scenes use a 2-column grid. The same decoration-count check as for the red packets keeps
        // the spacing from being added twice.
        ryScene.setLayoutManager(new GridLayoutManager(mActivity, 2));
        int count = ryScene.getItemDecorationCount();
        if (count == 0)
            ryScene.addItemDecoration(new GridDividerItemDecoration(9, Utils.dip2px(mActivity, 6)));

        rv_sign_days = (RecyclerView) getViewById(R.id.rv_sign_days);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_sign_days.setLayoutManager(linearLayoutManager);
        // The sign adapter is built over signDayList itself. When a day is tapped inside the
        // adapter, the callback marks the state signed and posts the request. Unlike the sign
        // button, it does not set is_sign on todayTypeBean here.
        signAdapter = new TaskSignAdapter(mActivity, signDayList);
        signAdapter.setOnSignCallBackListenner(new TaskSignAdapter.OnSignCallBackListenner() {
            @Override
            public void onSignCallBack(int position, TaskCenterBean.TaskDataBean.SignBean signDay) {
                hasSignState = true;
                updateBtnSign();
                signTodayEvent(signDay);
            }
        });
        rv_sign_days.setAdapter(signAdapter);
        layout_sign_root = (LinearLayout) getViewById(R.id.layout_sign_root);


        RecyclerView recyclerView_newer = (RecyclerView) getViewById(R.id.recyclerView_newer);
        recyclerView_newer.setHasFixedSize(true);
        recyclerView_newer.setNestedScrollingEnabled(false);
        recyclerView_newer.setLayoutManager(new LinearLayoutManager(mContext));
        // Novice tasks get adapter type 0 and daily tasks type 1, and both receive this fragment.
        // Each one routes claims to receveCoin with its own adapter, and receveCoin compares that
        // adapter with dailyAdapter to decide whether to reorder dailyList.
        newerAdapter = new TaskDailyAdapter(mContext, newerList, 0, this);
        newerAdapter.setCallBackListener(new TaskDailyAdapter.clickCallBackListener() {
            @Override
            public void onAddCoin(TaskCenterBean.TaskDataBean.TaskDailyBean taskDailyBean, int position) {
                receveCoin(taskDailyBean, position, newerAdapter);
            }
        });
        recyclerView_newer.setAdapter(newerAdapter);
        layout_newer_root = (LinearLayout) getViewById(R.id.layout_newer_root);

        RecyclerView recyclerView_daily = (RecyclerView) getViewById(R.id.recyclerView_daily);
        recyclerView_daily.setHasFixedSize(true);
        recyclerView_daily.setNestedScrollingEnabled(false);
        recyclerView_daily.setLayoutManager(new LinearLayoutManager(mContext));
        dailyAdapter = new TaskDailyAdapter(mContext, dailyList, 1, this);
        dailyAdapter.setCallBackListener(new TaskDailyAdapter.clickCallBackListener() {
            @Override
            public void onAddCoin(TaskCenterBean.TaskDataBean.TaskDailyBean taskDailyBean, int position) {
                receveCoin(taskDailyBean, position, dailyAdapter);
            }
        });
        recyclerView_daily.setAdapter(dailyAdapter);
        layout_daily_root = (LinearLayout) getViewById(R.id.layout_daily_root);
        initLoadingView();

    }

    /**
     * Tapping the loading overlay works as a retry: the spinner comes back, the error panel hides
     * and getData runs again.
     */
    public void initLoadingView() {
        layout_scene_loading = (ViewGroup) getViewById(R.id.layout_scene_loading);
        layout_scene_error = (ViewGroup) getViewById(R.id.layout_scene_error);
        img_scene_loading = (ImageView) getViewById(R.id.img_scene_loading);
        img_scene_loading.setImageResource(R.drawable.anim_h5_load);
        // The cast assumes the resource is an animation-list drawable. The field is kept so that
        // startLoading and finishLoadig can start and stop it.
        animationDrawable = (AnimationDrawable) img_scene_loading.getDrawable();
        layout_scene_loading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                img_scene_loading.setVisibility(View.VISIBLE);
                layout_scene_error.setVisibility(View.GONE);
                if (animationDrawable != null) {
                    animationDrawable.start();
                }
                getData();
            }
        });
    }

    /**
     * Needs initLoadingView to have run; unlike finishLoadig, it does not check animationDrawable
     * for null.
     */
    public void startLoading() {
        layout_scene_loading.setVisibility(View.VISIBLE);
        layout_scene_error.setVisibility(View.GONE);
        img_scene_loading.setVisibility(View.VISIBLE);
        animationDrawable.start();
    }

    /**
     * Stops the spinner, and hides the overlay unless both the daily list and the scene list are
     * empty. In that case it stays up with the error panel as a retry target. Example: a first
     * request that fails leaves dailyList empty and gamesListNew null, so the error panel appears.
     * Sign and novice content are not counted.
     */
    public void finishLoadig() {
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
        img_scene_loading.setVisibility(View.GONE);
        if (dailyList == null || dailyList.size() <= 0) {
            if (gamesListNew == null || gamesListNew.size() <= 0) {
                layout_scene_loading.setVisibility(View.VISIBLE);
                layout_scene_error.setVisibility(View.VISIBLE);
                return;
            }
        }
        layout_scene_loading.setVisibility(View.GONE);
    }

    /**
     * Rebuilds every section from one payload. A section whose data is missing or empty is either
     * hidden or left with its earlier contents, as noted step by step below.
     */
    public void initRedPack(TaskCenterBean.TaskDataBean homeBeanData) {
        if (homeBeanData == null) {
            return;
        }
        List<TaskCenterBean.TaskDataBean.HongbaosBean> hongbaos = homeBeanData.getHongbaos();
        if (hongbaos != null && hongbaos.size() > 0) {
            LogUtil.e("hongbaos===" + hongbaos.size());
            // A new red-packet adapter is set on every load that has packets. An empty list keeps
            // whatever adapter was set before.
            TaskRedPackageAdapter redPackageAdapter = new TaskRedPackageAdapter(mActivity, hongbaos, 0);
            redPackageAdapter.setOnInviteListener(this);
            mRpRv.setAdapter(redPackageAdapter);
        } else {
            LogUtil.e("hongbaos为空======");
        }
        // The banner ad reloads on every successful load that reaches this method.
        loadBannerAd();
        // Assigned even when null, so a load without scenes clears the list that finishLoadig
        // checks, while the scene grid keeps its old adapter.
        gamesListNew = homeBeanData.getScenes();
        if (gamesListNew != null && gamesListNew.size() > 0) {
            LogUtil.e("gamesListNew.size===" + gamesListNew.size());
            TaskSceneAdapter bannerAdapter = new TaskSceneAdapter(mActivity, gamesListNew);
            ryScene.setAdapter(bannerAdapter);
        }
        List<TaskCenterBean.TaskDataBean.SignBean> signList = homeBeanData.getSigns();
        if (signList != null && signList.size() > 0) {
            signDayList.clear();
            // Copied into the adapter's own list object in place, not reassigned, so signAdapter
            // sees the new days after notifyDataSetChanged.
            signDayList.addAll(signList);
            layout_sign_root.setVisibility(View.VISIBLE);
            // If no entry counts as today, hasSignState and the button keep the values from the
            // previous load.
            todayTypeBean = Util.todayTypeBean(signDayList);
            if (todayTypeBean != null) {
                int todayType = todayTypeBean.getType();
                signAdapter.setTodayType(todayType);
                // An is_sign value of 2 is the signed state; the sign button sets 2 and failed
                // requests reset it to 1.
                hasSignState = todayTypeBean.getIs_sign() == 2;
                updateBtnSign();
            }
            signAdapter.notifyDataSetChanged();

        } else {
            layout_sign_root.setVisibility(View.GONE);
        }
        TaskCenterBean.TaskDataBean.Task_listBean task_listBean = homeBeanData.getTask_list();
        // With no task_list in the payload, the novice and daily sections keep their earlier
        // contents and visibility.
        if (task_listBean != null) {
            List<TaskCenterBean.TaskDataBean.TaskDailyBean> mNewerList = task_listBean.getNovice();
            LogUtil.e("mNewerList");
            if (mNewerList != null && mNewerList.size() > 0) {
                layout_newer_root.setVisibility(View.VISIBLE);
                newerList.clear();
                newerList.addAll(mNewerList);
                newerAdapter.notifyDataSetChanged();
            } else {
                layout_newer_root.setVisibility(View.GONE);
            }
            List<TaskCenterBean.TaskDataBean.TaskDailyBean> mDaylyList = task_listBean.getDaily();
            if (mDaylyList != null && mDaylyList.size() > 0) {
                layout_daily_root.setVisibility(View.VISIBLE);
                dailyList.clear();
                // Filters the server's daily tasks into dailyList. Example: three tasks, one of
                // them a 103 with status 1 whose packages are all absent, leave two entries in the
                // list.
                for (TaskCenterBean.TaskDataBean.TaskDailyBean taskDailyBean : mDaylyList) {
                    int action = taskDailyBean.getAction();
                    int taskStatus = taskDailyBean.getTask_status();
                    if (action == 103) {
                        if (taskStatus == 3 || taskStatus == 4) {
                            dailyList.add(taskDailyBean);
                        } else {
                            // Unfinished pull-alive tasks are only listed when one of their packages is installed
                            String pullPkg = PermissUtil.getCurrentPkg(getActivity(), taskDailyBean.getPackagename());
                            if (StringUtilMy.stringAvalable(pullPkg)) {
                                taskDailyBean.setPullPkg(pullPkg);
                                dailyList.add(taskDailyBean);
                            }
                        }
                    } else {
                        dailyList.add(taskDailyBean);
                    }
                }
                dailyAdapter.notifyDataSetChanged();
                // The unit label is read from the first raw server entry, even when the filter
                // above removed that entry. The three labels get today, my and sign-to-earn
                // prefixes added to the unit.
                String unit = mDaylyList.get(0).getUnit();
                if (StringUtilMy.stringAvalable(unit)) {
                    tv_task_top_todayUnit.setText("今日" + unit);
                    tv_task_top_allUnit.setText("我的" + unit);
                    tv_sign_title.setText("签到领" + unit);
                }
            } else {

                layout_daily_root.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Loads the task-center payload. While a load is in flight, further calls return at once; both
     * callbacks clear isLoading and end the pull-to-refresh header.
     */
    public void getData() {
        if (isLoading) {
            return;
        }
        isLoading = true;
        // Sends the current ad type with the request; the response is parsed into TaskCenterBean
        // by NormalTypeCallback.
        PostRequest postRequest = (PostRequest) OkNetUtils.getBasePostRequest(mActivity, "http://tasks.example/index.php/taskcenter/task_index").params("ad_type", AdConfigUtil.adTypeParam);
        postRequest.execute(new NormalTypeCallback<TaskCenterBean>(TaskCenterBean.class) {
            @Override
            public void onSuccess(Response<TaskCenterBean> response) {
                isLoading = false;
                if (mRefreshView != null) {
                    mRefreshView.finishRefresh();
                }
                try {
                    TaskCenterBean homeBean = response.body();
                    if (homeBean != null) {
                        // Only status 1 with data updates the screen. Any other status leaves the
                        // lists as they were and just ends the loading state.
                        if (homeBean.getStatus() == 1) {
                            TaskCenterBean.TaskDataBean homeBeanData = homeBean.getData();
                            if (homeBeanData != null) {
                                String str = GsonUtils.toJson(homeBean);
                                LogUtil.e("任务中心json=" + str);
                                initRedPack(homeBeanData);
                            }
                        } else {
                            homeBean.getStatus();
                        }
                    }
                    // finishLoadig runs on every success path, including when initRedPack throws,
                    // so the spinner never keeps running after a response.
                    finishLoadig();
                } catch (Exception e) {
                    e.printStackTrace();
                    finishLoadig();
                }
            }

            @Override
            public void onError(Response<TaskCenterBean> response) {
                super.onError(response);
                isLoading = false;
                if (mRefreshView != null) {
                    mRefreshView.finishRefresh();
                }
                finishLoadig();
            }
        });
        // The balance request goes out only when this call actually starts a load; its result
        // reaches the handler, not these callbacks.
        LoginUtil.getMineGold(handler, ConfigUtil.channel_user_id);
    }

    /**
     * Shows the static today and total coin counts formatted by StringUtilMy.getWan. If the labels
     * are not bound yet, the exception is caught and nothing is shown.
     */
    public void updateTopCoinView() {
        try {
            today_gold_tv.setText(StringUtilMy.getWan(AdConfigUtil.myGoldTodayNum));
            tv_task_top_coin.setText(StringUtilMy.getWan(AdConfigUtil.myGoldAllNum));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onInvite(int hid) {
        LogUtil.e("hid===" + hid);
        // hid comes from the tapped red packet; the request asks the server to open that packet.
        PostRequest postRequest = (PostRequest) OkNetUtils.getBasePostRequest(mActivity, "http://tasks.example/index.php/Index/hongbao_chai").params("hid", hid);
        postRequest.execute(new NormalTypeCallback<HomeTopRedInviteBean>(HomeTopRedInviteBean.class) {
            @Override
            public void onSuccess(Response<HomeTopRedInviteBean> response) {
                HomeTopRedInviteBean redInviteBean = response.body();
                if (redInviteBean != null) {
                    if (redInviteBean.getStatus() == 1) {
                        // A successful opening goes through superCheck as type 2 with a multiplier
                        // of 2 and an empty task id. Any other status shows the server's message
                        // as a toast.
                        superCheck(2, redInviteBean.getAmount(), 2, redInviteBean.getLogid() + "", "", redInviteBean.getUnit(), redInviteBean.getAward_log_id());
                    } else {
                        String msg = redInviteBean.getMsg();
                        ToastUtils.show(getActivity(), msg + "");
                    }
                }
            }

            @Override
            public void onError(Response<HomeTopRedInviteBean> response) {
                super.onError(response);
            }
        });
    }

    /**
     * Posts the sign-in for the given day. On success with data, the award goes through superCheck
     * as type 0, using the day's amount and is_bei.
     */
    public void signTodayEvent(TaskCenterBean.TaskDataBean.SignBean signDay) {
        PostRequest postRequest = (PostRequest) OkNetUtils.getBasePostRequest(getActivity(), "http://tasks.example/index.php/taskcenter/sign").params("sign_id", signDay.getId());
        postRequest.execute(new NormalTypeCallback<SignSuccessInfo>(SignSuccessInfo.class) {
            @Override
            public void onSuccess(Response<SignSuccessInfo> response) {
                try {
                    SignSuccessInfo signResponse = response.body();
                    if (signResponse != null) {
                        if (signResponse.getStatus() == 1 && signResponse.getData() != null) {
                            superCheck(0, signDay.getAmount(), signDay.getIs_bei(), signResponse.getData().getLogid() + "", "", signDay.getUnit(), signResponse.getData().getAward_log_id());
                        } else {
                            // On a failed status or missing data, today's entry goes back to
                            // is_sign 1 and the button is enabled again. This always resets
                            // todayTypeBean, whichever day was passed in.
                            if (todayTypeBean != null) {
                                todayTypeBean.setIs_sign(1);
                                hasSignState = false;
                                updateBtnSign();
                                signAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<SignSuccessInfo> response) {
                // A network error rolls the sign state back in the same way as a failed status.
                super.onError(response);
                try {
                    if (todayTypeBean != null) {
                        todayTypeBean.setIs_sign(1);
                        hasSignState = false;
                        updateBtnSign();
                        signAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //领取金币
    private void receveCoin(final TaskCenterBean.TaskDataBean.TaskDailyBean taskDailyBean, final int position, final TaskDailyAdapter mAdapter) {
        // Claims a task's coins. taskid is always sent; 102 and 103 tasks also send their stored
        // logid and the ad type. The adapter and position passed in are used to redraw the item.
        PostRequest postRequest = OkNetUtils.getBasePostRequest(getActivity(), "http://tasks.example/index.php/taskcenter/award");
        postRequest.params("taskid", taskDailyBean.getId());
        final int action = taskDailyBean.getAction();
        if (action == 102 || action == 103) {
            Log.e("aaa", "logid===" + taskDailyBean.getLogid());
            postRequest.params("logid", taskDailyBean.getLogid());
            postRequest.params("ad_type", AdConfigUtil.adTypeParam);
        }
        postRequest.execute(new NormalTypeCallback<SignSuccessInfo>(SignSuccessInfo.class) {
            @Override
            public void onSuccess(Response<SignSuccessInfo> response) {
                try {
                    SignSuccessInfo signResponse = response.body();
                    if (signResponse != null) {
                        GsonUtils.toJson(signResponse);
                        if (signResponse.getStatus() == 1 && signResponse.getData() != null) {
                            try {
                                // For 102 and 103, the server sends back the task's new status,
                                // logid, ad value and package list, and the local bean is updated
                                // from them.
                                if (action == 102 || action == 103) {
                                    final int task_status = signResponse.getData().getTask_status();
                                    String logid = signResponse.getData().getLogid();
                                    int ad = signResponse.getData().getAd();
                                    String packgeList = signResponse.getData().getPackagename();

                                    // A claimed 102 clears the shared laxin tracking, so the next
                                    // install is tracked from scratch.
                                    if (action == 102) {
                                        TaskCenterItemEvent.laxinClicked = false;
                                        TaskCenterItemEvent.laxinItemId = 0;
                                        TaskCenterItemEvent.laxinPkgInstalled = "";
                                        TaskCenterItemEvent.hasReportLaxin = false;
                                        taskDailyBean.setAd(ad);
                                    } else if (action == 103) {
                                        // A claimed 103 adds the package that was pulled to
                                        // pulledPkg, clears the alive tracking and recomputes
                                        // pullPkg from the server's new package list.
                                        if (StringUtilMy.stringAvalable(TaskCenterItemEvent.pullAlivePkg)) {
                                            TaskCenterItemEvent.pulledPkg.add(TaskCenterItemEvent.pullAlivePkg);
                                        }
                                        TaskCenterItemEvent.pullAliveItemId = 0;
                                        TaskCenterItemEvent.pullAlivePkg = "";
                                        TaskCenterItemEvent.hasReportAlive = false;
                                        taskDailyBean.setPackagename(packgeList);
                                        String pullPkg = PermissUtil.getCurrentPkg(getActivity(), packgeList);
                                        taskDailyBean.setPullPkg(pullPkg);
                                    }
                                    taskDailyBean.setTask_status(task_status);
                                    taskDailyBean.setLogid(logid);
                                    if (mAdapter != null) {
                                        mAdapter.notifyItemChanged(position);
                                    }
                                    try {
                                        // A 103 with no installed package left (pullPkg exactly
                                        // empty) is removed from the daily list; a null pullPkg
                                        // does not match and falls through to the status check.
                                        // Otherwise a status of 4 moves the task to the end.
                                        // Example: daily list A, B, C with B claimed to status 4
                                        // becomes A, C, B.
                                        if (action == 103 && "".equals(taskDailyBean.getPullPkg())) {
                                            if (mAdapter == dailyAdapter) {
                                                if (dailyList.contains(taskDailyBean)) {
                                                    dailyList.remove(taskDailyBean);
                                                    mAdapter.notifyDataSetChanged();
                                                }
                                            }
                                        } else {
                                            if (task_status == 4) {
                                                if (mAdapter == dailyAdapter) {
                                                    if (dailyList.remove(taskDailyBean)) {
                                                        dailyList.add(taskDailyBean);
                                                    }
                                                    mAdapter.notifyDataSetChanged();
                                                }
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else if (action == 38) {
                                    // For action 38, the task moves to the end of the daily list
                                    // only when vtimes equals num; its status is not changed here.
                                    int vtimes = taskDailyBean.getVtimes();
                                    int num = taskDailyBean.getNum();
                                    if (vtimes == num) {
                                        if (mAdapter == dailyAdapter) {
                                            if (dailyList.remove(taskDailyBean)) {
                                                dailyList.add(taskDailyBean);
                                            }
                                            mAdapter.notifyDataSetChanged();
                                        }
                                    }
                                } else {
                                    // Every other action is marked status 4 locally and redrawn.
                                    // Daily tasks are also moved to the end of the list; novice
                                    // tasks keep their place.
                                    if (mAdapter == dailyAdapter) {
                                        taskDailyBean.setTask_status(4);
                                        if (mAdapter != null) {
                                            mAdapter.notifyItemChanged(position);
                                        }
                                        if (dailyList.remove(taskDailyBean)) {
                                            dailyList.add(taskDailyBean);
                                        }
                                        mAdapter.notifyDataSetChanged();
                                    } else {
                                        taskDailyBean.setTask_status(4);
                                        if (mAdapter != null) {
                                            mAdapter.notifyItemChanged(position);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                // 102 and 103 open the reward dialog directly, with no
                                // extra-reward info and type 1. They skip superCheck, so the local
                                // coin count and award sync are not updated on this path.
                                if (action == 102 || action == 103) {
                                    showSuperDialog(null, 1, taskDailyBean.getAmount(), taskDailyBean.getIs_bei(), "" + signResponse.getData().getLogid(), "" + signResponse.getData().getTask_id(), taskDailyBean.getUnit());
                                } else {
                                    superCheck(1, taskDailyBean.getAmount(), taskDailyBean.getIs_bei(), "" + signResponse.getData().getLogid(), "" + signResponse.getData().getTask_id(), taskDailyBean.getUnit(), signResponse.getData().getAward_log_id());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<SignSuccessInfo> response) {
                super.onError(response);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.e("onActivityResult===");
        if (requestCode == Constants.REQUEST_TASK) {
            if (resultCode == Constants.RESULT_TASK) {
                getData();
            } else if (resultCode == Constants.RESULT_BIND_MOBILE || resultCode == Constants.FILL_CODE_RESULT) {
                LogUtil.e("onActivityResult====");
                if (data != null) {
                    boolean hasBind = data.getBooleanExtra("hasAnswer", false);
                    if (hasBind) {
                        getData();
                    }
                }
            }
        }
    }

    /**
     * type and position are ignored; any item update reloads the whole payload through getData.
     */
    public void updateItem(int type, int position) {
        try {
            getData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Credits the amount to the local coin count and syncs the award log before any dialog
     * appears. When extra rewards are available, it asks the server for one; both success and
     * error then show the dialog, and the error path passes no extra-reward info.
     */
    public void superCheck(final int type, final int amount, final int beiNum, final String logid, final String taskId, final String unit, final String award_log_id) {
        AdConfigUtil.updateCoinNum(getActivity(), amount);
        SynAwardUtil.synAward(getActivity(), award_log_id,amount);
        if (AdConfigUtil.superAvalable) {
            PostRequest postRequest = (PostRequest) OkNetUtils.getBasePostRequest(getActivity(), "http://tasks.example/index.php/seniority/sen").params("ad_type", AdConfigUtil.adTypeParam);
            postRequest.execute(new NormalTypeCallback<SuperTypeInfo>(SuperTypeInfo.class) {
                @Override
                public void onSuccess(Response<SuperTypeInfo> response) {
                    LogUtil.e("onSuccess====");
                    SuperTypeInfo superCheckInfo = response.body();
                    GsonUtils.toJson(superCheckInfo);
                    showSuperDialog(superCheckInfo, type, amount, beiNum, logid, taskId, unit);
                }

                @Override
                public void onError(Response<SuperTypeInfo> response) {
                    super.onError(response);
                    LogUtil.e("onError222====");
                    showSuperDialog(null, type, amount, beiNum, logid, taskId, unit);

                }
            });
        } else {
            showSuperDialog(null, type, amount, beiNum, logid, taskId, unit);
        }
    }

    /**
     * Works out the dialog's scene type: 3 by default. Server status 1 takes the server's type;
     * type 1 also takes the ad and logid; type 2 needs an installed package from the server's list
     * or falls back to 3. Example: status 1, type 2, none of the packages installed gives 3, with
     * coinNum still set from the server.
     */
    private void showSuperDialog(SuperTypeInfo superCheckInfo, int type, int amount, int beiNum, String logid, String taskId, String unit) {
        int scenetype = 3, ad = 3, superlogid = 0, coinNum = 0;
        String pullPkg = "";
        try {
            if (superCheckInfo != null) {
                if (superCheckInfo.getStatus() == 1) {
                    coinNum = superCheckInfo.getCoin();
                    scenetype = superCheckInfo.getType();
                    if (scenetype == 1) {
                        ad = superCheckInfo.getAd();
                        superlogid = superCheckInfo.getLogid();
                    } else if (scenetype == 2) {
                        String pkgNames = superCheckInfo.getPackagename();
                        pullPkg = PermissUtil.getCurrentPkg(getActivity(), pkgNames);
                        if (pullPkg == null || "".equals(pullPkg)) {
                            scenetype = 3;
                        }
                    }

                } else if (superCheckInfo.getStatus() == 0) {
                    AdConfigUtil.superAvalable = false;
                    scenetype = 3;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The dialog is kept in a field so that onResume and the receiver can call
            // updateSuperState. The dismiss callback clears it, and each new dialog replaces the
            // one before.
            dialogRewardVideo = new DialogSuperReward(getActivity(), type);
            dialogRewardVideo.setDialogType(scenetype, coinNum, superlogid, ad, pullPkg);
            dialogRewardVideo.setDialogDissmissLisnerMy(new DialogSuperReward.DialogDissmissLisnerMy() {
                @Override
                public void onDialogDismissCallback() {
                    dialogRewardVideo = null;
                }
            });
            dialogRewardVideo.showView(amount, beiNum, logid, taskId, unit);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles two broadcasts: package installs and coin-label refreshes. Any exception in handling
     * is caught, so a bad intent never reaches the system.
     */
    BroadcastReceiver receiverMsg = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            try {
                String action = intent.getAction();
                if (ConstantTask.updateInstallPkg.equals(action)) {
                    String pkg = intent.getStringExtra("pkg");
                    // If the laxin task is in the list, the new package becomes the tracked laxin
                    // package and is checked right away. Otherwise the install is recorded for
                    // other flows and the reward dialog is refreshed.
                    boolean isTaskList = TaskCenterItemEvent.laxinInList();
                    LogUtil.e("isTaskList====" + isTaskList);
                    Toast.makeText(getActivity(), pkg + "===" + isTaskList, Toast.LENGTH_SHORT).show();
                    if (isTaskList) {
                        TaskCenterItemEvent.laxinPkgInstalled = pkg;
                        refreshStateLaxin();
                    } else {
                        if (StringUtilMy.stringAvalable(pkg)) {
                            // Only the first package is recorded while Config.state stays 1;
                            // nothing in this class sets it back to 0.
                            if (Config.state == 0) {
                                Config.installPkg = pkg;
                                Config.state = 1;
                            }
                        }
                        if (dialogRewardVideo != null) {
                            dialogRewardVideo.updateSuperState();
                        }
                    }
                } else if (ConstantTask.updateCoinView.equals(action)) {
                    // The label update runs through the activity's UI thread; if the fragment is
                    // already detached, getActivity returns null and the catch below absorbs the
                    // error.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateTopCoinView();
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Registers on the hosting activity for both actions, so it needs the fragment to be attached;
     * onCreate is the only caller here.
     */
    public void regiterBroad() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConstantTask.updateInstallPkg);
        intentFilter.addAction(ConstantTask.updateCoinView);
        getActivity().registerReceiver(receiverMsg, intentFilter);

    }

    /**
     * Does nothing until an installed laxin package is recorded. If that package's usage time is
     * above 8, it sends one report, skipped while one is in flight or after one has succeeded;
     * success marks the first 102 task claimable. Example: 8 only redraws the list, 9 reports. A
     * failed report leaves both flags false, so the next resume or install broadcast retries.
     */
    public void refreshStateLaxin() {
        try {
            if (!StringUtilMy.stringAvalable(TaskCenterItemEvent.laxinPkgInstalled)) {
                return;
            }
            int time = TaskCenterItemEvent.getTimeUsed(getActivity(), TaskCenterItemEvent.laxinPkgInstalled);
            LogUtil.e("time===" + time);
            if (time > 8) {
                if (!isLaxinReporting) {
                    if (!TaskCenterItemEvent.hasReportLaxin) {
                        isLaxinReporting = true;
                        LogUtil.e("111111===");
                        ActionReportUtil.updateLaxinState(getActivity(), TaskCenterItemEvent.laxinPkgInstalled, new ReportListener() {
                            @Override
                            public void reportSuccess(String logid) {
                                isLaxinReporting = false;
                                TaskCenterItemEvent.hasReportLaxin = true;
                                LogUtil.e("222222222===");
                                updateLaxinAndAliveInfo(102, true, logid);

                            }

                            @Override
                            public void reportFail() {
                                isLaxinReporting = false;
                            }
                        });
                    }
                }

            } else {
                dailyAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as refreshStateLaxin, but for the tracked pull-alive package and the first 103
     * task; a successful report is recorded in hasReportAlive.
     */
    public void refreshStateAlive() {
        try {
            if (!StringUtilMy.stringAvalable(TaskCenterItemEvent.pullAlivePkg)) {
                return;
            }
            int time = TaskCenterItemEvent.getTimeUsed(getActivity(), TaskCenterItemEvent.pullAlivePkg);
            if (time > 8) {
                if (!isAliveReporting) {
                    if (!TaskCenterItemEvent.hasReportAlive) {
                        isAliveReporting = true;
                        ActionReportUtil.updateAliveState(getActivity(), TaskCenterItemEvent.pullAlivePkg, new ReportListener() {
                            @Override
                            public void reportSuccess(String logid) {
                                isAliveReporting = false;
                                TaskCenterItemEvent.hasReportAlive = true;
                                updateLaxinAndAliveInfo(103, true, logid);

                            }

                            @Override
                            public void reportFail() {
                                isAliveReporting = false;
                            }
                        });
                    }
                }

            } else {
                dailyAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Updates only the first task in dailyList with the matching action. If that task's status is
     * 1 or 2, it becomes 3 with the reported logid, and the loop stops at that task whether or not
     * it changed. Example: a 102 task at status 4 stays 4. An empty list is left alone with no
     * redraw.
     */
    public void updateLaxinAndAliveInfo(int type, boolean playComplete, String logid) {
        try {
            if (dailyList != null && dailyList.size() > 0) {
                if (type == 102) {
                    for (int i = 0; i < dailyList.size(); i++) {
                        TaskCenterBean.TaskDataBean.TaskDailyBean dailt = dailyList.get(i);
                        int action = dailt.getAction();
                        int task_statues = dailt.getTask_status();
                        if (action == 102) {
                            LogUtil.e("333333333333===");
                            if (playComplete && ((task_statues == 1) || (task_statues == 2))) {
                                dailt.setTask_status(3);
                                dailt.setLogid(logid);
                            }
                            break;
                        }
                    }
                } else if (type == 103) {
                    for (int i = 0; i < dailyList.size(); i++) {
                        TaskCenterBean.TaskDataBean.TaskDailyBean dailt = dailyList.get(i);
                        int action = dailt.getAction();
                        int task_statues = dailt.getTask_status();
                        if (action == 103) {
                            if (playComplete && ((task_statues == 1) || (task_statues == 2))) {
                                dailt.setLogid(logid);
                                dailt.setTask_status(3);

                            }
                            break;
                        }
                    }
                }
                LogUtil.e("4444444444===");
                dailyAdapter.notifyDataSetChanged();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads a banner ad only when the task-center banner flag is on. The target width is the
     * screen width in dp minus 40, and a new ShowBannerUtil is created for each load.
     */
    private void loadBannerAd() {
        try {
            boolean loadBannerAd = ConfigUtil.loadTaskCenterBanner;
            if (loadBannerAd) {
                int expressViewWidthAim = (int) Px2dpUtil.getScreenWidthDp(getActivity()) - 40;
                ShowBannerUtil showBannerUtil = new ShowBannerUtil(getActivity(), mBannerContainer, expressViewWidthAim, 0);
                showBannerUtil.loadBannerPar();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
