package com.ralnerio.www.dyd.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A GridView that doesn't scroll: it is as tall as all its rows (see GridViewForScrollView).
 */
public class NOScrollGridView extends GridViewForScrollView {

    public NOScrollGridView(Context context) {
        super(context);
    }

    public NOScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
