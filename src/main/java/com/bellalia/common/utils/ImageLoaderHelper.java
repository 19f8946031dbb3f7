/*
 * Sends image loads to the Universal Image Loader singleton, using memory-and-disk caching unless
 * other options are given. A single instance serves all callers.
 */
package com.bellalia.common.utils;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/** Loads images into views through the app's Universal Image Loader. */
public class ImageLoaderHelper {
    private static final ImageLoaderHelper INSTANCE = new ImageLoaderHelper();

    /**
     * Caches in memory and on disk, with no placeholder or displayer set.
     */
    private static final DisplayImageOptions DEFAULT = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).build();

    public static ImageLoaderHelper getInstance() {
        return INSTANCE;
    }

    public void displayImage(String uri, ImageView view) {
        displayImage(uri, view, DEFAULT);
    }

    public void displayImage(String uri, ImageView view, DisplayImageOptions options) {
        // Null options fall back to the caching default.
        ImageLoader.getInstance().displayImage(uri, view, options == null ? DEFAULT : options);
    }

    /** With cache set, the image is also kept in memory and on disk. */
    public void displayImage(String uri, ImageView view, DisplayImageOptions options, boolean cache) {
        // Copies the given options into a new builder, so the caller's object is never changed.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder().cloneFrom(options == null ? DEFAULT : options);
        // With cache false, the caching flags of the copied options stay as they were; they are
        // not turned off.
        if (cache) builder.cacheInMemory(true).cacheOnDisk(true);
        displayImage(uri, view, builder.build());
    }
}
