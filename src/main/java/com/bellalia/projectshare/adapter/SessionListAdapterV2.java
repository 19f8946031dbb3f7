/*
 * Binds chat sessions to list rows of the layout the caller chooses. For each ChatGroupPo, bind
 * loads the group picture with Universal Image Loader. It fills the name and the last message, and
 * formats updateStamp with TimeUtils.getTimeState. The unread badge is shown with its count only
 * when the count is positive.
 */
package com.bellalia.projectshare.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bellalia.common.adapter.CommonAdapter;
import com.bellalia.common.adapter.ViewHolder;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.imsdk.db.po.ChatGroupPo;
import com.bellalia.patientcircle.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * One chat session per row: picture, name, last message, time and unread count.
 */
public class SessionListAdapterV2 extends CommonAdapter<ChatGroupPo> {

    public SessionListAdapterV2(Context context, int layoutId, List<ChatGroupPo> datas) {
        // The superclass takes the list before the layout id, the reverse of this constructor's
        // order.
        super(context, datas, layoutId);
    }

    @Override
    public void bind(ViewHolder holder, ChatGroupPo item) {
        ImageLoader.getInstance().displayImage(item.gpic, (ImageView) holder.getView(R.id.session_message_avatar_image));
        holder.setText(R.id.session_message_nick_name, item.name);
        holder.setText(R.id.session_message_content, item.lastMsgContent);
        holder.setText(R.id.session_message_time, TimeUtils.getTimeState(item.updateStamp));
        // Zero or a negative count hides the badge. Both branches set the visibility, so a reused
        // row never keeps the previous item's badge state.
        if (item.unreadCount <= 0) {
            holder.setVisibility(R.id.session_message_unread_count, View.GONE);
        } else {
            holder.setVisibility(R.id.session_message_unread_count, View.VISIBLE);
            holder.setText(R.id.session_message_unread_count, String.valueOf(item.unreadCount));
        }
    }
}
