// Stand-in for com.github.chrisbanes.photoview.OnViewTapListener (PhotoView 2.x): x and y are the tap's
// position in the view, in pixels.
package com.github.chrisbanes.photoview;

import android.view.View;

public interface OnViewTapListener {
    void onViewTap(View view, float x, float y);
}
