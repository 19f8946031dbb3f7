/*
 * Shows and edits the medicines attached to a health care plan. onCreate reads the launch extras,
 * decides whether the edit/save button appears, and requests the plan's medicine list through
 * HttpCommClient; the reply arrives in mHandler and fills PlanMedicineAdapter. The right-hand
 * button switches the adapter into edit mode, then saves the whole list as JSON to the pack
 * endpoint or the order endpoint, depending on the from extra. New drugs come back from the
 * drug-selection screen as an EventBus event and are merged into the list, while a single edited
 * entry returns through onActivityResult. A successful save closes the screen with result code
 * 126.
 */
package com.bellalia.healthplanlibrary.doctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.common.AppManager;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.json.JsonMananger;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.CustomDialog;
import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.HealthUrlConstants;
import com.bellalia.healthplanlibrary.doctor.adapter.PlanMedicineAdapter;
import com.bellalia.healthplanlibrary.doctor.common.BaseActivity;
import com.bellalia.healthplanlibrary.doctor.http.HttpCommClient;
import com.bellalia.healthplanlibrary.doctor.http.bean.FindPackDrugViewData;
import com.bellalia.healthplanlibrary.doctor.http.bean.GetMedicalCareDetailResponse;
import com.bellalia.healthplanlibrary.doctor.utils.CommonUitls;
import com.bellalia.mediecinelibraryrealizedoctor.entity.MedicineInfo;
import com.bellalia.mediecinelibraryrealizedoctor.model.event.DrugSelectMedicinesEvent;
import com.bellalia.router.healthPlanLib.proxy.HealthPlanPaths;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 计划单中的药品（订单用药，套餐用药）
 */
