/*
 * Stand-in for DragableRecyclerView's swipemenu.SwipeMenuCreator (not served): fills each row's menu.
 */
package com.zhl.dragablerecyclerview.swipemenu;

public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
