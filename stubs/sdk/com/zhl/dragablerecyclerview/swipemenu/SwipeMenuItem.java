/*
 * Stand-in for DragableRecyclerView's swipemenu.SwipeMenuItem (com.zhl.dragablerecyclerview, not
 * served): one button of the menu that a swipe to the left shows beside a row.
 */
package com.zhl.dragablerecyclerview.swipemenu;

import android.content.Context;

public class SwipeMenuItem {

    private int background;
    private String title;
    private int titleColor;
    private int titleSize;
    private int width;

    public SwipeMenuItem(Context context) {
    }

    public void setBackground(int drawableRes) {
        background = drawableRes;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleColor(int color) {
        titleColor = color;
    }

    public void setTitleSize(int sizeSp) {
        titleSize = sizeSp;
    }

    public void setWidth(int widthPx) {
        width = widthPx;
    }

    public int getBackground() {
        return background;
    }

    public String getTitle() {
        return title;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public int getWidth() {
        return width;
    }
}
