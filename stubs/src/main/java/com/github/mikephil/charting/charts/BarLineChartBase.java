// Stand-in for com.github.mikephil.charting.charts.BarLineChartBase (MPAndroidChart 3.0): a chart with
// an x axis and left / right y axes that draws its line data sets in a content rectangle, shows a
// window of the x range (visible range, moveViewToX, drag), selects the nearest point on tap and reports
// gestures.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.utils.Transformer;

import java.util.List;

/**
 * Zoom is absent in this stub: pinch and double tap never change the scale and only the x window
 * moves, whereas MPAndroidChart zooms on pinch and, by default, on double tap.
 */
public abstract class BarLineChartBase<T extends ChartData> extends Chart<T> {

    protected final XAxis mXAxis = new XAxis();
    protected final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    protected final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private final Transformer mLeftTransformer = new Transformer(mViewPortHandler);
    private final Transformer mRightTransformer = new Transformer(mViewPortHandler);
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector mGestureDetector;

    private boolean mDragEnabled = true;
    private boolean mScaleXEnabled = true;
    private boolean mScaleYEnabled = true;
    private boolean mPinchZoom;
    private boolean mAutoScaleMinMaxEnabled;
    private boolean mDrawGridBackground;
    private boolean mDrawBorders;
    private float mVisibleXRangeMaximum = Float.MAX_VALUE;
    private float mLowestVisibleX;
    private float mXChartMin, mXChartMax;
    private ChartTouchListener.ChartGesture mLastGesture = ChartTouchListener.ChartGesture.NONE;

    public BarLineChartBase(Context context) {
        this(context, null);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                mLastGesture = ChartTouchListener.ChartGesture.SINGLE_TAP;
                if (mGestureListener != null) {
                    mGestureListener.onChartSingleTapped(e);
                }
                if (mHighLightPerTapEnabled) {
                    highlightValue(getHighlightByTouchPoint(e.getX(), e.getY()), true);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                mLastGesture = ChartTouchListener.ChartGesture.DOUBLE_TAP;
                if (mGestureListener != null) {
                    mGestureListener.onChartDoubleTapped(e);
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                mLastGesture = ChartTouchListener.ChartGesture.LONG_PRESS;
                if (mGestureListener != null) {
                    mGestureListener.onChartLongPressed(e);
                }
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (!mDragEnabled || getVisibleXRange() >= mXChartMax - mXChartMin) {
                    return false;
                }
                mLastGesture = ChartTouchListener.ChartGesture.DRAG;
                float perPixel = getVisibleXRange() / Math.max(1f, mViewPortHandler.contentWidth());
                moveViewToX(mLowestVisibleX + distanceX * perPixel);
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (mGestureListener != null) {
                    mGestureListener.onChartTranslate(e2, -distanceX, -distanceY);
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                mLastGesture = ChartTouchListener.ChartGesture.FLING;
                if (mGestureListener != null) {
                    mGestureListener.onChartFling(e1, e2, velocityX, velocityY);
                }
                return false;
            }
        });
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public YAxis getAxis(YAxis.AxisDependency axis) {
        return axis == YAxis.AxisDependency.LEFT ? mAxisLeft : mAxisRight;
    }

    public Transformer getTransformer(YAxis.AxisDependency which) {
        return which == YAxis.AxisDependency.LEFT ? mLeftTransformer : mRightTransformer;
    }

    public boolean isDragEnabled() {
        return mDragEnabled;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    /**
     * The scale and pinch-zoom flags set here and below are only stored and nothing in this stub
     * reads them, unlike MPAndroidChart, where they decide which axes a pinch or double tap
     * scales.
     */
    public void setScaleEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
        mScaleYEnabled = enabled;
    }

    public void setScaleXEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
    }

    public void setScaleYEnabled(boolean enabled) {
        mScaleYEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoom = enabled;
    }

