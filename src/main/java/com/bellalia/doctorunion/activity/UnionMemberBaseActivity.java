/*
 * Base screen that lists union members page by page and lets the user tick members for removal;
 * subclasses fill in the empty hooks (initData, initAdapter, getData, operationEditor, showBottom,
 * listViewAddItemDecoration). onCreate runs initData, initView and setListener in that order, then
 * shows loading, requests the first page and asks the presenter for the leader, whose answers
 * arrive through updateMemberList and updateLeaderInfo. pageIndex is reset to initPageIndex on
 * pull-down and after the new-member and setting screens return, and it advances after each
 * non-empty page. isDeleteMode and checkedList together form the selection state: the back button,
 * item taps, search results and deleteSuccess all keep the item check flags and checkedList
 * matching by doctorId.
 */
package com.bellalia.doctorunion.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.views.activity.MVPBaseActivity;
import com.bellalia.common.widget.RightPopWindow;
import com.bellalia.dcuser.model.data.DcUserDB;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.contract.UnionMemberManageContract;
import com.bellalia.doctorunion.model.bean.NewMemberInfo;
import com.bellalia.doctorunion.model.bean.UnionMemberInfo;
import com.bellalia.doctorunion.presenter.UnionMemberManagePresenter;
import com.bellalia.doctorunion.views.adapters.UnionMemberManageAdapter;
import com.bellalia.router.union.proxy.UnionPaths;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义新版title, 添加、管理界面公有类
 */
public class UnionMemberBaseActivity extends MVPBaseActivity<UnionMemberManageContract.IPresenter> implements UnionMemberManageContract.IView, View.OnClickListener, RightPopWindow.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<RecyclerView> {
    protected Button backBtn;
    protected TextView leftTitle;
    protected ImageView moreImg;
    protected PullToRefreshRecyclerView recyclerView;
    protected TextView tvEmpty;
    protected LinearLayout llEmpty;
    protected LinearLayout titleBarLayout;
    protected LinearLayout bottomLayout;
    protected TextView title;
    protected TextView addTxt;
    /**
     * Inner RecyclerView taken from the pull-to-refresh wrapper in initView; it is null before
     * initView runs.
     */
    public RecyclerView refreshableView;
    /**
     * Created by the subclass in initAdapter, which initView calls before setAdapter; setListener
     * and most callbacks use it without a null test.
     */
    public UnionMemberManageAdapter adapter;
    /**
     * Request codes tell the four child screens apart in onActivityResult.
     */
    private static final int REQUEST_CODE_FOR_SEARCH = 101;
    private static final int REQUEST_CODE_FOR_ADD = 102;
    private static final int REQUEST_CODE_FOR_NEW = 103;
    private static final int REQUEST_CODE_SET_ADMIN = 104;
    /**
     * When this is 1, only the member matching masterDoctor may edit or add, and the add screen is
     * opened with type 5 instead.
     */
    public String unionId;
    public String circleId;
    public String circleName;
    public int operationType;
    public int myRole;
    /**
     * Members ticked in delete mode, each also check-flagged in the adapter list; the search and
     * item-select paths index it without a null test, so it must be set before selection starts.
     */
    public List<UnionMemberInfo> checkedList;
    public boolean isDeleteMode;
    /**
     * When true, an empty first page keeps the list shown instead of the empty view; it is also
     * passed to the setting screen.
     */
    public boolean isLeader;
    /**
     * Set only by updateLeaderInfo; until then isLeader(String) returns false for every id.
     */
    public UnionMemberInfo masterDoctor;
    public int initPageIndex = 0;
    /**
     * Starts at the first page; a response for initPageIndex replaces the whole list instead of
     * appending.
     */
    public int pageIndex = initPageIndex;
    /**
     * When true, the back button always leaves the screen, even in delete mode.
     */
    public boolean isBack;
    public boolean isJoin;
    public static final int pageSize = 15;
    /**
     * Member chosen on the search screen, kept until it is found in a loaded page and ticked, then
     * set to null by searchInfoChecked.
     */
    private UnionMemberInfo searchInfo;

