/*
 * Shows a grid of pictures, given as strings for Glide to load, optionally capped to a maximum
 * count, and can open a full-screen viewer on tap. getCount applies the cap, and getView loads the
 * image and wires the click. The click sends the tapped index plus a URL list built by
 * getArrayListUrls. That list comes from allPics when it is set and from the grid's own data
 * otherwise.
 */
package com.bellalia.patientcommunity.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bellalia.common.adapter.BaseAdapter;
import com.bellalia.common.glide.GlideCropRoundTransform;
import com.bellalia.common.ui.MultiImageViewerActivity;
import com.bellalia.patientcommunity.R;

import java.util.ArrayList;
import java.util.List;

public class GridPictureAdapter extends BaseAdapter<String> {

    private Context mContext;
    private boolean clickStatus = true;

    /**
     * Zero or any negative value means no cap, so the default -1 shows every item.
     */
    private int mMaxCount = -1;
    /**
     * Optional full list for the viewer, so a capped grid can still open on the complete set.
     */
    private List<String> allPics;

    public GridPictureAdapter(Context context) {
        super(context);
        mContext = context;
    }

    public GridPictureAdapter(Context context, boolean clickStatus) {
        super(context);
        mContext = context;
        this.clickStatus = clickStatus;
    }

    public GridPictureAdapter(Context context, boolean clickStatus, int maxCount) {
        super(context);
        mContext = context;
        this.clickStatus = clickStatus;
        mMaxCount = maxCount;
    }

    public void setAllPic(List<String> pics) {
        this.allPics = pics;
    }

    @Override
    public int getCount() {
        if(dataSet == null) {
            return 0;
        }
        int size = dataSet.size();
        // For example, 12 pictures with a cap of 9 report 9, so only the first nine are shown.
        if(mMaxCount > 0 && size > mMaxCount) {
            return mMaxCount;
        }
        return size;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.patient_community_item_picture, null);
            holder.ivPic = getViewById(convertView, R.id.iv_pic);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The image load and the click listener are set only when the parent's child count equals
        // position, that is, while this row is being added as a new child. Other calls return the
        // view unchanged.
        if (parent.getChildCount() == position) {
            Glide.with(getContext())
                    .load(dataSet.get(position))
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .transform(new CenterCrop(), new GlideCropRoundTransform(mContext, 0))
                    .error(R.drawable.ic_default_bg_photo)
                    .into(holder.ivPic);
            if (clickStatus) {
                holder.ivPic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, MultiImageViewerActivity.class);
                        intent.putExtra("position", position);
                        // Needed so startActivity works when mContext is not an Activity.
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


    static class ViewHolder {
        ImageView ivPic;
    }

    /**
     * Copies into a new ArrayList because putStringArrayListExtra takes that type. Null or empty
     * input gives an empty list.
     */
    public ArrayList<String> getArrayListUrls(List<String> pics) {
        ArrayList<String> list = new ArrayList<>();
        if(pics == null || pics.size() == 0){
            return list;
        }

        for (String pic : pics) {
            list.add(pic);
        }
        return list;
    }
}
