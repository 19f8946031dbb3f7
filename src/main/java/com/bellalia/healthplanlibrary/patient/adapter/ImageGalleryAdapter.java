/*
 * ViewPager adapter that pages through image paths or URLs. Each page is a zoomable PhotoView
 * loaded by Universal Image Loader, with a progress bar shown until the load completes or fails.
 * instantiateItem inflates the page, starts the load and adds it to the container, and destroyItem
 * removes it. Because the page view itself is the key object, isViewFromObject compares by
 * identity. Tapping the photo calls onBackPressed on the viewer activity when the three-argument
 * constructor supplied one.
 */
package com.bellalia.healthplanlibrary.patient.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.viewpager.widget.PagerAdapter;

import com.bellalia.healthplanlibrary.R;
import com.bellalia.common.ui.MultiImageViewerActivity;
import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.github.chrisbanes.photoview.PhotoViewAttacher;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class ImageGalleryAdapter extends PagerAdapter {
    /**
     * Kept by reference; getCount reads its size on each call, so it must not be null.
     */
    private final List<String> mImageUrls;

    private final Context mContext;

    private MultiImageViewerActivity mActivity;
    /**
     * Shared by every page: ARGB_8888 bitmaps, memory and disc caching, a reset view before each
     * load, and the failure icon for an empty or failed URI.
     */
    private final DisplayImageOptions mImageOptions =
            new DisplayImageOptions.Builder()
                    .bitmapConfig(Bitmap.Config.ARGB_8888)
                    .cacheInMemory(true)
                    .cacheOnDisc(true)
                    .resetViewBeforeLoading(true)
                    .showImageForEmptyUri(R.drawable.image_download_fail_icon)
                    .showImageOnFail(R.drawable.image_download_fail_icon)
                    .build();

    /**
     * With this constructor mActivity stays null, so tapping a photo does nothing.
     */
    public ImageGalleryAdapter(Context context, List<String> imageUrls) {
        this.mImageUrls = imageUrls;
        this.mContext = context;
    }

    public ImageGalleryAdapter(Context context, List<String> imageUrls, MultiImageViewerActivity act) {
        this.mImageUrls = imageUrls;
        this.mContext = context;
        this.mActivity = act;
    }

    @Override
    public int getCount() {
        return mImageUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.gallery_image, null);
        final PhotoView photoView = (PhotoView) itemView.findViewById(R.id.iv_photo);
        // The attacher is captured by the loading listener so update can run once the bitmap has
        // arrived.
        final PhotoViewAttacher attacher = new PhotoViewAttacher(photoView);
        final ProgressBar progress_bar = (ProgressBar) itemView.findViewById(R.id.progress_bar);
        SimpleImageLoadingListener info = new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // update() makes the zoom state match the new bitmap's size. The progress bar is
                // hidden when the load completes or fails.
                attacher.update();
                progress_bar.setVisibility(View.GONE);

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                progress_bar.setVisibility(View.GONE);
            }
        };
        String uri = mImageUrls.get(position);
        // Plain paths without a scheme are loaded as local files
        if (!(uri.startsWith("http") || uri.startsWith("file") || uri.startsWith("drawable"))) {
            ImageLoader.getInstance().displayImage("file://" + uri, photoView, mImageOptions,
                    info);
        } else {
            ImageLoader.getInstance().displayImage(uri, photoView, mImageOptions, info);
        }
        attacher.setOnPhotoTapListener(new OnPhotoTapListener() {
            @Override
            public void onPhotoTap(ImageView view, float x, float y) {
                if (mActivity != null) {
                    mActivity.onBackPressed();
                }

            }
        });
        // The returned view is the object later handed to destroyItem and isViewFromObject.
        container.addView(itemView, 0);
        return itemView;
    }

}
