/*
 * Coupon chooser built as a LinearLayout that inflates its layout into itself. setData decides
 * whether the confirm button shows, switches between the empty text and the list, marks a
 * preselected coupon and installs a new CouponAdapter. The confirm click then hands the adapter's
 * checked coupon to the listener from setChooseCouponListener. The listener is read at click time,
 * so it may be set before or after setData.
 */
package com.bellalia.patientcircle.fragments;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.utils.MiscUitl;
import com.bellalia.doctorunion.model.bean.CouponInfo;
import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.adapter.CouponAdapter;

import bellalia.aspectjx.track.ViewTrack;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 选择优惠券弹窗
 */
public class ChooseCouponFragment extends LinearLayout {
    // 埋点用的 AspectJ 连接点
    private static final JoinPoint.StaticPart SURE_CLICK_PART;

    static {
        // Built once; each confirm click pairs it with the clicked view for the tracking aspect.
        Factory factory = new Factory("ChooseCouponFragment.java", ChooseCouponFragment.class);
        SURE_CLICK_PART = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.bellalia.patientcircle.fragments.ChooseCouponFragment$1", "android.view.View", "view",
                        "", "void"), 95);
    }

    private TextView emptyTv;
    private LinearLayout contentLayout;
    private RecyclerView recyclerView;
    private CouponAdapter couponAdapter;
    private Function1<CouponInfo, Unit> chooseCouponListener;
    private Button sureTv;

    private Context context;
    private boolean isAvailableTab = false;//是否可用tab
    private List<CouponInfo> infos;

    /**
     * Inflating with this as the root attaches the layout as a child, so initView can find its
     * views right away.
     */
    public ChooseCouponFragment(Context context) {
        super(context);
        this.context = context;
        View view = View.inflate(getContext(), R.layout.frg_choose_coupon, this);
        initView(view);

        initData();
    }


    private void initView(View view) {
        emptyTv = view.findViewById(R.id.tv_empty);
        contentLayout = view.findViewById(R.id.ll_content);
        sureTv = view.findViewById(R.id.btn_sure);
        recyclerView = view.findViewById(R.id.rv_coupon);
    }

    private void initData() {

    }

    /**
     * Forwards to the three-argument form with an empty couponId.
     */
    public void setData(boolean isAvailableTab, ArrayList<CouponInfo> infos) {
        setData(isAvailableTab, infos, "");
    }

    //可用tab时预先选中 couponId 对应的优惠券
    public void setData(boolean isAvailableTab, ArrayList<CouponInfo> infos, String couponId) {
        // Each call builds a new layout manager and adapter, so calling it again replaces the
        // previous rows instead of adding to them.
        this.isAvailableTab = isAvailableTab;
        this.infos = infos;

        if (isAvailableTab) {
            sureTv.setVisibility(VISIBLE);
        } else {
            sureTv.setVisibility(GONE);
        }

        // With no coupons, only the empty text shows, and this call installs no click listener,
        // although the confirm button's visibility is still set by the tab.
        if (MiscUitl.isEmpty(this.infos)) {
            emptyTv.setVisibility(VISIBLE);
            contentLayout.setVisibility(GONE);
        } else {
            emptyTv.setVisibility(GONE);
            contentLayout.setVisibility(VISIBLE);

            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            couponAdapter = new CouponAdapter(context, isAvailableTab);
            if (isAvailableTab) {
                // Sets isCheck on the first coupon whose id equals couponId, then stops. The flag
                // lands on the caller's own CouponInfo objects. Example: for ids a, b, c and
                // couponId b, only the second coupon is marked.
                for (int i = 0; i < infos.size(); i++) {
                    CouponInfo couponInfo = infos.get(i);
                    if (couponInfo.id.equals(couponId)) {
                        couponInfo.isCheck = true;
                        break;
                    }
                }
            }
            couponAdapter.addData(this.infos);
            recyclerView.setAdapter(couponAdapter);
            sureTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    JoinPoint point = Factory.makeJP(SURE_CLICK_PART, this, this, view);
                    try {
                        if (chooseCouponListener != null) {
                            // Asks the current adapter for its checked coupon at click time and
                            // passes the result unchanged to the listener.
                            CouponInfo couponInfo = couponAdapter.getCheckedCoupon();
                            chooseCouponListener.invoke(couponInfo);
                        }
                    } finally {
                        ViewTrack.aspectOf().onClick(point);
                    }
                }
            });
        }
    }

    public void setChooseCouponListener(Function1<CouponInfo, Unit> listener) {
        chooseCouponListener = listener;
    }
}
