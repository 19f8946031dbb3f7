/*
 * Collects a treatment description, a list of chosen drugs and uploaded photos, then either hands
 * them back to the caller or submits them to the server. Drugs are picked in SearchActivity, which
 * is launched with selection mode 4; the picks come back as a DrugSelectMedicinesEvent on EventBus
 * and are merged into the adapter. Photos upload through AddPhotoGridView, whose callbacks and
 * onActivityResult keep isImg up to date. On submit, a launch whose from extra equals
 * CaseInfoOrderActivity's simple name gets a RESULT_OK intent with the text, photo URLs and drugs.
 * Any other launch serialises the drugs to JSON and posts them through HttpComm, and the outcome
 * arrives on the handler. The EventBus registration made in onCreate is undone in onDestroy.
 */
package com.bellalia.im.httppolling.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.bellalia.common.AppManager;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.community.activity.BaseActivity;
import com.bellalia.im.httppolling.adapter.ChoiceDrugCallBackAdapter;
import com.bellalia.im.views.AddPhotoGridView;
import com.bellalia.mediecinelibraryrealizedoctor.activity.SearchActivity;
import com.bellalia.mediecinelibraryrealizedoctor.entity.MedicineInfo;
import com.bellalia.mediecinelibraryrealizedoctor.model.event.DrugSelectMedicinesEvent;
import com.bellalia.patient.login.db.UserSp;
import com.bellalia.patientcircle.http.HttpComm;
import com.bellalia.patientcircle.http.HttpCommClient;
import com.bellalia.patientcircle.ui.CaseInfoOrderActivity;
import com.bellalia.yhzj.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

public class DrugUseConditionActivity extends BaseActivity implements View.OnClickListener, TextWatcher {
    private EditText drug_use_et;
    private Button add_btn;
    private Button submit_btn;
    private AddPhotoGridView agvPhotos;

    private NoScrollerListView listview;
    private ChoiceDrugCallBackAdapter listAdapter;
    private HttpComm client;
    private String groupId;
    private String orderId;
    /**
     * Holds the JSON array built by getJsonStr, or an empty string when there are no non-null
     * drugs or building failed.
     */
    private String choiceDrugStr = "";

    /**
     * isEditText alone decides whether submit is enabled; isChoiceDrug and isImg record whether
     * drugs are chosen and whether the photo grid has settled.
     */
    private boolean isEditText = false;
    private boolean isChoiceDrug = false;
    private boolean isImg = false;

    /**
     * Tags the commit request so the handler can recognise its reply.
     */
    private static final int COMMIT_USE_DRUG = 1;
    /**
     * Never reset, so it keeps growing across getDrugGoodId calls.
     */
    private String setDrugGoodsIds = "";
    private String from;

    public static final String KEY_FROM = "from";
    public static final String KEY_DRUG_TREAT_INFO = "key_drug_treat_info";
    public static final String KEY_DRUG_ARRAY = "key_drug_array";
    public static final String KEY_DRUG_IMAGE_ARRAY = "key_drug_image_array";

    /**
     * Both lists are cast to Serializable, so their runtime types must implement it or the cast
     * throws ClassCastException. Passing CaseInfoOrderActivity's simple name as from turns on the
     * prefill in initView and the return-by-result path on submit.
     */
    public static void startForResult(Activity activity, String from, String treatInfo, List<MedicineInfo> medicineInfos, List<String> pictureUrls, int requestCode) {
        Intent intent = new Intent(activity, DrugUseConditionActivity.class);
        intent.putExtra(KEY_FROM, from);
        intent.putExtra(KEY_DRUG_TREAT_INFO, treatInfo);
        intent.putExtra(KEY_DRUG_ARRAY, (Serializable) medicineInfos);
        intent.putExtra(KEY_DRUG_IMAGE_ARRAY, (Serializable) pictureUrls);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.drug_use_condition);
        EventBus.getDefault().register(this);
        // from must be read before initView, because initView uses isFromCaseInfoOrderActivity to
        // decide whether to prefill from the extras.
        from = getIntent().getStringExtra(KEY_FROM);
        initView();
        initData();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.add_btn:
                Intent intent = new Intent(DrugUseConditionActivity.this, SearchActivity.class);
                intent.putExtra("drugSelectServiceType", 10);
                // Mode 4 is the value onEventMainThread checks for; events carrying any other mode
                // are ignored there.
                intent.putExtra("drugSelectMode", 4);
                intent.putExtra("name", UserSp.getInstance(DrugUseConditionActivity.this).getName(""));//当前登录医生姓名
                intent.putExtra("id", UserSp.getInstance(DrugUseConditionActivity.this).getUserId(""));//当前登录医生id
                startActivity(intent);
                break;

