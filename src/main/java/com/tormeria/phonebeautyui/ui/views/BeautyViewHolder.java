package com.tormeria.phonebeautyui.ui.views;

import android.content.Context;
import android.view.ViewGroup;

/**
 * The panel of a full licence ("1"). The SDK's extra sets need that licence's data, which isn't
 * had here, so it offers the basic panel's controls.
 */
public class BeautyViewHolder extends DefaultBeautyViewHolder {
    public BeautyViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }
}
