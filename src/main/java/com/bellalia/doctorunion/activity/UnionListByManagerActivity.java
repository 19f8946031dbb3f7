/*
 * Lets the user pick one union from the list returned by the presenter's manage-union request and
 * returns it to the caller. The starting union id and name come from the intent extras, and that
 * union is preselected through the adapter's id-to-selected map. Tapping a row replaces the map so
 * that just one id is selected, and it updates the pending id and name. The list loads on create
 * and on pull-down, and an empty layout shows when nothing comes back. Confirm checks that there
 * is a list and a selection, then returns both values with RESULT_OK and leaves.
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

import com.bellalia.analysis.track.ActivityStartTimeTrack;
import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.utils.StatusBarUtil;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.views.activity.MVPBaseActivity;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.contract.UnionListByManagerContract;
import com.bellalia.doctorunion.model.bean.DoctorUnionInfo;
import com.bellalia.doctorunion.presenter.UnionListByManagerPresenter;
import com.bellalia.doctorunion.views.adapters.setUsedUnionAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import bellalia.aspectjx.track.ViewTrack;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 我管理下的圈子列表
 */

public class UnionListByManagerActivity extends MVPBaseActivity<UnionListByManagerContract.IPresenter> implements UnionListByManagerContract.IView, View.OnClickListener, PullToRefreshBase.OnRefreshListener2<RecyclerView> {

    static {
        ajc$preClinit();
    }

    protected Button backBtn;
    protected TextView title;
    protected TextView leftTitle;
    protected ImageView moreImg;
    protected View vPopAnchor;
    protected LinearLayout titleBarLayout;
    protected PullToRefreshRecyclerView recyclerView;
    protected TextView tvEmpty;
    protected LinearLayout llEmpty;

    /**
     * Holds the rows and the selection map. It is created in initView, so initClick must run after
     * that.
     */
    private setUsedUnionAdapter adapter;

    /**
     * Currently chosen union id and name. Both start from the extras, change on each row tap, and
     * are what confirm returns.
     */
    private String unionId;
    private static JoinPoint.StaticPart ajc$tjp_0;
    private String unionName;

    private static void ajc$preClinit() {
        Factory factory = new Factory("UnionListByManagerActivity.java", UnionListByManagerActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onCreate", "com.bellalia.doctorunion.activity.UnionListByManagerActivity", "android.os.Bundle", "savedInstanceState", "", "void"), 64);
        ajc$tjp_1 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.bellalia.doctorunion.activity.UnionListByManagerActivity", "android.view.View", "v", "", "void"), 92);
    }

    /**
     * This declaration has no initializer, so the value set by ajc$preClinit in the static block,
     * which runs first, is kept.
     */
    private static JoinPoint.StaticPart ajc$tjp_1;

    @Override
    public Class<? extends BaseContract.IPresenter> getRealPresenter() {
        return UnionListByManagerPresenter.class;
    }

    protected void onCreate(Bundle savedInstanceState) {
        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, savedInstanceState);
        ActivityStartTimeTrack.aspectOf().onCreate(point);
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarModeLight(this);
        super.setContentView(R.layout.union_gray_bg_list);
        initData();
        initView();
        // initData runs before initView so the preselection map uses the passed id. initView runs
        // before initClick because the adapter is created there.
        initClick();
        showDilog();
        getData();
    }

    @Override
    public void updateManageUnionData(List<DoctorUnionInfo> list) {
        // Ends both the dialog and the pull refresh whether or not rows came back.
        dismissDialog();
        recyclerView.onRefreshComplete();
        showDataView();
        // Example: a null list or zero rows hide the list behind the empty layout and leave the
        // adapter untouched, while three rows replace whatever the adapter held.
        if (list == null || list.size() == 0) {
            setEmptyView();
        } else {
            if (adapter != null && adapter.getList() != null && adapter.getList().size() > 0) {
                adapter.getList().clear();
            }
            adapter.addData(list);
            adapter.notifyDataSetChanged();
        }
    }

