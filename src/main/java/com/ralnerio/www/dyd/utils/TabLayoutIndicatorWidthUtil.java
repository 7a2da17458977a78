/*
 * Resizes each tab of a TabLayout to the measured width of its title text, then puts 10dp margins
 * on both sides. The work is posted to the layout's own queue, and for each tab the code finds the
 * title, measures it, strips the tab's padding and rewrites its layout params.
 */
package com.ralnerio.www.dyd.utils;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Narrows each tab of a TabLayout to its title, with 10dp on each side, so the indicator under
 * it is as wide as the text.
 */
public class TabLayoutIndicatorWidthUtil {

    public static void reflex(final TabLayout tabLayout) {
        // Posting runs the resizing later on the main thread, after the current pass, so the tab
        // views added so far are in place.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                // The TabLayout's first child is the strip that holds one view per tab, in tab
                // order.
                ViewGroup strip = (ViewGroup) tabLayout.getChildAt(0);
                int margin = DensityUtil.dip2px(tabLayout.getContext(), 10);
                for (int i = 0; i < strip.getChildCount(); i++) {
                    ViewGroup tabView = (ViewGroup) strip.getChildAt(i);
                    TextView title = null;
                    for (int j = 0; j < tabView.getChildCount(); j++) {
                        View child = tabView.getChildAt(j);
                        // When a tab holds more than one TextView, the last one found is used as
                        // the title.
                        if (child instanceof TextView) {
                            title = (TextView) child;
                        }
                    }
                    if (title == null) {
                        continue;
                    }
                    // measure(0, 0) asks for the unspecified size in both directions, so the
                    // measured width is the text's natural width.
                    title.measure(0, 0);
                    // Without clearing the padding, the tab would come out wider than the title it
                    // was sized to.
                    tabView.setPadding(0, 0, 0, 0);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                    params.width = title.getMeasuredWidth();
                    // With density 2, the 10dp margin is 20 pixels on each side of the tab.
                    params.leftMargin = margin;
                    params.rightMargin = margin;
                    tabView.setLayoutParams(params);
                }
            }
        });
    }
}
