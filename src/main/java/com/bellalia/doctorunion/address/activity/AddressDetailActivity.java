/*
 * Lets the user add a new address or edit an existing one. The mode comes from the extra_type
 * intent value (1 adds, 2 edits), and the form can be seeded from an AddressManageInfo passed as
 * extra_data. On start it asks the presenter for family members, whose names fill an action sheet
 * that can copy a member's name and phone into the form. The area is picked in a
 * SelectAddressDialog that writes province, city and area straight into the shared info field.
 * Saving checks each field in a fixed order, builds a fresh AddressManageInfo and hands it to the
 * presenter; on success the activity returns RESULT_OK.
 */
package com.bellalia.doctorunion.address.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.utils.StatusBarUtil;
import com.bellalia.common.utils.StringUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.views.activity.MVPBaseActivity;
import com.bellalia.common.widget.alertview.AlertView;
import com.bellalia.common.widget.alertview.OnItemClickListener;
import com.bellalia.common.widget.dialog.MessageDialog;
import com.bellalia.dcuser.model.data.DcUserDB;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.address.contract.AddressDetailContract;
import com.bellalia.doctorunion.address.model.bean.AddressManageInfo;
import com.bellalia.doctorunion.address.model.bean.FamilyMemberInfo;
import com.bellalia.doctorunion.address.presenter.AddressDetailPresenter;
import com.bellalia.doctorunion.address.views.SelectAddressDialog;
import com.bellalia.doctorunion.common.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加、编辑地址详情信息
 *
 */
public class AddressDetailActivity extends MVPBaseActivity<AddressDetailContract.IPresenter> implements AddressDetailContract.IView, View.OnClickListener, OnItemClickListener {

    protected Button backBtn;
    protected TextView title;
    protected TextView leftTitle;
    protected ImageView moreImg;
    protected View vPopAnchor;
    protected LinearLayout titleBarLayout;
    protected TextView consigneeTipTxt;
    protected EditText consigneeEt;
    protected RelativeLayout consigneeLayout;
    protected TextView phoneTipTxt;
    protected EditText phoneEt;
    protected RelativeLayout phoneLayout;
    protected TextView areaTipTxt;
    protected TextView areaTxt;
    protected RelativeLayout areaLayout;
    protected TextView addressTipTxt;
    protected EditText addressEt;
    protected RelativeLayout addressLayout;
    protected CheckBox setDefaultCb;
    protected RelativeLayout defaultLayout;
    protected TextView deleteBtn;
    /**
     * Opens the soft keyboard on the consignee field; initView posts it 500 ms later, in add mode
     * only, after giving that field focus.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            //得到InputMethodManger的实例
            InputMethodManager imm = (InputMethodManager) consigneeEt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(consigneeEt, 0);
        }
    };
    protected ImageView consigneeImg;
    protected ImageView areaImg;
    /**
     * The address being edited. It is null after initData in add mode until onCreate replaces it
     * with an empty instance; onClick, selectAreaDialog and showDeleteDialog then read it without
     * a null check.
     */
    private AddressManageInfo info;
    /**
     * Defaults to 1 when the intent has no extra_type. It picks the title, hides or shows the
     * delete button and is passed unchanged to controlAddress.
     */
    private int editType; // 1: 添加, 2: 编辑
    private SelectAddressDialog selectAddressDialog;

    private List<FamilyMemberInfo> memberList;
    private AlertView alertView;
    /**
     * Member names in the same order as memberList, so a sheet position maps back to memberList in
     * onItemClick; null until a non-empty member list arrives.
     */
    private String[] memberStr;

