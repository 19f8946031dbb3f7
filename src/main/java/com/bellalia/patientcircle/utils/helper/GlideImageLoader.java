package com.bellalia.patientcircle.utils.helper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;

import com.bellalia.common.widget.JCVideoPlayerActivity;
import com.bumptech.glide.Glide;
import com.lzy.imagepicker.loader.ImageLoader;

import java.io.File;

/**
 * How the picture picker loads thumbnails and previews (Glide, from the local file) and plays a
 * picked video (the full-screen player).
 */
public class GlideImageLoader implements ImageLoader {

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        Glide.with(activity).load(Uri.fromFile(new File(path))).override(width, height).centerCrop().into(imageView);
    }

    @Override
    public void displayImagePreview(Activity activity, String path, ImageView imageView, int width, int height) {
        Glide.with(activity).load(Uri.fromFile(new File(path))).into(imageView);
    }

    @Override
    public void playVideo(Activity activity, String path) {
        Intent intent = new Intent(activity, JCVideoPlayerActivity.class);
        intent.putExtra("videoUrl", path);
        activity.startActivity(intent);
    }

    @Override
    public void clearMemoryCache() {
    }
}
