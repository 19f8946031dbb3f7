package com.bellalia.common.media.view;

/**
 * Told when a wheel starts scrolling and when it has come to rest on an item.
 */
public interface OnWheelScrollListener {
	void onScrollingStarted(WheelViews wheel);

	void onScrollingFinished(WheelViews wheel);
}
