/*
 * Draws a pie from pieces the caller hands over: setData copies them and asks for a redraw,
 * onMeasure makes the view three fifths as tall as it is wide, and onDraw sums the values, then
 * walks the pieces once, clockwise from twelve o'clock, filling each slice and writing its marker
 * lines just outside the slice's middle.
 */
package com.ralnerio.www.dyd.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A pie chart: one slice a piece, sized by its share of the sum of all values and filled with its
 * colour, with the piece's marker written beside the slice in the same colour ("\r" breaks the
 * marker into lines, e.g. a name over its rate).
 */
public class PieChartView extends View {

    public static class PieceDataHolder {
        private final float value;
        private final int color;
        private final String marker;

        public PieceDataHolder(float value, int color, String marker) {
            this.value = value;
            this.color = color;
            this.marker = marker;
        }
    }

    private final List<PieceDataHolder> pieces = new ArrayList<>();
    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public PieChartView(Context context) {
        this(context, null);
    }

    public PieChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    /**
     * The entries are copied into pieces, so later adding to or removing from the caller's list
     * changes nothing until setData is called again.
     */
    public void setData(List<PieceDataHolder> data) {
        pieces.clear();
        pieces.addAll(data);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // The height asks for 3/5 of the width, e.g. 500 px wide gives 300 px, which resolveSize
        // lowers to an AT_MOST limit or replaces with an EXACTLY size.
        setMeasuredDimension(width, resolveSize(width * 3 / 5, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float total = 0;
        for (PieceDataHolder piece : pieces) {
            total += piece.value;
        }
        // An empty list, or values that sum to zero or less, draws nothing, which also keeps the
        // sweep below from dividing by zero.
        if (total <= 0) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // E.g. a 500x300 view has its centre at (250, 150) and radius 0.6*150 = 90, leaving room
        // for markers set at 1.15 times the radius.
        float radius = Math.min(cx, cy) * 0.6f;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        float lineHeight = textPaint.getFontSpacing();
        // Canvas angles run clockwise from three o'clock, so -90 starts at twelve.
        float start = -90;
        for (PieceDataHolder piece : pieces) {
            // E.g. values 1 and 3 give sweeps of 90 and 270 degrees.
            float sweep = 360 * piece.value / total;
            slicePaint.setColor(piece.color);
            canvas.drawArc(oval, start, sweep, true, slicePaint);
            double middle = Math.toRadians(start + sweep / 2);
            float x = cx + (float) Math.cos(middle) * radius * 1.15f;
            float y = cy + (float) Math.sin(middle) * radius * 1.15f;
            String[] lines = piece.marker.split("\r");
            textPaint.setColor(piece.color);
            textPaint.setTextAlign(x >= cx ? Paint.Align.LEFT : Paint.Align.RIGHT);
            // Lifts the first line so the block is centred on the anchor: three lines start one
            // line height above it.
            y -= lineHeight * (lines.length - 1) / 2;
            for (String line : lines) {
                canvas.drawText(line, x, y, textPaint);
                y += lineHeight;
            }
            start += sweep;
        }
    }
}
