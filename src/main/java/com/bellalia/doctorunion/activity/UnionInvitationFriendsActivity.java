/*
 * Lists platform friends who can be invited into a union, plus the user's own circles, in one
 * pull-to-refresh RecyclerView backed by UnionInvitationAdapter. getData asks the presenter for
 * the union's invitation list and for the current user's circles. Results come back through
 * updateInvitationList and updateCircleList, and a failure comes back through requestDataFailed;
 * each of these ends the loading state and the pull refresh. The circle section keeps the full
 * list and a first-three copy, and the adapter's more control switches between them. Adapter
 * callbacks set in setListener start the invite request or open the search, circle-member and
 * QR-code screens, all with the same unionId.
 */
package com.bellalia.doctorunion.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bellalia.analysis.track.ActivityStartTimeTrack;
import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.views.activity.MVPBaseActivity;
import com.bellalia.dcuser.model.data.DcUserDB;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.contract.UnionInvitationFriendsContract;
import com.bellalia.doctorunion.model.bean.CircleInUnionInfo;
import com.bellalia.doctorunion.model.bean.SearchInvitationFriendsInfo;
import com.bellalia.doctorunion.model.bean.UnionInvitationInfo;
import com.bellalia.doctorunion.presenter.UnionInvitationFriendsPresenter;
import com.bellalia.doctorunion.views.adapters.UnionInvitationAdapter;
import com.bellalia.router.union.proxy.UnionPaths;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import bellalia.aspectjx.track.ViewTrack;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 邀请平台好友
 *
 */
@Route(path = "/activityunioninvitationfriends_1552956740/activity/unionInvitationFriendsActivity")
public class UnionInvitationFriendsActivity extends MVPBaseActivity<UnionInvitationFriendsContract.IPresenter> implements UnionInvitationFriendsContract.IView, View.OnClickListener, PullToRefreshBase.OnRefreshListener2<RecyclerView> {

    static {
        ajc$preClinit();
    }

    protected View vTitleBg;
    protected RelativeLayout rlTitleBar;
    protected Button backBtn;
    protected TextView title;
    protected PullToRefreshRecyclerView recyclerView;
    public RecyclerView refreshableView;
    protected TextView tvEmpty;
    protected LinearLayout llEmpty;
    protected LinearLayout medicalBaseLayoutRoot;
    /**
     * Filled by ajc$preClinit from the static block above. These declarations have no initializer,
     * so the value set there is kept.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    private static JoinPoint.StaticPart ajc$tjp_1;
    private String unionId;
    private UnionInvitationAdapter adapter;
    private static final int REQUEST_CODE_FOR_REFRESH = 101;
    /**
     * Full circle list from the last updateCircleList, shown when the adapter is open.
     */
    private List<CircleInUnionInfo> circleList = new ArrayList<>();
    /**
     * First three entries of circleList, shown while the adapter is collapsed; refilled on each
     * updateCircleList.
     */
    private List<CircleInUnionInfo> shortList = new ArrayList<>();

