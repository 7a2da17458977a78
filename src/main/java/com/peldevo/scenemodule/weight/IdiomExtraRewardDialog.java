/*
 * Dialog that lists extra rewards for the number of correctly answered questions and lets the user
 * claim finished ones after a rewarded video. createDialog inflates the layout into a second
 * instance of this class, then asynchronously posts for the reward list and fills RewardAdapter.
 * Tapping a finished row stores its level, gold, task id and position in fields and starts the
 * video. The video listener sets rewardState when the reward fires, and on close, if it was set,
 * receiveReward posts the claim. On success it shows the coin toast, updates the coin count,
 * removes the row and syncs the award.
 */
package com.peldevo.scenemodule.weight;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.peldevo.scenemodule.R;
import com.peldevo.scenemodule.adutil.ShowVideoUtil;
import com.peldevo.scenemodule.adutil.VideoAdListener;
import com.peldevo.scenemodule.constant.AdConfigUtil;
import com.peldevo.scenemodule.listener.NormalTypeCallback;
import com.peldevo.scenemodule.model.IdiomExtraRewardBean;
import com.peldevo.scenemodule.model.NormalCallBack;
import com.peldevo.scenemodule.util.LogUtil;
import com.peldevo.scenemodule.util.OkNetUtils;
import com.peldevo.scenemodule.util.Utils;
import com.peldevo.taskcenter.util.LoginUtil;
import com.peldevo.taskcenter.util.SynAwardUtil;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.List;

/**
 * 答题 金币奖励详情弹框
 */

public class IdiomExtraRewardDialog extends BaseDialog {
    private List<IdiomExtraRewardBean.ListBean> list;
    private RecyclerView mRewardRv;
    /**
     * Unit suffix for the success toast; the value "BT" also changes the dialog title, so set it
     * before createDialog.
     */
    private String unitStr="";
    private Activity activity;
    /**
     * Correct-answer count written into the header text.
     */
    private String currectNum;
    private RewardAdapter adapter;
    /**
     * The instance that is actually shown, built inside createDialog; the exit button dismisses it
     * rather than this one.
     */
    private IdiomExtraRewardDialog dialog;
    /**
     * Called by the exit button before dismissing; may be null.
     */
    private OnRefreshListener listener;

    /**
     * Used by createDialog for the displayed instance; leaves activity null, so createDialog
     * cannot be called on an object built this way.
     */
    public IdiomExtraRewardDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * The builder constructor; activity must be set because createDialog and both requests use it.
     */
    public IdiomExtraRewardDialog(Activity context, String currectNum) {
        super(context);
        this.activity = context;
        this.currectNum=currectNum;
    }

    private String taskid;
    /**
     * task_id and level are copied from the tapped row before the video and sent by receiveReward.
     */
    private int task_id;
    private int level;

    public void setUnitStr(String unitStr) {
        this.unitStr = unitStr;
    }


