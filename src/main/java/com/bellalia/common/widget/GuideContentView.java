/*
 * Full-screen overlay that paints bgColor everywhere except a rounded hole over targetView, and
 * places customGuideView next to that hole. Builder sets fields on a new instance, and build calls
 * setUp, which attaches the guide view as a child. On each layout and draw the hole is recomputed
 * from the screen positions of the target and this view, so it follows the target. onLayout moves
 * the guide view above or below the hole, and dispatchDraw paints the mask, an optional white
 * outline, then the children on top.
 */
package com.bellalia.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Guide mask: covers the screen with bgColor except a (rounded) hole over the target view, and
 * shows the custom guide view above or below the hole. A tap on the mask goes to the listener.
 */
public class GuideContentView extends FrameLayout {

    public enum Direction {
        TOP, BOTTOM
    }

    public enum MyShape {
        RECTANGULAR
    }

    public interface OnGuideViewListener {
        void onClickGuideView();
    }

    protected View targetView;
    protected View customGuideView;
    /**
     * BOTTOM unless setDirction is called.
     */
    protected Direction direction = Direction.BOTTOM;
    protected int strokePadding;
    protected int roundRadius;
    protected int contentPadding;
    protected int offsetX;
    protected int offsetY;
    /**
     * ARGB value: a mostly opaque black.
     */
    protected int bgColor = 0xCC000000;
    protected OnGuideViewListener listener;

    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF hole = new RectF();
    private final Path path = new Path();

    /**
     * Protected so that callers go through Builder.
     */
    protected GuideContentView(Context context) {
        super(context);
        setWillNotDraw(false);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.WHITE);
        strokePaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
        // Taps on the overlay are reported to listener when one is set.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClickGuideView();
                }
            }
        });
    }

    /** Wires up the views once the builder has set them. */
    protected void setUp() {
        if (customGuideView != null) {
            // A view can have only one parent, so the guide view is detached from any earlier
            // parent before it is added here.
            if (customGuideView.getParent() instanceof ViewGroup) {
                ((ViewGroup) customGuideView.getParent()).removeView(customGuideView);
            }
            addView(customGuideView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /** The target's bounds in this view's coordinates, grown by contentPadding. */
    private void computeHole() {
        hole.setEmpty();
        // A width of 0 means the target has not been laid out. The hole then stays empty, no
        // cutout is drawn, and the guide view keeps FrameLayout's placement.
        if (targetView == null || targetView.getWidth() == 0) {
            return;
        }
        int[] target = new int[2];
        int[] self = new int[2];
        targetView.getLocationOnScreen(target);
        getLocationOnScreen(self);
        // Subtracting this view's screen position gives the target's position inside it: target at
        // (100, 300), self at (0, 50) and contentPadding 10 give left 90 and top 240.
        float left = target[0] - self[0] - contentPadding;
        float top = target[1] - self[1] - contentPadding;
        hole.set(left, top, left + targetView.getWidth() + 2 * contentPadding,
                top + targetView.getHeight() + 2 * contentPadding);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // FrameLayout places the guide view first; the code below then overrides that position
        // when there is a hole.
        super.onLayout(changed, left, top, right, bottom);
        computeHole();
        if (customGuideView != null && !hole.isEmpty()) {
            int w = customGuideView.getMeasuredWidth();
            int h = customGuideView.getMeasuredHeight();
            int x = (int) hole.left + offsetX;
            // TOP puts the guide view's bottom strokePadding + offsetY above the hole, and BOTTOM
            // puts its top that far below, e.g. hole bottom 400, strokePadding 4 and offsetY 12
            // give y 416.
            int y = direction == Direction.TOP
                    ? (int) hole.top - strokePadding - offsetY - h
                    : (int) hole.bottom + strokePadding + offsetY;
            customGuideView.layout(x, y, x + w, y + h);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Recomputed on every draw because the target may have moved since the last layout.
        computeHole();
        path.reset();
        // The even-odd fill leaves the area covered by both the full rectangle and the hole
        // unpainted, which makes the cutout.
        path.setFillType(Path.FillType.EVEN_ODD);
        path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        if (!hole.isEmpty()) {
            path.addRoundRect(hole, roundRadius, roundRadius, Path.Direction.CW);
        }
        maskPaint.setColor(bgColor);
        canvas.drawPath(path, maskPaint);
        if (!hole.isEmpty() && strokePadding > 0) {
            RectF stroke = new RectF(hole);
            // The outline sits strokePadding outside the hole, and its corner radius grows by the
            // same amount so the corners stay parallel to the hole's.
            stroke.inset(-strokePadding, -strokePadding);
            canvas.drawRoundRect(stroke, roundRadius + strokePadding, roundRadius + strokePadding, strokePaint);
        }
        // Children draw after the mask, so the mask does not cover the guide view.
        super.dispatchDraw(canvas);
    }

    public static class Builder {
        private final GuideContentView view;

        public Builder(Context context) {
            view = new GuideContentView(context);
        }

        public Builder setCustomGuideView(View v) {
            view.customGuideView = v;
            return this;
        }

        public Builder setTargetView(View v) {
            view.targetView = v;
            return this;
        }

        public Builder setDirction(Direction direction) {
            view.direction = direction;
            return this;
        }

        public Builder setShape(MyShape shape) {
            return this;
        }

        public Builder setStrokePadding(int padding) {
            view.strokePadding = padding;
            return this;
        }

        public Builder setRoundRadius(int radius) {
            view.roundRadius = radius;
            return this;
        }

        public Builder setContentPadding(int padding) {
            view.contentPadding = padding;
            return this;
        }

        public Builder setOffset(int x, int y) {
            view.offsetX = x;
            view.offsetY = y;
            return this;
        }

        public Builder setBgColor(int color) {
            view.bgColor = color;
            return this;
        }

        public Builder setOnclickListener(OnGuideViewListener listener) {
            view.listener = listener;
            return this;
        }

        /**
         * setUp runs only here, so the guide view must be set before build; a guide view set after
         * build is never attached.
         */
        public GuideContentView build() {
            view.setUp();
            return view;
        }
    }
}
