/*
 * Draws a grey track with an orange progress fill in the top third of the view, and the marks as
 * centred text along the bottom.
 */
package com.peldevo.walkmodule.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

/** The day's steps as a bar, with the step marks (setDatas) written evenly under it. */
public class NounProgressBar extends BaseProgress {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<String> datas = new ArrayList<>();

    public NounProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 12 sp converted with scaledDensity, so labels follow the user's font size setting.
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setDatas(List<String> datas) {
        // Must not be null, since onDraw reads its size.
        this.datas = datas;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Side margins of two text heights leave room for the first and last labels, which are
        // centred on the bar ends.
        float pad = paint.getTextSize() * 2;
        float width = getWidth() - 2 * pad;
        float bar = getHeight() / 3f;
        paint.setColor(Color.LTGRAY);
        canvas.drawRect(pad, 0, pad + width, bar, paint);
        paint.setColor(Color.rgb(248, 122, 48));
        // At progress 40 on a 300 px track the fill ends 120 px after the left margin.
        canvas.drawRect(pad, 0, pad + width * progress / 100f, bar, paint);
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < datas.size(); i++) {
            // With 3 labels they sit at 0, 1/2 and all of the width; a single label goes at the
            // start, avoiding a zero divisor.
            float x = datas.size() == 1 ? pad : pad + width * i / (datas.size() - 1);
            // Raising the baseline by the descent keeps letters below the baseline inside the
            // view.
            canvas.drawText(datas.get(i), x, getHeight() - paint.descent(), paint);
        }
    }
}
