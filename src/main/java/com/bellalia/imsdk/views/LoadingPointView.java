/*
 * Draws a row of small gray dots whose count cycles through 1, 2 and 3 as a loading animation.
 * Each onDraw schedules one delayed handler message. The handler advances the count and
 * invalidates, which draws again and keeps the loop going. Detaching removes the pending message.
 * The count starts at 0, so the first draw shows no dots.
 */
package com.bellalia.imsdk.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bellalia.imsdk.R;

public class LoadingPointView extends View {

    private Paint mWhitePaint;
    /**
     * mIndex is the number of dots drawn, which is 0 until the first tick.
     */
    private int mRadius, mPaintSpace, mIndex;

    public LoadingPointView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initParmas(context);
    }

    public LoadingPointView(Context context) {
        this(context, null);
    }

    public LoadingPointView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initParmas(Context context) {
        mWhitePaint = new Paint();
        mWhitePaint.setAntiAlias(true);
        mWhitePaint.setStyle(Paint.Style.FILL);
        mWhitePaint.setColor(ContextCompat.getColor(context, R.color.gray_aaaaaa));
        mPaintSpace = LoadingPointView.dp2px(context, 5);
        mRadius = LoadingPointView.dp2px(context, 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < mIndex; i++) {
            // Dot i is centred at radius + i × (diameter + space). With a 2 px radius and 5 px
            // space, the centres are at 2, 11 and 20 px.
            canvas.drawCircle(mRadius + mRadius * 2 * i + mPaintSpace * i, getHeight() / 2,
                    mRadius, mWhitePaint);
        }
        // A draw schedules the next tick 400 ms later unless one is already pending. The tick's
        // postInvalidate draws again, so the loop runs for as long as the view keeps drawing.
        if (!mHandler.hasMessages(MESSAGE_ID)) {
            mHandler.sendEmptyMessageDelayed(MESSAGE_ID, 400);
        }
    }

    // Cycles the number of drawn points through 1, 2, 3
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // Sequence: 0 becomes 1, 1 becomes 2, 2 becomes 3, and 3 (remainder 0) wraps back to
            // 1.
            if (mIndex % 3 == 1) {
                mIndex++;
            } else if (mIndex % 3 == 2) {
                mIndex++;
            } else {
                mIndex = 1;
            }
            postInvalidate();
        }
    };

    public static final int MESSAGE_ID = 0;

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the pending tick so the loop stops and no redraw is posted to a detached view.
        mHandler.removeMessages(MESSAGE_ID);
    }

    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 2 dp at density
        // 2.75 gives 5.5 + 0.5, which becomes 6.
        return (int) (dpValue * scale + 0.5f);
    }
}
