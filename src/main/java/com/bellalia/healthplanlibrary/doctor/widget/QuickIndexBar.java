/*
 * Vertical letter index that draws the letters in equal cells centred in the view's height,
 * highlights the touched one and reports it to an OnLetterChangeListener. onSizeChanged computes
 * the cell size and the drawn band drawBeginY..drawEndY. onTouchEvent maps a finger's y inside
 * that band to a letter index, and onDraw reads currentIndex to pick the highlight color.
 * moveToRecyclerPosition is a separate helper that scrolls a LinearLayoutManager list to a chosen
 * position.
 */
package com.bellalia.healthplanlibrary.doctor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.patient.questionnaire.helper.DensityUtil;

public class QuickIndexBar extends View {

    /**
     * Letters shown from top to bottom; setLetters can replace them with any non-empty array.
     */
    private String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U",
            "V", "W", "X", "Y", "Z"};
    /**
     * Index of the highlighted letter; -1 means none. Touch handling may store an out-of-range
     * value, which onDraw matches to no letter.
     */
    private int currentIndex = -1;
    private int mCellWidth;
    private int mCellHeight;

    private int color_2 = 0xff858c94;

    private Paint paint; // 画笔
    private float mTextHeight;

    private int allCellHeight;
    // 记录绘制的开始坐标y
    private int drawBeginY;
    /**
     * drawBeginY and drawEndY are set in onSizeChanged and setLetters, from the size measured at that moment.
     */
    private int drawEndY;


    private OnLetterChangeListener onLetterChangeListener;

    public OnLetterChangeListener getOnLetterChangeListener() {
        return onLetterChangeListener;
    }

    public void setOnLetterChangeListener(OnLetterChangeListener onLetterChangeListener) {
        this.onLetterChangeListener = onLetterChangeListener;
    }

    public QuickIndexBar(Context context) {
        this(context,null);
    }

    public QuickIndexBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public QuickIndexBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 初始化画笔
        paint = new Paint();
        paint.setColor(color_2);
        paint.setTextSize(DensityUtil.dip2px(context, 12));
        paint.setAntiAlias(true);

        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        mTextHeight = (float) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mCellWidth = getMeasuredWidth();
        // Integer division leaves a remainder that is split above and below the band: e.g. height
        // 540 with 26 letters gives cell 20, band 520, drawBeginY 10 and drawEndY 530.
        mCellHeight = getMeasuredHeight() / LETTERS.length;
        allCellHeight = mCellHeight * LETTERS.length;
        drawBeginY = (getMeasuredHeight() - allCellHeight) / 2;
        drawEndY = drawBeginY + allCellHeight;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int allCellHeight = mCellHeight * LETTERS.length;
        int startY = (getMeasuredHeight() - allCellHeight) / 2;
        for (int i = 0; i < LETTERS.length; i++) {
            String letter = LETTERS[i];
            float textWidth = paint.measureText(letter);
            //   当前控件总宽度          当前文字宽度              =    靠左边的宽度
            float startX = (mCellWidth - textWidth) * 0.5f;
            // The baseline sits half the text height below the cell's middle; e.g. cell 20, text
            // height 16, startY 10 and i=3 give 60 + 10 + 18 = 88.
            float startY2 = mCellHeight * i + startY + (mCellHeight + mTextHeight) * 0.5f;
            if(i == currentIndex){
                paint.setColor(getResources().getColor(R.color.color_24BC92));
            }else {
                paint.setColor(Color.BLACK);
            }
            canvas.drawText(letter, startX, startY2, paint);
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float y = event.getY();
        // 只需要处理最开始按下的地方, 当滑出的时候不需要处理
        int action = event.getAction();
        // Down and move events outside the letter band go to the default View handling. Up and
        // cancel are always processed, so the highlight clears and onReset fires wherever the
        // finger lifts.
        if ((y < drawBeginY || y > drawEndY) && action != MotionEvent.ACTION_UP
                && action != MotionEvent.ACTION_CANCEL) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            // y maps to a cell by integer division from drawBeginY: with the numbers above, y=75
            // gives (75-10)/20 = 3, the letter D. y exactly at drawEndY yields 26, which the
            // bounds check skips.
            case MotionEvent.ACTION_DOWN:
                System.out.println("我按下了!!");
                // 1,获取手指当前触摸的字母
                currentIndex = ((int) event.getY() - drawBeginY) / mCellHeight;
                // 2,给对应的字母设置颜色
                if (currentIndex >= 0 && currentIndex <= LETTERS.length - 1) {
                    if (onLetterChangeListener != null) {
                        onLetterChangeListener.onLetterChange(LETTERS[currentIndex]);
                    }
                }
                invalidate();
                break;
            // Uses the same mapping on each move, so the listener is called again for every move
            // event inside the band, even when the letter has not changed.
            case MotionEvent.ACTION_MOVE:
                System.out.println("我移动了!!");
                // 1,获取手指当前触摸的字母
                currentIndex = ((int) event.getY() - drawBeginY) / mCellHeight;
                // 2,给对应的字母设置颜色
                if (currentIndex >= 0 && currentIndex <= LETTERS.length - 1) {
                    if (onLetterChangeListener != null) {
                        onLetterChangeListener.onLetterChange(LETTERS[currentIndex]);
                    }
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                System.out.println("我手指抬起了!!");

                currentIndex = -1;
                invalidate();
                if (onLetterChangeListener != null) {
                    onLetterChangeListener.onReset();
                }
                break;
        }
        // Returning true keeps this view receiving the rest of any gesture it handled.
        return true;
    }

    /**
     * Picks one of three cases from the visible range. At or before the first visible item, or
     * past the last, it calls scrollToPosition; inside the range it scrolls by the item's top so
     * that item lands at the list's top. E.g. first 10, last 18 and position 13 use child 3. Other
     * layout managers throw IllegalArgumentException.
     */
    public void moveToRecyclerPosition(RecyclerView mRecyclerView, int position) {
        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManage = (LinearLayoutManager) layoutManager;
            int first = layoutManage.findFirstVisibleItemPosition();
            int last = layoutManage.findLastVisibleItemPosition();
            if (position <= first) {
                mRecyclerView.scrollToPosition(position);
            } else if (position <= last) {
                int top = mRecyclerView.getChildAt(position - first).getTop();
                mRecyclerView.scrollBy(0, top);
            } else {
                mRecyclerView.scrollToPosition(position);
            }
        } else {
            throw new IllegalArgumentException("LayoutManager只支持LinearLayoutManager");
        }
    }

    /**
     * Null or empty arrays are ignored. The band bounds are recomputed with the current
     * mCellHeight, which onSizeChanged set from the letter count at that time.
     */
    public void setLetters(String[] letters) {
        if(letters == null || letters.length ==0){
            return;
        }
        this.LETTERS = letters;
        allCellHeight = mCellHeight * LETTERS.length;
        drawBeginY = (getMeasuredHeight() - allCellHeight) / 2;
        drawEndY = drawBeginY + allCellHeight;
        invalidate();
    }

    /**
     * onLetterChange fires on each down or move inside the band with an in-range index; onReset
     * fires on each up or cancel.
     */
    public interface OnLetterChangeListener {
        void onLetterChange(String letter);

        void onReset();
    }
}
