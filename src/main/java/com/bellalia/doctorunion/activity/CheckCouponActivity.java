/*
 * Shows the details and usage of one coupon. The coupon id comes from the router extras, the
 * presenter is asked for that coupon, and getCouponInfo stores the result and fills the views.
 * setData turns coded fields into text: validity type and pack type pick string resources, and the
 * issued and used counts appear as numbers, as percentages of the total and as progress bar
 * positions. Only the back button reacts to taps.
 */
package com.bellalia.doctorunion.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.utils.CommonUtils;
import com.bellalia.common.utils.StatusBarUtil;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.common.views.activity.MVPBaseActivity;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.contract.CheckCouponContract;
import com.bellalia.doctorunion.model.bean.CouponInfo;
import com.bellalia.doctorunion.presenter.CheckCouponPresenter;
import com.bellalia.router.union.proxy.UnionPaths;

@Route(path = "/activitycheckcoupon_1986916193/activity/CheckCouponActivity")
public class CheckCouponActivity extends MVPBaseActivity<CheckCouponContract.IPresenter> implements CheckCouponContract.IView, View.OnClickListener {
    protected View vPopAnchor;
    protected Button backBtn;
    protected TextView title;
    protected TextView leftTitle;
    protected ImageView moreImg;
    protected LinearLayout titleBarLayout;
    protected TextView nameTxt;
    protected TextView countTxt;
    protected TextView validityTxt;
    protected TextView rangeTxt;
    protected TextView priceTxt;
    protected TextView informationTipTxt;
    protected TextView informationTxt;
    protected TextView orderCountTxt;
    protected TextView orderPercentTxt;
    protected ProgressBar orderPb;
    protected TextView useCountTxt;
    protected TextView usePercentTxt;
    protected ProgressBar usePb;
    private String couponId;
    /**
     * Last coupon delivered by the presenter; it stays null until getCouponInfo receives a
     * non-null value.
     */
    private CouponInfo info;

    @Override
    public Class<? extends BaseContract.IPresenter> getRealPresenter() {
        return CheckCouponPresenter.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarModeLight(this);
        setContentView(R.layout.union_check_coupon);
        initData();
        initView();
    }

    /**
     * Null answers are ignored, so an earlier coupon stays on screen and info is never cleared.
     */
    @Override
    public void getCouponInfo(CouponInfo info) {
        if (info == null) {
            return;
        }

        this.info = info;
        setData();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back_btn) {
            onBackPressed();
        }
    }

    /**
     * The request starts here; the reply arrives later through getCouponInfo.
     */
    private void initData() {
        couponId = UnionPaths.ActivityCheckCoupon.with(getIntent().getExtras()).getCouponId();
        mPresenter.getCouponInfo(couponId);
    }

    private void initView() {
        backBtn = findViewById(R.id.back_btn);
        backBtn.setOnClickListener(this);
        title = findViewById(R.id.title);
        leftTitle = findViewById(R.id.left_title);
        moreImg = findViewById(R.id.more_img);
        vPopAnchor = findViewById(R.id.v_pop_anchor);
        titleBarLayout = findViewById(R.id.title_bar_layout);
        nameTxt = findViewById(R.id.name_txt);
        countTxt = findViewById(R.id.count_txt);
        validityTxt = findViewById(R.id.validity_txt);
        rangeTxt = findViewById(R.id.range_txt);
        priceTxt = findViewById(R.id.price_txt);
        informationTipTxt = findViewById(R.id.information_tip_txt);
        informationTxt = findViewById(R.id.information_txt);
        orderCountTxt = findViewById(R.id.order_count_txt);
        orderPercentTxt = findViewById(R.id.order_percent_txt);
        orderPb = findViewById(R.id.order_pb);
        useCountTxt = findViewById(R.id.use_count_txt);
        usePercentTxt = findViewById(R.id.use_percent_txt);
        usePb = findViewById(R.id.use_pb);
        backBtn.setText(getString(R.string.back));
        title.setText(getString(R.string.union_check_coupon_tip_str));
    }

    private void setData() {
        if (info == null) {
            return;
        }

        nameTxt.setText(info.couponName);
        // The coupon total is formatted into the count text.
        countTxt.setText(String.format(getString(R.string.union_coupon_count_unit_tip_str), info.total));
        // Each switch starts from an empty string, so an unknown validity or pack type shows empty
        // text instead of failing.
        String validityStr = "";
        // Type 1 shows the start and end times, type 2 shows a day count, and type 3 shows a fixed
        // text.
        switch (info.validityType) {
            case 1:
                String start = TimeUtils.s_long_2_str(info.startTime);
                String end = TimeUtils.s_long_2_str(info.endTime);
                validityStr = String.format(getString(R.string.union_start_end_tip_str), start, end);
                break;
            case 2:
                // A day count of 1 uses its own string; any other count, for example 7, is
                // formatted into the general string as 7.
                if (info.validityDay == 1) {
                    validityStr = getString(R.string.union_validity_coupon_today_tip_str);
                } else {
                    validityStr = String.format(getString(R.string.union_validity_coupon_start_time_tip_str), info.validityDay);
                }
                break;
            case 3:
                validityStr = getString(R.string.union_validity_coupon_current_tip_str);
                break;
        }
        validityTxt.setText(validityStr);

        String rangStr = "";
        // Pack types 1, 2 and 9 each pick a label, and the label and union name together fill the
        // range text.
        switch (info.packType) {
            case 1:
                rangStr = getString(R.string.union_by_consulting_tip_str);
                break;
            case 2:
                rangStr = getString(R.string.union_health_care_tip_str);
                break;
            case 9:
                rangStr = getString(R.string.common_continue_medicine);
                break;
        }
        rangeTxt.setText(getString(R.string.union_rate_str_tip_str, rangStr, info.unionName));
        // The price is passed through getNormalMoney before it is formatted into the price text.
        priceTxt.setText(String.format(getString(R.string.price_tip_string_str), CommonUtils.getNormalMoney(info.price)));
        informationTxt.setText(TextUtils.isEmpty(info.remark) ? getString(R.string.nothing_str) : info.remark);
        orderCountTxt.setText(getString(R.string.union_coupon_order_count_tip_str, info.grantNum));
        // The module's own CommonUtils is named in full because it shares its simple name with the
        // imported one. The issued count is measured against the total, and the same percentage
        // drives both the label and the progress bar, so the two always match.
        int orderPercent = com.bellalia.doctorunion.common.CommonUtils.parsePercent(info.grantNum, info.total);
        orderPercentTxt.setText(getString(R.string.union_coupon_order_count_percent_tip_str, orderPercent));
        orderPb.setProgress(orderPercent);
        useCountTxt.setText(getString(R.string.union_coupon_use_tip_str, info.usedNum));
        // The used count is measured against the total in the same way, again feeding both the
        // label and the bar.
        int userPercent = com.bellalia.doctorunion.common.CommonUtils.parsePercent(info.usedNum, info.total);
        usePercentTxt.setText(getString(R.string.union_coupon_order_count_percent_tip_str, userPercent));
        usePb.setProgress(userPercent);
    }
}
