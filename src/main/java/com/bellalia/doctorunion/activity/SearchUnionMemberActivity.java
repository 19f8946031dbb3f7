/*
 * Lets the user search one union's members by name and returns the tapped member to the screen
 * that opened it. initData reads the launch extras, initView builds the list and its adapter from
 * them, and setListener wires the keyboard search action and row taps. getData asks the presenter
 * for the leader info and one page of members, and the presenter answers through updateLeaderInfo,
 * updateMemberList or requestDataFailed. pageIndex and searchName are shared between the search
 * action, the pull-up handler and these callbacks, so a pull-up keeps paging the last submitted
 * search.
 */
package com.bellalia.doctorunion.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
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
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.views.activity.MVPBaseActivity;
import com.bellalia.common.widget.ClearEditText;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.contract.UnionMemberManageContract;
import com.bellalia.doctorunion.model.bean.NewMemberInfo;
import com.bellalia.doctorunion.model.bean.UnionMemberInfo;
import com.bellalia.doctorunion.presenter.UnionMemberManagePresenter;
import com.bellalia.doctorunion.views.adapters.UnionMemberManageAdapter;
import com.bellalia.router.union.proxy.UnionPaths;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.util.List;

@Route(path = "/activitysearchunionmember1675570194/activity/searchUnionMemberActivity")
public class SearchUnionMemberActivity extends MVPBaseActivity<UnionMemberManageContract.IPresenter> implements UnionMemberManageContract.IView,
        View.OnClickListener, PullToRefreshBase.OnRefreshListener2<RecyclerView> {

    protected ClearEditText searchEdit;
    protected TextView cancelTxt;
    protected RelativeLayout searchLayout;
    protected LinearLayout llTitleBar;
    protected PullToRefreshRecyclerView recyclerView;
    protected TextView tvEmpty;
    protected LinearLayout llEmpty;
    /**
     * Created in initView; its list holds every row loaded so far for the current search.
     */
    private UnionMemberManageAdapter adapter;
    private String unionId;
    /**
     * Text of the last submitted search, reused by every later page request and by the empty
     * message.
     */
    private String searchName;
    /**
     * myRole, isEditorMode and operationType come from the launch extras; the adapter receives all
     * three, and getData also branches on operationType.
     */
    private int myRole;
    private boolean isEditorMode;
    private int operationType;
    /**
     * Pages count from 0. pageIndex is the page the next getData call asks for, and it moves
     * forward after each response with rows.
     */
    private int initPageIndex = 0;
    private int pageIndex = initPageIndex;
    /**
     * Rows requested per page.
     */
    private static final int pageSize = 15;
    private String circleId;

    @Override
    public Class<? extends BaseContract.IPresenter> getRealPresenter() {
        return UnionMemberManagePresenter.class;
    }

    @Override
    public void success() {

    }

    @Override
    public void updateCircleMasterList(List<NewMemberInfo> data) {

    }

    /**
     * Example: page 0 with 15 rows clears the old rows, shows the new ones and sets pageIndex to
     * 1. Page 1 with no rows goes to requestNoData, which still sees pageIndex 1 because the
     * update below runs last, so it shows the no-more-data toast.
     */
    @Override
    public void updateMemberList(int page, List<UnionMemberInfo> data) {
        hideLoading();
        recyclerView.onRefreshComplete();
        showDataView();
        if (data != null && data.size() != 0) {
            // Only a first-page answer replaces earlier rows; any later page is appended.
            if (page == initPageIndex && adapter != null && adapter.getList() != null && adapter.getList().size() > 0) {
                adapter.getList().clear();
            }
            adapter.addData(data);
            adapter.notifyDataSetChanged();
        } else {
            requestNoData();
        }
        // This does not advance when the page came back empty, so another pull-up asks for that
        // page again.
        pageIndex = (data != null && data.size() != 0) ? page + 1 : page;
    }

    /**
     * A failed first page shows the empty view. A failed later page keeps the rows on screen and
     * leaves pageIndex alone, so the next pull-up asks for the same page.
     */
    @Override
    public void requestDataFailed() {
        hideLoading();
        recyclerView.onRefreshComplete();
        if (pageIndex == initPageIndex) {
            setEmptyView();
        }
    }

    /**
     * Leader info is requested with every page, so the adapter's master doctor is refreshed and
     * redrawn each time.
     */
    @Override
    public void updateLeaderInfo(UnionMemberInfo info) {
        adapter.setMasterDoctor(info);
        adapter.notifyDataSetChanged();
    }

    /**
     * initData must run before initView because the adapter is built from myRole, operationType
     * and isEditorMode. setListener must follow initView because it attaches to searchEdit and the
     * adapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.union_search_more_union);
        initData();
        initView();
        setListener();
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        // Closes the screen without calling setResult.
        if (i == R.id.cancel_txt) {
            onBackPressed();

        }
    }

    /**
     * Left empty; the list mode set in initView is PULL_FROM_END.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        getData();
    }

    private void initData() {
        UnionPaths.ActivitySearchUnionMember searchUnionMember = UnionPaths.ActivitySearchUnionMember.with(getIntent().getExtras());
        unionId = searchUnionMember.getUnionId();
        myRole = searchUnionMember.getMyRole();
        isEditorMode = searchUnionMember.getIsEditorMode();
        operationType = searchUnionMember.getOperationType();
        circleId = searchUnionMember.getCircleId();

    }

    private void initView() {
        searchEdit = (ClearEditText) findViewById(R.id.search_edit);
        cancelTxt = (TextView) findViewById(R.id.cancel_txt);
        cancelTxt.setOnClickListener(this);
        searchLayout = (RelativeLayout) findViewById(R.id.search_layout);
        llTitleBar = (LinearLayout) findViewById(R.id.ll_title_bar);
        recyclerView = (PullToRefreshRecyclerView) findViewById(R.id.recycler_view);
        tvEmpty = (TextView) findViewById(R.id.tv_empty);
        llEmpty = (LinearLayout) findViewById(R.id.ll_empty);
        // Only pulling from the end is enabled, and it is used to load the next page.
        recyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        recyclerView.setOnRefreshListener(this);
        RecyclerView mRecyclerView = recyclerView.getRefreshableView();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new UnionMemberManageAdapter(this, 4, myRole, operationType, isEditorMode);
        mRecyclerView.setAdapter(adapter);
        // The empty layout stays hidden until a search fails or finds nothing.
        llEmpty.setVisibility(View.GONE);
        tvEmpty.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.union_search_big), null, null);

    }

    private void setListener() {

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the search key is handled. It is consumed even when the text is empty, and
                // blank text sends no request; any other action returns false.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    searchName = searchEdit.getText().toString();
                    if (!TextUtils.isEmpty(searchName)) {
                        closeInput();
                        // Resetting to the first page makes the answer replace the previous
                        // search's rows.
                        pageIndex = initPageIndex;
                        showDilog();
                        getData();
                    }
                    return true;
                }
                return false;
            }
        });
        adapter.setItemSelectListener(new UnionMemberManageAdapter.OnItemSelectListener() {
            @Override
            public void onItemSelected(int position) {
                if (adapter != null) {
                    // Skips positions past the end of the list, so get never goes out of range.
                    if (position <= adapter.getList().size() - 1) {
                        UnionMemberInfo info = adapter.getList().get(position);
                        Intent intent = new Intent();
                        // The caller receives the chosen member under "extra_data" together with
                        // RESULT_OK.
                        intent.putExtra("extra_data", (Parcelable) info);
                        setResult(RESULT_OK, intent);
                        onBackPressed();
                    }
                }
            }
        });
    }


    private void getData() {
        mPresenter.getLeaderInfo(unionId);
        // the operation type decides which kind of members is queried
        switch (operationType) {
            // Cases 1 and 5 pass the same member type. An operationType outside 1 to 5 matches no
            // case, so only the leader info is requested and no updateMemberList follows.
            case 1:
                mPresenter.getListData(unionId, pageIndex, pageSize, searchName, 2);
                break;
            case 2:
                mPresenter.getListData(unionId, pageIndex, pageSize, searchName, 4);
                break;
            case 3:
                mPresenter.getListData(unionId, pageIndex, pageSize, searchName, 6);
                break;
            case 4:
                mPresenter.getListData(unionId, pageIndex, pageSize, searchName);
                break;
            case 5:
                mPresenter.getListData(unionId, pageIndex, pageSize, searchName, 2);
                break;
        }
    }

    private void showDataView() {
        recyclerView.setVisibility(View.VISIBLE);
        llEmpty.setVisibility(View.GONE);
    }

    private void setEmptyView() {
        recyclerView.setVisibility(View.GONE);
        llEmpty.setVisibility(View.VISIBLE);
        // The no_search_data text is formatted with the current searchName.
        tvEmpty.setText(String.format(getResources().getString(R.string.no_search_data), searchName));
    }

    /**
     * 请求没有数据
     */
    private void requestNoData() {
        //没数据时(如果是最后一页时提示没有更多数据)
        if (pageIndex == initPageIndex) {
            // A first page with no rows also drops rows from an earlier search, so nothing stale
            // remains behind the empty view.
            setEmptyView();
            if (adapter != null) {
                adapter.getList().clear();
                adapter.notifyDataSetChanged();
            }
        } else if (pageIndex != initPageIndex) {
            // A later page with no rows keeps the loaded rows and only shows a toast.
            ToastUtil.showToast(this, getResources().getString(R.string.no_more_data));
        }
    }

}
