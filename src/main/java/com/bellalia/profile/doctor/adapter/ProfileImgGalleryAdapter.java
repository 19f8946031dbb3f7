/*
 * Pages through profile images full screen, one inflated view per page, each loaded with Glide.
 * Every page starts with a zoomable PhotoView. When the decoded bitmap is very tall, or at least
 * MAX_SIZE pixels high, and is not a GIF, the page switches to a subsampling view fed from a
 * downloaded file. Otherwise the bitmap goes straight into the PhotoView. With the three-argument
 * constructor, tapping either view finishes the given activity; the two-argument constructor
 * leaves that activity null, so taps do nothing.
 */
package com.bellalia.profile.doctor.adapter;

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
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.bellalia.common.utils.AndroidLifecycleUtils;
import com.bellalia.common.utils.Utils;
import com.bellalia.profile.R;
import com.bellalia.profile.model.ProfileBannerImgsInfo;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.github.chrisbanes.photoview.OnViewTapListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.github.chrisbanes.photoview.PhotoViewAttacher;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.util.List;

/** 展示大图专用的 Adapter
 */

public class ProfileImgGalleryAdapter extends PagerAdapter {
    /**
     * Height in pixels at or above which an image is sent to the subsampling view.
     */
    private static final int MAX_SIZE = 4096;
    /**
     * Height-to-width ratio above which an image counts as too tall for the PhotoView.
     */
    private static final int MAX_SCALE = 8;
    private final List<ProfileBannerImgsInfo> mImageUrls;
    private final Context mContext;
    private RequestManager mRequestManager;
    private Activity mActivity;

    public ProfileImgGalleryAdapter(Context context, List<ProfileBannerImgsInfo> urls) {
        mImageUrls = urls;
        mContext = context;
        // Glide.with ties these loads to the context's lifecycle.
        mRequestManager = Glide.with(context);
    }

    public ProfileImgGalleryAdapter(Context context, List<ProfileBannerImgsInfo> urls, Activity activity) {
        mImageUrls = urls;
        mContext = context;
        mActivity = activity;
        mRequestManager = Glide.with(context);
    }

    @Override
    public int getCount() {
        return mImageUrls.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // One view is built per page and never reused; destroyItem removes it again.
        View rootView=LayoutInflater.from(mContext).inflate(R.layout.pp_profile_gallery_image,null);
        final View progress_bar=rootView.findViewById(R.id.progress_bar);
        final PhotoView photoView = (PhotoView) rootView.findViewById(R.id.iv_photo);
        final SubsamplingScaleImageView subsamplingScaleImageView=(SubsamplingScaleImageView)rootView.findViewById(R.id.sub_imageview);
        // Each page starts with the PhotoView shown and the subsampling view hidden, until the
        // bitmap size is known.
        photoView.setVisibility(View.VISIBLE);
        subsamplingScaleImageView.setVisibility(View.GONE);
        // Bare file paths are turned into file URIs before loading.
        final String imageUrl=getDisplayUrl(mImageUrls.get(position).url);
        subsamplingScaleImageView.setMaxScale(10);
        // The attacher adds zoom and tap handling to the PhotoView; update is called after each
        // load so it measures the new drawable.
        final PhotoViewAttacher attacher = new PhotoViewAttacher(photoView);
        attacher.setOnViewTapListener(new OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                if (mActivity != null) {
                    mActivity.finish();
                }
            }
        });
        // When canLoadImage returns false, no load starts and the progress bar stays visible.
        if (AndroidLifecycleUtils.canLoadImage(mContext)) {
            // The download-fail icon doubles as the placeholder while loading.
            RequestBuilder<Bitmap> builder = mRequestManager
                    .asBitmap()
                    .load(imageUrl)
                    .dontAnimate()
                    .dontTransform()
                    .placeholder(R.drawable.image_download_fail_icon)
                    .error(R.drawable.image_download_fail_icon);

            // On both failure and success the listener returns false, so Glide carries on with its
            // normal handling, such as showing the error drawable or calling the target below.
            builder
                    .listener(new RequestListener<Bitmap>() {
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
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                        }

                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            int height = resource.getHeight();
                            int width = resource.getWidth();

                            // Integer division: 9000x1000 gives 9, which is over 8, so that image
                            // goes to the subsampling view, while 8000x1000 gives exactly 8 and
                            // stays in the PhotoView unless its height reaches 4096.
                            if(height>=MAX_SIZE||height/width>MAX_SCALE){
                                //用大图控件显示
                                if(!imageUrl.endsWith(".gif")){
                                    photoView.setVisibility(View.GONE);
                                    subsamplingScaleImageView.setVisibility(View.VISIBLE);
                                    subsamplingScaleImageView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if(mActivity!=null)
                                                mActivity.finish();
                                        }
                                    });
                                    // The subsampling view needs a file, so the same URL is
                                    // fetched again with downloadOnly and handed over as a local
                                    // path.
                                    mRequestManager
                                            .load(imageUrl)
                                            .downloadOnly(new CustomTarget<File>() {
                                                @Override
                                                public void onLoadCleared(@Nullable Drawable placeholder) {
                                                }

                                                @Override
                                                public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                                                    // The starting zoom comes from Utils.getImageScale
                                                    // for that file, and the view opens at the image's
                                                    // top-left corner.
                                                    float scale= Utils.getImageScale(mContext,resource.getAbsolutePath());
                                                    subsamplingScaleImageView.setImage(ImageSource.uri(resource.getAbsolutePath()),
                                                            new ImageViewState(scale, new PointF(0, 0), 0));
                                                }
                                            });
                                }else{
                                    photoView.setImageBitmap(resource);
                                }
                            }else{
                                photoView.setImageBitmap(resource);
                            }
                            // Runs in every branch; on the subsampling path the PhotoView is
                            // already hidden at this point.
                            attacher.update();
                            progress_bar.setVisibility(View.GONE);
                        }
                    });
        }
        SimpleImageLoadingListener animateFirstListener = new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view,
                                          Bitmap loadedImage) {

                attacher.update();
                progress_bar.setVisibility(View.GONE);
            }
        };
        // Inserted at index 0 and returned as the page key, which isViewFromObject compares by
        // identity.
        container.addView(rootView, 0);

        return rootView;
    }

    private String getDisplayUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if (!url.startsWith("http") && !url.startsWith("file") && !url.startsWith("drawable")) {
            url = "file://" + url;
        }
        return url;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
