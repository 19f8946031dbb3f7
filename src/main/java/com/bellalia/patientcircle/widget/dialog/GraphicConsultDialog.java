/*
 * A bottom-anchored dialog that recommends consultation packs for one doctor. After onCreate binds
 * the views, the caller invokes requestServiceInfo, and its callback fills the header with the
 * doctor's name, title, department, hospital and round avatar. The callback then reveals exactly
 * one of three states: the doctor's own packs in a list, where the button buys the selected pack;
 * a horizontal row of other doctors, where the button opens a doctor search for the same
 * department; or a no-data message, where the button only closes the dialog. The callback writes
 * to views bound in initView, so the response must arrive after the dialog has been created.
 */
package com.bellalia.patientcircle.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.common.utils.CommonActivityUtil;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.imsdk.db.po.ChatGroupPo;
import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.adapter.ConsultRecommendDoctorsAdapter;
import com.bellalia.patientcircle.adapter.ConsultSelfPacksAdapter;
import com.bellalia.patientcircle.http.bean.DoctorBaseInfo;
import com.bellalia.patientcircle.http.bean.GraphicConsultRecommendResponse;
import com.bellalia.patientcircle.http.bean.ServicesPackModel;
import com.bellalia.patientcircle.ui.group.SearchDoctorActivity;

import java.util.ArrayList;

/**
 * 图文咨询套餐选择框
 * 
 */
public class GraphicConsultDialog extends Dialog {
    private final String TAG = GraphicConsultDialog.class.getSimpleName();
    /**
     * Also cast to Activity when the buy button starts the service screen, so that path needs an
     * Activity context.
     */
    private Context mContext;
    private ImageView img_head;
    private TextView tv_name;
    private TextView tv_position;
    private TextView tv_depart;
    private TextView tv_hospital;
    private Button btn_continue;
    private TextView tv_nodata; // 无推荐数据

    // 自身套餐部分
    private View layout_service;
    private ListView service_listview;
    // 更多医生部分
    private View layout_doctors;
    private RecyclerView recycler_doctor;

    private ChatGroupPo po;

    private String mDoctorId;
    private String mUnionId;

    /**
     * Stays null until self packs arrive, which is why the list click listener checks it.
     */
    private ConsultSelfPacksAdapter mSelfPacksAdapter;
    private ConsultRecommendDoctorsAdapter mRecommendDoctorsAdapter;

    /**
     * Taken from the response's doctor block and passed as the "department" extra to the doctor
     * search.
     */
    private String myDepartment;

    public GraphicConsultDialog(Context context, ChatGroupPo po) {
        super(context, R.style.bottom_dialog);
        mContext = context;
        this.po = po;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dialog_graphic_consult);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();

