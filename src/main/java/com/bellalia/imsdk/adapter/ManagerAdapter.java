/*
 * Renders each group manager as a list row with a round avatar and a name, taken from the
 * inherited dataSet. Recycled row views reuse a holder kept in the view's tag, so the view lookups
 * run only once per row view.
 */
package com.bellalia.imsdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.common.adapter.BaseAdapter;
import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.imsdk.R;
import com.bellalia.imsdk.entity.GroupInfo2Bean.Data.UserInfo;

/**
 * The group's managers: avatar and name.
 */
public class ManagerAdapter extends BaseAdapter<UserInfo> {

    public ManagerAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated without a parent, so the root's layout parameters from the item layout are
            // not applied; the holder goes into the tag so a recycled view skips findViewById.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_im_manager_member, null);
            holder.iv_avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.split_line = convertView.findViewById(R.id.split_line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        UserInfo bean = dataSet.get(position);
        GlideUtils.loadCircle(mContext, bean.pic, holder.iv_avatar, R.drawable.ic_default_circle_head);
        holder.tv_name.setText(bean.name);
        // The divider is hidden only on the last row: with three managers, positions 0 and 1 show
        // it and position 2 does not.
        holder.split_line.setVisibility(position == dataSet.size() - 1 ? View.GONE : View.VISIBLE);
        return convertView;
    }

    static class ViewHolder {
        ImageView iv_avatar;
        TextView tv_name;
        View split_line;
    }
}
