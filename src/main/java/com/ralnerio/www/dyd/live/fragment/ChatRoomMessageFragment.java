/*
 * Shows one chat room's messages and sends text into it. onCreateView builds the message panel,
 * init names the room and registers a single IM observer, and onDestroy unregisters it. The
 * observer filters every received message by that room. A sent text joins the panel only after the
 * room accepts it. setMsgExtraDelegate relies on onCreateView having run, while init may come
 * earlier because the observer skips a missing panel.
 */
package com.ralnerio.www.dyd.live.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.live.AppLiveCache;

import java.util.ArrayList;
import java.util.List;

/**
 * The live room's chat (the layouts' chat_room_fragment): the message list of one room, fed by the
 * IM's received messages, and the sending of the user's text messages.
 */
public class ChatRoomMessageFragment extends Fragment {

    private ChatRoomMsgListPanel messageListPanel;
    /**
     * Read on each incoming batch and each send, so a later init switches rooms without
     * registering again.
     */
    private String roomId;
    /**
     * Allows only one registration at a time, and lets onDestroy unregister only what was
     * registered.
     */
    private boolean observing;

    private final Observer<List<ChatRoomMessage>> incomingMessageObserver = new Observer<List<ChatRoomMessage>>() {
        @Override
        public void onEvent(List<ChatRoomMessage> messages) {
            List<ChatRoomMessage> ours = new ArrayList<>();
            for (ChatRoomMessage message : messages) {
                // The observer receives messages from every room the IM delivers; while no roomId
                // is set, nothing matches.
                if (message.getSessionId().equals(roomId)) {
                    ours.add(message);
                }
            }
            // The panel is null until onCreateView runs, and an empty batch for this room is not
            // passed on.
            if (!ours.isEmpty() && messageListPanel != null) {
                messageListPanel.onIncomingMessage(ours);
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.chat_room_message_fragment, container, false);
        messageListPanel = new ChatRoomMsgListPanel(getContext(), (ListView) view.findViewById(R.id.messageListView));
        return view;
    }

    /** Shows the room's messages from now on. */
    public void init(String roomId) {
        this.roomId = roomId;
        if (!observing) {
            NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(incomingMessageObserver, true);
            observing = true;
        }
    }

    public void setMsgExtraDelegate(Context context, ChatRoomMsgListPanel.ExtraDelegate delegate) {
        // Needs onCreateView to have run; otherwise messageListPanel is null and this throws
        // NullPointerException.
        messageListPanel.setExtraDelegate(delegate);
    }

    /** Sends the text to the room as the user; it joins the list once the room has taken it. */
    public void onTextMessageSendButtonPressed(String text) {
        // Null or blank text sends nothing.
        if (text == null || text.trim().isEmpty()) {
            return;
        }
        final ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomTextMessage(roomId, text);
        NIMClient.getService(ChatRoomService.class).sendMessage(message, false).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                if (messageListPanel != null) {
                    // Added only on success, so a failed send never appears in the list.
                    messageListPanel.onMsgSend(message);
                }
            }

            @Override
            public void onFailed(int code) {
                // The application context does not depend on this fragment still being attached
                // when the callback arrives.
                Toast.makeText(AppLiveCache.getContext(), "消息发送失败：code:" + code, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onException(Throwable exception) {
                Toast.makeText(AppLiveCache.getContext(), "消息发送失败！", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (observing) {
            // Passing false removes the same observer instance that init registered, so the IM no
            // longer calls into this destroyed fragment.
            NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(incomingMessageObserver, false);
            observing = false;
        }
    }
}
