package com.bellalia.community.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bellalia.common.utils.ImageLoaderHelper;
import com.bellalia.community.R;
import com.bellalia.community.activity.PublishActivity;
import com.bellalia.community.activity.SendCommentActivity;
import com.bellalia.community.model.PictureModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 图片Gridview适配器
 */
public class GridImgAdapter extends BaseAdapter<PictureModel> {

    private ViewHolder holder;
    /**
     * Set to the model of the most recently bound cell.
     */
    private PictureModel mBean;
    /**
     * Host activity for delete callbacks; null with the one-argument constructor, in which case
     * delete taps do nothing.
     */
    private Activity mActivity;

    public GridImgAdapter(Context context, Activity activity) {
        super(context);
        this.mActivity = activity;
    }

    public GridImgAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_picture_layout, null);
            holder.mImageView = (ImageView) getViewById(convertView, R.id.iv_pic);
            holder.img_del = (ImageView) getViewById(convertView, R.id.img_del);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Binds only when the position equals the parent's current child count, for example
        // position 2 with two children already present; otherwise the view is returned unbound.
        if (parent.getChildCount() == position) {
            mBean = dataSet.get(position);
            String netPic = dataSet.get(position).getNetImg();
            String loacPic = dataSet.get(position).getLocalImg();
            if (dataSet.get(position).isShowDel()) {
                holder.img_del.setVisibility(View.VISIBLE);
            } else {
                holder.img_del.setVisibility(View.GONE);
            }
            int defaultid = R.drawable.no_load1;
            if (TextUtils.isEmpty(netPic)) {
                // With no network URL, the "add" marker shows the add drawable instead of loading
                // a file.
                if (loacPic.equals("add")) {
                    holder.mImageView.setImageResource(R.drawable.add_pot);
                } else {
                    ImageLoaderHelper.getInstance().displayImage("file://" + loacPic, holder.mImageView,
                            new DisplayImageOptions.Builder().showImageForEmptyUri(defaultid).showImageOnFail(defaultid)
                                    .showImageOnLoading(defaultid).build(), true);
                }
            } else {
                ImageLoaderHelper.getInstance().displayImage(netPic, holder.mImageView,
                        new DisplayImageOptions.Builder().showImageForEmptyUri(defaultid).showImageOnFail(defaultid)
                                .showImageOnLoading(defaultid).build(), true);
            }
            // The listener reads the position back from this tag, so the icon reports the position
            // it was last bound to.
            holder.img_del.setTag(position);
            holder.img_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int tag = (int) view.getTag();
                    // Hosts of any other type ignore the delete tap.
                    if (mActivity instanceof PublishActivity) {
                        ((PublishActivity) mActivity).delPic(tag);
                    } else if (mActivity instanceof SendCommentActivity) {
                        ((SendCommentActivity) mActivity).delPic(tag);
                    }
                }
            });
        }
        return convertView;

    }

    private class ViewHolder {
        public ImageView mImageView;
        public ImageView img_del;
    }

}
