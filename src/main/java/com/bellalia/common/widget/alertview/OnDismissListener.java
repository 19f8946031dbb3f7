package com.bellalia.common.widget.alertview;

/**
 * Told when an AlertView closes.
 */
public interface OnDismissListener {
    void onDismiss(Object o);
}
