/*
 * Shows one union's library of health care plan templates for the signed-in doctor and lets the
 * doctor open a template or add it. onCreate reads the union handed over by start, fills the
 * header, wires the adapter and then requests the template list. The list callback switches
 * between the list and the empty view and sets the count. Adding a plan, either from the adapter
 * callback or on return from PlanDetailActivity with PACKCAREADD, reloads the list and posts a
 * ConsultServicePriceUpdateEvent on the default EventBus.
 */
package com.bellalia.healthplanlibrary.doctor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalia.common.AppConfig;
import com.bellalia.common.event.ConsultServicePriceUpdateEvent;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.DoctorHelper;
import com.bellalia.healthplanlibrary.doctor.HealthUrlConstants;
import com.bellalia.healthplanlibrary.doctor.adapter.HealthCareUnionPackLibAdapter;
import com.bellalia.healthplanlibrary.doctor.common.BaseActivity;
import com.bellalia.healthplanlibrary.doctor.http.bean.FollowTemplate;
import com.bellalia.healthplanlibrary.doctor.http.bean.HealthPlanListResponse;
import com.bellalia.healthplanlibrary.doctor.http.bean.QueryCareTemplateStorerResponse;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 关怀计划-计划库
 */

public class HealthLibActivity extends BaseActivity implements HealthCareUnionPackLibAdapter.HealthCareLibOperationListener{

    /**
     * Set once in onCreate from the intent extra and read by every later list request through its
     * id, so it must be non-null; start is the entry point that supplies it.
     */
    private HealthPlanListResponse.HealthPlan.UnionBean unionBean;

    public static final String KEY_UNION_BEAN = "key_union_bean";

    /**
     * onCreate reads the extra back with getSerializableExtra, so the bean travels as a
     * Serializable extra under KEY_UNION_BEAN.
     */
    public static void start(Context context, HealthPlanListResponse.HealthPlan.UnionBean unionBean) {
        Intent intent = new Intent(context, HealthLibActivity.class);
        intent.putExtra(KEY_UNION_BEAN, unionBean);
        context.startActivity(intent);
    }
    private RelativeLayout packEmptyRl;
    private NoScrollerListView packLv;
    private HealthCareUnionPackLibAdapter adapter;
    private TextView tv_title;
    private TextView unionName;
    private ImageView unionPic;
    private TextView packNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_care_lib_);

        // Must run before the header and the request below, because both dereference unionBean.
        unionBean = (HealthPlanListResponse.HealthPlan.UnionBean) getIntent().getSerializableExtra(KEY_UNION_BEAN);

        tv_title = (TextView)getViewById(R.id.tv_title);
        tv_title.setText("健康关怀计划库");

        unionName = (TextView) findViewById(R.id.tv_union_name);
        unionPic = findViewById(R.id.iv_union_pic);
        packNum = findViewById(R.id.tv_union_pack_num);

        unionName.setText(unionBean.name);

        // Draws the union logo as a circle, with union_icon_default_image as the default image.
        GlideUtils.loadCircleHead(this,unionBean.logoUrl,unionPic,R.drawable.union_icon_default_image);

        packLv = (NoScrollerListView) findViewById(R.id.lv_pack);
        packEmptyRl = (RelativeLayout) findViewById(R.id.rl_pack_empty);
        adapter = new HealthCareUnionPackLibAdapter(this);
        adapter.setHealthCareOperationListener(this);
        packLv.setAdapter(adapter);
        // A row tap opens the detail screen for the template at that position in the adapter.
        packLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                itemNameClick(adapter.getItem(i));
            }
        });
        sendRequest();
    }

    private void sendRequest() {
        requestPackList(unionBean.id);
    }

    /**
     * Posts doctorId and groupId; only the care templates of the first element in the response
     * data are shown.
     */
    public void requestPackList(String groupId) {
        showDilog();
        HashMap<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("doctorId", DoctorHelper.method.getUserId());

        paramMap.put("groupId", groupId);
        QuiclyHttpUtils.createMap(paramMap).post().request(HealthUrlConstants.QUERY_CARE_TEMPLATE_STORE, QueryCareTemplateStorerResponse.class, new QuiclyHttpUtils.Callback<QueryCareTemplateStorerResponse>() {
            @Override
            public void call(boolean is, QueryCareTemplateStorerResponse response, String error) {
                // The loading dialog is closed first, so it goes away on both success and failure.
                dismissDialog();
                if(response.isSuccess()){
                    // If data is null or empty, neither branch runs and the views keep their
                    // previous state; e.g. one entry holding 3 templates shows the list and sets
                    // the count to "3".
                    if (response.getData() != null && response.getData().size() >0){
                        List<FollowTemplate> followTemplate = response.getData().get(0).getCareTemplates();
                        if (followTemplate != null && !followTemplate.isEmpty()) {
                            adapter.setDataSet(followTemplate);
                            packLv.setVisibility(View.VISIBLE);
                            packEmptyRl.setVisibility(View.GONE);
                            packNum.setText(String.valueOf(followTemplate.size()));
                        } else {
                            packLv.setVisibility(View.GONE);
                            packEmptyRl.setVisibility(View.VISIBLE);
                            packNum.setText("0");
                        }
                    }
                }else{

                    // Failure shows the server's result message as a toast and leaves the list
                    // unchanged.
                    UIHelper.ToastMessage(HealthLibActivity.this,response.getResultMsg());
                }
            }
        });
    }


    @Override
    public void onBackPressed() {
        finish();
    }

    public void onLeftClick(View view) {
        finish();
    }
    /**
     * The status goes as a String extra, so a status of 1 is sent as "1"; the 1000 request code is
     * not checked in onActivityResult.
     */
    public void itemNameClick(FollowTemplate item) {
        Intent intent = new Intent(this, PlanDetailActivity.class);
        intent.putExtra("templateId", item.getTemplateId());
        intent.putExtra("status", String.valueOf(item.getStatus()));
        startActivityForResult(intent, 1000);

    }

    /**
     * Shows mDialog directly, guarded by a null check, instead of going through showDilog.
     */
    public void requestAddCarePlan(String carePlanId) {
        if(mDialog != null) {
            mDialog.show();
        }
        HashMap<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("carePlanId", carePlanId);
        QuiclyHttpUtils.createMap(paramMap).post().request(HealthUrlConstants.ADD_CARE_PLAN, BaseResponse.class, new QuiclyHttpUtils.Callback<BaseResponse>() {
            @Override
            public void call(boolean is, BaseResponse response, String error) {
                if(mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                // Success here is judged by the is flag, unlike requestPackList, which checks
                // response.isSuccess().
                if(is){
                    sendRequest();
                    EventBus.getDefault().post(new ConsultServicePriceUpdateEvent());
                }else{
                    UIHelper.ToastMessage(HealthLibActivity.this, response.getResultMsg());
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only resultCode is compared, so any returning screen that reports PACKCAREADD triggers
        // the event and a reload.
        if (resultCode == PlanDetailActivity.PACKCAREADD) {
            EventBus.getDefault().post(new ConsultServicePriceUpdateEvent());
            sendRequest();
        }
    }


    @Override
    public void onPackAdd(FollowTemplate followTemplate) {
        // The template id is sent as the carePlanId of the add request.
        requestAddCarePlan(followTemplate.getTemplateId());
        // The analytics event is recorded only when AppConfig reports the production environment.
        if(AppConfig.isProEnv(context)) {
            MobclickAgent.onEvent(this, "ys_sy_jkgh_tjjh_click");
        }
    }

}
