/*
 * Shows a read-only summary of a coupon that has just been created and lets the user share it or
 * go back. onCreate sets the light status bar and layout, then calls three steps in order:
 * initData reads the CouponInfo passed in the launching Intent, initView binds the views and
 * routes the back and share taps to onClick, and setData turns the coupon's fields into display
 * text. That order matters, because setData needs both the coupon and the bound views. If no
 * coupon was passed, the views keep their layout defaults and sharing does nothing.
 */
package com.bellalia.doctorunion.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalia.common.utils.CommonUtils;
import com.bellalia.common.utils.StatusBarUtil;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.base.BaseActivity;
import com.bellalia.doctorunion.common.CouponShareDialogUtils;
import com.bellalia.doctorunion.model.bean.CouponInfo;

/**
 * 创建优惠券成功界面
 */
public class CreateCouponSuccessActivity extends BaseActivity implements View.OnClickListener{

    //标题栏
    protected View vTitleBg;
    protected Button backBtn;
    protected TextView title;
    protected ImageView moreImg;
    protected View vPopAnchor;
    protected RelativeLayout rlTitleBar;
    protected LinearLayout llTitleBar;
    protected TextView nameTxt; //优惠券名称
    protected TextView countTxt;    //发行数量
    protected TextView validityTxt; //有效期
    protected TextView rangeTxt;    //使用范围
    protected TextView priceTxt;    //价格
    protected TextView informationTxt;  //说明
    protected TextView shareTxt;  //立即分享
    protected TextView backTxt;  //返回列表

    /**
     * Stays null when the Intent carries no "extra_info", so setData and the share branch of
     * onClick both check it before use.
     */
    private CouponInfo info;//优惠券信息

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarModeLight(this);
        super.setContentView(com.bellalia.doctorunion.R.layout.union_create_coupon_success);

        // initData and initView must both run before setData, which reads info and writes into the
        // bound TextViews.
        initData();
        initView();
        setData();
    }

    @Override
    public void onClick(View view) {
        // The title-bar back button and the "back to list" text both just call onBackPressed.
        if (view.getId() == R.id.back_btn) {
            onBackPressed();
        }else if (view.getId() == R.id.share_txt) {
            if (info != null) {
                // Only the coupon id is handed to the helper, together with this activity and the
                // mDialog field inherited from BaseActivity.
                CouponShareDialogUtils.getShareData(this, mDialog, info.id);
            }
        }else if(view.getId() == R.id.back_txt){
            onBackPressed();
        }
    }

    /**
     * 获取数据
     */
    private void initData(){
        // getSerializableExtra returns null when the key is absent; an extra of another type makes
        // the cast throw ClassCastException.
        info = (CouponInfo)getIntent().getSerializableExtra("extra_info");//优惠券信息
    }

    /**
     * 初始化View
     */
    private void initView() {
        //标题栏
        vTitleBg = findViewById(R.id.v_title_bg);
        backBtn = (Button) findViewById(R.id.back_btn);
        // Setting this activity as the listener makes onClick pick the action by view id.
        backBtn.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        moreImg = (ImageView) findViewById(R.id.more_img);
        vPopAnchor = findViewById(R.id.v_pop_anchor);
        rlTitleBar = (RelativeLayout) findViewById(R.id.rl_title_bar);
        llTitleBar = (LinearLayout)findViewById(R.id.ll_title_bar);

        nameTxt = (TextView)findViewById(R.id.name_txt);
        countTxt = (TextView)findViewById(R.id.count_txt);
        validityTxt = (TextView)findViewById(R.id.validity_txt);
        rangeTxt = (TextView)findViewById(R.id.range_txt);
        priceTxt = (TextView)findViewById(R.id.price_txt);
        informationTxt = (TextView)findViewById(R.id.information_txt);

        shareTxt = (TextView)findViewById(R.id.share_txt);
        shareTxt.setOnClickListener(this);
        backTxt = (TextView)findViewById(R.id.back_txt);
        backTxt.setOnClickListener(this);
    }

    /**
     * 设置数据
     */
    private void setData(){
        if(info == null){
            return;
        }
        //优惠券名称
        nameTxt.setText(info.couponName);
        //发行数量
        countTxt.setText(String.format(getString(R.string.union_coupon_count_unit_tip_str),info.total));

        //有效期
        //时效性：1-固定起止时间 2-x天后生效 3-即日生效
        String validityStr = "";
        // Any validityType other than 1, 2 or 3 leaves validityStr empty, so the validity row
        // shows blank.
        switch(info.validityType) {
            case 1:
                String s1 = TimeUtils.s_long_2_str(info.startTime);
                String s2 = TimeUtils.s_long_2_str(info.endTime);
                validityStr = String.format(getString(R.string.union_start_end_tip_str), s1, s2);
                break;
            case 2:
                // A validityDay of 1 uses its own fixed string; any other value, for example 3, is
                // substituted into the start-time template.
                if(info.validityDay == 1){
                    validityStr = getString(R.string.union_validity_coupon_today_tip_str);
                }else {
                    validityStr = String.format(getString(R.string.union_validity_coupon_start_time_tip_str), info.validityDay);
                }
                break;
            case 3:
                validityStr = getString(R.string.union_validity_coupon_current_tip_str);
                break;
        }
        validityTxt.setText(validityStr);

        //使用范围
        //套餐类型：1-图文咨询 2-保健卡 9-连续开药
        String packStr = "";
        // A packType other than 1, 2 or 9 leaves packStr empty, yet the range line is still
        // formatted, with only unionName filled in.
        switch(info.packType) {
            case 1:
                packStr = getString(R.string.union_by_consulting_tip_str);
                break;
            case 2:
                packStr = getString(R.string.union_health_care_tip_str);
                break;
            case 9:
                packStr = getString(R.string.common_continue_medicine);
                break;
        }
        rangeTxt.setText(String.format(getString(R.string.union_rate_str_tip_str),packStr,info.unionName));
        //价格
        priceTxt.setText(String.format(getString(R.string.price_tip_string_str), CommonUtils.getNormalMoney(info.price)) );
        //说明
        informationTxt.setText(TextUtils.isEmpty(info.remark) ? getString(R.string.nothing_str) : info.remark);

    }
}
