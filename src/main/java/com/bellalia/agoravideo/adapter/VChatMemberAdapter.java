/*
 * Shows group users as a selectable list for inviting people into a multi-person video chat. The
 * current user and anyone in oldList are drawn with a disabled radio and no click handler. Every
 * other row toggles its user in inviteList, which callers read back through getInviteList. Adding
 * is refused when pending invites plus the meeting's current size would exceed eight, and that
 * size is read from AgoraVChatManager at click time. Display names come from the SDK-wide
 * memberHandler, whose default VChatMemberHandler returns the raw user name.
 */
package com.bellalia.agoravideo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.bellalia.agoravideo.AgoraVChatManager;
import com.bellalia.agoravideo.AgoraVideoSdk;
import com.bellalia.agoravideo.R;
import com.bellalia.common.adapter.CommonAdapterV2;
import com.bellalia.common.adapter.ViewHolder;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.imsdk.entity.GroupInfo2Bean;
import com.bellalia.imsdk.utils.ImUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashSet;
import java.util.List;

public class VChatMemberAdapter extends CommonAdapterV2<GroupInfo2Bean.Data.UserInfo> {

    /**
     * User ids already in the chat; rows whose id is here cannot be selected.
     */
    public HashSet<String> oldList = new HashSet<>();
    /**
     * Users picked for invitation; membership checks rely on UserInfo's equals and hashCode.
     */
    public HashSet<GroupInfo2Bean.Data.UserInfo> inviteList;
    private Context context;

    /**
     * @param list   新邀请的成员
     * @param member 多人视频聊天中成员
     */
    public VChatMemberAdapter(Context context, List<GroupInfo2Bean.Data.UserInfo> list, List<String> member) {
        super(context);
        update(list);
        this.context = context;
        // Must exist before setOldMember runs, since its notifyDataSetChanged can redraw rows that
        // read inviteList.
        inviteList = new HashSet<>();
        setOldMember(member);
    }

    /**
     * 多人视频聊天中群成员由于正在通话中, 所以只有新加入的成员.
     */
    public void setOldMember(List<String> member) {
        // A null list leaves the previous oldList untouched.
        if (member == null) {
            return;
        }
        oldList.clear();
        oldList.addAll(member);
        this.notifyDataSetChanged();
    }

    public HashSet<GroupInfo2Bean.Data.UserInfo> getInviteList() {
        return inviteList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(context, convertView, parent, R.layout.vchat_member_item, position);
        View view = holder.getConvertView();
        ImageView img = (ImageView) holder.getView(R.id.img);
        RadioButton btn_radio = (RadioButton) holder.getView(R.id.btn_radio);
        final GroupInfo2Bean.Data.UserInfo user = mData.get(position);
        ImageLoader.getInstance().displayImage(user.pic, img,
                ImUtils.getAvatarCircleImageOptions());
        holder.setText(R.id.title, AgoraVideoSdk.getInstance().memberHandler.makeUserName(user));
        if (ImUtils.getLoginUserId().equals(user.id) || oldList.contains(user.id)) {
            btn_radio.setBackgroundResource(R.drawable.pay_disable);
            // Clears a listener that a recycled row may still carry from a selectable user.
            view.setOnClickListener(null);
        } else {
            btn_radio.setBackgroundResource(R.drawable.selector_btn_radio);
            btn_radio.setChecked(inviteList.contains(user));

            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (inviteList.contains(user)) {
                        inviteList.remove(user);
                    } else {
                        int meetingMemberCount;
                        // Example: 3 users in allUserList including self and 5 pending invites
                        // give 5 + 3 = 8, which is not over 8, so a sixth invite is added; with 6
                        // pending, the next click is refused because the check runs before the
                        // add.
                        if (AgoraVChatManager.getInstance().allUserList != null && AgoraVChatManager.getInstance().allUserList.size() > 0) {
                            meetingMemberCount = AgoraVChatManager.getInstance().allUserList.size();
                        } else {
                            meetingMemberCount = 0;
                        }
                        //自己没有加入时需要加1
                        if (AgoraVChatManager.getInstance().getUserIndex(ImUtils.getLoginUserId()) < 0) {
                            meetingMemberCount++;
                        }
                        //不能超过XX人
                        int maxCount = 8;
                        if (inviteList.size() + meetingMemberCount > maxCount) {
                            ToastUtil.showToast(context, R.string.vchat_member_max_9);
                            return;
                        }
                        inviteList.add(user);
                    }
                    // Redraws all rows so every radio state follows inviteList.
                    notifyDataSetChanged();
                }
            });
        }
        return view;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Default hooks: makeUserName is what getView uses through AgoraVideoSdk's memberHandler, and
     * the other methods do nothing or return false.
     */
    public static class VChatMemberHandler {

        public String makeUserName(GroupInfo2Bean.Data.UserInfo user) {
            return user.name;
        }

        public void onVChatInvited() {
        }

        public void initInvite(VChatMemberAdapter adapter) {
        }

        public boolean hideAdd() {
            return false;
        }
    }
}
