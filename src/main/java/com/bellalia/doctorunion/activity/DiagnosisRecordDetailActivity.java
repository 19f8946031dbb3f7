/*
 * Shows one diagnosis record read-only and offers a link to edit it. onCreate reads the record id
 * from the router extras and binds the views. Each onResume then asks the presenter for the record
 * again, so the page refreshes after returning from the editor. responseData stores the returned
 * DiseaseCourseInfo, and updateView fills the title, save time, photo grid, consultation way and
 * time, and option list from it. Tapping the left title, once data has arrived, opens
 * DiagnosisRecordActivity with the same id and the loaded item type and patient id.
 */
package com.bellalia.doctorunion.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.utils.StatusBarUtil;
import com.bellalia.common.views.activity.MVPBaseActivity;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.common.DiagnosisRecordUtils;
import com.bellalia.doctorunion.contract.DiagnosisRecordDetailContract;
import com.bellalia.doctorunion.model.bean.DiseaseCourseInfo;
import com.bellalia.doctorunion.presenter.DiagnosisRecordDetailPresenter;
import com.bellalia.doctorunion.views.adapters.SeeDoctorInfoAdapter;
import com.bellalia.router.union.proxy.UnionPaths;
import com.bellalia.wechatpicker.model.WechatPickerModel;
import com.bellalia.wechatpicker.widet.WechatPickerView;

import java.util.ArrayList;

/**
 * 诊疗记录 -- 详情。
 */
@Route(path = "/activitydiagnosisrecorddetail816834980/activity/DiagnosisRecordDetailActivity")
public class DiagnosisRecordDetailActivity extends MVPBaseActivity<DiagnosisRecordDetailContract.IPresenter>
        implements DiagnosisRecordDetailContract.IView, View.OnClickListener {

    protected Button backBtn;
    protected TextView title;
    protected TextView leftTitle;
    protected ImageView moreImg;
    protected View vPopAnchor;
    protected LinearLayout titleBarLayout;
    protected View titleLine;
    protected TextView saveTimeTxt;
    protected WechatPickerView imgGrid;
    protected TextView seeDoctorModeTxt;
    protected TextView seeDoctorTimeTxt;
    protected RecyclerView recyclerView;
    protected TextView seeDoctorInfoTxt;

    /**
     * The record id comes from the intent extras and is reused for every reload and for the edit
     * link.
     */
    private String recordId;
    private SeeDoctorInfoAdapter adapter;
    /**
     * This holds the latest loaded record. It is null until the first response, and the edit click
     * checks for that.
     */
    private DiseaseCourseInfo info;

    @Override
    public Class<? extends BaseContract.IPresenter> getRealPresenter() {
        return DiagnosisRecordDetailPresenter.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtil.setStatusBarModeLight(this);

        super.setContentView(R.layout.union_d_r_detail);

        // initData runs first, so recordId is set before onResume issues the first request.
        initData();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // onResume also runs on the first display, so this single call covers both the initial
        // load and reloads after editing.
        mPresenter.getDiagnosisRecordDetail(recordId);
    }

    @Override
    public void responseData(DiseaseCourseInfo info) {
        this.info = info;
        updateView();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back_btn) {
            onBackPressed();
        } else if (view.getId() == R.id.left_title && info != null) {
            // 点击编辑
            UnionPaths.ActivityDiagnosisRecord.create()
                    .setId(recordId)
                    .setItemType(info.itemType)
                    .setPatientId(info.patientId)
                    .start(this);
        }
    }

    private void initData() {
        UnionPaths.ActivityDiagnosisRecordDetail unionActivity = UnionPaths
                .ActivityDiagnosisRecordDetail.with(getIntent().getExtras());
        recordId = unionActivity.getId();
    }

    private void initView() {
        backBtn = (Button) findViewById(R.id.back_btn);
        backBtn.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        leftTitle = (TextView) findViewById(R.id.left_title);
        leftTitle.setOnClickListener(this);
        moreImg = (ImageView) findViewById(R.id.more_img);
        vPopAnchor = findViewById(R.id.v_pop_anchor);
        titleBarLayout = (LinearLayout) findViewById(R.id.title_bar_layout);
        titleLine = findViewById(R.id.title_line);
        saveTimeTxt = (TextView) findViewById(R.id.save_time_txt);
        imgGrid = (WechatPickerView) findViewById(R.id.img_grid);

        // 不显示添加图片，不能删除
        imgGrid.getAddAdapter().setDelMode(false);
        imgGrid.setPhotoMode(257);// 详情不显示“添加图片”

        seeDoctorModeTxt = (TextView) findViewById(R.id.see_doctor_mode_txt);
        seeDoctorTimeTxt = (TextView) findViewById(R.id.see_doctor_time_txt);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        seeDoctorInfoTxt = (TextView) findViewById(R.id.see_doctor_info_txt);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // The title stays blank until updateView builds it from the loaded record.
        title.setText("");
        // The edit entry is hidden when running in the com.bellalia.medicalcircle package.
        leftTitle.setVisibility("com.bellalia.medicalcircle".equals(getPackageName()) ? View.GONE : View.VISIBLE);
        leftTitle.setText(R.string.union_editor);
    }

    /*
    * 刷新显示
    * */
    private void updateView() {
        // A null response leaves every view as it was.
        if (info == null) return;
        // 更新title
        title.setText(String.format(getResources().getString(R.string.union_somethings_info_str),
                DiagnosisRecordUtils.isEmpty(info.consultationWayTitle)));// “xxx 的就诊信息”
        saveTimeTxt.setText(DiagnosisRecordUtils.isEmpty(info.lastUpdateTimeTitle));// “保存于：xxx”
        // 照片
        if (info.picUrls != null && info.picUrls.size() > 0) {
            ArrayList<WechatPickerModel> datas = DiagnosisRecordUtils.getWechatPickerModelList(info.picUrls);
            // If the conversion yields no models, the grid keeps its previous visibility and
            // contents.
            if (datas != null && datas.size() > 0) {
                imgGrid.setVisibility(View.VISIBLE);
                // The maximum is set to the number of loaded photos, so the grid holds exactly
                // these.
                imgGrid.getAddAdapter().setMaxItem(datas.size());
                // Old entries are cleared first, so a reload on resume does not add the same
                // photos twice.
                if (imgGrid.getDatas() != null && imgGrid.getDatas().size() > 0)
                    imgGrid.getDatas().clear();
                imgGrid.getAddAdapter().addData(datas);
            }
        } else {
            imgGrid.setVisibility(View.GONE);
        }

        // The same consultation-way value also feeds the title format above.
        seeDoctorModeTxt.setText(DiagnosisRecordUtils.isEmpty(info.consultationWayTitle));// “就诊方式”
        seeDoctorTimeTxt.setText(DiagnosisRecordUtils.isEmpty(info.consultationTimeTitle));// “就诊时间”

        // 就诊信息列表
        if (info.consultationOptions == null || info.consultationOptions.size() == 0) {
            // Detaching the adapter removes rows left over from an earlier load when the new
            // record has no options.
            seeDoctorInfoTxt.setVisibility(View.GONE);
            recyclerView.setAdapter(null);
        } else {
            seeDoctorInfoTxt.setVisibility(View.VISIBLE);
            // A new adapter is built on each refresh from the current option list.
            adapter = new SeeDoctorInfoAdapter(this, info.consultationOptions);
            recyclerView.setAdapter(adapter);
        }
    }

}
