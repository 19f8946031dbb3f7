/*
 * Animates the microphone button: start builds a looping ValueAnimator whose value, stored in
 * progress, tells onDraw where to place each ring, and stop cancels it, resets progress and
 * redraws. onDraw draws rings only while an animator exists, then draws the inner disc on top.
 * Rings and disc share one Paint, so its alpha is reset before the disc.
 */
package com.bellalia.healthplanlibrary.patient.questionnaire.helper;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * The microphone button: while started, rings spread from its centre and fade out, rippleCount
 * rings evenly apart; stopped, only the inner disc shows.
 */
public class WaterRippleView extends View {

    /**
     * Milliseconds for one ring to travel from the inner disc to the edge.
     */
    private static final long RIPPLE_DURATION = 2000;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int rippleCount = 1;
    private float progress;
    private ValueAnimator animator;

    public WaterRippleView(Context context) {
        this(context, null);
    }

    public WaterRippleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaterRippleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(Color.parseColor("#3BB9A4"));
    }

    public void setRippleCount(int rippleCount) {
        this.rippleCount = Math.max(1, rippleCount);
    }

    public void start() {
        // Cancels any running animator first, so repeated starts never leave two animators
        // invalidating the view.
        stop();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(RIPPLE_DURATION);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void stop() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        progress = 0f;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the animator so it no longer redraws a view that has left the window.
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float maxRadius = Math.min(cx, cy);
        // The disc takes half the largest radius that fits, and rings grow from the disc's edge
        // out to that radius.
        float innerRadius = maxRadius / 2f;
        if (animator != null) {
            for (int i = 0; i < rippleCount; i++) {
                // Each ring is offset by i/rippleCount of a cycle; with three rings at progress
                // 0.5 the fractions are 0.5, 0.83 and 0.17.
                float fraction = (progress + (float) i / rippleCount) % 1f;
                // Alpha falls from 127 at the disc to 0 at the edge; at fraction 0.5 it is 63.
                paint.setAlpha((int) (255 * (1f - fraction) * 0.5f));
                canvas.drawCircle(cx, cy, innerRadius + (maxRadius - innerRadius) * fraction, paint);
            }
        }
        paint.setAlpha(255);
        canvas.drawCircle(cx, cy, innerRadius, paint);
    }
}
