/*
 * Builds the basic panel from its layout, then ties three sliders and a row of filter buttons to
 * one shared level model and to the effect listener. User moves of a slider are saved in the model
 * and passed on, the origin button zeroes all three levels, and a filter button passes its
 * FilterBean. Nothing reaches the model or the listener until setEffectListener has been called.
 */
package com.tormeria.phonebeautyui.ui.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.tormeria.phonebeautyui.R;
import com.tormeria.phonebeautyui.ui.bean.FilterBean;
import com.tormeria.phonebeautyui.ui.enums.FilterEnum;
import com.tormeria.phonebeautyui.ui.interfaces.DefaultBeautyEffectListener;

/**
 * The basic panel: smoothing, whitening and tenderness sliders, the lookup-table filters and a
 * button back to the original image. The user's changes go to the effect listener.
 */
public class DefaultBeautyViewHolder extends BaseBeautyViewHolder
        implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {
    /**
     * Order matters: FILTERS[i] is paired with names[i] of beauty_filter_names, which must have at
     * least as many entries.
     */
    private static final FilterEnum[] FILTERS = {FilterEnum.NO_FILTER, FilterEnum.ROMANTIC_FILTER,
            FilterEnum.FRESH_FILTER, FilterEnum.BEAUTIFUL_FILTER, FilterEnum.PINK_FILTER,
            FilterEnum.NOSTALGIC_FILTER, FilterEnum.COOL_FILTER, FilterEnum.BLUES_FILTER,
            FilterEnum.JAPANESE_FILTER};

    /**
     * Because the model is shared, the sliders of a rebuilt panel start where the last panel left
     * off.
     */
    private final BeautyDataModel mDataModel = BeautyDataModel.getInstance();
    private final SeekBar mMoPi;
    private final SeekBar mMeiBai;
    private final SeekBar mFengNen;
    private DefaultBeautyEffectListener mEffectListener;

    public DefaultBeautyViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView, R.layout.view_beauty_default);
        mMoPi = initSeekBar(R.id.seek_mopi, mDataModel.getMoPi());
        mMeiBai = initSeekBar(R.id.seek_meibai, mDataModel.getMeiBai());
        mFengNen = initSeekBar(R.id.seek_fengnen, mDataModel.getFengNen());
        mContentView.findViewById(R.id.btn_beauty_origin).setOnClickListener(this);
        LinearLayout filterGroup = mContentView.findViewById(R.id.filter_group);
        String[] names = context.getResources().getStringArray(R.array.beauty_filter_names);
        for (int i = 0; i < FILTERS.length; i++) {
            Button button = new Button(context);
            button.setText(names[i]);
            // The tag carries the filter to onClick, which sends it on unchanged.
            button.setTag(new FilterBean(FILTERS[i], names[i]));
            button.setOnClickListener(this);
            filterGroup.addView(button);
        }
    }

    private SeekBar initSeekBar(int id, int progress) {
        SeekBar seekBar = mContentView.findViewById(id);
        // The progress is set before the listener, so the starting level isn't reported back.
        seekBar.setProgress(progress);
        seekBar.setOnSeekBarChangeListener(this);
        return seekBar;
    }

    @Override
    public void setEffectListener(DefaultBeautyEffectListener listener) {
        mEffectListener = listener;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Programmatic changes (fromUser false) are ignored, so setProgress in onClick doesn't
        // echo. With no listener, user moves aren't saved to the model either.
        if (!fromUser || mEffectListener == null) {
            return;
        }
        if (seekBar == mMoPi) {
            mDataModel.setMoPi(progress);
            mEffectListener.onMoPiChanged(progress);
        } else if (seekBar == mMeiBai) {
            mDataModel.setMeiBai(progress);
            mEffectListener.onMeiBaiChanged(progress);
        } else if (seekBar == mFengNen) {
            mDataModel.setFengNen(progress);
            mEffectListener.onFengNenChanged(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onClick(View v) {
        if (mEffectListener == null) {
            return;
        }
        if (v.getId() == R.id.btn_beauty_origin) {
            // Only the skin levels go back to 0, as the listener does; the filter stays.
            mMoPi.setProgress(0);
            mMeiBai.setProgress(0);
            mFengNen.setProgress(0);
            // The setProgress calls above don't come from the user, so the model is zeroed here
            // directly.
            mDataModel.setMoPi(0);
            mDataModel.setMeiBai(0);
            mDataModel.setFengNen(0);
            mEffectListener.onBeautyOrigin();
        } else {
            // Any click but the origin button's comes from a filter button, whose tag is always a
            // FilterBean.
            mEffectListener.onFilterChanged((FilterBean) v.getTag());
        }
    }
}
