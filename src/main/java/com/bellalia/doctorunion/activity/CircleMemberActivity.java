/*
 * Lists the members of a circle page by page and lets the user invite them into the union. The
 * circle and union ids come from the intent. Every onResume resets to the first page and reloads;
 * pull-down does the same without the loading view, and pull-up asks for the page in pageIndex.
 * The presenter answers through updateData, which replaces the list for the first page, appends
 * later pages and advances pageIndex, and through success, which marks an invited member's row.
 * Adapter callbacks set in initClick send invitations, open the member search screen and open the
 * union QR code screen.
 */
package com.bellalia.doctorunion.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.utils.StatusBarUtil;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.views.activity.MVPBaseActivity;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.contract.CircleMemberContract;
import com.bellalia.doctorunion.model.bean.CircleMemberInfo;
import com.bellalia.doctorunion.presenter.CircleMemberPresenter;
import com.bellalia.doctorunion.views.adapters.CircleMemberListAdapter;
import com.bellalia.router.union.proxy.UnionPaths;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.util.List;

public class CircleMemberActivity extends MVPBaseActivity<CircleMemberContract.IPresenter> implements CircleMemberContract.IView, PullToRefreshBase.OnRefreshListener2<RecyclerView>, View.OnClickListener {

    protected Button backBtn;
    protected TextView title;
    protected TextView leftTitle, tvEmpty;
    protected ImageView moreImg;
    protected View vPopAnchor;
    protected LinearLayout titleBarLayout, llEmpty;
    protected View titleLine;
    protected PullToRefreshRecyclerView recyclerView;
    private CircleMemberListAdapter adapter;
    /**
     * Number of members asked for in each page request.
     */
    private final static int pageSize = 15;
    private int initPageIndex = 0;
    /**
     * Index of the next page to request; reset to initPageIndex by refreshData and moved forward
     * by updateData after each non-empty page.
     */
    private int pageIndex = initPageIndex;

    private String circleId;
    private String unionId;

    @Override
    public Class<? extends BaseContract.IPresenter> getRealPresenter() {
        return CircleMemberPresenter.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarModeLight(this);
        setContentView(R.layout.union_no_head_line_layout);
        initView();
        // initData fills the ids used by the requests and click handlers; initClick must follow
        // initView because it registers listeners on the adapter that initView creates.
        initData();
        initView();
        initClick();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Running on every resume reloads page 0, so the list is also refreshed after returning
        // from the search or QR code screens.
        requestData();
    }

    @Override
    public void updateData(int pageIndex, List<CircleMemberInfo> list) {
        hideLoading();
        recyclerView.onRefreshComplete();
        if (null == list || list.size() == 0) {
            requestNoData();
        } else {
            // Only a response for the first page clears existing rows; later pages are appended
            // below them.
            if (pageIndex == initPageIndex) {
                if (null != adapter && null != adapter.getList() && adapter.getList().size() > 0) {
                    adapter.getList().clear();
                }
            }
            adapter.addData(list);
            adapter.notifyDataSetChanged();
        }
        // The next page index is one past the page just received, or unchanged when it was empty;
        // for example page 0 returning 15 members sets pageIndex to 1, so the next pull-up
        // requests page 1, and an empty page 1 keeps it at 1.
        this.pageIndex = (null == list || list.size() == 0) ? pageIndex : pageIndex + 1;
    }

    @Override
    public void success(int position) {
        // The position comes from the invitation callback; a position past the end of the current
        // list, as after a reload, is skipped rather than indexed.
        if (null != adapter && null != adapter.getList() && adapter.getList().size() != 0) {
            if (adapter.getList().size() > position) {
                // Sets the invited row's unionStatus to 3 and redraws the list.
                adapter.getList().get(position).unionStatus = 3;
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_btn) {
            onBackPressed();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        refreshData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        getData();
    }

    private void requestData() {
        showLoading();
        refreshData();
    }

    private void getData() {
        // The third argument is an empty string; pageIndex here is the field, so callers set it
        // first, as refreshData does by resetting it to 0.
        mPresenter.getMemberList(circleId, unionId, "", pageIndex, pageSize);
    }

    private void refreshData() {
        pageIndex = initPageIndex;
        getData();
    }

    private void initData() {
        Intent intent = getIntent();
        unionId = intent.getStringExtra("extra_union_id");
        circleId = intent.getStringExtra("extra_id");
    }

    private void initView() {
        backBtn = (Button) findViewById(R.id.back_btn);
        backBtn.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        leftTitle = (TextView) findViewById(R.id.left_title);
        moreImg = (ImageView) findViewById(R.id.more_img);
        vPopAnchor = findViewById(R.id.v_pop_anchor);
        titleBarLayout = (LinearLayout) findViewById(R.id.title_bar_layout);
        titleLine = findViewById(R.id.title_line);
        recyclerView = findViewById(R.id.recycler_view);
        tvEmpty = findViewById(R.id.tv_empty);
        llEmpty = findViewById(R.id.ll_empty);
        backBtn.setText(getString(R.string.back));

        recyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        recyclerView.setOnRefreshListener(this);
        RecyclerView mRecyclerView = recyclerView.getRefreshableView();

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);
        adapter = new CircleMemberListAdapter(this, true);
        mRecyclerView.setAdapter(adapter);

        title.setText(R.string.union_circle_member_title_tip_str);
    }

    private void initClick() {
        adapter.setInvitationListener(new CircleMemberListAdapter.OnInvitationListener() {
            @Override
            public void invitation(int position, String id) {//邀请圈成员加入联盟
                mPresenter.invitation(unionId,id,position);
            }
        });

        adapter.setOnHeaderListener(new CircleMemberListAdapter.OnHeaderListener() {
                    @Override
                    public void onHeaderClick() {//搜索圈成员
                        Intent intent=new Intent(CircleMemberActivity.this,SearchCircleMemberActivity.class);
                        intent.putExtra("extra_id",circleId);
                        intent.putExtra("extra_union_id",unionId);
                        startActivity(intent);

                    }
        });
        adapter.setEmptyListener(new CircleMemberListAdapter.OnEmptyListener() {
            @Override
            public void onEmptyClick() {
                UnionPaths.ActivityUnionQRCode.create().setUnionId(unionId).start(CircleMemberActivity.this);
            }
        });

    }

    /**
     * @desc :读取不到更多数据
     */
    private void requestNoData() {
        // Reads the field pageIndex, which still holds the page that was requested because
        // updateData advances it only afterwards: an empty first page clears the list, while an
        // empty later page keeps the rows and shows a no-more-data toast.
        if (pageIndex == initPageIndex) {
            if (null != adapter && adapter.getList().size() > 0) {
                adapter.getList().clear();
                adapter.notifyDataSetChanged();
            }
        } else if (pageIndex != initPageIndex) {
            ToastUtil.showToast(getContext(), getResources().getString(R.string.no_more_data));
        }
    }


}
