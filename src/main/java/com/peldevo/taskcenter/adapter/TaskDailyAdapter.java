/*
 * Drives the daily-task list: each row shows icon, title, reward, description and progress, and
 * the action code and status choose the action button's label, color and animation. Taps follow
 * the same codes: status 3 hands the entry to clickCallBackListener to claim coins, action 38
 * plays a rewarded video through showAd, and other codes go through clickEvent, which opens web
 * pages, a game activity, another installed app or a dialog. showAd updates the entry and reports
 * to the server itself. showLaxinNoticeDialog and superRewardVideo write static fields on
 * TaskCenterItemEvent. The context must be an Activity, since several paths cast it.
 */
package com.peldevo.taskcenter.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.peldevo.scenemodule.R;
import com.peldevo.scenemodule.activity.IdiomGameActivity;
import com.peldevo.scenemodule.adutil.ShowVideoUtil;
import com.peldevo.scenemodule.adutil.VideoAdListener;
import com.peldevo.scenemodule.constant.AdConfigUtil;
import com.peldevo.scenemodule.constant.Constants;
import com.peldevo.scenemodule.fragment.BaseFragment;
import com.peldevo.scenemodule.listener.ReportListener;
import com.peldevo.scenemodule.util.AppUtil;
import com.peldevo.scenemodule.util.HttpParamUtils;
import com.peldevo.scenemodule.util.LogUtil;
import com.peldevo.scenemodule.util.StringUtilMy;
import com.peldevo.scenemodule.util.Utils;
import com.peldevo.taskcenter.fragment.MyService;
import com.peldevo.taskcenter.model.TaskCenterBean;
import com.peldevo.taskcenter.util.ActionReportUtil;
import com.peldevo.taskcenter.util.CommonClickUtils;
import com.peldevo.taskcenter.util.LoginUtil;
import com.peldevo.taskcenter.util.PermissUtil;
import com.peldevo.taskcenter.util.TaskCenterItemEvent;
import com.peldevo.taskcenter.weight.AnimTextView;
import com.peldevo.taskcenter.weight.DialogCoinNotice;
import com.peldevo.taskcenter.weight.DialogUSAGEPermision;
import com.peldevo.taskcenter.weight.DialogWeight;
import com.peldevo.taskcenter.weight.countdownview.CountdownView;

import java.util.List;

