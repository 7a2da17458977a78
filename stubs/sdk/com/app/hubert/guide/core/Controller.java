/*
 * Stand-in for NewbieGuide's core.Controller (com.app.hubert.guide, not served): shows the pages one
 * after another as a dim overlay on the activity's window with holes over the highlighted views and
 * the page's layout on top. A tap in a highlight calls its click listener; a tap elsewhere moves on
 * (when the page is cancelable everywhere); remove() takes the guide away. Unless always shown, a
 * label's guide is shown once (remembered in SharedPreferences).
 */
package com.app.hubert.guide.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;

import java.util.ArrayList;
import java.util.List;

public class Controller {

    private final Activity activity;
    private final String label;
    private final boolean alwaysShow;
    private final List<GuidePage> pages;
    private int current = -1;
    private GuideLayout layout;

    public Controller(Activity activity, String label, boolean alwaysShow, List<GuidePage> pages) {
        this.activity = activity;
        this.label = label;
        this.alwaysShow = alwaysShow;
        this.pages = new ArrayList<>(pages);
    }

    public void show() {
        // This stub keeps only a boolean per label, so a guide that is not always shown appears
        // once; the library instead counts the showings against a number set on the builder.
        SharedPreferences shown = activity.getSharedPreferences("NewbieGuide", Context.MODE_PRIVATE);
        if (layout != null || pages.isEmpty() || (!alwaysShow && shown.getBoolean(label, false))) {
            return;
        }
        shown.edit().putBoolean(label, true).apply();
        showPage(0);
    }

    private void showPage(int index) {
        removeLayout();
        if (index >= pages.size()) {
            return;
        }
        current = index;
        GuidePage page = pages.get(index);
        layout = new GuideLayout(activity, page);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(layout,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (page.layoutRes != 0) {
            View view = LayoutInflater.from(activity).inflate(page.layoutRes, layout, false);
            layout.addView(view);
            if (page.onLayoutInflatedListener != null) {
                page.onLayoutInflatedListener.onLayoutInflated(view, this);
            }
        }
    }

    public void remove() {
        removeLayout();
        current = pages.size();
    }

    private void removeLayout() {
        if (layout != null && layout.getParent() != null) {
            ((ViewGroup) layout.getParent()).removeView(layout);
        }
        layout = null;
    }

    @SuppressLint("ViewConstructor")
    private class GuideLayout extends FrameLayout {

        private final GuidePage page;
        private final Paint clear = new Paint(Paint.ANTI_ALIAS_FLAG);

        GuideLayout(Context context, GuidePage page) {
            super(context);
            this.page = page;
            setWillNotDraw(false);
            setClickable(true);
            clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int saved = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
            canvas.drawColor(Color.parseColor("#B2000000"));
            for (HighLight highLight : page.highLights) {
                RectF bounds = highLight.boundsIn(this);
                if (highLight.shape == HighLight.Shape.CIRCLE) {
                    canvas.drawCircle(bounds.centerX(), bounds.centerY(),
                            Math.max(bounds.width(), bounds.height()) / 2, clear);
                } else {
                    canvas.drawRect(bounds, clear);
                }
            }
            canvas.restoreToCount(saved);
            for (HighLight highLight : page.highLights) {
                if (highLight.options != null && highLight.options.onHighlightDrewListener != null) {
                    highLight.options.onHighlightDrewListener.onHighlightDrew(canvas, highLight.boundsIn(this));
                }
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                for (HighLight highLight : page.highLights) {
                    if (highLight.boundsIn(this).contains(event.getX(), event.getY())) {
                        if (highLight.options != null && highLight.options.onClickListener != null) {
                            highLight.options.onClickListener.onClick(highLight.view);
                        }
                        return true;
                    }
                }
                if (page.everywhereCancelable && layout == this) {
                    showPage(current + 1);
                }
            }
            return true;
        }
    }
}
