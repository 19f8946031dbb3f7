/*
 * Lists the unfinished service to-do items of one order and lets the user act on each. The order
 * id and an IM business object come in through the intent built by start(). The list is fetched
 * again in every onResume, so it refreshes whenever the user comes back from a screen opened from
 * it. Adapter callbacks route each item either to a plan-match screen, a template list, a request
 * that marks the item complete, or a confirmation-sheet list.
 */
package com.bellalia.healthplanlibrary.doctor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.BellaLiaBaseActivity;
import com.bellalia.im.entity.ImBussinessPo;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.utils.MiscUitl;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.adapter.HpUnfinishedServiceAdapter;
import com.bellalia.healthplanlibrary.doctor.http.bean.HpTodo;
import com.bellalia.healthplanlibrary.doctor.http.bean.HpTodoResponse;
import com.bellalia.router.healthPlanLib.proxy.HealthPlanPaths;
import com.bellalia.router.servicepack.proxy.ServicePackPaths;

import java.util.List;

public class HpUnfinishedServiceItemsActivity extends BellaLiaBaseActivity implements View.OnClickListener, HpUnfinishedServiceAdapter.UnfinishedServiceItemListener {

    /**
     * Intent extra keys shared by start() and onCreate; the sender and the reader must use the
     * same strings.
     */
    public static final String KEY_PAY_ORDER_ID = "key_pay_order_id";
    public static final String KEY_IM_BUSSINESS_PO = "key_im_bussiness_po";

    private String orderId;

    TextView mTvSpNum;
    RecyclerView mRvServiceList;

    private HpUnfinishedServiceAdapter unfinishedServiceAdapter;
    private ImBussinessPo imBussinessPo;

    /**
     * The business object goes in through the Serializable putExtra overload, which is how
     * onCreate reads it back with getSerializableExtra.
     */
    public static void start(Context context, String orderId, ImBussinessPo imBussinessPo) {
        Intent intent = new Intent(context, HpUnfinishedServiceItemsActivity.class);
        intent.putExtra(KEY_PAY_ORDER_ID, orderId);
        intent.putExtra(KEY_IM_BUSSINESS_PO, imBussinessPo);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hp_unfinished_service_items);
        orderId = getIntent().getStringExtra(KEY_PAY_ORDER_ID);
        imBussinessPo = (ImBussinessPo) getIntent().getSerializableExtra(KEY_IM_BUSSINESS_PO);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Placed in onResume, not onCreate, so the count and list reflect changes made on the
        // screens opened by the item callbacks.
        requestUnfinishedService();
    }

    private void initView() {
        TextView titleTV = findViewById(R.id.title);
        titleTV.setText("待完成服务项");

        mTvSpNum = findViewById(R.id.tv_sp_num);
        mRvServiceList = findViewById(R.id.rv_service_list);
        mRvServiceList.setLayoutManager(new LinearLayoutManager(this));

        unfinishedServiceAdapter = new HpUnfinishedServiceAdapter(this);
        unfinishedServiceAdapter.setUnfinishedServiceItemListener(this);
        mRvServiceList.setAdapter(unfinishedServiceAdapter);

        findViewById(R.id.back_btn).setOnClickListener(this);
    }

    /**
     * A GET with the order id as its only parameter; the loading dialog is dismissed first in the
     * callback, whatever the outcome.
     */
    private void requestUnfinishedService() {
        showDilog();
        QuiclyHttpUtils.createMap()
                .get()
                .put("orderId", orderId)
                .request("/careplan/m/carePlan/findTodoByOrderId", HpTodoResponse.class, new QuiclyHttpUtils.Callback<HpTodoResponse>() {
                    @Override
                    public void call(boolean success, HpTodoResponse response, String exceptionMsg) {
                        dismissDialog();
                        if (success) {
                            List<HpTodo> list = response.data;
                            unfinishedServiceAdapter.setList(list);

                            // The count label is set from the same list the adapter receives, so
                            // both stay in step; for example three items give "3项待处理", and an
                            // empty result gives "0项待处理".
                            if(MiscUitl.isEmpty(list)) {
                                mTvSpNum.setText("0项待处理");
                            } else {
                                mTvSpNum.setText(list.size() + "项待处理");
                            }
                        } else {
                            // On failure the adapter and the count keep whatever they showed
                            // before this request.
                            ToastUtil.showToast(HpUnfinishedServiceItemsActivity.this, response.getResultMsg());
                        }
                    }
                });
    }

    /**
     * Marks one to-do item complete by posting its target id, and closes this screen when the
     * server accepts it.
     */
    private void requestContinueUseTemplate(String todoId){
        showDilog();
        TemplateSettingActivity.CompleteTodoParam param = new TemplateSettingActivity.CompleteTodoParam(todoId);
        QuiclyHttpUtils.createMap()
                .post()
                .setRequestJson(param)
                .request("/todo/todoItem/complete",BaseResponse.class,new QuiclyHttpUtils.Callback<BaseResponse>() {
                    @Override
                    public void call(boolean success, BaseResponse response, String exceptionMsg) {
                        dismissDialog();
                        if(success){
                            //操作成功
                            finish();
                        }else {
                            ToastUtil.showToast(getApplicationContext(), response.getResultMsg());
                        }
                    }
                });

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_btn) {
            finish();
        }
    }

    @Override
    public void onSetting(HpTodo hpTodo) {
        // An item with no care plan name (null or empty) goes to the plan-match screen; one with a
        // name goes to the template list. Both receive the order id, the item's target id, and
        // this class's simple name as the source.
        if(TextUtils.isEmpty(hpTodo.carePlanName)){
            HealthPlanPaths.ActivityPlanMatchAnim.create()
                    .setKey_order_id(orderId)
                    .setKey_recordId(hpTodo.targetId)
                    .setKey_from(HpUnfinishedServiceItemsActivity.class.getSimpleName())
                    .start(this);

        }else {
            new PlanTemplateListActivity.ParamBuilder()
                    .setOrderId(orderId)
                    .setRecordId(hpTodo.targetId)
                    .setKeyFrom(HpUnfinishedServiceItemsActivity.class.getSimpleName())
                    .start(this);
        }
    }

    /**
     * Completes the item at once through requestContinueUseTemplate, with no confirmation step.
     */
    @Override
    public void onContinueUse(HpTodo hpTodo) {
        requestContinueUseTemplate(hpTodo.targetId);
    }

    @Override
    public void onConfirmSheet(HpTodo hpTodo) {
        // The order id is passed under the service item id key, together with the business object
        // from the intent, and the list is opened as not finished. The tapped item itself is not
        // passed, so every item opens the same list for the order.
        ServicePackPaths.ActivityFaceConfirmSheetList.create()
                        .setKey_service_item_id(orderId)
                        .setKey_im_bussiness_po(imBussinessPo)
                        .setKey_is_finish(false)
                        .start(this);
    }
}