    @Override
    public Class<? extends BaseContract.IPresenter> getRealPresenter() {
        return UnionMemberManagePresenter.class;
    }

    @Override
    public void updateCircleMasterList(List<NewMemberInfo> result) {

    }

    @Override
    public void success() {

    }

    /**
     * Stops the loading and refresh indicators so the user can pull again; pageIndex is left
     * unchanged, so a retry asks for the same page.
     */
    @Override
    public void requestDataFailed() {
        hideLoading();
        recyclerView.onRefreshComplete();
    }

    /**
     * Example: a first response for page 0 with 15 members clears the adapter, appends them and
     * sets pageIndex to 1; if page 1 then comes back empty, requestNoData shows the no-more-data
     * toast and pageIndex stays 1.
     */
    @Override
    public void updateMemberList(int pageIndex, List<UnionMemberInfo> list) {
        hideLoading();
        showDataView();
        recyclerView.onRefreshComplete();
        if (list == null || list.size() == 0) {
            requestNoData();
        } else {
            // Only the first page replaces the adapter contents; later pages are appended below
            // them.
            if (pageIndex == initPageIndex) {
                if (adapter != null && adapter.getList() != null && adapter.getList().size() > 0) {
                    adapter.getList().clear();
                }
            }
            //搜索出来的要选中
            searchInfoChecked(searchInfo, list);
            // The pending search member is ticked before the page is added, so it shows as checked
            // when the list redraws.
            adapter.addData(list);
            adapter.notifyDataSetChanged();
        }
        // The next request asks for the page after this one. A page that came back empty is asked
        // for again.
        this.pageIndex = (list == null || list.size() == 0) ? pageIndex : pageIndex + 1;
    }

    /**
     * Passes the leader to the adapter as well, so rows can mark it; later isLeader checks compare
     * against this value.
     */
    @Override
    public void updateLeaderInfo(UnionMemberInfo result) {
        masterDoctor = result;
        adapter.setMasterDoctor(result);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.union_member_manage);
        initData();
        initView();
        setListener();
        showDilog();
        getData();
        // The leader request runs alongside the first page, so permission checks refuse everyone
        // until it answers.
        mPresenter.getLeaderInfo(unionId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (checkedList != null && checkedList.size() > 0) {
            checkedList.clear();
            checkedList = null;
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back_btn) {
            // In delete mode, back cancels the selection: every loaded item is unchecked,
            // checkedList is emptied and the check boxes are hidden, and the screen stays open.
            if (isDeleteMode && !isBack) {
                isDeleteMode = false;
                normalMode();
                if (checkedList != null && checkedList.size() > 0) {
                    if (adapter != null && adapter.getList() != null && adapter.getList().size() > 0) {
                        for (int i = 0; i < adapter.getList().size(); i++) {
                            adapter.getList().get(i).setCheck(false);
                        }
                    }
                    checkedList.clear();
                }
                adapter.setShowCheck(isDeleteMode);
                adapter.notifyDataSetChanged();
            } else {
                onBackPressed();
            }
        } else if (view.getId() == R.id.more_img) {
            onMoreClick();
        } else if (view.getId() == R.id.left_title) {
            // With operationType 1 only the leader may edit; before updateLeaderInfo arrives this
            // branch always shows the no-permission toast.
            if (1 == operationType && !isLeader(DcUserDB.getUserId())) {
                showToastMsg(getResources().getString(R.string.union_no_permission_tip_str));
            } else {
                // The first tap enters delete mode; a later tap with at least one member selected
                // hands over to operationEditor.
                if (isDeleteMode) {
                    if (checkedList == null || checkedList.size() == 0) {
                        ToastUtil.showToast(this, getString(R.string.union_choice_member_tip_str));
                        return;
                    }
                    operationEditor();
                } else {
                    setEditorMode();
                }
            }
        } else if (view.getId() == R.id.bottom_layout) {
            if (1 == operationType && !isLeader(DcUserDB.getUserId())) {
                showToastMsg(getResources().getString(R.string.union_no_permission_tip_str));
            } else {
                //operationType为1时，添加使用固定类型5
                int type = 1 == operationType ? 5 : operationType;
                // Members chosen on the add screen come back under REQUEST_CODE_FOR_ADD.
                UnionPaths.ActivityUnionAddRoleMemberActivity.create()
                        .setUnionId(unionId)
                        .setMyRole(myRole)
                        .setOperationType(type)
                        .startForResult(this, REQUEST_CODE_FOR_ADD);
            }
        }
    }

