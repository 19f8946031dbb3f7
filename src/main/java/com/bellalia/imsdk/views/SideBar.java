/*
 * Draws a vertical column of section letters centred in the view and turns touches on it into list
 * jumps. onDraw sets the slot height and the top and bottom of the letter block, and onTouchEvent
 * reads those values to map a touch's y to a letter index. On DOWN or MOVE the letter, or "Search"
 * for slot 0, appears in the dialog TextView. The letter's first character then goes to the
 * SectionIndexer, and the ListView jumps to the row it returns. setTextView and setListView must
 * both be called before the first touch.
 */
package com.bellalia.imsdk.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.bellalia.imsdk.R;

/**
 * 右侧快速索引条
 */
@SuppressLint({"ClickableViewAccessibility", "DrawAllocation"})
public class SideBar extends View {
    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
    private ListView list;
    // Stays null unless setListView supplies one; onTouchEvent then casts the list's adapter to
    // SectionIndexer on the first touch and keeps it here.
    private SectionIndexer sectionIndexer = null;
    private int type = 1;
    private int color = 0xff858C94;
    // Public and replaceable through setCharacters; both onDraw and onTouchEvent index into it, so
    // drawing and touch mapping always use the same array.
    public String[] sectionLetters = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private int choose = -1;// 选中
    private Paint letterPaint;//画字母线的画笔
    private TextView mDialogText;
    private TextView mTextDialog;

    private DisplayMetrics metrics;

    //the height of one letter
    private float sectionHeight;

    private float sectionFontSize;

    private float drawBeginY, drawEndY;

    private Context mContext;

    Bitmap mBitmap;

    private static final int MAX_SECTION_COUNT = 27;

    private static final int DEFAULT_FONT_COLOR = 0xff555555;

    private static final int DEFAULT_FONT_SIZE = 11;//sp

    private static final int DEFAULT_VIEW_BACKGROUND = 0x40000000;

    private int fontColor;

    public SideBar(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public SideBar(Context context, AttributeSet attrs,
                   int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    private void init() {
        mBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_scrollbar_search);
        metrics = getResources().getDisplayMetrics();
        initPaints();
    }

    // The list is used on every DOWN or MOVE without a null check. Passing null for sectionIndexer
    // makes onTouchEvent use the list's adapter instead.
    public void setListView(ListView _list, SectionIndexer sectionIndexer) {
        list = _list;
        this.sectionIndexer = sectionIndexer;
    }

    private void initPaints() {
        sectionFontSize = sp2px(DEFAULT_FONT_SIZE);
        letterPaint = new Paint();
        letterPaint.setAntiAlias(true);
        letterPaint.setTextAlign(Paint.Align.CENTER);

        letterPaint.setColor(Color.rgb(0x9a, 0x9a, 0x9a));
        letterPaint.setTypeface(Typeface.DEFAULT_BOLD);
        letterPaint.setTextSize(sectionFontSize);
    }

    /**
     * 设置中间提示的TextView
     */
    public void setTextView(TextView mDialogText) {
        // onTouchEvent shows, hides and writes to this TextView without a null check, so it has to
        // be set before the bar gets any touch.
        this.mDialogText = mDialogText;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        final int i = (int) event.getY();
        // Each letter's touch band is its drawn slot from onDraw, sectionHeight tall from
        // drawBeginY: 540 px with 27 letters gives 20 px slots from 0, so y = 105 maps to index 5.
        int idx = (int) ((i - drawBeginY) / sectionHeight);
        if (idx >= this.sectionLetters.length) {
            idx = this.sectionLetters.length - 1;
        } else if (idx < 0) {
            idx = 0;
        }

        // Only DOWN and MOVE show the dialog and scroll the list; every other action falls through
        // to the else branch.
        if (event.getAction() == MotionEvent.ACTION_DOWN
                || event.getAction() == MotionEvent.ACTION_MOVE) {
            mDialogText.setVisibility(View.VISIBLE);

            // Slot 0 shows the word "Search" at 16sp instead of a letter at 34sp, but its first
            // character is still looked up below.
            if (idx == 0) {
                mDialogText.setText("Search");

                mDialogText.setTextSize(16);
            } else {

                mDialogText.setText(String.valueOf(this.sectionLetters[idx]));
                mDialogText.setTextSize(34);
            }

            if (sectionIndexer == null) {
                sectionIndexer = (SectionIndexer) list.getAdapter();
            }
            // The first char is widened to int, so 'B' passes 66; the indexer receives character
            // codes, not positions in sectionLetters.
            int position = sectionIndexer.getPositionForSection(this.sectionLetters[idx]
                    .toCharArray()[0]);
            // -1 means no matching row. Returning here leaves the list where it was, and the
            // dialog stays visible.
            if (position == -1) {
                return true;
            }
            list.setSelection(position); //ListView相应位置
        } else {
            // UP, CANCEL and any other action hide the dialog.
            mDialogText.setVisibility(View.INVISIBLE);
        }

        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Only a lift clears the background; CANCEL hides the dialog but leaves the background
            // as it was.
            setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final int width = this.getWidth();
        final int height = this.getHeight();
        // draw letters
        int centerX = width / 2;

        // This is int division, and the divisor is always 27 whatever the letter count. A height
        // of 550 gives 20 px slots, and 10 letters then fill a 200 px block starting at (550 -
        // 200) / 2 = 175.
        sectionHeight = height / MAX_SECTION_COUNT;
        sectionFontSize = sp2px(DEFAULT_FONT_SIZE);

        if (sectionLetters.length > 0) {
            // onTouchEvent reads these bounds, so touch mapping follows the most recent draw.
            drawBeginY = (height - sectionHeight * sectionLetters.length) / 2.0f;
            drawEndY = drawBeginY + sectionHeight * sectionLetters.length;

            // height / 2 is integer division, so on an odd height this start sits half a pixel
            // above drawBeginY.
            float sectionCenterY = ((height / 2) - ((sectionLetters.length) * sectionHeight) / 2.0f);
            // drawText places the baseline at y, so shifting down by half the font size roughly
            // centres each letter in its slot.
            sectionCenterY += sectionHeight / 2.0f + sectionFontSize / 2.0f;

            for (int i = 0; i < sectionLetters.length; i++) {
                canvas.drawText(sectionLetters[i], centerX, sectionCenterY
                        + (sectionHeight * i), letterPaint);
            }

        } else {
            // setCharacters rejects empty arrays, so this branch runs only when the public array
            // is set to an empty one directly.
            sectionHeight = 0;
        }

    }

    public void setOnTouchingLetterChangedListener(
            OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
        this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
    }

    // Null or empty input keeps the current letters. The array is stored without copying, and no
    // redraw is requested, so the change shows at the next onDraw. Returns this so calls can be
    // chained.
    public SideBar setCharacters(String[] characters) {
        if ((characters != null) && (characters.length != 0)) {
            this.sectionLetters = characters;
        }
        return this;
    }

    // TypedValue scales by the display's scaledDensity, so 11sp becomes 33 px at a scale of 3 and
    // follows the user's font-size setting.
    private float sp2px(float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                sp, metrics);
    }

    public interface OnTouchingLetterChangedListener {
        public void onTouchingLetterChanged(String s);
    }

}
