/*
 * Queues gift messages and plays each on one of two RelativeLayout tracks: showGiftAnimation
 * ignores messages whose attachment is not a GiftAttachment, appends the rest to waiting and calls
 * next. next picks downView if it is empty, else upView if empty, and hands the oldest waiting
 * message to show. show builds a row of text and image, animates it, then clears the track and
 * calls next again, so the queue drains as tracks free up.
 */
package com.ralnerio.www.dyd.live.nim.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.ralnerio.www.dyd.live.nim.content.GiftConstant;
import com.ralnerio.www.dyd.live.nim.content.GiftType;
import com.ralnerio.www.dyd.live.nim.session.extension.GiftAttachment;

import java.util.LinkedList;

/**
 * Shows a gift message as a row (sender, gift name, gift image) that slides in on one of two
 * tracks, stays a moment and fades out; a gift that finds both tracks busy waits for one.
 */
public class GiftAnimation {

    private static final long SHOW_DURATION = 500;
    private static final long STAY_DURATION = 2000;

    private final RelativeLayout downView;
    private final RelativeLayout upView;
    private final LinkedList<ChatRoomMessage> waiting = new LinkedList<>();

    public GiftAnimation(RelativeLayout downView, RelativeLayout upView) {
        this.downView = downView;
        this.upView = upView;
    }

    public void showGiftAnimation(ChatRoomMessage message) {
        if (!(message.getAttachment() instanceof GiftAttachment)) {
            return;
        }
        waiting.add(message);
        next();
    }

    private void next() {
        if (waiting.isEmpty()) {
            return;
        }
        // A track counts as busy while it holds any child; if both are busy the message stays
        // queued until an animation end calls next.
        RelativeLayout track = downView.getChildCount() == 0 ? downView : upView.getChildCount() == 0 ? upView : null;
        if (track != null) {
            show(track, waiting.removeFirst());
        }
    }

    private void show(final RelativeLayout track, ChatRoomMessage message) {
        GiftType type = ((GiftAttachment) message.getAttachment()).getGiftType();
        LinearLayout row = new LinearLayout(track.getContext());
        row.setGravity(Gravity.CENTER_VERTICAL);
        TextView text = new TextView(track.getContext());
        text.setText(message.getFromNick() + " 送出 " + GiftConstant.titles[type.getValue()]);
        ImageView image = new ImageView(track.getContext());
        image.setImageResource(GiftConstant.images[type.getValue()]);
        row.addView(text);
        row.addView(image);
        track.addView(row);

        // Starts 300 px left of its place; the fade waits STAY_DURATION after the slide ends, so a
        // row lasts 500 + 2000 + 500 = 3000 ms.
        ObjectAnimator in = ObjectAnimator.ofFloat(row, View.TRANSLATION_X, -300f, 0f).setDuration(SHOW_DURATION);
        ObjectAnimator out = ObjectAnimator.ofFloat(row, View.ALPHA, 1f, 0f).setDuration(SHOW_DURATION);
        out.setStartDelay(STAY_DURATION);
        AnimatorSet set = new AnimatorSet();
        set.playSequentially(in, out);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Removing the row empties the track before next runs, so next sees it as free.
                track.removeAllViews();
                next();
            }
        });
        set.start();
    }
}
