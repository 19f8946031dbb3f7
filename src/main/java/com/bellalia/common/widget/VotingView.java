/*
 * Draws a two-sided vote result bar from two counts and redraws whenever a setter changes its
 * state. onDraw fills the whole view with the empty colour and, if there are any votes, paints the
 * left share from the left edge and the right share from the right edge, each scaled by
 * animProgress. playAnim drives animProgress from 0 to 1 over 500 ms, so both bars grow inward
 * from the ends. resetData and playAnim each cancel a running animator first, so at most one of
 * them writes animProgress.
 */
package com.bellalia.common.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Vote result bar: the left count's share drawn from the left, the right count's share from the
 * right, each with its percentage (its count in statistic mode). The side of my own choice
 * (1 left, 2 right) is drawn in full colour, the other dimmed.
 */
public class VotingView extends View {

    private int leftNum;
    private int rightNum;
    private int myChoice;
    private boolean statisticMode;
    /**
     * Starts at 1 so bars are drawn at their full share until playAnim runs; resetData restores 1
     * after cancelling, because cancel leaves the last animated value in place.
     */
    private float animProgress = 1f;
    private ValueAnimator animator;

    private final Paint leftPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public VotingView(Context context) {
        this(context, null);
    }

    public VotingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VotingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        leftPaint.setColor(0xFF4A90E2);
        rightPaint.setColor(0xFFF5515F);
        emptyPaint.setColor(0xFFE5E5E5);
        textPaint.setColor(0xFFFFFFFF);
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    /** Clears the counts and my choice. */
    public void resetData() {
        if (animator != null) {
            animator.cancel();
        }
        leftNum = 0;
        rightNum = 0;
        myChoice = 0;
        // Full-width drawing again, so counts set after a reset show at once without an animation.
        animProgress = 1f;
        invalidate();
    }

    public void setNum(int leftNum, int rightNum) {
        // Negative counts become zero, so shares and percentages in onDraw are never negative.
        this.leftNum = Math.max(0, leftNum);
        this.rightNum = Math.max(0, rightNum);
        invalidate();
    }

    public void setMyChoice(int myChoice) {
        this.myChoice = myChoice;
        invalidate();
    }

    public void setStatisticMode(boolean statisticMode) {
        this.statisticMode = statisticMode;
        invalidate();
    }

    /** Grows both bars from the ends to their shares. */
    public void playAnim() {
        if (animator != null) {
            animator.cancel();
        }
        // Each frame stores the animated value and invalidates; cancelling the previous animator
        // above keeps two animators from writing animProgress at once.
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                animProgress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // The background covers the whole view first, so the gap between the two bars during the
        // animation shows the empty colour.
        canvas.drawRect(0, 0, width, height, emptyPaint);
        int total = leftNum + rightNum;
        // With no votes only the empty bar is drawn, with no labels, and the divisions below never
        // see a zero total.
        if (total == 0) {
            return;
        }
        // A choice of 2 halves the left bar's alpha and 1 halves the right's; any other value,
        // such as 0 after resetData, leaves both at full alpha.
        leftPaint.setAlpha(myChoice == 2 ? 128 : 255);
        rightPaint.setAlpha(myChoice == 1 ? 128 : 255);
        // Example: width 300, counts 1 and 3, total 4 gives 75 and 225 at progress 1; at progress
        // 0.5 they are 37.5 and 112.5, leaving 150 empty in the middle.
        float leftWidth = width * leftNum / (float) total * animProgress;
        float rightWidth = width * rightNum / (float) total * animProgress;
        canvas.drawRect(0, 0, leftWidth, height, leftPaint);
        canvas.drawRect(width - rightWidth, 0, width, height, rightPaint);

        // The right percentage is 100 minus the left, so the pair always sums to 100. Example:
        // counts 1 and 7 give 12.5, rounded to 13, and 87 on the right, where rounding 87.5
        // separately would give 88 and a sum of 101.
        int leftPercent = Math.round(leftNum * 100f / total);
        String leftText = statisticMode ? String.valueOf(leftNum) : leftPercent + "%";
        String rightText = statisticMode ? String.valueOf(rightNum) : (100 - leftPercent) + "%";
        // ascent is negative, so subtracting half of descent plus ascent centres the glyphs on the
        // bar's vertical midline.
        float y = height / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
        // Labels are inset by half the height from each end; the right label is right-aligned so
        // it ends at width minus pad.
        float pad = height / 2f;
        textPaint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(leftText, pad, y, textPaint);
        textPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(rightText, width - pad, y, textPaint);
    }
}