            case R.id.submit_btn:
                // Submit waits until the photo grid reports no upload in progress, so the URL list
                // is read only after uploading stops.
                if (agvPhotos.isUploading()) {
                    ToastUtil.showToast(this, R.string.uploading_picture_tips);
                    return;
                }
                String use_drug = drug_use_et.getText().toString();

                // Whitespace-only text passes this check, although onTextChanged disables the
                // button once the trimmed text is empty.
                if (TextUtils.isEmpty(use_drug)) {
                    ToastUtil.showToast(this, "请填写用药治疗情况");
                    return;
                }
                String url = getUrlStr();
                if (isFromCaseInfoOrderActivity()) {
                    Intent intent1 = new Intent();
                    intent1.putExtra(KEY_DRUG_TREAT_INFO, use_drug);
                    intent1.putExtra(KEY_DRUG_IMAGE_ARRAY, (Serializable) agvPhotos.getPhotosUrls());
                    intent1.putExtra(KEY_DRUG_ARRAY, (Serializable) listAdapter.getDataSet());
                    setResult(RESULT_OK, intent1);
                    finish();
                } else {
                    // The JSON is rebuilt from the adapter right before posting, so rows removed
                    // from the list since the last selection event are left out of choiceDrugStr.
                    getJsonStr(listAdapter.getDataSet());
                    // The handler dismisses this dialog when the COMMIT_USE_DRUG reply arrives.
                    showDialog();
                    client.commitUseDrug(DrugUseConditionActivity.this, handler, COMMIT_USE_DRUG
                            , use_drug, choiceDrugStr, url, orderId, groupId);
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DrugSelectMedicinesEvent event) {
        if (event.drugSelectMode == 4) {
            AppManager.getAppManager().removeUpActivity(DrugUseConditionActivity.class);
            List<MedicineInfo> listDrugMedicineInfos = event.medicineInfos;
            if (listDrugMedicineInfos != null && !listDrugMedicineInfos.isEmpty()) {
                if (listDrugMedicineInfos.size() > 0) {
                    isChoiceDrug = true;
                }
                List<MedicineInfo> listData = listAdapter.getDataSet();
                // Merge counts of drugs already in the list, then append the new ones
                if (listData.size() > 0) {
                    // For each drug already listed, the first incoming entry with the same goodId
                    // adds its num and is removed from the incoming list (the event's own list,
                    // changed in place) so it is not appended again. For example, listed [A×2] and
                    // incoming [A×1, B×3] end as [A×3, B×3]. A second incoming A would not merge
                    // with that row and would be appended as a separate one.
                    for (int i = 0; i < listData.size(); i++) {
                        MedicineInfo data = listData.get(i);
                        for (int j = 0; j < listDrugMedicineInfos.size(); j++) {
                            MedicineInfo drugMedicineInfo = listDrugMedicineInfos.get(j);
                            if (data.goodId.equals(drugMedicineInfo.goodId)) {
                                data.num += drugMedicineInfo.num;
                                listDrugMedicineInfos.remove(j);
                                break;
                            }
                        }
                    }
                }
                listData.addAll(listDrugMedicineInfos);
                // Refreshing choiceDrugStr here keeps it in step with the merged list before
                // submit rebuilds it.
                getJsonStr(listData);
                listview.setVisibility(View.VISIBLE);
                listAdapter.resetData(listData);
                listAdapter.notifyDataSetChanged();
            }
        }

    }

