// Stand-in for com.youth.banner.loader.ImageLoader (Banner 1.x): image loader whose pages are plain
// ImageViews; subclasses load the path.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader implements ImageLoaderInterface<ImageView> {

    @Override
    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
