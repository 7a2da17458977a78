/*
 * Stand-in for DragableRecyclerView's swipemenu.SwipeMenu (not served): the buttons of one row's
 * swipe menu.
 */
package com.zhl.dragablerecyclerview.swipemenu;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenu {

    private final List<SwipeMenuItem> items = new ArrayList<>();

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return items;
    }
}
