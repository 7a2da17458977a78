/*
 * Runs a task-center screen: it loads the server's task data, fills a sign-in row, novice and
 * daily task lists, a red-packet grid and a scene grid, and sends each user action (sign, claim a
 * task reward, open a red packet) as its own POST. getData is the single entry point for loading;
 * its response goes through initRedPack, which updates the fragment-owned lists that the adapters
 * were built on, and then finishLoadig chooses between hiding the loading overlay and showing the
 * error state. Each successful reward action ends in superCheck, which updates the local coin
 * count, syncs the award, optionally asks for an extra offer, and opens a DialogSuperReward
 * through showSuperDialog. Coin totals are kept in static AdConfigUtil fields and are redrawn from
 * a Handler message and from a broadcast receiver that lives from onCreate to onDestroy. The views
 * made in initFragView and initLoadingView must exist before processLogic calls startLoading.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldevo.scenemodule.R;
import com.peldevo.scenemodule.activity.GoldExchangeAct;
import com.peldevo.scenemodule.adutil.ShowBannerUtil;
import com.peldevo.scenemodule.constant.AdConfigUtil;
import com.peldevo.scenemodule.constant.ConfigUtil;
import com.peldevo.scenemodule.constant.Constants;
import com.peldevo.scenemodule.fragment.BaseFragment;
import com.peldevo.scenemodule.listener.NormalTypeCallback;
import com.peldevo.scenemodule.listener.ReportCompletListener;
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
import com.peldevo.taskcenter.util.Config;
import com.peldevo.taskcenter.util.DensityUtil;
import com.peldevo.taskcenter.util.LoginUtil;
import com.peldevo.taskcenter.util.PermissUtil;
import com.peldevo.taskcenter.util.SynAwardUtil;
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

public class TaskCenterFragCopy extends BaseFragment implements  TaskRedPackageAdapter.OnInviteListener{
    /**
     * Returned by getTAG so the base class can identify this fragment.
     */
    private final String TAG = TaskCenterFragCopy.class.getSimpleName();


    /**
     * Target view that loadBannerAd passes to ShowBannerUtil.
     */
    ViewGroup mBannerContainer;

    /**
     * Captured in onCreate; onDestroy uses it to unregister the receiver that regiterBroad
     * registered on the same activity.
     */
    private  Activity mContext;

    private SmartRefreshLayout mRefreshView;

    RecyclerView mRpRv;

    TaskDailyAdapter dailyAdapter;

    /**
     * The reward dialog currently shown, or null; the dismiss listener set in showSuperDialog
     * clears it, so onResume and the receiver only refresh a live dialog.
     */
    DialogSuperReward dialogRewardVideo;

    /**
     * Scenes from the last applied response; together with dailyList it decides the "no data" case
     * in refreshData and finishLoadig.
     */
    List<TaskCenterBean.TaskDataBean.GamesBean> gamesListNew;
    /**
     * Becomes true in initView, so refreshData and onResume do nothing before the layout is
     * inflated.
     */
    private boolean init = false;

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that builds the
     * fragment; it receives the gold balance that LoginUtil.getMineGold posts from getData.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                // A message whose obj is not a MineGoldBeanChannel throws ClassCastException,
                // which the catch absorbs; a null obj is ignored.
                MineGoldBeanChannel mineGoldBean=(MineGoldBeanChannel) msg.obj;
                if(mineGoldBean!=null){
                    // Totals go into static fields, so other screens reading AdConfigUtil see the
                    // same values this view shows.
                    AdConfigUtil.myGoldAllNum=mineGoldBean.getBalance();
                    AdConfigUtil.myGoldTodayNum=mineGoldBean.getToday_amount();
                    updateTopCoinView();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    };

    /**
     * Type 0 always reloads; type 1 reloads only when both the daily list and the scene list are
     * empty, e.g. after a failed first load; any other type does nothing.
     */
    public void refreshData(int type){
        try{
            if(init){
                if(type==0){
                    getData();

                }else if(type==1){
                    if((dailyList==null||dailyList.size()<=0)&&(gamesListNew==null||gamesListNew.size()<=0)){
                        getData();
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Keeps the daily report to one success per fragment instance; reportFail leaves it false, so
     * a later activeReport call tries again.
     */
    private boolean hasReport=false;

    public void activeReport(){
        try {
            // A null channel_user_id is not equal to the empty string, so only an empty id stops
            // the report.
            if(hasReport||"".equals(ConfigUtil.channel_user_id)){
                return;
            }
            LoginUtil.dailyReport(getActivity(), 1, new ReportCompletListener() {
                @Override
                public void reportSuccess() {
                    hasReport=true;

                }

                @Override
                public void reportFail() {
                    hasReport=false;

                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }


    }



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver is registered here rather than in initView so it exists for the whole life
        // that onDestroy closes.
        mContext=getActivity();
        regiterBroad();
        hasReport=false;
    }



    @Override
    public void onResume() {
        super.onResume();
        // Lets an open reward dialog recheck its state when the user comes back to the screen.
        if(dialogRewardVideo!=null){
            dialogRewardVideo.updateSuperState();
        }
        // Redraws the coin header from the static totals, which broadcasts or other screens may
        // have changed while paused.
        if(init){
            updateTopCoinView();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try{
            // unregisterReceiver throws IllegalArgumentException if the receiver was never
            // registered; the catch keeps destruction from failing.
            mContext.unregisterReceiver(receiverMsg);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public String getTAG() {
        return TAG;
    }

    @Override
    protected void initView(ViewGroup viewGroup, Bundle bundle) {
        setContentView(R.layout.fragment_taskcenter, viewGroup);

        mRefreshView = getViewById(R.id.refresh_view);
        // Marks the layout as inflated; refreshData and onResume check this flag.
        init = true;
        LinearLayout layout_top_goldall = getViewById(R.id.layout_top_goldall);
        // Tapping the total-gold area opens GoldExchangeAct.
        layout_top_goldall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    startActivity(new Intent(getActivity(), GoldExchangeAct.class));
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    protected void setListener() {
        // Only pull-to-refresh is used; getData calls finishRefresh in both its success and error
        // callbacks, so the header never stays stuck.
        mRefreshView.setRefreshHeader(new ClassicsHeader(mActivity));
        mRefreshView.setEnableLoadMore(false);
        mRefreshView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getData();

            }
        });
        // initFragView must come before initBtnSign's first use of updateBtnSign and before
        // processLogic, because it creates the adapters, lists' views and loading views those
        // steps touch.
        initFragView();
        initBtnSign();
        //test
        Button btn_test=getViewById(R.id.btn_test);
        btn_test.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        View btn_store=getViewById(R.id.btn_store);
        btn_store.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    protected void processLogic(Bundle bundle) {
       // startLoading needs the loading views bound in initLoadingView, which setListener triggers
       // through initFragView.
       startLoading();
       getData();
    }

    @Override
    protected void onUserVisible() {

    }

    TextView btn_sign;
    public void initBtnSign(){
        btn_sign=getViewById(R.id.btn_sign);
        btn_sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Optimistic sign-in: today's entry is marked is_sign 2 and the button
                    // disabled before the request, and signTodayEvent puts is_sign back to 1 if
                    // the server refuses or the call fails; with no today entry the toast branch
                    // runs.
                    if(todayTypeBean!=null&&hasSignState==false){
                        todayTypeBean.setIs_sign(2);
                        hasSignState=true;
                        updateBtnSign();
                        if(signAdapter!=null){
                            signAdapter.notifyDataSetChanged();
                        }
                        signTodayEvent(todayTypeBean);
                    }else {
                        ToastUtils.show(getActivity(),"今天已经签到过了");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Text and enabled state follow hasSignState; background and text colour then follow the
     * enabled state, so both always agree.
     */
    public void updateBtnSign(){
        if(hasSignState){
            btn_sign.setText("已签到");
            btn_sign.setEnabled(false);
        }else {
            btn_sign.setText("签到");
            btn_sign.setEnabled(true);
        }
        if(btn_sign.isEnabled()){
            btn_sign.setBackgroundResource(R.drawable.btn_yellow_gradient_selector);
            btn_sign.setTextColor(getResources().getColor(R.color.white));
        }else {
            btn_sign.setBackgroundResource(R.drawable.btn_yellow_disable);
            btn_sign.setTextColor(getResources().getColor(R.color.secondary_textcolor_2));
        }
    }

    LinearLayout layout_taskcenter_content;

    TextView tv_task_top_coin,tv_task_top_todayUnit, tv_task_top_allUnit,tv_task_top_yuan,today_gold_tv;

    TextView tv_sign_title;

    public void initFragView(){
        mBannerContainer=getViewById(R.id.banner_container);
        layout_taskcenter_content=getViewById(R.id.layout_taskcenter_content);
        float dencity = getActivity().getResources().getDisplayMetrics().density;
        // With a gold URL configured the content is pushed 130dp down to leave room for the coin
        // header; without one it sits 8dp from the top and the header is hidden below.
        if(StringUtilMy.stringAvalable(Constants.getGoldUrl)){
            RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.setMargins(DensityUtil.dip2px(dencity,8),DensityUtil.dip2px(dencity,130),DensityUtil.dip2px(dencity,8),0);
            layout_taskcenter_content.setLayoutParams(layoutParams);
        }else {
            RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.setMargins(DensityUtil.dip2px(dencity,8),DensityUtil.dip2px(dencity,8),DensityUtil.dip2px(dencity,8),0);
            layout_taskcenter_content.setLayoutParams(lp);
        }

        tv_task_top_yuan=getViewById(R.id.tv_task_top_yuan);
        tv_task_top_coin=getViewById(R.id.tv_task_top_coin);
         today_gold_tv=getViewById(R.id.today_gold_tv);
         tv_task_top_allUnit=getViewById(R.id.tv_task_top_allUnit);
         tv_task_top_todayUnit=getViewById(R.id.tv_task_top_todayUnit);

         LinearLayout layout_top_coin=getViewById(R.id.layout_top_coin);

         if(!StringUtilMy.stringAvalable(Constants.getGoldUrl)){
             // INVISIBLE rather than GONE keeps the header's space in the layout.
             layout_top_coin.setVisibility(View.INVISIBLE);
         }

        tv_sign_title=getViewById(R.id.tv_sign_title);

        mRpRv = getViewById(R.id.redpackage_rv);
        mRpRv.setNestedScrollingEnabled(false);
        // Red packets are laid out five per row.
        mRpRv.setLayoutManager(new GridLayoutManager(mActivity, 5));

        // The count check stops a second divider decoration from stacking on the same RecyclerView
        // if this setup runs again.
        if (mRpRv.getItemDecorationCount() == 0)
            mRpRv.addItemDecoration(new GridDividerItemDecoration(7, Utils.dip2px(mActivity, 10)));

        ryScene= (RecyclerView) getViewById(R.id.ry_scene);
        ryScene.setNestedScrollingEnabled(false);
        ryScene.setHasFixedSize(true);
        ryScene.setLayoutManager(new GridLayoutManager(mActivity, 2));
        int count = ryScene.getItemDecorationCount();
        if (count == 0)
            ryScene.addItemDecoration(new GridDividerItemDecoration(9, Utils.dip2px(mActivity, 6)));

        rv_sign_days= (RecyclerView) getViewById(R.id.rv_sign_days);
        LinearLayoutManager linearLayoutManager =new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_sign_days.setLayoutManager(linearLayoutManager);
        // The adapter keeps the signDayList instance; initRedPack refills that same list with
        // clear and addAll, so assigning a new list to the field would leave the adapter on stale
        // data.
        signAdapter = new TaskSignAdapter(mActivity, signDayList);
        signAdapter.setOnSignCallBackListenner(new TaskSignAdapter.OnSignCallBackListenner() {
            @Override
            public void onSignCallBack(int position, TaskCenterBean.TaskDataBean.SignBean signDay) {
                // A tap on a day in the row takes the same path as the button, except that the
                // entry's is_sign is not changed here.
                hasSignState=true;//签到成功 去请求签到接口
                updateBtnSign();
                signTodayEvent(signDay);
            }
        });

        rv_sign_days.setAdapter(signAdapter);
        layout_sign_root= (LinearLayout) getViewById(R.id.layout_sign_root);
        RecyclerView recyclerView_newer= (RecyclerView) getViewById(R.id.recyclerView_newer);
        recyclerView_newer.setHasFixedSize(true);
        recyclerView_newer.setNestedScrollingEnabled(false);
        recyclerView_newer.setLayoutManager(new LinearLayoutManager(mContext));
        // Type 0 marks the novice adapter and type 1 the daily one; both read lists that
        // initRedPack refills in place.
        newerAdapter = new TaskDailyAdapter(mContext, newerList, 0, this);
        newerAdapter.setCallBackListener(new TaskDailyAdapter.clickCallBackListener() {
            @Override
            public void onAddCoin(TaskCenterBean.TaskDataBean.TaskDailyBean taskDailyBean, int position) {
                // The adapter is passed on so receveCoin refreshes the row in the list the tap
                // came from.
                receveCoin(taskDailyBean, position, newerAdapter);
            }
        });
        recyclerView_newer.setAdapter(newerAdapter);

        layout_newer_root= (LinearLayout) getViewById(R.id.layout_newer_root);

        RecyclerView recyclerView_daily= (RecyclerView) getViewById(R.id.recyclerView_daily);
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

        layout_daily_root= (LinearLayout) getViewById(R.id.layout_daily_root);
        initLoadingView();
    }

    ViewGroup layout_scene_error,layout_scene_loading;
    ImageView img_scene_loading;
    public void initLoadingView(){
        layout_scene_loading=getViewById(R.id.layout_scene_loading);
         layout_scene_error=getViewById(R.id.layout_scene_error);
        img_scene_loading=getViewById(R.id.img_scene_loading);

        img_scene_loading.setImageResource(R.drawable.anim_h5_load);


        // The cast requires anim_h5_load to be an animation drawable; otherwise it throws
        // ClassCastException during setup.
        animationDrawable = (AnimationDrawable)  img_scene_loading.getDrawable();

        // Tapping the overlay retries: it shows the spinner, hides the error view and reloads; if
        // a load is already running getData ignores the call.
        layout_scene_loading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img_scene_loading.setVisibility(View.VISIBLE);
                layout_scene_error.setVisibility(View.GONE);
                if(animationDrawable!=null){
                    animationDrawable.start();
                }
                getData();
            }
        });

    }

    private  AnimationDrawable animationDrawable;

    /**
     * Unlike finishLoadig this does not check animationDrawable for null, so initLoadingView must
     * have run first.
     */
    public void startLoading(){
        layout_scene_loading.setVisibility(View.VISIBLE);
        layout_scene_error.setVisibility(View.GONE);
        img_scene_loading.setVisibility(View.VISIBLE);
        animationDrawable.start();
    }

    /**
     * Stops the spinner, then keeps the overlay with its error view when both daily tasks and
     * scenes are empty; e.g. a response with only novice tasks and signs still shows the error
     * state.
     */
    public void finishLoadig(){
        if(animationDrawable!=null){
            animationDrawable.stop();
        }
        img_scene_loading.setVisibility(View.GONE);
        if((dailyList==null||dailyList.size()<=0)&&(gamesListNew==null||gamesListNew.size()<=0)){
            layout_scene_loading.setVisibility(View.VISIBLE);
            layout_scene_error.setVisibility(View.VISIBLE);
        }else{
            layout_scene_loading.setVisibility(View.GONE);
        }

    }

    /**
     * Today's sign entry chosen by Util.todayTypeBean; the sign button and the rollback in
     * signTodayEvent both change this object.
     */
    TaskCenterBean.TaskDataBean.SignBean todayTypeBean;

    /**
     * Applies one response to every section; a null argument leaves the whole screen untouched.
     */
    public void initRedPack(TaskCenterBean.TaskDataBean homeBeanData) {
    if(homeBeanData==null){
        return;
    }
        //初始化红包
        List<TaskCenterBean.TaskDataBean.HongbaosBean> hongbaos=homeBeanData.getHongbaos();
        // A fresh adapter is made per load; when the list is empty the previous adapter, if any,
        // stays attached.
        if (hongbaos != null && hongbaos.size() > 0) {
            LogUtil.e("hongbaos==="+hongbaos.size());
            TaskRedPackageAdapter redPackageAdapter = new TaskRedPackageAdapter(mActivity, hongbaos, 0);
            redPackageAdapter.setOnInviteListener(this);
            mRpRv.setAdapter(redPackageAdapter);
        }else{
            LogUtil.e("hongbaos为空======");
        }

        // The banner is requested again on every applied response.
        loadBannerAd();
        // Assigned even when null, so finishLoadig's empty check reflects this response.
        gamesListNew=homeBeanData.getScenes();
        if(gamesListNew!=null&&gamesListNew.size()>0){
            LogUtil.e("gamesListNew.size==="+gamesListNew.size());
            TaskSceneAdapter  bannerAdapter = new TaskSceneAdapter(mActivity, gamesListNew);
            ryScene.setAdapter(bannerAdapter);
        }
        List<TaskCenterBean.TaskDataBean.SignBean> signList=homeBeanData.getSigns();
        if(signList!=null&&signList.size()>0){
            signDayList.clear();
            signDayList.addAll(signList);
            layout_sign_root.setVisibility(View.VISIBLE);

            // When no entry counts as today, the button keeps whatever state it had.
            todayTypeBean= Util.todayTypeBean(signDayList);
            if(todayTypeBean!=null){
                int  todayType=todayTypeBean.getType();
                signAdapter.setTodayType(todayType);
                // An is_sign of 2 means signed, the same value the button click writes.
                hasSignState=todayTypeBean.getIs_sign()==2;
                updateBtnSign();
            }
            signAdapter.notifyDataSetChanged();
        }else{
            layout_sign_root.setVisibility(View.GONE);
        }

        TaskCenterBean.TaskDataBean.Task_listBean task_listBean=homeBeanData.getTask_list();
        if(task_listBean!=null){
            List<TaskCenterBean.TaskDataBean.TaskDailyBean> mNewerList=task_listBean.getNovice();
            LogUtil.e("mNewerList");
            if(mNewerList!=null&&mNewerList.size()>0){
                layout_newer_root.setVisibility(View.VISIBLE);
                newerList.clear();
                newerList.addAll(mNewerList);
                newerAdapter.notifyDataSetChanged();
            }else{
                layout_newer_root.setVisibility(View.GONE);
            }

            List<TaskCenterBean.TaskDataBean.TaskDailyBean> mDaylyList=task_listBean.getDaily();

            if(mDaylyList!=null&&mDaylyList.size()>0){
                layout_daily_root.setVisibility(View.VISIBLE);
                dailyList.clear();
                dailyList.addAll(mDaylyList);
                dailyAdapter.notifyDataSetChanged();
                // The unit of the first daily task relabels the coin header and the sign title; an
                // empty unit keeps the old labels.
                String unit = mDaylyList.get(0).getUnit();

                if(StringUtilMy.stringAvalable(unit)){
                    tv_task_top_todayUnit.setText("今日"+unit);
                    tv_task_top_allUnit.setText("我的"+unit);
                    tv_sign_title.setText("签到领"+unit);
                }
            }else{
                layout_daily_root.setVisibility(View.GONE);
            }


        }
    }

    /**
     * The three lists below are owned by the fragment and shared by reference with their adapters,
     * so they are only ever cleared and refilled.
     */
    List<TaskCenterBean.TaskDataBean.SignBean> signDayList = new ArrayList<>();
    List<TaskCenterBean.TaskDataBean.TaskDailyBean> newerList=new ArrayList<>();
    List<TaskCenterBean.TaskDataBean.TaskDailyBean> dailyList = new ArrayList<>();
    /**
     * True when today is signed; it decides the button's look and whether a click sends a sign
     * request.
     */
    private boolean hasSignState=false;
    LinearLayout layout_sign_root,layout_newer_root,layout_daily_root;
    TaskSignAdapter signAdapter;
    TaskDailyAdapter newerAdapter;
    RecyclerView rv_sign_days;
    RecyclerView ryScene;
    /**
     * Guards against overlapping loads; both callbacks reset it, and a pull-to-refresh that
     * arrives during a load is dropped but still ended by the running request's finishRefresh.
     */
    private boolean isLoading=false;
    public void getData() {
        if(isLoading){
            return;
        }
        isLoading=true;
        PostRequest postRequest = OkNetUtils.getBasePostRequest(mActivity, "http://tasks.example/index.php/taskcenter");
        postRequest.execute(new NormalTypeCallback<TaskCenterBean>(TaskCenterBean.class) {
            @Override
            public void onSuccess(Response<TaskCenterBean> response) {
              isLoading=false;
                if(mRefreshView!=null){
                    mRefreshView.finishRefresh();//结束刷新
                }
                try {
                    TaskCenterBean homeBean = response.body();
                    if (homeBean != null) {
                        // Only status 1 is applied; any other status leaves the current content as
                        // it is, and finishLoadig still runs below.
                        if (homeBean.getStatus() == 1) {
                            TaskCenterBean.TaskDataBean homeBeanData = homeBean.getData();
                            if (homeBeanData != null) {
                                String json= GsonUtils.toJson(homeBean);
                                LogUtil.e("任务中心json="+json);
                                initRedPack(homeBeanData);
                            }
                            } else {
                                homeBean.getStatus();
                            }

                        }
                    // Runs for every response, including a null body, so the spinner always stops.
                    finishLoadig();
                } catch (Exception e) {
                    e.printStackTrace();
                    finishLoadig();
                }
            }

            @Override
            public void onError(Response<TaskCenterBean> response) {
                super.onError(response);
                isLoading=false;
                if(mRefreshView!=null){
                    mRefreshView.finishRefresh();//结束刷新
                }
                finishLoadig();
            }
    });
        // The gold balance is requested alongside the task data without waiting for it; the result
        // comes back through handler.
        LoginUtil.getMineGold( handler,ConfigUtil.channel_user_id);
    }


    /**
     * Formats both totals with getWan; the catch covers calls made before the text views are
     * bound.
     */
    public void updateTopCoinView(){
        try {
            today_gold_tv.setText(StringUtilMy.getWan(AdConfigUtil.myGoldTodayNum));
            tv_task_top_coin.setText(StringUtilMy.getWan(AdConfigUtil.myGoldAllNum));

        }catch (Exception e){
            e.printStackTrace();
        }
    }


    @Override
    public void onInvite(int hid) {
        LogUtil.e("hid==="+hid);
        PostRequest postRequest =OkNetUtils.getBasePostRequest(mActivity, "http://tasks.example/index.php/Index/hongbao_chai").params("hid", hid);
        postRequest.execute(new NormalTypeCallback<HomeTopRedInviteBean>(HomeTopRedInviteBean.class) {
            @Override
            public void onSuccess(Response<HomeTopRedInviteBean> response) {
                 HomeTopRedInviteBean redInviteBean = response.body();
                if (redInviteBean != null) {
                    if (redInviteBean.getStatus() == 1) {
                        superCheck(2, redInviteBean.getAmount(), 2,redInviteBean.getLogid()+"","",redInviteBean.getUnit(),redInviteBean.getAward_log_id());
                    }else {
                      ToastUtils.show(getActivity(),redInviteBean.getMsg()+"");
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
     * Sends the sign for signDay; status 1 with data leads to the reward dialog, while any other
     * status or a network error undoes the optimistic sign on todayTypeBean rather than on
     * signDay.
     */
    public void signTodayEvent(TaskCenterBean.TaskDataBean.SignBean signDay){
            PostRequest postRequest=OkNetUtils.getBasePostRequest(getActivity(),"http://tasks.example/index.php/taskcenter/sign").params("sign_id",signDay.getId());
         postRequest.execute(new NormalTypeCallback<SignSuccessInfo>(SignSuccessInfo.class) {
             @Override
             public void onSuccess(Response<SignSuccessInfo> response) {
                 try{
                     SignSuccessInfo signResponse = response.body();
                     if (signResponse != null) {
                         int status=signResponse.getStatus();
                         if(status==1&&signResponse.getData()!=null){
                             // Amount, multiplier and unit come from the local sign entry; only
                             // the log ids come from the response.
                             superCheck(0, signDay.getAmount(),signDay.getIs_bei(),""+signResponse.getData().getLogid(),"",signDay.getUnit(),signResponse.getData().getAward_log_id());
                         }else {
                             if(todayTypeBean!=null){
                                 todayTypeBean.setIs_sign(1);
                                 hasSignState=false;
                                 updateBtnSign();
                                 signAdapter.notifyDataSetChanged();

                             }
                         }

                     }
                 }catch (Exception e){
                     e.printStackTrace();
                 }

             }

             @Override
             public void onError(Response<SignSuccessInfo> response) {
                 super.onError(response);
                 try {
                     if(todayTypeBean!=null){
                         todayTypeBean.setIs_sign(1);
                         hasSignState=false;
                         updateBtnSign();
                         signAdapter.notifyDataSetChanged();

                     }
                 }catch (Exception e){
                     e.printStackTrace();
                 }
             }
         });

    }

    /**
     * Claims the reward for one task; the parameter named newerAdapter is whichever adapter the
     * tap came from.
     */
    private void receveCoin(TaskCenterBean.TaskDataBean.TaskDailyBean taskDailyBean,int position,TaskDailyAdapter newerAdapter) {
        PostRequest postRequest= OkNetUtils.getBasePostRequest(getActivity(),"http://tasks.example/index.php/taskcenter/award").params("taskid",taskDailyBean.getId());

        postRequest.execute(new NormalTypeCallback< SignSuccessInfo >( SignSuccessInfo.class) {
            @Override
            public void onSuccess(Response<SignSuccessInfo> response) {
                try{
                    // Any successful HTTP response sets the task status to 4 and redraws its row,
                    // even when the body's status is not 1; a network error leaves the row
                    // unchanged.
                    taskDailyBean.setTask_status(4);
                    if(newerAdapter!=null){
                        newerAdapter.notifyItemChanged(position);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                try{

                    SignSuccessInfo signResponse = response.body();
                    if (signResponse != null) {
                        int status=signResponse.getStatus();
                        if(status==1&&signResponse.getData()!=null){
                            //弹出领取成功的弹窗---超值看眼提示
                            SignSuccessInfo.Data data=signResponse.getData();
                            if(data!=null){

                                // Here the task id comes from the response, while amount,
                                // multiplier and unit come from the local task.
                                superCheck(1, taskDailyBean.getAmount(),taskDailyBean.getIs_bei(),""+signResponse.getData().getLogid(),""+signResponse.getData().getTask_id(),taskDailyBean.getUnit(),signResponse.getData().getAward_log_id());

                            }
                        }

                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<SignSuccessInfo> response) {
                super.onError(response);
            }
        });

    }



    /**
     * Reloads on RESULT_TASK; after a bind-mobile or fill-code result it reloads only when the
     * returned intent carries hasAnswer set to true.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.e("onActivityResult===");
        if(requestCode==Constants.REQUEST_TASK){
            if(resultCode==Constants.RESULT_TASK){
                getData();
            }else if(resultCode==Constants.RESULT_BIND_MOBILE||resultCode==Constants.FILL_CODE_RESULT){
                LogUtil.e("onActivityResult====");
                if(data!=null){
                     boolean hasBind=data.getBooleanExtra("hasAnswer",false);
                    if(hasBind){

                        getData();
                    }

                }
            }

        }
    }



    /**
     * Handles the two actions registered in regiterBroad: a package install and a coin-total
     * change.
     */
    BroadcastReceiver receiverMsg=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent==null){
                return;
            }
            try{
                String action=intent.getAction();
                if(ConstantTask.updateInstallPkg.equals(action)){
                    // 安装回调
                    String pkg=intent.getStringExtra("pkg");
                    if(StringUtilMy.stringAvalable(pkg)){
                        // A package is stored only while Config.state is 0 and the state then
                        // becomes 1, so later installs do not overwrite it until something sets
                        // the state back to 0.
                        if(Config.state==0){
                            Config.installPkg=pkg;
                            Config.state=1;
                        }
                    }
                    if(dialogRewardVideo!=null){
                        dialogRewardVideo.updateSuperState();
                    }

                }else if(ConstantTask.updateCoinView.equals(action)){
                    //更新金币数量
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateTopCoinView();

                        }
                    });


                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    };



    /**
     * Ignores type and position and reloads the whole screen.
     */
    public void updateItem(int type,int position){
        try {
            getData();

        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Callers pass type 0 for sign-in, 1 for a task reward and 2 for a red packet. The amount is
     * added locally and synced first; then, if an extra offer is allowed, the server is asked for
     * one, and success and error both end in showSuperDialog, the error with null info.
     */
    public void superCheck(int type,int amount,int beiNum,String logid,String taskId,String unit,String award_log_id){
        AdConfigUtil.updateCoinNum(getActivity(),amount);

        //阅读量同步奖励
        SynAwardUtil.synAward(getActivity(),award_log_id,amount);

        if(AdConfigUtil.superAvalable){
        PostRequest postRequest= OkNetUtils.getBasePostRequest(getActivity(),"http://tasks.example/index.php/seniority/sen").params("ad_type",AdConfigUtil.adTypeParam);
            postRequest.execute(new NormalTypeCallback<SuperTypeInfo>(SuperTypeInfo.class) {
                @Override
                public void onSuccess(Response<SuperTypeInfo> response) {
                    LogUtil.e("onSuccess====");
                    SuperTypeInfo superCheckInfo=response.body();
                    String json=GsonUtils.toJson(superCheckInfo);
                    showSuperDialog(superCheckInfo,type, amount,beiNum,logid,taskId,unit);

                }
                @Override
                public void onError(Response<SuperTypeInfo> response) {
                    super.onError(response);
                    LogUtil.e("onError222====");
                              showSuperDialog(null,type, amount,beiNum,logid,taskId,unit);
                }
            });

        }else {
                showSuperDialog(null,type, amount,beiNum,logid,taskId,unit);
        }

    }
    /**
     * Starts from defaults (scene type 3, zero coins, zero log id, the CSJ platform id, no
     * package). A status of 1 may switch to type 1 (ad with ad id and log id) or type 2 (package
     * from PermissUtil, falling back to 3 if none is found); a status of 0 turns superAvalable
     * off, so later superCheck calls skip the request.
     */
    private  void  showSuperDialog(SuperTypeInfo superCheckInfo,int type,int amount,int beiNum,String logid,String taskId,String unit){
        int scenetype=3;
        int coinNum=0;
        int superlogid=0;
        int adType=AdConfigUtil.CSJ_plarform_id;
        String pullAlivePkg="";
          if(superCheckInfo!=null){
            try{
              if(superCheckInfo.getStatus()==1){
                  coinNum=superCheckInfo.getCoin();
                  scenetype=superCheckInfo.getType();
                  if(scenetype==1){
                      //展示广告
                      adType=superCheckInfo.getAd();
                      superlogid=superCheckInfo.getLogid();

                  }else if(scenetype==2){
                      //保活
                      String pullPkgNames=superCheckInfo.getPackagename();
                      pullAlivePkg= PermissUtil.getCurrentPkg(getActivity(),pullPkgNames);
                      if(pullAlivePkg==null||"".equals(pullAlivePkg)){
                          //包名都没有
                          scenetype=3;
                      }

                  }
              }else if(superCheckInfo.getStatus()==0){
                  AdConfigUtil.superAvalable=false;
              }
            }catch (Exception e){
                e.printStackTrace();
            }

          }
        try{
            // 弹出超值看眼的弹窗
            dialogRewardVideo=new DialogSuperReward(getActivity(),type);
            dialogRewardVideo.setDialogType(scenetype,coinNum,superlogid,adType,pullAlivePkg);
            dialogRewardVideo.setDialogDissmissLisnerMy(new DialogSuperReward.DialogDissmissLisnerMy() {
                @Override
                public void onDialogDismissCallback() {
                    dialogRewardVideo=null;
                }
            });
            dialogRewardVideo.showView( amount, beiNum, logid, taskId, unit);

        }catch (Exception e){
            e.printStackTrace();
        }

    }


    /**
     * Registers both actions on the activity; getActivity must be non-null, which holds when
     * onCreate calls this.
     */
    public void regiterBroad() {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConstantTask.updateInstallPkg);
            intentFilter.addAction(ConstantTask.updateCoinView);

            getActivity().registerReceiver(receiverMsg, intentFilter);
    }

    /**
     * Runs only when ConfigUtil.loadTaskCenterBanner is set; the width is the screen width in dp
     * minus 40, e.g. a 360dp-wide screen gives 320.
     */
    private void loadBannerAd() {
        try {
            int width=0;
            if(ConfigUtil.loadTaskCenterBanner){
                 width=(int) Px2dpUtil.getScreenWidthDp(getActivity())-40;
                ShowBannerUtil showBannerUtil=new ShowBannerUtil(getActivity(),mBannerContainer,width,0);
                showBannerUtil.loadBannerPar();

            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }


}
