/*
 * Lists departments grouped by level and hands the user's choice to the other-doctor drug service
 * screen. onCreate reads unionId and type from the route extras, builds the list, then requests
 * all departments. Both the search box and a department tap start that screen with unionId and
 * sourceType attached. The response is split into levels that have children and childless levels,
 * and the childless ones are gathered into one extra group at the end before the adapter receives
 * the list. Guests are served from a separate endpoint.
 */
package com.bellalia.patientcircle.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.patient.login.utils.LoginHelper;
import com.bellalia.patientcircle.Constants;
import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.adapter.DeptAdapter;
import com.bellalia.patientcircle.adapter.DeptTagAdapter;
import com.bellalia.patientcircle.entity.LevelVoResponse;
import com.bellalia.patientcircle.utils.MiscUitl;
import com.bellalia.router.patientCircle.proxy.PatientCirclePaths;

import java.util.ArrayList;
import java.util.List;

/**
 * Other modules open this screen through this ARouter path; its extras are parsed via
 * PatientCirclePaths.ActivitySelectDept in onCreate.
 */
@Route(path = "/activityselectdept209260016/activity/SelectDeptActivity")
public class SelectDeptActivity extends BaseActivity implements View.OnClickListener{
    private DeptAdapter adapter;
    protected RecyclerView recyclerView;
    private String unionId;
    private int sourceType;

    private NestedScrollView nestedScrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_dept);
        // The extras are read before initView and the request, since the listeners built there
        // read unionId and sourceType when they fire.
        PatientCirclePaths.ActivitySelectDept selectDept = PatientCirclePaths.ActivitySelectDept.with(getIntent().getExtras());
        unionId = selectDept.getUnionId();
        sourceType = selectDept.getType();
        initView();
        requestAllLevel();
    }

    private void initView() {
        final EditText et = findViewById(R.id.edit_search);
        et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is consumed; returning false for any other action
                // leaves it to default handling. The typed text is passed as is, even when empty.
                if(actionId == EditorInfo.IME_ACTION_SEARCH){
                    String content = et.getText().toString();
                    PatientCirclePaths.ActivityOtherDoctorForDrugService.create().setSearch(content).setUnionId(unionId).setType(sourceType).start(SelectDeptActivity.this);
                    return true;
                }
                return false;
            }
        });
        nestedScrollView = findViewById(R.id.nsl);

        recyclerView  =findViewById(R.id.swipe_target);
        // Nested scrolling is turned off so the list scrolls with the enclosing NestedScrollView
        // rather than on its own.
        recyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager layout = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layout);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new DeptAdapter(this);
        adapter.setDeptTagListener(new DeptAdapter.DeptTagListener() {
            @Override
            public void onDeptClick(DeptTagAdapter.DeptTag tag) {
                String name = tag.name;
                // A "不限" tag takes its parent group's name as the display name, except under
                // "常用科室", where "科室" is used instead; e.g. "不限" under group X is sent with
                // deptName X. The deptId is passed unchanged in every case.
                if("不限".equals(name)){
                    if("常用科室".equals(tag.parentName)){
                        name="科室";
                    }else{
                        name=tag.parentName;
                    }
                }
                PatientCirclePaths.ActivityOtherDoctorForDrugService.create().setDepartment(tag.deptId).setDeptName(name).setUnionId(unionId).setType(sourceType).start(SelectDeptActivity.this);
            }
        }); //科室adapter
        recyclerView.setAdapter(adapter);

        findViewById(R.id.back_btn).setOnClickListener(this);
    }

    private void requestAllLevel(){
        showDilog();
        String url = Constants.GET_ALL_DEPT;
        // Guests use GET_ALL_DEPT_GUEST and everyone else uses GET_ALL_DEPT; both are sent as GET
        // with packType 9.
        if(LoginHelper.isGuest())
            url = Constants.GET_ALL_DEPT_GUEST;
        QuiclyHttpUtils.createMap()
                       .get()
                       .put("packType", 9)
                       .request(url, LevelVoResponse.class, new QuiclyHttpUtils.Callback<LevelVoResponse>() {
                           @Override
                           public void call(boolean isSuccess, LevelVoResponse responseBody, String errorMsg) {
                               // The dialog is dismissed before the outcome is checked, so it
                               // closes on both success and failure.
                               dismissDialog();
                               if(isSuccess){
                                   List<LevelVoResponse.LevelVo> gather = new ArrayList<>();
                                   List<LevelVoResponse.LevelVo> others = new ArrayList<>();
                                   List<LevelVoResponse.LevelVo> datas = responseBody.data;
                                   // Levels with a non-empty children list keep their server order
                                   // as their own groups, and childless ones collect in others.
                                   // E.g. [A with children, B without, C with children, D without]
                                   // gives groups A and C, followed by a synthetic "其他" whose
                                   // children are B and D.
                                   for(int i = 0; i < datas.size(); i++){
                                       LevelVoResponse.LevelVo levelVo = datas.get(i);
                                       if(!MiscUitl.isEmpty(levelVo.children)){
                                           gather.add(levelVo);
                                       }else{
                                           others.add(levelVo);
                                       }
                                   }
                                   // The "其他" group is added only when at least one childless
                                   // level exists, and it always goes last.
                                   if(!MiscUitl.isEmpty(others)){
                                       LevelVoResponse.LevelVo levelVo = new LevelVoResponse.LevelVo();
                                       levelVo.name = "其他";
                                       levelVo.children = others;
                                       gather.add(levelVo);
                                   }

                                   // Each successful response rebuilds the whole list and hands it
                                   // to setList.
                                   adapter.setList(gather);
                               }else{
                                   ToastUtil.showToast(SelectDeptActivity.this, responseBody.getResultMsg());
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

}
