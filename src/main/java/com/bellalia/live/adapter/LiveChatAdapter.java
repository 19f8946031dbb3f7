/*
 * Backs a list of live chat messages with two row layouts: messages from the current user use the
 * right-aligned layout and all others the left one. getView picks the layout through
 * getItemViewType and getLayoutForType, then fills name, avatar, send time and text.
 * getViewTypeCount must stay equal to the number of types so the list reuses a recycled view only
 * for a row of the same type.
 */
package com.bellalia.live.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bellalia.agoravideo.entity.VMeetingMsg;
import com.bellalia.common.adapter.CommonAdapterV2;
import com.bellalia.common.adapter.ViewHolder;
import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.common.media.utils.ImageUtil;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.live.R;

import java.util.List;

public class LiveChatAdapter extends CommonAdapterV2<VMeetingMsg> {

    private static final int TYPE_TEXT_LEFT = 0;
    private static final int TYPE_TEXT_RIGHT = 1;

    private static final int V_TYPE_COUNT = 2;

    public LiveChatAdapter(Context context, List<VMeetingMsg> datas) {
        super(context, datas);
    }

    @Override
    public int getItemViewType(int position) {
        VMeetingMsg item = getItem(position);
        // A null item falls back to the left layout instead of failing here.
        if (item != null) {
            return item.isFromMe() ? TYPE_TEXT_RIGHT : TYPE_TEXT_LEFT;
        }
        return TYPE_TEXT_LEFT;
    }

    private int getLayoutForType(int type) {
        switch (type) {
            case TYPE_TEXT_RIGHT:
                return R.layout.bl_live_chat_item_text_right;
            case TYPE_TEXT_LEFT:
            default:
                return R.layout.bl_live_chat_item_text_left;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int vtp = getItemViewType(position);
        // Passing the layout for the type keeps a left row from being filled into a recycled right
        // row, and the reverse.
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, getLayoutForType(vtp), position);
        VMeetingMsg item = getItem(position);
        handleCommon(holder, item);
        handleTime(holder, item);

        // getItemViewType only returns these two values, so text is bound for every row.
        if (vtp == TYPE_TEXT_RIGHT || vtp == TYPE_TEXT_LEFT) {
            handleText(holder, item);
        }
        return holder.getConvertView();
    }

    private void handleCommon(ViewHolder holder, VMeetingMsg item) {
        // Replaces a missing user with an empty one on the message itself, so the name and avatar
        // code below never meets null and later binds of the same item reuse that object.
        if (item.user == null) item.user = new VMeetingMsg.VMeetingMsgUser();
        holder.setText(R.id.tv_name, item.user.name);

        // Tagging both views with the message lets any listener on them get back the message that
        // was bound.
        holder.getView(R.id.layout_head).setTag(item);
        holder.getView(R.id.tv_content).setTag(item);

        String headUrl;
        ImageView avatar = (ImageView) holder.getView(R.id.iv_head);
        // The url check is given the default circular head resource, so a missing headPic still
        // gives the loader something to show.
        headUrl = ImageUtil.checkUrlForLoader(item.user.headPic, R.drawable.ic_default_circle_head);
        GlideUtils.loadCircleHead(mContext, headUrl, avatar);
    }

    private void handleTime(ViewHolder holder, VMeetingMsg item) {
        // tv_name_info holds the send time formatted from sendTime, not the sender's name.
        holder.setText(R.id.tv_name_info, TimeUtils.c_long_2_str(item.sendTime));
    }

    private void handleText(ViewHolder holder, VMeetingMsg item) {
        // With null content, tv_content is cleared so a recycled view shows no earlier text.
        if (item.content == null) {
            holder.setText(R.id.tv_content, "");
            return;
        }
        holder.setText(R.id.tv_content, item.content.text);
    }

    @Override
    public int getViewTypeCount() {
        return V_TYPE_COUNT;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }
}
