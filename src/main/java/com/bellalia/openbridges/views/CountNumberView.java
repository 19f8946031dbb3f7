package com.bellalia.openbridges.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A number that counts up from 0 to its value when shown.
 */
public class CountNumberView extends TextView {
    private static final long DURATION = 500;

    public CountNumberView(Context context) {
        super(context);
    }

    public CountNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Counts up to number, each step formatted with format (e.g. "%1$01.0f"); then tells state 1. */
    public void showNumberWithAnimation(float number, final String format, final NumState numState) {
        ValueAnimator animator = ValueAnimator.ofFloat(0, number);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setText(String.format(format, (Float) animation.getAnimatedValue()));
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (numState != null) {
                    numState.state(1);
                }
            }
        });
        animator.start();
    }

    /** Told when the count has ended. */
    public interface NumState {
        void state(int state);
    }
}
