/*
 * Collects a patient's symptom and medication descriptions, past medical history, allergies, liver
 * and kidney function and pregnancy status for a drug-service order, then posts the order and
 * opens BuyActivity for payment. onCreate reads the intent extras and wires the views. It then
 * offers to restore a draft stored in shared preferences under "improve_info_" plus the patient
 * id, and loads symptom tags from the server. Pressing next validates the form. With no picked
 * media it creates the order at once; otherwise it starts the picker upload, whose completion
 * callback creates the order. Going back saves the current answers as a JSON draft if any answer
 * is filled in. A successful order removes a restored draft, and a RESULT_OK from the buy screen
 * finishes this screen with RESULT_OK as well.
 */
package com.bellalia.patientcircle.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.GsonUtil;
import com.bellalia.common.utils.ProgressDialogUtil;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.CustomDialog;
import com.bellalia.healthplanlibrary.doctor.utils.HpSpUtil;
import com.bellalia.imsdk.net.UploadEngine7Niu;
import com.bellalia.patientcircle.utils.FileUtil;
import com.bellalia.net.DcNet;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;
import com.bellalia.patientcircle.Constants;
import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.adapter.IllDescTagAdapter;
import com.bellalia.patientcircle.entity.CreateOrderRequestMode;
import com.bellalia.patientcircle.entity.CreateOrderResponse;
import com.bellalia.patientcircle.http.bean.PatientBean;
import com.bellalia.patientcircle.ui.me.BuyActivity;
import com.bellalia.patientcircle.utils.MiscUitl;
import com.bellalia.common.widget.TagCloudLayout;
import com.bellalia.profile.common.PSCommonUtils;
import com.bellalia.wechatpicker.listeners.PhotoUploadInterface;
import com.bellalia.wechatpicker.model.WechatPickerModel;
import com.bellalia.wechatpicker.widet.WechatPickerView;

import java.io.FileNotFoundException;
import java.util.List;

/**
 * 完善信息
 */
