/*
 * Lets a user change the members of one order. It loads the order's doctors and assistants from
 * the server into two lists, removes a member after a confirmation dialog, and opens a picker to
 * add members. The picker's result arrives as a SelectDoctorOrAssistantEvent over EventBus; the
 * handler shows the picked people at once and then sends an add request. Every successful add or
 * remove, and every return to the foreground, reloads the list from the server, so the server's
 * reply replaces what the screen built locally.
 */
package com.bellalia.healthplanlibrary.doctor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.utils.MiscUitl;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.CustomDialog;
import com.bellalia.dcuser.model.data.DcUserDB;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.HealthUrlConstants;
import com.bellalia.healthplanlibrary.doctor.adapter.HealthServiceMemberManageAssistantAdapter;
import com.bellalia.healthplanlibrary.doctor.adapter.HealthServiceMemberManageDoctorAdapter;
import com.bellalia.healthplanlibrary.doctor.common.BaseActivity;
import com.bellalia.healthplanlibrary.doctor.entity.DoctorAssistantBean;
import com.bellalia.healthplanlibrary.doctor.entity.OrderDoctorResponse;
import com.bellalia.healthplanlibrary.doctor.entity.SelectDoctorOrAssistantEvent;
import com.bellalia.healthplanlibrary.doctor.listener.HealthServiceMemberManageListener;
import com.bellalia.net.DcNet;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HealthServiceMemberEditActivity extends BaseActivity implements View.OnClickListener, HealthServiceMemberManageListener {
    private static final String TAG = HealthServiceMemberEditActivity.class.getSimpleName();
    RecyclerView mDoctorList;
    RecyclerView mAssistantList;

    private String orderId;
    private String unionId;
    private String gid;

    private HealthServiceMemberManageDoctorAdapter doctorAdapter;

    private HealthServiceMemberManageAssistantAdapter assistantAdapter;

    private OrderDoctorResponse detail;


    /**
     * The three extra keys must match the ones read back in onCreate, or orderId, unionId and gid
     * will be null there.
     */
    public static void start(Context context, String orderId, String unionId, String gid) {
        Intent intent = new Intent(context, HealthServiceMemberEditActivity.class);
        intent.putExtra("key_order_id", orderId);
        intent.putExtra("key_union_id", unionId);
        intent.putExtra("key_group_id", gid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; the picker's selection event reaches this
        // screen only while it is registered.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_health_servce_member_edit);
        orderId = getIntent().getStringExtra("key_order_id");
        unionId = getIntent().getStringExtra("key_union_id");
        gid = getIntent().getStringExtra("key_group_id");
        initView();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, not only on creation, so coming back from the picker or from
        // the background shows the server's current members.
        requestOrderDoctorList();
    }

    private void initView() {
        TextView title = getViewById(R.id.title);
        title.setText("编辑成员");
        findViewById(R.id.back_btn).setOnClickListener(this);
        findViewById(R.id.tv_add_member).setOnClickListener(this);

        mDoctorList = findViewById(R.id.rv_doctor);
        LinearLayoutManager doctorLayoutManage = new LinearLayoutManager(this);
        mDoctorList.setLayoutManager(doctorLayoutManage);
        mDoctorList.setNestedScrollingEnabled(false);

        // The adapters are created with true here, while the management screen passes false; this
        // activity receives their delete callbacks as the listener.
        doctorAdapter = new HealthServiceMemberManageDoctorAdapter(this, true);
        doctorAdapter.setListener(this);
        mDoctorList.setAdapter(doctorAdapter);

        mAssistantList = findViewById(R.id.rv_assistant);
        LinearLayoutManager assistantLayoutManage = new LinearLayoutManager(this);
        mAssistantList.setLayoutManager(assistantLayoutManage);
        mAssistantList.setNestedScrollingEnabled(false);

        assistantAdapter = new HealthServiceMemberManageAssistantAdapter(this, true);
        assistantAdapter.setListener(this);
        mAssistantList.setAdapter(assistantAdapter);


    }

    private void requestOrderDoctorList() {
        // Opens a progress dialog that onFinish closes. On success the reply is kept in detail and
        // fillData pushes its lists into the adapters; on failure the server's description is
        // shown as a toast.
        showDilog();
        String url = HealthUrlConstants.ORDER_DOCTOR_LIST;
        RequestBean.Builder requestBean = new RequestBean.Builder()
                .setMethod("GET")
                .setUrl(url)
                .putParam("orderId", orderId);
        DcNet.with(this).doAsynRequest(requestBean, new NormalResponseCallback<OrderDoctorResponse>() {
            @Override
            public void onSuccessful(String msg, OrderDoctorResponse data) {
                detail = data;
                fillData();
            }

            @Override
            public void onFailure(int code, String desc, String info, ResponseBean<OrderDoctorResponse> responseBean) {
                ToastUtil.showToast(HealthServiceMemberEditActivity.this, desc);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissDialog();
            }
        });
    }

    /**
     * 移除人员
     */
    private void requestRemoveUser(String userId) {
        showDilog();
        String url = HealthUrlConstants.REMOVE_USER;
        // Removal is keyed by orderId and the member's ID, and success reloads the whole list
        // rather than dropping the row locally, so the screen matches the server.
        RequestBean.Builder requestBean = new RequestBean.Builder()
                .setMethod("GET")
                .setUrl(url)
                .putParam("orderId", orderId)
                .putParam("userId", userId);
        DcNet.with(this).doAsynRequest(requestBean, new NormalResponseCallback<Void>() {
            @Override
            public void onSuccessful(String msg, Void data) {
                requestOrderDoctorList();
            }

            @Override
            public void onFailure(int code, String desc, String info, ResponseBean<Void> responseBean) {
                ToastUtil.showToast(HealthServiceMemberEditActivity.this, desc);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissDialog();
            }

        });
    }

    /**
     * 添加人员
     */
    private void requestAddUser(String userIds) {
        showDilog();
        String url = HealthUrlConstants.ADD_USER;
        // Adds are keyed by the group ID rather than the order ID, with the logged-in user sent as
        // formUserId and addUserId holding one or more IDs joined by commas, e.g. "u1,u2".
        RequestBean.Builder requestBean = new RequestBean.Builder()
                .setMethod("GET")
                .setUrl(url)
                .putParam("gid", gid)
                .putParam("formUserId", DcUserDB.getUserId())
                .putParam("addUserId", userIds);
        DcNet.with(this).doAsynRequest(requestBean, new NormalResponseCallback<Void>() {
            @Override
            public void onSuccessful(String msg, Void data) {
                // This reload replaces the rows that onEventMainThread built locally with the
                // server's version.
                requestOrderDoctorList();
            }

            @Override
            public void onFailure(int code, String desc, String info, ResponseBean<Void> responseBean) {
                ToastUtil.showToast(HealthServiceMemberEditActivity.this, desc);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissDialog();
            }

        });
    }

    /**
     * 填充数据
     */
    private void fillData() {

        List<OrderDoctorResponse.AssistantsBean> assistants = detail.assistants;
        List<OrderDoctorResponse.DoctorListBean> doctorList = detail.doctorList;
        OrderDoctorResponse.FamilyUserBean familyUser = detail.familyUser;
        OrderDoctorResponse.PatientBean patient = detail.patient;

        // Replaces the adapters' rows with the doctor and assistant lists from the latest reply.
        doctorAdapter.setList(doctorList);
        assistantAdapter.setList(assistants);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_btn) {
            finish();
        } else if (id == R.id.tv_add_member) {
            // Collects the IDs of everyone already listed, doctorId for doctors and userId for
            // assistants, and hands them with the order and union IDs to the picker. For example,
            // one doctor "d1" and one assistant "a1" give ["d1", "a1"].
            ArrayList<String> userIds = new ArrayList<>();
            List<OrderDoctorResponse.DoctorListBean> doctorList = doctorAdapter.getList();
            for (OrderDoctorResponse.DoctorListBean bean : doctorList) {
                userIds.add(bean.doctorId);
            }
            List<OrderDoctorResponse.AssistantsBean> assistantList = assistantAdapter.getList();
            for (OrderDoctorResponse.AssistantsBean bean : assistantList) {
                userIds.add(bean.userId);
            }
            SelectMemberForServiceActivity.start(this, orderId, unionId, userIds);
        }
    }

    @Override
    public void onDelDoctor(final OrderDoctorResponse.DoctorListBean bean) {
        // Doctors whose canRemove flag is false get a toast instead of the confirm dialog, so they
        // cannot be removed from here.
        if (bean.canRemove) {
            showDelDialog(bean.doctorId);
        } else {
            ToastUtil.showToast(this, "主管医生不能移除");
        }
    }

    @Override
    public void onDelAssistant(final OrderDoctorResponse.AssistantsBean bean) {
        // Assistants are removed by their id field. Rows built from picker results set id and
        // userId to the same value, so such rows can be removed too.
        showDelDialog(bean.id);
    }

    /**
     * Confirm dismisses the dialog and then sends the removal for userId; cancel only dismisses,
     * so nothing is sent.
     */
    private void showDelDialog(final String userId) {
        CustomDialog myDialog = new CustomDialog.Builder(this, new CustomDialog.CustomClickEvent() {
            @Override
            public void onDismiss(CustomDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onClick(CustomDialog dialog) {
                dialog.dismiss();
                requestRemoveUser(userId);
            }
        })
                .setMessage("你确定要删除吗？")
                .setPositive("确定")
                .setNegative("取消").create();
        myDialog.show();
    }

    /**
     * Runs on the main thread because it changes the adapters. Picked people are appended to
     * copies of the current lists and shown right away, before the server confirms the add.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SelectDoctorOrAssistantEvent event) {
        List<DoctorAssistantBean> params = event.params;
        List<OrderDoctorResponse.DoctorListBean> doctorList = doctorAdapter.getList();
        List<OrderDoctorResponse.AssistantsBean> assistantList = assistantAdapter.getList();
        List<OrderDoctorResponse.DoctorListBean> currentDoctorList = new ArrayList<>();
        List<OrderDoctorResponse.AssistantsBean> currentAssistantList = new ArrayList<>();
        // Current rows are copied only when MiscUitl.isEmpty reports the adapter's list as
        // non-empty.
        if (!MiscUitl.isEmpty(doctorList)) {
            currentDoctorList.addAll(doctorList);
        }
        if (!MiscUitl.isEmpty(assistantList)) {
            currentAssistantList.addAll(assistantList);
        }
        // Builds a comma-separated ID string with no leading comma. For picks u1, u2 and u3 the
        // loop appends "u1", then ",u2", then ",u3", giving "u1,u2,u3". An empty pick list gives
        // an empty string, which is still sent.
        StringBuilder userIds = new StringBuilder();
        for (int i = 0; i < params.size(); i++) {
            DoctorAssistantBean bean = params.get(i);
            if (i > 0) {
                userIds.append(",");
                userIds.append(bean.userId);
            } else {
                userIds.append(bean.userId);
            }
            // isDoctor decides which list the pick joins. Doctor rows get the user ID as doctorId;
            // assistant rows get it as both id and userId, the fields that removal and the
            // add-member ID collection read.
            if (bean.isDoctor) {
                OrderDoctorResponse.DoctorListBean doctor = new OrderDoctorResponse.DoctorListBean();
                doctor.name = bean.name;
                doctor.headPic = bean.headPic;
                doctor.doctorId = bean.userId;
                currentDoctorList.add(doctor);
            } else {
                OrderDoctorResponse.AssistantsBean assistant = new OrderDoctorResponse.AssistantsBean();
                assistant.name = bean.name;
                assistant.headPic = bean.headPic;
                assistant.id = bean.userId;
                assistant.userId = bean.userId;
                currentAssistantList.add(assistant);
            }
        }
        doctorAdapter.setList(currentDoctorList);
        assistantAdapter.setList(currentAssistantList);
        // The add request runs after the local update. Success reloads from the server, while a
        // failure only shows a toast, leaving the local rows on screen until the next reload.
        requestAddUser(userIds.toString());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so EventBus no longer holds this destroyed activity or delivers events to
        // it.
        EventBus.getDefault().unregister(this);
    }
}
