/*
 * Adapts Glide to the banner library's loader: each banner path, of any type Glide's load accepts,
 * is loaded straight into the given ImageView.
 */
package com.bellalia.patientcommunity.view;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

/**
 * 轮播图片加载器  由Glide加载图片
 */

public class GlideImageLoader extends ImageLoader {


    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Glide.with(context)
                .load(path)
                .into(imageView);
    }

}
