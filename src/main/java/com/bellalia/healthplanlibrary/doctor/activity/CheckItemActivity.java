/*
 * Lets the user drill down through a tree of check items and pick one leaf. Each screen asks
 * HttpCommClient for the children of the parentId in its Intent, and fills CheckItemAdapter when
 * the reply reaches mHandler. Tapping a branch opens another CheckItemActivity for that branch.
 * Tapping an enabled leaf stores it as the single entry under the "SelectAttention" key of
 * CommonUitls. Every screen registers with ExitSelHospital on creation, and a leaf tap calls
 * ExitSelHospital.exit(). initData reads the stored selection back to pass the chosen ids to the
 * list.
 */
package com.bellalia.healthplanlibrary.doctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.ClearEditText;
import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.adapter.CheckItemAdapter;
import com.bellalia.healthplanlibrary.doctor.common.BaseActivity;
import com.bellalia.healthplanlibrary.doctor.http.HttpCommClient;
import com.bellalia.healthplanlibrary.doctor.http.bean.DiseaseByDeptResponse;
import com.bellalia.common.diseasetag.bean.DiseaseType;
import com.bellalia.healthplanlibrary.doctor.utils.CommonUitls;
import com.bellalia.healthplanlibrary.patient.utils.ExitSelHospital;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * 检查项目
 */
public class CheckItemActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private RelativeLayout group_personal_data_top;
    private Button btn_back;
    private TextView tv_title;
    private ClearEditText search_edit;
    private TextView tv_search_result;
    private NoScrollerListView results_listview;

    /**
     * The what code passed to getCheckSuggest and matched in mHandler, so only replies to this
     * request refresh the list.
     */
    private final int SEARCH_CHECK_ITEM_RESULT = 1000;
    private CheckItemAdapter adapter;

    /**
     * Holds at most one entry: the leaf picked on this screen, replaced on each new pick.
     */
    List<DiseaseType> expertise;
    private String parentId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_item);
        bindViews();
        ExitSelHospital.getInstance().addActivity(this);
        // Each branch tap passes the tapped item's id here. It is read before requestData, which
        // sends it.
        parentId = getIntent().getStringExtra("parentId");
        adapter = new CheckItemAdapter(context);
        results_listview.setAdapter(adapter);
        results_listview.setOnItemClickListener(this);
        // initData does not wait for the request: it hands the stored selected ids to the adapter
        // now, and the rows arrive later through mHandler.
        requestData();
        initData();
    }

    private void requestData(){
        mDialog.show();
        HttpCommClient.getInstance().getCheckSuggest(context,mHandler,SEARCH_CHECK_ITEM_RESULT,parentId);
    }
    private void bindViews() {


        group_personal_data_top = (RelativeLayout) this.findViewById(R.id.group_personal_data_top);

        btn_back = (Button) this.findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tv_title = (TextView) this.findViewById(R.id.tv_title);
        search_edit = (ClearEditText) this.findViewById(R.id.search_edit);
        tv_search_result = (TextView) this.findViewById(R.id.tv_search_result);
        results_listview = (NoScrollerListView) this.findViewById(R.id.results_listview);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DiseaseType diseaseType = adapter.getDataSet().get(position);
        // Branch items open a new level of this same screen; leaves become the selection.
        if (!diseaseType.isLeaf()){
            Intent intent = new Intent(context, CheckItemActivity.class);
            intent.putExtra("parentId", diseaseType.getId());
            intent.putExtra("deptName", diseaseType.getName());
            startActivity(intent);
        } else {
            if (!diseaseType.isDisable()) {
                // Clearing before adding keeps one selected item under the key, so picking a
                // second leaf replaces the first.
                CommonUitls.clearSelectAttention("SelectAttention");
                CommonUitls.addSelectAttention(diseaseType, "SelectAttention");
                if (expertise == null) {
                    expertise = new ArrayList<DiseaseType>();
                } else {
                    if (!expertise.isEmpty()) {
                        expertise.clear();
                    }
                }
                expertise.add(diseaseType);
                initData();
            }
            // Reached for disabled leaves too, so a disabled leaf leaves the selection unchanged
            // but still calls exit.
            ExitSelHospital.getInstance().exit();
        }
    }
    /**
     * Created during construction on the main thread, so replies sent to it are handled on that
     * thread, where the adapter is updated.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(SEARCH_CHECK_ITEM_RESULT == msg.what){
                if(mDialog!=null&&mDialog.isShowing()){
                    mDialog.dismiss();
                }
                // With arg1 == 1 and a successful response, the whole list is replaced by the
                // returned items; a reply without arg1 == 1 or without success only closes the
                // loading dialog.
                if (msg.arg1 == 1){
                    if (msg.obj != null){
                        DiseaseByDeptResponse response = (DiseaseByDeptResponse) msg.obj;
                        if (response.isSuccess()) {
                            List<DiseaseType> diseaseTypes = response.getData();
                            adapter.removeAll();
                            adapter.addData(diseaseTypes);
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        UIHelper.ToastMessage(CheckItemActivity.this,String.valueOf(msg.obj));
                    }
                }
            }
        }
    };
    /**
     * 设置已经选择的疾病专长，在疾病专长列表中显示已经选中状态
     **/
    private void initData() {

        //获取已选中疾病专长数据
        HashSet<DiseaseType> mSelectHashList = CommonUitls.getSelectAttention("SelectAttention");
        // Only the ids reach the adapter; a missing or empty stored set gives an empty id set
        // rather than null.
        HashSet<String> selectIds = new HashSet<String>();
        List <DiseaseType>  mSelectDiseaseTypes = new ArrayList<DiseaseType>();
        if(mSelectHashList!=null&&mSelectHashList.size()>0){
            Iterator it = mSelectHashList.iterator();
            while (it.hasNext()) {
                DiseaseType disease = (DiseaseType) it.next();
                mSelectDiseaseTypes.add(disease);
                selectIds.add(disease.getId());
            }
        }
        adapter.setHashset(selectIds);
        adapter.notifyDataSetChanged();
    }
}
