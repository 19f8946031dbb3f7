/*
 * Shows each string in the list as an image thumbnail, loading it from that string through Glide
 * into the row's image view.
 */
package com.bellalia.healthplanlibrary.doctor.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bellalia.common.adapter.quickutil.QuickRecyclerAdapter;
import com.bellalia.common.adapter.quickutil.QuickRecyclerHolder;
import com.bellalia.common.glide.GlideCropRoundCornerTransform;
import com.bellalia.healthplanlibrary.R;

public class HpCareItemReplyImgAdapter extends QuickRecyclerAdapter<String> {
    public HpCareItemReplyImgAdapter(Context context) {
        super(context, R.layout.hp_item_care_item_reply_img);
    }

    @Override
    public void convert(QuickRecyclerHolder holder, String model, int position) {
        ImageView itim_img = (ImageView) holder.getView(R.id.item_img);
        // The image is center-cropped first and its corners are rounded second. The transformed
        // result is what the disk cache keeps. The same default photo shows while loading and
        // after a failure, and dontAnimate skips Glide's fade-in.
        Glide.with(context).load(model).diskCacheStrategy(DiskCacheStrategy.RESOURCE).transform(new CenterCrop(), new GlideCropRoundCornerTransform(context, 2))
                .placeholder(com.bellalia.mediecinelibraryrealizedoctor.R.drawable.ic_default_bg_photo).error(com.bellalia.mediecinelibraryrealizedoctor.R.drawable.ic_default_bg_photo).dontAnimate().into(itim_img);
    }
}
