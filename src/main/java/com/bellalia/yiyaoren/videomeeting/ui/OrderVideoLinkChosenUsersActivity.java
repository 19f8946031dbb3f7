/*
 * Edits the list of invited users received under "classId". Each entry is a map with "userId",
 * "name" and "pic", listed below a fixed first row for the current user. The add row opens the SDK
 * listener's guest picker with the current list, the number 16 and a SelGuestExtra, and the picked
 * list replaces the current one. Delete icons remove entries by userId. The overridden finish sets
 * RESULT_OK with the current list under EXTRA_RETURN_RESULT, so leaving the screen hands the edits
 * back to the caller.
 */
package com.bellalia.yiyaoren.videomeeting.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.bellalia.agoravideo.AgoraVideoSdk;
import com.bellalia.agoravideo.R;
import com.bellalia.agoravideo.entity.SelGuestExtra;
import com.bellalia.agoravideo.entity.VMeetingUserParam;
import com.bellalia.common.adapter.CommonAdapterV2;
import com.bellalia.common.adapter.ViewHolder;
import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.imsdk.utils.ImUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class OrderVideoLinkChosenUsersActivity extends BaseActivity implements View.OnClickListener {

    public static final String INTENT_SEL_GUEST_EXTRA = "selGuestExtra";
    /**
     * Request code that onActivityResult uses to recognise the guest picker's result.
     */
    private final int REQ_CODE_CHOOSE_MEMBER = 1001;
    private ArrayList<HashMap<String, String>> memberList;
    private UserAdapter mAdapter;
    private VMeetingUserParam myUserInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_video_link_chosen_users);
        // The cast is unchecked. A missing extra becomes an empty list, so the adapter and removal
        // still work.
        memberList = (ArrayList<HashMap<String, String>>) getIntent().getSerializableExtra("classId");
        if (memberList == null) {
            memberList = new ArrayList<>();
        }
        mAdapter = new UserAdapter(mThis);
        ((ListView) mHolder.getView(R.id.lv_user)).setAdapter(mAdapter);
        mAdapter.update(memberList);
        mHolder.setOnClickListener(R.id.layout_add, this);
        // Name and avatar for the fixed first row come from the SDK listener's own user data.
        myUserInfo = AgoraVideoSdk.getInstance().agoraVideoSdkListener.makeMyUserParam();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_add) {
            // Reuses the caller's SelGuestExtra when there is one. fromClass is set to this class
            // name before handing it to the picker.
            SelGuestExtra selGuestExtra = (SelGuestExtra) getIntent().getSerializableExtra(INTENT_SEL_GUEST_EXTRA);
            if (selGuestExtra == null) {
                selGuestExtra = new SelGuestExtra();
            }
            selGuestExtra.fromClass = this.getClass().getName();
            AgoraVideoSdk.getInstance().agoraVideoSdkListener.goSelMeetingGuest(mThis, REQ_CODE_CHOOSE_MEMBER, memberList,
                    16, selGuestExtra);
        }
    }

    @Override
    public void finish() {
        // The result is set inside finish itself, so every path that finishes the activity returns
        // the current list.
        setResult(Activity.RESULT_OK, new Intent().putExtra(Intent.EXTRA_RETURN_RESULT, memberList));
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // A cancelled pick changes nothing, and a null parsed list keeps the previous members.
        if (resultCode != Activity.RESULT_OK) return;
        if (requestCode == REQ_CODE_CHOOSE_MEMBER) {
            ArrayList<HashMap<String, String>> result = AgoraVideoSdk.getInstance().agoraVideoSdkListener.parseResultUserList(data);
            if (result != null) {
                memberList = result;
            }
            mAdapter.update(memberList);
        }
    }

    private class UserAdapter extends CommonAdapterV2<HashMap<String, String>> {

        public UserAdapter(Context context) {
            super(context);
        }

        // 首行固定显示当前用户
        @Override
        public int getCount() {
            return super.getCount() + 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = ViewHolder.get(mThis, convertView, parent,
                    R.layout.list_item_order_video_link_chosen_users, position);

            ImageView ivHead = (ImageView) holder.getView(R.id.iv_head);
            if (position == 0) {
                holder.setVisibleOrInv(R.id.iv_del, false);
                holder.setText(R.id.tv_name, myUserInfo.userName + getString(R.string.vmeeting_bracket_me));
                GlideUtils.loadCircle(mThis, myUserInfo.userHeadPic, ivHead, R.drawable.ic_default_head);
                return holder.getConvertView();
            }

            // Data rows are shifted by one for the user row, so list position 3 shows item 2.
            HashMap<String, String> item = getItem(position - 1);
            String name = item.get("name");
            String pic = item.get("pic");
            GlideUtils.loadCircle(mThis, pic, ivHead, R.drawable.ic_default_head);
            String userId = item.get("userId");
            // The delete icon is made invisible on the entry whose userId matches the logged-in
            // user, so that entry cannot be removed here.
            holder.setVisibleOrInv(R.id.iv_del, !TextUtils.equals(userId, ImUtils.getLoginUserId()));
            holder.setText(R.id.tv_name, name);
            holder.setOnClickListener(R.id.iv_del, v -> removeUser(userId));
            return holder.getConvertView();
        }
    }

    /**
     * Removes only the first entry with a matching userId. With no match the list is unchanged,
     * but the adapter is still refreshed.
     */
    private void removeUser(String userId) {
        HashMap<String, String> tmp = null;
        for (HashMap<String, String> map : memberList) {
            if (TextUtils.equals(userId, map.get("userId"))) {
                tmp = map;
                break;
            }
        }
        if (tmp != null) {
            memberList.remove(tmp);
        }
        mAdapter.update(memberList);
    }
}
