/*
 * Shows a paged list of patient group chats and lets the user open or join one. requestList picks
 * the server path from two things: whether a communityId extra is set, and whether the user is a
 * guest. The refresh and load-more listeners and onResume set pageNo before calling requestList.
 * Every response goes to fillData, which clears the list on page 0, appends the page and takes the
 * server's page index. Taps send guests to a group detail screen and logged-in users through
 * groupClick, which opens the chat or calls addGroupChat. EventBus events, registered from
 * onCreate until onDestroy, patch a group's avatar or name in place.
 */
package com.bellalia.patientcommunity.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeRefreshLayout;
import com.bellalia.comments.activity.BaseActivity;
import com.bellalia.common.Cts;
import com.bellalia.common.utils.JumpHelper;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.PageRecyclerView;
import com.bellalia.common.widget.dialog.MessageDialog;
import com.bellalia.patient.login.utils.LoginHelper;
import com.bellalia.patientcommunity.R;
import com.bellalia.patientcommunity.adapter.AllGroupChatRecycleAdapter;
import com.bellalia.patientcommunity.base.HelperBase;
import com.bellalia.patientcommunity.common.OnItemClickListener;
import com.bellalia.imsdk.entity.event.GroupInfo;
import com.bellalia.imsdk.entity.event.GroupInfoEvent;
import com.bellalia.patientcommunity.model.GroupChatListResponse;
import com.bellalia.patientcommunity.model.GroupVO;
import com.bellalia.patientcommunity.model.JoinGroupResponse;
import com.bellalia.patientcommunity.model.JoinGroupVo;
import com.bellalia.router.patientCommunity.proxy.PatientCommunityPaths;

import bellalia.aspectjx.track.TrackProcessKt;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 全部群聊
 */
@Route(path = "/allgroupchatactivity_1110710491/activity/AllGroupChatActivity")
public class AllGroupChatActivity extends BaseActivity implements View.OnClickListener {
    private Button btn_left;
    private TextView tv_title;

