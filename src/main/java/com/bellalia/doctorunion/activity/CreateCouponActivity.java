/*
 * Runs one screen that either creates a new coupon or edits an existing one, chosen by the type
 * extra read in initData. A single CouponInfo in the info field holds the shared state. Dialogs,
 * the range radios and the union-picker result write into it, and commitData copies the typed text
 * into it before it is sent. In create mode the whole bean is converted to JSON and posted through
 * the presenter; on success a confirmation screen opens. In edit mode the presenter fetches the
 * coupon, setData fills the form and locks every field except count and remark, and only id, total
 * and remark are sent back.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.utils.CommonUtils;
import com.bellalia.common.utils.StatusBarUtil;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.common.views.activity.MVPBaseActivity;
import com.bellalia.common.widget.dialog.OneColumnDialog;
import com.bellalia.dcuser.model.data.DcUserDB;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.common.CouponValidityTimeDialog;
import com.bellalia.doctorunion.contract.CreateCouponContract;
import com.bellalia.doctorunion.model.bean.CouponInfo;
import com.bellalia.doctorunion.model.bean.CouponTypeInfo;
import com.bellalia.doctorunion.presenter.CreateCouponPresenter;
import com.bellalia.router.union.proxy.UnionPaths;

import java.util.List;

/**
 * @description:创建优惠券/编辑优惠券界面
 */
@Route(path = "/activitycreatecoupon_1288891119/activity/CreateCouponActivity")
public class CreateCouponActivity extends MVPBaseActivity<CreateCouponContract.IPresenter> implements CreateCouponContract.IView, View.OnClickListener {

    /**
     * Request code used to start the union picker; onActivityResult only reacts to results
     * carrying this code.
     */
    private static final int REQUEST_CODE_FOR_UNION = 101;
    // 页面类型：编辑
    private static final int TYPE_MODIFY = 2;
    // 优惠券类型
    private static final int TYPE_EXPERIENCE = 1;
    /**
     * These values are what choiceCouponType stores in info.couponType and what showTypeDes
     * compares against CouponTypeInfo.value.
     */
    private static final int TYPE_VOUCHER = 2;
    // 有效期类型
    private static final int TYPE_FIXED = 1;
    /**
     * The validity dialog maps list positions to these codes in a different order: position 0 is
     * TYPE_ACCEPT, 1 is TYPE_FIXED and 2 is TYPE_CURRENT.
     */
    private static final int TYPE_ACCEPT = 2;
    private static final int TYPE_CURRENT = 3;
    // 适用范围
    private static final int PACK_TYPE_CONSULT = 1;
    private static final int PACK_TYPE_HEALTH_CARE = 2;
    /**
     * Pack types are stored in info.packType, sent with the coupon and passed to the union picker.
     */
    private static final int PACK_TYPE_CONTINUE_MEDICINE = 9;
    protected Button backBtn;
    protected TextView leftTitle;
    protected ImageView moreImg;
    protected View vPopAnchor;
    protected TextView title;
    protected LinearLayout titleBarLayout;
    protected Button createBtn;

    protected RelativeLayout typeLayout;
    protected TextView nameTipTxt, countTipTxt;
    protected TextView priceTipTxt;
    protected TextView unitTipTxt;
    protected TextView timeTipTxt;
    protected TextView startTimeTxt, endTimeTxt, intervalTipTxt;
    protected RadioButton consultRadio, healthCareRadio, continueMedicineRadio;
    protected TextView choiceUnionTxt;
    protected EditText informationEdit;
    protected EditText countTxt, priceTxt, timeTxt;
    protected TextView numTxt, normTxt;
    protected RelativeLayout validityLayout, startLayout, intervalLayout, choiceUnionLayout;
    private CouponInfo info;
    private int type;
    protected TextView typeTxt, nameTxt, validityTxt, tipTxt;
    protected TextView rangeTipTxt;
    protected RadioGroup rangeRadio;
    /**
     * Remark length threshold, used only to format the norm label and to colour the live counter;
     * commitData does not check it.
     */
    private int numberLimit = 50;
    private List<CouponTypeInfo> typeList;
    /**
     * Set by setData so that the radio change caused by filling in a fetched coupon does not clear
     * its union; the listener resets it on the first matching change.
     */
    private boolean isSetData;
    /**
     * Only assigned in edit mode, where it is the id passed to presenter.getCouponInfo.
     */
    private String couponId;

