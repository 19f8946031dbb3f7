/*
 * Refresh header for a SwipeToLoadLayout that drives two animations. A PatientLoadingDecorate
 * follows the pull distance across three image views, and a PatientAnim plays while refreshing.
 * The swipe layout calls onPrepare, onMove, onRelease, onRefresh and onComplete. onPrepare and
 * onComplete both go through onReset, which stops the refresh animation and rewinds the decorate.
 * Views are bound in onFinishInflate, so the layout must contain fl_inner, left_image,
 * middle_image and right_image before any callback arrives.
 */
package com.bellalia.patientcircle.refreshanim;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.aspsine.swipetoloadlayout.SwipeRefreshHeaderLayout;
import com.bellalia.common.widget.dialog.PatientAnim;
import com.bellalia.patientcircle.R;
import com.handmark.pulltorefresh.library.internal.PatientLoadingDecorate;

public class SwipePatientPullLayout extends SwipeRefreshHeaderLayout {

    private static final boolean DEBUG = false;

    private static final String TAG = "SwipeRefreshTrigger";

    private View mInnerLayout;
    private ImageView leftImage, rightImage, middleImage;

    private PatientLoadingDecorate mLoadingDecorate;

    private PatientAnim mPatientAnim;

    public SwipePatientPullLayout(Context context) {
        this(context, null);
    }

    public SwipePatientPullLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipePatientPullLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The decorate is created here but gets its views only after inflation, in
        // onFinishInflate.
        mLoadingDecorate = new PatientLoadingDecorate(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mInnerLayout = findViewById(R.id.fl_inner);

        leftImage = (ImageView) findViewById(R.id.left_image);
        middleImage = (ImageView) findViewById(R.id.middle_image);
        rightImage = (ImageView) findViewById(R.id.right_image);
        mPatientAnim = new PatientAnim(mInnerLayout);

        mLoadingDecorate.setImageViews(leftImage, middleImage, rightImage);
        mLoadingDecorate.setContainerView(mInnerLayout);
    }


    @Override
    public void onPrepare() {
        onReset();
    }

    @Override
    public void onMove(int yScrolled, boolean isComplete, boolean automatic) {
        // Only the magnitude is passed on, so a value of -40 and a value of 40 drive the same
        // frame.
        yScrolled = Math.abs(yScrolled);

        mLoadingDecorate.onMove(yScrolled);
    }

    @Override
    public void onRelease() {
        // Releasing the pull starts the same animation as onRefresh.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        mPatientAnim.showDialogAnim();
    }

    @Override
    public void onComplete() {
        // The reset runs first, so the decorate is rewound by onPrepare before its completion
        // step.
        onReset();
        mLoadingDecorate.onComplete();
    }

    @Override
    public void onReset() {
        cancelAllAnim(true);
        mLoadingDecorate.onPrepare();
    }

    private void cancelAllAnim(boolean restoreDrawable) {
        mPatientAnim.dismissDialogAnim();
    }
}
