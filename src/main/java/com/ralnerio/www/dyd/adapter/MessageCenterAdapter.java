/*
 * Lists message-center entries in item_message_list rows and reports taps to the server.
 * updateData copies in the records. Binding sets the icon, the title, the unread dot from isShow
 * and the content text after RegexValidateUtils.unicodeToString. A tap reads the record at the
 * current adapter position and stores its id in the holder. It then sends the view-record request
 * through editMessageViewLog and opens the second-level list screen with the jump type and the
 * title.
 */
package com.ralnerio.www.dyd.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ralnerio.www.dyd.AppConfig;
import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.activity.MessageCenterTwoListActivity;
import com.ralnerio.www.dyd.javabean.MessageCenterBean;
import com.ralnerio.www.dyd.network.HeadAssmblyUtils;
import com.ralnerio.www.dyd.network.RetrofitManager;
import com.ralnerio.www.dyd.network.api.RequestApi;
import com.ralnerio.www.dyd.utils.AppUtil;
import com.ralnerio.www.dyd.utils.ImageUtils;
import com.ralnerio.www.dyd.utils.RegexValidateUtils;
import com.ralnerio.www.dyd.utils.SharePreferenceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MessageCenterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private MessageCenterBean.DataBean dataBean;
    /**
     * Starts empty, so getItemCount returns 0 before updateData is called.
     */
    private List<MessageCenterBean.DataBean> datas = new ArrayList<>();
    private Context mContext;

    public MessageCenterAdapter(Context baseContext) {
        mContext = baseContext;
    }

    /**
     * Copies the records into the held list, creating it if needed, and redraws all rows.
     */
    public void updateData(List<MessageCenterBean.DataBean> data) {
        if (datas == null){
            datas = new ArrayList<>();
        }
        datas.clear();
        datas.addAll(data);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_message_list,viewGroup,false);
        return new MyHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        final MessageCenterBean.DataBean dataBean = datas.get(i);
        if (viewHolder instanceof MyHolder){
            ImageUtils.setImage(dataBean.getIconUrl(), ((MyHolder) viewHolder).ivMessagePic);//图片加载

            //判断消息是否需要显示小红点
            int isShow = dataBean.getIsShow();
            // isShow 0 shows the dot and 1 hides it. Any other value leaves the dot as the
            // recycled row last had it.
            if (isShow == 0){
                ((MyHolder) viewHolder).tvMessageDot.setVisibility(View.VISIBLE);
            }else if (isShow == 1){
                ((MyHolder) viewHolder).tvMessageDot.setVisibility(View.GONE);
            }

            ((MyHolder) viewHolder).tvMessageTitle.setText(dataBean.getName());//标题
            String content = dataBean.getContent();
            // Null or empty content hides the content line. Otherwise the text is converted and
            // trimmed before it is shown.
            if (TextUtils.isEmpty(content)){
                ((MyHolder) viewHolder).tvMessageContent.setVisibility(View.GONE);
            }else {
                ((MyHolder) viewHolder).tvMessageContent.setVisibility(View.VISIBLE);
                content = RegexValidateUtils.unicodeToString(content).trim();
                ((MyHolder) viewHolder).tvMessageContent.setText(content);//简介
            }
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }


    /**
     * Inner holder, so it reads the adapter's datas and mContext. It is also its own click
     * listener.
     */
    public class MyHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public View rootView;
        public ImageView ivMessagePic;
        public TextView tvMessageDot;
        public TextView tvMessageTitle;
        public TextView tvMessageContent;
        public TextView tvMessageTime;

        public MyHolder(View v) {
            super(v);
            rootView = v;
            ivMessagePic = (ImageView) rootView
                    .findViewById(R.id.iv_message_pic);
            tvMessageDot = (TextView) rootView
                    .findViewById(R.id.tv_message_dot);
            tvMessageTitle = (TextView) rootView
                    .findViewById(R.id.tv_message_title);
            tvMessageContent = (TextView) rootView
                    .findViewById(R.id.tv_message_content);
            tvMessageTime = (TextView) rootView
                    .findViewById(R.id.tv_message_time);
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition() may be NO_POSITION (-1) during an update, and the click is then
            // ignored.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            MessageCenterBean.DataBean dataBean = datas.get(position);
            // The id must be stored before editMessageViewLog runs, because that method reads this
            // field rather than taking a parameter.
            id = dataBean.getId();
            //告诉服务器用户点击了消息
            editMessageViewLog();
            // The jump type travels as a String extra, so 3 becomes "3".
            int jumpType = dataBean.getJumpType();
            Intent intent = new Intent(mContext, MessageCenterTwoListActivity.class);
            // FLAG_ACTIVITY_NEW_TASK lets startActivity work when mContext is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            //把跳转类型传到二级页面
            intent.putExtra("jumpType" , ""+jumpType);
            //把标题传到二级页面去
            intent.putExtra("title" , dataBean.getName());
            // The view-record request is asynchronous, so this screen opens without waiting for
            // the server's reply.
            mContext.startActivity(intent);
        }

        /**
         * Id of the message last tapped in this holder. editMessageViewLog reads it.
         */
        private int id ;
        /**
         * Values built by HeadAssmblyUtils.HeadAssembly from the request path. Its gmtStr,
         * contentMD5 and hmacCode entries are passed with the request.
         */
        private Map<String, String> keyMap;
        private void editMessageViewLog(){
            try {
                // The path carries the message id, so id 5 gives a path ending in MessageId=5.
                keyMap = HeadAssmblyUtils
                        .HeadAssembly("/api/Other/AddMessageViewRecord?MessageId="+ id);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Access token from shared preferences, or null when none is stored.
            String accessToken = SharePreferenceUtils.getString(mContext, "access_token", null);
            // subscribeOn(Schedulers.io()) runs the request off the main thread, and observeOn
            // delivers callbacks on the main thread. All three callbacks discard what they get, so
            // neither success nor failure changes anything shown.
            RetrofitManager.getInstance(AppConfig.BASE_URL)
                    .createReq(RequestApi.class)
                    .editMessageViewLog(id, "1", AppUtil.getVersionCode()+"", "1"
                            , accessToken, keyMap.get("gmtStr"), keyMap.get("contentMD5")
                            , keyMap.get("hmacCode"))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Subscriber<JSONObject>() {
                        @Override
                        public void onCompleted() {
                        }
                        @Override
                        public void onError(Throwable e) {
                        }
                        @Override
                        public void onNext(JSONObject json) {
                            json.toString();
                        }
                    });
        }

    }
}
