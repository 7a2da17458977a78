package com.ralnerio.www.dyd.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ralnerio.www.dyd.utils.ImageUtils;

/**
 * One page of the goods-details banners: the picture at the page's address in a drawee view,
 * fitted whole inside the page.
 */
public class FrescoNormalLocalImageHolderView implements Holder<String> {

    private SimpleDraweeView draweeView;

    @Override
    public View createView(Context context) {
        draweeView = new SimpleDraweeView(context);
        draweeView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return draweeView;
    }

    @Override
    public void UpdateUI(Context context, int position, String data) {
        ImageUtils.setImage(data, draweeView);
    }
}
