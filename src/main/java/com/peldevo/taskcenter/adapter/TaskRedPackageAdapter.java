/*
 * Shows red-packet items whose countdown fills a progress bar; when the countdown reaches zero the
 * packet shows as full and a tap on it sends an invite. Binding starts from each bean's remaining
 * seconds, but for an item invited through this adapter it uses the later of that and the end time
 * stored in inviteEnds, so a rebind cannot shorten a running countdown. A tap on a full packet
 * restarts the countdown from the bean's full cdtime, records the end time and notifies
 * OnInviteListener. The countdown's end callback marks the bean as invitable again.
 */
package com.peldevo.taskcenter.adapter;

import android.app.Activity;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.peldevo.scenemodule.R;
import com.peldevo.scenemodule.weight.ZzHorizontalProgressBar;
import com.peldevo.taskcenter.model.TaskCenterBean;
import com.peldevo.taskcenter.weight.countdownview.CountdownView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskRedPackageAdapter extends RecyclerView.Adapter<TaskRedPackageAdapter.ViewHolder> {

    private List<TaskCenterBean.TaskDataBean.HongbaosBean> list;
    private Activity activity;
    private int guest;
    /**
     * Maps item id to the SystemClock.elapsedRealtime() millisecond at which that item's
     * post-invite countdown ends; it belongs to the adapter, so it outlasts recycled holders but
     * not the adapter itself.
     */
    private final Map<Integer, Long> inviteEnds = new HashMap<>();

    public TaskRedPackageAdapter(Activity activity, List<TaskCenterBean.TaskDataBean.HongbaosBean> list, int guest) {
        this.activity = activity;
        this.list = list;
        this.guest = guest;
    }

    @NonNull
    @Override
    public TaskRedPackageAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_home_redpackage_view, parent, false);
        return new TaskRedPackageAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final TaskRedPackageAdapter.ViewHolder holder, int position) {
        final TaskCenterBean.TaskDataBean.HongbaosBean bean = list.get(position);
        int cdtime = bean.getNow_cdtime();// 单位 秒
        Long inviteEnd = inviteEnds.get(bean.getItemid());
        if (inviteEnd != null) {
            // Remaining milliseconds are rounded up to whole seconds: with 10,500 ms left, (10500
            // + 999) / 1000 gives 11. Once the end has passed this term is zero or negative, and
            // max keeps the bean's own value.
            cdtime = Math.max(cdtime, (int) ((inviteEnd - SystemClock.elapsedRealtime() + 999) / 1000));
        }
        final int maxcdtime = bean.getCdtime();
        //设置进度条最大值
        holder.itemRushPb.setMax(maxcdtime);
        // The bar counts elapsed seconds: with cdtime 60 and 45 seconds left it shows 15 of 60.
        holder.itemRushPb.setProgress(maxcdtime - cdtime);
        // A negative value matches neither branch, so the views keep whatever this holder showed
        // before.
        if (cdtime == 0) {
            holder.itemTimerCv.setVisibility(View.GONE);
            holder.itemRushPb.setVisibility(View.GONE);
            bean.setCanInvite(true);
            holder.itemBgIv.setImageResource(R.drawable.tiny_red_pack_fulled);
        } else if (cdtime > 0) {//  未满
            holder.itemTimerCv.setVisibility(View.VISIBLE);
            holder.itemRushPb.setVisibility(View.VISIBLE);
            // The countdown view is given milliseconds, while cdtime is in seconds.
            holder.itemTimerCv.start(cdtime * 1000);
            holder.itemBgIv.setImageResource(R.drawable.tiny_red_pack_un_open);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag lives on the bean, not the view, and the stored end time keeps a rebind
                // from re-enabling a second invite until the countdown ends.
                if (bean.isCanInvite()) {// 是否可以邀请
                    holder.itemRushPb.setVisibility(View.VISIBLE);
                    holder.itemTimerCv.setVisibility(View.VISIBLE);
                    holder.itemBgIv.setImageResource(R.drawable.tiny_red_pack_un_open);

                    holder.itemRushPb.setProgress(0);
                    holder.itemTimerCv.start(maxcdtime * 1000);
                    bean.setCanInvite(false);
                    // Multiplying by 1000L keeps the end-time arithmetic in long.
                    inviteEnds.put(bean.getItemid(), SystemClock.elapsedRealtime() + maxcdtime * 1000L);
                    // The listener runs after the local state has changed, so the item already
                    // shows its countdown when the callback runs.
                    if (listener != null) {
                        listener.onInvite(bean.getItemid());
                    }
                }
            }
        });

        // A new listener is set on every bind, so a recycled holder reports to the bean it shows
        // now rather than the one it showed before.
        holder.itemTimerCv.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(CountdownView cv) {//  倒计时结束
                holder.itemTimerCv.setVisibility(View.GONE);
                holder.itemRushPb.setVisibility(View.GONE);
                holder.itemBgIv.setImageResource(R.drawable.tiny_red_pack_fulled);
                bean.setCanInvite(true);
            }

            @Override
            public void onPregress(int time) {//  倒计时中
                // Progress is the full cdtime minus the value the countdown reports, in the same
                // elapsed form as the bar set during binding.
                holder.itemRushPb.setProgress(maxcdtime - time);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private CountdownView itemTimerCv;
        private ZzHorizontalProgressBar itemRushPb;
        private ImageView itemBgIv;

        public ViewHolder(View itemView) {
            super(itemView);
            itemTimerCv = itemView.findViewById(R.id.item_timer_cv);
            itemRushPb = itemView.findViewById(R.id.item_rush_pb);
            itemBgIv = itemView.findViewById(R.id.item_bg_iv);
        }
    }

    /**
     * Optional receiver of invite taps; when null, a tap only restarts the countdown.
     */
    private OnInviteListener listener;

    public void setOnInviteListener(OnInviteListener listener) {
        this.listener = listener;
    }

    public interface OnInviteListener {
        void onInvite(int itemId);
    }
}
