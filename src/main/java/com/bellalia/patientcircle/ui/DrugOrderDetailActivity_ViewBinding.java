/*
 * Connects DrugOrderDetailActivity to its layout through ButterKnife. The constructor looks up
 * every annotated view under a root view, stores each one in the matching activity field, and
 * wires the five clickable views to the activity's onClick through debouncing listeners. The
 * clickable views are also kept in this object's own fields so that unbind can detach their
 * listeners. unbind clears every field it set and may run only once; a second call throws.
 */
package com.bellalia.patientcircle.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellalia.patientcircle.R;

public class DrugOrderDetailActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, which is how a repeated unbind is detected.
   */
  private DrugOrderDetailActivity target;

  /**
   * This field and the four below hold the clickable views: back button, status row, prescription
   * image, recommend text and contact text. They are kept only so that unbind can remove their
   * listeners.
   */
  private View view2131362165;

  private View view2131365401;

  private View view2131365418;

  private View view2131365382;

  private View view2131364856;

  @UiThread
  public DrugOrderDetailActivity_ViewBinding(DrugOrderDetailActivity target) {
    // Uses the window's decor view as the root, so ids are searched across the whole activity
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DrugOrderDetailActivity_ViewBinding(final DrugOrderDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent under the root; the description string names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.back_btn, "field 'mBackBtn' and method 'onClick'");
    target.mBackBtn = Utils.castView(view, R.id.back_btn, "field 'mBackBtn'", Button.class);
    view2131362165 = view;
    // DebouncingOnClickListener filters rapid repeat clicks before calling doClick. Every listener
    // here passes the clicked view to the single onClick, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without a click handler are looked up and type-checked in a single step.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mOrderStatusPic = Utils.findRequiredViewAsType(source, R.id.order_status_pic, "field 'mOrderStatusPic'", ImageView.class);
    target.mOrderStatus = Utils.findRequiredViewAsType(source, R.id.order_status, "field 'mOrderStatus'", TextView.class);
    target.mOrderStatusTip = Utils.findRequiredViewAsType(source, R.id.order_status_tip, "field 'mOrderStatusTip'", TextView.class);
    target.mArrow = Utils.findRequiredViewAsType(source, R.id.arrow, "field 'mArrow'", ImageView.class);
    target.mOrderConsignee = Utils.findRequiredViewAsType(source, R.id.order_consignee, "field 'mOrderConsignee'", TextView.class);
    target.mOrderAddress = Utils.findRequiredViewAsType(source, R.id.order_address, "field 'mOrderAddress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.order_prescription, "field 'mOrderPrescription' and method 'onClick'");
    target.mOrderPrescription = Utils.castView(view, R.id.order_prescription, "field 'mOrderPrescription'", ImageView.class);
    view2131365418 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mRvDrug = Utils.findRequiredViewAsType(source, R.id.rv_drug, "field 'mRvDrug'", RecyclerView.class);
    target.mOrderDetailTotalMoney = Utils.findRequiredViewAsType(source, R.id.order_detail_total_money, "field 'mOrderDetailTotalMoney'", TextView.class);
    target.mOrderDetailFreight = Utils.findRequiredViewAsType(source, R.id.order_detail_freight, "field 'mOrderDetailFreight'", TextView.class);
    target.mOrderDetailRealPayMoney = Utils.findRequiredViewAsType(source, R.id.order_detail_real_pay_money, "field 'mOrderDetailRealPayMoney'", TextView.class);
    target.mOrderDetailOrderNo = Utils.findRequiredViewAsType(source, R.id.order_detail_order_no, "field 'mOrderDetailOrderNo'", TextView.class);
    target.mOrderDetailOrderTime = Utils.findRequiredViewAsType(source, R.id.order_detail_order_time, "field 'mOrderDetailOrderTime'", TextView.class);
    target.mOrderDetailTradeState = Utils.findRequiredViewAsType(source, R.id.order_detail_trade_state, "field 'mOrderDetailTradeState'", TextView.class);
    view = Utils.findRequiredView(source, R.id.order_drug_recommend, "field 'mOrderDrugRecommend' and method 'onClick'");
    target.mOrderDrugRecommend = Utils.castView(view, R.id.order_drug_recommend, "field 'mOrderDrugRecommend'", TextView.class);
    view2131365401 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.order_contact_assistant, "field 'mOrderContactAssistant' and method 'onClick'");
    target.mOrderContactAssistant = Utils.castView(view, R.id.order_contact_assistant, "field 'mOrderContactAssistant'", TextView.class);
    view2131365382 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mLlPrescription = Utils.findRequiredViewAsType(source, R.id.ll_prescription, "field 'mLlPrescription'", LinearLayout.class);
    // The status row is bound last; onClick acts on it only when the order status allows it.
    view = Utils.findRequiredView(source, R.id.ll_status, "field 'mLlStatus' and method 'onClick'");
    target.mLlStatus = Utils.castView(view, R.id.ll_status, "field 'mLlStatus'", LinearLayout.class);
    view2131364856 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DrugOrderDetailActivity target = this.target;
    // Checked before anything is cleared, so a second unbind fails with an exception instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views.
    target.mBackBtn = null;
    target.mTvTitle = null;
    target.mOrderStatusPic = null;
    target.mOrderStatus = null;
    target.mOrderStatusTip = null;
    target.mArrow = null;
    target.mOrderConsignee = null;
    target.mOrderAddress = null;
    target.mOrderPrescription = null;
    target.mRvDrug = null;
    target.mOrderDetailTotalMoney = null;
    target.mOrderDetailFreight = null;
    target.mOrderDetailRealPayMoney = null;
    target.mOrderDetailOrderNo = null;
    target.mOrderDetailOrderTime = null;
    target.mOrderDetailTradeState = null;
    target.mOrderDrugRecommend = null;
    target.mOrderContactAssistant = null;
    target.mLlPrescription = null;
    target.mLlStatus = null;

    // Removing the listeners matters because each anonymous listener holds the activity, which
    // would otherwise stay reachable through the views.
    view2131362165.setOnClickListener(null);
    view2131362165 = null;
    view2131365418.setOnClickListener(null);
    view2131365418 = null;
    view2131365401.setOnClickListener(null);
    view2131365401 = null;
    view2131365382.setOnClickListener(null);
    view2131365382 = null;
    view2131364856.setOnClickListener(null);
    view2131364856 = null;
  }
}