    private void initData() {
        Intent intent = getIntent();
        // Either extra may be absent, which gives null; confirm then refuses until a row is
        // picked.
        unionId = intent.getStringExtra("extra_union_id");
        unionName = intent.getStringExtra("extra_string");
    }

    private void initView() {
        backBtn = (Button) this.findViewById(R.id.back_btn);
        backBtn.setOnClickListener(this);
        title = (TextView) this.findViewById(R.id.title);
        leftTitle = (TextView) this.findViewById(R.id.left_title);
        leftTitle.setOnClickListener(this);
        moreImg = (ImageView) this.findViewById(R.id.more_img);
        vPopAnchor = this.findViewById(R.id.v_pop_anchor);
        titleBarLayout = (LinearLayout) this.findViewById(R.id.title_bar_layout);
        recyclerView = (PullToRefreshRecyclerView) this.findViewById(R.id.recycler_view);
        tvEmpty = (TextView) this.findViewById(R.id.tv_empty);
        llEmpty = (LinearLayout) this.findViewById(R.id.ll_empty);
        recyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        recyclerView.setOnRefreshListener(this);
        RecyclerView mRecyclerView = recyclerView.getRefreshableView();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new setUsedUnionAdapter(this);
        Map<String, Boolean> map = new HashMap<>();
        // Seeds the selection with the incoming id so the caller's current union appears checked.
        // A null id just adds a null key.
        map.put(unionId, true);
        adapter.setMap(map);
        mRecyclerView.setAdapter(adapter);
        llEmpty.setVisibility(View.GONE);
        backBtn.setText(R.string.back_text);
        title.setText(R.string.union_choice_title_tip_str);
        leftTitle.setVisibility(View.VISIBLE);
        leftTitle.setText(getString(R.string.common_confirm));
    }

    private void initClick(){
        adapter.setItemSelectListener(new setUsedUnionAdapter.OnItemSelectListener() {
            @Override
            public void onItemSelected(DoctorUnionInfo info, int position) {
                // A null row is ignored and the previous choice stays.
                if (info == null) {
                    return;
                }
                unionId = info.getId();
                unionName = info.getName();
                // A fresh single-entry map replaces the old one, so selecting B after A leaves
                // only B marked.
                Map<String, Boolean> map = new HashMap<>();
                map.put(info.getId(), true);
                adapter.setMap(map);
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void getData() {
        mPresenter.getManageUnionList();
    }

    private void showDataView() {
        recyclerView.setVisibility(View.VISIBLE);
        llEmpty.setVisibility(View.GONE);
    }

    public void onClick(View v) {
        JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this, v);

        try {
            if (v.getId() == R.id.back_btn) {
                onBackPressed();
            } else if (v.getId() == R.id.left_title) {
                // With no rows loaded, confirm does nothing and shows no message.
                if (adapter == null || adapter.getList() == null || adapter.getList().size() == 0){
                    return;
                }
                // Both id and name are needed. If either is missing, a prompt is shown and the
                // screen stays open.
                if (TextUtils.isEmpty(unionId) || TextUtils.isEmpty(unionName)) {
                    ToastUtil.showToast(this, R.string.union_choice_tip_str);
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("extra_string", unionName);
                intent.putExtra("extra_union_id", unionId);
                // setResult comes before onBackPressed so the result is in place when the activity
                // finishes. Callers read extra_string and extra_union_id.
                setResult(RESULT_OK, intent);
                onBackPressed();
            }
        } finally {
            // Click tracking runs in finally, so it still fires on the early returns above.
            ViewTrack.aspectOf().onClick(point);
        }

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // Pull-down reuses getData without the dialog, and updateManageUnionData ends the refresh.
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {

    }

    /**
     * Used only for an empty or null result; showDataView reverses it on the next load that calls
     * updateManageUnionData.
     */
    private void setEmptyView() {
        recyclerView.setVisibility(View.GONE);
        llEmpty.setVisibility(View.VISIBLE);
    }
}
