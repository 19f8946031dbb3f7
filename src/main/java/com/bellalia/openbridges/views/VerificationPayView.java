/*
 * Groups six cell views into a code entry row that works as a four-cell or six-cell code.
 * setVerificationCount picks the mode, hides or shows the last two cells, fills mEditTextViews
 * with the active cells in order and sets the underline widths. As cells report a typed character
 * or a backspace, this view moves focus forward or back by matching the reporting cell's id, and
 * getCode joins the trimmed text of the active cells. OnVerificationOver receives the code when
 * the last active cell gets a character, while OnVerification receives length and code after every
 * report. Until setVerificationCount is called, mEditTextViews is empty and getCode returns "".
 */
package com.bellalia.openbridges.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.bellalia.common.media.utils.DisplayUtil;
import com.bellalia.openbridges.R;

import java.util.ArrayList;

public class VerificationPayView extends LinearLayout implements VerificationEditPayTextView.OnVerificationListener{
	
	private VerificationEditPayTextView mLoginVerificationLl1;
	private VerificationEditPayTextView mLoginVerificationLl2;
	private VerificationEditPayTextView mLoginVerificationLl3;
	private VerificationEditPayTextView mLoginVerificationLl4;
	private VerificationEditPayTextView mLoginVerificationLl5;
	private VerificationEditPayTextView mLoginVerificationLl6;
	
	/**
	 * Mode values for setVerificationCount: NUM uses six cells, VOICE uses four.
	 */
	public static final int NUM_VERIFICATION = 1;
	public static final int VOICE_VERIFICATION = 2;
	/**
	 * Holds the last value passed to setVerificationCount; it is 0 before the first call, so
	 * neither completion branch in onVerificationListener fires then.
	 */
	private int mVerificationType;
	
	/**
	 * Rebuilt from scratch on each getCode call.
	 */
	private String mCode;
	
	Context mContext;

	public VerificationPayView(Context context) {
		this(context,null);
	}

	public VerificationPayView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Active cells in input order; getCode reads only these, so hidden fifth and sixth cells add
	 * nothing in four-cell mode.
	 */
	private ArrayList<VerificationEditPayTextView> mEditTextViews = new ArrayList<VerificationEditPayTextView>();
	
