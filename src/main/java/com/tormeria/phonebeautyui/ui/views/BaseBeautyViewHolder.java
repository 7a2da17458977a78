package com.tormeria.phonebeautyui.ui.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tormeria.beautylibrary.manager.MHBeautyManager;
import com.tormeria.phonebeautyui.ui.bean.StickerCategaryBean;
import com.tormeria.phonebeautyui.ui.interfaces.IBeautyViewHolder;
import com.tormeria.phonebeautyui.ui.interfaces.MHCameraClickListener;

import java.util.List;

/**
 * A beauty panel inflated into the parent view given; release() takes it out again. The panels
 * here have no stickers and no camera button, so that data and listener are not used.
 */
public abstract class BaseBeautyViewHolder implements IBeautyViewHolder {
    protected final Context mContext;
    protected final ViewGroup mParentView;
    protected final View mContentView;
    protected MHBeautyManager mMhBeautyManager;
    private VisibleListener mVisibleListener;

    protected BaseBeautyViewHolder(Context context, ViewGroup parentView, int layoutId) {
        mContext = context;
        mParentView = parentView;
        mContentView = LayoutInflater.from(context).inflate(layoutId, parentView, false);
        parentView.addView(mContentView);
    }

    /**
     * The SDK's manager the panel works for; null until the first frame has been rendered.
     */
    public void setMhBeautyManager(MHBeautyManager mhBeautyManager) {
        mMhBeautyManager = mhBeautyManager;
    }

    @Override
    public boolean isShowed() {
        return mContentView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void show() {
        setVisible(true);
    }

    @Override
    public void hide() {
        setVisible(false);
    }

    private void setVisible(boolean visible) {
        mContentView.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (mVisibleListener != null) {
            mVisibleListener.onVisibleChanged(visible);
        }
    }

    @Override
    public void setVisibleListener(VisibleListener listener) {
        mVisibleListener = listener;
    }

    @Override
    public void setStickerCategaryData(List<StickerCategaryBean> data) {
    }

    @Override
    public void setCameraClickListener(MHCameraClickListener listener) {
    }

    @Override
    public void release() {
        mParentView.removeView(mContentView);
        mMhBeautyManager = null;
        mVisibleListener = null;
    }
}
