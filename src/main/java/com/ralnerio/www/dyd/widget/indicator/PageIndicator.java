package com.ralnerio.www.dyd.widget.indicator;

import android.support.v4.view.ViewPager;

/**
 * <p>
 * Base interface for a {@link ViewPager} indicator, which is responsible for
 * updating its state (for example selected item) based on various actions in
 * bound ViewPager.
 * <p>
 * This interface extends standard {@link ViewPager.OnPageChangeListener}, so
 * indicator receives the page change events of the bound ViewPager.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {

    void setViewPager(ViewPager view);

    void setViewPager(ViewPager view, int initialPosition);

    void setCurrentItem(int item);

    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    void notifyDataSetChanged();
}
