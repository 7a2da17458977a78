/* Stand-in for the NetEase IM UIKit (com.netease.nim.uikit), a source module that is not served: the few
 * parts the app uses, over the in-process IM stand-in (com.netease.nimlib). */
package com.netease.nim.uikit.session.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.cache.NimUserInfoCache;
import com.netease.nim.uikit.session.emoji.MoonUtil;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * The row of a text message, built in code: a name line (icon and name) above the text body, a
 * TextView with the app's id nim_message_item_text_body. bind() fills it for a message; a subclass
 * may drop the head image and bubble, which this plain row does not draw.
 */
public class MsgViewHolderText {
    protected Context context;
    protected IMMessage message;
    protected View view;
    protected LinearLayout nameContainer;
    protected TextView nameTextView;
    protected ImageView nameIconView;
    protected View.OnClickListener onClickListener;
    protected View.OnLongClickListener longClickListener;

    /** Fills the row for the message (building it on first use) and returns it. */
    public View bind(Context context, IMMessage message) {
        if (view == null) {
            this.context = context;
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.VERTICAL);
            nameContainer = new LinearLayout(context);
            nameIconView = new ImageView(context);
            nameTextView = new TextView(context);
            nameContainer.addView(nameIconView);
            nameContainer.addView(nameTextView);
            TextView body = new TextView(context);
            body.setId(bodyId());
            row.addView(nameContainer);
            row.addView(body);
            view = row;
        }
        this.message = message;
        setNameTextView();
        bindContentView();
        return view;
    }

    protected boolean isShowBubble() {
        return true;
    }

    protected boolean isShowHeadImage() {
        return true;
    }

    public void setNameTextView() {
        nameTextView.setText(NimUserInfoCache.getInstance().getUserName(message.getFromAccount()));
    }

    protected void bindContentView() {
        MoonUtil.identifyFaceExpression(context, findViewById(bodyId()), getDisplayText(), 0);
    }

    /** The body's id, declared in the app's resources. */
    private int bodyId() {
        return context.getResources().getIdentifier("nim_message_item_text_body", "id", context.getPackageName());
    }

    protected View findViewById(int id) {
        return view.findViewById(id);
    }

    protected String getDisplayText() {
        return message.getContent();
    }
}
