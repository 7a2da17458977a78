/*
 * onLayoutChildren places every item line by line from the top, shifted up by scrollOffset, and
 * records contentHeight. scrollVerticallyBy moves the children within the range from 0 to
 * contentHeight minus the visible height. Because the two methods share those fields, a relayout
 * keeps the scroll position, clamped to the new content.
 */
package com.ralnerio.www.dyd.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays a RecyclerView's items out left to right, starting a new line where the next one doesn't
 * fit, so that labels wrap onto as many lines as they need. A wrap_content list grows to show all
 * lines; a list made scrollable scrolls through them when they are taller than it.
 */
public class FlowLayoutManager extends RecyclerView.LayoutManager {

    /**
     * When this is false, the list reports no vertical scrolling, so scrollVerticallyBy is not
     * called and scrollOffset stays 0.
     */
    private final boolean scrollable;
    private int scrollOffset;
    private int contentHeight;

    public FlowLayoutManager(Context context, boolean scrollable) {
        this.scrollable = scrollable;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * This lets the RecyclerView measure itself from the laid-out children, which is how a
     * wrap_content list grows to hold every line.
     */
    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // All views are scrapped and every item is laid out again, including items far outside the
        // visible area.
        detachAndScrapAttachedViews(recycler);
        int maxLine = getWidth() - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int lineHeight = 0;
        for (int i = 0; i < state.getItemCount(); i++) {
            View view = recycler.getViewForPosition(i);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
            int w = getDecoratedMeasuredWidth(view) + params.leftMargin + params.rightMargin;
            int h = getDecoratedMeasuredHeight(view) + params.topMargin + params.bottomMargin;
            // An item starts a new line when it would overflow a line that already holds
            // something, and an item wider than the line gets a line to itself. For example, with
            // maxLine 300 and widths 120, 120 and 100, the sum 340 is over 300, so the third item
            // moves to x 0 one line lower.
            if (x > 0 && x + w > maxLine) {
                x = 0;
                y += lineHeight;
                lineHeight = 0;
            }
            int left = getPaddingLeft() + x;
            // Each item sits at its content position minus the scroll offset, which keeps the
            // current scroll across relayouts.
            int top = getPaddingTop() + y - scrollOffset;
            layoutDecoratedWithMargins(view, left, top, left + w, top + h);
            x += w;
            lineHeight = Math.max(lineHeight, h);
        }
        contentHeight = y + lineHeight;
        int oldOffset = scrollOffset;
        // The offset is clamped after the content shrinks. For example, with content 500, visible
        // height 300 and offset 260, the offset becomes 200 and the children move down by the 60
        // removed.
        scrollOffset = Math.max(0, Math.min(scrollOffset, contentHeight - visibleHeight()));
        offsetChildrenVertical(oldOffset - scrollOffset);
    }

    private int visibleHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    @Override
    public boolean canScrollVertically() {
        return scrollable;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int maxOffset = Math.max(0, contentHeight - visibleHeight());
        // dy is limited to the room left in its direction, and the part used is returned so that
        // the RecyclerView knows an end was reached. For example, at offset 180 with a maximum of
        // 200, a dy of 50 scrolls only 20.
        int scrolled = Math.max(-scrollOffset, Math.min(dy, maxOffset - scrollOffset));
        scrollOffset += scrolled;
        offsetChildrenVertical(-scrolled);
        return scrolled;
    }
}
