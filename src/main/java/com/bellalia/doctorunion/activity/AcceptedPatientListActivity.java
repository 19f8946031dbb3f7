/*
 * Shows the patients the doctor has received, with normal, abnormal and danger counts at the top
 * and a list that can be filtered by patient status. On each resume a dialog is shown and the
 * presenter is asked for the list with the current filter in rate. The presenter answers through
 * updateList, which fills the counters and then replaces the rows or shows the empty view. Tapping
 * the type text opens a condition popup whose choice comes back through OnItem, which stores the
 * chosen position as rate, shows its name and reloads.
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

import com.bellalia.analysis.track.ActivityStartTimeTrack;
import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.utils.StatusBarUtil;
import com.bellalia.common.views.activity.MVPBaseActivity;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.contract.AcceptedPatientListContract;
import com.bellalia.doctorunion.model.bean.PatientToDoInfo;
import com.bellalia.doctorunion.model.bean.PatientToDoRecordInfo;
import com.bellalia.doctorunion.presenter.AcceptedPatientListPresenter;
import com.bellalia.doctorunion.views.adapters.AcceptedPatientListAdapter;
import com.bellalia.doctorunion.views.popwindow.ChoicePatientConditionPopWindow;

import bellalia.aspectjx.track.ViewTrack;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 功能：我接待的患者列表
 */

public class AcceptedPatientListActivity extends MVPBaseActivity<AcceptedPatientListContract.IPresenter> implements AcceptedPatientListContract.IView, View.OnClickListener, ChoicePatientConditionPopWindow.OnItemListener {
    /**
     * Static join-point descriptors built once; onCreate and onClick turn them into runtime join
     * points for the start-time and click tracking aspects.
     */
    private static JoinPoint.StaticPart onCreatePoint = null;
    private static JoinPoint.StaticPart onClickPoint = null;

    protected Button backBtn;
    protected TextView title;
    protected TextView leftTitle;
    protected ImageView moreImg;
    protected View vPopAnchor;
    protected LinearLayout titleBarLayout;
    protected TextView typeTxt;
    protected TextView dangerousCountTxt;
    protected TextView exceptionCountTxt;
    protected TextView normalCountTxt;
    protected RecyclerView recyclerView;
    protected TextView tvEmpty;
    protected LinearLayout llEmpty;
    protected LinearLayout choiceTypeLayout;
    /**
     * -1 is the filter sent until a popup choice is made; after that it holds the position chosen
     * in the popup.
     */
    private int rate = -1;//筛选条件：患者状态

    private AcceptedPatientListAdapter adapter;
    /**
     * Created on first use in showPopWindow and reused afterwards.
     */
    private ChoicePatientConditionPopWindow popWindow;

    static {
        initJoinPoints();
    }

