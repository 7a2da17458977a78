package com.ralnerio.www.dyd.live.nim.widget;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

import java.util.List;

/** The live room's chat: what NimController tells the screen that shows the room. */
public interface NimContract {

    interface Ui {
        void onEnterChatRoomSuc(String roomId);

        void refreshRoomInfo(ChatRoomInfo roomInfo);

        void refreshRoomMember(List<ChatRoomMember> members);

        void onChatRoomFinished(String reason);

        void dismissMemberOperateLayout();

        void finish();

        void showTextToast(String text);
    }
}
