/*
 * Creates or edits a consignee address; the launching intent's flag chooses the mode, and in edit
 * mode the intent also carries the AddressInfo to change. onCreate reads the extras, binds the
 * views, then fills them, while add mode also starts a location request whose first accepted fix
 * presets province, city and county unless the user has already moved the area picker. Text
 * watchers and the picker keep the submit button enabled only while every field is filled. Submit
 * validates the fields, copies them into addressInfo and sends an add or edit request, and the
 * title's right button sends a delete. Each successful response returns addressInfo to the caller
 * as RESULT_OK; in edit mode the back key and title back button first ask before dropping changes.
 */
package com.bellalia.mediecinelibraryrealize.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.http.HttpException;
import com.bellalia.common.utils.StringUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.UISwitchButton;
import com.bellalia.common.widget.dialog.MessageDialog;
import com.bellalia.medicine.common.utils.ToastUtils;
import com.bellalia.medicine.config.UserInfo;
import com.bellalia.mediecinelibraryrealize.R;
import com.bellalia.mediecinelibraryrealize.entity.AddressInfo;
import com.bellalia.mediecinelibraryrealize.utils.AddressUtils;
import com.bellalia.mediecinelibraryrealize.utils.BaiduMapHelper;
import com.bellalia.mediecinelibraryrealize.view.ChangeAddressPopupWindow;

/**
 * 新增或编辑收货地址
 */
public class AddNewAddressActivity extends HaveTitleBaseActivity implements CompoundButton.OnCheckedChangeListener {
    /**
     * Intent extra keys read in initData; callers pass EDIT or ADD under flag, and a missing flag
     * means ADD.
     */
    public static final String VIEW_TRANSMIT_FLAG = "flag";    //判断是新增还是编辑的标记
    public static final String VIEW_IS_FIRST = "isfirst";     //是否是第一个收货地址
    public static final String VIEW_TRANSMIT_INFO = "addressInfo";    //地址信息对象
    public static final int EDIT = 1;
    public static final int ADD = 2;

    /**
     * Request codes handed to request() and matched again in doInBackground and onSuccess.
     */
    private static final int REQUEST_ADD = 1001;
    private static final int REQUEST_EDIT = 1002;
    private static final int REQUEST_DELETE = 1003;

    /*
     * 标志
      */
    private int flag;
    private boolean isFirst = false;     //标志是否是第一个地址
    /**
     * checkChange recomputes this flag before reading it, so the value set by the detail watcher
     * does not decide the back dialog.
     */
    private boolean isChanged = false;   //标志修改内容,地址，姓名，电话，详细地址，是否默认

    private UISwitchButton default_sbtn;
    private RelativeLayout address_layout;
    private TextView address_txt;
    private EditText name_et;
    private EditText phone_et;
    private EditText detail_address_et;
    private Button add_address_btn;

