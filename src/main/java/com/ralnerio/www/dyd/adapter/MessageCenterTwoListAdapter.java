/*
 * Binds message-center entries into rows of item_message_two_list, where each row holds a normal
 * block, a small-picture block and a big-picture block. updateData replaces the whole list and
 * redraws it. onBindViewHolder picks the block to show from showUI and fills every block's text
 * and images from the same entry. MyHolder routes clicks on all three blocks to one handler. That
 * handler reads the entry at the row's current position and, only when isOver is 1, opens a goods
 * page, Taobao, a web page or a WeChat mini program, chosen by jumpType.
 */
package com.ralnerio.www.dyd.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.activity.TbGoodsDetailsActivity;
import com.ralnerio.www.dyd.activity.WebViewActivity;
import com.ralnerio.www.dyd.javabean.MessageCenterTwoListBean;
import com.ralnerio.www.dyd.utils.ImageUtils;
import com.ralnerio.www.dyd.utils.JumpActivity;
import com.ralnerio.www.dyd.utils.RegexValidateUtils;
import com.ralnerio.www.dyd.utils.ToastUtil;
import com.ralnerio.www.dyd.wxapi.WechatShareManeger;

import java.util.ArrayList;
import java.util.List;

public class MessageCenterTwoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The adapter's own list. It starts empty, so getItemCount returns 0 before the first
     * updateData call.
     */
    private List<MessageCenterTwoListBean.DataBean> datas = new ArrayList<>();

    private Context mContext; //上下文

    /**
     * The context is used to inflate rows and also to start activities from the click handler,
     * which is why each Intent started there carries FLAG_ACTIVITY_NEW_TASK.
     */
    public MessageCenterTwoListAdapter(Context baseContext) {
        this.mContext = baseContext;
    }


    /**
     * 刷新数据
     *
     * @param data
     */
    public void updateData(List<MessageCenterTwoListBean.DataBean> data) {
        if (datas == null) {
            datas = new ArrayList<>();
        }
        // Clears the list and copies the caller's entries into it, so later changes to the
        // caller's list do not reach the adapter until updateData runs again. A null argument
        // makes addAll throw. notifyDataSetChanged then rebinds every visible row.
        datas.clear();
        datas.addAll(data);
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return datas.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row inflates the same layout with all three display blocks; onBindViewHolder
        // decides which of them is shown.
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_message_two_list, parent, false);
        return new MyHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        MessageCenterTwoListBean.DataBean dataBean = datas.get(position);
        if (viewHolder instanceof MyHolder) {


            // showUI selects the block: 0 shows the normal block, 1 the small-picture block and 2
            // the big-picture block. Any other value changes no visibility here.
            int showUI = dataBean.getShowUI();
            int isOver = dataBean.getIsOver();
            if (showUI == 0) {
                ((MyHolder) viewHolder).llMessageNormalMode.setVisibility(View.VISIBLE);
                ((MyHolder) viewHolder).llMessageSmallPicMode.setVisibility(View.GONE);
                ((MyHolder) viewHolder).llMessageBigPicMode.setVisibility(View.GONE);
            } else if (showUI == 1) {
                ((MyHolder) viewHolder).llMessageSmallPicMode.setVisibility(View.VISIBLE);
                ((MyHolder) viewHolder).llMessageNormalMode.setVisibility(View.GONE);
                ((MyHolder) viewHolder).llMessageBigPicMode.setVisibility(View.GONE);
                // In the picture blocks, isOver 0 shows the overlay image and isOver 1 hides it.
                // The click handler checks the same isOver values, and only 1 lets the jump go
                // ahead.
                if (isOver == 0) {
                    ((MyHolder) viewHolder).ivMessageSmallModeNone.setVisibility(View.VISIBLE);
                } else if (isOver == 1) {
                    ((MyHolder) viewHolder).ivMessageSmallModeNone.setVisibility(View.GONE);
                }
            } else if (showUI == 2) {
                ((MyHolder) viewHolder).llMessageBigPicMode.setVisibility(View.VISIBLE);
                ((MyHolder) viewHolder).llMessageNormalMode.setVisibility(View.GONE);
                ((MyHolder) viewHolder).llMessageSmallPicMode.setVisibility(View.GONE);
                if (isOver == 0) {
                    ((MyHolder) viewHolder).ivMessageBigModeNone.setVisibility(View.VISIBLE);
                } else if (isOver == 1) {
                    ((MyHolder) viewHolder).ivMessageBigModeNone.setVisibility(View.GONE);
                }
            }
            // Every field is written into every block whatever showUI is, so a hidden block still
            // holds this entry's data.
            String remarks = dataBean.getRemarks();
            // Before display, each "T" in createTime is replaced with a space, so a value shaped
            // like yyyy-MM-ddTHH:mm:ss is shown as yyyy-MM-dd HH:mm:ss. A null createTime throws
            // at that replace call.
            String createTime = dataBean.getCreateTime();
            // remarks, name and the writing content each go through
            // RegexValidateUtils.unicodeToString and are then trimmed before they are set on the
            // text views.
            String name = dataBean.getName();
            String imageUrl = dataBean.getImageUrl();
            String copyWritingContent = dataBean.getWritingContent();

            ((MyHolder) viewHolder).tvMessageContent.setText(RegexValidateUtils.unicodeToString(remarks).trim());
            ((MyHolder) viewHolder).tvMessageTime.setText(createTime. replace("T", " "));
            ((MyHolder) viewHolder).tvMessageSmallModeTitle.setText(RegexValidateUtils.unicodeToString(name).trim());
            ((MyHolder) viewHolder).tvMessageBigModeTitle.setText(RegexValidateUtils.unicodeToString(name).trim());
            ((MyHolder) viewHolder).tvMessageSmallModeTime.setText(createTime. replace("T", " "));
            ((MyHolder) viewHolder).tvMessageBigModeTime.setText(createTime. replace("T", " "));
            // The same imageUrl is loaded into both the small and the big picture view.
            ImageUtils.setImage(imageUrl, ((MyHolder) viewHolder).ivMessageSmallPic);
            ImageUtils.setImage(imageUrl, ((MyHolder) viewHolder).ivMessageBigPic);
            ((MyHolder) viewHolder).tvMessageSmallModeContent.setText(RegexValidateUtils.unicodeToString(remarks).trim());
            ((MyHolder) viewHolder).tvMessageBigModeContent.setText(RegexValidateUtils.unicodeToString(remarks).trim());
            ((MyHolder) viewHolder).tvMessageSmallModeText.setText(RegexValidateUtils.unicodeToString(copyWritingContent).trim());
            ((MyHolder) viewHolder).tvMessageBigModeText.setText(RegexValidateUtils.unicodeToString(copyWritingContent).trim());


        }
    }

    /**
     * Looks up the row's views once and sets the click listeners once, when the holder is created.
     * The listeners therefore find the entry at click time through getAdapterPosition instead of
     * keeping a position from binding.
     */
    class MyHolder extends RecyclerView.ViewHolder {

        public View rootView;
        public TextView tvMessageContent;
        public TextView tvMessageTime;
        public LinearLayout llMessageNormalMode;
        public TextView tvMessageSmallModeTitle;
        public TextView tvMessageSmallModeTime;
        public TextView tvMessageSmallModeContent;
        public TextView tvMessageSmallModeText;
        public LinearLayout llMessageSmallPicMode;
        public TextView tvMessageBigModeTitle;
        public TextView tvMessageBigModeTime;
        public TextView tvMessageBigModeContent;
        public TextView tvMessageBigModeText;
        public LinearLayout llMessageBigPicMode;
        public ImageView ivMessageSmallPic;
        public ImageView ivMessageBigPic;
        public ImageView ivMessageSmallModeNone;
        public ImageView ivMessageBigModeNone;

        public MyHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            tvMessageContent = (TextView) rootView.findViewById(R.id.tv_message_content);
            tvMessageTime = (TextView) rootView.findViewById(R.id.tv_message_time);
            llMessageNormalMode = (LinearLayout) rootView.findViewById(R.id.ll_message_normal_mode);
            tvMessageSmallModeTitle = (TextView) rootView.findViewById(R.id.tv_message_small_mode_title);
            tvMessageSmallModeTime = (TextView) rootView.findViewById(R.id.tv_message_small_mode_time);
            tvMessageSmallModeContent = (TextView) rootView.findViewById(R.id.tv_message_small_mode_content);
            tvMessageSmallModeText = (TextView) rootView.findViewById(R.id.tv_message_small_mode_text);
            llMessageSmallPicMode = (LinearLayout) rootView.findViewById(R.id.ll_message_small_pic_mode);
            tvMessageBigModeTitle = (TextView) rootView.findViewById(R.id.tv_message_big_mode_title);
            tvMessageBigModeTime = (TextView) rootView.findViewById(R.id.tv_message_big_mode_time);
            tvMessageBigModeContent = (TextView) rootView.findViewById(R.id.tv_message_big_mode_content);
            tvMessageBigModeText = (TextView) rootView.findViewById(R.id.tv_message_big_mode_text);
            llMessageBigPicMode = (LinearLayout) rootView.findViewById(R.id.ll_message_big_pic_mode);
            ivMessageSmallPic = (ImageView) rootView.findViewById(R.id.iv_message_small_pic);
            ivMessageBigPic = (ImageView) rootView.findViewById(R.id.iv_message_big_pic);
            ivMessageSmallModeNone = (ImageView) rootView.findViewById(R.id.iv_message_small_mode_none);
            ivMessageBigModeNone = (ImageView) rootView.findViewById(R.id.iv_message_big_mode_none);


            // The normal block passes its click on to the small-picture block, so the jump logic
            // in that block's listener runs for a click on any of the three blocks.
            llMessageNormalMode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    llMessageSmallPicMode.performClick();

                }
            });

            // Uses the same forwarding as the normal block, sending big-picture clicks into the
            // small-picture listener.
            llMessageBigPicMode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    llMessageSmallPicMode.performClick();

                }
            });

            llMessageSmallPicMode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The position is read at click time, so an entry that updateData has moved
                    // since binding is still looked up by where it now sits.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    MessageCenterTwoListBean.DataBean dataBean = datas.get(position);
                    int jumpType = dataBean.getJumpType();
                    int isOver = dataBean.getIsOver();
                    String parameter = dataBean.getParameter();
                    String content = RegexValidateUtils.unicodeToString(dataBean.getRemarks()).trim();
                    // smallName, after unicodeToString and trim, is used only by the mini program
                    // launch for jumpType 4.
                    String smallName = RegexValidateUtils.unicodeToString(dataBean.getSmallName()).trim();

                    // Only entries with isOver 1 can jump; any other value shows a toast saying
                    // the activity has ended.
                    if (isOver == 1) {
                        // jumpType 1 opens TbGoodsDetailsActivity and passes parameter as the
                        // "itemId" extra.
                        if (jumpType == 1) {
                            //商品
                            Intent intent = new Intent(mContext, TbGoodsDetailsActivity.class);
                            // NEW_TASK lets startActivity succeed even when mContext is not an
                            // Activity.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("itemId", parameter);
                            mContext.startActivity(intent);
                        } else if (jumpType == 2) {
                            //淘口令
                            JumpActivity.openTaoBao(mContext, parameter);
                        } else if (jumpType == 3) {
                            // jumpType 3 treats parameter as the page address and passes it to
                            // WebViewActivity under the "url" extra.
                            Intent in = new Intent(mContext, WebViewActivity.class);
                            in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            in.putExtra("url", parameter);
                            mContext.startActivity(in);
                        } else if (jumpType == 4) {
                            // jumpType 4 passes smallName and parameter to WechatShareManeger with
                            // a trailing 0. A jumpType outside 1 to 4 does nothing.
                            WechatShareManeger.getInstance(mContext).launchMiniProgram(smallName, parameter, 0);
                        }
                    } else {
                        ToastUtil.showToast("该活动已经结束");
                    }
                }
            });
        }
    }

}
