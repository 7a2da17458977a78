/*
 * Stand-in for ConvenientBanner's holder.Holder (com.bigkoo:convenientbanner, not served): makes
 * the view of one banner page and fills it with that page's data. The app's image holders
 * implement it.
 */
package com.bigkoo.convenientbanner.holder;

import android.content.Context;
import android.view.View;

public interface Holder<T> {

    View createView(Context context);

    void UpdateUI(Context context, int position, T data);
}
