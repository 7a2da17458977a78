/*
 * Shows a mm:ss countdown driven by an Android CountDownTimer and reports each tick's seconds and
 * the end to one listener. start records an absolute end time on the elapsed-realtime clock;
 * detaching cancels the timer, and reattaching starts a fresh one for the time still left. After
 * the end the stored end time is zero, so no resume happens.
 */
package com.peldevo.taskcenter.weight.countdownview;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/** Counts down from the time given, showing mm:ss; tells its listener each second and at the end. */
public class CountdownView extends TextView {

    private CountDownTimer timer;
    private OnCountdownEndListener listener;
    private long endAt;

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCountdownEndListener(OnCountdownEndListener listener) {
        this.listener = listener;
    }

    /** Starts (or restarts) the countdown of the given milliseconds. */
    public void start(long millis) {
        // Keeps one timer at a time; without the cancel a restart would leave the old one ticking
        // and calling the listener.
        if (timer != null) {
            timer.cancel();
        }
        show(millis);
        // elapsedRealtime ignores wall-clock changes and keeps counting during sleep.
        endAt = SystemClock.elapsedRealtime() + millis;
        timer = new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long left) {
                show(left);
                if (listener != null) {
                    // Rounds down, e.g. 4500 ms gives 4, while show rounds the same value up to
                    // 00:05.
                    listener.onPregress((int) (left / 1000));
                }
            }

            @Override
            public void onFinish() {
                // Clearing endAt stops onAttachedToWindow from restarting a finished countdown.
                endAt = 0;
                show(0);
                if (listener != null) {
                    listener.onEnd(CountdownView.this);
                }
            }
        }.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes only a countdown detached mid-run; if the end passed while detached, start(0)
        // finishes at once.
        if (timer == null && endAt > 0) {
            start(Math.max(0, endAt - SystemClock.elapsedRealtime()));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDetachedFromWindow();
    }

    private void show(long millis) {
        // Rounds up to whole seconds: 59001 ms gives 60 and shows 01:00; 0 shows 00:00.
        long seconds = (millis + 999) / 1000;
        setText(String.format(Locale.ROOT, "%02d:%02d", seconds / 60, seconds % 60));
    }

    public interface OnCountdownEndListener {
        void onEnd(CountdownView cv);

        /** Seconds left. */
        void onPregress(int time);
    }
}
