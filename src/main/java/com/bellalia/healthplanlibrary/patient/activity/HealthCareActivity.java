/*
 * Shows a doctor's care-plan packs in a pull-to-refresh list and lets the patient open one, buy
 * one, or take one over after a referral. Details of the doctor, the caller and any transfer are
 * read from the launching intent in initView. Network work goes through the base class's request
 * cycle: request(code) runs doInBackground on that code to pick a PatientAction call, then
 * onSuccess or onFailure handles the result under the same code. A tapped row opens
 * PlanEditActivity. buyPackService either asks to confirm a transfer, which sends
 * TAKE_TRANSFER_ORDER, or leads to login or patient selection.
 */
package com.bellalia.healthplanlibrary.patient.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.bellalia.common.http.HttpException;
import com.bellalia.common.utils.JumpHelper;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.dialog.MessageDialog;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.patient.adapter.FollowupAdapter;
import com.bellalia.healthplanlibrary.patient.common.BaseActivity;
import com.bellalia.healthplanlibrary.patient.http.action.PatientAction;
import com.bellalia.healthplanlibrary.patient.http.bean.CreateOrderResponse;
import com.bellalia.healthplanlibrary.patient.http.bean.HealthCareResponse;
import com.bellalia.healthplanlibrary.patient.utils.CustomOnItemClickListener;
import com.bellalia.imsdk.net.GroupPolling;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.List;

