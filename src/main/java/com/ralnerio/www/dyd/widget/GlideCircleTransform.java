/*
 * Glide passes the loaded bitmap to transform and caches the result under getId, so the id has to
 * vary with the radius. The source is painted through a clamping shader into a rounded rectangle
 * of the source's own size.
 */
package com.ralnerio.www.dyd.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide transformation that rounds a picture's corners by the given radius in dp; a radius of at
 * least half the picture's side makes it a circle.
 */
public class GlideCircleTransform extends BitmapTransformation {

    private final float radius;

    public GlideCircleTransform(Context context, int radiusDp) {
        super(context);
        // The radius is kept in pixels, so 10 dp at density 3 gives 30 px.
        radius = radiusDp * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        // The output keeps the source's size, not the requested size. A bitmap from the pool is
        // used first, and a new one is made only when the pool has none of that size and config.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(result).drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radius, radius, paint);
        return result;
    }

    @Override
    public String getId() {
        // The id carries the radius so that different radii are cached apart; a radius of 30 px
        // gives GlideCircleTransform30.0.
        return "GlideCircleTransform" + radius;
    }
}
