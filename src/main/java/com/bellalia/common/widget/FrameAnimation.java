/*
 * Cycles frame resources through an ImageView by posting one Runnable per frame on the view's
 * queue; each run shows its frame and posts the next. The first frame shows at once, and each
 * later one after duration ms. At the last frame it either reports a repeat and restarts at frame
 * 0, or reports the end.
 */
package com.bellalia.common.widget;

import android.widget.ImageView;

/**
 * Plays drawable frames in an ImageView, duration ms each, once or in a loop. It starts as soon as
 * it is made.
 */
public class FrameAnimation {

    public interface AnimationListener {
        void onAnimationStart();

        void onAnimationEnd();

        void onAnimationRepeat();
    }

    private final ImageView imageView;
    private final int[] frameRes;
    private final int duration;
    private final boolean loop;
    private AnimationListener listener;
    /**
     * Stays false only until the first frame runs. It controls both the one-time start callback
     * and the delay.
     */
    private boolean started;

    public FrameAnimation(ImageView imageView, int[] frameRes, int duration, boolean loop) {
        this.imageView = imageView;
        this.frameRes = frameRes;
        this.duration = duration;
        this.loop = loop;
        play(0);
    }

    public void setAnimationListener(AnimationListener listener) {
        this.listener = listener;
    }

    private void play(final int index) {
        imageView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!started && listener != null) {
                    listener.onAnimationStart();
                }
                started = true;
                imageView.setImageResource(frameRes[index]);
                if (index < frameRes.length - 1) {
                    play(index + 1);
                } else if (loop) {
                    if (listener != null) {
                        listener.onAnimationRepeat();
                    }
                    play(0);
                } else if (listener != null) {
                    listener.onAnimationEnd();
                }
            }
        }, started ? duration : 0);
    }
}
