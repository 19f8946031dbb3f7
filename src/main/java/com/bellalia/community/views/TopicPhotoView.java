/*
 * Lays out a horizontal row of image views, one per URL string. Each image is loaded through the
 * shared image loader over a placeholder background. setData stores the list and rebuilds every
 * child through reset, and a null or empty list hides the whole view. Sizes come from caculorWidth
 * and caculorHeight and are based on the screen width, not the measured width: a lone image is
 * shown larger in 4:3, while two or more are square.
 */
package com.bellalia.community.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bellalia.common.utils.ImageLoaderHelper;
import com.bellalia.community.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class TopicPhotoView extends LinearLayout {

    /**
     * 图片之间的间隔
     */
    private int space = 10;
    /**
     * Image URLs from setData; when this is null or empty, reset hides the view.
     */
    private List<String> imgs;
    /**
     * 屏幕的宽度
     */
    private int layoutWidth = 0;

    public TopicPhotoView(Context context) {
        this(context, null);
    }

    public TopicPhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopicPhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(LinearLayout.HORIZONTAL);
        float density = getResources().getDisplayMetrics().density;
        // Gap of 5 dp converted to pixels, replacing the default 10; at density 3 this is 15 px.
        space = (int) (5 * density);
        // The full screen width is used before any layout pass, so sizes assume the view spans the
        // screen.
        layoutWidth = getResources().getDisplayMetrics().widthPixels;
        reset();
    }

    public void setData(List<String> imgs) {
        this.imgs = imgs;
        reset();
    }

    private void reset() {
        removeAllViews();
        if (imgs == null || imgs.isEmpty()) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
            int width = caculorWidth(imgs.size());
            int height = caculorHeight(width, imgs.size());
            int count = imgs.size();
            ImageLoaderHelper loader = ImageLoaderHelper.getInstance();
            int resId = R.drawable.def_photo_bg;
            for (int i = 0; i < count; i++) {
                ImageView imageView = createImageView(width, height);
                // 最后一张图片右侧不留间隔
                if (i != imgs.size() - 1) {
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                    lp.rightMargin = space;
                    imageView.setLayoutParams(lp);
                }
                imageView.setBackgroundResource(resId);
                addView(imageView);
                // A single image gets -s2 appended to its URL, and each of several gets -s1; the
                // default drawable covers empty URLs and failed loads.
                loader.displayImage(imgs.get(i) + (count == 1 ? "-s2" : "-s1"), imageView, new DisplayImageOptions.Builder()
                        .cacheOnDisk(true).cacheInMemory(true).showImageForEmptyUri(resId).showImageOnFail(resId)
                        .build());
            }
        }
    }

    private ImageView createImageView(int width, int height) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(new LayoutParams(width, height));
        return imageView;
    }

    private int caculorWidth(int size) {
        float width;
        float scale;
        if (size == 1) {
            width = layoutWidth - getPaddingLeft() - getPaddingRight();
            scale = 1.8f;
        } else {
            width = layoutWidth - getPaddingLeft() - getPaddingRight() - 2 * space;
            scale = 1f;
        }
        // Adding 0.5 rounds to nearest. Example at 1080 px, no padding and a 15 px gap: one image
        // gives 1080*1.8/3 = 648, while several give (1080-30)/3 = 350.
        return (int) (width * scale / 3 + 0.5f);
    }

    private int caculorHeight(int width, int size) {
        int height = width;
        if (size == 1) {
            // A single image is 3/4 as tall as wide, so 648 gives 486; otherwise the image is
            // square.
            height = (int) (width * 3f / 4 + 0.5f);
        }
        return height;
    }
}
