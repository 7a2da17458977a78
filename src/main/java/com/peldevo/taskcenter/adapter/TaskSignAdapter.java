/*
 * Shows a row of sign-in days and styles each one by comparing its type with todayType, which
 * defaults to 1 until setTodayType changes it: earlier days are grey, later days yellow with the
 * video tag, and today's look depends on its sign state. Tapping an item whose can_sign is 1 and
 * is_sign is 1 greys it, sets is_sign to 2 and passes the position and bean to
 * OnSignCallBackListenner. Any other is_sign shows an already-signed toast instead.
 */
package com.peldevo.taskcenter.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldevo.scenemodule.R;
import com.peldevo.scenemodule.weight.ToastUtils;
import com.peldevo.taskcenter.model.TaskCenterBean;
import com.peldevo.taskcenter.util.Util;

import java.util.ArrayList;
import java.util.List;

public class TaskSignAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<TaskCenterBean.TaskDataBean.SignBean> signDays = new ArrayList<>();
    public Context context;

    public TaskSignAdapter(Context mContext, List<TaskCenterBean.TaskDataBean.SignBean> signDays) {
        this.context = mContext;
        this.signDays = signDays;
    }

    /**
     * Day type of today, compared with each SignBean's type; setTodayType only stores it, so rows
     * already bound keep their look until they are bound again.
     */
    public int todayType = 1;

    public void setTodayType(int todayType) {
        this.todayType = todayType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder's views are looked up here and stored in its fields, since the ViewHolder
        // constructor only passes the view on.
        View convertView = LayoutInflater.from(context).inflate(R.layout.item_taskcenter_signin, parent, false);
        final ViewHolder mHolder = new ViewHolder(convertView);
        mHolder.leto_picture = (TextView) convertView.findViewById(R.id.leto_picture);
        mHolder.tv_dayindex = (TextView) convertView.findViewById(R.id.tv_dayindex);
        mHolder.leto_ll_video_tag = (LinearLayout) convertView.findViewById(R.id.leto_ll_video_tag);
        mHolder.leto_video_multiple = (TextView) convertView.findViewById(R.id.leto_video_multiple);
        mHolder.item_layout_root = (ViewGroup) convertView.findViewById(R.id.item_layout_root);
        return mHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final TaskCenterBean.TaskDataBean.SignBean signDay = signDays.get(position);
        final ViewHolder mHolder = (ViewHolder) holder;
        // Util.getWeekIndex turns the day type into the label shown unless a branch below replaces
        // it.
        String weekDayIndex = Util.getWeekIndex(signDay.getType());
        mHolder.tv_dayindex.setText("" + weekDayIndex);
        // Past days are grey with the video tag hidden, labelled 已签 (signed) when is_sign is 2 and
        // otherwise with the weekday label.
        if (signDay.getType() < todayType) {
            mHolder.leto_ll_video_tag.setVisibility(View.INVISIBLE);
            mHolder.leto_picture.setBackgroundResource(R.mipmap.sign_gary);
            mHolder.tv_dayindex.setTextColor(context.getResources().getColor(R.color.color_gray));

            if (signDay.getIs_sign() == 2) {
                mHolder.tv_dayindex.setText("已签");
            } else {
                mHolder.tv_dayindex.setText("" + weekDayIndex);
            }

        } else if (signDay.getType() > todayType) {
            // Future days are yellow with the video tag shown and keep the weekday label.
            mHolder.leto_ll_video_tag.setVisibility(View.VISIBLE);
            mHolder.leto_picture.setBackgroundResource(R.mipmap.sign_yellow);
            mHolder.tv_dayindex.setTextColor(context.getResources().getColor(R.color.color_yellow));
        } else {
            // Today is labelled 今天 (today) either way; is_sign 1, the state the click handler
            // accepts for signing, shows it yellow with the tag, and any other value shows it
            // grey.
            if (signDay.getIs_sign() == 1) {
                mHolder.tv_dayindex.setText("今天");
                mHolder.leto_ll_video_tag.setVisibility(View.VISIBLE);
                mHolder.leto_picture.setBackgroundResource(R.mipmap.sign_yellow);
                mHolder.tv_dayindex.setTextColor(context.getResources().getColor(R.color.color_yellow));
            } else {
                mHolder.tv_dayindex.setText("今天");
                mHolder.leto_ll_video_tag.setVisibility(View.INVISIBLE);
                mHolder.leto_picture.setBackgroundResource(R.mipmap.sign_gary);
                mHolder.tv_dayindex.setTextColor(context.getResources().getColor(R.color.color_gray));
            }
        }
        // The amount and the is_bei multiple are shown as plain numbers.
        mHolder.leto_picture.setText("" + signDay.getAmount());
        mHolder.leto_video_multiple.setText("" + signDay.getIs_bei());
        mHolder.item_layout_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // can_sign must be 1 for a tap to do anything; then is_sign 1 signs the day and
                // any other is_sign shows the 今天已经签到过了 (already signed today) toast.
                int canSign = signDay.getCan_sign();
                int hasSign = signDay.getIs_sign();
                if (canSign == 1) {
                    if (hasSign == 1) {
                        // Without a listener the tap changes nothing, so the item stays signable.
                        if (onSignCallBackListenner != null) {
                            mHolder.leto_ll_video_tag.setVisibility(View.INVISIBLE);
                            mHolder.leto_picture.setBackgroundResource(R.mipmap.sign_gary);
                            mHolder.tv_dayindex.setTextColor(context.getResources().getColor(R.color.color_gray));
                            // Setting is_sign to 2 before the callback means a second tap on the
                            // same bean reaches the already-signed toast.
                            signDay.setIs_sign(2);
                            // position is the one captured at bind time, so the callback gets the
                            // index this row had when it was last bound.
                            onSignCallBackListenner.onSignCallBack(position, signDay);
                        }
                    } else {
                        ToastUtils.show(context, "今天已经签到过了");
                    }
                }
            }
        });
    }


    @Override
    public long getItemId(int position) {
        // The position is returned as the id, so ids follow positions rather than items.
        return position;
    }

    @Override
    public int getItemCount() {
        return signDays.size();
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout leto_ll_video_tag;
        private TextView leto_video_multiple;
        private TextView leto_picture;
        private TextView tv_dayindex;
        ViewGroup item_layout_root;

        private ViewHolder(View itemView) {
            super(itemView);
        }

    }


    public void setOnSignCallBackListenner(OnSignCallBackListenner onSignCallBackListenner) {
        this.onSignCallBackListenner = onSignCallBackListenner;
    }

    /**
     * Receiver of sign taps; when null, taps on signable items do nothing.
     */
    public OnSignCallBackListenner onSignCallBackListenner;

    public interface OnSignCallBackListenner {
        void onSignCallBack(int pos, TaskCenterBean.TaskDataBean.SignBean signBean);
    }
}