    @Override
    public Class<? extends BaseContract.IPresenter> getRealPresenter() {
        return AddressDetailPresenter.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.address_detail);
        StatusBarUtil.setStatusBarModeLight(this);
        // Order matters: initData must run first so editType is set before initView reads it and
        // info is set before setData fills the form.
        initData();
        initView();
        setData();
        // Runs after setData, so in add mode setData sees null and skips filling the form and
        // attaching the phone watcher. Later code can still read and update info.
        if (info == null) {
            info = new AddressManageInfo();
        }
    }

    @Override
    public void getFamilyMemberData(List<FamilyMemberInfo> list) {
        // Pairs with the showLoading call made in initData before the member request.
        hideLoading();
        this.memberList = list;
        // A null or empty list leaves memberStr as it was (null at first), so the action sheet
        // then gets no new names.
        if (list != null && list.size() != 0) {
            memberStr = new String[list.size()];
            for (int i = 0; i < list.size(); i++) {
                memberStr[i] = list.get(i).name;
            }
        }
    }

    @Override
    public void success() {
        // A caller that started this screen for result, such as AddressManagementActivity, reloads
        // its list on RESULT_OK.
        setResult(RESULT_OK);
        onBackPressed();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back_btn) {
            onBackPressed();
        } else if (view.getId() == R.id.left_title) {
            // Checks stop at the first failure with a toast. In order: the consignee is present
            // and 2 to 20 long as measured by StringUtils.getStrlength; the phone is present and
            // has 11 characters; an area is chosen; the detail address has 6 to 100 characters.
            String consignee = consigneeEt.getText().toString().trim();
            if (TextUtils.isEmpty(consignee)) {
                ToastUtil.showToast(this, R.string.address_input_consignee_str);
            } else if (StringUtils.getStrlength(consignee) < 2 || StringUtils.getStrlength(consignee) > 20) {
                ToastUtil.showToast(AddressDetailActivity.this.getApplication(), R.string.wrong_user_name);
            } else {
                String phone = phoneEt.getText().toString().trim();
                // A '*' means the field still shows the masked number set in setData, so the real
                // number kept in the tag is checked and saved instead. For example, a masked
                // display with an 11-digit tag passes the length check with the tag value.
                if (phone.contains("*")) {
                    if (phoneEt != null && phoneEt.getTag() != null) {
                        phone = phoneEt.getTag().toString();
                    }
                }
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.showToast(this, R.string.address_input_phone_str);
                } else if (phone.length() != 11) {
                    ToastUtil.showToast(this, R.string.address_input_right_phone_str);
                } else if (TextUtils.isEmpty(areaTxt.getText().toString().trim())) {
                    ToastUtil.showToast(this, R.string.address_choice_area_str);
                } else {
                    String address = addressEt.getText().toString().trim();
                    if (TextUtils.isEmpty(address)) {
                        ToastUtil.showToast(this, R.string.address_input_detil_address_str);
                    } else if (address.length() < 6 || address.length() > 100) {
                        ToastUtil.showToast(this, R.string.address_input_right_address_str);
                    } else {
                        // Keeps the id of an existing address so the presenter can tell which
                        // record to change; it stays null in add mode.
                        String addressId = null;
                        if (info != null && !TextUtils.isEmpty(info.getId())) {
                            addressId = info.getId();
                        }
                        // Province, city and area come from info as last set by setData or the
                        // area dialog; info is non-null here because onCreate guarantees it.
                        info = new AddressManageInfo(info.getArea(), info.getCity(), setDefaultCb.isChecked(), address, addressId, consignee, info.getProvince(), phone, DcUserDB.getUserId());
                        mPresenter.controlAddress(editType, info);
                    }
                }
            }
        } else if (view.getId() == R.id.consignee_img) {
            showMemberDialog();
        } else if (view.getId() == R.id.area_layout) {
            selectAreaDialog();
        } else if (view.getId() == R.id.delete_btn) {
            showDeleteDialog();
        }
    }

    @Override
    public void onItemClick(Object o, int position) {
        // -1 为取消
        if (position == -1) {
            return;
        }
        // Guards against a position past the end of the list, for example when the names in
        // memberStr came from an earlier, longer list.
        if (memberList != null && memberList.size() != 0 && memberList.size() > position) {
            String phone = memberList.get(position).telephone;
            setNameTxt(memberList.get(position).name);
            // If PhoneEncryptWatch is attached, this setText passes through it. A member number
            // without '*' is kept unchanged.
            setPhoneTxt(phone);
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        Intent intent = getIntent();
        // AddressManagementActivity sends 1 for add and 2 for edit; a missing extra falls back to
        // add mode.
        editType = intent.getIntExtra("extra_type", 1);
        info = (AddressManageInfo) intent.getSerializableExtra("extra_data");

        memberList = new ArrayList<>();
        showLoading();
        // The reply arrives in getFamilyMemberData, which hides the loading indicator again.
        mPresenter.getFamilyMemberList();
    }

    /**
     * 初始化View
     */
    private void initView() {
        backBtn = (Button) findViewById(R.id.back_btn);
        backBtn.setOnClickListener(this);

        title = (TextView) findViewById(R.id.title);

        leftTitle = (TextView) findViewById(R.id.left_title);
        leftTitle.setOnClickListener(this);

        moreImg = (ImageView) findViewById(R.id.more_img);
        vPopAnchor = findViewById(R.id.v_pop_anchor);
        titleBarLayout = (LinearLayout) findViewById(R.id.title_bar_layout);
        consigneeTipTxt = (TextView) findViewById(R.id.consignee_tip_txt);
        consigneeEt = (EditText) findViewById(R.id.consignee_et);
        consigneeImg = (ImageView) findViewById(R.id.consignee_img);
        consigneeImg.setOnClickListener(this);
        consigneeLayout = (RelativeLayout) findViewById(R.id.consignee_layout);
        phoneTipTxt = (TextView) findViewById(R.id.phone_tip_txt);
        phoneEt = (EditText) findViewById(R.id.phone_et);
        phoneLayout = (RelativeLayout) findViewById(R.id.phone_layout);
        areaTipTxt = (TextView) findViewById(R.id.area_tip_txt);
        areaTxt = (TextView) findViewById(R.id.area_txt);
        areaImg = (ImageView) findViewById(R.id.area_img);
        areaLayout = (RelativeLayout) findViewById(R.id.area_layout);
        areaLayout.setOnClickListener(this);
        addressTipTxt = (TextView) findViewById(R.id.address_tip_txt);
        addressEt = (EditText) findViewById(R.id.address_et);
        addressLayout = (RelativeLayout) findViewById(R.id.address_layout);
        setDefaultCb = (CheckBox) findViewById(R.id.set_default_cb);
        defaultLayout = (RelativeLayout) findViewById(R.id.default_layout);
        deleteBtn = (TextView) findViewById(R.id.delete_btn);
        deleteBtn.setOnClickListener(this);
        title.setText(1 == editType ? R.string.address_add_consignee_tip_str : R.string.address_edit_address_str);
        if (1 == editType) {
            consigneeEt.setFocusable(true);
            consigneeEt.setFocusableInTouchMode(true);
            consigneeEt.requestFocus();
            // The Handler created here belongs to the looper onCreate runs on. The runnable fires
            // 500 ms after focus is requested above.
            new Handler().postDelayed(runnable, 500);
        }
        leftTitle.setText(R.string.save);
        leftTitle.setVisibility(View.VISIBLE);
        // Deleting needs an existing address id, so the button is hidden in add mode.
        deleteBtn.setVisibility(1 == editType ? View.GONE : View.VISIBLE);
    }

    /**
     * 设置数据
     */
    private void setData() {
        if (info == null) {
            return;
        }
        setNameTxt(info.getName());
        // The field shows the form from CommonUtils.encryptPhone while the tag keeps the real
        // number; onClick falls back to the tag when the text contains '*'.
        phoneEt.setText(CommonUtils.encryptPhone(info.getTelephone()));
        phoneEt.setTag(info.getTelephone());
        // Added after setText, so the initial masked text does not reach the watcher.
        phoneEt.addTextChangedListener(new PhoneEncryptWatch());
        setAreaTxt();
        setDetailTxt(info.getDetailAddress());
        setDefaultCb.setChecked(info.isDefaultAddress());
    }

    /**
     * 设置联系人
     */
    private void setNameTxt(String name) {
        consigneeEt.setText(TextUtils.isEmpty(name) ? "" : name);
        consigneeEt.setSelection(consigneeEt.getText().length()); //将光标移至文字末尾
    }

    /**
     * 设置手机
     */
    private void setPhoneTxt(String phone) {
        phoneEt.setText(TextUtils.isEmpty(phone) ? "" : phone);
    }

    /**
     * 设置地区
     */
    private void setAreaTxt() {
        // Joins the non-empty parts with no separator; for example, province "A", an empty city
        // and area "C" give "AC". An empty result fails the area check on save.
        StringBuffer sb = new StringBuffer();
        if (!TextUtils.isEmpty(info.getProvince())) {
            sb.append(info.getProvince());
        }
        if (!TextUtils.isEmpty(info.getCity())) {
            sb.append(info.getCity());
        }
        if (!TextUtils.isEmpty(info.getArea())) {
            sb.append(info.getArea());
        }
        areaTxt.setText(sb.toString());
    }

    /**
     * 设置详细地址
     */
    private void setDetailTxt(String detail) {
        addressEt.setText(TextUtils.isEmpty(detail) ? "" : detail);
    }

    /**
     * 选择地址
     */
    private void selectAreaDialog() {
        // Opens the picker on the current selection, which is empty in add mode until something is
        // chosen.
        selectAddressDialog = new SelectAddressDialog(this, info.getProvince(), info.getCity(), info.getArea());
        selectAddressDialog.setOnAddressListener(new SelectAddressDialog.OnAddressListener() {
            @Override
            public void onClick(String province, String city, String area) {
                // Writes straight into info, so the choice survives into the object built on save.
                info.setProvince(province);
                info.setCity(city);
                info.setArea(area);
                setAreaTxt();
            }
        });
        selectAddressDialog.show();
    }

    /**
     * 显示联系人弹框
     */
    private void showMemberDialog() {
        closeInput();
        // Passes this activity as the listener, so a chosen row lands in onItemClick and cancel
        // arrives as -1; memberStr may still be null here.
        alertView = new AlertView(null, null, getString(R.string.cancel), memberStr, AddressDetailActivity.this, AlertView.Style.ActionSheet, this);
        alertView.show();
    }

    /**
     * 删除地址
     */
    private void showDeleteDialog() {
        String message = getString(R.string.address_confirm_delete_str);
        final MessageDialog dialog = new MessageDialog(this, getString(R.string.common__confirm), getString(R.string.cancel), message);
        dialog.setBtn2ClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Button 1 carries the confirm label passed first to MessageDialog; it closes the dialog
        // and asks the presenter to delete the shown address by its id.
        dialog.setBtn1ClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                mPresenter.deleteAddress(info.getId());
            }
        });
        dialog.show();
    }

    /**
     * Empties the phone field once an edit leaves a '*' in it, so a partly edited masked number is
     * not kept. The empty text that follows contains no '*', so the clear does not repeat.
     */
    private class PhoneEncryptWatch implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            String content = editable.toString();
            if (content.contains("*")) {
                phoneEt.setText("");
            }
        }
    }
}
