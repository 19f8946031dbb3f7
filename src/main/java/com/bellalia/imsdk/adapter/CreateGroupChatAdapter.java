/*
 * Shows users to pick as members of a new group. Each row shows a round avatar with a default head
 * image, the user's name, and a check icon that follows the user's selected flag. Row views are
 * reused through a tagged ViewHolder.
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
import com.bellalia.imsdk.db.po.CommonUserPo;

import java.util.List;

public class CreateGroupChatAdapter extends BaseAdapter<CommonUserPo> {

    public CreateGroupChatAdapter(Context context) {
        super(context);
    }

    public CreateGroupChatAdapter(Context context, List<CommonUserPo> dataSet) {
        super(context, dataSet);
    }

    /**
     * Reassigned on each getView call to the holder of the row being bound.
     */
    private ViewHolder holder;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_create_group_chat, null);
            holder.iv_avatar = getViewById(convertView, R.id.iv_avatar);
            holder.tv_name = getViewById(convertView, R.id.tv_name);
            holder.iv_check = getViewById(convertView, R.id.iv_check);
            holder.tv_manager = getViewById(convertView, R.id.tv_manager);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        CommonUserPo commonUser = dataSet.get(position);

        // The default round head image is used when the picture is missing or fails to load.
        GlideUtils.loadCircle(mContext, commonUser.headPic, holder.iv_avatar, R.drawable.ic_default_circle_head);
        // Both states set an image, so a recycled view never keeps the previous row's check state.
        if (commonUser.selected) {
            holder.iv_check.setImageResource(R.drawable.share_icon_choice_h);
        } else {
            holder.iv_check.setImageResource(R.drawable.share_icon_choice);
        }

        holder.tv_name.setText(commonUser.name);

        return convertView;
    }

    public class ViewHolder {
        ImageView iv_avatar;
        TextView tv_name;
        TextView tv_manager;
        ImageView iv_check;
    }

}