    /**
     * 初始化 onCreate / onClick 埋点切面的连接点
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("AcceptedPatientListActivity.java", AcceptedPatientListActivity.class);
        onCreatePoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate", "com.bellalia.doctorunion.activity.AcceptedPatientListActivity",
                "android.os.Bundle", "savedInstanceState", "", "void"), 62);
        onClickPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.bellalia.doctorunion.activity.AcceptedPatientListActivity",
                "android.view.View", "view", "", "void"), 98);
    }

    @Override
    public Class<? extends BaseContract.IPresenter> getRealPresenter() {
        return AcceptedPatientListPresenter.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        JoinPoint point = Factory.makeJP(onCreatePoint, this, this, savedInstanceState);
        ActivityStartTimeTrack.aspectOf().onCreate(point);
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarModeLight(this);
        setContentView(R.layout.union_accepted_patient_list);
        initView();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloads with the current filter on every resume, the first one included, so a chosen
        // filter still applies after leaving and returning while the activity lives.
        showDilog();
        getData();
    }


    /**
     * 更新列表
     */
    @Override
    public void updateList(PatientToDoInfo patientToDoInfo) {
        // Closes the dialog from onResume; a null result shows the empty view and leaves the
        // counters as they were.
        dismissDialog();
        if (patientToDoInfo == null){
            setEmptyView();
            return;
        }
        // The counters are filled even when the record list turns out to be empty.
        showTopView(patientToDoInfo);
        List<PatientToDoRecordInfo> recordInfoList = patientToDoInfo.todoRecordList;
        showDataView();
        if (recordInfoList == null || recordInfoList.size() == 0){
            setEmptyView();
        }else{
            // Each result replaces the previous rows; on an empty record list the old rows stay in
            // the adapter but the list is hidden.
            if (adapter != null && adapter.getList() != null && adapter.getList().size() > 0) {
                adapter.getList().clear();
            }
            adapter.addData(recordInfoList);
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onClick(View v) {
        JoinPoint point = Factory.makeJP(onClickPoint, this, this, v);
        try {
            // Back and the type text are handled; the tracking call in finally runs for every
            // click, handled or not.
            if (v.getId() == R.id.back_btn) {
                onBackPressed();
            } else if (v.getId() == R.id.type_txt) {
                showPopWindow();
            }
        } finally {
            ViewTrack.aspectOf().onClick(point);
        }
    }


    @Override
    public void OnItem(int position, String name) {
        // The popup position becomes the filter sent to the presenter: choosing the item at
        // position 2 sends rate 2 on this load and every later one.
        rate = position;
        typeTxt.setText(name);
        // Uses the loading view, not the dialog that onResume shows.
        showLoading();
        getData();
    }



    private void initView() {
        backBtn = findViewById(R.id.back_btn);
        backBtn.setOnClickListener(this);
        title = findViewById(R.id.title);
        leftTitle = findViewById(R.id.left_title);
        moreImg = findViewById(R.id.more_img);
        vPopAnchor = findViewById(R.id.v_pop_anchor);
        titleBarLayout = findViewById(R.id.title_bar_layout);
        typeTxt = findViewById(R.id.type_txt);
        typeTxt.setOnClickListener(this);
        dangerousCountTxt = findViewById(R.id.dangerous_count_txt);
        exceptionCountTxt = findViewById(R.id.exception_count_txt);
        normalCountTxt = findViewById(R.id.normal_count_txt);
        recyclerView = findViewById(R.id.recycler_view);
        tvEmpty = findViewById(R.id.tv_empty);
        llEmpty = findViewById(R.id.ll_empty);
        choiceTypeLayout = findViewById(R.id.choice_type_layout);


        backBtn.setText(getString(R.string.back));
        title.setText(getString(R.string.union_accepted_patient_list_tip_str));
        RecyclerView.LayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new AcceptedPatientListAdapter(this);
        recyclerView.setAdapter(adapter);


        // The empty view shows a placeholder icon above its text and starts hidden.
        tvEmpty.setCompoundDrawablesWithIntrinsicBounds(null,getResources().getDrawable(R.drawable.icon_nothing_image),null,null);
        llEmpty.setVisibility(View.GONE);

    }


    /**
     * 获取我接待的患者列表
     */
    private void getData(){
        // The filter is passed as it stands; the result arrives in updateList.
        mPresenter.getAcceptedPatientList(rate);
    }


    /**
     * 初始化列表顶部数据
     */
    private void showTopView(PatientToDoInfo patientToDoInfo){
        if (patientToDoInfo == null){
            return;
        }
        // All three counters fill the same count format with the number converted to text; a
        // normalCount of 5 inserts "5" into the format.
        normalCountTxt.setText(String.format(getString(R.string.union_member_count_str),String.valueOf(patientToDoInfo.normalCount)));
        exceptionCountTxt.setText(String.format(getString(R.string.union_member_count_str),String.valueOf(patientToDoInfo.abnormalCount)));
        dangerousCountTxt.setText(String.format(getString(R.string.union_member_count_str),String.valueOf(patientToDoInfo.dangerCount)));
    }


    private void showDataView(){
        recyclerView.setVisibility(View.VISIBLE);
        llEmpty.setVisibility(View.GONE);
    }

    private void setEmptyView(){
        recyclerView.setVisibility(View.GONE);
        llEmpty.setVisibility(View.VISIBLE);

    }


    /**
     * 点击选择条件展示pop
     */
    private void showPopWindow() {
        // The popup is built once, anchored to the choice-type layout with this activity as its
        // item listener, and shown again on later taps.
        if (popWindow == null) {
            popWindow = new ChoicePatientConditionPopWindow(this, choiceTypeLayout, this);
        }
        popWindow.show(choiceTypeLayout);
    }

}
