/*
 * Builds a horizontal bar from four TextViews created in code: a "<" back text, a title filling
 * the remaining width, and two right-hand texts that start empty. Every text sends its clicks to
 * the bar's own onClick, which tells them apart by identity and calls the matching listener
 * method. Only the title and the right text have setters, and the right text is also exposed
 * through getRightTv.
 */
package com.bellalia.patientlibrary.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The title bar of the health-bean screens: back on the left, the title in the middle, two
 * text buttons on the right. Taps go to the OnTitleBarClickListener.
 */
public class PLTitleBar extends LinearLayout implements View.OnClickListener {

    /**
     * An implementation must supply all four methods, even for texts it does not use.
     */
    public interface OnTitleBarClickListener {
        void onClickTitleTv();

        void onClickRightSecondaryTv();

        void onClickRightTv();

        void onClickLeftTv();
    }

    private final TextView leftTv;
    private final TextView titleTv;
    private final TextView rightSecondaryTv;
    private final TextView rightTv;
    private OnTitleBarClickListener mListener;

    public PLTitleBar(Context context) {
        this(context, null);
    }

    public PLTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // The order of the addText calls sets the left-to-right order in the bar.
        leftTv = addText("<", 0);
        // Weight 1 with zero width lets the title take whatever width the other three leave.
        titleTv = addText("", 1);
        titleTv.setGravity(Gravity.CENTER);
        // Starts empty, so until it has text it takes up only its padding.
        rightSecondaryTv = addText("", 0);
        rightTv = addText("", 0);
    }

    private TextView addText(String text, float weight) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // 12dp converted to pixels for the current screen density.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        tv.setPadding(padding, padding, padding, padding);
        tv.setOnClickListener(this);
        // A positive weight gets zero width so the weight decides its size; otherwise the text
        // wraps its content.
        addView(tv, new LayoutParams(weight > 0 ? 0 : LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, weight));
        return tv;
    }

    public TextView getRightTv() {
        return rightTv;
    }

    public void setTitleText(int resId) {
        titleTv.setText(resId);
    }

    public void setRightText(int resId) {
        rightTv.setText(resId);
    }

    public void setOnTitleBarClickListener(OnTitleBarClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        // With no listener set, taps are ignored.
        if (mListener == null) {
            return;
        }
        // Matching is by identity against the four fields; a view that is none of them is ignored.
        if (v == leftTv) {
            mListener.onClickLeftTv();
        } else if (v == titleTv) {
            mListener.onClickTitleTv();
        } else if (v == rightSecondaryTv) {
            mListener.onClickRightSecondaryTv();
        } else if (v == rightTv) {
            mListener.onClickRightTv();
        }
    }
}
