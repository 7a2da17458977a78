package com.ralnerio.www.dyd.live.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.ralnerio.www.dyd.live.nim.viewholder.ChatRoomViewHolderText;

import java.util.ArrayList;
import java.util.List;

/**
 * The room's message list: the text messages of the room, the user's own as they are sent and the
 * others' as they arrive; the room's other messages (custom attachments, notifications) go to the
 * screen's ExtraDelegate.
 */
public class ChatRoomMsgListPanel {

    /** What the screen does with the room's non-text messages and with a tapped message. */
    public interface ExtraDelegate {
        void onReceivedCustomAttachment(ChatRoomMessage msg);

        void onMessageClick(IMMessage imMessage);
    }

    private final Context context;
    private final ListView listView;
    private final List<ChatRoomMessage> items = new ArrayList<>();
    private final MsgAdapter adapter = new MsgAdapter();
    private ExtraDelegate extraDelegate;

    public ChatRoomMsgListPanel(Context context, ListView listView) {
        this.context = context;
        this.listView = listView;
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (extraDelegate != null) {
                    extraDelegate.onMessageClick(items.get(position));
                }
            }
        });
    }

    public void setExtraDelegate(ExtraDelegate extraDelegate) {
        this.extraDelegate = extraDelegate;
    }

    /** A message the user has sent. */
    public void onMsgSend(ChatRoomMessage message) {
        add(message);
    }

    /** Messages that arrived in the room; the user's own come back only where the IM echoes them. */
    public void onIncomingMessage(List<ChatRoomMessage> messages) {
        String me = NIMClient.getService(AuthService.class).getCurrentAccount();
        for (ChatRoomMessage message : messages) {
            if (me != null && me.equals(message.getFromAccount())) {
                continue;
            }
            if (message.getMsgType() == MsgTypeEnum.text) {
                add(message);
            } else if (extraDelegate != null) {
                extraDelegate.onReceivedCustomAttachment(message);
            }
        }
    }

    private void add(ChatRoomMessage message) {
        items.add(message);
        adapter.notifyDataSetChanged();
        listView.setSelection(items.size() - 1);
    }

    private class MsgAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ChatRoomViewHolderText holder = convertView == null ? new ChatRoomViewHolderText()
                    : (ChatRoomViewHolderText) convertView.getTag();
            View view = holder.bind(context, items.get(position));
            view.setTag(holder);
            return view;
        }
    }
}
