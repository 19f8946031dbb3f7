package com.bellalia.common.media.view;

/**
 * Told when a wheel's current item changes.
 */
public interface OnWheelChangedListener {
	void onChanged(WheelViews wheel, int oldValue, int newValue);
}
