package com.bellalia.doctorunion.views.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.bellalia.common.utils.AndroidLifecycleUtils;
import com.bellalia.common.utils.Utils;
import com.bellalia.doctorunion.R;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.github.chrisbanes.photoview.OnViewTapListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.github.chrisbanes.photoview.PhotoViewAttacher;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.util.List;

/**
 * 相册adapter
 */

public class UnionImgGalleryAdapter extends PagerAdapter {

    /**
     * One page per entry, and getCount reads its size, so the list must be non-null.
     */
    private final List<String> mImageUrls;
    private final Context mContext;
    private final DisplayImageOptions mImageOptions = new DisplayImageOptions.Builder()
            .bitmapConfig(Bitmap.Config.ARGB_8888)
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .resetViewBeforeLoading(true)
            .showImageForEmptyUri(R.drawable.union_download_fail_icon)
            .showImageOnFail(R.drawable.union_download_fail_icon)
            .build();

    /**
     * Bound to the context through Glide.with; both the bitmap load and the file download for a
     * page use it.
     */
    private RequestManager mRequestManager;
    /**
     * Null when built with the two-argument constructor, which is why both tap handlers check it
     * before finishing.
     */
    private Activity mActivity;

    /**
     * Bitmaps at least this many pixels tall go to the subsampling view.
     */
    private static final int MAX_SIZE = 4096;
    /**
     * A height-to-width ratio above this also sends a bitmap to the subsampling view.
     */
    private static final int MAX_SCALE = 8;

    public UnionImgGalleryAdapter(Context context, List<String> imageUrls) {
        this.mImageUrls = imageUrls;
        this.mContext = context;
        mRequestManager = Glide.with(mContext);
    }

    public UnionImgGalleryAdapter(Context context, List<String> imageUrls, Activity activity) {
        this.mImageUrls = imageUrls;
        this.mContext = context;
        mActivity = activity;
        mRequestManager = Glide.with(mContext);
    }

    @Override
    public int getCount() {
        return mImageUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity works as the page key because instantiateItem returns the inflated view itself.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Inflated without a parent; the view is attached to the container only at the end of this
        // method.
        View view = LayoutInflater.from(mContext).inflate(R.layout.union_gallery_image, null);

        final View progress_bar = view.findViewById(R.id.progress_bar);
        final PhotoView photoView = (PhotoView) view.findViewById(R.id.iv_photo);
        final SubsamplingScaleImageView scaleImageView = view.findViewById(R.id.sub_imageview);
        // Every page starts in PhotoView mode, and onResourceReady may swap the two views.
        photoView.setVisibility(View.VISIBLE);
        scaleImageView.setVisibility(View.GONE);
        final String imageUrl = getDisplayUrl(mImageUrls.get(position));
        scaleImageView.setMaxScale(10f);

        // update() is called once the image or error state is known, so the attacher recalculates
        // zoom for the new drawable.
        final PhotoViewAttacher mAttacher = new PhotoViewAttacher(photoView);
        mAttacher.setOnViewTapListener(new OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                if (mActivity != null) {
                    mActivity.finish();
                }
            }
        });

        // When this returns false no request is made, and the page keeps the progress bar as
        // inflated.
        if (AndroidLifecycleUtils.canLoadImage(mContext)) {
            // 直接加载原图
            RequestBuilder<Bitmap> builder = mRequestManager.asBitmap().load(imageUrl).dontAnimate();
            // dontTransform keeps the bitmap at its source size, so the size checks below see real
            // dimensions; the placeholder and error drawable are the same image.
            builder.dontTransform()
                    .placeholder(R.drawable.image_download_fail_icon)
                    .error(R.drawable.image_download_fail_icon)
                    .listener(new RequestListener<Bitmap>() {
                        // Returning false from both callbacks lets Glide still pass the result to
                        // the target below; the listener only hides the progress bar.
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            mAttacher.update();
                            progress_bar.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            mAttacher.update();
                            progress_bar.setVisibility(View.GONE);
                            return false;
                        }
                    }).into(new SimpleTarget<Bitmap>() {

                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    int height = resource.getHeight();
                    int width = resource.getWidth();
                    // A bitmap 1000 wide and 8500 tall has a ratio of 8.5, above 8, so it switches
                    // view. GIFs always stay in PhotoView.
                    if ((height >= MAX_SIZE || (float) height / width > MAX_SCALE) && !imageUrl.endsWith(".gif")) {
                        photoView.setVisibility(View.GONE);
                        scaleImageView.setVisibility(View.VISIBLE);
                        scaleImageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mActivity != null) {
                                    mActivity.finish();
                                }

                            }
                        });
                        // The same URL is fetched again as a file, because
                        // SubsamplingScaleImageView decodes from a path rather than from the
                        // bitmap already in memory.
                        mRequestManager.load(imageUrl).downloadOnly(new SimpleTarget<File>() {
                            @Override
                            public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                                // The view opens at the scale from Utils.getImageScale, centred on
                                // source coordinate (0,0) with orientation 0.
                                float scale = Utils.getImageScale(mContext, resource.getAbsolutePath());
                                scaleImageView.setImage(ImageSource.uri(resource.getAbsolutePath()),
                                        new ImageViewState(scale, new PointF(0, 0), 0));
                            }
                        });
                    } else {
                        photoView.setImageBitmap(resource);
                    }
                    mAttacher.update();
                    progress_bar.setVisibility(View.GONE);
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    // The progress bar is already hidden here by the listener's onLoadFailed.
                    photoView.setImageDrawable(errorDrawable);
                }
            });

        }
        new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                mAttacher.update();
                progress_bar.setVisibility(View.GONE);
            }
        };
        // Added at index 0; ViewPager lays out pages by position, not by child order.
        container.addView(view, 0);
        return view;
    }

    private String getDisplayUrl(String data) {
        if (TextUtils.isEmpty(data)) {
            return "";
        }
        if (data.startsWith("http") || data.startsWith("file") || data.startsWith("drawable")) {
            return data;
        }

        return "file://" + data;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes the same view that instantiateItem returned as the key.
        container.removeView((View) object);
    }
}
