/*
 * Text message holder for chat rooms. It hides the bubble and avatar and leaves the name line to
 * ChatRoomViewHolderHelper. The body shows as white text with emoji and links.
 */
package com.ralnerio.www.dyd.live.nim.viewholder;

import android.graphics.Color;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.session.emoji.MoonUtil;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderText;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.ralnerio.www.dyd.R;

public class ChatRoomViewHolderText extends MsgViewHolderText {

    @Override
    protected boolean isShowBubble() {
        return false;
    }

    @Override
    public void setNameTextView() {
        try {
            // When the message is not a ChatRoomMessage, the cast fails and the name is cleared.
            ChatRoomViewHolderHelper.setNameTextView((ChatRoomMessage) message, nameTextView, nameIconView, context);
        } catch (ClassCastException e) {
            nameTextView.setText("");
        }
    }

    @Override
    protected boolean isShowHeadImage() {
        return false;
    }

    @Override
    protected void bindContentView() {
        try {
            TextView textView = ((TextView) findViewById(R.id.nim_message_item_text_body));
            textView.setTextColor(Color.parseColor("#ffffff"));
            // Fills the view with getDisplayText() through the UI kit's emoji handling (MoonUtil).
            MoonUtil.identifyFaceExpression(NimUIKit.getContext(), textView, getDisplayText(), 0);
            // LinkMovementMethod lets link spans in the text take taps.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            // Reuses the holder's own click and long-click listeners on the body.
            textView.setOnLongClickListener(longClickListener);
            textView.setOnClickListener(onClickListener);
            // The name container is shown for every message bound here.
            nameContainer.setVisibility(View.VISIBLE);
        } catch (ClassCastException e) {
        }
    }


}
