/*
 * Adapts Glide to the banner library's ImageLoader, so each banner slide loads whatever source
 * object it is given into its ImageView through Glide, bound to the context.
 */
package com.bellalia.live.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Glide.with(context)
                .load(path)
                .into(imageView);
    }
}
