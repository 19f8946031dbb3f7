/*
 * Draws a ring chart from a list of UnionPieData, one arc per item sized by its share of the
 * summed values, and lets a tap choose which arc is highlighted. setPieData stores the list, sums
 * the values, sizes the angles array and invalidates. drawPiePath lays out the arcs clockwise from
 * initAngle and records each start angle in angles. It draws the selected arc last, thicker, with
 * a dot, leader line and name from drawTip. onTouchEvent turns a tap into an angle in the same
 * range and looks it up in angles, so taps work against the latest draw.
 */
package com.bellalia.doctorunion.views.info;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.bellalia.common.utils.MiscUitl;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.model.bean.UnionPieData;
import com.bellalia.imsdk.utils.DensityUtil;

import java.util.Arrays;
import java.util.List;

public class UnionPieChart extends View {
    private List<UnionPieData> mDataList;
    private RectF mOutRectF;
    private Paint mPaint;
    private Paint mLinePaint;
    private Paint mDotPaint;
    private Paint mTextPaint;
    private float mTotalValue;
    private int mTotalWidth;
    private int mTotalHeight;
    /**
     * Start angle of each arc in degrees, ascending from initAngle. drawPiePath writes it and
     * onTouchEvent binary-searches it.
     */
    private float[] angles;

    private int arcWidth;//圆弧的宽度
    private int arcWidthDelta;//选中时圆弧宽度变化的差值
    private int radius;//圆环的内圆半径
    private int indicatorPadding;//指示器内圆与圆弧间的距离
    private int indicatorDotRadius;//指示器内圆半径
    private int indicatorLineLength;//指示器线段长度

    /**
     * Index of the highlighted arc. It starts at 0, so the first item is highlighted until a tap,
     * and setPieData does not reset it.
     */
    private int position = 0;

    /**
     * Canvas angles run clockwise from the positive x-axis, so 125 starts the first arc below and
     * to the left of centre.
     */
    private int initAngle = 125;//从X轴组开始旋转的角度

    public static final int[] SWEEP_GRADIENT_COLORS = {Color.GREEN, Color.RED};

    private SweepGradient mColorShader;

    private SelectArc selectArc = new SelectArc();

    /**
     * This constructor reads no attributes, so radius and all the widths stay 0.
     */
    public UnionPieChart(Context context) {
        super(context);
        init(context);
    }