        WindowManager.LayoutParams lp = window.getAttributes();
        // Assigning rather than OR-ing leaves FLAG_DIM_BEHIND as the only window flag, and the
        // content behind is dimmed to half.
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount = 0.5f;

        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(lp);
        // Called after setAttributes, so the dialog spans the full width and its height wraps the
        // content at the bottom edge.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        initView();
    }

    private void initView() {
        img_head = (ImageView) findViewById(R.id.img_head);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_position = (TextView) findViewById(R.id.tv_position);
        tv_depart = (TextView) findViewById(R.id.tv_depart);
        tv_hospital = (TextView) findViewById(R.id.tv_hospital);
        btn_continue = (Button) findViewById(R.id.btn_continue);
        // The button and all three state sections start hidden, and only the request callback
        // reveals them.
        btn_continue.setVisibility(View.GONE);

        tv_nodata = (TextView) findViewById(R.id.tv_nodata);
        tv_nodata.setVisibility(View.GONE);

        layout_service = findViewById(R.id.layout_service);
        layout_service.setVisibility(View.GONE);
        service_listview = (ListView) findViewById(R.id.service_listview); // 自身套餐列表

        layout_doctors = findViewById(R.id.layout_doctors);
        layout_doctors.setVisibility(View.GONE);
        recycler_doctor = (RecyclerView) findViewById(R.id.recycler_doctor);
        // The recommended doctors scroll sideways in a single row.
        recycler_doctor.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));

        setListener();
    }

    private void setListener() {
        // A tap records the selected row and redraws the list so the selection shows; the buy
        // button later reads it back through getSelectItem.
        service_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mSelfPacksAdapter != null) {
                    mSelfPacksAdapter.setSelectPosition(position);
                    mSelfPacksAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 请求推荐项
     */
    public void requestServiceInfo(String unionId, String doctorId) {
        mDoctorId = doctorId;
        mUnionId = unionId;
        // 封装成一个集合
        QuiclyHttpUtils.createMap().get().put("doctorId", doctorId).put("unionId", unionId).request(
                "pack/stat/recommend", GraphicConsultRecommendResponse.class,
                new QuiclyHttpUtils.Callback<GraphicConsultRecommendResponse>() {
                    @Override
                    public void call(boolean success, GraphicConsultRecommendResponse obj, String msg) {
                        // The result depends on the response's own isSuccess and non-null data.
                        // Otherwise nothing changes and the button stays hidden.
                        if (obj.isSuccess() && obj.data != null) {
                            GraphicConsultRecommendResponse.Data responseData = obj.data;
                            if (responseData.doctor != null) {
                                tv_name.setText(responseData.doctor.name);
                                tv_position.setText(responseData.doctor.title);
                                myDepartment = responseData.doctor.department;
                                // The " / " prefix makes the department read as a continuation of
                                // the title.
                                tv_depart.setText(" / " + myDepartment);
                                tv_hospital.setText(responseData.doctor.hospitalName);

                                GlideUtils.loadCircleHead(mContext, responseData.doctor.headPic,
                                        img_head);
                            }
                            // The button becomes visible in all three branches below; only its
                            // label and click action differ.
                            btn_continue.setVisibility(View.VISIBLE);
                            // Self packs take priority over other doctors. For example, 2 self
                            // packs and 3 other doctors show only the pack list.
                            if (responseData.selfPacks != null && responseData.selfPacks.size() > 0) {
                                // 处理自身套餐
                                recommendSelfPack(responseData.selfPacks);
                            } else if (responseData.others != null && responseData.others.size() > 0) {
                                recommendDoctors(responseData.others);
                            } else {
                                // In the no-data state the button keeps its layout label and
                                // simply closes the dialog.
                                tv_nodata.setVisibility(View.VISIBLE);
                                btn_continue.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dismiss();
                                    }
                                });
                            }
                        }
                    }
                });
    }

    /**
     * 推荐自身套餐处理
     */
    private void recommendSelfPack(ArrayList<ServicesPackModel> servicesPackModels) {
        layout_service.setVisibility(View.VISIBLE);
        mSelfPacksAdapter = new ConsultSelfPacksAdapter(mContext, servicesPackModels);
        service_listview.setAdapter(mSelfPacksAdapter);

        int size = servicesPackModels.size();
        // A single pack keeps the list's layout height. For more packs the list is sized to show
        // every row without scrolling: 3 packs with a 60px item dimension give 180px.
        if (size > 1) {
            int singleItemHeight = mContext.getResources().getDimensionPixelSize(
                    R.dimen.im_tuwen_recommend_list_item_height);
            service_listview.getLayoutParams().height = size * singleItemHeight;
            service_listview.invalidate();
        }
        // Buy-now label.
        btn_continue.setText("立即购买");
        btn_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog closes first. If no pack is selected, nothing is opened.
                dismiss();
                ServicesPackModel selectItem = mSelfPacksAdapter.getSelectItem();
                if (selectItem != null) {
                    // Passes the pack's type, the doctor name shown in the header, and the pack's
                    // userId, unionId and id.
                    CommonActivityUtil.startDoctorServiceActivity((Activity) mContext, selectItem.packType,
                            tv_name.getText().toString(), selectItem.userId,
                            selectItem.unionId, selectItem.id);
                }
            }
        });

    }

    /**
     * 推荐其他医生处理
     */
    private void recommendDoctors(ArrayList<DoctorBaseInfo> doctors) {
        layout_doctors.setVisibility(View.VISIBLE);
        mRecommendDoctorsAdapter = new ConsultRecommendDoctorsAdapter(getContext(), doctors, 4);
        recycler_doctor.setAdapter(mRecommendDoctorsAdapter);
        // "More doctors" label; the button leaves the inline list and opens the full search
        // screen.
        btn_continue.setText("更多医生");
        btn_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                Intent toSearchDoctors = new Intent();
                toSearchDoctors.setClass(mContext, SearchDoctorActivity.class);
                // Null if the response had no doctor block.
                toSearchDoctors.putExtra("department", myDepartment);
                mContext.startActivity(toSearchDoctors);
            }
        });
    }

}
