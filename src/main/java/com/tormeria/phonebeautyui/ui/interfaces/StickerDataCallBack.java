/*
 * Reports sticker data loading: start, raw-list success, error, or cancellation.
 */
package com.tormeria.phonebeautyui.ui.interfaces;

import java.util.List;

public interface StickerDataCallBack {

    void onStart();

    void onSuccess(List result);

    void onError(Exception e);

    void onCancel();
}
