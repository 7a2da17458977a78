package com.ralnerio.www.dyd.widget.progressButton;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A button that shows a download's progress: a bar filling behind its text. States: 0 normal (a
 * plain button), 1 downloading (the bar shows the progress), 2 waiting (the button can't be
 * tapped until its state changes).
 */
public class AnimButtonLayout extends FrameLayout {

    public static final int STATE_NORMAL = 0;
    public static final int STATE_DOWNLOADING = 1;
    public static final int STATE_WAITING = 2;

    private final ProgressBar progressBar;
    private final TextView textView;

    public AnimButtonLayout(Context context) {
        this(context, null);
    }

    public AnimButtonLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.BLACK);
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setState(STATE_NORMAL);
    }

    public void setState(int state) {
        progressBar.setVisibility(state == STATE_DOWNLOADING ? VISIBLE : INVISIBLE);
        setEnabled(state != STATE_WAITING);
    }

    public void setCurrentText(String text) {
        textView.setText(text);
    }

    public CharSequence getCurrentText() {
        return textView.getText();
    }

    /**
     * Shows the progress (0..100) in the bar and as text after the given words, e.g. "45%".
     */
    public void setProgressText(String text, int progress) {
        progressBar.setProgress(progress);
        textView.setText(text + progress + "%");
    }
}