    /**
     * Hook run when the title is tapped in delete mode with a non-empty checkedList; it does
     * nothing here.
     */
    public void operationEditor() {
    }

    @Override
    public void onItemClick(int position, RightPopWindow.Item item) {
        String title = item.title;
        if (title.equals(getString(R.string.union_invitation_str))) {
            UnionPaths.ActivityUnionInvitationFriends.create()
                    .setUnionId(unionId)
                    .start(this);
        } else if (title.contains(getString(R.string.remove_member_tip_str))) {
            setEditorMode();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_FOR_ADD://添加
                if (data == null) {
                    return;
                }
                // Added members are appended to the current list without a reload, and pageIndex
                // is not touched.
                List<UnionMemberInfo> addInfos = data.getParcelableArrayListExtra("extra_data");
                if (addInfos == null || addInfos.size() == 0) {
                    return;
                }
                adapter.addData(addInfos);
                adapter.notifyDataSetChanged();
                break;
            case REQUEST_CODE_FOR_NEW://申请
                if (data == null) return;
                // The pending application count is shown on the adapter; a true extra_boolean
                // makes the screen reload from the first page together with the leader.
                int applyCount = data.getIntExtra("extra_count", 0);
                adapter.setApplyCount(applyCount);
                adapter.notifyDataSetChanged();
                boolean isShowLoading = data.getBooleanExtra("extra_boolean", false);
                if (isShowLoading) {
                    showDilog();
                    pageIndex = initPageIndex;
                    mPresenter.getLeaderInfo(unionId);
                    getData();
                }
                break;
            case REQUEST_CODE_FOR_SEARCH://搜索
                if (data == null) {
                    return;
                }
                if (adapter == null || adapter.getList() == null) {
                    return;
                }
                searchInfo = data.getParcelableExtra("extra_data");
                if (searchInfo == null) {
                    return;
                }
                // If the searched member is already selected, nothing changes.
                for (int i = 0; i < checkedList.size(); i++) {
                    UnionMemberInfo unionMemberInfo = checkedList.get(i);
                    if (unionMemberInfo.getDoctorId().equals(searchInfo.getDoctorId())) {
                        return;
                    }
                }
                // Only an already loaded member can be ticked here; otherwise searchInfo stays set
                // and searchInfoChecked ticks it when a later page containing it arrives.
                for (int i = 0; i < adapter.getList().size(); i++) {
                    UnionMemberInfo unionMemberInfo = adapter.getList().get(i);
                    if (unionMemberInfo.getDoctorId().equals(searchInfo.getDoctorId())) {
                        unionMemberInfo.setCheck(true);
                        checkedList.add(unionMemberInfo);
                        break;
                    }
                }
                setDeleteText(checkedList.size());
                adapter.notifyDataSetChanged();
                break;
            case REQUEST_CODE_SET_ADMIN://从设置界面返回的变更信息
                // The setting screen can change the leader or admins, so both the list and the
                // leader are reloaded from the first page.
                showDilog();
                pageIndex = initPageIndex;
                getData();
                mPresenter.getLeaderInfo(unionId);
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        pageIndex = initPageIndex;
        getData();
        mPresenter.getLeaderInfo(unionId);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        getData();
    }

    /**
     * Hook that loads page pageIndex; callers set pageIndex before calling it, and it does nothing
     * here.
     */
    public void getData() {

    }

    /**
     * normalMode needs backBtn and leftTitle, so it runs after their lookups; initAdapter must run
     * before setAdapter hands the adapter to the list.
     */
    private void initView() {
        backBtn = findViewById(R.id.back_btn);
        backBtn.setOnClickListener(this);
        title = findViewById(R.id.title);
        leftTitle = findViewById(R.id.left_title);
        leftTitle.setOnClickListener(this);
        moreImg = findViewById(R.id.more_img);
        moreImg.setOnClickListener(this);
        recyclerView = findViewById(R.id.recycler_view);
        tvEmpty = findViewById(R.id.tv_empty);
        llEmpty = findViewById(R.id.ll_empty);
        titleBarLayout = findViewById(R.id.title_bar_layout);

        normalMode();
        // BOTH enables both pull-down refresh and pull-up loading of the next page.
        recyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        recyclerView.setOnRefreshListener(this);
        refreshableView = recyclerView.getRefreshableView();
        refreshableView.setLayoutManager(new LinearLayoutManager(this));
        refreshableView.setItemAnimator(new DefaultItemAnimator());
        //列表分割线，由子类定制
        listViewAddItemDecoration();
        initAdapter();
        refreshableView.setAdapter(adapter);
        //列表底部视图
        addTxt = findViewById(R.id.add_txt);
        bottomLayout = findViewById(R.id.bottom_layout);
        bottomLayout.setOnClickListener(this);
        // Hook that decides whether the bottom add bar is shown; it does nothing here.
        showBottom();
    }

    public void listViewAddItemDecoration() {

    }

    /**
     * Wires the adapter callbacks for search, join requests, selection and the admin setting, each
     * opening its screen for a result handled in onActivityResult.
     */
    private void setListener() {
        //搜索
        adapter.setSearchListener(new UnionMemberManageAdapter.OnSearchListener() {
            public void onSearchClick() {
                UnionPaths.ActivitySearchUnionMember.create()
                        .setUnionId(unionId)
                        .setMyRole(myRole)
                        .setIsEditorMode(isDeleteMode)
                        .setOperationType(operationType)
                        .setCircleId(circleId)
                        .startForResult(UnionMemberBaseActivity.this, REQUEST_CODE_FOR_SEARCH);
            }
        });
        //入群申请(复用view，名字有些不贴切)
        adapter.setNewMemberListener(new UnionMemberManageAdapter.OnNewMemberListener() {
            @Override
            public void onNewMemberClick() {
                //需要回馈给上一层界面信息
                UnionPaths.ActivityUnionNewMemberList.create()
                        .setUnionId(unionId)
                        .startForResult(UnionMemberBaseActivity.this, REQUEST_CODE_FOR_NEW);
            }
        });
        //成员选中切换
        adapter.setItemSelectListener(new UnionMemberManageAdapter.OnItemSelectListener() {
            @Override
            public void onItemSelected(int position) {
                // Taps on a position beyond the loaded list are ignored.
                if (adapter == null || position > adapter.getList().size() - 1) {
                    return;
                }
                UnionMemberInfo info = adapter.getList().get(position);
                if (info == null) return;
                // A ticked item is unticked and removed from checkedList by doctorId; an unticked
                // one is ticked and appended, so the list holds each member once.
                if (info.isCheck()) {
                    info.setCheck(false);
                    for (int i = 0; i < checkedList.size(); i++) {
                        UnionMemberInfo unionMemberInfo = checkedList.get(i);
                        if (unionMemberInfo.getDoctorId().equals(info.getDoctorId())) {
                            checkedList.remove(i);
                            break;
                        }
                    }
                } else {
                    info.setCheck(true);
                    checkedList.add(info);
                }
                // Example: after ticking two members the title is built from
                // union_choice_count_tip_str with the delete text and "2".
                setDeleteText(checkedList.size());
                adapter.notifyDataSetChanged();
            }
        });
        //跳转到大管家设置界面
        adapter.setAdminSettingListener(new UnionMemberManageAdapter.OnAdminSettingListener() {
            // Opens the setting screen with operationType 1 and isJoin true in every case; its
            // result reloads the list under REQUEST_CODE_SET_ADMIN.
            public void onAdminSetting() {
                // 跳入到圈子设置
                UnionPaths.ActivityUnionMemberSetting.create()
                        .setUnionId(unionId)
                        //圈子id
                        .setCircleId(circleId)
                        //判断是不是圈子内人员
                        .setIsJoin(true)
                        //是大管家
                        .setIsCircleMaster(isLeader)
                        //圈子名字
                        .setCircleName(circleName)
                        .setMyRole(myRole)
                        .setOperationType(1)
                        .setTipStr(getString(R.string.union_manage_tip_str))
                        .startForResult(UnionMemberBaseActivity.this, REQUEST_CODE_SET_ADMIN);
            }
        });
    }

    /**
     * The popup is anchored below more_img; its item titles are the strings onItemClick compares
     * against.
     */
    protected void onMoreClick() {
        ArrayList<RightPopWindow.Item> list = new ArrayList<>();
        list.add(new RightPopWindow.Item(getString(R.string.union_invitation_str), R.drawable.union_invitation_member_icon));
        list.add(new RightPopWindow.Item(getString(R.string.remove_member_tip_str), R.drawable.union_delete_member));
        //右侧弹出框位置
        new RightPopWindow(this, list).setOnItemClickListener(this).showAsDropDown(titleBarLayout.findViewById(R.id.more_img));
    }

    /***
     * 列表适配器初始化，由子类实现
     */
    public void initAdapter() {

    }

    /***
     * 初始化数据
     */
    public void initData() {

    }

    /***
     * 是否是大管家或者管理员
     */
    public boolean isMasterOrAdmin() {
        // Roles 1 and 2 count as master or admin, and only for a member who has joined.
        if (!isJoin) {
            return false;
        }
        return (2 == myRole || 1 == myRole);
    }

    /***
     * 有编辑权限时的右上角按钮切换
     */
    private void setEditorMode() {
        // Turns on the check boxes without clearing checkedList, so earlier ticks stay selected.
        isDeleteMode = true;
        editorMode();
        adapter.setShowCheck(true);
        adapter.notifyDataSetChanged();
    }

    /***
     * 通用按钮样式
     */
    public void normalMode() {
        // Restores the back arrow, the back text and the normal title colour; it does not change
        // the visibility of leftTitle or moreImg.
        backBtn.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.back_exit),
                null, null, null);
        backBtn.setBackground(getResources().getDrawable(R.drawable.selector_btn_back));
        backBtn.setText(getString(R.string.back));
        leftTitle.setTextColor(getResources().getColor(R.color.cm_title_side_text_color));
    }

    /***
     * 编辑模式
     */
    public void editorMode() {
        // The back button shows a plain cancel text, moreImg is hidden and leftTitle becomes the
        // delete action.
        backBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        backBtn.setBackground(null);
        backBtn.setText(getString(R.string.cancel));
        leftTitle.setVisibility(View.VISIBLE);
        moreImg.setVisibility(View.GONE);
        leftTitle.setTextColor(getResources().getColor(R.color.color_31BB95));
    }

    /***
     * 右侧Title编辑模式
     */
    public void setDeleteText(int count) {
        // A count of 0 shows the plain delete text; a positive count adds the number to it.
        if (count > 0) {
            leftTitle.setText(String.format(getString(R.string.union_choice_count_tip_str), getString(R.string.delete), String.valueOf(count)));
        } else {
            leftTitle.setText(getString(R.string.delete));
        }
    }

    /***
     * 是否显示底部视图
     */
    public void showBottom() {

    }

    /***
     * 选中搜索的成员
     */
    private void searchInfoChecked(UnionMemberInfo searchInfo, List<UnionMemberInfo> list) {
        // Outside delete mode a pending search is dropped; a match is ticked, added to checkedList
        // only if its doctorId is not already there, and the pending search is cleared.
        if (!isDeleteMode || checkedList == null) {
            this.searchInfo = null;
            return;
        }
        if (searchInfo == null || list == null || list.size() == 0) return;
        for (int i = 0; i < list.size(); i++) {
            UnionMemberInfo unionMemberInfo = list.get(i);
            if (searchInfo.getDoctorId().equals(unionMemberInfo.getDoctorId())) {
                unionMemberInfo.setCheck(true);
                boolean inChecked = false;
                for (int j = 0; j < checkedList.size(); j++) {
                    if (checkedList.get(j).getDoctorId().equals(unionMemberInfo.getDoctorId())) {
                        inChecked = true;
                        break;
                    }
                }
                if (!inChecked) {
                    checkedList.add(unionMemberInfo);
                }
                this.searchInfo = null;
                setDeleteText(checkedList.size());
                return;
            }
        }
    }

    /***
     * 删除成功后移除选中的人员
     */
    public void deleteSuccess() {
        // Each selected member removes the first adapter item with the same doctorId; example: 3
        // selected in a list of 20 leaves 17, then delete mode ends.
        if (checkedList == null || checkedList.size() == 0) return;
        if (adapter == null || adapter.getList() == null || adapter.getList().size() == 0)
            return;
        for (int i = 0; i < checkedList.size(); i++) {
            UnionMemberInfo unionMemberInfo = checkedList.get(i);
            for (int j = 0; j < adapter.getList().size(); j++) {
                UnionMemberInfo unionMemberInfo1 = adapter.getList().get(j);
                if (unionMemberInfo.getDoctorId().equals(unionMemberInfo1.getDoctorId())) {
                    adapter.removeItem(j);
                    break;
                }
            }
        }
        checkedList.clear();
        isDeleteMode = false;
        normalMode();
        adapter.setShowCheck(isDeleteMode);
        adapter.notifyDataSetChanged();
    }

    /**
     * 判断是否是大管家
     */
    public boolean isLeader(String doctorId) {
        // Returns false when the leader has not loaded, has no id, or the given id is empty;
        // otherwise the two ids are compared.
        if (masterDoctor != null && !TextUtils.isEmpty(masterDoctor.getDoctorId())) {
            if (TextUtils.isEmpty(doctorId)) return false;
            return doctorId.equals(masterDoctor.getDoctorId());
        }
        return false;
    }

    /***
     * 获取选中人员的id，以逗号分隔
     */
    public String getDoctorIds() {
        // Example: selected ids a, b and c give "a,b,c"; an empty or null selection gives "".
        StringBuffer sb = new StringBuffer();
        if (checkedList == null || checkedList.size() == 0) {
            return "";
        }
        for (int i = 0; i < checkedList.size(); i++) {
            UnionMemberInfo unionMemberInfo = checkedList.get(i);
            if (i == checkedList.size() - 1) {
                sb.append(unionMemberInfo.getDoctorId());
            } else {
                sb.append(unionMemberInfo.getDoctorId());
                sb.append(",");
            }
        }
        return sb.toString();
    }

    private void requestNoData() {
        // Reads the field pageIndex, which still holds the requested page: an empty first page
        // clears the list and shows the empty view unless isLeader, while an empty later page only
        // shows a toast.
        if (pageIndex == initPageIndex) {
            if (!isLeader) {
                setEmptyView();
            }
            if (adapter != null) {
                adapter.getList().clear();
                adapter.notifyDataSetChanged();
            }
        } else {
            if (pageIndex != initPageIndex) {
                ToastUtil.showToast(UnionMemberBaseActivity.this, getResources().getString(R.string.no_more_data));
            }
        }
    }

    /**
     * Shows the list and hides the empty view; every successful response passes through here
     * first.
     */
    private void showDataView() {
        recyclerView.setVisibility(View.VISIBLE);
        llEmpty.setVisibility(View.GONE);
    }

    /**
     * Hides the list and shows the empty view; used only for an empty first page when isLeader is
     * false.
     */
    private void setEmptyView() {
        recyclerView.setVisibility(View.GONE);
        llEmpty.setVisibility(View.VISIBLE);
    }
}
