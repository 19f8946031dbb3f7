/*
 * Adds no behaviour of its own to VerificationEditTextView: it passes all three constructors
 * through and offers a listener type that receives this class instead of its parent.
 */
package com.bellalia.openbridges.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * One digit box of the pay password: the verification digit box, telling its own listener type
 * about input and back presses.
 */
public class VerificationEditPayTextView extends VerificationEditTextView {

    public VerificationEditPayTextView(Context context) {
        super(context);
    }

    public VerificationEditPayTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerificationEditPayTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setVerificationListener(final OnVerificationListener listener) {
        // Wraps the caller's listener so each event hands over this view typed as
        // VerificationEditPayTextView, and returns the listener's boolean unchanged. The listener
        // must not be null, because the wrapper calls it directly on the first event.
        super.setVerificationListener(new VerificationEditTextView.OnVerificationListener() {
            @Override
            public boolean onVerificationListener(VerificationEditTextView view, CharSequence s, int count) {
                return listener.onVerificationListener(VerificationEditPayTextView.this, s, count);
            }

            @Override
            public boolean onVerificationBack(VerificationEditTextView view) {
                return listener.onVerificationBack(VerificationEditPayTextView.this);
            }
        });
    }

    public interface OnVerificationListener {
        boolean onVerificationListener(VerificationEditPayTextView view, CharSequence s, int count);

        boolean onVerificationBack(VerificationEditPayTextView view);
    }
}
