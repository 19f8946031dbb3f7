/*
 * Shows coupons of one status in a paged pull-to-refresh list. The arguments give the status, this
 * fragment's page and the page to load first; only the fragment whose page equals the initial page
 * loads on first view creation, and others wait for requestData. Pull-down resets to page 0 and
 * pull-up requests pageIndex; the presenter answers through updateData, which replaces the list
 * for page 0, appends otherwise, and moves pageIndex on. Stopping a coupon asks for confirmation,
 * calls the presenter, and on stopSuccess reloads from page 0 and asks the host activity for fresh
 * status counts.
 */
package com.bellalia.doctorunion.views.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.utils.ProgressDialogUtil;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.views.fragment.MVPBaseFragment;
import com.bellalia.common.widget.dialog.MessageDialog;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.activity.CouponManagerActivity;
import com.bellalia.doctorunion.common.CouponShareDialogUtils;
import com.bellalia.doctorunion.contract.CouponListContract;
import com.bellalia.doctorunion.model.bean.CouponInfo;
import com.bellalia.doctorunion.presenter.CouponListPresenter;
import com.bellalia.doctorunion.views.adapters.CouponListAdapter;
import com.bellalia.router.union.proxy.UnionPaths;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.util.List;

/**
 * 优惠券列表
 */
