/*
 * Shows a horizontal strip of up to four square, circular thumbnails, each as tall as the view,
 * for a list of image paths. addImage and setImageList collect paths into imagePaths. recreateView
 * rebuilds the child views, waiting for the first layout if the height is still 0, and resetImages
 * then loads the first three paths through ImageLoader and puts a fixed "more" drawable in the
 * fourth slot. The touch overrides return false, so touches are left to parent views.
 */
package com.bellalia.patientcommunity.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bellalia.common.widget.CircleBorderImageView;
import com.bellalia.patientcommunity.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CustomImageLayout extends HorizontalScrollView {

    private static final String TAG = "CustomImageLayout";

    /**
     * Paths in display order; only the first three are loaded as images.
     */
    private List<String> imagePaths;

    private int miniHeight = 40;

    /**
     * The scroll view's only child; thumbnails are placed inside it by left margin.
     */
    private RelativeLayout imageContent;

    private ImageLoader imageLoader;

    Context mContext;

    public CustomImageLayout(Context context) {
        this(context, null, 0);
    }

    public CustomImageLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomImageLayout(Context context, AttributeSet attrs,
                             int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        imageLoader = ImageLoader.getInstance();
        imageContent = new RelativeLayout(context);
        addView(imageContent);
        imagePaths = new ArrayList<>();
    }

    /**
     * With reCreateView false, the current thumbnails stay on screen until the next recreateView.
     */
    public void clearImage(boolean reCreateView) {
        imagePaths.clear();
        if (reCreateView) {
            recreateView();
        }
    }

    public void recreateView() {
        // Height 0 means layout has not happened yet; the listener removes itself before retrying
        // so it fires once per wait, and it is registered again if the height is still 0.
        if (getHeight() == 0) {
            // Wait for layout so the image size can be derived from the height
            getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    recreateView();
                }
            });
            return;
        }

        imageContent.removeAllViews();
        if (imagePaths == null || imagePaths.size() <= 0)
            return;

        // Creates at most four views, indices 0 to 3.
        for (int i = 0; i < imagePaths.size() && i <= 3; i++) {
            imageContent.addView(createImageView(i));
        }
        resetImages();
    }

    public void removeCallbacks() {
        imageContent.removeAllViews();
    }

    private ImageView createImageView(int index) {
        CircleBorderImageView imageView;
        imageView = new CircleBorderImageView(getContext());
        // Each thumbnail is a square as tall as the view, placed after the earlier squares with a
        // 6px gap: height 40 and index 2 give 2 * (6 + 40) = 92.
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(getHeight(), getHeight());
        params1.leftMargin = (int) (index * (6.0f + (float) getHeight() * 1.0f));
        imageView.setLayoutParams(params1);
        imageView.setMinimumWidth(getHeight());
        imageView.setMinimumHeight(getHeight());
        imageView.setFocusable(false);
        return imageView;
    }

    /**
     * Only adds to the list; recreateView must be called before it shows.
     */
    public CustomImageLayout addImage(String imagePath) {
        imagePaths.add(imagePath);
        return this;
    }

    public void setImageList(List<String> imagePaths) {
        this.imagePaths.clear();
        if(imagePaths!=null) {
            this.imagePaths.addAll(imagePaths);
        }
        recreateView();
    }

    private void resetImages() {
        for (int i = 0; i < imageContent.getChildCount(); i++) {
            final ImageView imageView = (ImageView) imageContent.getChildAt(i);

            if (i == 3) {
                // 多张图片时，最后显示的那个
                imageView.setImageResource(R.drawable.flower_icon_more);
            } else {
                String url=imagePaths.get(i);
                // The placeholder is set and loading starts only when the URL is null or differs
                // from the view's tag; the tag then keeps the URL so an unchanged view is not
                // reloaded.
                if(url==null || !TextUtils.equals(url,(CharSequence)imageView.getTag())){
                    imageView.setImageResource(com.bellalia.common.R.drawable.ic_default_head);
                    imageLoader.displayImage(imagePaths.get(i), imageView);
                    imageView.setTag(url);
                }
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Never intercepts, so children get touches; because onTouchEvent also returns false, the
        // strip does not scroll by dragging and the gesture goes to the parent.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }
}
