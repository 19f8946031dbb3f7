/*
 * Shows one status's coupons in a pull-to-refresh list. Tapping a coupon asks the presenter for
 * its service pack, then opens the doctor service screen or a notice dialog. onCreateView reads
 * the arguments, wires the views and the item click, and loads at once only when this is the
 * starting page and only on the first view creation. The presenter answers through
 * updateCouponList, requestDataFailed and getPackInfo. Each load result hides the loading dialog,
 * ends the pull animation and switches between the list and the empty panel.
 */
package com.bellalia.patientcircle.ui.me;

import android.app.Activity;
import android.graphics.drawable.Drawable;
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
import com.bellalia.common.utils.CommonActivityUtil;
import com.bellalia.common.utils.CommonUtils;
import com.bellalia.common.views.fragment.MVPBaseFragment;
import com.bellalia.common.widget.dialog.MessageDialog;
import com.bellalia.doctorunion.model.bean.CouponInfo;
import com.bellalia.doctorunion.model.bean.HealthCareInfo;
import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.adapter.CouponAdapter;
import com.bellalia.patientcircle.contract.CouponContract;
import com.bellalia.patientcircle.presenter.CouponPresenter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import bellalia.aspectjx.track.TrackProcessKt;

import java.util.List;

/**
 * 优惠券 fragment
 */
public class CouponFragment extends MVPBaseFragment<CouponContract.IPresenter> implements CouponContract.IView,PullToRefreshBase.OnRefreshListener2<RecyclerView> {

    /**
     * Argument keys read by initData; a missing key reads as 0.
     */
    public static final String COUPON_STATUS = "coupon_status";
    public static final String CURRENT_PAGE = "current_page";
    public static final String INIT_PAGE = "init_page";

    /**
     * Status passed to the presenter on every load and reported to the refresh listener on
     * pull-down.
     */
    private int couponStatus;

    private int currentPage;

    private int initPage;


    private CouponAdapter adapter;
    protected PullToRefreshRecyclerView recyclerView;


    protected TextView tvEmpty;
    protected LinearLayout llEmpty;

    /**
     * Set false after the first automatic load, so later onCreateView calls on this instance skip
     * that load.
     */
    private boolean isFirst = true;

    private OnRefreshListener onRefreshListener;


    @Override
    public Class<? extends BaseContract.IPresenter> getRealPresenter() {
        return CouponPresenter.class;
    }

