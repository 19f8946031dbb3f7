/*
 * Supplies a ViewPager with one zoomable page per image location in mImageUrls. instantiateItem
 * inflates a page, starts an asynchronous Universal Image Loader request into its PhotoView, and
 * returns the page view itself as the key object. isViewFromObject and destroyItem both rely on
 * that key being the view. A progress bar stays visible until the loader's listener reports
 * completion or failure. When an activity was passed in, tapping the photo triggers its back
 * action.
 */
package com.bellalia.patientcircle.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.viewpager.widget.PagerAdapter;

import com.bellalia.patientcircle.R;
import com.bellalia.common.ui.MultiImageViewerActivity;
import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.github.chrisbanes.photoview.PhotoViewAttacher;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class ImageGalleryAdapter extends PagerAdapter {
    private List<String> mImageUrls;
    private Context mContext;
    /**
     * Both constructors build the same options: ARGB_8888 bitmaps, memory and disk caching, the
     * view cleared before each load, and the failure icon for an empty URI or a failed load.
     */
    private final DisplayImageOptions mImageOptions;
    /**
     * The two-argument constructor leaves this null, and then taps on the photo do nothing.
     */
    private MultiImageViewerActivity mActivity;

    public ImageGalleryAdapter(Context context, List<String> imageUrls) {
        mImageOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .resetViewBeforeLoading(true)
                .showImageForEmptyUri(R.drawable.image_download_fail_icon)
                .showImageOnFail(R.drawable.image_download_fail_icon)
                .build();

        this.mImageUrls = imageUrls;
        this.mContext = context;
    }

    public ImageGalleryAdapter(Context context, List<String> imageUrls,MultiImageViewerActivity activity) {
        mImageOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .resetViewBeforeLoading(true)
                .showImageForEmptyUri(R.drawable.image_download_fail_icon)
                .showImageOnFail(R.drawable.image_download_fail_icon)
                .build();
        this.mImageUrls = imageUrls;
        this.mContext = context;
        this.mActivity=activity;
    }

    @Override
    public int getCount() {
        return mImageUrls.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // This identity check works because instantiateItem returns the page view itself as its
        // key object.
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view returned by instantiateItem, so the cast holds.
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.common_gallery_image, null);
        PhotoView photo_view = (PhotoView) view.findViewById(R.id.iv_photo);
        // The attacher adds zoom and tap handling to the PhotoView. It is final so the loading
        // listener below can call update on it.
        final PhotoViewAttacher attacher = new PhotoViewAttacher(photo_view);
        final ProgressBar progress_bar = (ProgressBar) view.findViewById(R.id.progress_bar);
        // The progress bar is hidden when the load completes or fails.
        ImageLoadingListener ls=new SimpleImageLoadingListener(){
            // update recomputes the attacher's zoom state for the newly set bitmap, whose size
            // differs from whatever the view held before.
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                //加载完成后刷新
                attacher.update();
                progress_bar.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                progress_bar.setVisibility(View.GONE);
            }
        };
        String str=mImageUrls.get(position);
        if(str.startsWith("http")||str.startsWith("file")||str.startsWith("drawable")){
            ImageLoader.getInstance().displayImage(mImageUrls.get(position),photo_view, mImageOptions,ls);
        }else{
            ImageLoader.getInstance().displayImage("file://"+mImageUrls.get(position),photo_view, mImageOptions,ls);
        }
        attacher.setOnPhotoTapListener(new OnPhotoTapListener() {
            @Override
            public void onPhotoTap(ImageView view, float x, float y) {
                // This check lets the gallery run without an activity.
                if (mActivity != null) {
                    mActivity.onBackPressed();
                }
            }
        });
        // The page has to be attached to the container before it is returned, as PagerAdapter
        // expects. Index 0 inserts it ahead of the container's other children.
        container.addView(view, 0);
        return view;
    }
}
