/*
 * Edits one service entry of a union: whether it is enabled, its price (or a price range for pack
 * type 6) and the union's cut percentage. The entry arrives as the serializable "extra_data"
 * extra, and initView fills the fields from it and attaches text watchers. The watchers check the
 * input as it is typed and record the result in two flags, and they show a toast when it is out of
 * range. Save reads those flags, writes the region, ratio and enabled state into the entry, and
 * sends it to the presenter as JSON. When the presenter calls success, the changed entry goes back
 * to the caller.
 */
package com.bellalia.doctorunion.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.utils.CommonUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.views.activity.MVPBaseActivity;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.contract.UnionInfoEditContract;
import com.bellalia.doctorunion.model.bean.UnionServiceInfo;
import com.bellalia.doctorunion.model.bean.UnionServiceRangeInfo;
import com.bellalia.doctorunion.presenter.UnionInfoEditPresenter;

/**
 * 编辑服务（健康包，视频等）
 * 根据服务类型显示不同的提示
 */

public class ModifyServiceActivity extends MVPBaseActivity<UnionInfoEditContract.IPresenter>
        implements UnionInfoEditContract.IView, View.OnClickListener {

    protected Button backBtn;
    protected TextView title;
    protected TextView leftTitle;
    protected ImageView moreImg;
    protected View vPopAnchor;
    protected TextView setRangeTipTxt;
    protected LinearLayout titleBarLayout;
    protected EditText priceStartEdit;
    protected EditText priceEndEdit;
    protected TextView priceRangeTipTxt;
    protected TextView setPercentTipTxt;
    protected EditText percentEdit;
    protected Switch checkBtn;
    protected LinearLayout contentLayout;
    protected View middleView;
    protected LinearLayout openLayout;

    /**
     * Price validity from PriceEditWatcher; it starts true, so values left untouched can be saved.
     */
    private boolean isCommit = true;

    /**
     * Percent validity from PercentEditWatcher; it starts true for the same reason.
     */
    private boolean isPercentCommit = true;
    private UnionServiceInfo info;

    @Override
    public Class<? extends BaseContract.IPresenter> getRealPresenter() {
        return UnionInfoEditPresenter.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.union_modify_service);
        // initData must run first, because initView reads info; setClick comes after initView,
        // because it needs checkBtn bound.
        initData();
        initView();
        setClick();
    }

    @Override
    public void success() {
        Intent intent = new Intent();
        // Returns the same info object that save changed, so the caller gets the new region, ratio
        // and enabled state.
        intent.putExtra("extra_data",info);
        setResult(RESULT_OK,intent);
        onBackPressed();
    }

    private void setClick() {
        checkBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Only shows or hides the fields; the validity flags and the typed values are kept
                // while hidden.
                contentLayout.setVisibility(b ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back_btn) {
            onBackPressed();

        } else if (view.getId() == R.id.left_title) {//保存
            UnionServiceRangeInfo range = new UnionServiceRangeInfo();
            // The flags are checked only while the switch is on, so an entry can be turned off
            // even when its typed values are invalid.
            if (checkBtn.isChecked()) {
                if (!isPercentCommit) {//提成比例不在0~100之间
                    ToastUtil.showToast(getContext(), getString(R.string.union_service_percent_tip));
                    return;
                }
                if (!isCommit) {//价格范围不合法
                    ToastUtil.showToast(getContext(), getString(R.string.union_service_range_tip));
                    return;
                }
                // Prices are entered in yuan and sent in fen; a pack other than type 6 has one
                // price, sent as both ends. With the switch off, the region is sent as 0..0 and
                // the cut ratio is forced to 0.
                int min = CommonUtils.parseInt(CommonUtils.getFormatFenMoney(priceStartEdit.getText().toString()));
                range.setMin(min);
                range.setMax(info.getPackType() == 6 ? CommonUtils.parseInt(CommonUtils.getFormatFenMoney(priceEndEdit.getText().toString())) : min);
                info.setRegion(range);
                info.setUnionCutRatio(CommonUtils.parseInt(percentEdit.getText().toString()));
            } else {
                range.setMin(0);
                range.setMax(0);
                info.setRegion(range);
                info.setUnionCutRatio(0);
            }
            info.setEnable(checkBtn.isChecked());
            // fastjson leaves null fields out by default, so the pack name is not part of the JSON
            // sent.
            info.setPackName(null);
            JSONObject object = (JSONObject) JSON.toJSON(info);
            Log.d("DcNet", "createunion : " + object.toString());
            // The current title text goes to the presenter together with the JSON payload.
            mPresenter.editServiceInfo(object, title.getText().toString());
        }
    }


    private void initData() {
        info = (UnionServiceInfo) getIntent().getSerializableExtra("extra_data");
    }

    private void initView() {
        backBtn = (Button) findViewById(R.id.back_btn);
        backBtn.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        backBtn.setText(getString(R.string.back));
        leftTitle = (TextView) findViewById(R.id.left_title);
        leftTitle.setOnClickListener(this);
        moreImg = (ImageView) findViewById(R.id.more_img);
        leftTitle.setText(getString(R.string.save_str));
        leftTitle.setVisibility(View.VISIBLE);

        vPopAnchor = findViewById(R.id.v_pop_anchor);
        setRangeTipTxt = (TextView) findViewById(R.id.set_range_tip_txt);
        titleBarLayout = (LinearLayout) findViewById(R.id.title_bar_layout);
        priceStartEdit = (EditText) findViewById(R.id.price_start_edit);
        priceEndEdit = (EditText) findViewById(R.id.price_end_edit);
        priceRangeTipTxt = (TextView) findViewById(R.id.price_range_tip_txt);
        setPercentTipTxt = (TextView) findViewById(R.id.set_percent_tip_txt);
        percentEdit = (EditText) findViewById(R.id.percent_edit);
        middleView = findViewById(R.id.middle_view);
        checkBtn = (Switch) findViewById(R.id.check_btn);
        contentLayout = (LinearLayout) findViewById(R.id.content_layout);
        openLayout = (LinearLayout) findViewById(R.id.open_layout);

        // With no entry, the views are still bound but keep their layout defaults, and no watchers
        // are attached.
        if (info == null) {
            return;
        }

        String str = "";
        String tipStr = getString(R.string.union_set_price_tip_str);
        // Pack types other than 1, 2, 4 and 6 leave the title empty and keep the single-price tip.
        switch (info.getPackType()) {
            case 1:
                str = getString(R.string.union_by_consulting_tip_str);

                break;
            case 2:
                str = getString(R.string.union_health_care_tip_str);
                break;
            case 4:
                str = getString(R.string.union_video_tip);
                break;
            // Only pack type 6 shows the end-price field, so only it edits a range.
            case 6:
                str = getString(R.string.union_service_package_tip);
                tipStr = getString(R.string.union_set_range_tip_str);
                middleView.setVisibility(View.VISIBLE);
                priceEndEdit.setVisibility(View.VISIBLE);
                break;
        }
        title.setText(str);
        checkBtn.setChecked(info.isEnable());
        contentLayout.setVisibility(info.isEnable() ? View.VISIBLE : View.GONE);

        setRangeTipTxt.setText(tipStr);
        // A missing region shows "0" in both price fields; stored amounts go through
        // CommonUtils.getNormalMoney for display.
        priceStartEdit.setText(info.getRegion() == null ? "0" : CommonUtils.getNormalMoney(String.valueOf(info.getRegion().getMin())));
        priceEndEdit.setText(info.getRegion() == null ? "0" : CommonUtils.getNormalMoney(String.valueOf(info.getRegion().getMax())));
        // Puts the cursor after the filled-in start price.
        priceStartEdit.setSelection(priceStartEdit.getText().toString().length());
        // Watchers are attached only after the fields are filled, so the initial values trigger no
        // checks or toasts.
        priceStartEdit.addTextChangedListener(new PriceEditWatcher());
        priceEndEdit.addTextChangedListener(new PriceEditWatcher());
        percentEdit.setText(String.valueOf(info.getUnionCutRatio()));
        percentEdit.addTextChangedListener(new PercentEditWatcher());


    }

    /**
     * One instance watches each price field, and each one re-checks both fields together, since a
     * range depends on both.
     */
    private class PriceEditWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            checkIllegalData();
        }

        private void checkIllegalData() {
            String start = priceStartEdit.getText().toString();
            String end = priceEndEdit.getText().toString();
            boolean isIllegal = false;
            // An empty start field skips the check and leaves isCommit as it was.
            if (!TextUtils.isEmpty(start)) {
                int startNum = CommonUtils.parseInt(start);
                int endNum = CommonUtils.parseInt(end);

                // Limits are in yuan, inclusive. Example: for a single price, 10000 passes and
                // 10001 fails. For type 6, a start of 50 with an end of 30 fails because the end
                // is below the start.
                if (info.getPackType() != 6) {//非服务包 只有一个数字
                    isIllegal = startNum < 0 || startNum > 10000;//单位：元
                } else {
                    isIllegal = startNum < 0 || endNum < startNum || endNum > 10000;//单位：元
                }
                if (isIllegal) {

                    isCommit = false;
                    ToastUtil.showToast(getContext(), getString(R.string.union_service_range_tip));
                } else {
                    isCommit = true;
                }
            }
        }
    }

    private class PercentEditWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            checkIllegalData();
        }

        private void checkIllegalData() {
            String percent = percentEdit.getText().toString();
            // Reset on each edit, so an empty field counts as valid.
            isPercentCommit = true;
            if (TextUtils.isEmpty(percent)) {
                return;
            }
            int percentNum = CommonUtils.parseInt(percent);
            // 0 to 100 inclusive passes; 150 sets the flag false and shows a toast.
            boolean isIllegal = percentNum<0||percentNum > 100;
            if (isIllegal) {
                isPercentCommit = false;
                ToastUtil.showToast(getContext(), getString(R.string.union_service_percent_tip));
            }
        }
    }
}
