package com.bellalia.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Folding text (as ExpandTextView) whose "展开" tap goes to a listener (e.g. to open the full text
 * elsewhere) instead of unfolding in place, when one is set.
 */
public class JointTextView extends ExpandTextView {

    public JointTextView(Context context) {
        super(context);
    }

    public JointTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCloseListener(final View.OnClickListener listener) {
        setOnClickListener(listener);
    }
}
