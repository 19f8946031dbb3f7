/*
 * Searches the friends a user could invite into a union and sends invitations from the results.
 * The search key sends the term, the union id and the logged-in user's id to the presenter. The
 * presenter answers with circle friends and platform friends through updateFriendsList, or calls
 * requestDataFailed. An invite tap in the adapter records which list the row came from and
 * forwards its position; success then marks that row invited and sets isRefresh, so the back press
 * returns RESULT_OK. Both jumpTxt and the adapter's empty item open the union QR-code screen for
 * the same union.
 */
package com.bellalia.doctorunion.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.views.activity.MVPBaseActivity;
import com.bellalia.common.widget.ClearEditText;
import com.bellalia.dcuser.model.data.DcUserDB;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.contract.UnionInvitationFriendsContract;
import com.bellalia.doctorunion.model.bean.CircleInUnionInfo;
import com.bellalia.doctorunion.model.bean.CircleMemberInfo;
import com.bellalia.doctorunion.model.bean.SearchInvitationFriendsInfo;
import com.bellalia.doctorunion.model.bean.UnionInvitationInfo;
import com.bellalia.doctorunion.presenter.UnionInvitationFriendsPresenter;
import com.bellalia.doctorunion.views.adapters.UnionInvitationAdapter;
import com.bellalia.router.union.proxy.UnionPaths;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.util.List;

/**
 * @description: 搜索结果列表页
 */
