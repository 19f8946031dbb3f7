/*
 * Draws a row of up to three small white dots that grows by one each second, then empties and
 * starts again. A Handler advances the shared mIndex and invalidates the view. onDraw draws mIndex
 * dots and queues the next tick. Detaching drops the pending tick.
 */
package com.bellalia.patientcommunity.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bellalia.patientcommunity.R;
import com.bellalia.patientcommunity.utils.ToolUtils;

/**
 *  加载动画view
 */

public class LoadingPointView extends View {

    public static final int MESSAGE_ID = 0;
    private Paint mWhitePaint;
    private int mPaintSpace;
    private int mRadius;
    private int mIndex;
    /**
     * The no-argument Handler binds to the looper of the thread that creates the view, so ticks
     * and postInvalidate run there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mIndex ++;
            // mIndex cycles 0, 1, 2, 3, 0, so a frame shows at most three dots and every fourth
            // frame is blank.
            if(mIndex == 4){
                mIndex = 0;
            }
            postInvalidate();
        }
    };

    public LoadingPointView(Context context) {
        this(context, null);
    }

    public LoadingPointView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingPointView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initParmas(context);
    }

    private void initParmas(Context context) {
        mWhitePaint = new Paint();
        mWhitePaint.setAntiAlias(true);
        mWhitePaint.setStyle(Paint.Style.FILL);
        mWhitePaint.setColor(ContextCompat.getColor(context, R.color.white));
        // The gap is 2dp and the radius is 1dp, both converted to pixels for the current screen
        // density.
        mPaintSpace =  ToolUtils.dp2px(context, 2);
        mRadius =  ToolUtils.dp2px(context, 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < mIndex; i ++){
            // The centre of dot i is at r + (2r + s)·i. With r = 3px and s = 6px, that gives 3, 15
            // and 27. The y position is the integer half of the height.
            canvas.drawCircle(mRadius + (mRadius * 2 + mPaintSpace) * i, getHeight() / 2, mRadius, mWhitePaint);
        }
        // A draw schedules the next step a second later unless one is already pending. The handler
        // then invalidates, which draws again, so the loop runs itself.
        if (!mHandler.hasMessages(MESSAGE_ID)) {
            mHandler.sendEmptyMessageDelayed(MESSAGE_ID, 1000);
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing the pending message stops the loop. A later draw after reattaching restarts it,
        // because hasMessages is then false.
        mHandler.removeMessages(MESSAGE_ID);
    }
}
