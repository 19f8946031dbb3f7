/*
 * Builds the input entirely in code: a hidden 1x1 EditText receives the digits and six equal-width
 * TextViews display them. After every edit the text watcher repaints the boxes and notifies the
 * listener. Tapping the row focuses the hidden field and raises the keyboard.
 */
package com.bellalia.openbridges.views;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A six-digit pay password entered into a row of boxes, each typed digit shown as a dot. The
 * listener hears every change and the finished password.
 */
public class GridPasswordView extends LinearLayout {
    private static final int LENGTH = 6;

    private final EditText mInput;
    private final TextView[] mBoxes = new TextView[LENGTH];
    private OnPasswordChangedListener mListener;

    public GridPasswordView(Context context) {
        this(context, null);
    }

    public GridPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        mInput = new EditText(context);
        // The LengthFilter caps input at six digits, so psw never exceeds LENGTH and the finish
        // check below can test for exactly six.
        mInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        mInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        mInput.setCursorVisible(false);
        // Zero alpha with a 1x1 size keeps the field invisible while it can still take focus and
        // keyboard input.
        mInput.setAlpha(0);
        addView(mInput, new LayoutParams(1, 1));
        for (int i = 0; i < LENGTH; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            mBoxes[i] = box;
            // Width 0 with weight 1 splits the row evenly, giving each of the six boxes a sixth of
            // the width.
            addView(box, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        mInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String psw = s.toString();
                for (int i = 0; i < LENGTH; i++) {
                    // For example, "123" puts a dot in boxes 0 to 2 and leaves boxes 3 to 5 empty.
                    mBoxes[i].setText(i < psw.length() ? "●" : "");
                }
                if (mListener != null) {
                    mListener.onTextChanged(psw);
                    // On the sixth digit onTextChanged runs first and then onInputFinish. The
                    // finish call repeats whenever the text becomes six digits again, including
                    // through setPassword. With no listener set the boxes still update.
                    if (psw.length() == LENGTH) {
                        mListener.onInputFinish(psw);
                    }
                }
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                forceInputViewGetFocus();
            }
        });
    }

    /**
     * Goes through the same filter and watcher as typing, so setPassword("") clears every box and
     * reports "" to the listener.
     */
    public void setPassword(String password) {
        mInput.setText(password);
    }

    /** Puts the focus in the password and brings up the keyboard. */
    public void forceInputViewGetFocus() {
        // The field is made focusable before requestFocus, which cannot move focus to a view that
        // is not focusable.
        mInput.setFocusable(true);
        mInput.setFocusableInTouchMode(true);
        mInput.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mInput, InputMethodManager.SHOW_IMPLICIT);
    }

    public void setOnPasswordChangedListener(OnPasswordChangedListener listener) {
        mListener = listener;
    }

    public interface OnPasswordChangedListener {
        void onTextChanged(String psw);

        void onInputFinish(String psw);
    }
}
