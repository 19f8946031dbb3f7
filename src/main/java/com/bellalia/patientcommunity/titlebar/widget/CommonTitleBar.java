/*
 * Builds its three text views in code inside the constructor, with no layout file: the left one
 * starts with the text <, the centre one is centred in the bar, and the right one keeps to the
 * right edge. Taps on the left and right views go through notifyClick, which forwards them to the
 * single listener, when one is set, with a null extra; the centre view has no click handler.
 * Callers set the title and right text through the views the getters return.
 */
package com.bellalia.patientcommunity.titlebar.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Title bar with a back text on the left, a title in the centre and a text on the right; taps are
 * reported to an {@link OnTitleBarListener} with the ACTION_ of the part tapped.
 */
public class CommonTitleBar extends RelativeLayout {

    /**
     * Only these two codes are ever sent; a listener that switches on other values will not see
     * them from this bar.
     */
    public static final int ACTION_LEFT_TEXT = 2;
    public static final int ACTION_RIGHT_TEXT = 3;

    private final TextView leftTextView;
    private final TextView centerTextView;
    private final TextView rightTextView;
    private OnTitleBarListener listener;

    public CommonTitleBar(Context context) {
        this(context, null);
    }

    public CommonTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        leftTextView = new TextView(context);
        leftTextView.setText("<");
        leftTextView.setGravity(Gravity.CENTER_VERTICAL);
        // MATCH_PARENT height lets the vertical gravity centre the text over the full height of
        // the bar.
        LayoutParams leftLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        leftLp.addRule(ALIGN_PARENT_LEFT);
        addView(leftTextView, leftLp);

        centerTextView = new TextView(context);
        centerTextView.setGravity(Gravity.CENTER);
        LayoutParams centerLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        centerLp.addRule(CENTER_IN_PARENT);
        addView(centerTextView, centerLp);

        rightTextView = new TextView(context);
        rightTextView.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams rightLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        rightLp.addRule(ALIGN_PARENT_RIGHT);
        addView(rightTextView, rightLp);

        leftTextView.setOnClickListener(v -> notifyClick(v, ACTION_LEFT_TEXT));
        rightTextView.setOnClickListener(v -> notifyClick(v, ACTION_RIGHT_TEXT));
    }

    private void notifyClick(View v, int action) {
        if (listener != null) {
            listener.onClicked(v, action, null);
        }
    }

    public TextView getCenterTextView() {
        return centerTextView;
    }

    public TextView getRightTextView() {
        return rightTextView;
    }

    public void setListener(OnTitleBarListener listener) {
        this.listener = listener;
    }

    public interface OnTitleBarListener {
        void onClicked(View v, int action, String extra);
    }
}