    private boolean isFromCaseInfoOrderActivity() {
        return CaseInfoOrderActivity.class.getSimpleName().equals(from);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The button is enabled only when the trimmed text is non-empty.
        String useDrugCondition = drug_use_et.getText().toString().trim();
        if (!TextUtils.isEmpty(useDrugCondition)) {
            isEditText = true;
            commitBtnVisible();
        } else {
            isEditText = false;
            commitBtnVisible();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The photo grid gets first claim on every result; only results it does not handle reach
        // the superclass.
        if (agvPhotos.onActivityResult_2(requestCode, resultCode, data)) {
            if (agvPhotos.isUploading()) {
                isImg = false;
            } else {
                isImg = true;
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * In each callback isImg ends true only when the grid is not uploading; on removal it also
     * requires at least one photo to remain.
     */
    private AddPhotoGridView.CallBack mCallBack = new AddPhotoGridView.CallBack() {

        @Override
        public void onStart(int size) {
            isImg = false;
        }

        @Override
        public void onUploadComplete(List<String> photosUrl) {
            if (agvPhotos.isUploading()) {
                isImg = false;
            } else {
                isImg = true;
            }
        }

        @Override
        public void onItemRemove(String photo_id, String group_id) {
            if (!agvPhotos.isUploading() && !agvPhotos.getPhots().isEmpty()) {
                isImg = true;
            } else {
                isImg = false;
            }
        }

    };

    private void initView() {
        setTitle(getResources().getString(R.string.drug_use_condition));
        drug_use_et = (EditText) getViewById(R.id.drug_use_et);
        // The listener is attached before the prefill setText below, so a prefilled description
        // fires onTextChanged and enables the submit button.
        drug_use_et.addTextChangedListener(this);
        add_btn = (Button) getViewById(R.id.add_btn);
        add_btn.setOnClickListener(this);
        submit_btn = (Button) getViewById(R.id.submit_btn);
        submit_btn.setOnClickListener(this);
        agvPhotos = (AddPhotoGridView) getViewById(R.id.agv_photos);
        agvPhotos.setActivityAndCallBack(this, mCallBack);
        listview = (NoScrollerListView) getViewById(com.bellalia.live.R.id.listview);
        // When the adapter reports an empty list, listIsNull clears the drug flag and hides the
        // list view.
        listAdapter = new ChoiceDrugCallBackAdapter(this) {
            @Override
            public void listIsNull() {
                super.listIsNull();
                isChoiceDrug = false;
                listview.setVisibility(View.GONE);
                listAdapter.notifyDataSetChanged();
            }
        };
        listview.setAdapter(listAdapter);
        // Prefill uses the same extra keys this activity puts into its result, so the values
        // round-trip with CaseInfoOrderActivity.
        if (isFromCaseInfoOrderActivity()) {
            String treatInfo = getIntent().getStringExtra(KEY_DRUG_TREAT_INFO);
            if (!TextUtils.isEmpty(treatInfo))
                drug_use_et.setText(treatInfo);
            List<MedicineInfo> list = (List<MedicineInfo>) getIntent().getSerializableExtra(KEY_DRUG_ARRAY);
            if (list != null && !list.isEmpty()) {
                listview.setVisibility(View.VISIBLE);
                listAdapter.addData(list);
                listAdapter.notifyDataSetChanged();
            }
            // Read back as an ArrayList, so the photo list given to startForResult must be an
            // ArrayList for this cast to succeed.
            ArrayList<String> sl = (ArrayList<String>) getIntent().getSerializableExtra(KEY_DRUG_IMAGE_ARRAY);
            if (sl != null && sl.size() > 0) {
                agvPhotos.setData(sl);
            }
        }
    }

    private void initData() {
        Intent intent = getIntent();
        // startForResult does not set these two extras; they are only sent on the direct-commit
        // path.
        groupId = intent.getStringExtra("groupId");
        orderId = intent.getStringExtra("orderId");
        client = HttpCommClient.getInstance();
    }

    /**
     * Rebuilds choiceDrugStr from scratch and skips null entries. The field stays an empty string
     * for a null or empty list, a list of only nulls, or any exception, because it is assigned
     * only after the array is complete. Each object carries name, specifications, image URL,
     * manufacturer, goodId and num.
     */
    private void getJsonStr(List<MedicineInfo> o) {
        choiceDrugStr = "";

        if (o != null && !o.isEmpty()) {
            try {
                JSONArray jsonArray = new JSONArray();
                JSONObject temp;
                for (int i = 0; i < o.size(); i++) {
                    MedicineInfo info = o.get(i);
                    if (info != null) {
                        temp = new JSONObject();
                        temp.put("drugName", info.title);
                        temp.put("specification", info.goods$specification);
                        temp.put("packSpecification", info.goods$pack_specification);
                        temp.put("drugImageUrl", info.goods$image);
                        temp.put("manufacturer", info.goods$manufacturer);
                        temp.put("drugId", info.goodId);
                        temp.put("drugCount", info.num);
                        jsonArray.put(temp);
                    }
                }
                if (jsonArray.length() > 0)
                    choiceDrugStr = jsonArray.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Joins every listed goodId with commas, e.g. ids a and b give "a,b", and appends the result
     * to whatever setDrugGoodsIds already holds.
     */
    private String getDrugGoodId() {
        List<MedicineInfo> o = listAdapter.getDataSet();
        for (int i = 0; i < o.size(); i++) {
            MedicineInfo info = o.get(i);
            setDrugGoodsIds += info.goodId;
            if (i != (o.size() - 1)) {
                setDrugGoodsIds += ",";
            }
        }

        return setDrugGoodsIds;
    }

    /**
     * Adds a comma after each photo URL, then cuts at the last comma, e.g. [u1, u2] gives "u1,u2,"
     * and then "u1,u2". A null or empty list yields an empty string.
     */
    private String getUrlStr() {
        String urlStr = "";
        List<String> imUrls = agvPhotos.getPhotosUrls();

        if (imUrls != null && agvPhotos.getPhotosUrls().size() > 0) {
            String strBuffer = "";
            for (int i = 0; i < agvPhotos.getPhotosUrls().size(); i++) {
                strBuffer += agvPhotos.getPhotosUrls().get(i) + ",";
            }
            if (!strBuffer.isEmpty()) {
                strBuffer = strBuffer.substring(0, strBuffer.lastIndexOf(","));
            }
            urlStr = strBuffer;
        }

        return urlStr;
    }

    /**
     * Built with the no-argument constructor while the activity is constructed on the main thread,
     * so handleMessage runs on the main looper.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == COMMIT_USE_DRUG) {
                dismissDialog();
                // Success requires arg1 equal to 1 and a BaseResponse whose isSuccess is true. Any
                // other reply shows a failure toast and keeps the screen open so the user can
                // submit again.
                if (msg.arg1 != 1 || msg.obj == null || !(msg.obj instanceof BaseResponse) || !((BaseResponse) msg.obj).isSuccess()) {
                    ToastUtil.showToast(DrugUseConditionActivity.this, "提交失败");
                } else {
                    ToastUtil.showToast(DrugUseConditionActivity.this, "提交成功");
                    finish();
                }

            }
        }

    };

    private void commitBtnVisible() {
        if (!isEditText) {
            submit_btn.setEnabled(false);
        } else {
            submit_btn.setEnabled(true);
        }
    }

    /**
     * mDialog comes from BaseActivity and may be null, so both dialog helpers check it before use.
     */
    private void showDialog() {
        if (mDialog != null) {
            mDialog.show();
        }
    }

    private void dismissDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
