/*
 * Makes a toolbar follow the view with id community_header inside a CoordinatorLayout.
 * layoutDependsOn keeps only that header as a dependency, so every time the header moves,
 * onDependentViewChanged shifts the toolbar by the header's translationY plus a top margin,
 * clamped at zero. It then restyles the toolbar by how far the header is offset: transparent with
 * white title at rest, opaque white past 180 px, and a linear fade in between.
 */
package com.bellalia.patientcommunity.behavior;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.bellalia.patientcommunity.R;

import java.lang.ref.WeakReference;

/**
 * Built through the two-argument constructor, which CoordinatorLayout uses when a behavior is
 * declared in layout XML.
 */
public class ToolBarBehavior extends CoordinatorLayout.Behavior<View> {

    private static final String TAG = "ToolBarBehavior";

    /**
     * Kept to resolve colors and drawables on every scroll update.
     */
    private Context mContext;

    private WeakReference<View> dependentView;


    public ToolBarBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    @Override
    public boolean layoutDependsOn(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View dependency) {
        // Returning true for the header makes CoordinatorLayout call onDependentViewChanged
        // whenever the header's position or size changes.
        if (dependency != null && dependency.getId() == R.id.community_header) {
            dependentView = new WeakReference<>(dependency);
            return true;
        }
        return false;
    }

    @Override
    public boolean onDependentViewChanged(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View dependency) {
        float dependencyTranslationY = dependency.getTranslationY();
        Log.i(TAG, "onDependentViewChanged: dependencyTranslationY=" + dependencyTranslationY);
        // Scrolling the header up gives a negative translationY, so the clamp on the next line
        // keeps the toolbar at the top: a header offset of -120 with margin 0 yields 0. The int
        // cast truncates toward zero, so -0.7 becomes 0.
        int translationY = (int) (dependencyTranslationY + getSearchViewMarginTop());
        Log.i(TAG, "onDependentViewChanged: translationY=" + translationY);
        child.setTranslationY(translationY >= 0 ? translationY : 0);

        // Update the toolbar background, title and icon as the header scrolls
        if (child instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) child;
            TextView tvTitle = null;
            ImageView iconComment = null;
            // Children are found by position, index 1 for the title and index 2 for the comment
            // icon; a child of another type leaves its variable null.
            if (viewGroup.getChildAt(1) instanceof TextView) {
                tvTitle = (TextView) viewGroup.getChildAt(1);
            }
            if (viewGroup.getChildAt(2) instanceof ImageView) {
                iconComment = (ImageView) viewGroup.getChildAt(2);
            }

            // Header at rest: transparent background, white title and the title_icon_next_h arrow.
            if (dependency.getTranslationY() == 0) {
                child.setBackgroundColor(Color.argb(0, 255, 255, 255));
                tvTitle.setTextColor(mContext.getResources().getColor(R.color.white));
                iconComment.setImageResource(R.drawable.title_icon_comment1);
                Drawable drawable = mContext.getResources().getDrawable(R.drawable.title_icon_next_h);
                if (drawable != null) {
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tvTitle.setCompoundDrawables(null, null, drawable, null);
                }
            } else if (Math.abs(dependency.getTranslationY()) >= 180) {
                child.setBackgroundColor(Color.argb(255, 255, 255, 255));
                iconComment.setImageResource(R.drawable.title_icon_comment);
                tvTitle.setTextColor(mContext.getResources().getColor(R.color.gray_222222));
                Drawable drawable = mContext.getResources().getDrawable(R.drawable.title_icon_next);
                if (drawable != null) {
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tvTitle.setCompoundDrawables(null, null, drawable, null);
                }
            } else {
                // Alpha scales linearly over the 180 px range, so an offset of -90 gives 127.5,
                // which truncates to 127. This branch leaves the title's trailing drawable
                // as last set.
                int alpha = (int) (Math.abs(dependency.getTranslationY()) / 180 * 255);
                child.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
                iconComment.setImageResource(R.drawable.title_icon_comment_h);
                tvTitle.setTextColor(mContext.getResources().getColor(R.color.gray_aaaaaa));
            }
        }

        // Returns false, telling CoordinatorLayout this method did not change the child's size or
        // position.
        return false;
    }

    /**
     * Added to the header's translation before clamping; at 0 the toolbar's offset equals the
     * header's until it reaches zero.
     */
    private float getSearchViewMarginTop() {
        return 0;
    }
}
