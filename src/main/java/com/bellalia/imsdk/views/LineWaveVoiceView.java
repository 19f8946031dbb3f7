/*
 * Keeps at most twelve clamped volumes, newest first, and redraws on each change. onDraw draws
 * twelve mirrored pairs of round-capped vertical lines. Pair i sits i + 1 gaps from the centre,
 * and its height comes from the i-th volume, so each new volume pushes the older ones outward.
 */
package com.bellalia.imsdk.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.LinkedList;

/**
 * Vertical bars across the view showing the recent voice volumes while recording, newest in the
 * middle and mirrored to both sides.
 */
public class LineWaveVoiceView extends View {

    private static final int BARS = 12;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final LinkedList<Float> volumes = new LinkedList<Float>();

    public LineWaveVoiceView(Context context) {
        this(context, null);
    }

    public LineWaveVoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setLineColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void startRecord() {
        volumes.clear();
        invalidate();
    }

    /** volume from 0 to 1 */
    public void setVolume(float volume) {
        volumes.addFirst(Math.max(0f, Math.min(1f, volume)));
        while (volumes.size() > BARS) {
            volumes.removeLast();
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        // At density 2 the stroke is 6 px, so the gaps are 12 px and the outermost pair sits 144
        // px either side of the centre.
        float gap = paint.getStrokeWidth() * 2;
        float minHeight = paint.getStrokeWidth();
        for (int i = 0; i < BARS; i++) {
            float volume = i < volumes.size() ? volumes.get(i) : 0f;
            // A missing or silent volume still draws a dot one stroke tall. A volume of 0.5 in a
            // 100 px view spans 25 px above and below the centre.
            float half = Math.max(minHeight, volume * getHeight()) / 2f;
            float offset = gap * (i + 1);
            canvas.drawLine(centerX - offset, centerY - half, centerX - offset, centerY + half, paint);
            canvas.drawLine(centerX + offset, centerY - half, centerX + offset, centerY + half, paint);
        }
    }
}
