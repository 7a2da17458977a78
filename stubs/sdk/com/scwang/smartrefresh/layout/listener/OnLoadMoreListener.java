/*
 * Stand-in for SmartRefreshLayout 1.x's OnLoadMoreListener (not served): called when the content
 * reaches its end (pulled up there, or scrolled there with auto load-more), or on autoLoadMore().
 */
package com.scwang.smartrefresh.layout.listener;

import android.support.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {
    void onLoadMore(@NonNull RefreshLayout refreshLayout);
}
