/*
 * Shows picture URLs from the inherited dataSet as rounded thumbnails in an AdapterView, with an
 * optional cap of mMaxCount cells. Each thumbnail is loaded with Glide. When clickStatus is true,
 * a tap opens MultiImageViewerActivity with the tapped position and a URL list, which comes from
 * allPics when set and from dataSet otherwise. allPics lets a capped grid open the viewer over a
 * longer list than the grid shows.
 */
package com.bellalia.doctorunion.views.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bellalia.common.glide.GlideCropRoundCornerTransform;
import com.bellalia.common.ui.MultiImageViewerActivity;
import com.bellalia.doctorunion.R;

import java.util.ArrayList;
import java.util.List;

public class GridPictureAdapter extends BaseAdapter<String> {
    private ViewHolder holder;
    /**
     * Defaults to true, so the one-argument constructor lets taps open the viewer.
     */
    private boolean clickStatus = true;
    /**
     * When set, the tapped cell index is used as a position within this list, so its first entries
     * must follow dataSet's order.
     */
    private List<String> allPics;

    public GridPictureAdapter(Context context) {
        super(context);
    }

    public GridPictureAdapter(Context context, boolean clickStatus) {
        super(context);
        this.clickStatus = clickStatus;
    }

    /**
     * @param mMaxCount   最多显示的图片数，不大于0时不限制
     */
    public GridPictureAdapter(Context context, boolean clickStatus, int mMaxCount) {
        super(context);
        this.clickStatus = clickStatus;
        this.mMaxCount = mMaxCount;
    }

    public void setAllPic(List<String> allPics) {
        this.allPics = allPics;
    }

    private int mMaxCount = -1;//最多显示的图片数，不大于0时不限制

    @Override
    public int getCount() {
        if (dataSet == null) {
            return 0;
        }
        int count = dataSet.size();
        // Example: 9 pictures with mMaxCount 4 give 4 cells, while with mMaxCount -1 or 0 all 9
        // show.
        if (mMaxCount > 0 && count > mMaxCount) {
            count = mMaxCount;
        }
        return count;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.union_item_picture_layout, null);
            holder.mImageView = getViewById(convertView, R.id.iv_pic);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The image is loaded and the click set only when the parent's current child count equals
        // position. Other calls return the view unchanged, with whatever image it already showed.
        if (parent.getChildCount() == position) {
            // The disk cache is off, so every load fetches again. The same default drawable serves
            // as placeholder and error image, and the image is center-cropped before the
            // rounded-corner transform is applied.
            Glide.with(getContext()).load(dataSet.get(position)).diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(R.drawable.default_img)
                    .transform(new CenterCrop(),new GlideCropRoundCornerTransform(mContext, 2)).error(R.drawable.default_img).into(holder.mImageView);
            if (clickStatus) {
                holder.mImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, MultiImageViewerActivity.class);
                        intent.putExtra("position", position);
                        // This flag lets startActivity succeed when mContext is not an Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putStringArrayListExtra("imageUrls",
                                getArrayListUrls(allPics != null ? allPics : dataSet));
                        mContext.startActivity(intent);
                    }
                });
            }
        }
        return convertView;
    }

    public class ViewHolder {
        public ImageView mImageView;
    }

    /**
     * Copies into a new ArrayList because putStringArrayListExtra takes that type. Null or empty
     * input gives an empty list.
     */
    public ArrayList<String> getArrayListUrls(List<String> mRecFileList) {
        ArrayList<String> mArrayList = new ArrayList<>();
        if (mRecFileList != null && mRecFileList.size() != 0) {
            for (String item : mRecFileList) {
                mArrayList.add(item);
            }
        }
        return mArrayList;
    }


}
