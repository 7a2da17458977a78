/*
 * Contract for a beauty panel view holder: callers show, hide and query its visibility, attach
 * effect, camera-click and visibility listeners, supply sticker category data, and call release
 * when finished.
 */
package com.tormeria.phonebeautyui.ui.interfaces;

import com.tormeria.phonebeautyui.ui.bean.StickerCategaryBean;

import java.util.List;

public interface IBeautyViewHolder {
    boolean isShowed();

    void hide();

    void show();

    void setEffectListener(DefaultBeautyEffectListener listener);

    void setStickerCategaryData(List<StickerCategaryBean> data);

    void setCameraClickListener(MHCameraClickListener listener);

    void release();

    void setVisibleListener(VisibleListener listener);

    interface VisibleListener {
        void onVisibleChanged(boolean visible);
    }

}
