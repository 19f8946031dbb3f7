/*
 * A list adapter for SystemNotificationDB records, built on BaseCustomAdapter. getViewHolder
 * supplies the holder type, whose three @BindView fields are filled by the matching binding class.
 * fillValues then writes a fixed icon plus the item's name and content into that holder for each
 * position.
 */
package com.bellalia.im.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.bellalia.im.db.entity.SystemNotificationDB;
import com.bellalia.live.R;

public class SystemNotificationAdapter extends BaseCustomAdapter<SystemNotificationDB> {
    private static final String TAG = "SystemNotificationAdapter";

    static class ViewHolder extends BaseViewHolder {
        @Nullable @BindView(com.bellalia.yhzj.R.id.im_system_notification_listview_imageView)
        ImageView avatarImageView;
        @Nullable @BindView(com.bellalia.yhzj.R.id.im_system_notification_listview_name)
        TextView mNameView;
        @Nullable @BindView(com.bellalia.yhzj.R.id.im_system_notification_listview_content)
        TextView mMsgView;
    }

    public SystemNotificationAdapter(Context context, int layoutId) {
        super(context, layoutId);
        init();
    }

    private void init() {
    }

    @Override
    protected void fillValues(BaseViewHolder viewHolder, int position) {
        // The cast holds because getViewHolder only returns this ViewHolder type.
        ViewHolder holder = (ViewHolder) viewHolder;
        SystemNotificationDB item = getItem(position);
        // Every notification gets the same new_friend drawable, whatever the item holds.
        holder.avatarImageView.setImageResource(R.drawable.new_friend);
        holder.mNameView.setText(item.name);
        holder.mMsgView.setText(item.content);
    }

    @Override
    protected BaseViewHolder getViewHolder() {
        return new ViewHolder();
    }
}