    public UnionPieChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UnionPieChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Every dimension defaults to 0 when its attribute is absent. They are read before init
        // because init copies arcWidth into mPaint's stroke width.
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.UnionPieChart, defStyleAttr, 0);
        radius = attributes.getDimensionPixelSize(R.styleable.UnionPieChart_pie_radius, 0);
        arcWidth = attributes.getDimensionPixelSize(R.styleable.UnionPieChart_pie_arc_width, 0);
        arcWidthDelta = attributes.getDimensionPixelSize(R.styleable.UnionPieChart_pie_arc_width_detla, 0);
        indicatorLineLength = attributes.getDimensionPixelSize(R.styleable.UnionPieChart_pie_indicator_line_length, 0);
        indicatorPadding = attributes.getDimensionPixelSize(R.styleable.UnionPieChart_pie_indicator_padding, 0);
        indicatorDotRadius = attributes.getDimensionPixelSize(R.styleable.UnionPieChart_pie_indicator_dot_radius, 0);
        attributes.recycle();
        init(context);
    }

    private void init(Context context) {
        mOutRectF = new RectF();
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(arcWidth);
        mPaint.setStyle(Paint.Style.STROKE);

        mLinePaint = new Paint();
        mLinePaint.setAntiAlias(true);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(2);
        mLinePaint.setColor(Color.parseColor("#6919FE"));

        mDotPaint = new Paint();
        mDotPaint.setAntiAlias(true);
        mDotPaint.setStyle(Paint.Style.FILL);

        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setColor(Color.parseColor("#6919FE"));
        mTextPaint.setTextSize(DensityUtil.dp2px(12));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The desired side is the ring's diameter plus the selection growth plus 95 dp on each
        // side for the indicator and label. For example, radius 100 px, delta 5 px and 95 dp = 190
        // px at density 2 give (100+5+190)*2 = 590 px.
        int width = (radius + arcWidthDelta + DensityUtil.dp2px(95)) * 2;
        int measuredSpec = resolveSize(width, widthMeasureSpec);
        // The width result is used for both sides, so the view is always square and the height
        // spec is ignored.
        setMeasuredDimension(measuredSpec, measuredSpec);

    }

    @Override
    protected void onSizeChanged(int width, int height, int oldw, int oldh) {
        super.onSizeChanged(width, height, oldw, oldh);
        // Content size without padding; half of it is the centre that both onDraw and onTouchEvent
        // use.
        mTotalWidth = width - getPaddingLeft() - getPaddingRight();
        mTotalHeight = height - getPaddingTop() - getPaddingBottom();
        Log.i("wang", "mTotalWidth==" + mTotalWidth + "  mTotalHeight===" +
                mTotalHeight);
        Log.i("wang", "getMeasuredWidth==" + getMeasuredWidth() + "  getMeasuredHeight===" +
                getMeasuredHeight());
        // The bounds are centred on the origin at radius plus half the stroke. The stroke's inner
        // edge therefore sits at radius and its outer edge at radius + arcWidth; for example,
        // radius 100 and arcWidth 20 give bounds of ±110.
        mOutRectF.left = -radius - arcWidth / 2;
        mOutRectF.top = -radius - arcWidth / 2;
        mOutRectF.right = radius + arcWidth / 2;
        mOutRectF.bottom = radius + arcWidth / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mDataList == null) return;
        // Moves the origin to the centre so the origin-centred bounds and the trigonometry in
        // drawTip need no offsets.
        canvas.translate(mTotalWidth / 2, mTotalHeight / 2);

        drawPiePath(canvas);
    }

    private void drawPiePath(Canvas canvas) {
        float curValue;
        float curAngle = 0;
        curAngle = initAngle;
        // Cleared on each draw, so no selection is drawn when position matches no index.
        selectArc.pieData = null;

        for (int i = 0; i < mDataList.size(); i++) {
            UnionPieData data = mDataList.get(i);
            if (i == mDataList.size() - 1) {
                // 最后一段补齐到整圆
                curValue = 360 + initAngle - curAngle;
            } else {
                // Other arcs truncate their share to whole degrees. For example, values 1, 1, 1
                // give 120 and 120, and the last gets 360 + 125 - 365 = 120. If every value is 0,
                // 0/0 is NaN, the int cast makes it 0, and the last arc takes all 360.
                curValue = (int) (mDataList.get(i).getValue() / mTotalValue * 360);
            }
            mPaint.setColor(mDataList.get(i).getDotColor());
            // The selected arc is only remembered here and drawn after the loop, so its wider
            // stroke lies on top of its neighbours.
            if (position == i) {
                selectArc.startAngle = (int) curAngle;
                selectArc.sweepAngle = (int) curValue + 1;
                selectArc.pieData = mDataList.get(i);
            } else {
                // The stroke width is reset for each arc because the previous frame's selected
                // draw left mPaint wider. Each arc sweeps one extra degree so it overlaps the next
                // and no gap shows.
                mPaint.setStrokeWidth(arcWidth);
                canvas.drawArc(mOutRectF, curAngle, (int) curValue + 1, false, mPaint); //圆环
            }
            int drawAngle = (int) curValue / 2 + (int) curAngle;
            double doubleValue = Math.toRadians(drawAngle);

            Log.i("toRadians", drawAngle + "****" + doubleValue);
            // Start angles grow with each non-negative sweep, which keeps angles sorted for the
            // binary search in onTouchEvent.
            angles[i] = curAngle;
            curAngle += curValue;

        }
        if (selectArc.pieData != null) {
            mPaint.setColor(selectArc.pieData.getDotColor());
            // The stroke grows by arcWidthDelta on both sides of the same centre line, so the arc
            // bulges inward and outward equally.
            mPaint.setStrokeWidth(arcWidth + arcWidthDelta * 2);
            canvas.drawArc(mOutRectF, selectArc.startAngle, selectArc.sweepAngle, false, mPaint); //圆环
            drawTip(canvas, selectArc.pieData, selectArc.startAngle, selectArc.sweepAngle);
        }
    }

    /**
     * 绘制选中扇区的指示器
     */
    private void drawTip(Canvas canvas, UnionPieData data, float startAngle, float sweepAngle) {
        float divide = DensityUtil.dp2px(1);
        // Half the font height, used to lift the label above the horizontal line.
        float yOffset = (mTextPaint.getFontMetrics().bottom - mTextPaint.getFontMetrics().top) / 2;
        Path linePath = new Path();
        PathMeasure pathMeasure = new PathMeasure();
        float x, y, lineStartX, lineStartY, lineEndX, lineEndY;

        // The dot centre sits on the bisector of the selected arc, indicatorPadding plus one dot
        // radius outside the widened arc's outer edge at radius + arcWidth + arcWidthDelta. For
        // example, start 125 and sweep 121 put the bisector at 185.5 degrees, left of centre.
        x = (float) ((radius + arcWidth + arcWidthDelta + indicatorPadding + indicatorDotRadius) * Math.cos(Math.toRadians(startAngle + sweepAngle / 2)));
        y = (float) ((radius + arcWidth + arcWidthDelta + indicatorPadding + indicatorDotRadius) * Math.sin(Math.toRadians(startAngle + sweepAngle / 2)));

        // The line begins on the same bisector, 1 dp past the dot's outer edge.
        lineStartX = (float) ((radius + arcWidth + arcWidthDelta + indicatorPadding + indicatorDotRadius * 2 + divide) * Math.cos(Math.toRadians(startAngle + sweepAngle / 2)));
        lineStartY = (float) ((radius + arcWidth + arcWidthDelta + indicatorPadding + indicatorDotRadius * 2 + divide) * Math.sin(Math.toRadians(startAngle + sweepAngle / 2)));
        int alpha = 77;
        int color = data.getDotColor();
        mDotPaint.setColor(color);
        // Same hue at alpha 77 out of 255, for the translucent halo.
        color = argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
        // The solid 2 dp core is drawn first and the larger translucent halo over it.
        canvas.drawCircle(x, y, DensityUtil.dp2px(2), mDotPaint);
        mDotPaint.setColor(color);
        canvas.drawCircle(x, y, indicatorDotRadius, mDotPaint);


        // Dots right of centre get a line and left-aligned label that extend right. An x of 0 or
        // less goes left with right-aligned text, so the label always grows away from the ring.
        if (x > 0) {
            lineEndX = lineStartX + indicatorLineLength;
            lineEndY = lineStartY;
            mLinePaint.setColor(data.getDotColor());

            linePath.moveTo(x, y);
            linePath.lineTo(lineStartX, lineStartY);
            linePath.lineTo(lineEndX, lineEndY);
            pathMeasure.setPath(linePath, false);
            Path segmentPath = new Path();
            // The segment from 0 to the full length, starting with a moveTo, reproduces the whole
            // two-segment path.
            pathMeasure.getSegment(0, pathMeasure.getLength(), segmentPath, true);
            canvas.drawPath(segmentPath, mLinePaint);
            mTextPaint.setTextAlign(Paint.Align.LEFT);
            mTextPaint.setColor(data.getDotColor());
            // Text starts 1 dp past the bend, and its baseline sits half a font height plus 1 dp
            // above the line.
            canvas.drawText(data.getName(), lineStartX + divide, lineStartY - yOffset - divide, mTextPaint);

        } else {
            PathMeasure leftPathMeasure = new PathMeasure();
            lineEndX = lineStartX - indicatorLineLength;
            lineEndY = lineStartY;
            mLinePaint.setColor(data.getDotColor());
            linePath.moveTo(x, y);
            linePath.lineTo(lineStartX, lineStartY);
            linePath.lineTo(lineEndX, lineEndY);
            leftPathMeasure.setPath(linePath, false);
            Path segmentPath = new Path();
            leftPathMeasure.getSegment(0, leftPathMeasure.getLength(), segmentPath, true);
            canvas.drawPath(segmentPath, mLinePaint);
            mTextPaint.setTextAlign(Paint.Align.RIGHT);
            mTextPaint.setColor(data.getDotColor());
            canvas.drawText(data.getName(), lineStartX - divide, lineStartY - yOffset - divide, mTextPaint);
        }
    }

    public void setPieData(List<UnionPieData> dataList) {
        mDataList = dataList;
        mTotalValue = 0;
        // dataList must not be null, because iterating it would throw NullPointerException.
        for (UnionPieData data : mDataList) {
            mTotalValue += data.getValue();
        }
        // angles is resized here but filled only by the next draw, so until then it holds zeros.
        angles = new float[mDataList.size()];
        invalidate();
    }

    /**
     * Holds the selected arc between the drawing loop and the final draw. Its angles are stored as
     * int, truncating the float starts.
     */
    private static class SelectArc {
        public int startAngle;
        public int sweepAngle;
        public UnionPieData pieData;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Same integer-halved centre as onDraw's translate, so touches and drawing agree.
        float pieCentX = mTotalWidth / 2;
        float pieCentY = mTotalHeight / 2;
        if (MiscUitl.isEmpty(mDataList)) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float x = event.getX();
                float y = event.getY();

                x = x - pieCentX;
                y = y - pieCentY;

                float angle = 0;

                // atan(y/x) lies between -90 and 90, and the quadrant offsets map the touch to
                // 0..360 clockwise from the positive x-axis, as the canvas measures. Upper left
                // gives 180..270, upper right 270..360, lower left 90..180 and lower right 0..90.
                // With x equal to 0, y/x is infinite, giving 90 below centre and 270 above after
                // the wrap.
                if (x < 0 && y < 0) {
                    angle = 180;
                } else if (y < 0 && x > 0) {
                    angle = 360;
                } else if (y > 0 && x < 0) {
                    angle = 180;
                }
                angle += Math.toDegrees(Math.atan(y / x));
                // Angles below initAngle are lifted by 360, so every tap falls in [125, 485), the
                // same range as angles. For example, a tap at 30 degrees becomes 390.
                if (angle < initAngle) {
                    angle += 360;
                }
                if (angle < 0) {
                    angle += 360;
                }
                float length = (float) Math.sqrt(x * x + y * y);

                // A tap counts when it is closer than the ring's outer edge, including the empty
                // centre. Taps outside it, such as on the label, are ignored.
                if (length < radius + arcWidth) {
                    // Worked case: starts 125, 245, 365 and angle 390 give binarySearch -4,
                    // insertion point 3, so position 2, the arc from 365 to 485. An exact match
                    // selects the arc that starts there.
                    int finIndex = Arrays.binarySearch(angles, angle);
                    if (finIndex < 0) {
                        // 未命中时取插入点的前一个扇区
                        position = -finIndex - 1 - 1;
                    } else {
                        position = finIndex;
                    }
                    invalidate();
                    // The listener hears every hit, even a tap on the arc that is already
                    // selected.
                    if (mOnItemPieClickListener != null) {
                        mOnItemPieClickListener.onClick(position);
                    }
                }
                break;
        }

        // Only ACTION_DOWN is handled. The return value comes from View, which unless the view is
        // clickable is false, so the rest of the gesture is not delivered here.
        return super.onTouchEvent(event);
    }

    /**
     * Packs the channels into an ARGB int. The inputs come from Color.red/green/blue and are
     * already whole, so the 0.5 rounding leaves them unchanged, and alpha 77 fills the top byte.
     */
    private int argb(float alpha, float red, float green, float blue) {
        return ((int) (alpha) << 24) | ((int) (red + 0.5f) << 16) | ((int) (green + 0.5f) << 8) | (int) (blue + 0.5f);
    }

    /**
     * 扇区点击监听
     */
    public interface OnItemPieClickListener {
        void onClick(int position);
    }

    public void setOnItemPieClickListener(OnItemPieClickListener itemPieClickListener) {
        this.mOnItemPieClickListener = itemPieClickListener;
    }

    /**
     * Null means no callback; onTouchEvent checks for it before calling.
     */
    private OnItemPieClickListener mOnItemPieClickListener;
}
