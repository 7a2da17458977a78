/*
 * Receives beauty panel events: progress values for MoPi, MeiBai and FengNen, a chosen FilterBean,
 * and onBeautyOrigin.
 */
package com.tormeria.phonebeautyui.ui.interfaces;

import com.tormeria.phonebeautyui.ui.bean.FilterBean;

public interface DefaultBeautyEffectListener extends BeautyEffectListener{

    void onMoPiChanged(int progress);

    void onMeiBaiChanged(int progress);

    void onFengNenChanged(int progress);

    void onFilterChanged(FilterBean bean);

    void onBeautyOrigin();
}
