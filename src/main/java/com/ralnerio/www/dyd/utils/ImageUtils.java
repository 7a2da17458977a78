package com.ralnerio.www.dyd.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ralnerio.www.dyd.widget.GlideCircleTransform;

/**
 * Loads pictures into image views with Glide, plain, with rounded corners, or sized to a width.
 */
public class ImageUtils {

    public static void setImage(String url, ImageView imageView) {
        Glide.with(imageView.getContext()).load(url).into(imageView);
    }

    public static void setImage(Activity activity, String url, ImageView imageView) {
        Glide.with(activity).load(url).into(imageView);
    }

    public static void setImage(Activity activity, int resourceId, ImageView imageView) {
        Glide.with(activity).load(resourceId).into(imageView);
    }

    /**
     * With corners rounded by radiusDp.
     */
    public static void setImage(Activity activity, String url, ImageView imageView, int radiusDp) {
        Glide.with(activity).load(url).transform(new GlideCircleTransform(activity, radiusDp)).into(imageView);
    }

    /**
     * With corners rounded by radiusDp.
     */
    public static void setImageWithRound(Context context, String url, ImageView imageView, int radiusDp) {
        Glide.with(context).load(url).transform(new GlideCircleTransform(context, radiusDp)).into(imageView);
    }

    /**
     * The picture at the given width and the height that keeps its proportions, as the goods
     * details show their long images one under the other.
     */
    public static void setControllerListener(final SimpleDraweeView view, String url, final int width) {
        Glide.with(view.getContext()).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                ViewGroup.LayoutParams params = view.getLayoutParams();
                params.width = width;
                params.height = width * bitmap.getHeight() / bitmap.getWidth();
                view.setLayoutParams(params);
                view.setImageBitmap(bitmap);
            }
        });
    }
}
