/*
 * Shows the top bar of an audience live room: anchor avatar and name, room number, viewer count
 * and a follow button. initView reads the serialized room info from the "audienceLiveRoomInfo"
 * argument and fills the views. The viewer text is onlineCount, set by updateMember from the
 * chat-room member list, plus customOnlineCount. customOnlineCount starts at the play count and
 * grows with each "custom_enter_room" EventBus event. The fragment registers with EventBus in
 * onResume and unregisters in onDestroy. Tapping follow sends a signed addUserAttend request; on
 * success it opens a centered dialog and hides the follow button.
 */
package com.ralnerio.www.dyd.live.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.ralnerio.www.dyd.AppConfig;
import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.live.activity.AnchorPersonaCentreActivity;
import com.ralnerio.www.dyd.live.activity.LiveRoomPlaybackActivity;
import com.ralnerio.www.dyd.live.javabean.AudienceLiveRoomInfoBean;
import com.ralnerio.www.dyd.network.HeadAssmblyUtils;
import com.ralnerio.www.dyd.network.RetrofitManager;
import com.ralnerio.www.dyd.network.api.RequestApi;
import com.ralnerio.www.dyd.utils.AppUtil;
import com.ralnerio.www.dyd.utils.ImageUtils;
import com.ralnerio.www.dyd.utils.RegexValidateUtils;
import com.ralnerio.www.dyd.utils.SharePreferenceUtils;
import com.ralnerio.www.dyd.utils.ToastUtil;
import com.ralnerio.www.dyd.widget.CircleImageView;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LiveRoomAudienceTopInfoFragment extends BaseLiveFragment {

    private View mParentView;
    public TextView tvAnchorLiveTitle;
    public CircleImageView liveAnchorImg;
    TextView tvOnlineCount,tvRoomName;
    /**
     * Size of the member list from the latest updateMember call.
     */
    private int onlineCount = 0;
    private String anchorID;
    private TextView tvAnchorAttentionState;

    private AudienceLiveRoomInfoBean.DataBean audienceLiveRoomInfo;
    private Map<String, String> keyMap;
    /**
     * Starts at the play count parsed in initView and gains one per custom enter event; it is
     * always added to onlineCount for display.
     */
    private int customOnlineCount;
    public RelativeLayout rlAnchorAttentionState;

    /**
     * 自定义进场通知（接收）
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(String event) {
        if (!TextUtils.isEmpty(event)) {
            if (event.equals("custom_enter_room")) {
                //自定义进场
                customOnlineCount = customOnlineCount + 1;
                tvOnlineCount.setText(onlineCount + customOnlineCount + "人观看");
            }
        }
    }


    /**
     * Returns an empty bundle. The caller must put "audienceLiveRoomInfo" into it before the view
     * is created, because initView reads it.
     */
    public static LiveRoomAudienceTopInfoFragment getInstance() {
        LiveRoomAudienceTopInfoFragment liveRoomAudienceTopInfoFragment = new LiveRoomAudienceTopInfoFragment();
        Bundle bundle = new Bundle();
        liveRoomAudienceTopInfoFragment.setArguments(bundle);
        return liveRoomAudienceTopInfoFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false; the fragment framework attaches the returned view.
        mParentView = inflater.inflate(R.layout.layout_live_audience_room_info, container, false);
        return mParentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView() {
        liveAnchorImg = (CircleImageView) mParentView.findViewById(R.id.live_anchor_img);
        tvAnchorLiveTitle = (TextView) mParentView.findViewById(R.id.tv_anchor_live_title);
        tvOnlineCount = (TextView) mParentView.findViewById(R.id.online_count_text);
        tvRoomName = (TextView) mParentView.findViewById(R.id.room_name);
        rlAnchorAttentionState = (RelativeLayout) mParentView.findViewById(R.id.rl_anchor_attention_state);
        tvAnchorAttentionState = (TextView) mParentView.findViewById(R.id.tv_anchor_attention_state);
        audienceLiveRoomInfo = (AudienceLiveRoomInfoBean.DataBean) getArguments().getSerializable("audienceLiveRoomInfo");
        // parseInt throws NumberFormatException when the play count is not integer text.
        customOnlineCount = Integer.parseInt(audienceLiveRoomInfo.getPlayCount());

        ImageUtils.setImageWithRound(getContext(),audienceLiveRoomInfo.getUserPic(),liveAnchorImg,5);
        tvAnchorLiveTitle.setText(audienceLiveRoomInfo.getNickName());

        //设置主播Id
        anchorID = audienceLiveRoomInfo.getPlayerId();
        //获取关注状态，未关注时显示关注按钮
        boolean isFollow = audienceLiveRoomInfo.isIsFollow();
        // The follow button is visible only while the viewer does not follow the anchor.
        if(!isFollow){
            rlAnchorAttentionState.setVisibility(View.VISIBLE);
        } else{
            rlAnchorAttentionState.setVisibility(View.GONE);
        }

        tvAnchorAttentionState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //关注主播事件
                addUserAttend();
            }
        });

        // Only inside the playback activity is the count written during setup. Elsewhere it first
        // appears on updateMember or a custom enter event.
        if(getActivity() instanceof LiveRoomPlaybackActivity){
            tvOnlineCount.setText(customOnlineCount+ "人观看");
        }
        String num = audienceLiveRoomInfo.getNum();
        tvRoomName.setText("ID:" + num);


        findViewById(R.id.ll_anchor_root_left_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //进入主播个人中心界面
                Intent intent = new Intent(getActivity(), AnchorPersonaCentreActivity.class);
                // The anchor id goes to the personal centre under the "anchorID" extra.
                intent.putExtra("anchorID",anchorID);
                getActivity().startActivity(intent);
            }
        });
    }


    /**
     * Replaces onlineCount with the member list size rather than adding to it; customOnlineCount
     * is then added again for the text.
     */
    public void updateMember(List<ChatRoomMember> members) {
        onlineCount = members.size();
        tvOnlineCount.setText(onlineCount + customOnlineCount+ "人观看");
    }

    public void refreshRoomInfo(ChatRoomInfo roomInfo) {
    }


    /**
     * 接收在线广播通知
     * @param attachment 聊天室通知附件
     */
    public void onReceivedNotification(ChatRoomNotificationAttachment attachment) {

        // Uses the first target account and nick, so the attachment must carry at least one
        // target.
        ChatRoomMember chatRoomMember = new ChatRoomMember();
        chatRoomMember.setAccount(attachment.getTargets().get(0));
        chatRoomMember.setNick(attachment.getTargetNicks().get(0));
        switch (attachment.getType()) {
            case ChatRoomMemberIn:
                break;
        }
    }


    /**
     * 关注操作
     */
    private void addUserAttend() {
        try {
            // The signed path carries the anchor id as the liveid query, and the same id is also
            // passed as the request argument.
            keyMap = HeadAssmblyUtils.HeadAssembly("/api/LiveUserApp/addUserAttend?liveid=" + anchorID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The token is null when no "access_token" is stored.
        String accessToken = SharePreferenceUtils.getString(getContext(),"access_token", null);

        RetrofitManager.getInstance(AppConfig.BASE_URL).createReq(RequestApi.class)
                .addUserAttend(anchorID, "1", AppUtil.getVersionCode() + "", "1", accessToken,keyMap.get("gmtStr"),keyMap.get("contentMD5"),keyMap.get("hmacCode"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showToast("关注失败");
                    }

                    @Override
                    public void onNext(JSONObject json) {
                        // A reply with code 1 is a successful follow: the popup is shown and the
                        // follow button hidden. Another code shows the server's message.
                        JSONObject followObj = (JSONObject) JSON.parse(json.toString());
                        // Stops once the fragment has no activity, because the success dialog
                        // needs one.
                        if (getActivity() == null) {
                            return;
                        }
                        String code = followObj.getString("code");
                        // The code is compared as text and accepts both "1" and "1.0", so a code
                        // parsed as an integer or as a decimal both count as success.
                        if (!code.equals("1") && !code.equals("1.0")) {
                            ToastUtil.showToast(followObj.getString("msg"));
                            return;
                        }
                        attentionAnchorPop();
                        rlAnchorAttentionState.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * 关注成功我们服务号弹窗
     */
    private void attentionAnchorPop() {
        // Back and outside taps cannot close this dialog; only the copy and close buttons dismiss
        // it.
        final Dialog attentionAnchorDialog = new Dialog(getActivity(), R.style.dialog_bottom_full);
        attentionAnchorDialog.setCanceledOnTouchOutside(false);
        attentionAnchorDialog.setCancelable(false);
        Window window = attentionAnchorDialog.getWindow();

        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.share_animation);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.pop_attention_anchor, null);
        window.setContentView(view);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        view.findViewById(R.id.pop_layout2).setVisibility(View.VISIBLE);
        TextView tvAnchorName = (TextView) view.findViewById(R.id.tv_anchor_name);
        // Uses the name already shown in the title view, which initView set from the anchor's
        // nickname.
        tvAnchorName.setText(tvAnchorLiveTitle.getText().toString());

        view.findViewById(R.id.btn_copy_anchor_id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies a fixed text to the clipboard, confirms with a toast, then closes the
                // dialog.
                RegexValidateUtils.copyText(getActivity(), "gh_example_service");
                ToastUtil.showToast("复制成功");
                attentionAnchorDialog.dismiss();
            }
        });

        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attentionAnchorDialog.dismiss();
            }
        });
        attentionAnchorDialog.show();
    }


    @Override
    public void onResume() {
        super.onResume();
        // onResume runs on every return to the foreground, so the check keeps the fragment from
        // registering twice. Registration lasts through pauses until onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends event delivery when the fragment is destroyed, matching the registration made in
        // onResume.
        EventBus.getDefault().unregister(this);
    }
}