	public VerificationPayView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		initView(context);
		initData();
	}
	
	private void initData(){
		new ArrayList<VerificationEditPayTextView>();
	}

	private void initView(Context context) {
		inflate(context, R.layout.verification_pay_view, this);
		assignViews();
		// assignViews has just made every cell unfocusable, so this re-enables and focuses only
		// the first cell.
		mLoginVerificationLl1.requestFouce();
	}
	
	/**
	 * Any value other than the two constants clears the cells and empties the list without
	 * refilling it, after which getCode returns "".
	 */
	public void setVerificationCount(int count){
		// Resetting text and focus first means switching modes keeps no digits from the previous
		// mode.
		clear();
		mEditTextViews.clear();
		mVerificationType = count;
		if (count == VOICE_VERIFICATION){
			mLoginVerificationLl5.setVisibility(View.GONE);
			mLoginVerificationLl6.setVisibility(View.GONE);
			mEditTextViews.add(mLoginVerificationLl1);
			mEditTextViews.add(mLoginVerificationLl2);
			mEditTextViews.add(mLoginVerificationLl3);
			mEditTextViews.add(mLoginVerificationLl4);
			// Fewer cells get wider underlines: 60dp for four cells, 40dp for six, converted to
			// pixels by dip2px.
			setLineWeight(DisplayUtil.dip2px(mContext, 60));
		}else if(count == NUM_VERIFICATION){
			mLoginVerificationLl5.setVisibility(View.VISIBLE);
			mLoginVerificationLl6.setVisibility(View.VISIBLE);
			mEditTextViews.add(mLoginVerificationLl1);
			mEditTextViews.add(mLoginVerificationLl2);
			mEditTextViews.add(mLoginVerificationLl3);
			mEditTextViews.add(mLoginVerificationLl4);
			mEditTextViews.add(mLoginVerificationLl5);
			mEditTextViews.add(mLoginVerificationLl6);
			setLineWeight(DisplayUtil.dip2px(mContext, 40));
		}
	}
	
	/**
	 * Empties every cell, hidden ones included, and leaves only the first cell focusable and
	 * focused.
	 */
	private void clear(){
		this.mLoginVerificationLl1.requestFouce();
		this.mLoginVerificationLl1.cleanText();
		this.mLoginVerificationLl2.cleanFouce();
		this.mLoginVerificationLl2.cleanText();
		this.mLoginVerificationLl3.cleanFouce();
		this.mLoginVerificationLl3.cleanText();
		this.mLoginVerificationLl4.cleanFouce();
		this.mLoginVerificationLl4.cleanText();
		this.mLoginVerificationLl5.cleanFouce();
		this.mLoginVerificationLl5.cleanText();
		this.mLoginVerificationLl6.cleanFouce();
		this.mLoginVerificationLl6.cleanText();
	}

	private void addYextView(VerificationEditPayTextView view){
		if (mEditTextViews.contains(view)){
			mEditTextViews.add(view);
		}
	}
	
	/**
	 * Empty cells contribute nothing, so active cells holding "1", "", "3", "4" give "134".
	 */
	public String getCode(){
		mCode = "";
		for (VerificationEditPayTextView view : mEditTextViews){
			mCode += view.getNum();
		}
		return mCode;
	}

	/**
	 * Each cell is made unfocusable right after lookup, and this view registers itself on all six
	 * so it receives every typing and backspace report.
	 */
	private void assignViews() {
		mLoginVerificationLl1 = (VerificationEditPayTextView) findViewById(R.id.login_verification_ll_1);
		mLoginVerificationLl1.cleanFouce();
		mLoginVerificationLl2 = (VerificationEditPayTextView) findViewById(R.id.login_verification_ll_2);
		mLoginVerificationLl2.cleanFouce();
		mLoginVerificationLl3 = (VerificationEditPayTextView) findViewById(R.id.login_verification_ll_3);
		mLoginVerificationLl3.cleanFouce();
		mLoginVerificationLl4 = (VerificationEditPayTextView) findViewById(R.id.login_verification_ll_4);
		mLoginVerificationLl4.cleanFouce();
		mLoginVerificationLl5 = (VerificationEditPayTextView) findViewById(R.id.login_verification_ll_5);
		mLoginVerificationLl5.cleanFouce();
		mLoginVerificationLl6 = (VerificationEditPayTextView) findViewById(R.id.login_verification_ll_6);
		mLoginVerificationLl6.cleanFouce();

		mLoginVerificationLl1.setVerificationListener(this);
		mLoginVerificationLl2.setVerificationListener(this);
		mLoginVerificationLl3.setVerificationListener(this);
		mLoginVerificationLl4.setVerificationListener(this);
		mLoginVerificationLl5.setVerificationListener(this);
		mLoginVerificationLl6.setVerificationListener(this);
	}
	
	/**
	 * Applies one pixel width to all six underlines, hidden ones included.
	 */
	public void setLineWeight(int width){
		mLoginVerificationLl1.setLineWeight(width);
		mLoginVerificationLl2.setLineWeight(width);
		mLoginVerificationLl3.setLineWeight(width);
		mLoginVerificationLl4.setLineWeight(width);
		mLoginVerificationLl5.setLineWeight(width);
		mLoginVerificationLl6.setLineWeight(width);
	}
	
	/**
	 * Exposes only the first cell's EditText.
	 */
	public EditText getView(){
		return mLoginVerificationLl1.getView();
	}

	@Override
	public boolean onVerificationListener(VerificationEditPayTextView view,
			CharSequence s, int count) {
		// Focus moves one cell forward per typed character; the fourth cell ends input in
		// four-cell mode and otherwise passes focus to the fifth.
		if (view.getId() == R.id.login_verification_ll_1){
			mLoginVerificationLl2.requestFouce();
		}else if (view.getId() == R.id.login_verification_ll_2){
			mLoginVerificationLl3.requestFouce();
		}else if (view.getId() == R.id.login_verification_ll_3){
			mLoginVerificationLl4.requestFouce();
		}else if (view.getId() == R.id.login_verification_ll_4){
			if (mVerificationType == VOICE_VERIFICATION){
				String code = getCode();
				if (mVerificationOver != null){
					mVerificationOver.VerificationOver(code);
				}
			}else{
				mLoginVerificationLl5.requestFouce();
			}
		}else if (view.getId() == R.id.login_verification_ll_5){
			mLoginVerificationLl6.requestFouce();
		}else if (view.getId() == R.id.login_verification_ll_6){
			// The mode check keeps completion to six-cell mode; in four-cell mode the fifth and
			// sixth cells are hidden.
			if (mVerificationType == NUM_VERIFICATION){
				String code = getCode();
				if (mVerificationOver != null){
					mVerificationOver.VerificationOver(code);
				}
			}
		}
		// Runs after every typed character in any cell, e.g. typing "3" after "12" reports count 3
		// and code "123"; the isEmpty guard keeps the count at 0 for "".
		if (mVerification != null){
			String code = getCode();
			int temp = 0;
			if (!TextUtils.isEmpty(code)){
				temp = code.length();
			}
			mVerification.VerificationOver(temp,code);
		}
		
		
		return false;
	}

	@Override
	public boolean onVerificationBack(VerificationEditPayTextView view) {
		// The first cell has no predecessor, so focus stays where it is.
		if (view.getId() == R.id.login_verification_ll_1){
			// first cell: nothing to go back to
		}else if (view.getId() == R.id.login_verification_ll_2){
			mLoginVerificationLl1.requestFouce();
		}else if (view.getId() == R.id.login_verification_ll_3){
			mLoginVerificationLl2.requestFouce();
		}else if (view.getId() == R.id.login_verification_ll_4){
			mLoginVerificationLl3.requestFouce();
		}else if (view.getId() == R.id.login_verification_ll_5){
			mLoginVerificationLl4.requestFouce();
		}else if (view.getId() == R.id.login_verification_ll_6){
			mLoginVerificationLl5.requestFouce();
		}
		// Reports progress after backspace as well, so the OnVerification listener gets an update
		// for every report from a cell.
		if (mVerification != null){
			String code = getCode();
			int temp = 0;
			if (!TextUtils.isEmpty(code)){
				temp = code.length();
			}
			mVerification.VerificationOver(temp,code);
		}
		return false;
	}
	
	/**
	 * Fires only when the last active cell receives a character: the fourth in four-cell mode, the
	 * sixth in six-cell mode.
	 */
	public interface OnVerificationOver{
		public void VerificationOver(String code);
	}
	
	private OnVerificationOver mVerificationOver;
	
	public void setVerificationOverListener(OnVerificationOver listener){
		mVerificationOver = listener;
	}
	
	public interface OnVerification{
		public void VerificationOver(int count, String code);
	}
	
	private OnVerification mVerification;
	
	/**
	 * Only one OnVerification is kept; a later call replaces the earlier listener.
	 */
	public void setVerificationListener(OnVerification listener){
		mVerification = listener;
	}
}
