/*
 * Keeps the ruler position as offset, the pixel distance from min to the middle line at
 * unitSpacing (8 dp) per unit, along with value, the whole unit nearest to it. setMin, setMax and
 * setValue clamp value and rebuild offset from it. Touch moves shift offset through moveBy, which
 * recomputes value and calls the callback when it changes. On release offset snaps to value's
 * position, and onDraw places every tick relative to the middle line using offset.
 */
package com.bellalia.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical ruler from min to max, one tick a unit and a labelled long tick every interval units.
 * Dragging moves the ruler; the value under the middle line is the selection, which settles on a
 * whole unit and is reported to the callback whenever it changes.
 */
public class VerticalScaleView extends View {

    public interface ScaleCallback {
        void onRulerSelected(int index, int value);
    }

    private int min = 0;
    private int max = 100;
    private int interval = 10;
    private int textOffset;
    /**
     * Ranges from 0 to (max - min) * unitSpacing, and is exactly value's position except while a
     * drag is in progress.
     */
    private float offset;
    private int value;
    private float lastY;
    private final float unitSpacing;
    private final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ScaleCallback callback;

    public VerticalScaleView(Context context) {
        this(context, null);
    }

    public VerticalScaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        unitSpacing = 8 * density;
        tickPaint.setColor(0xFF999999);
        tickPaint.setStrokeWidth(density);
        textPaint.setColor(0xFF666666);
        textPaint.setTextSize(13 * getResources().getDisplayMetrics().scaledDensity);
        indicatorPaint.setColor(0xFF24BC92);
        indicatorPaint.setStrokeWidth(2 * density);
    }

    public void setMin(int min) {
        this.min = min;
        // Re-clamps the current value into the new range and rebuilds offset, without calling the
        // callback: value 80 followed by setMax(50) leaves value at 50.
        setValue(value);
    }

    public void setMax(int max) {
        this.max = max;
        setValue(value);
    }

    /** Units between labelled ticks. */
    public void setInterval(int interval) {
        // At least 1 because onDraw uses it as a modulus, where zero would throw
        // ArithmeticException.
        this.interval = Math.max(1, interval);
        invalidate();
    }

    /** Gap (px) between a long tick and its label. */
    public void setTextOffset(int textOffset) {
        this.textOffset = textOffset;
        invalidate();
    }

    public void setRuleListener(ScaleCallback callback) {
        this.callback = callback;
    }

    public int getValue() {
        return value;
    }

    /** Moves the ruler to value (kept within min..max) without telling the callback. */
    public void setValue(int value) {
        this.value = Math.max(min, Math.min(value, max));
        // With min 0, value 30 and density 2 (16 px per unit), offset becomes 480.
        offset = (this.value - min) * unitSpacing;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Stops a scrolling parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // A finger moving up gives a positive dy, which raises offset and therefore value.
                moveBy(lastY - event.getY());
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Snaps the ruler to the selected unit: an offset of 487 at 16 px per unit rounds
                // to value 30, so it snaps back to 480.
                offset = (value - min) * unitSpacing;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** Drags the ruler by dy px (up: larger values). */
    void moveBy(float dy) {
        // Clamped so the ruler cannot be dragged past min or max.
        offset = Math.max(0, Math.min(offset + dy, (max - min) * unitSpacing));
        // Rounded to the nearest unit: with min 10, offset 200 at 16 px per unit gives 12.5, which
        // rounds to 13, so the value is 23.
        int newValue = min + Math.round(offset / unitSpacing);
        if (newValue != value) {
            value = newValue;
            if (callback != null) {
                // The index is the distance from min in units, so it runs from 0 to max - min.
                callback.onRulerSelected(value - min, value);
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        float shortTick = getWidth() / 6f;
        float longTick = getWidth() / 3f;
        for (int v = min; v <= max; v++) {
            // The tick for value lands on centerY; larger values are drawn lower and smaller ones
            // higher.
            float y = centerY + ((v - min) * unitSpacing - offset);
            // Ticks more than one unit outside the view are skipped, although the loop still walks
            // every value from min to max.
            if (y < -unitSpacing || y > getHeight() + unitSpacing) {
                continue;
            }
            // Long ticks are counted from min, not from zero: with min 5 and interval 10, the
            // labels read 5, 15, 25.
            boolean major = (v - min) % interval == 0;
            float length = major ? longTick : shortTick;
            canvas.drawLine(0, y, length, y, tickPaint);
            if (major) {
                // ascent is negative, so subtracting half of ascent plus descent moves the
                // baseline down and centres the label on the tick.
                canvas.drawText(String.valueOf(v), length + textOffset, y - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
            }
        }
        // Drawn last so the indicator lies over the ticks.
        canvas.drawLine(0, centerY, getWidth(), centerY, indicatorPaint);
    }
}
