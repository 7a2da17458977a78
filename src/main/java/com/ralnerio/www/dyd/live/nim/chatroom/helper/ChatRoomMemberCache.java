/*
 * Keeps one shared map of room id to a map of account to ChatRoomMember; saveMember files a member
 * under its own room id and account, replacing any earlier entry for that pair, and clearRoom
 * drops a room's whole map at once.
 */
package com.ralnerio.www.dyd.live.nim.chatroom.helper;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The members of the rooms this app has entered, as the chat room last reported them. */
public class ChatRoomMemberCache {

    private static final ChatRoomMemberCache INSTANCE = new ChatRoomMemberCache();

    private final Map<String, Map<String, ChatRoomMember>> members = new HashMap<>();

    public static ChatRoomMemberCache getInstance() {
        return INSTANCE;
    }

    public ChatRoomMember getChatRoomMember(String roomId, String account) {
        Map<String, ChatRoomMember> room = members.get(roomId);
        // Returns null both when the room has no entries and when the account is unknown in it.
        return room == null ? null : room.get(account);
    }

    public void saveMember(ChatRoomMember member) {
        Map<String, ChatRoomMember> room = members.get(member.getRoomId());
        if (room == null) {
            room = new HashMap<>();
            members.put(member.getRoomId(), room);
        }
        room.put(member.getAccount(), member);
    }

    public void saveMembers(List<ChatRoomMember> list) {
        for (ChatRoomMember member : list) {
            saveMember(member);
        }
    }

    public void clearRoom(String roomId) {
        members.remove(roomId);
    }
}
