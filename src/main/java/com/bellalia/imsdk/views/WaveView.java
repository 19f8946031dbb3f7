/*
 * Each wave is stored as its creation time in a list. While running, creator adds one every 500
 * ms. onDraw divides each wave's age by the duration, passes that fraction through the
 * interpolator, and grows the ring from a start radius to half the smaller side while fading it.
 * It drops waves whose fraction reaches 1 and keeps redrawing every 16 ms while any remain. stop
 * clears all waves at once.
 */
package com.bellalia.imsdk.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Rings spreading from the centre and fading, while started; setRadius (0 to 5, e.g. the voice
 * volume) makes the rings start larger.
 */
public class WaveView extends View {

    private static final long SPEED = 500;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Long> waves = new ArrayList<Long>();
    private Interpolator interpolator = new LinearInterpolator();
    private long duration = 2000;
    private int level;
    private boolean running;
    private long lastCreate;

    private final Runnable creator = new Runnable() {
        @Override
        public void run() {
            if (running) {
                addWave();
                postDelayed(this, SPEED);
            }
        }
    };

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    public void setStyle(Paint.Style style) {
        paint.setStyle(style);
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void setRadius(int level) {
        this.level = Math.max(0, Math.min(5, level));
    }

    public void start() {
        if (!running) {
            running = true;
            // Runs at once, so the first ring appears without waiting 500 ms.
            creator.run();
        }
    }

    public void stop() {
        running = false;
        removeCallbacks(creator);
        waves.clear();
        invalidate();
    }

    private void addWave() {
        long now = System.currentTimeMillis();
        // Skips a wave within 500 ms of the last one, for example when stop and start come close
        // together.
        if (now - lastCreate < SPEED) {
            return;
        }
        lastCreate = now;
        waves.add(now);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float maxRadius = Math.min(getWidth(), getHeight()) / 2f;
        // Level 0 starts rings at 30% of the maximum radius, and level 5 at 80%.
        float startRadius = maxRadius * (0.3f + level * 0.1f);
        long now = System.currentTimeMillis();
        Iterator<Long> it = waves.iterator();
        while (it.hasNext()) {
            // Computed at draw time, so setDuration changes existing waves too. Example: a 200 px
            // square view at level 2 has a 50 px start radius. A wave 1000 ms old out of 2000 is
            // at radius 50 + 50 × 0.5 = 75 with a linear interpolator, and its alpha is 127.
            float fraction = (now - it.next()) / (float) duration;
            if (fraction >= 1f) {
                it.remove();
                continue;
            }
            float value = interpolator.getInterpolation(fraction);
            paint.setAlpha((int) ((1f - value) * 255));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, startRadius + (maxRadius - startRadius) * value, paint);
        }
        if (!waves.isEmpty()) {
            postInvalidateDelayed(16);
        }
    }
}
