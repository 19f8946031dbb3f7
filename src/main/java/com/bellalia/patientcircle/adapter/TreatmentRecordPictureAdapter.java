/*
 * Binds a list of image keys to picture cells. CommonAdapter inflates the given item layout for
 * each entry, and bind passes each string to the Universal Image Loader singleton to show in the
 * picture ImageView.
 */
package com.bellalia.patientcircle.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bellalia.common.adapter.CommonAdapter;
import com.bellalia.common.adapter.ViewHolder;
import com.bellalia.patientcircle.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class TreatmentRecordPictureAdapter extends CommonAdapter<String> {

    public TreatmentRecordPictureAdapter(Context context, List<String> datas, int itemLayoutId) {
        super(context, datas, itemLayoutId);
    }

    @Override
    public void bind(ViewHolder holder, String picKey) {
        ImageView picture = (ImageView) holder.getView(R.id.picture);
        ImageLoader.getInstance().displayImage(picKey, picture);
    }
}
