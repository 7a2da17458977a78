/*
 * Stand-in for SmartRefreshLayout 1.x's ClassicsHeader (not served): a line of text above the
 * content that tells the pull state; SmartRefreshLayout shows it while pulling and refreshing.
 */
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class ClassicsHeader extends TextView {

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.DKGRAY);
        setBackgroundColor(Color.parseColor("#EEEEEE"));
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        onPull(false);
    }

    /** Shows whether letting go now starts a refresh. */
    public void onPull(boolean releaseToRefresh) {
        setText(releaseToRefresh ? "释放立即刷新" : "下拉可以刷新");
    }

    public void onRefreshing() {
        setText("正在刷新...");
    }
}
