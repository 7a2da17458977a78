/* Stand-in for the NetEase IM SDK (com.netease.nimlib), whose served 3.2.0 needs Android native libraries and
 * NetEase servers: a small in-process IM. Login succeeds for the account given; a message sent to a chat room
 * reaches the observers of received messages with its attachment and remote extension; room members and room
 * info come from who entered. Answers and events come on the main thread. */
package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessageExtension;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.NotificationType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The rooms of this process. The logged-in account enters and leaves rooms; entering and leaving
 * are told to the room as notification messages, and a message is sent only by a member of its room.
 */
public class ChatRoomService {
    private static final int NOT_LOGGED_IN = 401;
    private static final int NOT_IN_ROOM = 404;

    /** The members of each room by account, in the order they entered. */
    private final Map<String, Map<String, ChatRoomMember>> rooms = new HashMap<>();

    public InvocationFuture<EnterChatRoomResultData> enterChatRoom(EnterChatRoomData data) {
        String account = NIMClient.getService(AuthService.class).getCurrentAccount();
        if (account == null) {
            return new InvocationFuture<>(NOT_LOGGED_IN);
        }
        ChatRoomMember member = new ChatRoomMember();
        member.setRoomId(data.getRoomId());
        member.setAccount(account);
        member.setNick(data.getNick() != null ? data.getNick() : account);
        member.setAvatar(data.getAvatar());
        member.setMemberType(MemberType.GUEST);
        Map<String, ChatRoomMember> members = rooms.get(data.getRoomId());
        if (members == null) {
            members = new LinkedHashMap<>();
            rooms.put(data.getRoomId(), members);
        }
        members.put(account, member);
        notifyRoom(member, NotificationType.ChatRoomMemberIn);
        return new InvocationFuture<>(new EnterChatRoomResultData(new ChatRoomInfo(data.getRoomId(), members.size()), member));
    }

    public void exitChatRoom(String roomId) {
        Map<String, ChatRoomMember> members = rooms.get(roomId);
        ChatRoomMember member = members == null ? null
                : members.remove(NIMClient.getService(AuthService.class).getCurrentAccount());
        if (member != null) {
            notifyRoom(member, NotificationType.ChatRoomMemberExit);
        }
    }

    public InvocationFuture<ChatRoomInfo> fetchRoomInfo(String roomId) {
        Map<String, ChatRoomMember> members = rooms.get(roomId);
        return members == null ? new InvocationFuture<>(NOT_IN_ROOM)
                : new InvocationFuture<>(new ChatRoomInfo(roomId, members.size()));
    }

    public InvocationFuture<List<ChatRoomMember>> fetchRoomMembers(String roomId) {
        Map<String, ChatRoomMember> members = rooms.get(roomId);
        return members == null ? new InvocationFuture<>(NOT_IN_ROOM)
                : new InvocationFuture<>(new ArrayList<>(members.values()));
    }

    /** Sends as the logged-in account, who must be in the message's room. */
    public InvocationFuture<Void> sendMessage(ChatRoomMessage message, boolean resend) {
        Map<String, ChatRoomMember> members = rooms.get(message.getSessionId());
        ChatRoomMember sender = members == null ? null
                : members.get(NIMClient.getService(AuthService.class).getCurrentAccount());
        if (sender == null) {
            return new InvocationFuture<>(NOT_IN_ROOM);
        }
        send(message, sender);
        return new InvocationFuture<>((Void) null);
    }

    private void notifyRoom(ChatRoomMember member, NotificationType type) {
        ChatRoomNotificationAttachment attachment = new ChatRoomNotificationAttachment(type,
                new ArrayList<>(Collections.singletonList(member.getAccount())),
                new ArrayList<>(Collections.singletonList(member.getNick())));
        send(new ChatRoomMessage(member.getRoomId(), MsgTypeEnum.notification, null, attachment), member);
    }

    private void send(ChatRoomMessage message, ChatRoomMember sender) {
        message.setFromAccount(sender.getAccount());
        message.setChatRoomMessageExtension(new ChatRoomMessageExtension(sender.getNick(), sender.getAvatar()));
        NIMClient.getService(ChatRoomServiceObserver.class).deliver(message);
    }
}
