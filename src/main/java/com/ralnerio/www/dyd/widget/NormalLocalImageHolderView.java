package com.ralnerio.www.dyd.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.ralnerio.www.dyd.utils.ImageUtils;

/**
 * One page of a banner: the picture at the page's address, scaled the way the caller gives.
 */
public class NormalLocalImageHolderView implements Holder<String> {

    private final ImageView.ScaleType scaleType;
    private ImageView imageView;

    public NormalLocalImageHolderView(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(scaleType);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, String data) {
        ImageUtils.setImage(data, imageView);
    }
}
