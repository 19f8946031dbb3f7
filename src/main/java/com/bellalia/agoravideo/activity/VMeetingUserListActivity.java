/*
 * Loads the current meeting's users from the server in one request and lists them grouped under
 * role headers. fetchUserList counts users per role into infoMap (total and online) before handing
 * the list to the adapter. getView then asks makeUserTitle for a header whenever a row's role
 * differs from the row above it. Only the role-2 header shows the online count. Head pictures are
 * drawn through an ImMsgHandler made from the IM SDK listener.
 */
package com.bellalia.agoravideo.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bellalia.agoravideo.AgoraVChatManager;
import com.bellalia.agoravideo.R;
import com.bellalia.agoravideo.entity.VMeetingUser;
import com.bellalia.agoravideo.util.VChatUrls;
import com.bellalia.common.adapter.CommonAdapterV2;
import com.bellalia.common.adapter.ViewHolder;
import com.bellalia.common.async.SimpleResultListenerV2;
import com.bellalia.common.json.PageTemplate;
import com.bellalia.common.toolbox.DCommonRequestV2;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.VolleyUtil;
import com.bellalia.imsdk.ImSdk;
import com.bellalia.imsdk.activities.ImBaseActivity;
import com.bellalia.imsdk.out.DefaultMsgUiModel;
import com.bellalia.imsdk.out.ImMsgHandler;

@Deprecated
public class VMeetingUserListActivity extends ImBaseActivity implements View.OnClickListener {

    private AgoraVChatManager vChatManager = AgoraVChatManager.getInstance();
    private ListView lv;
    private UserAdapter mAdapter;
    private ImMsgHandler msgHandler;

    /**
     * Per-role counters, rebuilt on each successful fetch: every user adds to total, and only
     * users with onlineStatus 1 add to online.
     */
    private class OnlineInfo {
        int total, online;
    }

    /**
     * Keyed by meetingRole. It must be filled before mAdapter.update, because header text is built
     * from it while rows are drawn.
     */
    private SparseArray<OnlineInfo> infoMap = new SparseArray<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vmeeting_user_list);
        lv = (ListView) findViewById(R.id.lv_user);
        mAdapter = new UserAdapter(mThis);
        lv.setAdapter(mAdapter);
        fetchUserList();
        msgHandler = ImSdk.getInstance().getImSdkListener().makeMsgHandler(mThis,new DefaultMsgUiModel());
    }

    @Override
    public void onClick(View view) {
    }

    private void fetchUserList() {
        SimpleResultListenerV2 listener = new SimpleResultListenerV2() {
            @Override
            public void onSuccess(String data) {
                PageTemplate<VMeetingUser> template = JSON.parseObject(data, new TypeReference<PageTemplate<VMeetingUser>>() {
                });
                // An unparsable or empty response returns here without clearing infoMap or
                // touching the adapter, so the previous list and counts stay on screen.
                if (template == null || template.pageData == null) return;
                infoMap.clear();
                for (VMeetingUser user : template.pageData) {
                    // 角色4按角色3统计
                    if (user.meetingRole == 4) user.meetingRole = 3;
                    OnlineInfo info = infoMap.get(user.meetingRole);
                    if (info == null) {
                        info = new OnlineInfo();
                        infoMap.put(user.meetingRole, info);
                    }
                    info.total++;
                    if (user.onlineStatus == 1) {
                        info.online++;
                    }
                }
                mAdapter.update(template.pageData);
            }

            @Override
            public void onError(String errMsg) {
                ToastUtil.showToast(mThis, errMsg);
            }
        };
        // The URL is the user-state base, then the id of the meeting held by AgoraVChatManager,
        // then the fixed segments 0 and Integer.MAX_VALUE (2147483647). The whole list is taken
        // from this single response, and no further page is requested.
        String url = VChatUrls.meetingV2UserState() + vChatManager.meetingInfo.id + "/" + "0" + "/" + "2147483647";
        DCommonRequestV2 request = new DCommonRequestV2(
                0, url, listener);
        VolleyUtil.getQueue(ImSdk.getInstance().context).add(request);
    }

    private class UserAdapter extends CommonAdapterV2<VMeetingUser> {

        public UserAdapter(Context mContext) {
            super(mContext);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = ViewHolder.get(mThis, convertView,
                    parent, R.layout.vmeeting_item_user_list, position);

            VMeetingUser user = getItem(position);
            // The first row compares against -1, so it always gets a header. Later rows get a
            // header only when their role changes. If the server does not return users grouped by
            // role, one role can show more than one header.
            int lastRole = -1;
            if (position > 0) {
                lastRole = getItem(position - 1).meetingRole;
            }
            if (lastRole != user.meetingRole) {
                holder.setVisible(R.id.tv_title, true);
                holder.setText(R.id.tv_title, makeUserTitle(user.meetingRole));
            } else {
                holder.setVisible(R.id.tv_title, false);
            }

            // 显示名字，部门，职称
            StringBuilder nameBuilder = new StringBuilder(user.userName);
            // The dash is added if either field is non-empty. Each field is then appended if it is
            // non-null, and the department is always followed by a space. For example, dept "X"
            // and title "Y" give "name-X Y". Dept "X" with a null title gives "name-X " with a
            // trailing space. A null dept with title "Y" gives "name-Y".
            if (!TextUtils.isEmpty(user.academicTitle) || !TextUtils.isEmpty(user.deptName)) {
                nameBuilder.append("-");
                if (user.deptName != null) {
                    nameBuilder.append(user.deptName);
                    nameBuilder.append(" ");
                }
                if (user.academicTitle != null) {
                    nameBuilder.append(user.academicTitle);
                }
            }
            holder.setText(R.id.tv_name, nameBuilder);

            final ImageView imageView = (ImageView) holder.getView(R.id.iv_head);
            msgHandler.showHeadPic(imageView,user.userHeadPic);

            return holder.getConvertView();
        }
    }

    private String makeUserTitle(int role) {
        // Role 2 uses the guest label. Every other role, including 3 and the remapped 4, uses the
        // audience label.
        String title = getString(role == 2
                ? R.string.vchat_guest : R.string.vchat_audience);

        OnlineInfo info = infoMap.get(role);
        if (info != null) {
            // 只有嘉宾显示在线统计
            if (role == 2) {
                // With 5 guests and all 5 online, the title reads "(5)". With 3 of 5 online, it
                // reads "(3/5)".
                String suffix = info.total == info.online
                        ? String.valueOf(info.total)
                        : info.online + "/" + info.total;
                title += "(" + suffix + ")";
            }
        }
        return title;
    }
}
