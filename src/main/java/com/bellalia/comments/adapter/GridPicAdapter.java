/*
 * Shows image thumbnails in a grid and can open a full-screen viewer when one is tapped. getCount
 * limits the list to an optional maximum. getView inflates a cell, or reuses one with its cached
 * ViewHolder, then loads the URL with Glide center-cropped and skipping the disk cache. When
 * clicks are enabled, a tap starts MultiImageViewerActivity with the tapped position and an
 * ArrayList copy of allPics, or of the displayed dataSet when allPics is unset.
 */
package com.bellalia.comments.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bellalia.comments.R;
import com.bellalia.common.adapter.BaseAdapter;
import com.bellalia.common.glide.GlideCropRoundTransform;
import com.bellalia.common.ui.MultiImageViewerActivity;

import java.util.ArrayList;
import java.util.List;

public class GridPicAdapter extends BaseAdapter<String> {

    private boolean clickStatus = true;//控制是否能点击放大图片
    /**
     * Zero or less, including the default -1, means no limit; with maxCount 9 and 12 URLs,
     * getCount returns 9.
     */
    private int mMaxCount = -1;
    private Context mContext;
    /**
     * When set, the viewer receives this full list rather than the possibly shortened displayed
     * one, and the tapped position indexes into it.
     */
    private List<String> allPics;

    public GridPicAdapter(Context context) {
        super(context);
        mContext = context;
    }

    public GridPicAdapter(Context context, boolean clickStatus) {
        super(context);
        mContext = context;
        this.clickStatus = clickStatus;
    }

    public GridPicAdapter(Context context, boolean clickStatus, int maxCount) {
        super(context);
        mContext = context;
        this.clickStatus = clickStatus;
        mMaxCount = maxCount;
    }

    public void setAllPic(List<String> allPic) {
        this.allPics = allPic;
    }

    @Override
    public int getCount() {
        if (dataSet == null) return 0;
        int rawCount = dataSet.size();
        if (mMaxCount > 0 && rawCount > mMaxCount) return mMaxCount;
        return rawCount;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.community_item_pic, null);
            holder.ivPic = (ImageView) getViewById(convertView, R.id.iv_pic);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Glide loading and click binding run only when the parent currently holds exactly
        // position children.
        if (parent.getChildCount() == position) {
            Glide.with(getContext())
                    .load(dataSet.get(position))
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .transform(new CenterCrop(), new GlideCropRoundTransform(mContext, 0))
                    .error(R.drawable.ic_default_bg_photo).into(holder.ivPic);
            if (clickStatus) {
                holder.ivPic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, MultiImageViewerActivity.class);
                        intent.putExtra("position", position);
                        // Needed because mContext may not be an Activity, and Android requires
                        // this flag to start an activity from any other context.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putStringArrayListExtra("imageUrls",
                                getArrayListUrls(allPics == null ? dataSet : allPics));
                        mContext.startActivity(intent);
                    }
                });
            }
        }


        return convertView;
    }

    /**
     * putStringArrayListExtra requires an ArrayList, so the list is copied into a new one; a null
     * or empty input gives an empty list.
     */
    public ArrayList<String> getArrayListUrls(List<String> list) {
        ArrayList<String> results = new ArrayList<>();
        if (list == null || list.size() == 0) return results;
        for (String s : list) {
            results.add(s);
        }
        return results;
    }

    /**
     * Stored in the cell's tag so a reused view skips the findViewById lookup.
     */
    static class ViewHolder {
        ImageView ivPic;
    }
}
