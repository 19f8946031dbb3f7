// Stand-in for com.aspsine.swipetoloadlayout.OnClickEmptyListener (the app's fork of SwipeToLoadLayout):
// called when the layout's empty view is tapped.
package com.aspsine.swipetoloadlayout;

public interface OnClickEmptyListener {
    void onClickEmpty();
}
