/*
 * Fills the anchor live room's top bar with the avatar, nickname, room number and two viewer
 * counts. tvOnlineCount shows chat-room members plus customOnlineCount, which starts from
 * playCount and rises with EventBus messages. tvRealityOnlineCount shows members only. The isOff
 * flag and EventBus strings decide which of the two counts is visible. updateMember sets the
 * member count, and onReceivedNotification then adjusts it by one per join or kick.
 */
package com.ralnerio.www.dyd.live.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.live.AppLiveCache;
import com.ralnerio.www.dyd.live.javabean.AnchorLiveRoomInfoBean;
import com.ralnerio.www.dyd.utils.ImageUtils;
import com.ralnerio.www.dyd.widget.CircleImageView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LiveRoomAnchorTopInfoFragment extends BaseLiveFragment {
    private View mParentView;
    public CircleImageView liveAnchorImg;
    public RelativeLayout rlAnchorAttentionState;
    public TextView tvAnchorLiveTitle;
    TextView tvOnlineCount;
    TextView tvRealityOnlineCount;
    RecyclerView recyclerView;
    TextView tvRoomName;
    int onlineCount = 0;
    int customOnlineCount = 0;
    private AnchorLiveRoomInfoBean.DataBean anchorLiveRoomInfo;
    private boolean isOff;


    /**
     * Receives plain string events on the main thread. "custom_enter_room" adds one to the extra
     * count; for example, 5 members with a custom count of 100 becomes 106. The other two strings
     * only switch which count is visible.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(String msg) {
        if (TextUtils.isEmpty(msg)) return;

        if (msg.equals("custom_enter_room")) {
            customOnlineCount += 1;
            tvOnlineCount.setText(onlineCount + customOnlineCount + "人观看");
        } else if (msg.equals("fakeOnlineCount")) {
            tvOnlineCount.setVisibility(View.VISIBLE);
            tvRealityOnlineCount.setVisibility(View.GONE);
        } else if (msg.equals("realityOnlineCount")) {
            tvOnlineCount.setVisibility(View.GONE);
            tvRealityOnlineCount.setVisibility(View.VISIBLE);
        }

    }


    /**
     * The bundle starts empty, so the caller must put the "anchorLiveRoomInfo" Serializable into
     * it before the view is created, or initView fails.
     */
    public static LiveRoomAnchorTopInfoFragment getInstance() {
        LiveRoomAnchorTopInfoFragment liveRoomAnchorBottomFragment = new LiveRoomAnchorTopInfoFragment();
        Bundle bundle = new Bundle();
        liveRoomAnchorBottomFragment.setArguments(bundle);
        return liveRoomAnchorBottomFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mParentView = inflater.inflate(R.layout.layout_live_anchor_room_info, container, false);
        return mParentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView() {
        liveAnchorImg = mParentView.findViewById(R.id.live_anchor_img);
        tvAnchorLiveTitle = mParentView.findViewById(R.id.tv_anchor_live_title);
        tvOnlineCount = mParentView.findViewById(R.id.online_count_text);
        tvRealityOnlineCount = mParentView.findViewById(R.id.reality_online_count_text);
        tvRoomName = mParentView.findViewById(R.id.room_name);
        rlAnchorAttentionState = mParentView.findViewById(R.id.rl_anchor_attention_state);
        recyclerView = mParentView.findViewById(R.id.rv_room_member);

        anchorLiveRoomInfo = (AnchorLiveRoomInfoBean.DataBean) getArguments().getSerializable("anchorLiveRoomInfo");
        // When isOff is true, the combined count is shown; otherwise the member-only count is
        // shown.
        isOff = anchorLiveRoomInfo.isOff();
        if (isOff) {
            tvOnlineCount.setVisibility(View.VISIBLE);
            tvRealityOnlineCount.setVisibility(View.GONE);
        } else {
            tvOnlineCount.setVisibility(View.GONE);
            tvRealityOnlineCount.setVisibility(View.VISIBLE);
        }

        // playCount must be an integer string, or parseInt throws NumberFormatException.
        customOnlineCount = Integer.parseInt(anchorLiveRoomInfo.getPlayCount());

        ImageUtils.setImageWithRound(getContext(), anchorLiveRoomInfo.getUserPic(), liveAnchorImg, 5);
        tvAnchorLiveTitle.setText(anchorLiveRoomInfo.getNickName());
        findViewById(R.id.ll_anchor_root_left_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Replaces the member count with the list size. Example: 3 members and a custom count of 50
     * show "53人观看" and "3人观看". The room number label is also set here.
     */
    public void updateMember(List<ChatRoomMember> members) {
        onlineCount = members.size();
        tvOnlineCount.setText(onlineCount + customOnlineCount + "人观看");
        tvRealityOnlineCount.setText(onlineCount + "人观看");
        String num = anchorLiveRoomInfo.getNum();
        tvRoomName.setText("ID:" + num);
    }

    public void refreshRoomInfo(ChatRoomInfo chatRoomInfo) {

    }

    /**
     * Only the first target of the notification is read.
     */
    public void onReceivedNotification(ChatRoomNotificationAttachment notification) {
        ChatRoomMember member = new ChatRoomMember();
        member.setAccount(notification.getTargets().get(0));
        member.setNick(notification.getTargetNicks().get(0));
        // Notifications about the current user's own account leave the counts unchanged.
        if (member.getAccount().equals(AppLiveCache.getAccount())) {
            return;
        }
        // A join adds one and an exit or kick removes one from onlineCount, and both labels are refreshed
        // from the new value.
        switch (notification.getType()) {
            case ChatRoomMemberIn:
                ++onlineCount;
                tvOnlineCount.setText(onlineCount + customOnlineCount + "人观看");
                tvRealityOnlineCount.setText(onlineCount + "人观看");
                break;
            case ChatRoomMemberExit:
            case ChatRoomMemberKicked:
                --onlineCount;
                tvOnlineCount.setText(onlineCount + customOnlineCount + "人观看");
                tvRealityOnlineCount.setText(onlineCount + "人观看");
                break;
            case ChatRoomMemberMuteAdd:
                member.setMuted(true);
                break;
            case ChatRoomMemberMuteRemove:
                member.setMuted(false);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs on every return to the foreground, so the isRegistered check prevents
        // registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering in onDestroy rather than onPause keeps events arriving while the fragment
        // is paused.
        EventBus.getDefault().unregister(this);
    }
}