@Route(path = "/activityimproveinfofordrugservice_1479769117/activity/ImproveInfoForDrugServiceActivity")
public class ImproveInfoForDrugServiceActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra keys read in initData. The caller must pass the patient parcelable under
     * KEY_PATIENT_INFO, because onCreate builds the draft key from its id straight away.
     */
    private static final String KEY_ORDER_TYPE = "key_order_type";
    public static final String KEY_UNION_ID = "key_union_id";
    public static final String KEY_DOCTOR_ID = "key_doctor_id";
    private static final String KEY_PATIENT_INFO = "key_patient_info";
    private static final String KEY_PACK_ID = "key_pack_id";

    private WechatPickerView wechatPickerView;
    private EditText etGwbs;
    private EditText etGms;
    private RadioGroup rg_gwbs;
    private RadioButton rb_gwbs_no;
    private RadioButton rb_gwbs_yes;
    private RadioGroup rg_gms;
    private RadioButton rb_gms_no;
    private RadioButton rb_gms_yes;
    private RadioGroup rg_ggn;
    private RadioButton rb_ggn_n;
    private RadioButton rb_ggn_e;
    private RadioGroup rg_sgn;
    private RadioButton rb_sgn_n;
    private RadioButton rb_sgn_e;
    private RadioGroup rg_yyqk;
    private RadioButton rb_yyqk_no;
    private RadioButton rb_yyqk_byq;
    private RadioButton rb_yyqk_yq;
    private RadioButton rb_yyqk_brq;
    private TagCloudLayout tagCloudLayout;
    /**
     * The symptom description is required before submitting. Tag clicks insert text into it at the
     * cursor.
     */
    private EditText mEtIllDesc, mEtDrugDesc;
    private TextView mTvLimitIllDesc, mTvLimitDrugDesc;
    /**
     * True while a stored draft exists and has not been discarded. After a successful order, the
     * draft key is removed only when this is true.
     */
    private boolean hasRecovery;
    private IllDescTagAdapter tagAdapter;
    String sourceType = "";//来源：9 续药服务

    private String unionId;
    private String doctorId;
    private String packId;
    private int orderType;
    private PatientBean mPatientInfoBean;
    /**
     * Passed to startActivityForResult for BuyActivity; onActivityResult matches it to finish this
     * screen with RESULT_OK.
     */
    public static final int REQUEST_CODE_BACK_FROM_BUY = 1001;

    /**
     * limitMaxLength caps the symptom and drug fields and is the denominator of their counters.
     * defaultMaxLength caps the allergy and history fields. Both limits are applied through
     * setEditTextInputEnter.
     */
    private int limitMaxLength = 200, defaultMaxLength = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_improve_info_for_drug_service);
        // initData must run first because the draft key below uses mPatientInfoBean.id. initView
        // must also run before the dialog, since restoring writes into its views.
        initData();
        initView();

        // The draft is kept per patient, so for patient id 42 the key is "improve_info_42", the
        // same key onBackPressed writes and createOrder removes.
        String recovery = HpSpUtil.getString(this, "improve_info_" + mPatientInfoBean.id);
        if (!TextUtils.isEmpty(recovery)) {
            hasRecovery = true;
            showRecoveryDialog(recovery);
        }
        // The tag request runs whether or not a draft dialog is shown.
        requestIllTags();
    }

    private void initView() {
        TextView titleTv = (TextView) findViewById(R.id.title);
        titleTv.setText("完善信息");

        etGms = (EditText) findViewById(R.id.et_gms);
        etGwbs = (EditText) findViewById(R.id.et_gwbs);
        tagCloudLayout = (TagCloudLayout) findViewById(R.id.tag_layout);
        tagAdapter = new IllDescTagAdapter(this);
        tagCloudLayout.setAdapter(tagAdapter);
        // mEtIllDesc is assigned further down in this method. That is fine because the listener
        // only runs on a later click.
        tagCloudLayout.setItemClickListener(new TagCloudLayout.TagItemClickListener() {
            @Override
            public void itemClick(int tagIndex) {
                String tag = tagAdapter.getItem(tagIndex);
                int index = mEtIllDesc.getSelectionStart();// 获取光标所在位置
                Editable editable = mEtIllDesc.getEditableText();
                // A negative cursor (no selection) or a cursor at the end appends; otherwise the
                // tag goes in at the cursor. For example, with "头痛" and the cursor at 0, the tag
                // is placed before it. The length filter set below also applies to these edits, so
                // a tag that would pass 200 characters is cut.
                if (index < 0 || index >= editable.length()) {
                    editable.append(tag);
                } else {
                    editable.insert(index, tag);
                }
            }
        });

        mTvLimitIllDesc = (TextView) findViewById(R.id.tv_limit);
        mEtIllDesc = (EditText) findViewById(R.id.et_ill_desc);
        mEtIllDesc.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            // Runs after every change, including setText during draft restore, so the counter
            // reads "n/200" after each edit.
            public void afterTextChanged(Editable s) {
                int number = mEtIllDesc.getText().length();
                mTvLimitIllDesc.setText(number + "/" + limitMaxLength);
            }
        });

        mTvLimitDrugDesc = (TextView) findViewById(R.id.tv_limit_drug);
        mEtDrugDesc = (EditText) findViewById(R.id.et_drug_desc);
        mEtDrugDesc.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void afterTextChanged(Editable s) {
                int number = mEtDrugDesc.getText().length();
                mTvLimitDrugDesc.setText(number + "/" + limitMaxLength);
            }
        });
        // Applied after the watchers are added. These calls replace any filters the layout
        // declared on the four fields.
        setEditTextInputEnter(mEtIllDesc, limitMaxLength);
        setEditTextInputEnter(mEtDrugDesc, limitMaxLength);
        setEditTextInputEnter(etGms, defaultMaxLength);
        setEditTextInputEnter(etGwbs, defaultMaxLength);

        wechatPickerView = (WechatPickerView) findViewById(R.id.adviceGrid);
        wechatPickerView.getAddAdapter().init(9, R.drawable.icon_picker_add, R.drawable.icon_picker_del, true);
        wechatPickerView.setPhotoMode(257);
        // Upload flow: onStart shows the progress dialog, onNext uploads one item and reports back
        // through updateInterface, and onComplete closes the dialog.
        wechatPickerView.setUiAndListener(this, new PhotoUploadInterface() {
            @Override
            public void onStart(int index_start) {
                onStartCall(index_start);
            }

            @Override
            public void onNext(int index, WechatPickerModel model, PhotoStateInterface updateInterface) {
                onNextCall(index, model, updateInterface);
            }

            @Override
            public void onComplete(int index_complete, List<WechatPickerModel> datas) {
                dismissDialog();
                // The order is created only if the completion index reached the item count. For
                // example, with 3 items, index 3 creates the order, while index 2 shows the
                // failure toast and leaves the user on this screen.
                if (datas != null && index_complete >= datas.size()) {
                    createOrder();
                } else {
                    ToastUtil.showToast(ImproveInfoForDrugServiceActivity.this,
                            wechatPickerView.getAddAdapter().isVideo() ? "视频上传失败,请重试" : "图片上传失败,请重试");
                }
            }
        });

        rg_gwbs = (RadioGroup) findViewById(R.id.rg_gwbs);
        rb_gwbs_no = (RadioButton) findViewById(R.id.radio_gwbs_no);
        rb_gwbs_yes = (RadioButton) findViewById(R.id.radio_gwbs_yes);
        rg_gms = (RadioGroup) findViewById(R.id.rg_gms);
        rb_gms_no = (RadioButton) findViewById(R.id.radio_gms_no);
        rb_gms_yes = (RadioButton) findViewById(R.id.radio_gms_yes);
        rg_ggn = (RadioGroup) findViewById(R.id.rg_ggn);
        rb_ggn_n = (RadioButton) findViewById(R.id.radio_ggn_n);
        rb_ggn_e = (RadioButton) findViewById(R.id.radio_ggn_e);
        rg_sgn = (RadioGroup) findViewById(R.id.rg_sgn);
        rb_sgn_n = (RadioButton) findViewById(R.id.radio_sgn_n);
        rb_sgn_e = (RadioButton) findViewById(R.id.radio_sgn_e);
        rg_yyqk = (RadioGroup) findViewById(R.id.rg_yyqk);
        rb_yyqk_no = (RadioButton) findViewById(R.id.radio_yyqk_no);
        rb_yyqk_byq = (RadioButton) findViewById(R.id.radio_yyqk_byq);
        rb_yyqk_yq = (RadioButton) findViewById(R.id.radio_yyqk_yq);
        rb_yyqk_brq = (RadioButton) findViewById(R.id.radio_yyqk_brq);

        //过往病史
        rg_gwbs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The history text field is visible only for "yes". createOrder and onBackPressed
                // read its text only in that case; otherwise they use the checked button's label.
                if (checkedId == R.id.radio_gwbs_no) {
                    etGwbs.setVisibility(View.GONE);
                } else if (checkedId == R.id.radio_gwbs_yes) {
                    etGwbs.setVisibility(View.VISIBLE);
                }
            }
        });

        rg_gms.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Same rule for the allergy field: its text is used only when "yes" is checked.
                if (checkedId == R.id.radio_gms_no) {
                    etGms.setVisibility(View.GONE);
                } else if (checkedId == R.id.radio_gms_yes) {
                    etGms.setVisibility(View.VISIBLE);
                }
            }
        });

        rg_ggn.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
            }
        });

        rg_sgn.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
            }
        });

        rg_yyqk.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
            }
        });

        // Back goes through onBackPressed so that the draft is saved before finishing.
        findViewById(R.id.back_btn).setOnClickListener(this);
        findViewById(R.id.next).setOnClickListener(this);
    }

    private void initData() {
        unionId = getIntent().getStringExtra(KEY_UNION_ID);
        doctorId = getIntent().getStringExtra(KEY_DOCTOR_ID);
        packId = getIntent().getStringExtra(KEY_PACK_ID);
        // Defaults to 0 when the extra is absent. Only 9 changes sourceType and the description
        // passed to BuyActivity.
        orderType = getIntent().getIntExtra(KEY_ORDER_TYPE, 0);
        mPatientInfoBean = getIntent().getParcelableExtra(KEY_PATIENT_INFO);
        if (orderType == 9) {//续药
            sourceType = "9";
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_btn) {
            onBackPressed();
        } else if (id == R.id.next) {
            // Checks run in order, and the first failing one shows its toast and stops. Text is
            // required in the history and allergy fields only when their "yes" button is checked.
            if (TextUtils.isEmpty(mEtIllDesc.getText().toString())) {
                ToastUtil.showToast(ImproveInfoForDrugServiceActivity.this, "请补充症状描述");

            } else if (rg_gwbs.getCheckedRadioButtonId() == R.id.radio_gwbs_yes && TextUtils.isEmpty(etGwbs.getText().toString())) {
                ToastUtil.showToast(ImproveInfoForDrugServiceActivity.this, "请补充过往病史");

            } else if (rg_gms.getCheckedRadioButtonId() == R.id.radio_gms_yes && TextUtils.isEmpty(etGms.getText().toString())) {
                ToastUtil.showToast(ImproveInfoForDrugServiceActivity.this, "请填写过敏药物");

            } else {
                // Without picked media the order is posted directly. Otherwise createOrder runs
                // later from the picker's onComplete, after every item has a remote URL.
                if (wechatPickerView.getDatas() == null || wechatPickerView.getDatas().size() == 0) {
                    createOrder();
                } else {
                    wechatPickerView.startUpload();
                }
            }
        }
    }

    /**
     * onDismiss discards the draft and clears hasRecovery, so a later successful order will not
     * try to remove it. onClick parses the JSON and fills the form, keeping the draft stored until
     * an order succeeds or a new draft overwrites it.
     */
    private void showRecoveryDialog(final String temp) {
        CustomDialog dialog = new CustomDialog.Builder(context, new CustomDialog.CustomClickEvent() {
            @Override
            public void onDismiss(CustomDialog dialog) {
                dialog.dismiss();
                HpSpUtil.removeString(ImproveInfoForDrugServiceActivity.this, "improve_info_" + mPatientInfoBean.id);
                hasRecovery = false;
            }

            @Override
            public void onClick(CustomDialog dialog) {
                dialog.dismiss();

                RecoveryBean recoveryBean = GsonUtil.getGson().fromJson(temp, RecoveryBean.class);
                // Radio choices are restored by matching button labels, because drafts store
                // labels rather than view ids. A label with no match leaves the current selection
                // unchanged.
                setRgCheck(rg_ggn, recoveryBean.liverFunction);
                setRgCheck(rg_sgn, recoveryBean.renalFunction);
                setRgCheck(rg_yyqk, recoveryBean.pregnancy);

                String allergyHistory = recoveryBean.allergyHistory;
                String pastMedicalHistory = recoveryBean.pastMedicalHistory;
                // Only the exact label "无" selects "no". Any other value, including null or empty,
                // selects "yes", and the text is filled only when it is non-empty. Restoring "no"
                // therefore works only if that button's label is exactly "无".
                if ("无".equals(allergyHistory)) {
                    rg_gms.check(rb_gms_no.getId());
                } else {
                    rg_gms.check(rb_gms_yes.getId());
                    if (TextUtils.isEmpty(recoveryBean.allergyHistory) == false) {
                        etGms.setText(recoveryBean.allergyHistory);
                    }
                }

                if ("无".equals(pastMedicalHistory)) {
                    rg_gwbs.check(rb_gwbs_no.getId());
                } else {
                    rg_gwbs.check(rb_gwbs_yes.getId());
                    if (TextUtils.isEmpty(recoveryBean.pastMedicalHistory) == false) {
                        etGwbs.setText(recoveryBean.pastMedicalHistory);
                    }
                }


                if (TextUtils.isEmpty(recoveryBean.illDesc) == false) {
                    mEtIllDesc.setText(recoveryBean.illDesc);
                    // Moving the cursor to the end makes later tag clicks append after the
                    // restored text.
                    mEtIllDesc.setSelection(mEtIllDesc.getText().length());
                }
                mTvLimitIllDesc.setText(mEtIllDesc.getText().length() + "/200");

                if (TextUtils.isEmpty(recoveryBean.drugInfo) == false) {
                    mEtDrugDesc.setText(recoveryBean.drugInfo);
                    mEtDrugDesc.setSelection(mEtDrugDesc.getText().length());
                }
                mTvLimitDrugDesc.setText(mEtDrugDesc.getText().length() + "/200");

            }
        })
                .setMessage("是否恢复上次的内容").setPositive("恢复").setNegative("放弃")
                .setCancleColor(Color.parseColor("#999999")).setSureColor(Color.parseColor("#3462FF"))
                .create();
        dialog.show();
    }

    /**
     * Returns the visible label of the checked button. That label is what gets sent to the server
     * and stored in drafts. It assumes the group has a checked button.
     */
    private String getRgValue(RadioGroup rg) {
        RadioButton rb = (RadioButton) findViewById(rg.getCheckedRadioButtonId());
        return rb.getText().toString();
    }

    /**
     * Linear scan that checks the first child whose label equals name. It assumes every child of
     * the group is a RadioButton.
     */
    private void setRgCheck(RadioGroup rg, String name) {
        int cout = rg.getChildCount();
        for (int a = 0; a < cout; a++) {
            RadioButton rb = (RadioButton) rg.getChildAt(a);
            if (rb.getText().toString().equals(name)) {
                rg.check(rb.getId());
                break;
            }
        }
    }

    /**
     * Called either directly from onClick or after all uploads finish. It shows a progress dialog
     * that the response callback dismisses on both success and failure.
     */
    private void createOrder() {
        ProgressDialogUtil.show(mDialog);
        String idnum = mPatientInfoBean.idnum;
        CreateOrderRequestMode createOrderRequestMode = new CreateOrderRequestMode(doctorId, "", orderType, packId,
                mPatientInfoBean.id, unionId);
        createOrderRequestMode.setPatientAuthInfo(idnum, "0", "", mPatientInfoBean.name);
        CreateOrderRequestMode.AddDrugContentBean drugContentBean = new CreateOrderRequestMode.AddDrugContentBean();
        // Sends the typed text when "yes" is checked, or the "no" button's label otherwise.
        // onBackPressed saves the same values.
        String pastMedicalHistory = rg_gwbs.getCheckedRadioButtonId() == R.id.radio_gwbs_yes
                ? etGwbs.getText().toString() : getRgValue(rg_gwbs);
        String allergyHistory = rg_gms.getCheckedRadioButtonId() == R.id.radio_gms_yes
                ? etGms.getText().toString() : getRgValue(rg_gms);

        drugContentBean.allergyHistory = allergyHistory;
        drugContentBean.pastMedicalHistory = pastMedicalHistory;
        drugContentBean.liverFunction = getRgValue(rg_ggn);
        drugContentBean.renalFunction = getRgValue(rg_sgn);
        drugContentBean.pregnancy = getRgValue(rg_yyqk);
        drugContentBean.drugInfo = mEtDrugDesc.getText().toString();

        // Built from the picker's items, which at this point are either empty or all uploaded.
        drugContentBean.pics = PSCommonUtils.getImgUrls(wechatPickerView.getDatas());
        createOrderRequestMode.addDrugContent = drugContentBean;
        createOrderRequestMode.illDesc = mEtIllDesc.getText().toString();
        QuiclyHttpUtils.createMap().post().setRequestJson(createOrderRequestMode).request(Constants.CRETE_SERVICE_ORDER,
                CreateOrderResponse.class, new QuiclyHttpUtils.Callback<CreateOrderResponse>() {
                    @Override
                    public void call(boolean isSuccess, CreateOrderResponse cRespone,
                                     String error) {
                        ProgressDialogUtil.dismiss(mDialog);
                        if (isSuccess) {
                            // Only a draft still marked present is removed. A draft declined in
                            // the dialog was already removed there.
                            if (hasRecovery) {
                                HpSpUtil.removeString(ImproveInfoForDrugServiceActivity.this, "improve_info_" + mPatientInfoBean.id);
                            }

                            String orderId = cRespone.data.orderId;

                            String price = cRespone.data.price;

                            Intent intent = new Intent(ImproveInfoForDrugServiceActivity.this, BuyActivity.class);
                            // The price string is converted with MiscUitl.parseInt using 0 as its
                            // fallback. serviceName below carries the int orderType.
                            intent.putExtra("price", MiscUitl.parseInt(price, 0));
                            intent.putExtra("orderId", orderId);
                            intent.putExtra("serviceName", orderType);
                            intent.putExtra("doctorId", doctorId);
                            intent.putExtra("unionId", unionId);
                            if (orderType == 9) {
                                intent.putExtra("desp", "续药服务");
                            }
                            // The tracking payload is forwarded only when the caller supplied one.
                            if (getIntent().hasExtra("buryingJson")) {
                                intent.putExtra("buryingJson", getIntent().getSerializableExtra("buryingJson"));
                            }
                            startActivityForResult(intent, REQUEST_CODE_BACK_FROM_BUY);
                        } else {
                            QuiclyHttpUtils.toast(getApplication(), cRespone);
                        }
                    }
                });
    }

    /**
     * Fetches the symptom tag list with GET. An empty or missing list leaves the adapter as it
     * was. onFinish closes the progress dialog after either outcome.
     */
    private void requestIllTags() {
        showDilog();
        DcNet.with(this).doAsynRequest(new RequestBean.Builder().setMethod("GET").setUrl("/order/drugIllDescTags"),
                new NormalResponseCallback<List<String>>(){

                    @Override
                    public void onSuccessful(String prompt, List<String> result) {
                        if(!MiscUitl.isEmpty(result)){
                            tagAdapter.setDataSet(result);
                            tagAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(int code, String errorMsg, String prompt, ResponseBean<List<String>> responseBean) {
                        ToastUtil.showToast(ImproveInfoForDrugServiceActivity.this, errorMsg);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissDialog();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A paid order propagates RESULT_OK to this screen's caller and closes it. Every result is
        // still handed to the picker below, so its own selection results are handled too.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_BACK_FROM_BUY) {
            setResult(RESULT_OK);
            finish();
        }
        if (wechatPickerView.onActivityResult_2(requestCode, resultCode, data)) {
        }
    }

    /**
     * Shows the progress dialog that the picker's onComplete callback dismisses.
     */
    private void onStartCall(int index_start) {
        showDilog();
    }

    /**
     * Uploads one picker item and reports success with the remote URL, or failure, through
     * updateInterface.onComplete. A null model is reported as a failure at once.
     */
    private void onNextCall(int index, WechatPickerModel imagePath, PhotoUploadInterface.PhotoStateInterface updateInterface) {
        if (imagePath == null) {
            updateInterface.onComplete(index, false, null, imagePath);
            return;
        }

        String path = imagePath.localPath;
        if (imagePath.isVideo()) {
            // A video whose cover frame has no remote URL yet goes through uploadCache first. That
            // method calls back here once the URL is set, so the second pass skips this branch and
            // uploads the video itself.
            if (TextUtils.isEmpty(imagePath.getVideoInfo().firstFrame)) {
                uploadCache(index, imagePath, updateInterface);
                return;
            }
        } else {
            try {
                // Only images are compressed. If the file is not found, the stack trace is printed
                // and the original path is uploaded.
                path = FileUtil.compressImage(path, 80);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        UploadEngine7Niu.uploadFileCommon(path, new UploadEngine7Niu.UploadObserver7Niu() {
            @Override
            public void onUploadSuccess(String url) {
                updateInterface.onComplete(index, true, url, imagePath);
            }

            @Override
            public void onUploadFailure(String error) {
                updateInterface.onComplete(index, false, null, imagePath);
            }
        }, "patient", new UploadEngine7Niu.UploadProgress7Niu() {
            @Override
            public void onProgress(double progress) {
                // Progress arrives as a fraction, so 0.35 becomes 35.
                updateInterface.onProgress((int) (progress * 100), imagePath);
            }
        });
    }

    /**
     * Uploads a video's local cover frame and stores its URL in firstFrame before re-entering
     * onNextCall. If firstFrame is already set, it forwards straight to onNextCall. A cover
     * failure fails the whole item, and this step reports no progress.
     */
    private void uploadCache(final int index, final WechatPickerModel imagePath, final PhotoUploadInterface.PhotoStateInterface updateInterface) {
        if (!TextUtils.isEmpty(imagePath.getVideoInfo().firstFrame)) {
            onNextCall(index, imagePath, updateInterface);
            return;
        }
        UploadEngine7Niu.uploadFileCommon(imagePath.getVideoInfo().localFirstFrame, new UploadEngine7Niu.UploadObserver7Niu() {
            @Override
            public void onUploadSuccess(String url) {
                imagePath.getVideoInfo().firstFrame = url;
                onNextCall(index, imagePath, updateInterface);
            }

            @Override
            public void onUploadFailure(String error) {
                updateInterface.onComplete(index, false, null, imagePath);
            }
        }, "patient");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Gson shape of the saved draft. The radio fields hold button labels, and the text fields hold
     * typed text.
     */
    public static class RecoveryBean {
        public String liverFunction;
        public String renalFunction;
        public String pregnancy;
        public String allergyHistory;
        public String pastMedicalHistory;
        public String drugInfo;
        public String illDesc;
    }

    /**
     * score counts answers that differ from the defaults. For example, only a typed symptom gives
     * score 1, and a draft is saved. An untouched form gives 0, and nothing is written, so any
     * draft already stored under the key stays as it was. The screen finishes in both cases.
     */
    @Override
    public void onBackPressed() {
        RecoveryBean recoveryBean = new RecoveryBean();
        int score = 0;
        String gwbs, gms;
        if (rg_gwbs.getCheckedRadioButtonId() == R.id.radio_gwbs_yes) {
            score++;
            gwbs = etGwbs.getText().toString();
        } else {
            gwbs = getRgValue(rg_gwbs);
        }

        if (rg_gms.getCheckedRadioButtonId() == R.id.radio_gms_yes) {
            score++;
            gms = etGms.getText().toString();
        } else {
            gms = getRgValue(rg_gms);
        }

        // A group with nothing checked also counts, since its id of -1 differs from the "normal"
        // id.
        if (rg_ggn.getCheckedRadioButtonId() != R.id.radio_ggn_n) {
            score++;
        }
        if (rg_sgn.getCheckedRadioButtonId() != R.id.radio_sgn_n) {
            score++;
        }
        if (rg_yyqk.getCheckedRadioButtonId() != R.id.radio_yyqk_no) {
            score++;
        }

        String illDesc = mEtIllDesc.getText().toString();
        String mDesc = mEtDrugDesc.getText().toString();
        // The two descriptions add at most one point together.
        if (!TextUtils.isEmpty(illDesc) || !TextUtils.isEmpty(mDesc)) {
            score++;
        }
        if (score > 0) {
            recoveryBean.allergyHistory = gms;
            recoveryBean.pastMedicalHistory = gwbs;
            recoveryBean.liverFunction = getRgValue(rg_ggn);
            recoveryBean.renalFunction = getRgValue(rg_sgn);
            recoveryBean.pregnancy = getRgValue(rg_yyqk);
            recoveryBean.drugInfo = mDesc;
            recoveryBean.illDesc = illDesc;
            String json = GsonUtil.getGson().toJson(recoveryBean);
            HpSpUtil.putString(this, "improve_info_" + mPatientInfoBean.id, json);
        }
        finish();
    }

    /**
     * Replaces the field's filters with two. The first drops a change whose source is exactly one
     * newline, which blocks the Enter key; returning null keeps any other input as typed. The
     * second caps the length at maxlength.
     */
    public void setEditTextInputEnter(EditText editText, int maxlength) {
        InputFilter[] fs = new InputFilter[2];
        //禁止输入回车
        fs[0] = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (source.toString().contentEquals("\n")) {
                    return "";
                } else {
                    return null;
                }
            }
        };
        //限制最大输入字数
        fs[1] = new InputFilter.LengthFilter(maxlength);
        editText.setFilters(fs);
    }

}
