/*
 * A Fragment that shows the user's step count on a fixed 0–6000 progress scale, a button for
 * claiming milestone rewards, three timed coin bubbles and a fourth bubble that trades stored
 * steps for coins. initData posts to the step index endpoint and keeps the milestone list, bubble
 * list and exchange settings in fields. It adds the server's step total to the locally counted
 * steps, redraws the progress and claim button, and starts a one-minute poll whose handler
 * messages keep adding steps. Each claim posts to its own endpoint, and a successful claim reaches
 * showCoinDialog, which reports the award and opens the coin dialog. The receveing flag guards
 * both bubble claims and step exchange, and loadingData guards initData. A broadcast receiver
 * registered in onCreate records an installed package in Config and refreshes any open dialog.
 */
package com.peldevo.walkmodule.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peldevo.scenemodule.listener.NormalTypeCallback;
import com.peldevo.scenemodule.util.LogUtil;
import com.peldevo.scenemodule.util.PreferencesUtils;
import com.peldevo.scenemodule.weight.ToastUtils;
import com.peldevo.taskcenter.constant.ConstantTask;
import com.peldevo.taskcenter.util.Config;
import com.peldevo.taskcenter.util.SynAwardUtil;
import com.peldevo.taskcenter.weight.DialogSuperReward;
import com.peldevo.walkmodule.R;
import com.peldevo.walkmodule.contant.ContantWalk;
import com.peldevo.walkmodule.model.FloatRewardBean;
import com.peldevo.walkmodule.model.RewardStepstandBean;
import com.peldevo.walkmodule.model.StepInitBean;
import com.peldevo.walkmodule.util.GsonUtils;
import com.peldevo.walkmodule.util.OkNetUtils;
import com.peldevo.walkmodule.util.PlayMusicUtil;
import com.peldevo.walkmodule.util.StatiPollMgr;
import com.peldevo.walkmodule.util.StoreStepNumUtil;
import com.peldevo.walkmodule.util.StringUtilMy;
import com.peldevo.walkmodule.weight.CoinBubbleView;
import com.peldevo.walkmodule.weight.DialogCoinNew;
import com.peldevo.walkmodule.weight.NounProgressBar;
import com.peldevo.walkmodule.weight.ToastUtilCoin;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

public class WalkFragment extends Fragment {
    private View view;
    private Context mContext;
    private NounProgressBar noun_progress;
    private TextView iv_stepnum_home;
    private TextView iv_gaingold_home;
    /**
     * The first three bubbles map to step_qp entries 0, 1 and 2; the fourth is the exchange
     * bubble, configured from step_dh.
     */
    CoinBubbleView tv_bubble_1, tv_bubble_2, tv_bubble_3, tv_bubble_4;
    /**
     * Set by initView, so a later onCreateView that reuses the cached view does not wire the
     * listeners again; refreshWaData also checks it before loading.
     */
    private boolean init = false;

    /**
     * These three fields are null until the first successful index response fills them. Any click
     * handler that reads them before that throws, and its own catch swallows the exception.
     */
    List<StepInitBean.Step_standard> step_standardList;
    List<StepInitBean.Step_qp> step_qp;
    StepInitBean.Step_dh step_dh;

    /**
     * Index of the highest milestone whose step threshold currentStepNum has reached; -1 means
     * none yet. The scans only raise it when a threshold is met, so a count below every threshold
     * leaves the previous value in place. Example: thresholds 1000, 3000, 6000 with 3500 steps
     * sets it to 0, then 1.
     */
    private int standardIndex = -1;
    /**
     * Whether the claim button currently shows the claimable state; it is recomputed from the
     * milestone status each time.
     */
    private boolean tv_gainGoldState = false;
    /**
     * The server total plus locally counted steps; the handler adds each polled delta to it.
     */
    int currentStepNum = 0;