    private BaiduMapHelper mapHelper;
    private MessageDialog returnDialog;
    private MessageDialog deleteDialog;
    private ChangeAddressPopupWindow mChangeAddressPopWindow;
    private AddressInfo addressInfo;
    /**
     * Wheel indices the area picker opens at in setLoc; replaced by setCurrentCity from a preset
     * area and by selectItem when the user scrolls the wheels.
     */
    private int mAreaFirstIndex = 18;
    private int mAreaSecondIndex = 2;
    private int mAreaThirdIndex = 3;
    /**
     * Lets only the first accepted location fix preset the area; later accepted fixes stop the
     * helper instead.
     */
    private boolean isFirstLoc = true;
    /**
     * Set once the user scrolls the area picker, so a location fix arriving afterwards no longer
     * overwrites the chosen area.
     */
    private boolean isChoice;
    /**
     * Holds the type loaded in edit mode; checkChange compares it with addressInfo's current type
     * to see whether the default switch was toggled.
     */
    private int setDefault = 0;//0未设置、1不是默认地址、2是默认地址
    /**
     * Built from the loaded area names the same way setData builds the label, so an untouched area
     * compares equal in checkChange; it stays empty in add mode.
     */
    private String oldAddress = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initData must run first because initView reads flag to pick the title, and setData must
        // follow initView because it writes into the views bound there.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mediec_add_new_address);
        initData();
        initView();
        setData();
    }

    /**
     * 设置布局显示
     */
    private void initView() {
        // Only edit mode shows the delete button on the title bar, which leads to rightClick.
        if (flag == EDIT) {
            setTitle(getString(R.string.edit_consignee_address));
            setBtnRight(getString(R.string.delete));
        } else {
            setTitle(getString(R.string.add_consignee_address));
        }

        name_et = (EditText) getViewById(R.id.name_et);
        // Each watcher reruns checkSubmit after every edit, including the setText calls in
        // setData, so in edit mode the button state follows the loaded values.
        name_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkSubmit();
            }
        });
        phone_et = (EditText) getViewById(R.id.phone_et);
        phone_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkSubmit();
            }
        });
        address_txt = (TextView) getViewById(R.id.address_txt);
        detail_address_et = (EditText) getViewById(R.id.detail_address_et);
        detail_address_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                isChanged = true;
                checkSubmit();
            }
        });

        address_layout = (RelativeLayout) getViewById(R.id.address_layout);
        // The area row opens the picker and the button submits; both clicks arrive in onClick.
        address_layout.setOnClickListener(this);

        default_sbtn = (UISwitchButton) getViewById(R.id.default_sbtn);
        default_sbtn.setOnCheckedChangeListener(this);

        add_address_btn = (Button) getViewById(R.id.add_address_btn);
        add_address_btn.setOnClickListener(this);
        // The first check disables the button while the fields are still empty.
        checkSubmit();
    }


    /**
     * 主要用于获取传递的数据
     */
    private void initData() {
        Intent intent = getIntent();
        // Any value other than EDIT is handled as add mode.
        flag = intent.getIntExtra(VIEW_TRANSMIT_FLAG, ADD);
        if (flag == EDIT) {
            // Edit mode expects the extra to hold an AddressInfo; oldAddress is built from its
            // area names to match the label setData will show.
            addressInfo = (AddressInfo) intent.getSerializableExtra(VIEW_TRANSMIT_INFO);
            oldAddress = AddressUtils.getAddress(this, addressInfo.getAreaProvince(), addressInfo.getAreaCity(), addressInfo.getAreaCounty());
        } else {
            isFirst = intent.getBooleanExtra(VIEW_IS_FIRST, false);
            // A new address belongs to the current user; its type is set here and overwritten in
            // setData according to isFirst, and location is requested only in this mode.
            addressInfo = new AddressInfo();
            addressInfo.setUserId(UserInfo.getInstance(this).getId());
            addressInfo.setType(ADD);
            initLocation();
        }
    }


    /**
     * 对数据进行赋值显示
     */
    private void setData() {
        if (flag == EDIT && addressInfo != null) {
            if (!TextUtils.isEmpty(addressInfo.getName())) {
                name_et.setText(addressInfo.getName());
            }
            if (!TextUtils.isEmpty(addressInfo.getContactPhone())) {
                phone_et.setText(addressInfo.getContactPhone());
            }

            if (!TextUtils.isEmpty(addressInfo.getLocation())) {
                // The label is rebuilt from the three area names rather than taken from the stored
                // location string, which keeps it equal to oldAddress.
                address_txt.setText(AddressUtils.getAddress(this, addressInfo.getAreaProvince(), addressInfo.getAreaCity(), addressInfo.getAreaCounty()));
                setBlackFont();
            }
            if (!TextUtils.isEmpty(addressInfo.getAddress())) {
                detail_address_et.setText(addressInfo.getAddress());
            }

            // Type 2 marks the default address: it shows switched on and the switch is disabled,
            // so it cannot be switched off on this screen.
            setDefault = addressInfo.getType();
            if (2 == addressInfo.getType()) {
                default_sbtn.setChecked(true);
                default_sbtn.setEnabled(false);
            } else {
                default_sbtn.setChecked(false);
            }

            //设置已选中的省市区信息
            mChangeAddressPopWindow = new ChangeAddressPopupWindow(this, addressInfo.getAreaProvince(), addressInfo.getAreaCity(), addressInfo.getAreaCounty(), true);
            mChangeAddressPopWindow.setCurrentLocal(addressInfo.getAreaProvince(), addressInfo.getAreaCity(), addressInfo.getAreaCounty());
            setCurrentCity();

        } else {
            // A first address is forced to be the default, with the switch on and locked and type
            // 2; any other new address starts as type 1.
            if (isFirst) {
                default_sbtn.setEnabled(false);
                default_sbtn.setChecked(true);
                addressInfo.setType(2);
            } else {
                default_sbtn.setChecked(false);
                addressInfo.setType(1);
            }
        }
    }

    /**
     * 设置字体为黑色
     */
    private void setBlackFont() {
        address_txt.setTextColor(getResources().getColor(R.color.gray_333333));
    }

    /*
     * 检查是否变更了内容
      */
    private void checkChange() {
        // Any difference counts: trimmed name, phone or detail unlike the stored value, label text
        // unlike oldAddress, or type unlike setDefault. Example: loaded type 1, user turns the
        // switch on, onCheckedChanged sets 2, so 1 != 2 and the dialog appears; with nothing
        // different the screen finishes at once.
        isChanged = !name_et.getText().toString().trim().equals(addressInfo.getName())
                || !phone_et.getText().toString().trim().equals(addressInfo.getContactPhone())
                || !address_txt.getText().toString().equals(oldAddress)
                || !detail_address_et.getText().toString().trim().equals(addressInfo.getAddress())
                || setDefault != addressInfo.getType();
        if (isChanged) {
            // The first button leaves without saving; the second only closes the dialog and keeps
            // the screen open.
            returnDialog = new MessageDialog(this,
                    null,
                    getString(R.string.mediec_yes),
                    getString(R.string.mediec_no),
                    getString(R.string.cancel_option),
                    false);
            returnDialog.setBtn2ClickListener(new View.OnClickListener() {  //取消修改
                @Override
                public void onClick(View v) {
                    returnDialog.dismiss();
                }
            });
            returnDialog.setBtn1ClickListener(new View.OnClickListener() {  //不保存
                @Override
                public void onClick(View v) {
                    returnDialog.dismiss();
                    finish();
                }
            });
            returnDialog.show();
        } else {
            finish();
        }
    }

    /**
     * 选择地区
     */
    private void setLoc() {
        // Hides the keyboard so it does not cover the picker shown at the bottom.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(name_et.getWindowToken(), 0);
        // A new picker is built on every open, starting at the last remembered indices.
        mChangeAddressPopWindow = new ChangeAddressPopupWindow(this, mAreaFirstIndex, mAreaSecondIndex, mAreaThirdIndex);
        mChangeAddressPopWindow.showAtLocation(name_et, Gravity.BOTTOM, 0, 0);
        mChangeAddressPopWindow.setAddressListener(new ChangeAddressPopupWindow.OnAddressListener() {
            @Override
            public void onClick(String province, String city, String district, String address) {
                // On confirm, the chosen names and the joined text go into addressInfo and the
                // label, then the submit state is checked again.
                addressInfo.setAreaProvince(province);
                addressInfo.setAreaCity(city);
                addressInfo.setAreaCounty(district);
                addressInfo.setLocation(address);
                address_txt.setText(address);
                setBlackFont();
                checkSubmit();
            }

            @Override
            public void selectItem(int firstIndex, int secondIndex, int thirdIndex) {
                // Remembers the wheel position for the next open and sets isChoice so a late
                // location fix leaves the choice alone.
                mAreaFirstIndex = firstIndex;
                mAreaSecondIndex = secondIndex;
                mAreaThirdIndex = thirdIndex;
                isChoice = true;
            }
        });
    }

    /*
     * 初始化定位
      */
    private void initLocation() {
        mapHelper = new BaiduMapHelper();
        mapHelper.setRequestLocationListener(new BaiduMapHelper.OnLocSuccess() {
            @Override
            public void locSuccess(BDLocation location) {
                if (location == null)
                    return;
                // Only these location types are accepted; any other fix is ignored and does not
                // stop the helper.
                if (location.getLocType() == BDLocation.TypeGpsLocation || location.getLocType() == 65 || location.getLocType() == BDLocation.TypeNetWorkLocation) {
                    if (isFirstLoc) {
                        isFirstLoc = false;
                        if (!isChoice) {
                            String province = location.getProvince();
                            String city = location.getCity();
                            // A missing district becomes empty so the joined text simply ends with
                            // the city; province and city are appended as given.
                            String district = TextUtils.isEmpty(location.getDistrict()) ? "" : location.getDistrict();
                            StringBuffer address = new StringBuffer();
                            address.append(province).append(city).append(district);
                            // The picker is built here without being shown, only to resolve the
                            // names into area fields and wheel indices through setCurrentCity.
                            mChangeAddressPopWindow = new ChangeAddressPopupWindow(AddNewAddressActivity.this, province, city, district);
                            mChangeAddressPopWindow.setCurrentLocal(province, city, district);
                            addressInfo.setLocation(address.toString());

                            setCurrentCity();
                        }
                    } else {
                        // Accepted fixes after the first end location updates.
                        if (mapHelper != null) {
                            mapHelper.locationFinish();
                        }
                    }
                }
            }
        });
        mapHelper.requestLocation(this, 0);
    }

    /**
     * 设置当前城市
     */
    private void setCurrentCity() {
        // Reads the picker's resolved area and indices, so mChangeAddressPopWindow must be
        // assigned just before, as both callers do.
        addressInfo.setAreaProvince(mChangeAddressPopWindow.areaProvince);
        addressInfo.setAreaCity(mChangeAddressPopWindow.areaCity);
        addressInfo.setAreaCounty(mChangeAddressPopWindow.areaCounty);
        mAreaFirstIndex = mChangeAddressPopWindow.mAreaFirstIndex;
        mAreaSecondIndex = mChangeAddressPopWindow.mAreaSecondIndex;
        mAreaThirdIndex = mChangeAddressPopWindow.mAreaThirdIndex;
    }

    /**
     * 检验是够能提交
     */
    private void checkSubmit() {
        // isEdit is true when anything is missing. Example: name, phone and detail typed but the
        // label still shows the please_choice text, so isEdit is true and the button stays
        // disabled. Text is not trimmed, so spaces count as filled.
        boolean isEdit = TextUtils.isEmpty(name_et.getText().toString())
                || TextUtils.isEmpty(phone_et.getText().toString())
                || TextUtils.isEmpty(address_txt.getText().toString())
                || TextUtils.isEmpty(detail_address_et.getText().toString()) || getString(R.string.please_choice).equals(address_txt.getText().toString());
        add_address_btn.setEnabled(!isEdit);
    }

    /**
     * 把数据设置给Address对象
     */
    private void setAddressInfo() {
        // Text is copied untrimmed, and location takes the label text, replacing whatever the
        // location fix or picker stored there.
        addressInfo.setName(name_et.getText().toString());
        addressInfo.setContactPhone(phone_et.getText().toString());
        addressInfo.setLocation(address_txt.getText().toString());
        addressInfo.setAddress(detail_address_et.getText().toString());
    }

    /**
     * 返回上一页
     */
    private void returnUpPage() {
        Intent intent = new Intent();
        // The same addressInfo object goes back after add, edit and delete; the caller reads it
        // under VIEW_TRANSMIT_INFO.
        intent.putExtra(VIEW_TRANSMIT_INFO, addressInfo);
        setResult(RESULT_OK, intent);
        this.finish();
    }

    /**
     * 标题栏删除按钮
     *
     * @param v
     */
    @Override
    protected void rightClick(View v) {
        super.rightClick(v);
        // Asks first; only the confirm button shows progress and sends REQUEST_DELETE.
        deleteDialog = new MessageDialog(this,
                null,
                getString(R.string.sure),
                getString(R.string.cancel),
                getString(R.string.delete_address),
                false);
        deleteDialog.setBtn2ClickListener(new View.OnClickListener() {  //取消
            @Override
            public void onClick(View v) {
                deleteDialog.dismiss();
            }
        });
        deleteDialog.setBtn1ClickListener(new View.OnClickListener() { //确定删除
            @Override
            public void onClick(View v) {
                deleteDialog.dismiss();
                showDialog();
                request(REQUEST_DELETE);
            }
        });
        deleteDialog.show();
    }

    /**
     * 默认地址开关切换
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        int i = compoundButton.getId();
        // Only the default switch is handled here: on sets type 2 and off sets type 1, the values
        // checkChange compares with setDefault.
        if (i == R.id.default_sbtn) {
            if (b) {
                addressInfo.setType(2);
            } else {
                addressInfo.setType(1);
            }

        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int i = view.getId();
        if (i == R.id.address_layout) {
            setLoc();
        } else if (i == R.id.add_address_btn) {
            // Checks run in this order and the first failure shows its message and stops; the
            // phone format is checked by StringUtils.isPhoneNumber only after the phone is known
            // to be non-empty.
            if (TextUtils.isEmpty(name_et.getText().toString())) {
                ToastUtil.showToast(this, getResources().getString(R.string.input_consignee_name));
                return;
            }
            if (TextUtils.isEmpty(phone_et.getText().toString())) {
                ToastUtil.showToast(this, getResources().getString(R.string.input_consignee_phone));
                return;
            }
            if (!StringUtils.isPhoneNumber(phone_et.getText().toString())) {
                ToastUtil.showToast(this, getResources().getString(R.string.input_right_phone));
                return;
            }
            // The area counts as missing while the label is empty or still shows the please_choice
            // text, the same test checkSubmit uses.
            if (TextUtils.isEmpty(address_txt.getText().toString()) || getString(R.string.please_choice).equals(address_txt.getText().toString())) {
                ToastUtil.showToast(this, getResources().getString(R.string.input_consignee_address));

                return;
            }
            if (TextUtils.isEmpty(detail_address_et.getText().toString())) {
                ToastUtil.showToast(this, getResources().getString(R.string.input_consignee_detail_address));
                return;
            } else {
                // Fields are copied only after every check passes, then the progress dialog opens
                // and the request for the current mode is sent.
                setAddressInfo();
                if (EDIT == flag) {
                    showDialog();
                    request(REQUEST_EDIT);
                } else {
                    showDialog();
                    request(REQUEST_ADD);
                }
            }
        }
    }

    /**
     * 关闭标题栏回退
     */
    @Override
    public void leftBack() {
        // Only edit mode asks before leaving; add mode goes back through the base class at once.
        if (EDIT == flag) {
            checkChange();
        } else {
            super.leftBack();
        }
    }

    /**
     * 重写返回键的功能
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In edit mode the back key goes to checkChange, which either finishes or keeps the
        // screen; the base onKeyDown is not called on this path.
        if (EDIT == flag && keyCode == KeyEvent.KEYCODE_BACK) {
            checkChange();
            return false;
        } else return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Stops location updates; mapHelper is only created in add mode, hence the null check.
        if (null != mapHelper) {
            mapHelper.locationFinish();
        }
        super.onDestroy();
    }

    @Override
    public Object doInBackground(int requestCode) throws HttpException {
        // Each request code used in this class selects its call on mAction, and delete sends only
        // the address id; any other code falls to the base implementation.
        switch (requestCode) {
            case REQUEST_ADD:
                return mAction.addAddress(addressInfo);
            case REQUEST_EDIT:
                return mAction.editAddress(addressInfo);
            case REQUEST_DELETE:
                return mAction.deleteAddress(addressInfo.getId());
        }
        return super.doInBackground(requestCode);
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        super.onSuccess(requestCode, result);
        // The progress dialog is closed first for every outcome. A null result shows a generic
        // failure, an unsuccessful response shows its own message or a per-action fallback when
        // that message is empty, and success shows a toast and returns to the caller.
        dismissDialog();
        switch (requestCode) {
            case REQUEST_ADD: {
                if (result != null) {
                    BaseResponse response = (BaseResponse) result;
                    if (response.isSuccess()) {
                        ToastUtils.showToast(this, getString(R.string.mediec_add_succ));
                        returnUpPage();
                    } else {
                        ToastUtils.showToast(this, TextUtils.isEmpty(response.getResultMsg()) ? getString(R.string.mediec_add_failed) : response.getResultMsg());
                    }
                } else {
                    ToastUtil.showToast(this, getResources().getString(R.string.data_failed));
                }
                break;
            }
            case REQUEST_EDIT: {
                if (result != null) {
                    BaseResponse response = (BaseResponse) result;
                    if (response.isSuccess()) {
                        ToastUtils.showToast(this, getString(R.string.mediec_edit_succ));
                        returnUpPage();
                    } else {
                        ToastUtils.showToast(this, TextUtils.isEmpty(response.getResultMsg()) ? getString(R.string.mediec_edit_failed) : response.getResultMsg());
                    }
                } else {
                    ToastUtil.showToast(this, getResources().getString(R.string.data_failed));
                }
                break;
            }
            case REQUEST_DELETE: {
                if (result != null) {
                    BaseResponse msg = (BaseResponse) result;
                    if (msg.isSuccess()) {
                        ToastUtils.showToast(this, getString(R.string.mediec_delete_succ));
                        returnUpPage();
                    } else {
                        ToastUtils.showToast(this, TextUtils.isEmpty(msg.getResultMsg()) ? getString(R.string.mediec_delete_failed) : msg.getResultMsg());
                    }
                } else {
                    ToastUtil.showToast(this, getResources().getString(R.string.data_failed));
                }
                break;
            }
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        // Any failure closes the progress dialog and shows the same generic message, whatever the
        // request was.
        super.onFailure(requestCode, state, result);
        dismissDialog();
        ToastUtil.showToast(this, getResources().getString(R.string.data_failed));
    }

}
