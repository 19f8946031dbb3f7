/*
 * Shows a paged, pull-to-refresh list of membership applications and opens a detail screen for the
 * tapped one. onCreate builds the views, registers the item listener, shows a dialog and requests
 * page 0 from the presenter. The presenter answers with updateAllMemberList on success or
 * requestDataFailed on failure, and both close the dialog and stop the refresh animation.
 * Pull-down resets pageIndex to 0, while pull-up reuses the current pageIndex. When the detail
 * screen returns RESULT_OK, the row remembered in deletePosition is removed, and the empty view
 * appears if no rows are left.
 */
package com.bellalia.doctorunion.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.analysis.track.ActivityStartTimeTrack;
import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.views.activity.MVPBaseActivity;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.contract.MembershipApplyContract;
import com.bellalia.doctorunion.model.bean.MembershipApplyInfo;
import com.bellalia.doctorunion.presenter.MembershipApplyPresenter;
import com.bellalia.doctorunion.views.adapters.MembershipApplyAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import bellalia.aspectjx.track.ViewTrack;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

//入盟申请
public class MembershipApplyActivity extends MVPBaseActivity<MembershipApplyContract.IPresenter>
        implements MembershipApplyContract.IView, View.OnClickListener, PullToRefreshBase.OnRefreshListener2<RecyclerView> {
    /**
     * Request code used when opening the detail screen; onActivityResult removes a row only for
     * this code.
     */
    private static final int REQUEST_CODE_FOR_DELETE_ITEM = 101;
    protected Button backBtn;
    protected TextView title;
    protected TextView leftTitle;
    protected ImageView moreImg;
    protected View vPopAnchor;
    protected LinearLayout titleBarLayout;
    protected PullToRefreshRecyclerView recyclerView;
    private MembershipApplyAdapter adapter;
    /**
     * initPageIndex is the first page, 0. pageIndex is the next page to request, and comparing the
     * two separates a refresh from a load-more.
     */
    private int initPageIndex = 0;
    private int pageIndex = initPageIndex;
    private static final int pageSize = 15;
    /**
     * Position of the last tapped row. The item listener sets it, and onActivityResult reads it to
     * know which row to remove.
     */
    private int deletePosition;
    protected TextView tvEmpty;
    protected LinearLayout llEmpty;

     //手动埋点切面
    private static JoinPoint.StaticPart ajc$tjp_0;
    private static JoinPoint.StaticPart ajc$tjp_1;

    static {
        ajc$preClinit();
    }
    /**
     * Builds the static join point descriptors once, when the class loads. onCreate and onClick
     * wrap them for the start-time and click tracking aspects.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("MembershipApplyActivity.java", MembershipApplyActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onCreate", "com.bellalia.doctorunion.activity.MembershipApplyActivity", "android.os.Bundle", "savedInstanceState", "", "void"), 62);
        ajc$tjp_1 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.bellalia.doctorunion.activity.MembershipApplyActivity", "android.view.View", "view", "", "void"), 114);
    }

    @Override
    public Class<? extends BaseContract.IPresenter> getRealPresenter() {
        return MembershipApplyPresenter.class;
    }

    /**
     * initView must run before setListener, which attaches to the adapter that initView creates.
     * The dialog shown here is closed by either presenter callback.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        JoinPoint makeJP = Factory.makeJP(ajc$tjp_0, this, this, savedInstanceState);
        ActivityStartTimeTrack.aspectOf().onCreate(makeJP);

        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.union_new_member);
        initView();
        setListener();
        showDilog();
        getData();
    }

    /**
     * Only RESULT_OK combined with REQUEST_CODE_FOR_DELETE_ITEM changes the list; any other result
     * or code leaves it unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode){
            case Activity.RESULT_OK:
                switch (requestCode){
                    case REQUEST_CODE_FOR_DELETE_ITEM:{
                        if (adapter == null) return;
                        adapter.removeItem(deletePosition);
                        // Removing the last row switches to the empty view here, because no page
                        // response follows that would do it.
                        if (adapter.getList().size() == 0){
                            setEmptyView();
                        }
                        break;
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows the list view first, then handles either the empty case or the new rows. Page 0 clears
     * existing rows before adding and later pages append. For example, after pages 0 and 1 gave 30
     * rows, a pull-down returning 15 rows leaves 15.
     */
    @Override
    public void updateAllMemberList(int page, List<MembershipApplyInfo> membershipApplyInfos) {
        dismissDialog();
        recyclerView.onRefreshComplete();
        showDataView();
        // requestNoData runs before pageIndex is reassigned below, so it compares the value from
        // before this response.
        if (membershipApplyInfos == null || membershipApplyInfos.size() == 0){
            requestNoData();
        } else {
            if (page == initPageIndex){
                if (adapter != null && adapter.getList() != null && adapter.getList().size() > 0){
                    adapter.getList().clear();
                }
            }
            adapter.addData(membershipApplyInfos);
            adapter.notifyDataSetChanged();
        }
        // Advances only when rows arrived. For example, an empty page 2 leaves pageIndex at 2, so
        // the next pull-up asks for it again.
        pageIndex = (membershipApplyInfos == null || membershipApplyInfos.size() == 0) ? page : page + 1;
    }

    /**
     * A failure on page 0 shows the empty view, while on a later page the loaded rows stay.
     * pageIndex is not changed, so the next pull-up asks for the same page again.
     */
    @Override
    public void requestDataFailed() {
        dismissDialog();
        recyclerView.onRefreshComplete();
        if (pageIndex == initPageIndex){
            setEmptyView();
        }
    }

    /**
     * The click is reported to ViewTrack in finally, so tracking still runs if the back handling
     * throws.
     */
    @Override//手动埋点：点击处理后上报点击事件
    public void onClick(View v) {
        JoinPoint makeJP = Factory.makeJP(ajc$tjp_1, this, this, v);
        try {
            if (v.getId() == R.id.back_btn) {
                onBackPressed();
            }
        } finally {
            ViewTrack.aspectOf().onClick(makeJP);
        }
    }

    /**
     * Resetting pageIndex to 0 makes updateAllMemberList replace the rows instead of appending.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        pageIndex = initPageIndex;
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        getData();
    }

    private void initView() {
        backBtn = (Button) findViewById(R.id.back_btn);
        backBtn.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        leftTitle = (TextView) findViewById(R.id.left_title);
        moreImg = (ImageView) findViewById(R.id.more_img);
        vPopAnchor = findViewById(R.id.v_pop_anchor);
        titleBarLayout = (LinearLayout) findViewById(R.id.title_bar_layout);
        recyclerView = (PullToRefreshRecyclerView) findViewById(R.id.recycler_view);
        tvEmpty = (TextView) findViewById(R.id.tv_empty);
        llEmpty = (LinearLayout) findViewById(R.id.ll_empty);
        // Mode.BOTH enables both pull-down refresh and pull-up load-more.
        recyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        recyclerView.setOnRefreshListener(this);

        RecyclerView mRecyclerView = recyclerView.getRefreshableView();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new MembershipApplyAdapter(this);
        mRecyclerView.setAdapter(adapter);

        // The empty layout starts hidden until setEmptyView shows it.
        llEmpty.setVisibility(View.GONE);
        title.setText(getString(R.string.union_member_apply_tip_str));
        backBtn.setText(getString(R.string.back));
    }

    private void setListener(){
        adapter.setOnItemSelectedListener(new MembershipApplyAdapter.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                deletePosition = position;
                // Out-of-range positions and null entries return without opening anything.
                // Otherwise the entry's auth id goes to AuthDetailActivity together with
                // REQUEST_CODE_FOR_DELETE_ITEM, so the result comes back to onActivityResult.
                if (adapter == null || position > adapter.getList().size() - 1)return;
                MembershipApplyInfo membershipApplyInfo = adapter.getList().get(position);
                if (membershipApplyInfo == null)return;
                AuthDetailActivity.start(MembershipApplyActivity.this,membershipApplyInfo.getAuthId(),REQUEST_CODE_FOR_DELETE_ITEM);
            }
        });
    }

    /**
     * Always sends the current pageIndex, so pull-up and pull-down differ only in whether
     * pageIndex was reset first.
     */
    private void getData() {
        mPresenter.getListData(pageIndex, pageSize);
    }

    private void showDataView(){
        recyclerView.setVisibility(View.VISIBLE);
        llEmpty.setVisibility(View.GONE);
    }

    private void setEmptyView() {
        recyclerView.setVisibility(View.GONE);
        llEmpty.setVisibility(View.VISIBLE);
    }


    /**
     * Handles a null or empty response. On page 0 the empty view is shown and any old rows are
     * cleared. On a later page the loaded rows stay and a no-more-data toast appears.
     */
    private void requestNoData() {
        if (pageIndex == initPageIndex) {
            setEmptyView();
            if (adapter != null){
                adapter.getList().clear();
                adapter.notifyDataSetChanged();
            }
        } else {
            if (pageIndex != initPageIndex) {
                ToastUtil.showToast(MembershipApplyActivity.this, getResources().getString(R.string.no_more_data));
            }
        }
    }
}
