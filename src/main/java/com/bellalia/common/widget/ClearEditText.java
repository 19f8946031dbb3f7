/*
 * Shows the clear icon by putting clearDrawable in the right compound-drawable slot and hides it
 * by emptying that slot. onFocusChange and onTextChanged add or remove it, and onTouchEvent
 * empties the text when an ACTION_UP lands inside that slot. The view registers itself as its own
 * focus and text listener.
 */
package com.bellalia.common.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

/**
 * Edit text with a clear icon at its end, shown while it has focus and text; a tap on the icon
 * empties the field. The icon is the drawableRight given in the layout, else the system's clear icon.
 */
public class ClearEditText extends AppCompatEditText implements View.OnFocusChangeListener, TextWatcher {

    private Drawable clearDrawable;
    private boolean hasFocus;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Index 2 of getCompoundDrawables is the right drawable.
        clearDrawable = getCompoundDrawables()[2];
        if (clearDrawable == null) {
            clearDrawable = ContextCompat.getDrawable(context, android.R.drawable.ic_menu_close_clear_cancel);
        }
        if (clearDrawable != null) {
            // setCompoundDrawables uses the bounds already set, so the intrinsic size is applied
            // here once.
            clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        }
        setClearIconVisible(false);
        super.setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // The icon lies between width minus total right padding and width minus plain right
            // padding: width 600, total right padding 80 and padding 16 give x from 520 to 584.
            boolean onIcon = event.getX() > getWidth() - getTotalPaddingRight()
                    && event.getX() < getWidth() - getPaddingRight();
            if (onIcon) {
                setText("");
            }
        }
        // The event goes on to the normal edit-text handling in every case, including a tap on the
        // icon.
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.hasFocus = hasFocus;
        setClearIconVisible(hasFocus && length() > 0);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int count, int after) {
        // Without focus the icon is left as it is; onFocusChange sets it again when focus returns.
        if (hasFocus) {
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    private void setClearIconVisible(boolean visible) {
        Drawable[] d = getCompoundDrawables();
        setCompoundDrawables(d[0], d[1], visible ? clearDrawable : null, d[3]);
    }
}
