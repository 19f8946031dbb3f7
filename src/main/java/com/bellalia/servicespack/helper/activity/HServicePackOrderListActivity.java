/*
 * Helper-side screen for the service pack order list, built on the same list layout the pack list
 * uses, so the same view ids resolve here. onCreate sets that layout and binds the title bar, the
 * pull-to-refresh list and the empty panel. The activity implements the order list view contract,
 * click handling and both pull directions, and it registers itself as the back button's click
 * listener.
 */
package com.bellalia.servicespack.helper.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.views.activity.MVPBaseActivity;
import com.bellalia.servicespack.R;
import com.bellalia.servicespack.contract.HServicePackOrderListContract;
import com.bellalia.servicespack.model.bean.ServicePackOrderInfo;
import com.bellalia.servicespack.presenter.HServicePackOrderListPresenter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.util.List;

/**
 * Function: 服务包订单列表页面(帮手)
 */
public class HServicePackOrderListActivity extends MVPBaseActivity<HServicePackOrderListContract.IPresenter> implements HServicePackOrderListContract.IView, View.OnClickListener, PullToRefreshBase.OnRefreshListener2<RecyclerView> {

    protected Button backBtn;
    protected TextView title;
    protected TextView newCreate;
    protected ImageView moreImg;
    protected PullToRefreshRecyclerView recyclerView;
    protected TextView tvEmpty;
    protected LinearLayout llEmpty;

    @Override
    public Class<? extends BaseContract.IPresenter> getRealPresenter() {
        return HServicePackOrderListPresenter.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This layout is shared with HServicePackListActivity, which is why initView finds
        // back_btn, recycler_view and ll_empty by the same ids.
        super.setContentView(R.layout.sp_list_view_layout);

        initView();
    }

    @Override
    public void updateServicePackOrderList(int count, int pageIndex, List<ServicePackOrderInfo> servicePackOrderInfos) {

    }

    @Override
    public void requestDataFailed() {

    }

    @Override
    public void onClick(View v) {
        // Click handling dispatches on the view id, and back_btn is the only id checked.
        int i = v.getId();
        if (i == R.id.back_btn) {

        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {

    }

    private void initView() {
        backBtn = (Button) findViewById(R.id.back_btn);
        // Registering this activity as the listener routes back button taps to onClick.
        backBtn.setOnClickListener(this);

        title = (TextView) findViewById(R.id.title);
        newCreate = (TextView) findViewById(R.id.new_create);
        moreImg = (ImageView) findViewById(R.id.more_img);
        recyclerView = (PullToRefreshRecyclerView) findViewById(R.id.recycler_view);
        tvEmpty = (TextView) findViewById(R.id.tv_empty);
        llEmpty = (LinearLayout) findViewById(R.id.ll_empty);
    }
}