    @Override
    public Class<? extends BaseContract.IPresenter> getRealPresenter() {
        // Tells the base activity which presenter to create, so mPresenter is ready before
        // initData uses it.
        return CreateCouponPresenter.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate so the light status-bar mode is in place before the base
        // activity sets up the window.
        StatusBarUtil.setStatusBarModeLight(this);
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.union_create_coupon);
        // Order matters: initData sets type and creates info, and initView then reads type for the
        // title and writes defaults into info. initClick comes last, so the default setup in
        // initView never fires the radio listener.
        initData();
        initView();
        mPresenter.getCouponType();
        initClick();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picker results are ignored, leaving the previous union in place.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case REQUEST_CODE_FOR_UNION:
                if (data == null) return;

                // Both id and name go into info, but commitData only checks the displayed name, so
                // setUnionName must stay in step with these fields.
                info.unionId = data.getStringExtra("extra_union_id");
                info.unionName = data.getStringExtra("extra_union_name");
                setUnionName(info.unionName);
                break;
        }
    }

    @Override
    public void createSuccess(CouponInfo info) {
        // Only the server-assigned id and name are copied back; every other field sent to the
        // success screen comes from the local bean that was submitted.
        this.info.id = info.id;
        this.info.couponName = info.couponName;

        Intent intent = new Intent(this, CreateCouponSuccessActivity.class);
        intent.putExtra("extra_info", this.info);
        startActivity(intent);
        finish();
    }

    @Override
    public void modifySuccess() {
        // Leaving the screen after a successful edit; no data is returned to the caller here.
        onBackPressed();
    }

    @Override
    public void getCouponInfo(CouponInfo info) {
        // A null result is ignored, so the form keeps the defaults set in initView.
        if (info == null) return;

        this.info = info;
        setData();
    }

    @Override
    public void getCouponType(List<CouponTypeInfo> typeList) {
        // The type descriptions may arrive after the user has already picked a type, so the tip
        // for the current info.couponType is refreshed here.
        this.typeList = typeList;
        showTypeDes();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_btn) {
            onBackPressed();
        } else if (v.getId() == R.id.type_layout) {
            choiceCouponType();
        } else if (v.getId() == R.id.validity_layout) {
            choiceValidateTime();
        } else if (v.getId() == R.id.choice_union_layout) {
            // The current range is passed to the picker, which is why a later range change clears
            // the chosen union.
            UnionPaths.ActivityChoiceUnion.create()
                    .setType(info.packType)
                    .startForResult(this, REQUEST_CODE_FOR_UNION);
        } else if (v.getId() == R.id.create_btn) {
            // Edit mode only reads count and remark, the two fields setData leaves enabled. A
            // count that parses to zero or less is rejected with a toast before anything is sent.
            if (TYPE_MODIFY == type) {
                info.total = CommonUtils.parseInt(countTxt.getText().toString().trim());
                if (info.total <= 0) {
                    showToastMsg(getString(R.string.union_coupon_count_not_zero_tip_str));
                    return;
                }
                info.remark = informationEdit.getText().toString().trim();

                // The edit request carries just these three keys, so locked fields such as price
                // or validity cannot be changed through this path.
                JSONObject object = new JSONObject();
                object.put("id",info.id);
                object.put("total",info.total);
                object.put("remark",info.remark);
                Log.d("DcNet","modifyCoupon : " + object.toString());
                mPresenter.modifyCoupon(object);
            } else {
                // commitData shows its own toast on failure and has already written the fields it
                // read into info.
                if (!commitData()) return;

                // The logged-in user is stamped as the owner, then JSON.toJSON turns every bean
                // property of CouponInfo into a key of the request body.
                info.doctorId = DcUserDB.getUserId();
                JSONObject object = (JSONObject) JSON.toJSON(info);
                Log.d("DcNet","createCoupon : " + object.toString());
                mPresenter.createCoupon(object);
            }
        } else if (v.getId() == R.id.start_time_txt) {
            showStartTimeDialog();
        } else if (v.getId() == R.id.end_time_txt) {
            showEndTimeDialog();
        }
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        // The router helper wraps the intent extras and supplies the page type and, in edit mode,
        // the coupon id.
        UnionPaths.ActivityCreateCoupon activityCreateCoupon = UnionPaths.ActivityCreateCoupon.with(bundle);
        type = activityCreateCoupon.getType();
        // Only edit mode fetches an existing coupon; the reply arrives through getCouponInfo,
        // which replaces info.
        if (type == TYPE_MODIFY) {
            couponId = activityCreateCoupon.getCouponId();
            mPresenter.getCouponInfo(couponId);
        }
        // A fresh bean for create mode; initView fills in its defaults next.
        info = new CouponInfo();
    }

    private void initView() {

        backBtn = (Button) findViewById(R.id.back_btn);
        backBtn.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        leftTitle = (TextView) findViewById(R.id.left_title);
        moreImg = (ImageView) findViewById(R.id.more_img);
        vPopAnchor = findViewById(R.id.v_pop_anchor);
        titleBarLayout = (LinearLayout) findViewById(R.id.title_bar_layout);
        typeTxt = (TextView) findViewById(R.id.type_txt);
        typeLayout = (RelativeLayout) findViewById(R.id.type_layout);
        typeLayout.setOnClickListener(this);
        tipTxt = (TextView) findViewById(R.id.tip_txt);
        nameTipTxt = (TextView) findViewById(R.id.name_tip_txt);
        nameTxt = (TextView) findViewById(R.id.name_txt);
        countTxt = (EditText) findViewById(R.id.count_txt);
        countTipTxt = (TextView) findViewById(R.id.count_tip_txt);
        priceTipTxt = (TextView) findViewById(R.id.price_tip_txt);
        priceTxt = (EditText) findViewById(R.id.price_txt);
        unitTipTxt = (TextView) findViewById(R.id.unit_tip_txt);
        validityTxt = (TextView) findViewById(R.id.validity_txt);
        validityLayout = (RelativeLayout) findViewById(R.id.validity_layout);
        validityLayout.setOnClickListener(this);
        timeTxt = (EditText) findViewById(R.id.time_txt);
        timeTipTxt = (TextView) findViewById(R.id.time_tip_txt);
        startLayout = (RelativeLayout) findViewById(R.id.start_layout);
        intervalTipTxt = (TextView) findViewById(R.id.interval_tip_txt);
        startTimeTxt = (TextView) findViewById(R.id.start_time_txt);
        startTimeTxt.setOnClickListener(this);
        endTimeTxt = (TextView) findViewById(R.id.end_time_txt);
        endTimeTxt.setOnClickListener(this);
        intervalLayout = (RelativeLayout) findViewById(R.id.interval_layout);
        rangeTipTxt = (TextView) findViewById(R.id.range_tip_txt);
        consultRadio = (RadioButton) findViewById(R.id.consult_radio);
        healthCareRadio = (RadioButton) findViewById(R.id.health_care_radio);
        continueMedicineRadio = (RadioButton) findViewById(R.id.continue_medicine_radio);
        rangeRadio = (RadioGroup) findViewById(R.id.range_radio);
        choiceUnionTxt = (TextView) findViewById(R.id.choice_union_txt);
        choiceUnionLayout = (RelativeLayout) findViewById(R.id.choice_union_layout);
        choiceUnionLayout.setOnClickListener(this);
        informationEdit = (EditText) findViewById(R.id.information_edit);
        numTxt = (TextView) findViewById(R.id.num_txt);
        normTxt = (TextView) findViewById(R.id.norm_txt);
        createBtn = (Button) findViewById(R.id.create_btn);
        createBtn.setOnClickListener(this);

        // The same layout serves both modes; only the title text differs here.
        boolean isModify = TYPE_MODIFY == type;
        title.setText(getString(isModify ? R.string.union_edit_coupon_tip_str : R.string.union_create_coupon_tip_str));
        backBtn.setText(R.string.back_text);

        // Defaults are voucher, valid-after-receipt and consult range. typeTxt and validityTxt
        // stay blank, and commitData rejects a blank type label, so the user must still pick a
        // type in the dialog even though voucher is preset.
        info.couponType = TYPE_VOUCHER;
        setAllTipStr(info.couponType);
        info.validityType = TYPE_ACCEPT;
        info.packType = PACK_TYPE_CONSULT;
        setRangeRadio(info.packType);

        // Formats the limit into the norm label, for example with a limit of 50.
        normTxt.setText(String.format(getString(R.string.union_norm_num_style), numberLimit));

    }

    private void initClick() {
        rangeRadio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The isChecked guard skips the events for a button being unchecked. A cleared
                // group (checkedId of -1) or any unknown id falls to the return, so info.packType
                // is unchanged.
                if (R.id.consult_radio == checkedId && consultRadio.isChecked()) {
                    info.packType = PACK_TYPE_CONSULT;
                } else if (R.id.health_care_radio == checkedId && healthCareRadio.isChecked()) {
                    info.packType = PACK_TYPE_HEALTH_CARE;
                } else if (R.id.continue_medicine_radio == checkedId && continueMedicineRadio.isChecked()) {
                    info.packType = PACK_TYPE_CONTINUE_MEDICINE;
                } else {
                    return;
                }
                // A change made by setData keeps the fetched union. A change made by the user
                // clears the union, because it was picked for the previous range.
                if (isSetData) {
                    isSetData = false;
                } else {
                    info.unionId = "";
                    info.unionName = "";
                    setUnionName(info.unionName);
                }
                // Recolours the labels so the chosen range shows in white and the others in grey.
                setRangeRadio(info.packType);
            }
        });

        informationEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Recounts on every edit, including the text set by setData, so the counter also
                // matches a fetched remark.
                setNumTxt(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void setData() {
        if (info == null) return;

        // Must be set before the radios are checked below, so the listener sees it on the first
        // change.
        isSetData = true;
        // Any couponType other than voucher is labelled as experience.
        setTypeName(getString(TYPE_VOUCHER == info.couponType ? R.string.union_coupon_voucher_tip_str : R.string.union_coupon_experience_tip_str));
        // Type, price, validity, range and union are locked in edit mode; count and remark stay
        // editable, matching what the edit request sends.
        typeLayout.setEnabled(false);
        setAllTipStr(info.couponType);
        setTxt(info.couponName, nameTxt);
        // total is an int, so a coupon with no count still shows "0" rather than a blank field.
        setTxt(String.valueOf(info.total), countTxt);
        setTxt(CommonUtils.getNormalMoney(info.price), priceTxt);
        priceTxt.setEnabled(false);
        // isDefault true shows the stored dates or day count and locks them instead of clearing
        // them.
        setValidityLayout(info.validityType, true);
        validityLayout.setEnabled(false);
        consultRadio.setChecked(PACK_TYPE_CONSULT == info.packType);
        healthCareRadio.setChecked(PACK_TYPE_HEALTH_CARE == info.packType);
        continueMedicineRadio.setChecked(PACK_TYPE_CONTINUE_MEDICINE == info.packType);
        consultRadio.setEnabled(false);
        healthCareRadio.setEnabled(false);
        continueMedicineRadio.setEnabled(false);
        setUnionName(info.unionName);
        choiceUnionLayout.setEnabled(false);
        setTxt(info.remark, informationEdit);
    }

    private void setTypeName(String name) {
        setTxt(name, typeTxt);
    }

    private void setValidity(String name) {
        setTxt(name, validityTxt);
    }

    private void setUnionName(String name) {
        setTxt(name, choiceUnionTxt);
    }

    /**
     * Position 0 of the type array is voucher and any other position is experience; the tip texts
     * and description are refreshed right away.
     */
    private void choiceCouponType() {
        OneColumnDialog dialog = new OneColumnDialog(this, R.array.coupon_type);
        dialog.show();
        dialog.setOnSelectedItemListener(new OneColumnDialog.OnSelectedItemListener() {
            @Override
            public void onSelectedItem(int position, String name) {
                setTypeName(name);
                info.couponType = 0 == position ? TYPE_VOUCHER : TYPE_EXPERIENCE;
                setAllTipStr(info.couponType);
            }
        });
    }

    private void showTypeDes() {
        // Types not loaded yet or an empty list leaves the description as it was; getCouponType
        // calls this again once the list arrives.
        if (typeList == null || typeList.size() == 0) return;

        for (int i = 0; i < typeList.size(); i++) {
            CouponTypeInfo typeInfo = typeList.get(i);
            // The first entry whose value matches wins. If none matches, the previous description
            // stays.
            if (typeInfo.value ==  info.couponType) {
                tipTxt.setText(typeInfo.explain);
                break;
            }
        }
    }

    private void choiceValidateTime() {
        OneColumnDialog dialog = new OneColumnDialog(this, R.array.coupon_validate_type);
        dialog.show();
        dialog.setOnSelectedItemListener(new OneColumnDialog.OnSelectedItemListener() {
            @Override
            public void onSelectedItem(int position, String name) {
                setValidity(name);
                // Example: picking the second item (position 1) stores TYPE_FIXED. Passing false
                // then clears the values that belong to the other validity modes.
                info.validityType = 0 == position ? TYPE_ACCEPT : (1 == position ? TYPE_FIXED : TYPE_CURRENT);
                setValidityLayout(info.validityType, false);
            }
        });
    }

    private void setAllTipStr(int couponType) {
        // The description line is shown as soon as any type is set, even before a description has
        // been loaded.
        tipTxt.setVisibility(View.VISIBLE);
        showTypeDes();
        // A couponType other than the two known codes leaves both tip labels unchanged.
        switch (couponType) {
            case TYPE_EXPERIENCE:
                nameTipTxt.setText(getString(R.string.union_experience_name_tip_str));
                priceTipTxt.setText(getString(R.string.union_experience_price_tip_str));
                break;
            case TYPE_VOUCHER:
                nameTipTxt.setText(getString(R.string.union_voucher_name_tip_str));
                priceTipTxt.setText(getString(R.string.union_voucher_price_tip_str));
                break;
        }
    }

    /**
     * isDefault true fills and locks the views from info (edit mode). False resets the data of the
     * modes not chosen, so stale values are not submitted.
     */
    private void setValidityLayout(int validityType, boolean isDefault) {
        switch (validityType) {
            case TYPE_FIXED:
                startLayout.setVisibility(View.GONE);
                intervalLayout.setVisibility(View.VISIBLE);
                if (isDefault) {
                    setValidity(getString(R.string.union_coupon_fixed_tip_str));
                    startTimeTxt.setText(TimeUtils.s_long_2_str(info.startTime));
                    endTimeTxt.setText(TimeUtils.s_long_2_str(info.endTime));
                    startTimeTxt.setEnabled(false);
                    endTimeTxt.setEnabled(false);
                } else {
                    // Switching to fixed dates drops any day count, leaving the date range as the
                    // only validity data.
                    info.validityDay = 0;
                    timeTxt.setText("");
                }
                break;
            case TYPE_ACCEPT:
                startLayout.setVisibility(View.VISIBLE);
                intervalLayout.setVisibility(View.GONE);
                if (isDefault) {
                    setValidity(getString(R.string.union_coupon_get_tip_tip_str));
                    timeTxt.setText(String.valueOf(info.validityDay));
                    timeTxt.setEnabled(false);
                } else {
                    // Switching to valid-after-receipt drops any date range but keeps validityDay,
                    // which commitData rereads from timeTxt anyway.
                    info.startTime = 0;
                    info.endTime = 0;
                    startTimeTxt.setText("");
                    endTimeTxt.setText("");
                }
                break;
            case TYPE_CURRENT:
                startLayout.setVisibility(View.GONE);
                intervalLayout.setVisibility(View.GONE);
                if (isDefault) {
                    setValidity(getString(R.string.union_coupon_current_tip_str));
                } else {
                    // The current mode uses neither days nor dates, so all three values are reset.
                    info.validityDay = 0;
                    info.startTime = 0;
                    info.endTime = 0;
                    timeTxt.setText("");
                    startTimeTxt.setText("");
                    endTimeTxt.setText("");
                }
                break;
        }
    }

    private void showStartTimeDialog() {
        // The current texts are passed so the dialog can preselect the start and bound it by the
        // end date. The dialog writes into startTimeTxt, and onFinish parses that text back into
        // info.startTime.
        String time = startTimeTxt.getText().toString().trim();
        String endTime = endTimeTxt.getText().toString().trim();
        CouponValidityTimeDialog.showStartTimeDialog(this, startTimeTxt, time, endTime, new CouponValidityTimeDialog.FinishListener() {
            @Override
            public void onFinish() {
                info.startTime = TimeUtils.s_str_2_long(startTimeTxt.getText().toString().trim());
            }
        });
    }

    private void showEndTimeDialog() {
        // Mirror of the start dialog: the end date is bounded by the start text and parsed back
        // into info.endTime when the dialog finishes.
        String startTime = startTimeTxt.getText().toString().trim();
        String time = endTimeTxt.getText().toString().trim();
        CouponValidityTimeDialog.showEndTimeDialog(this, endTimeTxt, time, startTime, new CouponValidityTimeDialog.FinishListener() {
            @Override
            public void onFinish() {
                info.endTime = TimeUtils.s_str_2_long(endTimeTxt.getText().toString().trim());
            }
        });
    }

    private void setRangeRadio(int packType) {
        // An unknown packType leaves all colours as they were.
        switch (packType) {
            case PACK_TYPE_CONSULT:
                setRadioTextColor(R.color.color_ffffff, consultRadio);
                setRadioTextColor(R.color.color_999999, healthCareRadio);
                setRadioTextColor(R.color.color_999999, continueMedicineRadio);
                break;
            case PACK_TYPE_HEALTH_CARE:
                setRadioTextColor(R.color.color_999999, consultRadio);
                setRadioTextColor(R.color.color_ffffff, healthCareRadio);
                setRadioTextColor(R.color.color_999999, continueMedicineRadio);
                break;
            case PACK_TYPE_CONTINUE_MEDICINE:
                setRadioTextColor(R.color.color_999999, consultRadio);
                setRadioTextColor(R.color.color_999999, healthCareRadio);
                setRadioTextColor(R.color.color_ffffff, continueMedicineRadio);
                break;
        }
    }

    private void setNumTxt(String text) {
        // Counts trimmed characters. Example: 51 characters against a limit of 50 turn the counter
        // red, and 50 keeps it grey.
        int num = text.trim().length();
        numTxt.setText(String.valueOf(num));
        int color = num > numberLimit ? getResources().getColor(R.color.red) : getResources().getColor(R.color.gray_999999);
        numTxt.setTextColor(color);
    }

    private void setTxt(String next, TextView view) {
        // Null and empty both become an empty string, so a null field is never shown as text.
        view.setText(TextUtils.isEmpty(next) ? "" : next);
    }

    private void setRadioTextColor(int color, RadioButton radio) {
        radio.setTextColor(getResources().getColor(color));
    }

    private boolean commitData() {
        // Checks run in this order and stop at the first failure with a toast. Fields read before
        // the failure, such as total and price, stay written into info.
        if (TextUtils.isEmpty(typeTxt.getText().toString().trim())) {
            showToastMsg(getString(R.string.union_choice_coupon_type_tip_str));
            return false;
        }
        info.total = CommonUtils.parseInt(countTxt.getText().toString().trim());
        if (info.total <= 0) {
            showToastMsg(getString(R.string.union_coupon_count_not_zero_tip_str));
            return false;
        }
        // Price is parsed as a whole number and stored after conversion by getFormatFenMoney. The
        // zero check uses the unconverted number and only applies to vouchers, so experience
        // coupons may be free.
        int money = CommonUtils.parseInt(priceTxt.getText().toString().trim());
        info.price = CommonUtils.getFormatFenMoney(String.valueOf(money));
        if (TYPE_VOUCHER == info.couponType && money <= 0) {
            showToastMsg(getString(R.string.union_coupon_price_not_zero_tip_str));
            return false;
        }
        // Fixed-date coupons need both dates, checked through the displayed text rather than the
        // stored longs.
        if (TYPE_FIXED == info.validityType
                && (TextUtils.isEmpty(startTimeTxt.getText().toString().trim())
                || TextUtils.isEmpty(endTimeTxt.getText().toString().trim()))) {
            showToastMsg(getString(R.string.union_choice_coupon_start_end_time_tip_str));
            return false;
        }
        // The day count is read in every mode but only required to be positive for
        // valid-after-receipt; switching modes with isDefault false clears the field.
        info.validityDay = CommonUtils.parseInt(timeTxt.getText().toString().trim());
        if (TYPE_ACCEPT == info.validityType && info.validityDay <= 0) {
            showToastMsg(getString(R.string.union_input_coupon_time_tip_str));
            return false;
        }
        // A union is required for every coupon type and range.
        if (TextUtils.isEmpty(choiceUnionTxt.getText().toString().trim())) {
            showToastMsg(getString(R.string.union_choice_union_tip_str));
            return false;
        }
        // Remark is optional and its length is not limited here; only the counter colour reflects
        // numberLimit.
        info.remark = informationEdit.getText().toString().trim();

        return true;
    }

}
