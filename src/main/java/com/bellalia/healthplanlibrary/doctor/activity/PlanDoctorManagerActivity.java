/*
 * Edits the team of doctors and assistants for a service and their share percentages, then returns
 * the whole team to the caller. The starting team arrives as a JSON string and is split by
 * isDoctor between two adapters, which then hold all working state. Tapping a doctor opens
 * PlanDoctorFenchengActivity with the room that doctor may take, and onActivityResult writes the
 * answer back. A long press removes a member after a confirm dialog. The add button opens
 * SelectMemberForServiceActivity, and picked members come back as an EventBus event, so the
 * activity is registered from onCreate until onDestroy. Submit succeeds only when the doctors'
 * shares add up to exactly 100.
 */
package com.bellalia.healthplanlibrary.doctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.adapter.quickutil.QuickRecyclerAdapter;
import com.bellalia.common.json.JsonMananger;
import com.bellalia.common.utils.MiscUitl;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.CustomDialog;
import com.bellalia.dcuser.model.data.DcUserDB;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.adapter.HealthServiceMemberDoctorRatioAdapter;
import com.bellalia.healthplanlibrary.doctor.adapter.HealthServiceMemberRatioAssistantAdapter;
import com.bellalia.healthplanlibrary.doctor.common.BaseActivity;
import com.bellalia.healthplanlibrary.doctor.entity.DoctorAssistantBean;
import com.bellalia.healthplanlibrary.doctor.entity.SelectDoctorOrAssistantEvent;
import com.bellalia.healthplanlibrary.doctor.http.bean.CircleFriend;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 医生管理
 */