public class TaskDailyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<TaskCenterBean.TaskDataBean.TaskDailyBean> orderList;
    /**
     * Receives coin-claim taps; when it is null, claim taps do nothing.
     */
    public clickCallBackListener callBackListener;
    /**
     * Holds the dialog opened by showLaxinNoticeDialog; both button handlers clear it after
     * dismissing.
     */
    private DialogWeight myMainDialog;
    /**
     * Passed on unchanged to the web page launcher and put into the game activity's extras,
     * together with the row position.
     */
    private int typeFrom = 0;
    /**
     * Activities are started through this fragment, so their results go to it and not to the
     * Activity.
     */
    BaseFragment taskCenterFrag = null;
    /**
     * Reset to false at the start of each showAd and set true when the video grants its reward;
     * videoClose credits the task only when it is true.
     */
    private boolean rewardState = false;

    public void setCallBackListener(clickCallBackListener callBackListener) {
        this.callBackListener = callBackListener;
    }

    /**
     * The list is kept by reference; showAd changes its entries in place and then refreshes a
     * single row.
     */
    public TaskDailyAdapter(Context mContext, List<TaskCenterBean.TaskDataBean.TaskDailyBean> settingsInfos, int mType,BaseFragment mTaskCenterFrag) {
        this.context = mContext;
        this.orderList = settingsInfos;
        this.typeFrom = mType;
        this.taskCenterFrag = mTaskCenterFrag;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View convertView;
        convertView = LayoutInflater.from(context).inflate(R.layout.item_taskcenter_taskdaily, viewGroup, false);
        return new ViewHolder0(convertView);
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int pos) {
        final TaskCenterBean.TaskDataBean.TaskDailyBean mEntity = orderList.get(pos);
        ViewHolder0 mHolder0 = (ViewHolder0) viewHolder;
        String icon = mEntity.getIcon();
        // Without a usable URL no load is started, and the image view keeps its current content.
        if (StringUtilMy.stringAvalable(icon))
            Glide.with(context).load(icon).into(mHolder0.task_icon);
        mHolder0.task_title.setText( mEntity.getTitle() + "");
        mHolder0.coinNum.setText(mEntity.getAmount() + "");
        mHolder0.task_desc.setText(mEntity.getDesc() + "");

        // The completed count is capped at the target. For example, vtimes 7 with num 5 shows 5/5
        // and 100 percent, not 7/5.
        int hasComplete = mEntity.getVtimes();
        final int num = mEntity.getNum();
        if (hasComplete >= num) {
            hasComplete = num;
        }

        // The click listener below needs a final copy; it holds the count at bind time, not any
        // later change to the entry.
        final int hasCompleteNew = hasComplete;
        mHolder0.leto_tv_progress.setText(hasComplete + "");
        mHolder0.leto_tv_total_progress.setText(num + "");
        int progress = 0;
        // Guards the division, so num 0 leaves progress at 0. Example: 2 of 3 gives (2/3)*100 =
        // 66.67, truncated to 66.
        if (num > 0) {// 避免数据异常
            progress = (int) (((float) hasComplete / (float) num) * 100f);
        }
        mHolder0.leto_progress.setProgress(progress);
        final int taskStatue = mEntity.getTask_status();
        final int action = mEntity.getAction();
        // Rows are recycled, so the button is made visible and the timer hidden before any branch
        // runs; only the action 38 branch changes these again.
        mHolder0.btn_play.setVisibility(View.VISIBLE);
        mHolder0.item_timer_cv_layout.setVisibility(View.GONE);
        // Drops the listener bound for the previous entity, so its countdown callbacks no longer
        // write into that entity; only action 38 attaches a new one.
        mHolder0.itemTimerCv.setOnCountdownEndListener(null);
        // Actions 102 and 103 have no counted progress, so the bar is hidden and status alone
        // drives the button: 1 or 2 get the blue styling, 3 the pulsing yellow claim button, 4 the
        // gray one.
        if (action == 102 || action == 103) {
            mHolder0.leto_progress_layout.setVisibility(View.GONE);
            if (taskStatue == 1 || taskStatue == 2) {
                mHolder0.btn_play.stopAnimScale();
                mHolder0.btn_play.setBackground(context.getResources().getDrawable(R.drawable.play_btn_bg));
                mHolder0.btn_play.setTextColor(context.getResources().getColor(R.color.task_tv_go_blue));
                if (action == 102) {
                    // For 102 the label depends on whether a package name is stored in the static
                    // TaskCenterItemEvent.laxinPkgInstalled.
                    if (StringUtilMy.stringAvalable(TaskCenterItemEvent.laxinPkgInstalled)) {
                        mHolder0.btn_play.setText("试玩10秒");
                    } else {
                        mHolder0.btn_play.setText("去完成");
                    }
                } else if (action == 103) {
                    if (StringUtilMy.stringAvalable(mEntity.getPullPkg())) {
                        mHolder0.btn_play.setText("试玩10秒");
                    } else {
                        mHolder0.btn_play.setText("试玩10秒");
                    }
                }
            } else if (taskStatue == 3) {
                // doAnimScale starts the button's scale animation; the other styling branches call
                // stopAnimScale, so a recycled row does not keep it running.
                mHolder0.btn_play.doAnimScale();
                mHolder0.btn_play.setBackground(context.getResources().getDrawable(R.drawable.play_btn_bg_yellow));
                mHolder0.btn_play.setText("点击领取");
                mHolder0.btn_play.setTextColor(context.getResources().getColor(R.color.task_tv_go_blue));
            } else if (taskStatue == 4) {
                mHolder0.btn_play.stopAnimScale();
                mHolder0.btn_play.setText("已完成");
                mHolder0.btn_play.setBackground(context.getResources().getDrawable(R.drawable.play_btn_bg_gray));
                mHolder0.btn_play.setTextColor(context.getResources().getColor(R.color.task_tv_go_grayc3));
            }
        } else {
            mHolder0.leto_progress_layout.setVisibility(View.VISIBLE);
           // Action 38 is a repeatable task with a cooldown: while under the target, the seconds
           // left in sy_time decide between showing the button and showing a countdown.
           if (action == 38) {
                if (hasComplete < num) {
                    mHolder0.btn_play.stopAnimScale();
                    mHolder0.btn_play.setBackground(context.getResources().getDrawable(R.drawable.play_btn_bg));
                    mHolder0.btn_play.setText("去完成");
                    mHolder0.btn_play.setTextColor(context.getResources().getColor(R.color.task_tv_go_blue));
                    // Example: sy_time 90 hides the button and starts the countdown at 90000 ms,
                    // while 0 or a negative value shows the button at once.
                    int sytime = mEntity.getSy_time();
                    LogUtil.e("sytime===" + sytime);
                    if (sytime <= 0) {
                        mHolder0.btn_play.setVisibility(View.VISIBLE);
                        mHolder0.item_timer_cv_layout.setVisibility(View.GONE);
                        // canInvite lives on the entity, so the tap handler reads the value set
                        // here or by the countdown's end.
                        mEntity.setCanInvite(true);
                    } else {
                        mEntity.setCanInvite(false);
                        mHolder0.btn_play.setVisibility(View.GONE);
                        mHolder0.item_timer_cv_layout.setVisibility(View.VISIBLE);
                        mHolder0.itemTimerCv.start(sytime * 1000);
                    }
                } else {
                    mHolder0.btn_play.stopAnimScale();
                    mHolder0.btn_play.setVisibility(View.VISIBLE);
                    mHolder0.item_timer_cv_layout.setVisibility(View.GONE);
                    mHolder0.btn_play.setText("已完成");
                    mHolder0.btn_play.setBackground(context.getResources().getDrawable(R.drawable.play_btn_bg_gray));
                    mHolder0.btn_play.setTextColor(context.getResources().getColor(R.color.task_tv_go_grayc3));
                }

                // When the countdown ends the row is put back in the "去完成" state and canInvite is
                // set on the entity, so a tap works without a rebind. The seconds left are kept in
                // sy_time as they pass, so a rebind goes on from there.
                mHolder0.itemTimerCv.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                    @Override
                    public void onEnd(CountdownView cv) {
                        // sy_time is zeroed so that a rebind after the end takes the no-wait path.
                        mEntity.setSy_time(0);
                        mHolder0.btn_play.stopAnimScale();
                        mHolder0.btn_play.setBackground(context.getResources().getDrawable(R.drawable.play_btn_bg));
                        mHolder0.btn_play.setText("去完成");
                        mHolder0.btn_play.setTextColor(context.getResources().getColor(R.color.task_tv_go_blue));
                        mHolder0.btn_play.setVisibility(View.VISIBLE);
                        mHolder0.item_timer_cv_layout.setVisibility(View.GONE);
                        mEntity.setCanInvite(true);
                    }

                    @Override
                    public void onPregress(int time) {
                        mEntity.setSy_time(time);
                    }
                });
            } else {
                // Other actions compare the capped count with the target. Once it is reached,
                // status 3 shows the claim button and 4 the finished one, and other statuses leave
                // the button styling as it was.
                if (hasComplete < num) {
                    mHolder0.btn_play.stopAnimScale();
                    mHolder0.btn_play.setBackground(context.getResources().getDrawable(R.drawable.play_btn_bg));
                    mHolder0.btn_play.setText("去完成");
                    mHolder0.btn_play.setTextColor(context.getResources().getColor(R.color.task_tv_go_blue));
                } else {
                    if (taskStatue == 3) {
                        mHolder0.btn_play.doAnimScale();
                        mHolder0.btn_play.setBackground(context.getResources().getDrawable(R.drawable.play_btn_bg_yellow));
                        mHolder0.btn_play.setText("点击领取");
                        mHolder0.btn_play.setTextColor(context.getResources().getColor(R.color.task_tv_go_blue));
                    } else if (taskStatue == 4) {
                        mHolder0.btn_play.stopAnimScale();
                        mHolder0.btn_play.setText("已完成");
                        mHolder0.btn_play.setBackground(context.getResources().getDrawable(R.drawable.play_btn_bg_gray));
                        mHolder0.btn_play.setTextColor(context.getResources().getColor(R.color.task_tv_go_grayc3));
                    }
                }
            }
        }

        // The handler uses the status and capped count captured at bind time, but reads action and
        // canInvite from the entity at tap time.
        mHolder0.btn_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int action = mEntity.getAction();
                // For 102 and 103, status 3 claims through the listener and statuses 1 and 2 start
                // the task; any other status does nothing.
                if (action == 102 || action == 103) {
                    if (taskStatue == 3) {
                        if (callBackListener != null)
                            callBackListener.onAddCoin(mEntity, pos);
                    } else if (taskStatue == 1 || taskStatue == 2) {
                        clickEvent((Activity) context, mEntity, pos);
                    }
                } else {
                    // Under the target, action 38 claims on status 3 and otherwise plays a video
                    // only when canInvite is set, so taps during the cooldown are ignored; other
                    // actions go to clickEvent. At the target only status 3 responds.
                    if (hasCompleteNew < num) {
                        if (action == 38) {
                            if (taskStatue == 3) {
                                if (callBackListener != null)
                                    callBackListener.onAddCoin(mEntity, pos);
                            } else {
                                if (mEntity.isCanInvite())
                                    showAd(mEntity, pos);
                            }

                        } else
                            clickEvent((Activity) context, mEntity, pos);
                    } else {
                        if (taskStatue == 3) {
                            if (callBackListener != null)
                                callBackListener.onAddCoin(mEntity, pos);
                        }
                    }
                }
            }
        });

    }


    @Override
    public int getItemCount() {
        return orderList.size();
    }


    /**
     * Caches the row's views once for each holder so that binds reuse them.
     */
    private class ViewHolder0 extends RecyclerView.ViewHolder {


        private CountdownView itemTimerCv;
        private LinearLayout item_timer_cv_layout;
        private ImageView task_icon;
        private TextView task_title;
        private LinearLayout title_coin_bar;
        private ImageView coin_icon;
        private TextView coinNum;
        private TextView task_desc;
        private LinearLayout leto_progress_layout;
        private ProgressBar leto_progress;
        private TextView leto_tv_progress;
        private TextView leto_tv_total_progress;
        private AnimTextView btn_play;

        private ViewHolder0(View convertView) {
            super(convertView);
            item_timer_cv_layout = convertView.findViewById(R.id.item_timer_cv_layout);
            itemTimerCv = (CountdownView) convertView.findViewById(R.id.item_timer_cv);
            task_icon = (ImageView) convertView.findViewById(R.id.task_icon);
            task_title = (TextView) convertView.findViewById(R.id.task_title);
            title_coin_bar = (LinearLayout) convertView.findViewById(R.id.title_coin_bar);
            coin_icon = (ImageView) convertView.findViewById(R.id.coin_icon);
            coinNum = (TextView) convertView.findViewById(R.id.coin);
            task_desc = (TextView) convertView.findViewById(R.id.task_desc);
            leto_progress_layout = (LinearLayout) convertView.findViewById(R.id.leto_progress_layout);
            leto_progress = (ProgressBar) convertView.findViewById(R.id.leto_progress);
            leto_tv_progress = (TextView) convertView.findViewById(R.id.leto_tv_progress);
            leto_tv_total_progress = (TextView) convertView.findViewById(R.id.leto_tv_total_progress);
            btn_play = (AnimTextView) convertView.findViewById(R.id.btn_play);
        }
    }


    /**
     * Dispatches on the action code, and action 100 does nothing. Any exception thrown along the
     * way is printed and swallowed, so a failed launch leaves the screen as it was.
     */
    public void clickEvent(Activity mContext, TaskCenterBean.TaskDataBean.TaskDailyBean taskDailyBean, int position) {
        try {
            int action = taskDailyBean.getAction();
            String actionValue = taskDailyBean.getActionvalue();
            LogUtil.e("action==" + action + "   actionValue=" + actionValue);
            if (action !=100) {
                if (action == 38) {
                    //直接弹出广告
                    showAd(taskDailyBean, position);
                } else if (action == 6 || action == 7) {
                    // Actions 6 and 7 open actionValue in a header-less web page, with the common
                    // request parameters appended as the b query value; typeFrom and position go
                    // along with it.
                    Utils.gotoNoHeaderWebActivityParam(taskCenterFrag, actionValue + "?b=" + HttpParamUtils.initCommonParam(context), false,typeFrom,position);
                } else if (action == 102) {

                    // Action 102 launches the stored package only if it is set and installed, and
                    // only with usage-access permission; without permission it shows the
                    // permission dialog. If the package is missing, it shows the notice dialog
                    // that starts the video flow.
                    if (StringUtilMy.stringAvalable(TaskCenterItemEvent.laxinPkgInstalled) && AppUtil.isInstall(context, TaskCenterItemEvent.laxinPkgInstalled)) {
                        boolean state = PermissUtil.isGrantedUsagePremission(context);
                        if (state) {
                            AppUtil.launchApp(context, TaskCenterItemEvent.laxinPkgInstalled, "");
                        } else {
                            new DialogUSAGEPermision(context).showView();
                        }
                    } else {
                        showLaxinNoticeDialog(taskDailyBean, taskDailyBean.getAd());
                    }

                } else if (action == 103) {//处理有关拉活的逻辑
                    // Action 103 needs usage access first. It stores the pull package in
                    // TaskCenterItemEvent whether or not it is installed, but records the item id
                    // and launches only when the package is installed; otherwise nothing happens
                    // and no message is shown.
                    boolean state = PermissUtil.isGrantedUsagePremission(context);
                    if (state) {
                        int itemId = taskDailyBean.getItemid();
                        TaskCenterItemEvent.pullAlivePkg = taskDailyBean.getPullPkg();
                        if (StringUtilMy.stringAvalable(TaskCenterItemEvent.pullAlivePkg) && AppUtil.isInstall(context, TaskCenterItemEvent.pullAlivePkg)) {
                            TaskCenterItemEvent.pullAliveItemId = itemId;
                            AppUtil.launchApp(context, TaskCenterItemEvent.pullAlivePkg, "");
                        }
                    } else {
                        new DialogUSAGEPermision(context).showView();
                    }
                } else {//特殊逻辑
                    // The remaining codes are picked by item id: 44 opens a web page, 42 starts
                    // the game activity, 1 and 39 are ignored, and anything else goes to
                    // CommonClickUtils with the original action and value.
                    int itemId = taskDailyBean.getItemid();
                    LogUtil.e("itemId==" + itemId);
                    if (itemId == 44) {//刮卡
                        // String.format fills the single %s with the common parameter string.
                        String url = String.format("http://tasks.example/index.php/guaka?backshow=1&b=%s", HttpParamUtils.initCommonParam(context));
                        Utils.gotoNoHeaderWebActivityParam(taskCenterFrag, url, false,typeFrom,position);
                    } else if (itemId == 42) {
                        Intent intent = new Intent(context, IdiomGameActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("type",typeFrom);
                        bundle.putInt("position",position);
                        intent.putExtras(bundle);
                        // REQUEST_TASK sends the result back to the fragment; type and
                        // position let it locate the row.
                        taskCenterFrag.startActivityForResult(intent, Constants.REQUEST_TASK);
                    } else if (itemId == 1 || itemId == 39) {
                        //这两项点击时不处理
                    } else {
                        CommonClickUtils.itemCommonClick(mContext, action, actionValue);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Plays a rewarded video for one task entry. The reward flag is reset first, so a reward from
     * an earlier video cannot credit this one. Credit happens only in videoClose, and only after
     * the reward was granted.
     */
    public void showAd(final TaskCenterBean.TaskDataBean.TaskDailyBean taskDailyBean, final int position) {
        try {
            rewardState = false;
            ShowVideoUtil ttAdUtil = new ShowVideoUtil((Activity) context);
            ttAdUtil.setVideoAdListener(new VideoAdListener() {
                @Override
                public void loadSuccess() {

                }

                @Override
                public void loadFail() {

                }

                @Override
                public void onAdShow() {//开始展示
                    //上报视频展示
                    LoginUtil.videoReport(context, 7);
                }

                @Override
                public void onAdClick() {

                }

                @Override
                public void videoReward() {
                    rewardState = true;
                }

                @Override
                public void videoComplete() {

                }

                @Override
                public void videoClose() {

                    // Exceptions thrown while handling the close are caught and dropped without a
                    // log.
                    try {
                        if (rewardState) {
                            int completeNum = taskDailyBean.getVtimes();
                            int num = taskDailyBean.getNum();
                            // The pre-increment counts this viewing. Example: vtimes 1 and num 3
                            // gives 2 < 3, so vtimes becomes 2, status 1 and sy_time takes cdtime,
                            // which the next bind turns into a countdown; vtimes 2 gives 3, not
                            // below 3, so status 4 and vtimes 3.
                            if (++completeNum < num) {//任务未完成
                                taskDailyBean.setVtimes(completeNum);
                                taskDailyBean.setTask_status(1);
                                taskDailyBean.setSy_time(taskDailyBean.getCdtime());
                            } else {//任务已完成
                                taskDailyBean.setTask_status(4);
                                taskDailyBean.setVtimes(num);
                            }
                            // Only this row is redrawn. The entry was changed before the server is
                            // told, so the row shows the new progress even if the report fails.
                            notifyItemChanged(position);
                            //向服务端回传数据
                            ActionReportUtil.updateVideoTimes(context, new ReportListener() {
                                @Override
                                public void reportSuccess(String logid) {

                                    // The stored coin total and the reward dialog are updated only
                                    // when the report succeeds; reportFail keeps the local
                                    // progress change without touching coins.
                                    AdConfigUtil.updateCoinNum(context, taskDailyBean.getAmount());
                                    new DialogCoinNotice(context).showView(taskDailyBean.getAmount(),taskDailyBean.getUnit());
                                }


                                @Override
                                public void reportFail() {

                                }
                            });
                        }
                    } catch (Exception e) {

                    }

                }


            });
            ttAdUtil.showVideoAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The host implements this to claim a task's reward; the adapter passes the entry and its
     * bind-time position and changes nothing itself.
     */
    public interface clickCallBackListener {
        void onAddCoin(TaskCenterBean.TaskDataBean.TaskDailyBean mEntity, int pos);
    }


    /**
     * Shows the notice for a 102 task; adType comes from the entry's ad field and selects the
     * video played after the begin button. That button stores the entry's log id and item id in
     * TaskCenterItemEvent before the video starts.
     */
    public void showLaxinNoticeDialog(final TaskCenterBean.TaskDataBean.TaskDailyBean taskDailyBean, final int adType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_begin_laxin, null);
        ImageView btnCancel = view.findViewById(R.id.im_close);
        TextView btnCommand = view.findViewById(R.id.btn_begin_task);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myMainDialog != null) {
                    myMainDialog.dismiss();
                    myMainDialog = null;
                }
            }
        });

        btnCommand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myMainDialog != null) {
                    myMainDialog.dismiss();
                    myMainDialog = null;
                }
                TaskCenterItemEvent.logidStep2 = taskDailyBean.getLogid();  //传递logid给服务
                Log.e("aaa", "TaskCenterItemEvent.logidStep2===" + TaskCenterItemEvent.logidStep2);
                TaskCenterItemEvent.laxinItemId = taskDailyBean.getItemid();
                superRewardVideo((Activity) context, adType);
            }
        });

        // Only one dialog reference is kept; an open dialog is dismissed before another replaces
        // it.
        if (myMainDialog != null) {
            myMainDialog.dismiss();
        }
        myMainDialog = new DialogWeight(context, view, true);
        myMainDialog.show();
    }


    /**
     * Shows the video chosen by adType. Only an ad click has an effect here: it starts MyService
     * and sets TaskCenterItemEvent.laxinClicked, while reward, completion and close are ignored.
     */
    public void superRewardVideo(final Activity context, int adType) {
        ShowVideoUtil ttAdUtil = new ShowVideoUtil(context);
        ttAdUtil.setVideoAdListener(new VideoAdListener() {
            @Override
            public void loadSuccess() {

            }

            @Override
            public void loadFail() {

            }

            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdClick() {
                // The Activity parameter shadows the adapter's context field, so the service is
                // started from the Activity passed in.
                context.startService(new Intent(context, MyService.class));
                TaskCenterItemEvent.laxinClicked = true;
            }

            @Override
            public void videoReward() {

            }

            @Override
            public void videoComplete() {

            }


            @Override
            public void videoClose() {

            }

        });
        ttAdUtil.showSuperDialogVideoAd(adType);
    }


}
