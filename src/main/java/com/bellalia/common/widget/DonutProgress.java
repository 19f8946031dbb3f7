/*
 * Draws a ring progress indicator sized to the view: a faint full circle, then a solid arc over it
 * whose sweep is progress/max of 360 degrees starting at 12 o'clock, with the percentage centred
 * inside. setProgress clamps the value and redraws, and max stays 100.
 */
package com.bellalia.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring progress: the finished part of the ring drawn from the top clockwise, the percentage in
 * the middle.
 */
public class DonutProgress extends View {

    private int progress;
    private int max = 100;
    private final Paint unfinishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint finishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float strokeWidth;

    public DonutProgress(Context context) {
        this(context, null);
    }

    public DonutProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DonutProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        // The stroke is 3dp wide. onDraw insets the arc bounds by half of it so the whole stroke
        // stays inside the view.
        strokeWidth = 3 * density;
        unfinishedPaint.setStyle(Paint.Style.STROKE);
        unfinishedPaint.setStrokeWidth(strokeWidth);
        unfinishedPaint.setColor(0x66FFFFFF);
        finishedPaint.setStyle(Paint.Style.STROKE);
        finishedPaint.setStrokeWidth(strokeWidth);
        finishedPaint.setColor(0xFFFFFFFF);
        textPaint.setColor(0xFFFFFFFF);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
    }

    /** Sets the progress, kept within 0..max. */
    public void setProgress(int progress) {
        // For example, 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
    }






    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = strokeWidth / 2;
        rect.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawArc(rect, 0, 360, false, unfinishedPaint);
        // Angle -90 is 12 o'clock. With progress 25 of 100 the sweep is 90 degrees, ending at 3
        // o'clock.
        canvas.drawArc(rect, -90, 360f * progress / max, false, finishedPaint);
        // With max 100 this is the progress itself followed by %, e.g. 25%.
        String text = (progress * 100 / max) + "%";
        // Moves the baseline so the box from ascent to descent is centred vertically. Ascent is
        // negative, so the baseline lands below the middle.
        float y = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(text, getWidth() / 2f, y, textPaint);
    }
}