    private static void ajc$preClinit() {
        Factory factory = new Factory("UnionInvitationFriendsActivity.java", UnionInvitationFriendsActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onCreate", "com.bellalia.doctorunion.activity.UnionInvitationFriendsActivity", "android.os.Bundle", "savedInstanceState", "", "void"), 75);
        ajc$tjp_1 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.bellalia.doctorunion.activity.UnionInvitationFriendsActivity", "android.view.View", "view", "", "void"), 143);
    }

    /**
     * Names UnionInvitationFriendsPresenter as this screen's presenter type for MVPBaseActivity.
     */
    public Class<? extends BaseContract.IPresenter> getRealPresenter() {
        return UnionInvitationFriendsPresenter.class;
    }

    protected void onCreate(Bundle savedInstanceState) {
        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, savedInstanceState);
        ActivityStartTimeTrack.aspectOf().onCreate(point);
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.union_no_head_line_layout);
        this.initData();
        this.initView();
        // setListener needs the adapter created in initView, and getData needs unionId from
        // initData, so this order must hold.
        this.setListener();
        this.showDilog();
        this.getData();
    }

    public void updateInvitationList(List<UnionInvitationInfo> list) {
        this.hideLoading();
        this.recyclerView.onRefreshComplete();
        // The list is replaced, not appended. Only pull-down refresh exists, so each result
        // replaces the previous one.
        if (this.adapter != null && this.adapter.getList() != null && this.adapter.getList().size() > 0) {
            this.adapter.getList().clear();
        }

        this.adapter.addData(list);
        this.adapter.notifyDataSetChanged();
    }

    public void success(int position) {
        // The bounds check skips stale positions instead of throwing. For example, position 4
        // against a list of 3 after a reload is ignored.
        if (this.adapter != null && this.adapter.getList() != null && this.adapter.getList().size() != 0 && this.adapter.getList().size() > position) {
            // Marks the invited row with status 3 and redraws it; the list is not reloaded from
            // the server.
            this.adapter.getList().get(position).setUnionStatus(3);
            this.adapter.notifyDataSetChanged();
        }

    }

    public void requestDataFailed() {
        this.hideLoading();
        this.recyclerView.onRefreshComplete();
    }

    public void updateCircleList(List<CircleInUnionInfo> list) {
        this.hideLoading();
        this.recyclerView.onRefreshComplete();
        // Kept whole for the expanded view, while shortList below gets at most three entries.
        this.circleList = list;
        if (this.shortList != null && this.shortList.size() > 0) {
            this.shortList.clear();
        }

        // Example: 5 circles give a shortList of 3 and showMore true, and 2 circles give a
        // shortList of 2 and showMore false. A null or empty list leaves showMore as it was and
        // sends an empty shortList.
        if (list != null && list.size() > 0) {
            boolean showMore = list.size() > 3;
            int length = showMore ? 3 : list.size();

            for (int i = 0; i < length; ++i) {
                this.shortList.add(list.get(i));
            }

            this.adapter.setShowMore(showMore);
        }

        this.resetCircleList(this.shortList);
    }

    private void resetCircleList(List<CircleInUnionInfo> list) {
        // Clears the adapter's current circle list, hands it the given one, then redraws. This is
        // called both after a load and from the more control.
        if (this.adapter != null && this.adapter.getCircleList() != null && this.adapter.getCircleList().size() > 0) {
            this.adapter.getCircleList().clear();
        }

        this.adapter.setCircleList(list);
        this.adapter.notifyDataSetChanged();
    }

    public void updateFriendsList(SearchInvitationFriendsInfo list) {
    }

    public void onClick(View view) {
        JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this, view);

        try {
            if (view.getId() == R.id.back_btn) {
                this.onBackPressed();
            }
        } finally {
            ViewTrack.aspectOf().onClick(point);
        }

    }

    /**
     * Only the search screen, started with REQUEST_CODE_FOR_REFRESH, triggers a reload, and only
     * when it reports OK.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_FOR_REFRESH:
                    this.showDilog();
                    this.getData();
            }
        }
    }

    /**
     * Reloads both lists without the dialog; the presenter callbacks end the refresh.
     */
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        this.getData();
    }

    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
    }

    private void initData() {
        this.unionId = UnionPaths.ActivityUnionInvitationFriends.with(this.getIntent().getExtras()).getUnionId();
    }

    private void getData() {
        // These are two separate presenter requests. Whichever callback arrives first ends the
        // loading dialog and the pull refresh.
        this.mPresenter.getInvitationList(this.unionId, "");
        this.mPresenter.getMyCircleList(DcUserDB.getUserId());
    }

    private void initView() {
        this.vTitleBg = this.findViewById(R.id.v_title_bg);
        this.backBtn = (Button)this.findViewById(R.id.back_btn);
        this.backBtn.setOnClickListener(this);
        this.title = (TextView)this.findViewById(R.id.title);
        this.rlTitleBar = (RelativeLayout)this.findViewById(R.id.rl_title_bar);
        this.recyclerView = (PullToRefreshRecyclerView)this.findViewById(R.id.recycler_view);
        this.tvEmpty = (TextView)this.findViewById(R.id.tv_empty);
        this.llEmpty = (LinearLayout)this.findViewById(R.id.ll_empty);
        this.medicalBaseLayoutRoot = (LinearLayout)this.findViewById(R.id.medical_base_layout_root);
        // PULL_FROM_START limits refresh to pulling down, so onPullUpToRefresh is not reached.
        this.recyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        this.recyclerView.setOnRefreshListener(this);
        this.refreshableView = this.recyclerView.getRefreshableView();
        this.refreshableView.setLayoutManager(new LinearLayoutManager(this));
        this.refreshableView.setItemAnimator(new DefaultItemAnimator());
        this.refreshableView.setAdapter(this.adapter);
        // From here on, this adapter instance is the one attached to the list and the one every
        // update method writes to.
        this.adapter = new UnionInvitationAdapter(this);
        this.refreshableView.setAdapter(this.adapter);
        this.llEmpty.setVisibility(View.GONE);
    }

    private void setListener() {
        this.adapter.setOnSearchListener(new UnionInvitationAdapter.OnSearchListener() {
            public void onSearchClick() {
                // Started for a result with REQUEST_CODE_FOR_REFRESH, so onActivityResult reloads both
                // lists when search returns OK.
                UnionPaths.ActivitySearchUnionInvitation.create().setUnionId(UnionInvitationFriendsActivity.this.unionId).startForResult(UnionInvitationFriendsActivity.this, REQUEST_CODE_FOR_REFRESH);
            }
        });
        this.adapter.setInvitationListener(new UnionInvitationAdapter.OnInvitationListener() {
            public void invitation(int position, String userId) {
                // Passes the row position to the presenter along with the friend's user id, so
                // that row can be reported back through success(position).
                UnionInvitationFriendsActivity.this.mPresenter.invitation(UnionInvitationFriendsActivity.this.unionId, userId, position);
            }

            public void invitation(int position, String userId, int status) {
            }
        });
        this.adapter.setOnJumpCircleListener(new UnionInvitationAdapter.OnJumpCircleListener() {
            public void jump(String cirId) {
                // Opens the circle's member list, with the circle id under extra_id and the union
                // id under extra_union_id.
                Intent intent = new Intent(UnionInvitationFriendsActivity.this, CircleMemberActivity.class);
                intent.putExtra("extra_id", cirId);
                intent.putExtra("extra_union_id", UnionInvitationFriendsActivity.this.unionId);
                UnionInvitationFriendsActivity.this.startActivity(intent);
            }
        });
        this.adapter.setShowCircleListener(new UnionInvitationAdapter.ShowCircleListener() {
            public void onMoreClick() {
                // isOpen chooses the list. With 5 circles, open shows all 5 from circleList, and
                // collapsed shows the first 3 from shortList.
                UnionInvitationFriendsActivity.this.resetCircleList(UnionInvitationFriendsActivity.this.adapter.isOpen() ? UnionInvitationFriendsActivity.this.circleList : UnionInvitationFriendsActivity.this.shortList);
            }
        });
        this.adapter.setEmptyListener(new UnionInvitationAdapter.OnEmptyListener() {
            public void onEmptyClick() {
                // The empty-state action goes to the same QR-code invite screen as the main
                // invitation page.
                UnionPaths.ActivityUnionQRCode.create().setUnionId(UnionInvitationFriendsActivity.this.unionId).start(UnionInvitationFriendsActivity.this);
            }
        });
    }
}
