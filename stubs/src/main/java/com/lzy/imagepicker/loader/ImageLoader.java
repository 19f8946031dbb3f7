// Stand-in for com.lzy.imagepicker.loader.ImageLoader (ImagePicker, with the app's playVideo): how the
// picker's screens load thumbnails and previews, and play a picked video.
package com.lzy.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

import java.io.Serializable;

public interface ImageLoader extends Serializable {

    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);

    void displayImagePreview(Activity activity, String path, ImageView imageView, int width, int height);

    void playVideo(Activity activity, String path);

    void clearMemoryCache();
}