    public void setAutoScaleMinMaxEnabled(boolean enabled) {
        mAutoScaleMinMaxEnabled = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setDrawBorders(boolean enabled) {
        mDrawBorders = enabled;
    }

    /** At most this many x units are visible at once; the rest is reached by dragging. */
    public void setVisibleXRangeMaximum(float maxXRange) {
        mVisibleXRangeMaximum = maxXRange;
        moveViewToX(mLowestVisibleX);
    }

    /**
     * minXRange is ignored here; MPAndroidChart also uses it to cap zooming in, so that no fewer
     * than that many x units stay visible.
     */
    public void setVisibleXRange(float minXRange, float maxXRange) {
        setVisibleXRangeMaximum(maxXRange);
    }

    /** Shows the whole x range again. */
    public void fitScreen() {
        mVisibleXRangeMaximum = Float.MAX_VALUE;
        mLowestVisibleX = mXChartMin;
        prepareTransformers();
        invalidate();
    }

    /** Moves the visible window so that it starts at xValue (kept inside the data's x range). */
    public void moveViewToX(float xValue) {
        float range = getVisibleXRange();
        mLowestVisibleX = Math.max(mXChartMin, Math.min(xValue, mXChartMax - range));
        prepareTransformers();
        invalidate();
    }

    public float getLowestVisibleX() {
        return mLowestVisibleX;
    }

    public float getHighestVisibleX() {
        return mLowestVisibleX + getVisibleXRange();
    }

    private float getVisibleXRange() {
        return Math.min(mVisibleXRangeMaximum, mXChartMax - mXChartMin);
    }

    @Override
    public void notifyDataSetChanged() {
        if (mData == null || mData.getEntryCount() == 0) {
            mXChartMin = mXChartMax = 0f;
            invalidate();
            return;
        }
        mXChartMin = mData.getXMin();
        mXChartMax = mData.getXMax();
        // Both axes take the y range of all data sets here, while MPAndroidChart computes each
        // axis only from the sets that depend on it, the left axis from LEFT sets and the right
        // from RIGHT sets.
        mAxisLeft.calculate(mData.getYMin(), mData.getYMax());
        mAxisRight.calculate(mData.getYMin(), mData.getYMax());
        mXAxis.calculate(mXChartMin, mXChartMax);
        moveViewToX(mLowestVisibleX);
    }

    /**
     * Margins here are fixed dp amounts (10 on each side, plus 30 for each shown y label column
     * and the x label height), whereas MPAndroidChart measures the label text to size them.
     */
    private void calculateOffsets() {
        float left = dp(10);
        float right = dp(10);
        float top = dp(10);
        float bottom = dp(10);
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawLabelsEnabled()) {
            left += dp(30);
        }
        if (mAxisRight.isEnabled() && mAxisRight.isDrawLabelsEnabled()) {
            right += dp(30);
        }
        if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) {
            // Every position but TOP puts the x labels below the content here; MPAndroidChart also
            // has BOTH_SIDED and the two INSIDE positions, which it places differently.
            if (mXAxis.getPosition() == XAxis.XAxisPosition.TOP) {
                top += dp(mXAxis.getTextSize() + 4);
            } else {
                bottom += dp(mXAxis.getTextSize() + 4);
            }
        }
        if (hasBottomLabels()) {
            bottom += dp(mXAxis.getTextSize() + 4);
        }
        mViewPortHandler.setChartDimens(getWidth(), getHeight(), left, top, right, bottom);
    }

    private boolean hasBottomLabels() {
        if (mData == null) {
            return false;
        }
        for (ILineDataSet set : mData.getDataSets()) {
            if (set.isDrawXAxisBottomLabel() && set.getXAxisBottomLabelFormatter() != null) {
                return true;
            }
        }
        return false;
    }

    /** Sets both transformers to the visible x window and each axis' y range (visible points only when auto-scaling). */
    private void prepareTransformers() {
        calculateOffsets();
        float xMin = mLowestVisibleX;
        float xRange = getVisibleXRange();
        prepare(mLeftTransformer, mAxisLeft, xMin, xRange);
        prepare(mRightTransformer, mAxisRight, xMin, xRange);
    }

    private void prepare(Transformer transformer, YAxis axis, float xMin, float xRange) {
        float yMin = axis.getAxisMinimum();
        float yMax = axis.getAxisMaximum();
        if (mAutoScaleMinMaxEnabled && mData != null) {
            float lo = Float.MAX_VALUE;
            float hi = -Float.MAX_VALUE;
            // Each axis is auto-scaled from the visible entries of every set in this stub, not
            // only from the sets that depend on that axis as in MPAndroidChart.
            for (ILineDataSet set : mData.getDataSets()) {
                for (int i = 0; i < set.getEntryCount(); i++) {
                    Entry e = set.getEntryForIndex(i);
                    if (e.getX() >= xMin && e.getX() <= xMin + xRange) {
                        lo = Math.min(lo, e.getY());
                        hi = Math.max(hi, e.getY());
                    }
                }
            }
            if (lo <= hi) {
                axis.calculate(lo, hi);
                yMin = axis.getAxisMinimum();
                yMax = axis.getAxisMaximum();
            }
        }
        transformer.prepareMatrixValuePx(xMin, xRange, yMax - yMin, yMin);
    }

    /** The highlight of the entry nearest to the touch point (by x, then by y), or null without data. */
    public Highlight getHighlightByTouchPoint(float x, float y) {
        if (mData == null) {
            return null;
        }
        float[] pts = {x, y};
        mLeftTransformer.pixelsToValue(pts);
        Entry best = null;
        int bestSet = -1;
        float bestDx = Float.MAX_VALUE;
        float bestDy = Float.MAX_VALUE;
        List<ILineDataSet> sets = mData.getDataSets();
        for (int s = 0; s < sets.size(); s++) {
            ILineDataSet set = sets.get(s);
            if (!set.isHighlightEnabled()) {
                continue;
            }
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float dx = Math.abs(e.getX() - pts[0]);
                float dy = Math.abs(getTransformer(set.getAxisDependency()).pixelY(e.getY()) - y);
                if (dx < bestDx || (dx == bestDx && dy < bestDy)) {
                    best = e;
                    bestSet = s;
                    bestDx = dx;
                    bestDy = dy;
                }
            }
        }
        return best == null ? null : new Highlight(best.getX(), best.getY(), bestSet);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mData == null) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && mGestureListener != null) {
            mGestureListener.onChartGestureStart(event, mLastGesture);
        }
        mGestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (mGestureListener != null) {
                mGestureListener.onChartGestureEnd(event, mLastGesture);
            }
            mLastGesture = ChartTouchListener.ChartGesture.NONE;
        }
        return true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        prepareTransformers();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null || mData.getEntryCount() == 0) {
            mPaint.setColor(android.graphics.Color.rgb(247, 189, 51));
            mPaint.setTextSize(dp(12));
            mPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mPaint);
            return;
        }
        prepareTransformers();
        if (mDrawGridBackground) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(android.graphics.Color.rgb(240, 240, 240));
            canvas.drawRect(mViewPortHandler.getContentRect(), mPaint);
        }
        drawYAxis(canvas, mAxisLeft, true);
        drawYAxis(canvas, mAxisRight, false);
        drawXAxis(canvas);
        // Only the left axis' limit lines are drawn in this stub; MPAndroidChart also draws those
        // of the right axis and of the x axis.
        if (mAxisLeft.isDrawLimitLinesBehindDataEnabled()) {
            drawLimitLines(canvas, mAxisLeft);
        }
        int saveId = canvas.save();
        canvas.clipRect(mViewPortHandler.getContentRect());
        List<ILineDataSet> sets = mData.getDataSets();
        for (int s = 0; s < sets.size(); s++) {
            drawDataSet(canvas, sets.get(s));
        }
        drawHighlight(canvas);
        canvas.restoreToCount(saveId);
        if (!mAxisLeft.isDrawLimitLinesBehindDataEnabled()) {
            drawLimitLines(canvas, mAxisLeft);
        }
        for (int s = 0; s < sets.size(); s++) {
            drawValuesAndBottomLabels(canvas, sets.get(s), s);
        }
        if (mDrawBorders) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(dp(1));
            mPaint.setColor(android.graphics.Color.BLACK);
            canvas.drawRect(mViewPortHandler.getContentRect(), mPaint);
        }
        drawMarker(canvas);
        if (mDescription.isEnabled() && mDescription.getText() != null) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(mDescription.getTextColor());
            mPaint.setTextSize(dp(mDescription.getTextSize()));
            mPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(mDescription.getText(), getWidth() - dp(5), getHeight() - dp(5), mPaint);
        }
    }

    private float[] yLabelValues(YAxis axis) {
        int count = axis.getLabelCount();
        float min = axis.getAxisMinimum();
        float max = axis.getAxisMaximum();
        if (axis.isForceLabelsEnabled()) {
            float[] values = new float[count];
            float step = (max - min) / (count - 1);
            for (int i = 0; i < count; i++) {
                values[i] = min + step * i;
            }
            return values;
        }
        float step = Math.max(axis.getGranularity(), niceStep((max - min) / (count - 1)));
        if (step <= 0) {
            return new float[]{min};
        }
        float first = (float) Math.ceil(min / step) * step;
        int n = (int) Math.floor((max - first) / step) + 1;
        float[] values = new float[Math.max(0, n)];
        for (int i = 0; i < values.length; i++) {
            values[i] = first + step * i;
        }
        return values;
    }

    private static float niceStep(float raw) {
        if (raw <= 0 || Float.isInfinite(raw) || Float.isNaN(raw)) {
            return 0f;
        }
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double normalized = raw / magnitude;
        double nice = normalized <= 1 ? 1 : normalized <= 2 ? 2 : normalized <= 5 ? 5 : 10;
        return (float) (nice * magnitude);
    }

    private void drawYAxis(Canvas canvas, YAxis axis, boolean left) {
        if (!axis.isEnabled()) {
            return;
        }
        Transformer t = getTransformer(axis.getAxisDependency());
        float[] values = yLabelValues(axis);
        mPaint.setStyle(Paint.Style.STROKE);
        if (axis.isDrawGridLinesEnabled()) {
            mPaint.setColor(axis.getGridColor());
            mPaint.setStrokeWidth(dp(1));
            mPaint.setPathEffect(axis.getGridDashPathEffect());
            for (float v : values) {
                float y = t.pixelY(v);
                canvas.drawLine(mViewPortHandler.contentLeft(), y, mViewPortHandler.contentRight(), y, mPaint);
            }
            mPaint.setPathEffect(null);
        }
        float x = left ? mViewPortHandler.contentLeft() : mViewPortHandler.contentRight();
        if (axis.isDrawAxisLineEnabled()) {
            mPaint.setColor(axis.getAxisLineColor());
            mPaint.setStrokeWidth(dp(axis.getAxisLineWidth()));
            canvas.drawLine(x, mViewPortHandler.contentTop(), x, mViewPortHandler.contentBottom(), mPaint);
        }
        if (axis.isDrawLabelsEnabled()) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(axis.getTextColor());
            mPaint.setTextSize(dp(axis.getTextSize()));
            mPaint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
            float offset = left ? -dp(5) : dp(5);
            for (float v : values) {
                canvas.drawText(axis.getFormattedLabel(v), x + offset, t.pixelY(v) + dp(axis.getTextSize()) / 3, mPaint);
            }
        }
    }

    private void drawXAxis(Canvas canvas) {
        if (!mXAxis.isEnabled()) {
            return;
        }
        boolean top = mXAxis.getPosition() == XAxis.XAxisPosition.TOP;
        float y = top ? mViewPortHandler.contentTop() : mViewPortHandler.contentBottom();
        Transformer t = mLeftTransformer;
        float from = mLowestVisibleX;
        float to = getHighestVisibleX();
        float step = Math.max(mXAxis.getGranularity(), niceStep((to - from) / (mXAxis.getLabelCount() - 1)));
        mPaint.setStyle(Paint.Style.STROKE);
        if (mXAxis.isDrawGridLinesEnabled() && step > 0) {
            mPaint.setColor(mXAxis.getGridColor());
            mPaint.setStrokeWidth(dp(1));
            for (float v = (float) Math.ceil(from / step) * step; v <= to; v += step) {
                float x = t.pixelX(v);
                canvas.drawLine(x, mViewPortHandler.contentTop(), x, mViewPortHandler.contentBottom(), mPaint);
            }
        }
        if (mXAxis.isDrawAxisLineEnabled()) {
            mPaint.setColor(mXAxis.getAxisLineColor());
            mPaint.setStrokeWidth(dp(mXAxis.getAxisLineWidth()));
            canvas.drawLine(mViewPortHandler.contentLeft(), y, mViewPortHandler.contentRight(), y, mPaint);
        }
        if (mXAxis.isDrawLabelsEnabled() && step > 0) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(mXAxis.getTextColor());
            mPaint.setTextSize(dp(mXAxis.getTextSize()));
            mPaint.setTextAlign(Paint.Align.CENTER);
            float labelY = top ? y - dp(4) : y + dp(mXAxis.getTextSize() + 2);
            for (float v = (float) Math.ceil(from / step) * step; v <= to; v += step) {
                canvas.drawText(mXAxis.getFormattedLabel(v), t.pixelX(v), labelY, mPaint);
            }
        }
    }

    private void drawLimitLines(Canvas canvas, AxisBase axis) {
        Transformer t = mLeftTransformer;
        for (LimitLine line : axis.getLimitLines()) {
            if (!line.isEnabled()) {
                continue;
            }
            float y = t.pixelY(line.getLimit());
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(line.getLineColor());
            mPaint.setStrokeWidth(dp(line.getLineWidth()));
            canvas.drawLine(mViewPortHandler.contentLeft(), y, mViewPortHandler.contentRight(), y, mPaint);
            if (line.getLabel() != null && !line.getLabel().isEmpty()) {
                boolean leftSide = line.getLabelPosition() == LimitLine.LimitLabelPosition.LEFT_TOP
                        || line.getLabelPosition() == LimitLine.LimitLabelPosition.LEFT_BOTTOM;
                boolean above = line.getLabelPosition() == LimitLine.LimitLabelPosition.LEFT_TOP
                        || line.getLabelPosition() == LimitLine.LimitLabelPosition.RIGHT_TOP;
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(line.getTextColor());
                mPaint.setTextSize(dp(line.getTextSize()));
                mPaint.setTextAlign(leftSide ? Paint.Align.LEFT : Paint.Align.RIGHT);
                float x = leftSide ? mViewPortHandler.contentLeft() + dp(4) : mViewPortHandler.contentRight() - dp(4);
                canvas.drawText(line.getLabel(), x, above ? y - dp(4) : y + dp(line.getTextSize() + 2), mPaint);
            }
        }
    }

    private void drawDataSet(Canvas canvas, ILineDataSet set) {
        int count = set.getEntryCount();
        if (count == 0) {
            return;
        }
        Transformer t = getTransformer(set.getAxisDependency());
        Path path = new Path();
        // Entries are always joined by straight segments here; MPAndroidChart also draws stepped
        // and cubic lines when the set's mode asks for them.
        for (int i = 0; i < count; i++) {
            Entry e = set.getEntryForIndex(i);
            float x = t.pixelX(e.getX());
            float y = t.pixelY(e.getY());
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        if (set.isDrawFilledEnabled() && count > 1) {
            Path fill = new Path(path);
            // The fill always runs down to the content bottom here; MPAndroidChart's default fill
            // formatter ends it at y = 0 when the set has values on both sides of zero.
            float bottom = mViewPortHandler.contentBottom();
            fill.lineTo(t.pixelX(set.getEntryForIndex(count - 1).getX()), bottom);
            fill.lineTo(t.pixelX(set.getEntryForIndex(0).getX()), bottom);
            fill.close();
            Drawable drawable = set.getFillDrawable();
            if (drawable != null) {
                int saveId = canvas.save();
                canvas.clipPath(fill);
                drawable.setBounds((int) mViewPortHandler.contentLeft(), (int) mViewPortHandler.contentTop(),
                        (int) mViewPortHandler.contentRight(), (int) bottom);
                drawable.draw(canvas);
                canvas.restoreToCount(saveId);
            } else {
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor((set.getFillAlpha() << 24) | (set.getFillColor() & 0xffffff));
                canvas.drawPath(fill, mPaint);
            }
        }
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(set.getColor());
        mPaint.setStrokeWidth(dp(set.getLineWidth()));
        canvas.drawPath(path, mPaint);
        if (set.isDrawCirclesEnabled()) {
            float radius = dp(set.getCircleRadius());
            for (int i = 0; i < count; i++) {
                Entry e = set.getEntryForIndex(i);
                float x = t.pixelX(e.getX());
                float y = t.pixelY(e.getY());
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(set.getCircleColor());
                canvas.drawCircle(x, y, radius, mPaint);
                if (set.isDrawCircleHoleEnabled()) {
                    mPaint.setColor(android.graphics.Color.WHITE);
                    canvas.drawCircle(x, y, radius / 2, mPaint);
                }
            }
        }
    }

    private void drawValuesAndBottomLabels(Canvas canvas, ILineDataSet set, int index) {
        Transformer t = getTransformer(set.getAxisDependency());
        IValueFormatter bottomFormatter = set.isDrawXAxisBottomLabel() ? set.getXAxisBottomLabelFormatter() : null;
        mPaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            if (e.getX() < mLowestVisibleX || e.getX() > getHighestVisibleX()) {
                continue;
            }
            // A fling only reports the gesture here; MPAndroidChart by default keeps the chart
            // moving after a fling with drag deceleration.
            float x = t.pixelX(e.getX());
            // Values are drawn for every visible entry here; MPAndroidChart stops drawing them
            // once more entries are visible than its maximum visible count, 100 by default.
            if (set.isDrawValuesEnabled()) {
                IValueFormatter f = set.getValueFormatter();
                String text = f != null ? f.getFormattedValue(e.getY(), e, index, mViewPortHandler)
                        : (e.getY() == (long) e.getY() ? String.valueOf((long) e.getY()) : String.format("%.1f", e.getY()));
                mPaint.setColor(set.getValueTextColor());
                mPaint.setTextSize(dp(set.getValueTextSize()));
                mPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(text, x, t.pixelY(e.getY()) - dp(set.getCircleRadius() + 3), mPaint);
            }
            if (bottomFormatter != null) {
                mPaint.setColor(mXAxis.getTextColor());
                mPaint.setTextSize(dp(mXAxis.getTextSize()));
                mPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(bottomFormatter.getFormattedValue(e.getX(), e, index, mViewPortHandler), x,
                        getHeight() - mViewPortHandler.offsetBottom() + dp(mXAxis.getTextSize() + 2), mPaint);
            }
        }
    }

    private Entry highlightedEntry() {
        if (mHighlight == null || mData == null || mHighlight.getDataSetIndex() >= mData.getDataSets().size()) {
            return null;
        }
        return mData.getDataSets().get(mHighlight.getDataSetIndex()).getEntryForXValue(mHighlight.getX());
    }

    private void drawHighlight(Canvas canvas) {
        Entry e = highlightedEntry();
        if (e == null) {
            return;
        }
        ILineDataSet set = mData.getDataSets().get(mHighlight.getDataSetIndex());
        Transformer t = getTransformer(set.getAxisDependency());
        float x = t.pixelX(e.getX());
        float y = t.pixelY(e.getY());
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(set.getHighLightColor());
        mPaint.setStrokeWidth(dp(set.getHighlightLineWidth()));
        if (set.isVerticalHighlightIndicatorEnabled()) {
            canvas.drawLine(x, mViewPortHandler.contentTop(), x, mViewPortHandler.contentBottom(), mPaint);
        }
        if (set.isHorizontalHighlightIndicatorEnabled()) {
            canvas.drawLine(mViewPortHandler.contentLeft(), y, mViewPortHandler.contentRight(), y, mPaint);
        }
    }

    private void drawMarker(Canvas canvas) {
        Entry e = highlightedEntry();
        // The marker is drawn here even when its point lies outside the content area;
        // MPAndroidChart skips it then, and also when markers are turned off.
        if (mMarker == null || e == null) {
            return;
        }
        ILineDataSet set = mData.getDataSets().get(mHighlight.getDataSetIndex());
        Transformer t = getTransformer(set.getAxisDependency());
        mMarker.refreshContent(e, mHighlight);
        mMarker.draw(canvas, t.pixelX(e.getX()), t.pixelY(e.getY()));
    }
}
