/*
 * Shows the unions the signed-in patient is related to or follows, as a paged list built on
 * BaseSwipeRefreshActivity. The base class supplies the refresh layout, the shared mAdapterList
 * and the page index that it passes into requestNet. requestNet fetches pages of 40 rows, merges
 * each page into mAdapterList through the refresh layout, and then switches between the list and a
 * custom empty view. Returning to the screen reloads from the first page, so the list reflects
 * changes made on other screens.
 */
package com.bellalia.patientcircle.ui.home;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalia.common.adapter.BaseRecyclerAdapter;
import com.bellalia.common.utils.ProgressDialogUtil;
import com.bellalia.net.DcNet;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;
import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.adapter.DoctorUnionListAdapter;
import com.bellalia.patientcircle.http.bean.UnionListItem;
import com.bellalia.router.patientCircle.proxy.PatientCirclePaths;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的医患之家
 */
public class MyTeamsActivity extends BaseSwipeRefreshActivity<UnionListItem> {
    /**
     * Inflated once in setEmptyUI and handed to the refresh layout after every successful load in
     * which mAdapterList ends up empty.
     */
    private View emptyView;
    private RelativeLayout add_content_layout, add_ray_more;
    private TextView add_tv_more;

    @Override
    protected void onRestart() {
        super.onRestart();
        // The dialog is shown before the reload starts, so a restart always shows a progress
        // indicator while the first page is fetched again.
        ProgressDialogUtil.show(mDialog);
        requestNet(mRefreshLayout.getPageFirstIndex());
    }

    @Override
    protected void initView() {
        super.initView();
        add_content_layout=findViewById(R.id.add_content_layout);
        add_tv_more=findViewById(R.id.add_tv_more);
        add_tv_more.setText("查看更多医患之家");
        add_ray_more=findViewById(R.id.add_ray_more);
        // The "more unions" row starts visible, and onSuccessful hides it again whenever the
        // loaded list is empty.
        add_ray_more.setVisibility(View.VISIBLE);
        add_ray_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PatientCirclePaths.ActivityDoctorUnions.create().start(MyTeamsActivity.this);
            }
        });
        // This has to run before any response arrives, because onSuccessful passes emptyView to
        // the refresh layout and would otherwise pass null.
        setEmptyUI();
    }

    @Override
    protected String getToolbarTitle() {
        return "我的医患之家";
    }

    @Override
    protected BaseRecyclerAdapter getRecyclerAdapterClass() {
        return new DoctorUnionListAdapter(this, mAdapterList);
    }

    private void setEmptyUI() {
        // The view is inflated with no parent, so the refresh layout decides where and how it is
        // attached when it is shown.
        emptyView = LayoutInflater.from(this).inflate(R.layout.swipe_empty_layout_doctor, null);
        TextView emptyText = (TextView) emptyView.findViewById(R.id.emptyText);
        emptyText.setText("暂时没有医患之家数据");
        emptyText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.default_images_file, 0, 0);
        TextView sure_btn = (TextView) emptyView.findViewById(R.id.sure_btn);
        sure_btn.setText("找医患之家");
        // The empty view's button opens DoctorUnionListActivity directly, while the "more" row
        // opens the unions screen through the router path.
        sure_btn.setOnClickListener(v -> {
            startActivity(new Intent(this, DoctorUnionListActivity.class));
        });
    }


    @Override
    public void requestNet(int pageIndex) {
        // pageIndex comes from the refresh layout, and the page size of 40 is sent as a fixed
        // string on every request.
        RequestBean.Builder builder = RequestBean.builder()
                .setMethod("GET")
                .putParam("pageIndex", String.valueOf(pageIndex))
                .putParam("pageSize", "40")
                .setUrl("/member-manage/myDoctor/myRelateAndFollowUnions");
        DcNet.with(this).
                doAsynRequest(builder, new NormalResponseCallback<List<UnionListItem>>() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // requestFinish is the base class's end-of-request hook, and it runs from
                        // onFinish rather than from each result callback.
                        requestFinish();
                    }

                    @Override
                    public void onSuccessful(String resultMsg, List<UnionListItem> data) {
                        // A null or empty later page leaves mAdapterList untouched, so it keeps the
                        // rows already loaded; an empty first page replaces them.
                        List<UnionListItem> page = null == data ? new ArrayList<UnionListItem>() : data;
                        // Example: if page 2 returns 0 rows, this branch is skipped and the
                        // has-more check is not rerun. If the first page returns 0 rows,
                        // mAdapterList is replaced by the empty page, and the two lines below show
                        // the empty view and hide the "more" row.
                        if (page.size() > 0 || pageIndex == mRefreshLayout.getPageFirstIndex()) {
                            mRefreshLayout.requestSuccessNoneEmpty(pageIndex, mAdapterList, page, false);
                            mRefreshLayout.checkHasMoreDataByPageSize(page);
                        }
                        // The check uses the whole accumulated list, not the current page, so an
                        // empty later page never brings up the empty view.
                        mRefreshLayout.setCustomEmptyView(mAdapterList.size() == 0, emptyView);
                        add_ray_more.setVisibility(mAdapterList.size()==0?View.GONE:View.VISIBLE);
                    }

                    @Override
                    public void onFailure(int resultCode, String resultMsg, final String errorMsg, ResponseBean<List<UnionListItem>> data) {
                    }
                });
    }
}