    public IdiomExtraRewardDialog createDialog() {
        WindowManager m = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Window dialogWindow=getWindow();
        int width = m.getDefaultDisplay().getWidth();
        int height = m.getDefaultDisplay().getHeight();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The window is 6/7 of the screen width and 9/10 of its height; a 1080x1920 screen gives
        // 925 x 1728.
        lp.width = width * 6 / 7;
        lp.height = height * 9 / 10;
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_idiom_extra_reward, null);
        RoundTextView mExitIv = view.findViewById(R.id.exit_rtv);
        TextView mQuesNumTv = view.findViewById(R.id.ques_num_tv);
        mRewardRv = view.findViewById(R.id.reward_rv);
        mQuesNumTv.setText(String.format("当前累计答对题目数：%s题",currectNum));
        mRewardRv.setLayoutManager(new LinearLayoutManager(activity));
        mExitIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Exit acts only while Utils.isTimeEnabled() is true, and then notifies the
                // listener before dismissing.
                if (Utils.isTimeEnabled()) {
                    if (listener != null) {
                        listener.doRefresh();
                    }
                    dialog.dismiss();
                }
            }
        });
        TextView dialog_idom_titletv = view.findViewById(R.id.dialog_idom_titletv);
        // Any other unit keeps the title defined in the layout.
        if ("BT".equals(unitStr)) {
            dialog_idom_titletv.setText("额外BT奖励");
        }
        // The inflated view goes into a new themed instance, using the layout params read from
        // this instance's window, and is pinned to the top.
        dialog = new IdiomExtraRewardDialog(activity, R.style.Dialog);
        dialog.addContentView(view, lp);
        dialog.getWindow().setGravity(Gravity.TOP);
        dialog.setCanceledOnTouchOutside(false);
        // The list loads after the dialog is returned; rows appear when the response arrives.
        getExtraRewardList();
        return dialog;
    }

    /**
     * Claims the reward chosen by the last tap, reading level, task_id, gold and claimPosition as
     * set by the row click.
     */
    private void receiveReward() {
        PostRequest<NormalCallBack> post = OkNetUtils.<NormalCallBack>getBasePostRequest(activity, "http://api.example/index.php/bu/get_reward")
                .params("level", level)
                .params("task_id", task_id);
        post.execute(new NormalTypeCallback<NormalCallBack>(NormalCallBack.class) {
            @Override
            public void onSuccess(Response<NormalCallBack> response) {
                try {
                    NormalCallBack costBean = response.body();
                    if (costBean.getStatus() == 1) {
                        // gold is a float, so with gold 50 and unit "BT" the toast reads
                        // "+50.0BT".
                        ToastCoinNum.showImageToas(activity, "+" + gold + unitStr);
                        AdConfigUtil.updateCoinNum(activity, gold);
                        if (adapter != null) {
                            // Drops the claimed row so it cannot be claimed again.
                            adapter.updateItem(claimPosition);
                        }
                        NormalCallBack.Data data = costBean.getData();
                        if (data != null) {
                            SynAwardUtil.synAward(activity, data.getAward_log_id(), gold);
                        }
                    } else {
                        // Failure shows the server message; concatenating "" turns a null message
                        // into the text "null".
                        Toast.makeText(activity, costBean.getMsg() + "", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        });
    }

    private void getExtraRewardList() {
        PostRequest<IdiomExtraRewardBean> post = OkNetUtils.<IdiomExtraRewardBean>getBasePostRequest(activity, "http://api.example/index.php/bu/reward_list");
        post.execute(new NormalTypeCallback<IdiomExtraRewardBean>(IdiomExtraRewardBean.class) {
            @Override
            public void onSuccess(Response<IdiomExtraRewardBean> response) {
                IdiomExtraRewardBean extraRewardBean = response.body();
                if (extraRewardBean != null) {
                    List<IdiomExtraRewardBean.ListBean> extraList = extraRewardBean.getList();
                    // A null or empty list sets no adapter, so the list stays blank and adapter
                    // stays null.
                    if (extraList != null && extraList.size() > 0) {
                        adapter = new RewardAdapter(extraList);
                        mRewardRv.setAdapter(adapter);
                    }
                }

            }
        });

    }

    /**
     * Binds reward rows and shares claim state with the dialog through its outer fields.
     */
    class RewardAdapter extends RecyclerView.Adapter<RewardAdapter.ViewHolder> {
        private List<IdiomExtraRewardBean.ListBean> list;

        public RewardAdapter(List<IdiomExtraRewardBean.ListBean> list) {
            this.list = list;
        }

        /**
         * Removes the row at position and rebinds everything; an index at or past the end is
         * ignored.
         */
        public void updateItem(int position) {
            try {
                if (list != null && list.size() > position) {
                    list.remove(position);
                    notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_idiom_reward_view, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            final IdiomExtraRewardBean.ListBean bean = list.get(position);
            index = position;
            // Status 1 marks a finished task: full bar and red button. Otherwise the bar shows
            // max_limit minus limit, so max 10 with 3 left gives 7 of 10 and a gray button.
            if (bean.getStatus() == 1) {
                holder.itemNumTv.setText("已完成");
                holder.itemSpeedRtv.setMax(100);
                holder.itemSpeedRtv.setProgress(100);
                holder.itemReceiveRtv.getDelegate().setStrokeColor(ContextCompat.getColor(activity, R.color.red_FF0036));
                holder.itemReceiveRtv.setTextColor(ContextCompat.getColor(activity, R.color.red_FF0036));
            } else {
                holder.itemNumTv.setText(String.format("再答对%s题", bean.getLimit()));
                holder.itemSpeedRtv.setMax(bean.getMax_limit());
                holder.itemSpeedRtv.setProgress(bean.getMax_limit() - bean.getLimit());
                holder.itemReceiveRtv.getDelegate().setStrokeColor(ContextCompat.getColor(activity, R.color.gray_cc));
                holder.itemReceiveRtv.setTextColor(ContextCompat.getColor(activity, R.color.gray_cc));
            }
            // The cast truncates the reward, so 12.8 shows as "+12".
            holder.itemGoldTv.setText(String.format("+%s", (int) bean.getReward_gold()));

            holder.itemReceiveRtv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only finished rows respond; the others ignore taps.
                    if (bean.getStatus() == 1) {
                        level = bean.getLevel();
                        gold = bean.getReward_gold();
                        task_id = bean.getTask_id();
                        // Remembers which row to remove once the claim succeeds.
                        claimPosition = position;
                        showVideoAd(activity);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private TextView itemNumTv, itemGoldTv;
            private RoundTextView itemReceiveRtv;
            private ZzHorizontalProgressBar itemSpeedRtv;

            public ViewHolder(View itemView) {
                super(itemView);
                itemNumTv = itemView.findViewById(R.id.item_num_tv);
                itemGoldTv = itemView.findViewById(R.id.item_gold_tv);
                itemReceiveRtv = itemView.findViewById(R.id.item_receive_rtv);
                itemSpeedRtv = itemView.findViewById(R.id.item_speed_pb);
            }
        }
    }

    /**
     * Lets the host refresh its state when the user closes the dialog.
     */
    public interface OnRefreshListener {
        void doRefresh();
    }

    public void setOnRefreshListener(OnRefreshListener l) {
        this.listener = l;
    }

    private float gold;
    /**
     * Reset to false before each video and set true only by the video's reward callback; the claim
     * is sent only if it is true when the video closes.
     */
    private boolean rewardState = false;
    private int index;
    private int claimPosition;

    public void videoCompleteCallBack() {
    }

    /**
     * Runs when the video closes; sends the claim only if the reward callback fired first.
     */
    public void videoCloseCallback() {
        try {
            if (rewardState) {
                receiveReward();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Casts context to Activity; a failing cast is caught and printed, and no video is shown.
     */
    public void showVideoAd(Context context) {
        try {
            rewardState = false;
            showTTVideo((Activity) context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 播放激励视频广告
     */
    private void showTTVideo(final Activity context) {
        // A new ad helper is made for each show, holding the listener that drives the claim flow.
        final ShowVideoUtil ttAdUtil = new ShowVideoUtil(context);
        ttAdUtil.setVideoAdListener(new VideoAdListener() {
            @Override
            public void loadSuccess() {
                // hindDialog is called whether the ad loads or fails.
                hindDialog();
            }

            @Override
            public void loadFail() {
                hindDialog();
            }

            @Override
            public void onAdShow() {

                LoginUtil.videoReport(context, 3);
            }

            @Override
            public void onAdClick() {

            }

            @Override
            public void videoReward() {
                // This flag is the only gate for sending the claim on close.
                rewardState = true;
            }

            @Override
            public void videoComplete() {
                videoCompleteCallBack();
            }

            @Override
            public void videoClose() {
                LogUtil.e("ttvideoClose");
                videoCloseCallback();
            }
        });
        ttAdUtil.showVideoAd();
    }

}
