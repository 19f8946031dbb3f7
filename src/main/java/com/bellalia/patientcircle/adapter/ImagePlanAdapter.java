/*
 * Lists doctor ratio entries in an AdapterView, each row showing a round head image and a reminder
 * label. setData replaces the adapter's own list and triggers a refresh. getView then binds each
 * recycled row through a ViewHolder kept in the row's tag. Head images load through the shared
 * ImageLoader, with the default head shown while loading, on failure and when no picture URL is
 * present.
 */
package com.bellalia.patientcircle.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellalia.healthplanlibrary.patient.http.bean.DoctorIntroInfoResponse;
import com.bellalia.common.media.view.CircleImageView;
import com.bellalia.patientcircle.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class ImagePlanAdapter extends android.widget.BaseAdapter {
    private Context mContext;
    /**
     * 图片数据集合
     */
    private List<DoctorIntroInfoResponse.Data.Care.DoctoreRatios> mDoctoreRatiosList = new ArrayList<>();
    private ImageLoader imageLoader;
    private DisplayImageOptions options;//此处可添加默认图片

    public ImagePlanAdapter(Context context) {
        mContext = context;
        imageLoader = ImageLoader.getInstance();
        // RGB_565 uses 2 bytes per pixel against 4 for ARGB_8888, which halves memory for these
        // head images. The rounded displayer and the default-head placeholders give every row the
        // same look even before a load finishes.
        options = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .resetViewBeforeLoading(true)
                .displayer(new RoundedBitmapDisplayer(360))
                .showImageForEmptyUri(R.drawable.ic_default_head)
                .showImageOnFail(R.drawable.ic_default_head)
                .showImageOnLoading(R.drawable.ic_default_head)
                .build();

    }

    /**
     * 设置数据并刷新列表
     *
     * @param result
     */
    public void setData(List<DoctorIntroInfoResponse.Data.Care.DoctoreRatios> result) {
        // The contents are copied into the adapter's own list, so later changes to the caller's
        // list do not reach the rows. result must not be null, because addAll would throw.
        mDoctoreRatiosList.clear();
        mDoctoreRatiosList.addAll(result);

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDoctoreRatiosList == null ? 0 : mDoctoreRatiosList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDoctoreRatiosList == null ? null : mDoctoreRatiosList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_plan_image, null);
            holder.ivHead = (CircleImageView) convertView.findViewById(R.id.ivHead);
            holder.tvPosition = (TextView) convertView.findViewById(R.id.tvPosition);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DoctorIntroInfoResponse.Data.Care.DoctoreRatios entity = mDoctoreRatiosList.get(position);
        if (entity != null) {
            String photoUrl0 = entity.doctorePic;
            // The label shows only when receiveRemind equals 1. Both branches set visibility
            // because the row may be a recycled one carrying an earlier state.
            if (entity.receiveRemind == 1) {
                holder.tvPosition.setVisibility(View.VISIBLE);

            } else {
                holder.tvPosition.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(photoUrl0)) {
                imageLoader.displayImage(photoUrl0, holder.ivHead, options);
            } else {
                // Cancelling first stops a load started for this view's previous position from
                // finishing later and replacing the default head.
                imageLoader.cancelDisplayTask(holder.ivHead);
                holder.ivHead.setImageResource(R.drawable.ic_default_head);
            }

        }
        return convertView;
    }

    /**
     * The holder is stored in the row's tag, so findViewById runs only when a row is first
     * inflated.
     */
    private class ViewHolder {
        public CircleImageView ivHead;
        public TextView tvPosition;
    }

}
