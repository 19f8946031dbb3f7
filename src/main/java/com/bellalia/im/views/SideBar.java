/*
 * Draws a vertical strip of index labels and turns touches on it into a selected label. onDraw
 * lays the labels out in equal slots and stores the slot height and the top and bottom of the
 * labelled band. onTouchEvent and getSectionIndex read those stored values, so touch mapping
 * depends on a draw having run first. While a finger is down or moving inside the band, the label
 * it hits goes to the listener and to the optional TextView. Lifting or cancelling the touch hides
 * that TextView.
 */
package com.bellalia.im.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public class SideBar extends View {

	/**
	 * Labels drawn from top to bottom. setCharacters replaces them, but keeps the current array
	 * when given null or an empty one.
	 */
	public String[] characters = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
		      "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };
	/**
	 * The height is always divided by this slot count, however many labels there are. With fewer
	 * than 27 labels the band is shorter than the view and centred in it.
	 */
	private static final int MAX_SECTION_COUNT = 27;
	private static final int DEFAULT_VIEW_BACKGROUND = 0x40000000;
	private static final int DEFAULT_FONT_SIZE = 11; // in sp
	private static final int DEFAULT_FONT_COLOR = 0xFF555555;
	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	/**
	 * Index of the label under the finger, or -1 once the touch ends or is cancelled.
	 */
	private int choose = -1;// 选中
	private Paint letterPaint;
	private TextView mTextDialog;
	private int fontColor;
	private float sectionFontSize;
	private float sectionHeight;
	private DisplayMetrics metrics;
	float singleHeight = 48;// 单个字母间隔高度
	private float drawBeginY;
	private float drawEndY;

	public void setTextView(TextView mTextDialog) {
		this.mTextDialog = mTextDialog;
	}

	/**
	 * The display metrics must be set before initPaints, because sp2px reads them to size the
	 * text.
	 */
	private void initAttributes() {
		metrics = getResources().getDisplayMetrics();
		initPaints();
	}

	private void initPaints() {
		sectionFontSize = sp2px(DEFAULT_FONT_SIZE);
		letterPaint = new Paint();
		letterPaint.setAntiAlias(true);
		letterPaint.setTextAlign(Paint.Align.CENTER);
		letterPaint.setColor(Color.rgb(154, 154, 154));
	    letterPaint.setTypeface(Typeface.DEFAULT_BOLD);
	    letterPaint.setTextSize(sectionFontSize);
	}

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttributes();
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes();
	}

	public SideBar(Context context) {
		super(context);
		initAttributes();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int viewWidth = getWidth();
		int viewHeight = getHeight();
		float wCenterX = viewWidth / 2;
		// Both operands are ints, so the slot height is truncated. A 550 px view gives 20 px
		// slots, 27 labels fill 540 px, and the band runs from 5 to 545.
		sectionHeight = viewHeight / MAX_SECTION_COUNT;
		sectionFontSize = sp2px(DEFAULT_FONT_SIZE);
		if (characters.length > 0) {
			float singleSectionHeight = sectionHeight;
			float characterSectorHeight = singleSectionHeight * characters.length;
			drawBeginY = (viewHeight - characterSectorHeight) / 2;
			drawEndY = drawBeginY + characterSectorHeight;
			// Text baseline of the first letter: the centre of the first slot plus half the font
			// size. With 20 px slots and 27 entries this is 10 plus half the font size.
			float beginY = viewHeight / 2 - characterSectorHeight / 2 + singleSectionHeight / 2 + sectionFontSize / 2;
			for (int i = 0; i < characters.length; ++i) {
				canvas.drawText(characters[i], wCenterX, beginY + sectionHeight * i, letterPaint);
			}
		} else {
			sectionHeight = 0;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
	    final int action = event.getAction();
		final float point_y_in_view = event.getY();
		final OnTouchingLetterChangedListener listener = onTouchingLetterChangedListener;

		// UP and CANCEL are handled wherever the finger is, so the selection and the TextView are
		// cleared whenever a gesture ends.
		switch (action) {
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				setBackgroundColor(0);
				choose = -1;
				invalidate();
				if (null != mTextDialog) {
					mTextDialog.setVisibility(View.INVISIBLE);
				}
				break;
			default:
				// ensure only touch operations inside view has effect
				if (point_y_in_view < drawBeginY || point_y_in_view > drawEndY) {
					return super.onTouchEvent(event);
				}
				switch (action) {
					case MotionEvent.ACTION_DOWN:
						setBackgroundColor(0);
						if (null != mTextDialog) {
							mTextDialog.setVisibility(View.VISIBLE);
						}
						showFloatView(point_y_in_view, listener);
						break;
					case MotionEvent.ACTION_MOVE:
						showFloatView(point_y_in_view, listener);
						break;
					default:
						return super.onTouchEvent(event);
				}
				break;
		}
		// Returning true claims the gesture, so its later MOVE and UP events keep arriving here.
		return true;
	}

	/**
	 * Shared by DOWN and MOVE: maps y to a label, tells the listener and the TextView, records the
	 * index in choose and requests a redraw. The listener is called on every MOVE, even when the
	 * label has not changed.
	 */
	private void showFloatView(float point_y_in_view, final OnTouchingLetterChangedListener listener) {
		int sectionIndex = getSectionIndex(point_y_in_view);
		if (null != listener) {
			listener.onTouchingLetterChanged(characters[sectionIndex]);
		}
		if (null != mTextDialog) {
			mTextDialog.setText(characters[sectionIndex]);
			mTextDialog.setVisibility(View.VISIBLE);
		}
		choose = sectionIndex;
		invalidate();
	}

	private int getSectionIndex(float point_y_in_view) {
		// Divides the offset into the band by the slot height, then clamps to the array. With 20
		// px slots starting at 5, y = 95 gives (95 - 5) / 20 = 4.5, truncated to 4, which is "E"
		// in the default labels. At the bottom edge, 540 / 20 = 27 clamps to 26.
		int index = (int) ((point_y_in_view - drawBeginY) / sectionHeight);
		if (index <= 0) {
			return 0;
		}
		if (index >= characters.length) {
			return characters.length - 1;
		} else {
			return index;
		}
	}

	/**
	 * 设置触摸监听
	 * @param onTouchingLetterChangedListener
	 */
	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
		this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
	}

	/**
	 * Returns this so calls can be chained. Nothing here invalidates the view, so new labels
	 * appear on the next draw.
	 */
	public SideBar setCharacters(String[] characters) {
	    if (null == characters || characters.length == 0) {
			return this;
        }
        this.characters = characters;
		return this;
    }

	/**
	 * 传递触摸信息的回调接口
	 */
	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	/**
	 * Converts scaled pixels to pixels with the stored metrics, so the 11 sp default follows the
	 * user's font scale.
	 */
	private float sp2px(float spValue) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, metrics);
	}
}
