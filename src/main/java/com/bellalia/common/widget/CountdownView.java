/*
 * start cancels any running timer, shows the starting time at once, then redraws on each
 * CountDownTimer tick. onFinish shows zero, drops the timer and calls the end listener. stop and
 * detaching from the window cancel the timer without calling the listener.
 */
package com.bellalia.common.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Locale;

/**
 * Shows the time left as HH:mm:ss, ticking each second; at zero it tells its end listener.
 */
public class CountdownView extends AppCompatTextView {

    public interface OnCountdownEndListener {
        void onEnd(CountdownView cv);
    }

    private CountDownTimer timer;
    private OnCountdownEndListener onCountdownEndListener;

    public CountdownView(Context context) {
        super(context);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnCountdownEndListener(OnCountdownEndListener listener) {
        onCountdownEndListener = listener;
    }

    /** Counts down from millis (ms). */
    public void start(long millis) {
        stop();
        // Zero or negative input shows 00:00:00 and does not call the end listener.
        if (millis <= 0) {
            showTime(0);
            return;
        }
        showTime(millis);
        timer = new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                showTime(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                showTime(0);
                timer = null;
                if (onCountdownEndListener != null) {
                    onCountdownEndListener.onEnd(CountdownView.this);
                }
            }
        };
        timer.start();
    }

    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /** Rounded up to the second, e.g. 64,799,500 ms shows 18:00:00. */
    private void showTime(long millis) {
        // Adding 999 before dividing rounds up, so 1 ms left still shows 00:00:01. Hours are not
        // capped at 24: 90,000,000 ms shows 25:00:00.
        long seconds = (millis + 999) / 1000;
        setText(String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }
}
