/*
 * Shows each string in the list as an image URL, loaded into a rounded, centre-cropped thumbnail.
 */
package com.bellalia.healthplanlibrary.doctor.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bellalia.common.adapter.quickutil.QuickRecyclerAdapter;
import com.bellalia.common.adapter.quickutil.QuickRecyclerHolder;
import com.bellalia.common.glide.GlideCropRoundCornerTransform;
import com.bellalia.healthplanlibrary.R;

public class SamplePicAdapter extends QuickRecyclerAdapter<String> {

    public SamplePicAdapter(Context context) {
        super(context, R.layout.item_sample_photos);
    }

    @Override
    public void convert(QuickRecyclerHolder holder, String data, int position) {
        ImageView image = (ImageView) holder.getView(R.id.item_img);
        // The transforms run in array order: the image is centre-cropped first, then given rounded
        // corners. The RESOURCE strategy caches the transformed result on disk. The shared default
        // photo covers both loading and failure, and dontAnimate shows the bitmap without a fade.
        Glide.with(context)
                .load(data)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .transform(new BitmapTransformation[]{new CenterCrop(), new GlideCropRoundCornerTransform(context, 2)})
                .placeholder(com.bellalia.mediecinelibraryrealizedoctor.R.drawable.ic_default_bg_photo)
                .error(com.bellalia.mediecinelibraryrealizedoctor.R.drawable.ic_default_bg_photo)
                .dontAnimate()
                .into(image);
    }
}