public class HealthCareActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

    private TextView sort_top_txt;
    private Button back_step_btn;
    private PullToRefreshListView pull_refresh_list;
    private Context mContext;
    private FollowupAdapter mFollowupAdapter;

    private String packId;
    private long price;
    private String mDoctorId;


    /**
     * Request codes passed to request() and returned as `what`, so doInBackground, onSuccess and
     * onFailure can tell the three calls apart.
     */
    private final int CREATEORDER = 1102;
    private final int TAKE_TRANSFER_ORDER = 3007;
    private final int GET_HEALTHCARE_CODE = 5001;

    public static final String INTENT_EXTRA_GROUP_NAME = "intent_extra_group_name";
    public static final String INTENT_EXTRA_GROUP_ID = "intent_extra_group_id";
    public static final String INTENT_EXTRA_DOCTORID = "intent_extra_doctorId";
    public static final String INTENT_EXTRA_ORDERID = "intent_extra_orderId";
    public static final String INTENT_EXTRA_REMARKS = "intent_extra_remarks";
    public static final String INTENT_EXTRA_CLEARTOP = "intent_extra_clearTop";
    private String mDoctorName;
    private String mTransferDoctorId;
    private long transferTime;
    private List<HealthCareResponse.HealthCareModel> mDataList;
    private String mUserId = JumpHelper.method.getUserId();
    /**
     * These default to empty strings so the equals call in buyPackService and the arguments to
     * takeTransferOrder are never null when the intent lacks the extra.
     */
    private String mFrom = "";
    private String mPreOrderId = "";
    private String mOrderType = "";
    private String mPackId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_black_list);
        initView();
    }

    private void initView() {
        mContext=this;
        sort_top_txt=getViewById(R.id.sort_top_txt);
        sort_top_txt.setOnClickListener(this);
        back_step_btn=getViewById(R.id.back_step_btn);
        back_step_btn.setOnClickListener(this);
        sort_top_txt.setText("健康关怀计划");
        pull_refresh_list=getViewById(R.id.pull_refresh_list);
        mDoctorId=getIntent().getStringExtra("doctorId");
        mDoctorName=getIntent().getStringExtra("doctorName");
        // The null check keeps the empty default when "from" is absent, so
        // mFrom.equals("IM_TRANSFER") later cannot throw.
        if (getIntent().getStringExtra("from")!=null) {
            mFrom=getIntent().getStringExtra("from");
        }

        if (getIntent().getStringExtra("preOrderId")!=null) {
            mPreOrderId=getIntent().getStringExtra("preOrderId");
        }

        if (getIntent().getStringExtra("transferDoctorId")!=null) {
            mTransferDoctorId=getIntent().getStringExtra("transferDoctorId");
        }
        // Defaults to 0 when the intent carries no transfer time.
        transferTime=getIntent().getLongExtra("transferTime",0);

        if (getIntent().getStringExtra("orderType")!=null) {
            mOrderType=getIntent().getStringExtra("orderType");
        }
        if (getIntent().getStringExtra("packId")!=null){
            mPackId=getIntent().getStringExtra("packId");
        }

        mFollowupAdapter=new FollowupAdapter(mContext,this);
        // Pauses Universal Image Loader while the list scrolls and while it flings, so row images
        // load only once scrolling stops.
        pull_refresh_list.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
        // Only pull-down is enabled, which is why onPullUpToRefresh has nothing to do.
        pull_refresh_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pull_refresh_list.setOnRefreshListener(this);
        pull_refresh_list.setOnItemClickListener(new CustomOnItemClickListener() {
            @Override
            public void onItemClick2(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(HealthCareActivity.this,PlanEditActivity.class);
                // The pull-to-refresh list puts a header row at position 0, so position 1 maps to
                // mDataList index 0. The numeric pack id becomes a string by concatenation.
                intent.putExtra("packId",""+mDataList.get(position-1).getId());
                intent.putExtra("doctorid",mDataList.get(position-1).getDoctorId());
                // Tells PlanEditActivity which screen opened it.
                intent.putExtra("fromIM", HealthCareActivity.class.getSimpleName());
                intent.putExtra("doctorName", mDoctorName);
                startActivity(intent);
            }
        });
        pull_refresh_list.setAdapter(mFollowupAdapter);
        // mDialog comes from BaseActivity; each result handler below dismisses it when it is
        // showing.
        mDialog.show();
        request(GET_HEALTHCARE_CODE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_step_btn) {
            finish();
        }
    }

    @Override
    public Object doInBackground(int what) throws HttpException {
        PatientAction action = new PatientAction(this);
        switch (what) {

            case CREATEORDER:
                return action.unifiedOrder(mDoctorId, packId, "", JumpHelper.method.getPatientId(), "", JumpHelper.method.getTelephone(), "4", "false", "");
            case GET_HEALTHCARE_CODE:
                return action.packCareQuery(mDoctorId);
            case TAKE_TRANSFER_ORDER:
                return action.takeTransferOrder(mDoctorId,mPackId,mPreOrderId,"4",mTransferDoctorId,transferTime);
            default:
                return super.doInBackground(what);
        }
    }

    @Override
    public void onSuccess(int what, Object result) {
        switch (what){
            case CREATEORDER:
                if (result!=null){
                    if (mDialog!=null&&mDialog.isShowing()){
                        mDialog.dismiss();
                    }
                    CreateOrderResponse response= (CreateOrderResponse) result;
                    // Runs before the success check, so group polling starts again whether or not
                    // the order was accepted.
                    GroupPolling.getInstance().startTask();
                    if (response.isSuccess()) {
                        Intent intent=new Intent();
                        // The buy screen is reached by an implicit action string, not by class, so
                        // this module needs no compile-time link to it.
                        intent.setAction("com.bellalia.dgrouppatient.ui.me.BuyActivity");
                        intent.putExtra("name", mDoctorName);
                        intent.putExtra("price", price);
                        intent.putExtra("serviceName",4);
                        intent.putExtra("orderId", response.getData().getOrderId());
                        intent.putExtra("gid", response.getData().getGid());
                        startActivity(intent);
                    }else {
                        ToastUtil.showToast(this,response.getResultMsg());
                    }
                }

                break;
            case GET_HEALTHCARE_CODE:
                if (mDialog!=null&&mDialog.isShowing()){
                    mDialog.dismiss();
                }
                if (result!=null){
                    HealthCareResponse response= (HealthCareResponse) result;
                    if (response.isSuccess()) {
                        // Clearing first makes a reload replace the list instead of appending to
                        // it. mDataList is set to the same list so row clicks index into exactly
                        // what is shown.
                        mFollowupAdapter.removeAll();
                        mDataList=response.getData();
                        mFollowupAdapter.addData(response.getData());
                        mFollowupAdapter.notifyDataSetChanged();
                    }else {
                        ToastUtil.showToast(context,response.getResultMsg());
                    }
                    // Stops the pull-down spinner once data has been handled.
                    pull_refresh_list.onRefreshComplete();
                }
                break;
            case TAKE_TRANSFER_ORDER:
                if (mDialog!=null&&mDialog.isShowing()){
                    mDialog.dismiss();
                }
                if (result!=null){
                    CreateOrderResponse response= (CreateOrderResponse) result;
                    if (response.isSuccess()) {
                        Intent groupIntent=new Intent();
                        // Broadcast so other components listening for this action can react to the
                        // taken-over plan.
                        groupIntent.setAction("action.receive.overplan.success");
                        sendBroadcast(groupIntent);
                        Intent intent2 = new Intent();
                        intent2.setAction(
                                "com.bellalia.im.httppolling.activities.Patient2DoctorHealthPlanChatActivity");
                        // A new task flag is added to the chat intent before it is started from
                        // the activity context.
                        intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The group name is the doctor's name followed by a fixed suffix, and the
                        // chat opens on the group id and order id returned by the server.
                        intent2.putExtra(INTENT_EXTRA_GROUP_NAME, mDoctorName +"专家组");
                        intent2.putExtra(INTENT_EXTRA_GROUP_ID, response.getData().getGid());
                        intent2.putExtra(INTENT_EXTRA_DOCTORID, "");
                        intent2.putExtra(INTENT_EXTRA_ORDERID, response.getData().getOrderId());
                        intent2.putExtra(INTENT_EXTRA_CLEARTOP, true);
                        context.startActivity(intent2);
                    }
                }
                break;
        }
    }

    @Override
    public void onFailure(int what, int status, Object result) {
        // The base class handles the failure first, then each code does its own cleanup.
        super.onFailure(what, status, result);
        switch (what){
            case CREATEORDER:
                if (mDialog!=null&&mDialog.isShowing()){
                    mDialog.dismiss();
                }
                break;
            case GET_HEALTHCARE_CODE:
                ToastUtil.showToast(context,"数据获取失败");
                // Ends the refresh spinner even on failure so the list does not stay in the
                // loading state.
                pull_refresh_list.onRefreshComplete();
                if (mDialog!=null&&mDialog.isShowing()){
                    mDialog.dismiss();
                }
                break;
            case TAKE_TRANSFER_ORDER:
                if (mDialog!=null&&mDialog.isShowing()){
                    mDialog.dismiss();
                }
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // A pull-down reloads the whole pack list, which onSuccess then replaces.
        mDialog.show();
        request(GET_HEALTHCARE_CODE);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    public void buyPackService(HealthCareResponse.HealthCareModel model){
        // When opened from a referral chat there is no purchase screen. Instead the patient
        // confirms in a dialog and the order is taken over through TAKE_TRANSFER_ORDER.
        if (mFrom.equals("IM_TRANSFER")){
            referralDialog();
        } else{
            if (!JumpHelper.method.isLogin()){
                Intent intent=new Intent();
                intent.putExtra("from", "CommunityLib");
                JumpHelper.jump(HealthCareActivity.this, intent, "LoginActivity", 8801);
            }else {
                Long price=model.getPrice()/100;
                Intent intent=new Intent();
                // The patient-selection screen is opened by action, with the pack's own doctor id,
                // its raw price and its id as a string.
                intent.setAction("com.bellalia.ui.me.ChoicePatientForCreateOrderActivity");
                intent.putExtra("doctorId",model.getDoctorId());
                intent.putExtra("price",model.getPrice());
                intent.putExtra("packId", String.valueOf(model.getId()));
                intent.putExtra("method", "health");
                intent.putExtra("name",mDoctorName);
                intent.putExtra("from",HealthCareActivity.class.getSimpleName());
                intent.putExtra("orderorreport", "order");
                startActivity(intent);
            }
        }
    }

    public void referralDialog() {
        MessageDialog dialogg = new MessageDialog(HealthCareActivity.this, null, "确定", "取消", "您由" + mDoctorName + "转诊介绍，如需与转诊医生购买咨询服务将使用转诊时的病情资料");
        // Only the confirm button gets a listener. Confirming shows the progress dialog and starts
        // the transfer-order request.
        dialogg.setBtn1ClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.show();
                request(TAKE_TRANSFER_ORDER);
            }
        });
        dialogg.show();
    }
}
