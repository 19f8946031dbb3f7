// Stand-in for com.handmark.pulltorefresh.library.internal.PatientLoadingDecorate (the app's addition
// to the pull-to-refresh library): moves the three header images together as the header is pulled.
package com.handmark.pulltorefresh.library.internal;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

public class PatientLoadingDecorate {

    private final float mDistance;
    private ImageView mLeft, mMiddle, mRight;
    private View mContainer;

    public PatientLoadingDecorate(Context context) {
        mDistance = 64 * context.getResources().getDisplayMetrics().density;
    }

    public void setImageViews(ImageView left, ImageView middle, ImageView right) {
        mLeft = left;
        mMiddle = middle;
        mRight = right;
    }

    public void setContainerView(View container) {
        mContainer = container;
    }

    /** Pull distance in pixels: the side images close in on the middle one as the pull grows. */
    public void onMove(int yScrolled) {
        float full = mContainer != null && mContainer.getHeight() > 0 ? mContainer.getHeight() : mDistance;
        float progress = Math.min(1f, yScrolled / full);
        apply(progress);
    }

    public void onPrepare() {
        apply(0f);
    }

    public void onComplete() {
        apply(0f);
    }

    private void apply(float progress) {
        float offset = (1f - progress) * mDistance / 2;
        if (mLeft != null) {
            mLeft.setTranslationX(-offset);
            mLeft.setAlpha(progress);
        }
        if (mRight != null) {
            mRight.setTranslationX(offset);
            mRight.setAlpha(progress);
        }
        if (mMiddle != null) {
            mMiddle.setScaleX(progress);
            mMiddle.setScaleY(progress);
        }
    }
}
