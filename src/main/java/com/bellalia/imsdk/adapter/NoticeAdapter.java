/*
 * Renders group notices as list rows with the publisher's round avatar and name, a formatted send
 * time and the notice text, all from the inherited dataSet. Recycled rows reuse a holder kept in
 * the view's tag.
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
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.imsdk.R;
import com.bellalia.imsdk.entity.NoticeModel;

/**
 * The group's notices: who published, when, and the text.
 */
public class NoticeAdapter extends BaseAdapter<NoticeModel> {

    public NoticeAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_im_notice, null);
            holder.iv_avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        NoticeModel notice = dataSet.get(position);
        // A notice may have no user. In that case the avatar and the name are both reset, because
        // otherwise a recycled row would keep the previous notice's publisher.
        if (notice.user != null) {
            GlideUtils.loadCircle(mContext, notice.user.headPic, holder.iv_avatar, R.drawable.ic_default_circle_head);
            holder.tv_name.setText(notice.user.name);
        } else {
            holder.iv_avatar.setImageResource(R.drawable.ic_default_circle_head);
            holder.tv_name.setText("");
        }
        // The raw sendTime becomes display text through TimeUtils.getMsgTimeStr, which decides the
        // format.
        holder.tv_time.setText(TimeUtils.getMsgTimeStr(notice.sendTime));
        holder.tv_content.setText(notice.content);
        return convertView;
    }

    static class ViewHolder {
        ImageView iv_avatar;
        TextView tv_name;
        TextView tv_time;
        TextView tv_content;
    }
}
