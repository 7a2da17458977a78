/* Stand-in for the NetEase IM SDK (com.netease.nimlib), whose served 3.2.0 needs Android native libraries and
 * NetEase servers: a small in-process IM. Login succeeds for the account given; a message sent to a chat room
 * reaches the observers of received messages with its attachment and remote extension; room members and room
 * info come from who entered. Answers and events come on the main thread. */
package com.netease.nimlib.sdk.chatroom.model;

public class EnterChatRoomResultData {
    private final ChatRoomInfo roomInfo;
    private final ChatRoomMember member;

    public EnterChatRoomResultData(ChatRoomInfo roomInfo, ChatRoomMember member) {
        this.roomInfo = roomInfo;
        this.member = member;
    }

    public ChatRoomInfo getRoomInfo() {
        return roomInfo;
    }

    /** The one who entered. */
    public ChatRoomMember getMember() {
        return member;
    }
}
