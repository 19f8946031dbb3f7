/*
 * Wraps one single-character input cell: it inflates a layout holding an EditText and an underline
 * view, then reports typing and backspace to one registered listener so a parent can move focus
 * between cells. The underline's color follows the EditText's focus through onFocusChange.
 * requestFouce and cleanFouce switch whether the field can take focus at all. The listener is a
 * public field that may be null, and each callback checks it first.
 */
package com.bellalia.openbridges.views;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.openbridges.R;

public class VerificationEditTextView extends LinearLayout implements
		View.OnFocusChangeListener {

	private LinearLayout mLoginVerificationLl1;
	private EditText mLoginVerificationEt1;
	private View mLoginPasswordLine1;

	Context mContext;

	public VerificationEditTextView(Context context) {
		this(context, null);
	}

	public VerificationEditTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public VerificationEditTextView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		initView(context);

		// assignViews must follow initView because the ids are looked up in the inflated children;
		// before inflation the lookups find nothing and the listener setup below would fail.
		assignViews();
		mLoginVerificationEt1.setOnFocusChangeListener(this);
		// Returning false leaves the editor action to the EditText's default handling.
		mLoginVerificationEt1.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				return false;
			}
		});
		mLoginVerificationEt1.setOnKeyListener(new OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Backspace on an empty cell moves focus back to the previous cell
				if (v instanceof EditText){
					EditText temp = (EditText)v;
					// The trim makes a cell holding only spaces count as empty, so backspace there
					// also moves back.
					if (temp.getText().toString().trim().length() == 0){
						// Checking ACTION_DOWN makes one key press report once rather than on both
						// its down and up events.
						if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
								&& mVerificationListener != null){
							mVerificationListener.onVerificationBack(VerificationEditTextView.this);
						}
					}
				}
				// Returning false lets the EditText still handle the key, so backspace in a
				// non-empty cell deletes its character as usual.
				return false;
			}
		});
		mLoginVerificationEt1.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// count is the number of characters inserted by this change, so only a
				// one-character insertion notifies; pasting "123" (count 3) or a deletion (count
				// 0) does not.
				if (count == 1 && mVerificationListener != null){
					mVerificationListener.onVerificationListener(VerificationEditTextView.this, s, count);
				}
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}

	private void initView(Context context) {
		inflate(context, R.layout.verification_edtitext_view, this);
	}

	private void assignViews() {
		mLoginVerificationLl1 = (LinearLayout) findViewById(R.id.login_verification_ll_1);
		mLoginVerificationEt1 = (EditText) findViewById(R.id.login_verification_et_1);
		mLoginPasswordLine1 = findViewById(R.id.login_password_line_1);
	}
	

	/**
	 * Focusability is restored before requestFocus, since a cell made unfocusable by cleanFouce
	 * would otherwise refuse focus.
	 */
	public void requestFouce(){
		mLoginVerificationEt1.setFocusable(true);
		mLoginVerificationEt1.setFocusableInTouchMode(true);
		mLoginVerificationEt1.requestFocus();
	}
	
	/**
	 * Afterwards the cell cannot be focused by touch until requestFouce runs again; the underline
	 * is also set to the unfocused color directly here.
	 */
	public void cleanFouce(){
		mLoginVerificationEt1.setFocusable(false);
		mLoginVerificationEt1.setFocusableInTouchMode(false);
		mLoginVerificationEt1.clearFocus();
		mLoginPasswordLine1.setBackgroundColor(getResources().getColor(
				R.color.color_f0f0f0));
	}
	
	public void cleanText(){
		mLoginVerificationEt1.setText("");
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			mLoginPasswordLine1.setBackgroundColor(getResources().getColor(
					R.color.color_0b92ff));
		} else {
			mLoginPasswordLine1.setBackgroundColor(getResources().getColor(
					R.color.color_f0f0f0));
		}
	}

	
	public EditText getView(){
		return mLoginVerificationEt1;
	}
	
	/**
	 * Public and may be null; both callback sites above check it before use.
	 */
	public OnVerificationListener mVerificationListener;
	
	public void setVerificationListener(OnVerificationListener listener){
		mVerificationListener = listener;
	}
	
	/**
	 * The text is trimmed, so a cell holding only whitespace yields "".
	 */
	public String getNum(){
		return mLoginVerificationEt1.getText().toString().trim();
	}
	
	/**
	 * Replaces only the underline's layout width, in pixels; callers convert from dp themselves.
	 */
	public void setLineWeight(int width){
		ViewGroup.LayoutParams params = mLoginPasswordLine1.getLayoutParams();
		params.width = width;
		mLoginPasswordLine1.setLayoutParams(params);
	}

	/**
	 * This class ignores the boolean results of both methods.
	 */
	public interface OnVerificationListener{
		public boolean onVerificationListener(VerificationEditTextView view,
				CharSequence s, int count);
		public boolean onVerificationBack(VerificationEditTextView view);
	}
}