@Route(path = "/activitysearchunioninvitation1623104785/activity/searchUnionInvitationActivity")
public class SearchUnionInvitationActivity extends MVPBaseActivity<UnionInvitationFriendsContract.IPresenter>
        implements UnionInvitationFriendsContract.IView, View.OnClickListener, PullToRefreshBase.OnRefreshListener2<RecyclerView> {
    protected ClearEditText searchEdit;
    protected TextView cancelTxt;
    protected LinearLayout llTitleBar;
    protected PullToRefreshRecyclerView recyclerView;
    protected TextView tvEmpty;
    protected RelativeLayout llEmpty;
    private UnionInvitationAdapter adapter;
    private String unionId;
    private String searchName;
    protected RelativeLayout searchLayout;
    protected TextView jumpTxt;
    private int adapterItemType;//管理列表页面，根据类型刷新不同的数据
    private boolean isRefresh;//是否刷新，（成功发起邀请后，需要刷新）

    @Override
    public Class<? extends BaseContract.IPresenter> getRealPresenter() {
        return UnionInvitationFriendsPresenter.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.union_search_invitation_friends);
        initData();
        initView();
        setListener();
    }

    @Override
    public void updateFriendsList(SearchInvitationFriendsInfo info) {
        hideLoading();
        // No data means a null response or both lists null or empty; one non-empty list is enough
        // to show the results.
        if (info == null || ((info.circleFriends == null || info.circleFriends.size() == 0)
                && (info.platformFriends == null || info.platformFriends.size() == 0))) {
            requestNoData();
        } else {
            showDataView();
            // The previous circle list held by the adapter is emptied before the response's list
            // replaces it; the platform list below is handled the same way.
            if (adapter.getCircleFriends() != null && adapter.getCircleFriends().size() > 0) {
                adapter.getCircleFriends().clear();
            }
            adapter.setCircleFriends(info.circleFriends);
            adapter.notifyDataSetChanged();
            if (adapter != null && adapter.getPlatformFriends() != null && adapter.getPlatformFriends().size() > 0) {
                adapter.getPlatformFriends().clear();
            }
            adapter.setPlatformFriends(info.platformFriends);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Required by the view contract; this screen shows only search results, so circle lists are
     * ignored.
     */
    @Override
    public void updateCircleList(List<CircleInUnionInfo> data) {
    }

    /**
     * Invitation lists are likewise not shown here.
     */
    @Override
    public void updateInvitationList(List<UnionInvitationInfo> data) {
    }

    @Override
    public void success(int buttonIndex) {
        // Acts only when some results are loaded. adapterItemType, set by the last invite tap,
        // picks which list buttonIndex indexes. Any value other than 7 or 8 leaves the rows
        // unchanged.
        if (adapter != null && ((adapter.getCircleFriends() != null && adapter.getCircleFriends().size() != 0)
                || (adapter.getPlatformFriends() != null && adapter.getPlatformFriends().size() != 0))) {
            // 7: circleFriends 列表, 8: platformFriends 列表
            if (adapterItemType == 7) {
                updateAdapterView(adapter.getCircleFriends(), buttonIndex);
            } else if (adapterItemType == 8) {
                updateAdapterView(adapter.getPlatformFriends(), buttonIndex);
            }
        }
    }

    /**
     * 获取到点击数据后，查到数据源对应的位置，设置对应位置的邀请状态，更新数据
     *
     * @param infoArrayList
     * @param buttonIndex
     */
    private void updateAdapterView(List<CircleMemberInfo> infoArrayList, int buttonIndex) {
        // An index past the end of the list, such as 5 on a 3-entry list, is ignored, and
        // isRefresh keeps its old value.
        if (infoArrayList.size() <= buttonIndex) return;
        // Set so that onBackPressed reports the change to the caller.
        isRefresh = true;
        CircleMemberInfo circleMemberInfo = infoArrayList.get(buttonIndex);
        circleMemberInfo.unionStatus = 3;//成功邀请
        adapter.notifyDataSetChanged();
    }

    @Override
    public void requestDataFailed() {
        // A failed search is shown the same way as a search with no hits.
        hideLoading();
        requestNoData();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.cancel_txt) {
            this.onBackPressed();
        } else if (view.getId() == R.id.jump_txt) {
            // Opens the union QR-code screen for this union; the adapter's empty-item listener in
            // setListener does the same.
            UnionPaths.ActivityUnionQRCode.create().setUnionId(unionId).start(SearchUnionInvitationActivity.this);
        }
    }

    @Override
    public void onBackPressed() {
        if (isRefresh) {//列表有邀请更改时，返回上一个页面需要刷新数据
            setResult(Activity.RESULT_OK);
        }
        // setResult has to come before super.onBackPressed, which finishes the activity and so
        // delivers the result.
        super.onBackPressed();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
    }

    /**
     * Reruns the stored search; pulling is set to DISABLED in initView.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        getData();
    }

    private void initData() {
        // Reads the union id from the launch extras through UnionPaths; it is sent with every
        // search and every invitation.
        unionId = UnionPaths.ActivitySearchUnionInvitation.with(getIntent().getExtras()).getUnionId();
    }

    private void initView() {
        searchEdit = (ClearEditText) findViewById(R.id.search_edit);
        // Sets the keyboard action to search so that the editor listener's IME_ACTION_SEARCH check
        // can match.
        searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        cancelTxt = (TextView) findViewById(R.id.cancel_txt);
        cancelTxt.setOnClickListener(this);
        searchLayout = (RelativeLayout) findViewById(R.id.search_layout);
        llTitleBar = (LinearLayout) findViewById(R.id.ll_title_bar);
        recyclerView = (PullToRefreshRecyclerView) findViewById(R.id.recycler_view);
        tvEmpty = (TextView) findViewById(R.id.tv_empty);
        llEmpty = (RelativeLayout) findViewById(R.id.ll_empty);
        jumpTxt = (TextView) findViewById(R.id.jump_txt);
        jumpTxt.setOnClickListener(this);
        recyclerView.setMode(PullToRefreshBase.Mode.DISABLED);
        recyclerView.setOnRefreshListener(this);
        RecyclerView refvh = recyclerView.getRefreshableView();
        refvh.setLayoutManager(new LinearLayoutManager(this));
        refvh.setItemAnimator(new DefaultItemAnimator());
        adapter = new UnionInvitationAdapter(this, true);
        refvh.setAdapter(adapter);
        llEmpty.setVisibility(View.GONE);
    }

    private void setListener() {
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchName = searchEdit.getText().toString();
                    // Blank terms start no request but still consume the action. There is no page
                    // index to reset, since searchFriendsList takes no page.
                    if (!TextUtils.isEmpty(searchName)) {
                        closeInput();
                        showLoading();
                        getData();
                    }
                    return true;
                }
                return false;
            }
        });
        adapter.setInvitationListener(new UnionInvitationAdapter.OnInvitationListener() {
            @Override
            public void invitation(int position, String doctorId, int itemType) {
                // Remembered for success, which uses it to choose the list that the index refers
                // to. A second tap before the first success arrives overwrites it.
                adapterItemType = itemType;
                mPresenter.invitation(unionId, doctorId, position);
            }

            @Override
            public void invitation(int position, String doctorId) {
            }
        });
        adapter.setEmptyListener(new UnionInvitationAdapter.OnEmptyListener() {
            @Override
            public void onEmptyClick() {
                UnionPaths.ActivityUnionQRCode.create().setUnionId(unionId).start(SearchUnionInvitationActivity.this);
            }
        });
    }

    private void getData() {
        // Sends the union id, the current user's id from DcUserDB and the term stored at the last
        // search.
        mPresenter.searchFriendsList(unionId, DcUserDB.getUserId(), searchName);
    }

    private void showDataView() {
        recyclerView.setVisibility(View.VISIBLE);
        llEmpty.setVisibility(View.GONE);
    }

    private void requestNoData() {
        // With a term, the empty view shows a message naming it; with an empty term, the empty
        // view stays hidden.
        if (!TextUtils.isEmpty(searchName)) {//搜索内容不为空
            recyclerView.setVisibility(View.GONE);
            llEmpty.setVisibility(View.VISIBLE);
            tvEmpty.setText(String.format(getResources().getString(R.string.union_no_search_data_tip_str), searchName));
        } else {
            llEmpty.setVisibility(View.GONE);
        }
        if (adapter != null && adapter.getList() != null && adapter.getList().size() > 0) {
            adapter.getList().clear();
            adapter.notifyDataSetChanged();
        }
    }

}