    @Override
    public @Nullable
    View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.patient_coupon_fragment, container, false);

        // initData must run before the page check below, and initView before initClick, because
        // initClick uses the adapter that initView creates.
        initData();
        initView(contentView);
        initClick();

        // With no arguments both pages are 0, so the load runs; with currentPage 1 and initPage 0
        // nothing loads until refreshData is called from outside.
        if (currentPage == initPage) {
            if (isFirst) {
                isFirst = false;
                refreshData();
            }
        }

        return contentView;
    }



    @Override
    public void updateCouponList(List<CouponInfo> data) {
        // Also called after a pull-down, where no dialog was shown.
        hideDialog();

        recyclerView.onRefreshComplete();

        showDataView();
        if (null != data && data.size() != 0) {
            // Existing items are cleared first, so each result replaces the list rather than
            // appending to it.
            if (null != adapter && null != adapter.getList() && adapter.getList().size() > 0) {
                adapter.getList().clear();
            }
            adapter.addData(data);
            adapter.notifyDataSetChanged();
        } else {
            // A null or empty list is treated the same as no coupons.
            requestNoData();
        }
    }

    @Override
    public void requestDataFailed() {
        hideDialog();
        recyclerView.onRefreshComplete();
        // A failure shows the same empty panel and no-coupon text as an empty result; the
        // adapter's earlier items stay but are hidden.
        setEmptyView();
    }

    @Override
    public void getPackInfo(HealthCareInfo data) {
        // Only a non-null pack that is open leads to the service screen; anything else shows the
        // range notice.
        if (data != null && data.isOpen()) {
            // The cast requires the fragment's context to be an Activity.
            CommonActivityUtil.startDoctorServiceActivity((Activity) getContext(), data.getPackType(), data.getName(), data.getUserId(), data.getUnionName(), data.getUnionId(), data.getId(), "");
        } else {
            doctorModifyRangeDialog();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // No loading dialog here because the pull header already shows progress.
        getData();
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(couponStatus);
        }
    }

    /**
     * Left empty because initView allows only pulling from the start.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {

    }


    /**
     * 刷新接口
     */
    public interface OnRefreshListener {
        public void onRefresh(int status);
    }


    private void initData() {
        // Without arguments, status and both pages keep their default of 0.
        if (null == getArguments()) {
            return;
        }

        couponStatus = getArguments().getInt(COUPON_STATUS);

        currentPage  = getArguments().getInt(CURRENT_PAGE);
        initPage = getArguments().getInt(INIT_PAGE);

    }

    /**
     * 初始化view
     *
     * @param contentView
     */
    private void initView(View contentView) {
        recyclerView = (PullToRefreshRecyclerView) contentView.findViewById(R.id.recycler_view);
        tvEmpty = (TextView) contentView.findViewById(R.id.tv_empty);
        llEmpty = (LinearLayout) contentView.findViewById(R.id.ll_empty);

        recyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        recyclerView.setOnRefreshListener(this);


        //创建默认的线性LayoutManager
        RecyclerView refreshableView = this.recyclerView.getRefreshableView();
        refreshableView.setLayoutManager(new LinearLayoutManager(getActivity()));
        refreshableView.setItemAnimator(new DefaultItemAnimator());

        adapter = new CouponAdapter(getActivity());
        refreshableView.setAdapter(adapter);
        llEmpty.setVisibility(View.GONE);
        // The empty text gets this image above it and a 40dp bottom margin.
        Drawable drawable = getContext().getResources().getDrawable(R.drawable.community_default_images_charge);
        tvEmpty.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        tvEmpty.setText(getString(R.string.patient_no_coupon_tip_str));
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvEmpty.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, CommonUtils.dip2px(getContext(), 40));
    }


    private void initClick() {
        adapter.setOnItemSelectedListener(new CouponAdapter.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position, CouponInfo couponInfo) {
                if (null == couponInfo) {
                    return;
                }

                // Records a tracking event before the pack request.
                TrackProcessKt.trackInfo("个人优惠券页","去使用",getClass().getName(),"");

                // The answer comes back through getPackInfo.
                mPresenter.getPackInfo(couponInfo.doctorId, couponInfo.unionId, couponInfo.packType);
            }
        });
    }

    /**
     * Public entry for a load with the loading dialog, used for the first load and by outside
     * callers.
     */
    public void refreshData() {
        showDialog();
        getData();
    }

    private void getData() {
        mPresenter.getCouponList(couponStatus);
    }

    private void showDataView() {
        recyclerView.setVisibility(View.VISIBLE);
        llEmpty.setVisibility(View.GONE);

    }


    private void setEmptyView() {
        recyclerView.setVisibility(View.GONE);
        llEmpty.setVisibility(View.VISIBLE);

    }

    private void requestNoData() {
        setEmptyView();

        if (null != adapter) {
            adapter.addData(null);
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Single-button notice that only closes itself.
     */
    private void doctorModifyRangeDialog() {
        String msgStr = getString(R.string.patient_coupon_doctor_range_tip_str);
        final MessageDialog msg = new MessageDialog(getContext(), getString(R.string.patient_know_tip_str), null, msgStr);
        msg.btn1.setTextColor(getContext().getResources().getColor(R.color.color_3462FF));
        msg.setBtn1ClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                msg.dismiss();
            }
        });
        msg.show();
    }


    /**
     * The listener gets couponStatus each time the user pulls down to refresh.
     */
    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }
}
