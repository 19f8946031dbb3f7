package com.bellalia.healthplanlibrary.doctor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.utils.CommonUitls;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The pictures of one uploaded check report, one thumbnail a cell.
 */
public class BloodNormalImgAdapter extends BaseAdapter<String> {

    public BloodNormalImgAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.hp_item_blood_normal_img, parent, false);
        }
        ImageView imageView = getViewById(convertView, R.id.iv_pic);
        ImageLoader.getInstance().displayImage(getItem(position), imageView, CommonUitls.getOptions());
        return convertView;
    }
}
