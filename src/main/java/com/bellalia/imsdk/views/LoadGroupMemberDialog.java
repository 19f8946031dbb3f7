/*
 * Shows a progress dialog that pages through a group's members from the server, starting as soon
 * as the dialog is created. Each successful page is appended to userSourceList. A full page of
 * limit entries triggers the next request, using the last member's joinTime and id as the cursor,
 * and updates the text and progress bar. A short, empty or blank page ends the load and hands the
 * ids of all collected members to the listener. An error shows a toast and dismisses without
 * calling the listener. Set the listener before show(), because loading begins in onCreate.
 */
package com.bellalia.imsdk.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bellalia.common.async.SimpleResultListenerV2;
import com.bellalia.common.utils.DoubleUtil;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.imsdk.R;
import com.bellalia.imsdk.db.po.ChatGroupPo;
import com.bellalia.imsdk.entity.GroupInfo2Bean;
import com.bellalia.imsdk.net.SessionGroup;

import java.util.ArrayList;
import java.util.List;

public class LoadGroupMemberDialog extends Dialog {
    private Context mContext;
    private ProgressBar progressbar;
    private TextView load_txt;
    private ChatGroupPo mGroupInfo;
    /**
     * This is both the page size requested and the threshold that decides whether another page is
     * fetched.
     */
    private int limit = 250;//每次加载的用户数量
    /**
     * Sent unchanged with every page request.
     */
    private String role = "3";
    /**
     * Paging cursor: empty for the first request, then set from the last member of the previous
     * page.
     */
    private String joinTime = "";
    private String lastUserId = "";
    private String mGroupId;
    /**
     * Grows across pages and is never cleared within this class.
     */
    List<GroupInfo2Bean.Data.UserInfo> userSourceList = new ArrayList<>();
    private OnLoadDoneListener mOnLoadDoneListener;


    public LoadGroupMemberDialog(Context context) {
        super(context, R.style.im_dialog);
        this.mContext = context;
    }

    public LoadGroupMemberDialog(Context context, String groupId, ChatGroupPo mGroupInfo) {
        super(context, R.style.im_dialog);
        this.mContext = context;
        this.mGroupInfo = mGroupInfo;
        this.mGroupId = groupId;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_load_group_member_dialog);
        initView(getWindow().getDecorView());
        initWindow();
        // Loading starts once, when the dialog is first created on show.
        getAllUserList();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Swallow back and search keys while loading
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_SEARCH) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void initView(View decorView) {
        load_txt = decorView.findViewById(R.id.load_txt);
        progressbar = decorView.findViewById(R.id.progressbar);
    }

    private void initWindow() {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount = 0.5f;
        window.setGravity(Gravity.CENTER);
        window.setAttributes(lp);
        window.setLayout((int) (0.85*window.getWindowManager().getDefaultDisplay().getWidth()), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void getAllUserList() {
        SessionGroup sessionGroup = new SessionGroup(mContext);
        SimpleResultListenerV2 simpleResultListenerV2 = new SimpleResultListenerV2() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    List<GroupInfo2Bean.Data.UserInfo> data = JSON.parseArray(result, GroupInfo2Bean.Data.UserInfo.class);
                    if (data == null) {
                        data = new ArrayList<>();
                    }
                    userSourceList.addAll(data);
                    // A full page means there may be more members; request the next page
                    if (data.size() != 0 && data.size() >= limit && mGroupInfo.userCount != 0) {
                        joinTime = String.valueOf(data.get(data.size() - 1).joinTime);
                        lastUserId = data.get(data.size() - 1).id;
                        load_txt.setText(mContext.getString(R.string.im_loading, userSourceList.size(), mGroupInfo.userCount));
                        // Percentage loaded. For example, 500 of 1200 members passes 50000.0 and
                        // 1200, and the int cast below drops any fraction.
                        double progress = DoubleUtil.div(userSourceList.size() * 100.0, mGroupInfo.userCount, 1);
                        progressbar.setProgress((int) progress);
                        // Recurses with a new listener and request, and the cursor fields updated
                        // above select the next page.
                        getAllUserList();
                    } else {
                        load_txt.setText(mContext.getString(R.string.im_load_success));
                        progressbar.setProgress(100);
                        loadDataFinish();
                    }
                } else {
                    // A blank result finishes without updating the text or progress.
                    loadDataFinish();
                }

            }

            @Override
            public void onError(String error) {
                ToastUtil.showToast(mContext, error);
                // Members loaded so far are not passed on; the listener is never called on this
                // path.
                dismiss();
            }
        };
        sessionGroup.getUsersByPage(mGroupId, joinTime, role, lastUserId, limit, simpleResultListenerV2);
    }



    private void loadDataFinish() {
        if (mOnLoadDoneListener != null) {
            mOnLoadDoneListener.onLoadDone(getUserIds());
        }
    }

    /**
     * Ids come out in load order, and duplicates from overlapping pages are kept.
     */
    public ArrayList<String> getUserIds() {
        ArrayList<String> list = new ArrayList<>();
        for (GroupInfo2Bean.Data.UserInfo userInfo : userSourceList) {
            list.add(userInfo.id);
        }
        return list;
    }


    public void setOnLoadDoneListener(OnLoadDoneListener mOnLoadDoneListener) {
        this.mOnLoadDoneListener = mOnLoadDoneListener;
    }

    public interface OnLoadDoneListener {
        void onLoadDone(List<String> userIds);
    }

    /**
     * Returning false without calling super skips Dialog's outside-touch cancel.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}
