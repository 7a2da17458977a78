/*
 * Static helpers that style the sender line of a chat room message. For every message type except
 * notifications, setNameTextView writes the nickname, colours it and then calls setNameIconView.
 * The nickname comes from the message's chat room extension when there is one. Otherwise it is
 * looked up in the user info cache by the from-nick.
 */
package com.ralnerio.www.dyd.live.nim.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nim.uikit.cache.NimUserInfoCache;
import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

import java.util.Map;

public class ChatRoomViewHolderHelper {

    public static void setNameTextView(ChatRoomMessage message, TextView nameTextView, ImageView nameIconView, Context context) {
        // 昵称显示
        if (message.getMsgType() != MsgTypeEnum.notification) {

            // 消息扩展中的发送者昵称
            if (message.getChatRoomMessageExtension() != null) {
                // Appends ": " so the name reads as a prefix to the message body.
                nameTextView.setText(message.getChatRoomMessageExtension().getSenderNick() + ": ");
            } else {
                nameTextView.setText(NimUserInfoCache.getInstance().getUserName(message.getFromNick()) + ": ");
            }

            // Math.random() * nickColor.length gives indices 0 to 4, so any of the five colours can be picked.
            String[] nickColor = new String[]{"#FABEBC", "#4BFFCC", "#DDD0EA", "#FBBABA", "#C2FFB7"};

            int color = 0;
            for (int x = 0; x < 1; x++) {
                // Math.random() lies in [0, 1), so for example 0.73 * 5 = 3.65 gives index 3,
                // "#FBBABA".
                color = (int) (Math.random() * nickColor.length);

            }

            nameTextView.setTextColor(Color.parseColor(nickColor[color]));
            nameTextView.setVisibility(View.VISIBLE);

            // 设置头衔
            setNameIconView(message, nameIconView);
        }
    }


    /**
     * 获取一个5位随机数数字
     */
    public String makeCheckCode() {
        // Builds five independent digits 0–9, for example 0,7,3,4,1 gives "07341". The result is a
        // string, so leading zeros are kept.
        StringBuffer sb = new StringBuffer();
        int x = 5;
        for (int i = 0; i < x; i++) {
            int temp = (int) (Math.random() * 10);
            sb.append(temp);
        }
        return sb.toString();
    }

    /**
     * 设置名字前的图标，目前总是隐藏
     */
    private static void setNameIconView(ChatRoomMessage message, ImageView nameIconView) {

        // The "type" value in the remote extension is passed to MemberType.typeOfValue. The icon
        // is set to GONE on both branches.
        Map<String, Object> ext = message.getRemoteExtension();

        if (ext != null && ext.containsKey("type")) {
            MemberType.typeOfValue((Integer) ext.get("type"));
            nameIconView.setVisibility(View.GONE);
        } else {
            nameIconView.setVisibility(View.GONE);
        }
    }
}