    /**
     * Uses the no-argument Handler constructor, so it binds to the looper of the thread that
     * creates the fragment. StatiPollMgr receives this handler and posts step deltas to it.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            try {
                if (msg.what == ContantWalk.flag_updateStep) {
                    // obj is expected to be a boxed Integer delta. Any other type makes the cast
                    // throw, and the catch below absorbs it.
                    int step = (int) msg.obj;
                    currentStepNum += step;
                    updateStepProcess();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Set while an index request is in flight. Both onSuccess and onError clear it so a later
     * refresh can run.
     */
    private boolean loadingData = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        // The receiver's lifetime follows the fragment, not its view: it is registered here and
        // unregistered in onDestroy.
        receveing = false;
        regiterBroad();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Brings an open coin dialog's state up to date when the user returns to the screen.
        if (dialogCoinNew != null) {
            dialogCoinNew.updateSuperState();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the poll so the handler gets no more step messages after destruction.
        // unregisterReceiver throws if the receiver is not registered, hence the try.
        stopTimer();
        try {
            mContext.unregisterReceiver(receiverMsg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Public entry point for reloading server data. It does nothing until initView has run; it is
     * also used to resync after a failed milestone claim.
     */
    public void refreshWaData() {
        LogUtil.e("2222222222");
        try {
            if (init) {
                initData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so returning to this fragment reuses it instead of
        // inflating again.
        if (view == null) {
            view = inflater.inflate(R.layout.frag_walk, container, false);
        }
        if (!init) {
            initView();
        }
        return view;
    }

    /**
     * Looks up the widgets, attaches every click listener, sets the progress axis and starts the
     * first load. The flags are reset here so a request left pending by earlier state cannot block
     * new ones.
     */
    private void initView() {
        init = true;
        receveing = false;
        loadingData = false;

        tv_bubble_1 = (CoinBubbleView) view.findViewById(R.id.bubbleView1);
        tv_bubble_2 = (CoinBubbleView) view.findViewById(R.id.bubbleView2);
        tv_bubble_3 = (CoinBubbleView) view.findViewById(R.id.bubbleView3);
        tv_bubble_4 = (CoinBubbleView) view.findViewById(R.id.bubbleView4);
        // The exchange bubble hides itself when tapped. When its countdown ends, this listener
        // shows it again.
        tv_bubble_4.setmFinishedListener(new CoinBubbleView.OnCountDownFinishedListener() {
            @Override
            public void onFinish() {
                tv_bubble_4.setVisibility(View.VISIBLE);
            }
        });

        tv_bubble_1.setmBubbleType("coin_bubble");
        tv_bubble_2.setmBubbleType("coin_bubble");
        tv_bubble_3.setmBubbleType("coin_bubble");
        tv_bubble_4.setmBubbleType("coin_bubble");

        //漂浮物点击事件
        tv_bubble_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    LogUtil.e("点击里第1个气泡");
                    // Bubble 1 uses step_qp entry 0. An upper_limit value of 2 means the daily
                    // limit is reached: the bubble is marked and no request is sent.
                    StepInitBean.Step_qp step_qpItem = step_qp.get(0);
                    int cdtime = step_qp.get(0).getCdtime();
                    int qId = step_qp.get(0).getId();
                    int upperLimitState = step_qp.get(0).getUpper_limit();
                    boolean isUpperLimit = false;
                    if (upperLimitState == 2) {
                        isUpperLimit = true;
                    }
                    tv_bubble_1.setUpLimit(isUpperLimit);
                    if (!isUpperLimit) {
                        receveFloatGold(qId, tv_bubble_1, step_qpItem);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        tv_bubble_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    LogUtil.e("点击里第2个气泡");
                    // Same flow as bubble 1, for step_qp entry 1.
                    StepInitBean.Step_qp step_qpItem = step_qp.get(1);
                    int cdtime = step_qp.get(1).getCdtime();
                    int qId = step_qp.get(1).getId();
                    int upperLimitState = step_qp.get(1).getUpper_limit();

                    boolean isUpperLimit = false;
                    if (upperLimitState == 2) {
                        isUpperLimit = true;
                    }
                    tv_bubble_2.setUpLimit(isUpperLimit);
                    if (!isUpperLimit) {
                        receveFloatGold(qId, tv_bubble_2, step_qpItem);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        tv_bubble_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    LogUtil.e("点击里第3个气泡");
                    // Same flow as bubble 1, for step_qp entry 2.
                    StepInitBean.Step_qp step_qpItem = step_qp.get(2);
                    int cdtime = step_qp.get(2).getCdtime();
                    int qId = step_qp.get(2).getId();
                    int upperLimitState = step_qp.get(2).getUpper_limit();

                    boolean isUpperLimit = false;
                    if (upperLimitState == 2) {
                        isUpperLimit = true;
                    }
                    tv_bubble_3.setUpLimit(isUpperLimit);
                    if (!isUpperLimit) {
                        receveFloatGold(qId, tv_bubble_3, step_qpItem);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        tv_bubble_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    LogUtil.e("点击里第4个气泡");
                    // Restarts the cooldown from step_dh's cdtime and hides the bubble before the
                    // request is sent, so it stays hidden until the countdown ends, whatever the
                    // server answers.
                    int cdtime = step_dh.getCdtime();
                    tv_bubble_4.setCountDownTime(cdtime);
                    tv_bubble_4.setVisibility(View.GONE);
                    int stepNum = StoreStepNumUtil.getCurentStep(getActivity());
                    LogUtil.e("兑换的步数stepNum=" + stepNum);
                    // A stored count of zero is replaced by 10, so any non-negative stored count
                    // leads to a request. Only a negative stored value reaches the else branch.
                    if (stepNum == 0) {
                        stepNum = 10;
                    }
                    if (stepNum > 0) {
                        receveFloatStepGold(stepNum);
                    } else {
                        LogUtil.e("兑换的步数为0");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        noun_progress = (NounProgressBar) view.findViewById(R.id.odometerView);
        iv_stepnum_home = (TextView) view.findViewById(R.id.iv_stepnum_home);
        iv_gaingold_home = (TextView) view.findViewById(R.id.iv_gaingold_home);

        initGainGoldState(tv_gainGoldState);
        iv_gaingold_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Before the first successful load, a tap starts a load instead of a claim.
                    if (step_standardList == null) {
                        initData();
                        return;
                    }
                    LogUtil.e("兑换达标的奖励standardIndex=" + standardIndex);
                    if (standardIndex >= 0) {
                        if (standardIndex < step_standardList.size()) {
                            StepInitBean.Step_standard step_st = step_standardList.get(standardIndex);
                            int id = step_st.getId();
                            int award = step_st.getAward();
                            int status = step_st.getStatus();
                            //2-可领取 1-已领取
                            tv_gainGoldState = status == 2 ? true : false;
                            if (tv_gainGoldState) {
                                tv_gainGoldState = false;
                                step_st.setStatus(1);
                                initGainGoldState(tv_gainGoldState);
                                receveGold(id, award);
                            } else {
                                ToastUtils.show(getActivity(), "继续努力，稍后再领取");
                            }

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The axis labels go on before any data arrives; initData then fills in the values
        // asynchronously.
        setData();
        initData();
    }

    /**
     * Axis labels from 0 to 6000 in steps of 1500. The 6000 matches the divisor initNounData uses
     * for the percentage.
     */
    private void setData() {
        List<String> Datas = new ArrayList<>();
        Datas.add("0");
        Datas.add("1500");
        Datas.add("3000");
        Datas.add("4500");
        Datas.add("6000");
        noun_progress.setDatas(Datas);
    }

    private void initData() {
        int uid = PreferencesUtils.getIntSp(getActivity(), "user_uid_renwu");
        // A stored uid of 0 means there is no user yet, so no request is made.
        if (uid == 0) {
            return;
        }
        if (loadingData) {
            return;
        }
        loadingData = true;
        // On status 1, stores the milestone, bubble and exchange data, then rebuilds every part of
        // the UI in a set order.
        OkNetUtils.getBasePostRequest(mContext, "http://tasks.example/index.php/step/index").execute(new NormalTypeCallback<StepInitBean>(StepInitBean.class) {
            @Override
            public void onSuccess(Response<StepInitBean> response) {
                try {
                    loadingData = false;
                    StepInitBean stepInitBean = response.body();
                    String jsonStr = GsonUtils.toJson(stepInitBean);
                    Log.e("aaa", "请求数据onSuccess=" + jsonStr);
                    if (stepInitBean != null) {
                        if (stepInitBean.getStatus() == 1) {
                            StepInitBean.Data data = stepInitBean.getData();
                            if (data != null) {
                                step_standardList = data.getStep_standard();
                                step_dh = data.getStep_dh();
                                // is_show controls whether the exchange bubble appears; sy_time is
                                // the remaining countdown used to resume it.
                                int float4IsShow = step_dh.getIs_show();
                                int cdTime = step_dh.getSy_time();
                                tv_bubble_4.setCountDownTime(cdTime);
                                if (float4IsShow == 1) {//是否显示 1显示 0不显示
                                    tv_bubble_4.setVisibility(View.VISIBLE);
                                } else {
                                    tv_bubble_4.setVisibility(View.GONE);
                                }
                                step_qp = data.getStep_qp();

                                //当前累计步数
                                int totalStepNum = step_dh.getStep_num();
                                //记录上次兑换时间到现在之间的步数
                                int chaStep = StoreStepNumUtil.initStepNum(getActivity(), step_dh.getLq_time_sjc() * 1000L);
                                currentStepNum = totalStepNum + chaStep;

                                // This must run after step_standardList is assigned above, because
                                // the milestone scan reads it.
                                updateStepProcess();

                                //初始化奖励浮层状态
                                initFloatState(step_qp);

                                //开始计时
                                startTimer();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<StepInitBean> response) {
                super.onError(response);
                loadingData = false;
            }
        });
    }

    /**
     * Scans milestones in list order and keeps the last index whose threshold is met, so it relies
     * on thresholds being in ascending order. It then redraws the step text and bar, and sets the
     * claim button from that milestone's status.
     */
    private void updateStepProcess() {
        try {
            //刷新首页左侧步数进度和右侧领取按钮
            if (step_standardList != null) {
                if (step_standardList.size() > 0) {
                    for (int i = 0; i < step_standardList.size(); i++) {
                        int step = step_standardList.get(i).getStep();
                        if (currentStepNum >= step) {
                            standardIndex = i;
                        }
                    }
                    // initNounData skips counts of zero or less, so a zero total leaves the text
                    // and bar unchanged.
                    initNounData(currentStepNum);
                    if (standardIndex >= 0) {
                        if (standardIndex < step_standardList.size()) {
                            int status = step_standardList.get(standardIndex).getStatus();
                            //2-可领取 1-已领取
                            tv_gainGoldState = status == 2 ? true : false;
                            initGainGoldState(tv_gainGoldState);

                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 只判断更新首页领取进度按钮
     */
    public void updateHomeGainButton(int currentStepNum) {
        try {
            if (step_standardList != null) {
                if (step_standardList.size() > 0) {
                    for (int i = 0; i < step_standardList.size(); i++) {
                        int step = step_standardList.get(i).getStep();
                        if (currentStepNum >= step) {
                            standardIndex = i;
                        }
                    }
                    if (standardIndex >= 0) {
                        if (standardIndex < step_standardList.size()) {
                            int status = step_standardList.get(standardIndex).getStatus();
                            //2-可领取 1-已领取
                            tv_gainGoldState = status == 2 ? true : false;
                            initGainGoldState(tv_gainGoldState);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    StatiPollMgr statiPollMgr;

    /**
     * Replaces any running poll with a new one that posts step updates to the handler every 60,000
     * ms.
     */
    public void startTimer() {
        try {
            stopTimer();
            statiPollMgr = new StatiPollMgr(getActivity(), handler);
            statiPollMgr.start(1 * 60 * 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Safe to call repeatedly: it only acts while a poll exists and then clears the reference.
     */
    public void stopTimer() {
        try {
            if (statiPollMgr != null) {
                statiPollMgr.stop();
                statiPollMgr = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 领取达标对应金币逻辑
     */
    private void receveGold(int task_id, int coinNum) {
        OkNetUtils.getBasePostRequest(mContext, "http://tasks.example/index.php/step/standard_award")
                .params("task_id", task_id).execute(new NormalTypeCallback<RewardStepstandBean>(RewardStepstandBean.class) {
            @Override
            public void onSuccess(Response<RewardStepstandBean> response) {
                try {
                    RewardStepstandBean rewardResultBean = response.body();
                    if (rewardResultBean != null) {
                        if (rewardResultBean.getStatus() == 1) {
                            RewardStepstandBean.DataBean data = rewardResultBean.getData();
                            if (data != null) {
                                String logid = data.getLogid();
                                showCoinDialog(coinNum, logid, 0, data.getUnit(), data.getAward_log_id());
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<RewardStepstandBean> response) {
                super.onError(response);
                // Reloads from the server so the claimed status set before the request gives way
                // to the server's real state.
                refreshWaData();
            }
        });
    }

    /**
     * 金币漂浮物奖励逻辑
     *
     * @param mView 点击目标控件
     */
    private void receveFloatGold(int task_id, CoinBubbleView mView, StepInitBean.Step_qp step_qp) {
        if (receveing) {
            return;
        }
        receveing = true;
        OkNetUtils.getBasePostRequest(mContext, "http://tasks.example/index.php/step/qp_award")
                .params("task_id", task_id).execute(new NormalTypeCallback<FloatRewardBean>(FloatRewardBean.class) {
            @Override
            public void onSuccess(Response<FloatRewardBean> response) {
                // The flag is cleared before parsing, so an exception during parsing cannot leave
                // later claims blocked.
                receveing = false;
                try {
                    FloatRewardBean rewardResultBean = response.body();
                    if (rewardResultBean != null) {
                        if (rewardResultBean.getStatus() == 1) {
                            FloatRewardBean.DataBean data = rewardResultBean.getData();
                            if (data != null) {
                                String logid = data.getLogid();
                                int award = data.getAward();
                                int uplimi = data.getUpper_limit();
                                int cdTime = data.getCdtime();
                                boolean isUplimit = false;
                                if (uplimi == 2) {//是否达到上限 2.已达
                                    isUplimit = true;
                                } else {
                                    isUplimit = false;
                                }
                                mView.setUpLimit(isUplimit);
                                step_qp.setUpper_limit(uplimi);
                                // The cooldown restarts only while more claims remain; a bubble at
                                // its limit keeps its limit state instead.
                                if (!isUplimit) {//未达到上限
                                    mView.setCountDownTime(cdTime);
                                }
                                showCoinDialog(award, logid, 1, data.getUnit(), data.getAward_log_id());
                            }
                        } else if (rewardResultBean.getStatus() == 0) {//已达上限
                            FloatRewardBean.DataBean data = rewardResultBean.getData();
                            if (data != null) {
                                int uplimi = data.getUpper_limit();
                                boolean isUplimit = false;
                                if (uplimi == 2) {//是否达到上限 2.已达
                                    isUplimit = true;
                                } else {
                                    isUplimit = false;
                                }
                                mView.setUpLimit(isUplimit);
                                step_qp.setUpper_limit(uplimi);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.e("转实体异常");
                }
            }

            @Override
            public void onError(Response<FloatRewardBean> response) {
                super.onError(response);
                receveing = false;
            }
        });
    }

    /**
     * Shared by receveFloatGold and receveFloatStepGold, so a bubble claim and a step exchange
     * cannot be in flight together. Each request's success and error callbacks clear it.
     */
    private boolean receveing = false;

    /**
     * 步数兑换金币接口
     */
    private void receveFloatStepGold(int stepNum) {
        if (receveing) {
            return;
        }
        receveing = true;
        OkNetUtils.getBasePostRequest(mContext, "http://tasks.example/index.php/step/step_to_award")
                .params("step_num", stepNum).execute(new NormalTypeCallback<FloatRewardBean>(FloatRewardBean.class) {
            @Override
            public void onSuccess(Response<FloatRewardBean> response) {
                try {
                    receveing = false;
                    FloatRewardBean rewardResultBean = response.body();
                    if (rewardResultBean != null) {
                        if (rewardResultBean.getStatus() == 1) {
                            // The local counter is reset only after the server accepts, so the
                            // same steps are not sent for exchange again.
                            StoreStepNumUtil.resetOrUpdateStep(getActivity(), 0);
                            FloatRewardBean.DataBean data = rewardResultBean.getData();
                            if (data != null) {
                                String logid = data.getLogid();
                                int award = data.getAward();
                                int cdTime = data.getCdtime();
                                int float4IsShow = data.getIs_show(); //是否显示 1显示 0不显示
                                if (float4IsShow == 1) {
                                    tv_bubble_4.setVisibility(View.VISIBLE);
                                    tv_bubble_4.setCountDownTime(cdTime);
                                } else {
                                    tv_bubble_4.setVisibility(View.GONE);
                                }
                                // This local variable shadows the field. The display uses the
                                // server's step_num, while the currentStepNum field keeps its
                                // value for later handler updates.
                                int currentStepNum = data.getStep_num();
                                initNounData(currentStepNum);
                                updateHomeGainButton(currentStepNum);

                                showCoinDialog(award, logid, 2, data.getUnit(), data.getAward_log_id());
                            }
                        } else if (rewardResultBean.getStatus() == 0) {//已达上限
                            String msg = rewardResultBean.getMsg();
                            // The server message is used when available; otherwise a default
                            // daily-limit message is shown.
                            if (!StringUtilMy.stringAvalable(msg)) {
                                msg = "今日奖励已达上限，明日再来哦";
                            }
                            ToastUtils.show(getActivity(), msg);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<FloatRewardBean> response) {
                super.onError(response);
                receveing = false;
            }
        });
    }

    /**
     * Converts the count to a percentage of 6000 and clamps it to 0–100. Example: 2350 gives 39
     * (from 39.17), and 7200 gives 120, clamped to 100. Counts of zero or less are ignored.
     */
    private void initNounData(int currentNum) {
        if (currentNum > 0) {
            try {
                iv_stepnum_home.setText("" + currentNum);

                int process = (int) (currentNum * 100.0f / 6000);

                if (process > 100) {
                    process = 100;
                } else if (process < 0) {
                    process = 0;
                }
                noun_progress.setProgress(process);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Switches the button's label and background between the claimable and not-yet-claimable
     * states.
     */
    private void initGainGoldState(boolean tv_gainGoldState) {
        if (tv_gainGoldState) {
            iv_gaingold_home.setText("点击领取");
            iv_gaingold_home.setBackgroundResource(R.mipmap.iv_gaingold_homebg);
        } else {
            iv_gaingold_home.setText("继续努力");
            iv_gaingold_home.setBackgroundResource(R.mipmap.iv_gaingold_homebg_un);
        }

    }

    /**
     * Needs at least three entries; with fewer, or with null, bubbles 1–3 are hidden, and entries
     * past the third are ignored. The countdown starts from sy_time, the remaining time, while a
     * successful claim restarts it from cdtime.
     */
    private void initFloatState(List<StepInitBean.Step_qp> step_qp) {
        try {
            if (step_qp != null && step_qp.size() >= 3) {
                int sy_time1 = step_qp.get(0).getSy_time();
                int sy_time2 = step_qp.get(1).getSy_time();
                int sy_time3 = step_qp.get(2).getSy_time();

                tv_bubble_1.setVisibility(View.VISIBLE);
                tv_bubble_2.setVisibility(View.VISIBLE);
                tv_bubble_3.setVisibility(View.VISIBLE);

                tv_bubble_1.setCountDownTime(sy_time1);
                tv_bubble_2.setCountDownTime(sy_time2);
                tv_bubble_3.setCountDownTime(sy_time3);

                int upperLimitState = step_qp.get(0).getUpper_limit();
                boolean isUpperLimit = false;
                if (upperLimitState == 2) {
                    isUpperLimit = true;
                }
                tv_bubble_1.setUpLimit(isUpperLimit);
                upperLimitState = step_qp.get(1).getUpper_limit();
                isUpperLimit = false;
                if (upperLimitState == 2) {
                    isUpperLimit = true;
                }
                tv_bubble_2.setUpLimit(isUpperLimit);
                upperLimitState = step_qp.get(2).getUpper_limit();
                isUpperLimit = false;
                if (upperLimitState == 2) {
                    isUpperLimit = true;
                }
                tv_bubble_3.setUpLimit(isUpperLimit);

            } else {
                tv_bubble_1.setVisibility(View.GONE);
                tv_bubble_2.setVisibility(View.GONE);
                tv_bubble_3.setVisibility(View.GONE);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The coin dialog currently shown, or null. The dismiss callback clears it, and onResume and
     * the receiver refresh it only while it is set.
     */
    DialogCoinNew dialogCoinNew;

    /**
     * showCoinDialog always passes false for the super flag and 0 for both super values. The video
     * callback shows a toast such as "+50" followed by the unit. The sound plays after showView.
     */
    private void showCoinDialogNew(final int hasGetCoin, String logid, int tpye, boolean isSuperType, int superLogid, int superAdType, final String unit) {
        try {
            dialogCoinNew = new DialogCoinNew(getActivity(), tpye, isSuperType);
            dialogCoinNew.setSuperLogid(superLogid);
            dialogCoinNew.setAdType(superAdType);
            dialogCoinNew.setVideoClickCallback(new DialogCoinNew.VideoClickCallback() {
                @Override
                public void onCallbackListener(int coinTotal) {
                    ToastUtilCoin.showImageToas(getActivity(), "+" + coinTotal + unit);
                }
            });
            dialogCoinNew.setDialogDissmissLisnerMy(new DialogSuperReward.DialogDissmissLisnerMy() {
                @Override
                public void onDialogDismissCallback() {
                    dialogCoinNew = null;
                }
            });
            dialogCoinNew.showView(hasGetCoin, 0, logid, unit);
            //弹窗声音
            PlayMusicUtil.getSingleton(getActivity()).openAssetMusics();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("异常2===" + e.getMessage());
        }
    }

    /**
     * Callers pass type 0 for a milestone, 1 for a bubble and 2 for a step exchange. The award is
     * reported through SynAwardUtil before the dialog opens.
     */
    public void showCoinDialog(int hasGetCoin, String logid, int tpye, String unit, String award_log_id) {//tpye=2上传步数
        //同步上报
        SynAwardUtil.synAward(getActivity(), award_log_id, hasGetCoin);
        showCoinDialogNew(hasGetCoin, logid, tpye, false, 0, 0, unit);
    }

    public void regiterBroad() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConstantTask.updateInstallPkg);
        // Runs from onCreate, where getActivity() has already been used to set mContext.
        getActivity().registerReceiver(receiverMsg, intentFilter);
    }

    /**
     * Listens for the install-package action and reads the "pkg" extra.
     */
    BroadcastReceiver receiverMsg = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            try {
                String pkg = intent.getStringExtra("pkg");
                if (StringUtilMy.stringAvalable(pkg)) {
                    // The package is recorded only while Config.state is 0; state then becomes 1,
                    // so later broadcasts do not overwrite it while it stays 1.
                    if (Config.state == 0) {
                        Config.installPkg = pkg;
                        Config.state = 1;
                    }
                }
                // Runs for every broadcast, even one without a package, so an open dialog can
                // refresh its state.
                if (dialogCoinNew != null) {
                    dialogCoinNew.updateSuperState();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

}