public class CouponListFragment extends MVPBaseFragment<CouponListContract.IPresenter> implements
        CouponListContract.IView, PullToRefreshBase.OnRefreshListener2<RecyclerView> {

    public static final String COUPON_STATUS = "coupon_status";// 优惠券状态
    public static final String CURRENT_PAGE = "current_page";//当前页
    public static final String INIT_PAGE = "init_page";//初始化页

    /**
     * Page size sent with every list request.
     */
    private static final int pageSize = 15;
    /**
     * Outlives the view, so the automatic first load runs only on the first onCreateView and not
     * when the view is recreated.
     */
    private boolean isFirst = true;
    private int couponStatus;  // 优惠券状态
    private int currentPage;  // 当前页
    private int initPage;  // 初始化页
    private int initPageIndex = 0;  // 初始化页码
    /**
     * Next page to request; updateData sets it to the returned page plus one, so after page 0
     * arrives a pull-up asks for page 1.
     */
    private int pageIndex = initPageIndex;  // 第几页
    private int stopPosition; // 停用的item position
    private CouponListAdapter adapter;
    private OnRefreshListener onRefreshListener;
    protected PullToRefreshRecyclerView recyclerView;
    protected TextView tvEmpty;
    protected LinearLayout llEmpty;

    @Override
    public Class<? extends BaseContract.IPresenter> getRealPresenter() {
        return CouponListPresenter.class;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.union_coupon_list_fragment, container, false);
        initData();
        initView(view);
        initClick();
        // For example, with currentPage 2 and initPage 2 the list loads now; with currentPage 1 it
        // waits for requestData from outside.
        if(currentPage==initPage&&isFirst){
            isFirst = false;
            requestData();
        }
        return view;
    }

    @Override
    public void updateData(int pageNum, List<CouponInfo> list) {
        hideLoading();
        // The refresh indicator is always ended, even when nothing came back.
        recyclerView.onRefreshComplete();
        // requestNoData reads pageIndex before it is moved on below, so it can tell a first-page
        // request from a later one.
        if (list == null || list.size() == 0) {
            requestNoData();
        }else {
            // A first-page result replaces the old items instead of being appended to them.
            if(pageNum==initPageIndex){
                llEmpty.setVisibility(View.GONE);
                if(adapter!=null&&adapter.getList()!=null&&adapter.getList().size()>0){
                    adapter.getList().clear();
                }
            }
            adapter.addData(list);
            adapter.notifyDataSetChanged();
        }
        // The index is set from the page number the presenter reports, not from the old pageIndex;
        // pageNum 0 gives 1.
        pageIndex = pageNum + 1;
    }

    @Override
    public void stopSuccess() {
        refreshData();
        // The host is expected to be a CouponManagerActivity, since the cast throws otherwise; the
        // null check covers a detached fragment.
        CouponManagerActivity activity = (CouponManagerActivity) getActivity();
        if(activity!=null){
            activity.getStatusCount();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        refreshData();
        // The host is told which page refreshed through this fragment's currentPage.
        if(onRefreshListener!=null)onRefreshListener.onRefresh(currentPage);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // Pull-up fetches pageIndex as it stands, so results are appended after the items already
        // shown.
        getData();
    }

    private void initData(){
        // With no arguments, status and both page values stay 0; currentPage then equals initPage,
        // so the list still loads at once.
        if (getArguments() == null){
            return;
        }
        couponStatus = getArguments().getInt(COUPON_STATUS);
        currentPage = getArguments().getInt(CURRENT_PAGE);
        initPage = getArguments().getInt(INIT_PAGE);
    }

    private void initView(View view){
        recyclerView = view.findViewById(R.id.recycler_view);
        tvEmpty = view.findViewById(R.id.tv_empty);
        llEmpty = view.findViewById(R.id.ll_empty);
        // BOTH enables pull-down refresh and pull-up loading.
        recyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        recyclerView.setOnRefreshListener(this);
        RecyclerView mRecyclerView = recyclerView.getRefreshableView();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new CouponListAdapter(getActivity());
        mRecyclerView.setAdapter(adapter);
        // The empty view stays hidden until a first-page request returns no items.
        llEmpty.setVisibility(View.GONE);
        tvEmpty.setCompoundDrawablesWithIntrinsicBounds(null, getContext().getResources()
                .getDrawable(R.drawable.common_dp_default_img), null, null);
        tvEmpty.setText(getString(R.string.union_coupon_no_data_str));
    }

    private void initClick(){
        adapter.setStopListener(new CouponListAdapter.OnStopListener() {
            @Override
            public void onStop(CouponInfo couponInfo, int position) {
                if (couponInfo == null) {
                    return;
                }
                stopPosition = position;
                // Stopping goes through a confirmation dialog first.
                stopCouponDialog(couponInfo.id);
            }
        });
        adapter.setEditListener(new CouponListAdapter.OnEditListener() {
            @Override
            public void onEdit(CouponInfo couponInfo) {
                if (couponInfo == null) {
                    return;
                }
                // Opens the coupon creation screen for this coupon's id.
                UnionPaths.ActivityCreateCoupon.create()
                        .setCouponId(couponInfo.id)
                        .setType(2)
                        .start(getActivity());
            }
        });
        adapter.setShareListener(new CouponListAdapter.OnShareListener() {
            @Override
            public void onShare(CouponInfo couponInfo) {
                if (couponInfo == null) {
                    return;
                }
                // The dialog is passed on to CouponShareDialogUtils together with the coupon id
                // and is not dismissed here.
                final ProgressDialog dialog = ProgressDialogUtil.init(getContext());
                dialog.setCanceledOnTouchOutside(false);
                CouponShareDialogUtils.getShareData(getActivity(), dialog, couponInfo.id);
            }
        });
    }


    private void stopCouponDialog(final String couponId){
        final MessageDialog dialog = new MessageDialog(getContext(), getString(R.string.sure),
                getString(R.string.cancel), getString(R.string.union_stop_coupon_dialog_tip_str));
        dialog.setBtn2ClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog.
                dialog.dismiss();
            }
        });
        dialog.setBtn1ClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The result comes back through stopSuccess.
                mPresenter.getStopCoupon(couponId);
            }
        });
        dialog.show();
    }

    /**
     * Entry point the host can call to load this list, with the loading indicator that updateData
     * hides.
     */
    public void requestData() {
        showLoading();
        refreshData();
    }

    private void getData(){
       mPresenter.getCouponList(couponStatus,pageIndex, pageSize);
    }

    private void refreshData(){
        // Resetting the index before fetching makes the answer replace the list rather than extend
        // it.
        pageIndex = initPageIndex;
        getData();
    }

    private void requestNoData(){
        // An empty first page shows the empty view and clears stale items; an empty later page
        // only shows a "no more data" toast.
        if(pageIndex==initPageIndex){
            llEmpty.setVisibility(View.VISIBLE);
            if(adapter!=null&&adapter.getList().size()>0){
                adapter.getList().clear();
                adapter.notifyDataSetChanged();
            }
        }else {
            if(pageIndex!=initPageIndex){
                ToastUtil.showToast(getContext(),getResources().getString(R.string.no_more_data));
            }
        }
    }

    /**
     * Lets the host hear about pull-down refreshes in this fragment.
     */
    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    public interface OnRefreshListener{
        void onRefresh(int currentPage);
    }
}