public class PlanMedicineManagerActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_right;

    private TextView tv_empty, tv_tips;
    private NoScrollerListView refreshlistview;
    private PlanMedicineAdapter adapter;
    private LinearLayout layout_addDrug;
    private String from;

    /**
     * Request code passed to findMedicalCare and matched in mHandler; the two save requests use
     * their own codes, declared just before mHandler.
     */
    private final int GETMEDICALCAREDETAIL = 435;

    private int executeTime;
    private String careItemId;
    private String orderId;

    /**
     * Starts true and is overwritten from the editFlag extra; false hides the right-hand button
     * whichever screen opened this one.
     */
    private boolean editFlag=true;
    private String CarePlanId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.health_medicine_manager_layout);
        EventBus.getDefault().register(this);
        // Falls back to 30 when the caller sends no executeTime; the value is only handed on to
        // the adapter.
        executeTime = getIntent().getIntExtra("executeTime", 30);
        careItemId = getIntent().getStringExtra("careItemId");
        orderId = getIntent().getStringExtra("orderId");
        from = getIntent().getStringExtra("from");
        editFlag = getIntent().getBooleanExtra("editFlag",true);
        CarePlanId = getIntent().getStringExtra("CarePlanId");
        tv_empty = (TextView) getViewById(R.id.tv_empty);
        tv_tips = (TextView) getViewById(R.id.tv_tips);
        tv_right = (TextView) getViewById(R.id.tv_right);
        tv_right.setOnClickListener(this);
        layout_addDrug = (LinearLayout) getViewById(R.id.layout_addDrug);
        layout_addDrug.setOnClickListener(this);
        adapter = new PlanMedicineAdapter(this,this);
        adapter.setExecuteTime(executeTime);
        refreshlistview = (NoScrollerListView) getViewById(R.id.refreshlistview);
        refreshlistview.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
        refreshlistview.setAdapter(adapter);
        // The right-hand button is made visible only for the two known callers, then hidden again
        // when editing is disabled. In any other case it keeps the visibility from the layout. The
        // tips line shows exactly when the button ends up gone.
        if(PlanEditActivity.class.getSimpleName().equals(from)){
            tv_right.setVisibility(View.VISIBLE);
        }
        if(PlanOrderActivity.class.getSimpleName().equals(from)){
            tv_right.setVisibility(View.VISIBLE);
        }
        if(!editFlag){
            tv_right.setVisibility(View.GONE);
        }
        if(tv_right.getVisibility()==View.GONE){
            tv_tips.setVisibility(View.VISIBLE);
        }else {
            tv_tips.setVisibility(View.GONE);
        }
        // The progress dialog opened here is closed in the GETMEDICALCAREDETAIL branch of
        // mHandler, whether the request succeeds or fails.
        showDilog();
        HttpCommClient.getInstance().findMedicalCare(context,mHandler,GETMEDICALCAREDETAIL,CarePlanId);
    }

    /**
     * Back handling: while the button is visible and reads 保存, the screen is in edit mode, so the
     * user must confirm before leaving. In every other state the screen finishes at once.
     */
    public void onLeftClick(View v) {
        if("保存".equals(tv_right.getText().toString())&&tv_right.getVisibility()==View.VISIBLE){
            CustomDialog.Builder builder = new CustomDialog.Builder(this, new CustomDialog.CustomClickEvent() {

                @Override
                public void onDismiss(CustomDialog dialog) {
                    dialog.dismiss();
                }

                @Override
                public void onClick(CustomDialog dialog) {
                    dialog.dismiss();
                    PlanMedicineManagerActivity.this.finish();
                }
            });

            CustomDialog dialog = builder.setMessage("确定放弃本次编辑？")
                    .setPositive("确定").setNegative("取消").create();
            dialog.show();
        }else{
            finish();
        }
    }
    /**
     * Shows the empty hint when the adapter's list is null or empty. The hint asks the user to add
     * drugs only when the add-drug row is visible, which happens after entering edit mode.
     */
    public void setEmpty() {
        if (adapter.getDataSet() == null || adapter.getDataSet().size() == 0) {
            tv_empty.setVisibility(View.VISIBLE);
            if (layout_addDrug.getVisibility() == View.VISIBLE) {
                tv_empty.setText("暂无用药，请新增");
            } else {
                tv_empty.setText("暂无用药");
            }
        } else {
            tv_empty.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v)  {

        int id = v.getId();
        // Both checks below compare the label read before this click, so switching from 编辑 to 保存
        // does not also run the save branch in the same click.
        if (id == R.id.tv_right) {
            String text = tv_right.getText().toString();
            if ("编辑".equals(text)) {
                tv_right.setText("保存");
                layout_addDrug.setVisibility(View.VISIBLE);
                adapter.setUpdateFlag(true);
                adapter.notifyDataSetChanged();
                setEmpty();
            }
            if ("保存".equals(text)) {
                // Saving is refused until the adapter reports that every entry's usage information
                // is complete.
                if (!adapter.isFullInfo()) {
                    UIHelper.ToastMessage(this, "设置药品用法信息才能保存用药关怀");
                    return;
                }

                CustomDialog.Builder builder = new CustomDialog.Builder(this, new CustomDialog.CustomClickEvent() {

                    @Override
                    public void onDismiss(CustomDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onClick(CustomDialog dialog) {
                        // Shows the shared progress dialog; the save responses dismiss it.
                        if (mDialog != null) {
                            mDialog.show();
                        }
                        SaveMedicalByPackBody body = new SaveMedicalByPackBody();
                        body.medicalInfos = adapter.getDataSet();
                        String json = JsonMananger.beanToJson(body);
                        // Replaces every occurrence of 适量 anywhere in the serialized JSON string
                        // with 0 before the string is sent.
                        json = json.replaceAll("适量", "0");
                        // The endpoint follows the caller. From PlanEditActivity the list is
                        // posted by care item id. From PlanOrderActivity it is posted by order id
                        // through HttpCommClient.
                        if (PlanEditActivity.class.getSimpleName().equals(from)) {
                            requestSaveMedicalByPack(careItemId, json);
                        }else if (PlanOrderActivity.class.getSimpleName().equals(from)) {
                            HttpCommClient.getInstance().saveMedicalByOrder(context, mHandler, SAVEMEDICALBYORDER,orderId,json);
                        }
                        dialog.dismiss();
                    }
                });

                CustomDialog dialog = builder.setMessage("本次修改会影响患者用药情况，确定保存吗？")
                        .setPositive("确定").setNegative("取消").create();
                dialog.show();
            }
        } else if (id == R.id.layout_addDrug) {
            // Opens drug selection in mode 3 with service type 10; the chosen drugs come back
            // through onEventMainThread, which only reacts to mode 3.
            HealthPlanPaths.ActivitySelectDrugActivity.create().setDrugSelectMode(3)
                    .setDrugSelectServiceType(10).setKey_order_id(orderId).start(this);
        }
    }

    /**
     * Message codes for the two save paths; mHandler handles both in one shared branch.
     */
    private final int SAVEMEDICALBYPACK = 23;
    private final int SAVEMEDICALBYORDER = 28;
    /**
     * Receives the responses that HttpCommClient posts. When arg1 is 1 the response was delivered;
     * any other value shows msg.obj as a toast.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GETMEDICALCAREDETAIL:
                    dismissDialog();
                    int arg1 = msg.arg1;
                    if (arg1 == 1) {

                        // A null payload leaves the list and the empty hint untouched. A failed or
                        // empty response still refreshes the empty hint.
                        if (msg.obj != null) {
                            GetMedicalCareDetailResponse response = (GetMedicalCareDetailResponse) msg.obj;
                            if (response.isSuccess() && response.getData() != null) {
                                adapter.setDataSet(response.getData());
                                adapter.notifyDataSetChanged();
                                setEmpty();
                            } else {
                                setEmpty();
                            }
                        }
                    } else {
                        UIHelper.ToastMessage(PlanMedicineManagerActivity.this, String.valueOf(msg.obj));
                    }
                    break;
                case SAVEMEDICALBYPACK:
                case SAVEMEDICALBYORDER:
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    arg1 = msg.arg1;
                    if (arg1 == 1) {

                        if (msg.obj != null) {
                            BaseResponse response = (BaseResponse) msg.obj;
                            // On success the caller gets result code 126 and the screen closes;
                            // otherwise String.valueOf of the response object is shown.
                            if (response.isSuccess()) {
                                UIHelper.ToastMessage(PlanMedicineManagerActivity.this, "设置成功！");
                                setResult(126);
                                finish();
                            } else {
                                UIHelper.ToastMessage(PlanMedicineManagerActivity.this, String.valueOf(msg.obj));
                            }
                        }
                    } else {
                        UIHelper.ToastMessage(PlanMedicineManagerActivity.this, String.valueOf(msg.obj));
                    }
                    break;
            }
        }
    };



    /**
     * Posts the medicine JSON to SAVE_MEDICAL_BY_PACK with packId appended to the URL; onClick
     * passes careItemId here. The callback closes the dialog. On success it returns result code
     * 126, like the handler path; on failure it shows the response's result message.
     */
    public void requestSaveMedicalByPack(String packId, String json) {
        if (mDialog != null) {
            mDialog.show();
        }

        String uri = HealthUrlConstants.SAVE_MEDICAL_BY_PACK + packId;
        QuiclyHttpUtils.createMap().post().setRequestJson(json).request(uri, BaseResponse.class, new
                QuiclyHttpUtils.Callback<BaseResponse>() {
                    @Override
                    public void call(boolean success, BaseResponse baseResponse, String errMsg) {
                        if (mDialog != null && mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                        if (success) {
                            UIHelper.ToastMessage(PlanMedicineManagerActivity.this, "设置成功！");
                            setResult(126);
                            finish();
                        } else {
                            UIHelper.ToastMessage(PlanMedicineManagerActivity.this, baseResponse.getResultMsg());
                        }
                    }
                });
    }


    /**
     * Wrapper passed to JsonMananger so the adapter's list is serialized under the field
     * medicalInfos.
     */
    private class SaveMedicalByPackBody {
        public List<FindPackDrugViewData> medicalInfos;

        public SaveMedicalByPackBody() {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any request that returns RESULT_OK is treated as an edited entry. The result extra is
        // parsed into FindPackDrugViewData, which replaces the adapter item at the index given by
        // the model's position.
        if (resultCode == RESULT_OK) {
            String result = data.getStringExtra("result");
            FindPackDrugViewData model = JsonMananger.jsonToBean(result, FindPackDrugViewData.class);
            adapter.getDataSet().set(model.getPosition(),model);
            adapter.notifyDataSetChanged();
            setEmpty();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DrugSelectMedicinesEvent event) {
        // Only mode 3 events are handled; that is the mode requested from the add-drug row.
        int mode = event.drugSelectMode, type = event.drugSelectServiceType;

        if (mode == 3) {
            AppManager.getAppManager().removeUpActivity(PlanMedicineManagerActivity.class);
            List<MedicineInfo> list = event.medicineInfos;

            List<MedicineInfo> addList = new ArrayList<>();
            // A null or empty selection leaves addList empty, so the adapter only refreshes.
            if (list != null && list.size() > 0) {
                boolean add;
                for (MedicineInfo mi : list) {
                    add = true;
                    if (adapter.getDataSet()
                            != null && adapter.getDataSet().size() > 0) {
                        // Merge quantities for drugs already in the list instead of adding duplicates
                        for (FindPackDrugViewData data : adapter.getDataSet()) {
                            if (!TextUtils.isEmpty(data.getGoodsId()) && data.getGoodsId().equals(mi.goods.id)) {
                                add = false;
                                // Worked example: an existing quantity of 2 plus a selection with
                                // num 3 for the same goods id gives 5. The break means only the
                                // first matching entry is increased.
                                data.getTotalQuantity().setQuantity(data.getTotalQuantity().getQuantity() + mi.num);
                                break;
                            }
                        }
                    }

                    if (add) {
                        addList.add(mi);
                    }
                }
            }

            // Drugs with no matching goods id are converted by CommonUitls.getDrugList and
            // appended to the adapter's list.
            adapter.addData(CommonUitls.getDrugList(addList));
            adapter.notifyDataSetChanged();
            setEmpty();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from EventBus, matching the registration in onCreate, so selection events
        // stop reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
    }


}
