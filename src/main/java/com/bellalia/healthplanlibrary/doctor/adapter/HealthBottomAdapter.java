package com.bellalia.healthplanlibrary.doctor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.http.bean.HealthUser;
import com.bellalia.healthplanlibrary.doctor.utils.CommonUitls;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The picked patients, as a row of head pictures.
 */
public class HealthBottomAdapter extends BaseAdapter<HealthUser> {

    public HealthBottomAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.hp_item_health_bottom, parent, false);
        }
        ImageView itemImg = getViewById(convertView, R.id.item_img);
        ImageLoader.getInstance().displayImage(getItem(position).getHeadPicFileName(), itemImg, CommonUitls.getHeadOptions());
        return convertView;
    }
}
