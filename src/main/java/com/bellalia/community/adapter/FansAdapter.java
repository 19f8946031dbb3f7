/*
 * Binds rows of a fans list. Each row shows a user's name and a circular head picture. Users of
 * type 3 also get a title text and a visible position icon. Row views are inflated once and reused
 * through a ViewHolder stored as the view's tag. Because views are recycled, every branch sets
 * each child explicitly so nothing from a previous row's user remains.
 */
package com.bellalia.community.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.community.R;
import com.bellalia.community.model.results.FansResult;
import com.bellalia.community.utils.CommonUtils;
import com.bellalia.common.widget.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

public class FansAdapter extends BaseAdapter<FansResult.DataBean.PageDataBean> {
    /**
     * Holder for the row currently being bound; it is reassigned on each getView call.
     */
    private ViewHolder holder;
    private Context context;

    public FansAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ViewHolder();
            // On first use of a row view, the layout is inflated and its children are cached in a
            // holder kept as the tag.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.fans_item_layout, null);
            holder.name_txt = (TextView) getViewById(convertView, R.id.name_txt);
            holder.title_txt = (TextView) getViewById(convertView, R.id.title_txt);
            holder.head_img = (CircleImageView) getViewById(convertView, R.id.head_img);
            holder.position_img = (ImageView) getViewById(convertView, R.id.position_img);
            convertView.setTag(holder);
        } else {
            // A recycled view reuses the children cached in its tag.
            holder = (ViewHolder) convertView.getTag();
        }
        FansResult.DataBean.PageDataBean bean = dataSet.get(position);
        // Without a bean or user detail, the row is cleared to its empty state and returned.
        if (bean == null || bean.getUserDetail() == null) {
            holder.name_txt.setText("");
            holder.title_txt.setText("");
            holder.position_img.setVisibility(View.GONE);
            holder.head_img.setImageResource(R.drawable.ic_default_head);
            return convertView;
        }
        // An empty name clears the text instead of leaving the recycled row's previous name.
        if (!TextUtils.isEmpty(bean.getUserDetail().getName())) {
            holder.name_txt.setText(bean.getUserDetail().getName());
        } else {
            holder.name_txt.setText("");
        }
        // Only user type 3 shows the title and position icon; for example, type 3 with an empty
        // title shows the icon with a blank title.
        if (bean.getUserDetail().getUserType() == 3) {
            if (!TextUtils.isEmpty(bean.getUserDetail().getDoctorTitle())) {
                holder.title_txt.setText(bean.getUserDetail().getDoctorTitle());
            } else {
                holder.title_txt.setText("");
            }
            holder.position_img.setVisibility(View.VISIBLE);
        } else {
            holder.title_txt.setText("");
            holder.position_img.setVisibility(View.GONE);
        }
        // A non-empty head URL loads with circle options; otherwise the default head replaces any
        // recycled picture.
        if (!TextUtils.isEmpty(bean.getUserDetail().getHeadPic())) {
            ImageLoader.getInstance().displayImage(bean.getUserDetail().getHeadPic(), holder.head_img, CommonUtils.getCircleOptions());
        } else {
            holder.head_img.setImageResource(R.drawable.ic_default_head);
        }
        return convertView;
    }

    /**
     * Child views cached once per row view.
     */
    private class ViewHolder {
        TextView name_txt;
        TextView title_txt;
        CircleImageView head_img;
        ImageView position_img;
    }
}
