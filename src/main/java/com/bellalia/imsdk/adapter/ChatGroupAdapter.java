/*
 * Lists chat groups from a list of ChatGroupPo, reusing row views through the common
 * ViewHolder.get. Each row shows a round avatar, the name, the last message and a relative time.
 * The unread badge is always hidden. A tag read from the JSON in param marks union or area groups.
 * getItem returns null and getItemId returns 0, so callers must read rows from their own list.
 */
package com.bellalia.imsdk.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bellalia.common.adapter.ViewHolder;
import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.imsdk.R;
import com.bellalia.imsdk.db.po.ChatGroupPo;

import java.util.List;

public class ChatGroupAdapter extends BaseAdapter {


    private Context mContext;
    private List<ChatGroupPo> mGroupList;

    public ChatGroupAdapter(Context mContext, List<ChatGroupPo> mGroupList) {
        this.mContext = mContext;
        this.mGroupList = mGroupList;
    }

    @Override
    public int getCount() {
        return mGroupList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView when given, otherwise inflates chat_group_item.
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, R.layout.chat_group_item, position);
        ImageView header = holder.getView(R.id.session_message_avatar_image);
        TextView unreadCount = holder.getView(R.id.session_message_unread_count);
        TextView name = holder.getView(R.id.session_message_nick_name);
        TextView groupTag = holder.getView(R.id.im_session_tag);
        TextView content = holder.getView(R.id.session_message_content);
        TextView time = holder.getView(R.id.session_message_time);

        ChatGroupPo chatGroupPo = mGroupList.get(position);
        GlideUtils.loadCircle(mContext, chatGroupPo.gpic, header);
        // INVISIBLE rather than GONE, so the badge's space stays in the layout.
        unreadCount.setVisibility(View.INVISIBLE);
        name.setText(chatGroupPo.name);
        content.setText(chatGroupPo.lastMsgContent);
        time.setText(TimeUtils.getTimeStateForCircle(chatGroupPo.updateStamp));

        setChatGroupType(groupTag, chatGroupPo.param);
        return holder.getConvertView();
    }

    //设置区域群标识
    protected void setChatGroupType(TextView uiTag, String chatGroupExtraJsonStr) {


        // Empty or null param hides the tag. Otherwise param must be a JSON object: groupType
        // "union" shows the union tag, "area" shows the area tag, and any other value or a missing
        // key hides it.
        if (!TextUtils.isEmpty(chatGroupExtraJsonStr)) {

            JSONObject jsonObject = JSON.parseObject(chatGroupExtraJsonStr);
            String groupType = jsonObject.getString("groupType");
            String TypeGlobalTitle = mContext.getString(R.string.im_tag_area_group);
            if ("union".equals(groupType)) {
                uiTag.setText(mContext.getString(R.string.im_tag_union_group));
                uiTag.setVisibility(View.VISIBLE);
            } else if ("area".equals(groupType)) {
                uiTag.setText(TypeGlobalTitle);
                uiTag.setVisibility(View.VISIBLE);
            } else {
                uiTag.setVisibility(View.GONE);
            }

        } else {
            uiTag.setVisibility(View.GONE);

        }
    }
}
