/*
 * Shows a grid of pictures from plain URL strings, loading each into a recycled cell, with the
 * no_load1 drawable shown while loading, for empty URIs and on failure. Like GridImgAdapter, it
 * binds a cell only when the parent's child count equals the position.
 */
package com.bellalia.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bellalia.common.utils.ImageLoaderHelper;
import com.bellalia.community.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class GridPictureAdapter extends BaseAdapter<String> {

    /**
     * Holder for the cell currently being bound; it is reassigned on each getView call.
     */
    private ViewHolder holder;

    public GridPictureAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_picture_layout, null);
            holder.mImageView = (ImageView) getViewById(convertView, R.id.iv_pic);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // When the counts differ, the view is returned without loading, so it keeps whatever it
        // showed before.
        if (parent.getChildCount() == position) {
            String picture = dataSet.get(position);
            int defaultid = R.drawable.no_load1;
            // The string is passed to the loader unchanged as the image URI.
            ImageLoaderHelper.getInstance().displayImage(picture, holder.mImageView,
                    new DisplayImageOptions.Builder().showImageForEmptyUri(defaultid).showImageOnFail(defaultid)
                            .showImageOnLoading(defaultid).build(), true);
        }
        return convertView;

    }

    /**
     * Only the picture view is cached.
     */
    private class ViewHolder {
        ImageView mImageView;
    }

}
