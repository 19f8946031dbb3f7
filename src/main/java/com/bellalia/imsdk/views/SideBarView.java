/*
 * Draws the same centred letter column as a touchable index bar and reports the letter under the
 * finger. onDraw computes the slot height and the block bounds drawBeginY and drawEndY.
 * onTouchEvent uses them to ignore touches that start or move outside the block. Inside the block,
 * showFloatView picks a letter through getSectionIndex, passes it to the listener, mirrors it in
 * the optional dialog TextView and records it in choose. UP or CANCEL clears the choice and hides
 * the dialog. The listener and the TextView are both optional.
 */
package com.bellalia.imsdk.views;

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

/**
 * 右侧快速索引条
 */
public class SideBarView extends View {
	private Paint letterPaint;//画字母线的画笔
	private DisplayMetrics metrics;
	private TextView mTextDialog;

	private static final int DEFAULT_FONT_COLOR = 0xff555555;
	private static final int DEFAULT_FONT_SIZE = 11;//sp
	private static final int DEFAULT_VIEW_BACKGROUND = 0x40000000;
	private int fontColor;
	private float sectionFontSize;
	/**
	 * Written by onDraw and read by onTouchEvent and getSectionIndex; both stay 0 until the view
	 * has been drawn once.
	 */
	private float drawBeginY, drawEndY;
	private static final int MAX_SECTION_COUNT = 27;
	private float sectionHeight;

	/**
	 * Public and replaceable through setCharacters; onDraw and getSectionIndex both index into it.
	 */
	public String[] sectionLetters = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
			"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    float singleHeight = 48;
	//选中
	private int choose = -1;
	
	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	
	public SideBarView(Context context) {
		super(context);
		initAttributes();
	}
	
	public SideBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes();
	}
	
	public SideBarView(Context context, AttributeSet attrs,	int defStyle) {
		super(context, attrs, defStyle);
		initAttributes();
	}
	
	/**
	 * 设置中间提示的TextView
	 */
	public void setTextView(TextView mTextDialog) {
		this.mTextDialog = mTextDialog;
	}

	private void initAttributes() {
		metrics = getResources().getDisplayMetrics();
		initPaints();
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

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		final int width = this.getWidth();
		final int height = this.getHeight();
		// draw letters
		int centerX = width/2;

		/*
		 * Calculate how much space one section take.
		 */
		sectionHeight = height / MAX_SECTION_COUNT;
		sectionFontSize = sp2px(DEFAULT_FONT_SIZE);

			// The slot height above is int division fixed at one 27th of the height. With a height
			// of 540, 27 letters fill it exactly, from drawBeginY 0 to drawEndY 540.
			if(sectionLetters.length > 0)
			{
				drawBeginY = (height - sectionHeight * sectionLetters.length) / 2.0f;
				drawEndY = drawBeginY + sectionHeight * sectionLetters.length;

				// Same centring as drawBeginY, plus half a slot plus half the font size because
				// drawText positions the baseline.
				float sectionCenterY = ((height / 2) - ((sectionLetters.length) * sectionHeight) / 2.0f);
				sectionCenterY += sectionHeight / 2.0f + sectionFontSize / 2.0f;


				for(int i=0;i<sectionLetters.length;i++){
					canvas.drawText(sectionLetters[i], centerX, sectionCenterY
							+ (sectionHeight * i), letterPaint);
				}

			}else{
				sectionHeight = 0;
			}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Taken once, so every callback made for this event goes to the same listener.
		final OnTouchingLetterChangedListener listener = onTouchingLetterChangedListener;
		final float y = event.getY();


		switch (event.getAction()) {
		// Consumed wherever the finger is, so a lift outside the block still clears choose and
		// hides the dialog.
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
            setBackgroundColor(0x00000000);
            choose = -1;//
            invalidate();
            if(mTextDialog!=null){
            	mTextDialog.setVisibility(View.INVISIBLE);
            }
			return true;

		case MotionEvent.ACTION_DOWN:
			// A press above or below the letter block goes to View's default handling, so the bar
			// selects letters only between drawBeginY and drawEndY.
			if(y<drawBeginY){
				return super.onTouchEvent(event);
			}else if(y > drawEndY){
				return super.onTouchEvent(event);
			}
            setBackgroundColor(0x00000000);
            if(mTextDialog!=null){
            	mTextDialog.setVisibility(View.VISIBLE);
            }
			showFloatView(y, listener);
			return true;
		case MotionEvent.ACTION_MOVE:
			// Dragging past either end makes no new selection, so the last letter shown stays in
			// place; the index is not clamped to the first or last letter.
			if(y<drawBeginY){
				return super.onTouchEvent(event);
			}else if(y > drawEndY){
				return super.onTouchEvent(event);
			}
			showFloatView(y, listener);
			return true;
		default:
			return super.onTouchEvent(event);
		}

	}


	/**
	 * 根据字母位置获取响应显示界面
	 * 
	 * @param y
	 *            手指触摸的y坐标
	 * @param listener
	 *            触摸变化监听
	 */
	private void showFloatView(float y, final OnTouchingLetterChangedListener listener) {
		// The listener is notified before the dialog and choose are updated, and it gets the
		// string from sectionLetters unchanged.
		int c = getSectionIndex(y);

		if (listener != null) {
			listener.onTouchingLetterChanged(sectionLetters[c]);
		}

		if (mTextDialog != null) {
			mTextDialog.setText(sectionLetters[c]);
			mTextDialog.setVisibility(View.VISIBLE);
		}
		choose = c;
		// Requests a redraw after each selection change.
		invalidate();
	}

	private int getSectionIndex(float y) {
		// Truncates toward zero. With drawBeginY 5 and slots of 20, y = 47 gives 42 / 20 = 2.1, so
		// index 2, "C".
		int c = (int)((y - drawBeginY)/this.sectionHeight);
		if(c <= 0) {
			return 0;
		}
		
		// A touch exactly at drawEndY passes the caller's bounds check but computes index length,
		// so it is clamped to the last letter.
		if(c >= sectionLetters.length){
			return sectionLetters.length - 1;
		}
		return c;
	}
	

	//暴露一个方法，让别人来设置
	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
		this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
	}

	//接口回调，返回了用户点击的字母是什么
	public interface OnTouchingLetterChangedListener {
	    void onTouchingLetterChanged(String s);
	}
	
	/**
	 * Null or empty input keeps the current letters. Otherwise the array is stored without
	 * copying, and it is drawn at the next onDraw.
	 */
	public SideBarView setCharacters(String[] chs) {
		if (chs == null || chs.length == 0) {
			return this;
		}
		this.sectionLetters = chs;
		return this;
	}
	
	/**
	 * Uses the display's scaledDensity, so the 11sp default follows the user's font-size setting.
	 */
	private float sp2px(float sp) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                sp, metrics);
	}
}