public class PlanDoctorManagerActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code passed to startActivityForResult when opening the share editor.
     */
    public static int UDPATE_SUC_CODE = 23423;

    private ImageView btn_add;
    private Button btn_submit;
    private RecyclerView mDoctorList;
    private RecyclerView mAssistantList;

    private String unionId;

    private HealthServiceMemberDoctorRatioAdapter doctorRatioAdapter;
    private HealthServiceMemberRatioAssistantAdapter assistantAdapter;

    /**
     * Initial team as a JSON list of CircleFriend, read once in onCreate.
     */
    private String doctors;
    /**
     * Id of the logged-in user, compared with doctor ids so that users cannot remove themselves.
     */
    private String curUserid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers for SelectDoctorOrAssistantEvent, which is delivered on the main thread by
        // onEventMainThread.
        EventBus.getDefault().register(this);
        setContentView(R.layout.health_doctor_manager_layout);

        doctors = getIntent().getStringExtra("doctors");
        unionId = getIntent().getStringExtra("unionId");

        curUserid = DcUserDB.getUserId();

        btn_add = getViewById(R.id.btn_add);
        btn_add.setOnClickListener(this);

        btn_submit = getViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);

        mDoctorList = findViewById(R.id.rv_doctor);
        LinearLayoutManager ll = new LinearLayoutManager(this);
        mDoctorList.setLayoutManager(ll);
        mDoctorList.setNestedScrollingEnabled(false);
        doctorRatioAdapter = new HealthServiceMemberDoctorRatioAdapter(this);
        mDoctorList.setAdapter(doctorRatioAdapter);

        mAssistantList = findViewById(R.id.rv_assistant);
        LinearLayoutManager ll2 = new LinearLayoutManager(this);
        mAssistantList.setLayoutManager(ll2);
        mAssistantList.setNestedScrollingEnabled(false);
        assistantAdapter = new HealthServiceMemberRatioAssistantAdapter(this);
        // Assistants can be removed after confirmation without the self check that doctors get.
        assistantAdapter.setOnItemLongClickListener(new QuickRecyclerAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(RecyclerView parent, View view, final int position) {
                final CircleFriend bean = assistantAdapter.getList().get(position);
                CustomDialog dialog = new CustomDialog.Builder(PlanDoctorManagerActivity.this, new CustomDialog.CustomClickEvent() {
                    @Override
                    public void onDismiss(CustomDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onClick(CustomDialog dialog) {
                        dialog.dismiss();
                        deleteAssistant(String.valueOf(bean.getUserId()));
                    }
                }).setMessage("你确定要删除吗？").setPositive("确定").setNegative("取消").create();
                dialog.show();
                return true;
            }
        });
        mAssistantList.setAdapter(assistantAdapter);

        if (!TextUtils.isEmpty(doctors)) {
            // Entries with isDoctor go to the doctor list and the rest go to the assistant list,
            // each keeping its JSON order.
            List<CircleFriend> d = JsonMananger.jsonToList(doctors, CircleFriend.class);

            List<CircleFriend> dl = new ArrayList<>();
            List<CircleFriend> dl2 = new ArrayList<>();
            for (int i = 0; i < d.size(); i++) {
                CircleFriend bean = d.get(i);
                if (bean.isDoctor) {
                    dl.add(bean);
                } else {
                    dl2.add(bean);
                }
            }
            doctorRatioAdapter.setList(dl);
            assistantAdapter.setList(dl2);
        }

        doctorRatioAdapter.setOnItemClickListener(new QuickRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, final View view, final int position) {
                CircleFriend bean = doctorRatioAdapter.getList().get(position);
                // Room for this doctor is 100 minus all doctors' shares plus the doctor's own
                // share. For example, with shares 60 and 30, tapping the 30 gives 100 - 90 + 30 =
                // 40, so the editor accepts up to 40.
                int t = getTotal();
                Intent intent = new Intent(PlanDoctorManagerActivity.this, PlanDoctorFenchengActivity.class);
                intent.putExtra("userid", bean.getUserId());
                intent.putExtra("fengcheng", String.valueOf(bean.getFengcheng()));
                intent.putExtra("isReceiveRemind", bean.getIsReceiveRemind());
                intent.putExtra("balance", String.valueOf((100 - t + bean.getFengcheng())));
                startActivityForResult(intent, UDPATE_SUC_CODE);
            }
        });
        doctorRatioAdapter.setOnItemLongClickListener(new QuickRecyclerAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(RecyclerView parent, View view, final int position) {
                final CircleFriend bean = doctorRatioAdapter.getList().get(position);
                // The user's own entry cannot be deleted. The toast shows instead of the dialog,
                // and true still consumes the long press.
                if (!TextUtils.isEmpty(curUserid) && curUserid.equals(bean.getUserId())) {
                    UIHelper.ToastMessage(PlanDoctorManagerActivity.this, "不能删除自己本人！");
                    return true;
                }
                CustomDialog dialog = new CustomDialog.Builder(PlanDoctorManagerActivity.this, new CustomDialog.CustomClickEvent() {
                    @Override
                    public void onDismiss(CustomDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onClick(CustomDialog dialog) {
                        dialog.dismiss();
                        deleteDoctor(String.valueOf(bean.getUserId()));
                    }
                }).setMessage("你确定要删除吗？").setPositive("确定").setNegative("取消").create();
                dialog.show();
                return true;
            }
        });
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_add) {
            // Collects the ids of every current doctor and assistant so the picker receives who is
            // already on the team.
            ArrayList<String> selectIds = new ArrayList<>();
            List<CircleFriend> doctors = doctorRatioAdapter.getList();
            for (CircleFriend doctor : doctors) {
                selectIds.add(doctor.getUserId());
            }
            List<CircleFriend> assistants = assistantAdapter.getList();
            for (CircleFriend assistant : assistants) {
                selectIds.add(assistant.getUserId());
            }

            SelectMemberForServiceActivity.start(PlanDoctorManagerActivity.this, "", unionId, selectIds);
        } else if (id == R.id.btn_submit) {
            // Only doctor shares count toward the total. Shares of 60 and 40 pass, while 60 and 30
            // make 90 and show the error.
            int total = getTotal();
            if (total != 100) {
                UIHelper.ToastMessage(this, "设置的分成比例有误，请重新分配");
            } else {
                Intent intent = new Intent();
                // Returns doctors first and then assistants in one list under "doclist".
                List<CircleFriend> list = new ArrayList<>();
                if (!MiscUitl.isEmpty(doctorRatioAdapter.getList())) {
                    list.addAll(doctorRatioAdapter.getList());
                }
                if (!MiscUitl.isEmpty(assistantAdapter.getList())) {
                    list.addAll(assistantAdapter.getList());
                }
                intent.putExtra("doclist", (Serializable) list);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }


    /**
     * Builds a new list holding every doctor whose id differs from userid, so all matching entries
     * go. The new list then replaces the adapter's list.
     */
    public void deleteDoctor(String userid) {
        List<CircleFriend> list = new ArrayList<>();
        List<CircleFriend> dli = doctorRatioAdapter.getList();
        if (dli != null && dli.size() > 0) {
            for (CircleFriend doctor : dli) {
                if (!doctor.getUserId().equals(userid)) {
                    list.add(doctor);
                }
            }
        }
        doctorRatioAdapter.setList(list);
    }

    /**
     * Same removal as deleteDoctor, applied to the assistant list.
     */
    public void deleteAssistant(String userid) {
        List<CircleFriend> list = new ArrayList<>();
        List<CircleFriend> dli = assistantAdapter.getList();
        if (dli != null && dli.size() > 0) {
            for (CircleFriend doctor : dli) {
                if (!doctor.getUserId().equals(userid)) {
                    list.add(doctor);
                }
            }
        }
        assistantAdapter.setList(list);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            String userid = data.getStringExtra("userid");
            String fencheng = data.getStringExtra("fengcheng");
            String isReceiveRemind = data.getStringExtra("isReceiveRemind");
            List<CircleFriend> list = doctorRatioAdapter.getList();
            if (list != null && list.size() > 0) {
                for (CircleFriend bean : list) {
                    if (bean.getUserId().equals(userid)) {
                        bean.setFengcheng(Integer.parseInt(fencheng));
                        bean.setIsReceiveRemind(isReceiveRemind);
                    }
                }
            }
            List<CircleFriend> list2 = new ArrayList<>();
            list2.addAll(list);
            doctorRatioAdapter.setList(list2);
        }
    }

    /**
     * Sums the share of every doctor; assistants are not counted. An empty doctor list gives 0.
     */
    public int getTotal() {
        List<CircleFriend> list = doctorRatioAdapter.getList();
        int j = 0;
        for (CircleFriend bean : list) {
            j = j + bean.getFengcheng();
        }
        return j;
    }

    public void onLeftClick(View v) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SelectDoctorOrAssistantEvent event) {
        List<DoctorAssistantBean> list = event.params;

        List<CircleFriend> oldDoctorList = doctorRatioAdapter.getList();
        List<CircleFriend> oldAssistanList = assistantAdapter.getList();

        List<CircleFriend> dl = new ArrayList<>();
        List<CircleFriend> dl2 = new ArrayList<>();
        if (!MiscUitl.isEmpty(oldDoctorList)) {
            dl.addAll(oldDoctorList);
        }
        if (!MiscUitl.isEmpty(oldAssistanList)) {
            dl2.addAll(oldAssistanList);
        }

        for (int i = 0; i < list.size(); i++) {
            DoctorAssistantBean bean = list.get(i);
            CircleFriend vo = new CircleFriend();
            vo.setUserId(bean.userId);
            vo.setName(bean.name);
            vo.setHeadPicFileName(bean.headPic);
            vo.isDoctor = bean.isDoctor;

            if (vo.isDoctor) {
                dl.add(vo);
            } else {
                dl2.add(vo);
            }
        }
        doctorRatioAdapter.setList(dl);
        assistantAdapter.setList(dl2);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops event delivery once the activity is destroyed, matching the register call in
        // onCreate.
        EventBus.getDefault().unregister(this);
    }
}
