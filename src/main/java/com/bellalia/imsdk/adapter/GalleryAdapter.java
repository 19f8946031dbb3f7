/*
 * Pages through a list of image locations in a ViewPager, inflating one page per position. Each
 * page turns its location into a loadable URI and loads a bitmap through Glide into a PhotoView.
 * Images that are very tall or very narrow switch to a SubsamplingScaleImageView fed from a
 * downloaded file instead. A tap finishes the hosting activity when one was passed in, and a long
 * press opens the menu of either of the two known viewer activities. Each page is keyed by its
 * root view, which is added on instantiate and removed on destroy.
 */
package com.bellalia.imsdk.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.bellalia.common.R;
import com.bellalia.common.ui.MultiImageViewerActivity;
import com.bellalia.common.utils.AndroidLifecycleUtils;
import com.bellalia.common.utils.Utils;
import com.bellalia.imsdk.activities.ChatImgActivity;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.github.chrisbanes.photoview.OnViewTapListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.github.chrisbanes.photoview.PhotoViewAttacher;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.util.List;

@SuppressWarnings("CheckResult")
public class GalleryAdapter extends PagerAdapter {

    /**
     * A bitmap switches to the subsampling view when it is MAX_SIZE or more pixels tall, or when
     * its height is over MAX_SCALE times its width. For example, 200 wide by 1800 tall (ratio 9)
     * switches, while 1000 wide by 3000 tall (ratio 3) stays in the PhotoView.
     */
    private static final int MAX_SCALE = 8;
    private static final int MAX_SIZE = 4096;

    /**
     * Universal Image Loader settings: full-colour bitmaps, memory and disk caching, a view reset
     * before each load, and the download-fail icon for empty or failed URIs.
     */
    private final DisplayImageOptions mImageOptions = new DisplayImageOptions.Builder()
            .bitmapConfig(Bitmap.Config.ARGB_8888)
            .cacheInMemory(true).cacheOnDisc(true)
            .resetViewBeforeLoading(true)
            .showImageForEmptyUri(R.drawable.image_download_fail_icon)
            .showImageOnFail(R.drawable.image_download_fail_icon).build();
    private final Context mContext;
    private final List<String> mImageUrls;

    /**
     * Null when the two-argument constructor is used; then taps close nothing and long presses
     * open no menu.
     */
    private Activity mActivity;
    private RequestManager mRequestManager;

    public GalleryAdapter(Context context, Activity activity, List<String> imageUrls) {
        this.mImageUrls = imageUrls;
        this.mContext = context;
        this.mActivity = activity;
        // One Glide request manager, tied to the given context, serves every page.
        mRequestManager = Glide.with(context);
    }

    public GalleryAdapter(Context context, List<String> imageUrls) {
        this.mImageUrls = imageUrls;
        this.mContext = context;
        mRequestManager = Glide.with(context);
    }

    @Override
    public int getCount() {
        return mImageUrls.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The page is inflated without a parent and attached to the container only after its loads
        // are started.
        View view = LayoutInflater.from(mContext).inflate(R.layout.common_gallery_image, null);
        final View progress_bar = view.findViewById(R.id.progress_bar);
        final PhotoView photoView = (PhotoView) view.findViewById(R.id.iv_photo);
        final SubsamplingScaleImageView scaleImageView = (SubsamplingScaleImageView) view.findViewById(R.id.sub_imageview);
        photoView.setVisibility(View.VISIBLE);
        scaleImageView.setVisibility(View.GONE);
        final String imageUrl = getDisplayUrl(mImageUrls.get(position));
        scaleImageView.setMaxScale(10);
        final PhotoViewAttacher attacher = new PhotoViewAttacher(photoView);
        attacher.setOnViewTapListener(new OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                if (mActivity != null) {
                    mActivity.finish();
                }
            }
        });
        attacher.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mActivity instanceof MultiImageViewerActivity) {
                    MultiImageViewerActivity activity = (MultiImageViewerActivity) mActivity;
                    activity.showMenu();
                } else if (mActivity instanceof ChatImgActivity) {
                    ChatImgActivity activity = (ChatImgActivity) mActivity;
                    activity.showMenu();
                }

                return true;
            }
        });
        // When canLoadImage returns false, no Glide request is started for this page.
        if (AndroidLifecycleUtils.canLoadImage(mContext)) {
            mRequestManager.asBitmap()
                    .load(imageUrl)
                    .dontAnimate()
                    .dontTransform()
                    .placeholder(R.drawable.image_download_fail_icon)
                    .error(R.drawable.image_download_fail_icon)
                    .listener(new RequestListener<Bitmap>() {
                        // Both callbacks return false so Glide still delivers to the target below,
                        // either the bitmap or the error drawable on failure. Their only job is to
                        // refresh the attacher and hide the progress bar.
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            attacher.update();
                            progress_bar.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            attacher.update();
                            progress_bar.setVisibility(View.GONE);
                            return false;
                        }
                    })
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            int height = resource.getHeight();
                            int width = resource.getWidth();
                            // Very tall or long non-gif images are shown in the subsampling view
                            if (height >= MAX_SIZE || (float) height / width > MAX_SCALE) {
                                // GIFs over the threshold stay in the PhotoView as a single
                                // decoded bitmap.
                                if (imageUrl.endsWith(".gif")) {
                                    photoView.setImageBitmap(resource);
                                } else {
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
                                    // The subsampling view decodes from a local file, so the
                                    // original is downloaded through Glide first. Its starting
                                    // scale comes from Utils.getImageScale for that file, with the
                                    // centre point at the image origin and no rotation.
                                    mRequestManager.load(imageUrl).downloadOnly(new SimpleTarget<File>() {
                                        @Override
                                        public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                                            float scale = Utils.getImageScale(mContext, resource.getAbsolutePath());
                                            scaleImageView.setImage(ImageSource.uri(resource.getAbsolutePath()), new ImageViewState(scale, new PointF(0, 0), 0));
                                        }
                                    });
                                }
                            } else {
                                photoView.setImageBitmap(resource);
                            }
                            // Runs on every branch, so the attacher recomputes for the new
                            // drawable and the spinner hides even when the subsampling view takes
                            // over.
                            attacher.update();
                            progress_bar.setVisibility(View.GONE);
                        }
                    });
        }

        ImageLoadingListener mImageLoadingListener = new SimpleImageLoadingListener() {

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                attacher.update();
                progress_bar.setVisibility(View.GONE);
            }
        };
        container.addView(view, 0);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object returned by instantiateItem is the page view itself, so it can be removed
        // directly and compared by identity in isViewFromObject.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    private String getDisplayUrl(String originUrl) {
        if (TextUtils.isEmpty(originUrl)) {
            return "";
        }
        if (originUrl.startsWith("http") || originUrl.startsWith("file")
                || originUrl.startsWith("drawable")) {
            return originUrl;
        } else {
            return "file://" + originUrl;
        }
    }
}