    /**
     * Sent as the pageSize parameter and also given to the recycler view, which uses it with each
     * page's item count when judging whether more pages remain.
     */
    private int pageSize = 20;
    /**
     * Zero-based page index: reset to 0 by refresh and onResume, raised by one before a load-more,
     * replaced by the server's pageIndex on success, and lowered again after a failed load-more.
     */
    private int pageNo;
    protected SwipeRefreshLayout mRefreshLayout;
    protected PageRecyclerView mRecyclerView;
    private AllGroupChatRecycleAdapter recycleAdapter;
    /**
     * A non-empty value switches requestList to the column endpoint with a columnId parameter, and
     * makes a guest tap open the detail screen with type 0.
     */
    private String communityId;// 判断是哪个专栏跳转过来
    /**
     * Only read by requestList when communityId is empty.
     */
    private String unionId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.refresh_listview);

        initView();
        setListener();

        // Shows the refresh indicator for the first load, which onResume starts after onCreate
        // returns.
        mRefreshLayout.setRefreshing(true);
        // Must stay paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    private void initView() {
        tv_title = (TextView) getViewById(R.id.tv_title);
        tv_title.setText("全部群聊");
        btn_left = (Button) getViewById(R.id.btn_left);
        btn_left.setOnClickListener(this);

        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_fresh_layout);
        mRecyclerView = (PageRecyclerView) findViewById(R.id.swipe_target);
        mRecyclerView.setSwipeRefreshLayout(mRefreshLayout);
        mRecyclerView.setPageSize(pageSize);
        recycleAdapter = new AllGroupChatRecycleAdapter(this, this);

        mRecyclerView.setAdapter(recycleAdapter);
        recycleAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                TrackProcessKt.trackInfo("患友群列表", "加入群聊", getClass().getName(), "");
                // Guests never reach groupClick, so they can only view a group's detail screen and
                // never join from this list.
                if(LoginHelper.isGuest()){
                    if(!TextUtils.isEmpty(communityId)){
                        PatientCommunityPaths.CommunityGroupDetailActivity.create()// 专栏游客模式跳转详情
                                .setGid(recycleAdapter.getData().get(position).getId())
                                .setType(0)
                                .start(AllGroupChatActivity.this);
                    }else{
                        PatientCommunityPaths.CommunityGroupDetailActivity.create()// 普通群聊游客模式跳转详情
                                .setGid(recycleAdapter.getData().get(position).getId())
                                .start(AllGroupChatActivity.this);
                    }
                }else{
                    // groupClick repeats this same checkGuestLogin test, so the tap acts only if
                    // both calls return false.
                    if (!LoginHelper.checkGuestLogin(mContext))
                        groupClick(recycleAdapter.getData().get(position));
                }
            }
        });
        // The extras are read before any request, because the first requestList comes from
        // onResume, which runs after onCreate.
        if (getIntent().hasExtra("communityId")) {
            communityId = getIntent().getStringExtra("communityId");
        }
        if (getIntent().hasExtra("unionId")) {
            unionId = getIntent().getStringExtra("unionId");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_left) {
            finish();
        }
    }

    protected void setListener() {
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page is advanced before the request; fillData rolls it back if the request
                // fails.
                ++pageNo;
                requestList();
            }
        });
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Page 0 makes fillData clear the adapter before adding the new rows.
                pageNo = 0;
                requestList();
            }
        });
    }

    /**
     * Example: with communityId set and a logged-in user, it POSTs pageIndex, pageSize and
     * columnId to patient-chat/group/myGroupChatList. Without communityId it GETs the union list
     * with a unionId parameter instead. The guest variant of each path is used when
     * LoginHelper.isGuest() is true.
     */
    public void requestList(){
        HashMap<String, String> params = new HashMap<>();
        params.put("pageIndex", String.valueOf(pageNo));
        params.put("pageSize", String.valueOf(pageSize));
        if(!TextUtils.isEmpty(communityId)){
            String url;
            if(LoginHelper.isGuest()){
                url = "patient-chat/guest/myGroupChatList";
            }else
                url = "patient-chat/group/myGroupChatList";
            params.put("columnId", communityId);
            QuiclyHttpUtils.createMap(params).post()
                    .request(Cts.API_COMMON_BASE_URL + url, GroupChatListResponse.class, new QuiclyHttpUtils.Callback<GroupChatListResponse>() {
                        @Override
                        public void call(boolean isSuccess, GroupChatListResponse resp, String errMsg) {
                            fillData(isSuccess,resp);
                        }
                    });
        }else{
            String url;
            if(LoginHelper.isGuest())
                url = "patient-chat/guest/listUnionGroup4Patient";
            else
                url = "patient-chat/group/union/listUnionGroup4Patient";

            params.put("unionId", unionId);
            QuiclyHttpUtils.createMap(params).get()
                    .request(Cts.API_COMMON_BASE_URL + url, GroupChatListResponse.class, new QuiclyHttpUtils.Callback<GroupChatListResponse>() {
                        @Override
                        public void call(boolean isSuccess, GroupChatListResponse resp, String errMsg) {
                            fillData(isSuccess,resp);
                        }
                    });
        }
    }

    /**
     * Both indicators stop before anything else, so the spinner ends on success and failure alike.
     * On failure the adapter is not cleared, so a failed refresh keeps the rows already shown.
     */
    private void fillData(boolean isSuccess, GroupChatListResponse resp) {
        mRefreshLayout.setRefreshing(false);
        mRefreshLayout.setLoadingMore(false);
        if (isSuccess) {
            if (pageNo == 0)
                recycleAdapter.clear();

            if(resp.getData()!=null) {
                recycleAdapter.addData(resp.getData().getPageData());
                // Taking the server's index means the next load-more asks for that index plus one.
                pageNo = resp.getData().getPageIndex();
            }

            // The empty-state check runs after this page is merged, so an empty first page shows
            // the placeholder text and image.
            mRecyclerView.checkEmptyData(recycleAdapter.getData(), "暂无内容",R.drawable.community_default_images_file);
            if (resp.getData() != null && resp.getData().getPageData() != null)
                mRecyclerView.checkHasMoreData(resp.getData().getPageData().size());
            recycleAdapter.notifyDataSetChanged();
        } else if (pageNo > 0) {
            --pageNo;
        }
    }

    public void groupClick(GroupVO groupVO) {
        if (!LoginHelper.checkGuestLogin(mContext)) {
            // Any hasJoin value other than 0 opens the IM chat directly, using imGroupId rather
            // than the list id.
            if (groupVO.getHasJoin() == 0) {// 未加入,点击加入
                addGroupChat(groupVO.getImGroupId(),groupVO.getId());
            } else {
                HelperBase.ins().mHelperAction.goChatGroup(mContext, groupVO.getImGroupId());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GroupInfoEvent event) {
        // Both modify branches match rows by imGroupId and update only the first match before
        // redrawing. modify_refresh only sets the refresh indicator.
        if ("modify_avatar".equals(event.type)) {
            GroupInfo groupInfo = event.model;
            for (int i = 0; i < recycleAdapter.getData().size(); i++) {

                if (recycleAdapter.getData().get(i).getImGroupId().equals(groupInfo.getGroupId())) {

                    recycleAdapter.getData().get(i).setImage(groupInfo.getUrl());
                    recycleAdapter.notifyDataSetChanged();
                    break;
                }
            }
        } else if ("modify_name".equals(event.type)) {
            GroupInfo groupInfo = event.model;
            for (int i = 0; i < recycleAdapter.getData().size(); i++) {
                if (recycleAdapter.getData().get(i).getImGroupId().equals(groupInfo.getGroupId())) {
                    recycleAdapter.getData().get(i).setName(groupInfo.getName());
                    recycleAdapter.notifyDataSetChanged();
                    break;
                }
            }
        } else if ("modify_refresh".equals(event.type)) {
            mRefreshLayout.setRefreshing(true);
        }
    }

    /**
     * 加入方式变为审核
     */
    private void joinStatusByAuditing() {
        // Shows a dialog with the single confirm button. Its only action is to dismiss the dialog.
        String msg = getString(R.string.union_group_audition_tip_str);
        String msg_btn1 = getString(R.string.common__confirm);
        final MessageDialog msgDialog = new MessageDialog(this, msg_btn1, null, msg);
        msgDialog.setBtn1ClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                msgDialog.dismiss();
            }
        });
        msgDialog.btn1.setTextColor(getResources().getColor(R.color.color_007AFF));
        msgDialog.show();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * gid is the IM group id sent to the server and used to open the chat. id is the list item's
     * id, used to find the row and to open the detail screen. On success, resultCode 1 opens the
     * chat and marks the row as joined, 2 opens the detail screen, and 0 shows the audit notice.
     * Any other code does nothing. A failure toasts the server message, or errMsg when resp is
     * null.
     */
    public void addGroupChat(final String gid, final String id) {
        HashMap<String, String> params = new HashMap<>();
        params.put("imGroupId", gid);
        params.put("patientId",JumpHelper.method.getUserId());
        QuiclyHttpUtils.createMap(params)
                .request(Cts.API_COMMON_BASE_URL + "patient-chat/group/joinGroup", JoinGroupResponse.class, new QuiclyHttpUtils.Callback<JoinGroupResponse>() {
                    @Override
                    public void call(boolean isSuccess, JoinGroupResponse resp, String errMsg) {
                        if (resp!=null && resp.isSuccess()) {
                            JoinGroupVo jv = resp.getData();
                            if (jv.resultCode == 1){
                                HelperBase.ins().mHelperAction.goChatGroup(mContext, gid);
                                for (GroupVO vo : recycleAdapter.getData()) {
                                    if (vo.getId().equals(id)) {
                                        // Marking the row joined makes the next tap on it go
                                        // straight to the chat instead of joining again.
                                        vo.setHasJoin(1);
                                        break;
                                    }
                                }
                                recycleAdapter.notifyDataSetChanged();
                            }
                            else if(jv.resultCode == 2){
                                PatientCommunityPaths.CommunityGroupDetailActivity.create()
                                        .setGid(id)
                                        .start(mContext);
                            }
                            else if(jv.resultCode == 0){
                                joinStatusByAuditing();
                            }
                        } else {
                            ToastUtil.showToast(mContext, resp != null ? resp.getResultMsg() : errMsg);
                        }
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Each resume reloads page 0, so coming back to this screen replaces the list with fresh
        // join states once the request succeeds.
        pageNo = 0;
        requestList();

    }
}
