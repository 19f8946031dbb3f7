/*
 * Pulses a view's alpha between 1 and 0.3, 500 ms each way, with no end until dismissDialogAnim.
 */
package com.bellalia.common.widget.dialog;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * Loading cue of the pull-to-refresh header: the view pulses while loading.
 */
public class PatientAnim {

    private final View view;

    public PatientAnim(View view) {
        this.view = view;
    }

    public void showDialogAnim() {
        AlphaAnimation pulse = new AlphaAnimation(1f, 0.3f);
        pulse.setDuration(500);
        pulse.setRepeatMode(Animation.REVERSE);
        pulse.setRepeatCount(Animation.INFINITE);
        view.startAnimation(pulse);
    }

    public void dismissDialogAnim() {
        // Stops the pulse and drops its alpha effect.
        view.clearAnimation();
    }
}
