/*
 * Loads each picture URL into a recycler cell image, center-cropped and then given rounded corners
 * with a value of 2 through GlideCropRoundCornerTransform.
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

public class UploadDataPicAdapter extends QuickRecyclerAdapter<String> {

    public UploadDataPicAdapter(Context context) {
        super(context, R.layout.item_upload_data_photos);
    }
    @Override
    public void convert(QuickRecyclerHolder holder, String picUrl, int position) {
        ImageView item_img = (ImageView) holder.getView(R.id.item_img);
        // The transforms run in order, crop first, so the corners are rounded on the cropped
        // bitmap. The placeholder and error icon come from the medicine library's resources, not
        // this module's R.
        Glide.with(context)
                .load(picUrl)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .transform(new CenterCrop(),new GlideCropRoundCornerTransform(context, 2))
                .placeholder(com.bellalia.mediecinelibraryrealizedoctor.R.drawable.image_download_fail_icon)
                .error(com.bellalia.mediecinelibraryrealizedoctor.R.drawable.image_download_fail_icon).dontAnimate()
                .into(item_img);
    }
}
