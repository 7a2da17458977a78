/*
 * Joins the live room's chat room through the NIM SDK and passes its state to the screen through
 * NimContract.Ui. onHandleIntent reads the static EXTRA_ROOM_ID, registers a listener for incoming
 * room messages and then asks to enter. On success it caches the caller's own member record, tells
 * the screen, and fetches the member list. Each notification message for this room triggers
 * another fetch. The shared roomId ties the listener, the fetch and logoutChatRoom together, and
 * onDestroy must run to remove the listener that onHandleIntent added.
 */
package com.ralnerio.www.dyd.live.nim.widget;

import android.content.Context;
import android.content.Intent;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.ralnerio.www.dyd.live.nim.chatroom.helper.ChatRoomMemberCache;
import com.ralnerio.www.dyd.utils.SharePreferenceUtils;

import java.util.List;

/**
 * Enters the live room's chat room for its screen (NimContract.Ui) and keeps the screen told of
 * the room: entering, the room info, and its members whenever someone enters or leaves.
 */
public class NimController {

    /** The room the live screen shows; the room screens set it before their room fragment starts. */
    public static String EXTRA_ROOM_ID;

    private final Context context;
    private final NimContract.Ui ui;
    /**
     * Null until onHandleIntent runs with EXTRA_ROOM_ID set, and the listener and logoutChatRoom
     * both check it.
     */
    private String roomId;

    private final Observer<List<ChatRoomMessage>> incomingMessageObserver = new Observer<List<ChatRoomMessage>>() {
        @Override
        public void onEvent(List<ChatRoomMessage> messages) {
            for (ChatRoomMessage message : messages) {
                // The session id check keeps messages from other rooms out, and only notification
                // attachments cause a refetch, not plain chat text. Each matching message fetches
                // separately, so a batch holding three notifications fetches three times.
                if (roomId != null && roomId.equals(message.getSessionId())
                        && message.getAttachment() instanceof ChatRoomNotificationAttachment) {
                    fetchRoomMembers();
                }
            }
        }
    };

    public NimController(Context context, NimContract.Ui ui) {
        this.context = context;
        this.ui = ui;
    }

    /** Enters the room given by EXTRA_ROOM_ID as the logged-in IM account, under the user's nick. */
    public void onHandleIntent(Intent intent) {
        // The static value is copied when this runs, so later changes to EXTRA_ROOM_ID do not move
        // this controller to another room.
        roomId = EXTRA_ROOM_ID;
        // Without a room, nothing is observed or entered and logoutChatRoom does nothing.
        if (roomId == null) {
            return;
        }
        // Registered before the enter request, so notifications arriving while it is pending are
        // handled too; onDestroy passes false to remove it.
        NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(incomingMessageObserver, true);
        EnterChatRoomData data = new EnterChatRoomData(roomId);
        // Nick and avatar come from the saved "nickName" and "headUrl" preferences, and are null
        // when not stored.
        data.setNick(SharePreferenceUtils.getString(context, "nickName", null));
        data.setAvatar(SharePreferenceUtils.getString(context, "headUrl", null));
        NIMClient.getService(ChatRoomService.class).enterChatRoom(data).setCallback(new RequestCallback<EnterChatRoomResultData>() {
            @Override
            public void onSuccess(EnterChatRoomResultData result) {
                // The enter result carries the caller's own member record, which is cached before
                // the screen is told.
                ChatRoomMemberCache.getInstance().saveMember(result.getMember());
                ui.onEnterChatRoomSuc(roomId);
                ui.refreshRoomInfo(result.getRoomInfo());
                // The screen gets the room id and info first, then the member list once this
                // second request answers.
                fetchRoomMembers();
            }

            @Override
            public void onFailed(int code) {
                // The toast text includes the SDK's failure code.
                ui.showTextToast("进入聊天室失败：code:" + code);
            }

            @Override
            public void onException(Throwable exception) {
                ui.showTextToast("进入聊天室失败");
            }
        });
    }

    /**
     * On success the members are saved to the cache and the whole list goes to the screen. On
     * failure nothing happens, so the screen keeps its last list.
     */
    private void fetchRoomMembers() {
        NIMClient.getService(ChatRoomService.class).fetchRoomMembers(roomId).setCallback(new RequestCallback<List<ChatRoomMember>>() {
            @Override
            public void onSuccess(List<ChatRoomMember> members) {
                ChatRoomMemberCache.getInstance().saveMembers(members);
                ui.refreshRoomMember(members);
            }

            @Override
            public void onFailed(int code) {
            }

            @Override
            public void onException(Throwable exception) {
            }
        });
    }

    /**
     * Leaves the room and drops its cached members, but does not remove the message listener;
     * onDestroy does that.
     */
    public void logoutChatRoom() {
        if (roomId != null) {
            NIMClient.getService(ChatRoomService.class).exitChatRoom(roomId);
            ChatRoomMemberCache.getInstance().clearRoom(roomId);
        }
    }

    public void onDestroy() {
        NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(incomingMessageObserver, false);
    }
}
