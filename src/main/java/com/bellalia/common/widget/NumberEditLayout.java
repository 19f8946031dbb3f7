/*
 * Keeps the typed code in a 1 px EditText that takes number input and mirrors it into six bordered
 * TextViews of equal width. A TextWatcher drives every repaint and listener call, so keyboard
 * typing, addPwd and removeAllPwd all flow through the same path. A tap anywhere on the layout
 * focuses the hidden field and asks for the soft keyboard.
 */
package com.bellalia.common.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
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
 * Six boxes for a six-digit code, typed on the number keyboard (a tap opens it) or added with
 * addPwd. The listener hears every change, the code emptied, and the sixth digit.
 */
public class NumberEditLayout extends LinearLayout {

    private static final int LENGTH = 6;

    public interface pwdChangeListener {
        void onChange(String pwd);

        void onNull();

        void onFinished(String pwd);
    }

    private final TextView[] boxes = new TextView[LENGTH];
    private final EditText input;
    private pwdChangeListener listener;

    public NumberEditLayout(Context context) {
        this(context, null);
    }

    public NumberEditLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        float density = getResources().getDisplayMetrics().density;
        int size = (int) (44 * density);
        int gap = (int) (4 * density);
        input = new EditText(context);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The length filter caps the field at six characters, matching the boxes array, so
        // onCodeChanged never receives a longer code.
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        input.setCursorVisible(false);
        // At 1 px square the field stays in the layout and can take focus and input, while the
        // boxes are what the user sees.
        addView(input, new LayoutParams(1, 1));
        for (int i = 0; i < LENGTH; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextSize(20);
            GradientDrawable border = new GradientDrawable();
            border.setStroke((int) density, 0xFFCCCCCC);
            box.setBackground(border);
            // Width 0 with weight 1 shares the row equally among the six boxes; each box is 44 dp
            // high with a 4 dp margin on both sides.
            LayoutParams lp = new LayoutParams(0, size, 1);
            lp.setMargins(gap, 0, gap, 0);
            addView(box, lp);
            boxes[i] = box;
        }
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit ends here, whichever way it was made, including setText("") from
                // removeAllPwd.
                onCodeChanged(s.toString());
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                input.requestFocus();
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        });
    }

    public void setPwdChangeListener(pwdChangeListener listener) {
        this.listener = listener;
    }

    /** Appends a digit (ignored once six are in). */
    public void addPwd(String digit) {
        // A digit offered after six are in is dropped here; a longer string appended before that
        // is still cut to six by the length filter.
        if (input.length() < LENGTH) {
            input.append(digit);
        }
    }

    public void removeAllPwd() {
        input.setText("");
    }

    private void onCodeChanged(String code) {
        for (int i = 0; i < LENGTH; i++) {
            // Box i shows character i of the code or nothing, so deleting clears boxes from the
            // end. Example: the code "12" fills boxes 0 and 1 and blanks boxes 2 to 5.
            boxes[i].setText(i < code.length() ? String.valueOf(code.charAt(i)) : "");
        }
        if (listener == null) {
            return;
        }
        // onChange fires first on every change, then onNull for an empty code or onFinished at six
        // characters; the last two never fire together.
        listener.onChange(code);
        if (code.isEmpty()) {
            listener.onNull();
        } else if (code.length() == LENGTH) {
            listener.onFinished(code);
        }
    }
}
