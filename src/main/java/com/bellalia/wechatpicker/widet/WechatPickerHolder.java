/*
 * Holds the four child views a picker cell shows: the picture, the delete icon, the play icon and
 * a donut upload-progress ring. It looks them up by id once when the holder is built, so binding
 * only has to set them.
 */
package com.bellalia.wechatpicker.widet;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.cjt2325.cameralibrary.R;
import com.bellalia.common.widget.DonutProgress;

public class WechatPickerHolder extends RecyclerView.ViewHolder {
    public ImageView photo;
    public ImageView del;
    public ImageView play;
    public DonutProgress progr;

    public WechatPickerHolder(View itemView) {
        super(itemView);
        initHolder(itemView);
    }

    private void initHolder(View itemView) {
        photo = (ImageView) itemView.findViewById(R.id.iv_pic);
        del = (ImageView) itemView.findViewById(R.id.img_del);
        play = (ImageView) itemView.findViewById(R.id.img_play);
        progr = (DonutProgress)itemView.findViewById(R.id.donut_progress);
    }

}
