/*
 * Shows either the user's followed accounts or fans in a paged pull-to-refresh list, with the
 * title chosen by setTopTitle for type 1 or 2. The presenter is created in onCreate before
 * initView, because initView calls presenter.showNoData; it reaches the activity through
 * setPresenter. Each onResume reloads from page 0, and pages arrive in onFansAndAttentionList,
 * which clears, appends or empties the adapter. Tapping a row opens PersonalHomepageActivity for
 * that user, and the click is reported to a view-tracking aspect.
 */
package com.bellalia.community.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.bellalia.analysis.track.ActivityStartTimeTrack;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.community.R;
import com.bellalia.community.adapter.FansAdapter;
import com.bellalia.community.contract.FansContract;
import com.bellalia.community.data.impl.remote.FansRemoteImpl;
import com.bellalia.community.model.results.FansResult;
import com.bellalia.community.presenters.FansPresenter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import bellalia.aspectjx.track.ViewTrack;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * 我的关注
 */
public class MyFansAndAttenionActivity extends BaseActivity implements FansContract.View, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * Join-point descriptors for onCreate and onItemClick, filled in by the static initializer
     * before use.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    private static JoinPoint.StaticPart ajc$tjp_1 = null;
    private FansAdapter adapter;
    private PullToRefreshListView listView;
    /**
     * Next page to request; goes up by one after each non-empty page.
     */
    private int pageIndex = 0;
    private int pageSize = 10;
    private FansContract.Presenter presenter;

    static {
        ajc$preClinit();
    }

    // join points used by the start-time and click tracking aspects
    private static void ajc$preClinit() {
        Factory factory = new Factory("MyFansAndAttenionActivity.java", MyFansAndAttenionActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate", "com.bellalia.community.activity.MyFansAndAttenionActivity",
                        "android.os.Bundle", "savedInstanceState", "", "void"), 41);
        ajc$tjp_1 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onItemClick", "com.bellalia.community.activity.MyFansAndAttenionActivity",
                        "android.widget.AdapterView:android.view.View:int:long", "parent:view:position:id", "", "void"), 94);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, savedInstanceState);
        ActivityStartTimeTrack.aspectOf().onCreate(point);
        super.onCreate(savedInstanceState);
        // the presenter registers itself through setPresenter
        new FansPresenter(new FansRemoteImpl(), this, this);
        // The presenter receives the launching Intent here.
        presenter.initData(getIntent());
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning to the screen, for example from a user's homepage, reloads from page 0.
        pageIndex = 0;
        loadList();
    }

    private void initView() {
        setContentView(R.layout.my_fans_list);
        listView = getViewById(R.id.listview);
        // Unlike the collect screen, this adapter is created once here and reused for every page.
        adapter = new FansAdapter(this);
        PauseOnScrollListener scrollListener = new PauseOnScrollListener(ImageLoader.getInstance(), true, true);
        listView.setOnScrollListener(scrollListener);
        listView.setOnItemClickListener(this);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(this);
        listView.setAdapter(adapter);
        View noData = LayoutInflater.from(MyFansAndAttenionActivity.this).inflate(R.layout.listview_empty, null);
        noData.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView tvEmpty = noData.findViewById(R.id.tv_empty);
        tvEmpty.setTextColor(getResources().getColor(R.color.gray_999999));
        Drawable topDraw = getResources().getDrawable(R.drawable.no_attention);
        tvEmpty.setCompoundDrawablesWithIntrinsicBounds(null, topDraw, null, null);
        tvEmpty.setGravity(Gravity.CENTER);
        ((ViewGroup) listView.getParent()).addView(noData);
        listView.setEmptyView(noData);
        // The presenter fills in the empty-view text.
        presenter.showNoData(tvEmpty);
    }


    @Override
    public void setPresenter(FansContract.Presenter presenter) {
        this.presenter= presenter;
    }

    @Override
    public void showLoadingDialog() {
        mDialog.show();
    }

    @Override
    public void hideLoadingDialog() {
        if (null != mDialog && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // The arguments are boxed into the join point so the tracking aspect sees the same values
        // the method received.
        JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this,
                new Object[]{adapterView, view, Conversions.intObject(position), Conversions.longObject(l)});
        try {
            // The row comes from the clicked AdapterView's own adapter at the reported position.
            FansResult.DataBean.PageDataBean fan = (FansResult.DataBean.PageDataBean) adapterView.getAdapter().getItem(position);
            if (null != fan) {
                Intent intent = new Intent(MyFansAndAttenionActivity.this, PersonalHomepageActivity.class);
                intent.putExtra("friendId", fan.getUserDetail().getId());
                startActivity(intent);
            }
        } finally {
            // Placed in finally so the click is tracked even if reading the row or starting the
            // activity throws.
            ViewTrack.aspectOf().onItemClick(point);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Existing rows stay until the page-0 reply arrives.
        pageIndex = 0;
        loadList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Requests the page after the last one loaded.
        loadList();
    }

    private void loadList() {
        presenter.loadListData(pageIndex, pageSize);
    }

    @Override
    public void onFansAndAttentionList(boolean flag, FansResult.DataBean dataBean) {
        // Stops the refresh indicator on every path.
        listView.onRefreshComplete();
        if (!flag) {
            ToastUtil.showToast(MyFansAndAttenionActivity.this, getResources().getString(R.string.data_failed));
            return;
        }
        // An empty page after page 0 only shows the no-more-data toast. An empty page 0 removes
        // all rows and refreshes, so the empty view appears.
        if (dataBean.getPageData().isEmpty()) {
            if (0 != pageIndex) {
                ToastUtil.showToast(MyFansAndAttenionActivity.this, getResources().getString(R.string.no_more_data));
            }
            if (0 == pageIndex && null != adapter) {
                adapter.removeAll();
                adapter.notifyDataSetChanged();
            }
            return;
        }

        // A page-0 reply replaces earlier rows. Example: 20 rows are loaded and pageIndex is 2;
        // pull-down requests page 0, its reply clears the list and adds 10, and pageIndex becomes
        // 1.
        if (0 == pageIndex && null != adapter) {
            adapter.removeAll();
        }
        adapter.addData(dataBean.getPageData());
        adapter.notifyDataSetChanged();
        pageIndex++;
    }

    @Override
    public void setTopTitle(int type) {
        // Any type other than 1 or 2 leaves the title unchanged.
        if (type == 1) {
            setTitle(getResources().getString(R.string.my_attention));
        } else if (type == 2) {
            setTitle(getResources().getString(R.string.my_fans));
        }
    }

}
