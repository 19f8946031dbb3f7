/*
 * Shows blood check records, one row each with the check date and the result text. When a record
 * has images, its row also shows the upload time and a grid of those images. Tapping an image
 * starts MultiImageViewerActivity with the record's image URLs and the tapped index. Rows reuse
 * one holder per recycled view, and every part that depends on the record is set or hidden on each
 * bind.
 */
package com.bellalia.healthplanlibrary.doctor.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.http.bean.BloodNormalModel;
import com.bellalia.common.ui.MultiImageViewerActivity;
import com.bellalia.healthplanlibrary.patient.widget.NoScrollGridView;

import java.util.ArrayList;
import java.util.HashSet;

public class BloodNormalAdapter extends BaseAdapter<BloodNormalModel.DataBean> {

    /**
     * Holds the same context the base class keeps, and is used here for inflating rows, building
     * the image adapter and starting the viewer.
     */
    private Context mContext;

    public BloodNormalAdapter(Context context) {
        super(context);
        mContext = context;
    }

    private ViewHolder holder;

    public class ViewHolder {
        TextView check_time; // 检查时间
        TextView upload_time; // 上传时间
        TextView check_content; // 检查结果
        NoScrollGridView imgContent;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_blood_normal, null);
            holder = new ViewHolder();

            holder.check_time = (TextView) convertView.findViewById(R.id.check_time);
            holder.check_content = (TextView) convertView.findViewById(R.id.check_content);
            holder.upload_time = (TextView) convertView.findViewById(R.id.upload_time);
            holder.imgContent = (NoScrollGridView) convertView.findViewById(R.id.imggridview);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Declared final so the grid's click listener can still read this record after getView
        // returns.
        final BloodNormalModel.DataBean dataBean = getDataSet().get(position);

        // A null or empty image list takes the else branch, which hides both the grid and the
        // upload time.
        if (dataBean.getImageList() != null && dataBean.getImageList().size() > 0) {
            holder.imgContent.setVisibility(View.VISIBLE);
            holder.upload_time.setVisibility(View.VISIBLE);
            holder.upload_time.setText("上传于：" + DateFormat.format("yyyy-MM-dd HH:mm", dataBean.getUpdateTime()));
            // A new image adapter is made on each bind, so the grid shows only this record's
            // images even in a recycled row.
            BloodNormalImgAdapter imageAdapter = new BloodNormalImgAdapter(mContext);
            holder.imgContent.setAdapter(imageAdapter);
            imageAdapter.setDataSet(dataBean.getImageList());
            imageAdapter.notifyDataSetChanged();

            holder.imgContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(mContext, MultiImageViewerActivity.class);
                    intent.putExtra("position", position);
                    // The cast needs the record's image list to be an ArrayList at runtime,
                    // otherwise it throws ClassCastException.
                    intent.putStringArrayListExtra("imageUrls", (ArrayList<String>) dataBean.getImageList());
                    mContext.startActivity(intent);
                }
            });

        } else {
            // Hiding both is needed because a recycled row may still show the previous record's
            // grid and upload time.
            holder.imgContent.setVisibility(View.GONE);
            holder.upload_time.setVisibility(View.GONE);
        }

        // The check date is printed without a time of day, unlike the upload time above, which
        // includes hours and minutes.
        holder.check_time.setText("检查时间：" + DateFormat.format("yyyy-MM-dd", dataBean.getVisitingTime()));
        holder.check_content.setText(dataBean.getResults());


        return convertView;
    }


    private HashSet<String> hashset;

    public HashSet<String> getHashset() {
        return hashset;
    }

    public void setHashset(HashSet<String> hashset) {
        this.hashset = hashset;
    }

}
