/*
 * Shows one level of a selectable category tree, loaded from the server by parentId and delivered
 * back through a Handler that replaces the list contents. Selected items are kept in a shared
 * store under cacheKey, and initData marks them by passing their ids to the adapter. Tapping a
 * branch opens the next level with the same cacheKey. Tapping an enabled leaf replaces the stored
 * selection, sends it on for user type "1", and then closes the registered screens. The search
 * field opens a search screen that uses the same cacheKey.
 */
package com.bellalia.healthplanlibrary.patient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.ClearEditText;
import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.dcuser.model.data.DcUserDB;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.patient.PatientHelper;
import com.bellalia.healthplanlibrary.patient.adapter.CheckItemAdapter;
import com.bellalia.healthplanlibrary.patient.common.BaseActivity;
import com.bellalia.healthplanlibrary.patient.http.HttpCommClient;
import com.bellalia.healthplanlibrary.patient.http.bean.DiseaseByDeptResponse;
import com.bellalia.healthplanlibrary.patient.http.bean.DiseaseType;
import com.bellalia.healthplanlibrary.patient.utils.CommonUitls;
import com.bellalia.healthplanlibrary.patient.utils.ExitSelHospital;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * One level of a category tree. Tapping a branch opens another instance with the branch id as
 * parentId and the same cacheKey. Tapping an enabled leaf stores it as the only selection and
 * closes every registered screen.
 */
@Route(path = "/activitycheckitem_1481212468/activity/CheckItemActivity")
public class CheckItemActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {


    private RelativeLayout group_personal_data_top;
    private Button btn_back;
    private TextView tv_title;
    private ClearEditText search_edit;
    private TextView tv_search_result;
    private NoScrollerListView results_listview;
    private CheckItemAdapter adapter;
    /**
     * Request code handed to getCheckSuggest and matched against msg.what, so that the handler
     * reacts only to this request's reply.
     */
    private final int SEARCH_CHECK_ITEM_RESULT = 1000;

    private String parentId;
    private String cacheKey;
    /**
     * After a leaf pick this holds exactly that one item, because it is cleared before each add.
     */
    List<DiseaseType> expertise;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_item);
        bindViews();
        // Registering here is what lets ExitSelHospital.exit() later finish this screen together
        // with the rest of the flow.
        ExitSelHospital.getInstance().addActivity(this);
        search_edit.setOnClickListener(this);
        parentId = getIntent().getStringExtra("parentId");
        cacheKey = getIntent().getStringExtra("cacheKey");
        // Falls back to a fixed key when the caller passes none, so levels opened without a key
        // still share one selection store.
        if (TextUtils.isEmpty(cacheKey)) {
            cacheKey = "SelectAttention";
        }
        expertise = new ArrayList<>();
        adapter = new CheckItemAdapter(context);
        results_listview.setAdapter(adapter);
        results_listview.setOnItemClickListener(this);
        // The request is asynchronous, so initData runs before any rows arrive; it only sets the
        // id set that the adapter uses for marking.
        requestData();
        initData();
    }

    private void bindViews() {
        group_personal_data_top = (RelativeLayout) findViewById(R.id.group_personal_data_top);
        btn_back = (Button) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_title = (TextView) findViewById(R.id.tv_title);
        search_edit = (ClearEditText) findViewById(R.id.search_edit);
        tv_search_result = (TextView) findViewById(R.id.tv_search_result);
        results_listview = (NoScrollerListView) findViewById(R.id.results_listview);
    }

    private void requestData() {
        // Dismissed in mHandler when the reply message for SEARCH_CHECK_ITEM_RESULT arrives.
        mDialog.show();
        HttpCommClient.getInstance().getCheckSuggest(context, mHandler, SEARCH_CHECK_ITEM_RESULT, parentId);
    }


    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == SEARCH_CHECK_ITEM_RESULT) {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                // arg1 == 1 is the success path; on any other value obj is shown as a toast via
                // String.valueOf.
                if (msg.arg1 == 1) {
                    if (msg.obj != null) {
                        DiseaseByDeptResponse response = (DiseaseByDeptResponse) msg.obj;
                        // An unsuccessful response leaves the current list unchanged and shows
                        // nothing.
                        if (response.isSuccess()) {
                            List<DiseaseType> dataSet = response.getData();
                            // Clearing first makes each reply replace the rows instead of
                            // appending to them.
                            adapter.removeAll();
                            adapter.addData(dataSet);
                            adapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    UIHelper.ToastMessage(CheckItemActivity.this, String.valueOf(msg.obj));
                }
            }
        }

        ;
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DiseaseType type = adapter.getDataSet().get(position);
        // A branch opens a new level keyed by its id, keeping cacheKey so the whole tree writes to
        // the same selection store.
        if (!type.isLeaf()) {
            Intent intent = new Intent(context, CheckItemActivity.class);
            intent.putExtra("parentId", type.getId());
            intent.putExtra("deptName", type.getName());
            intent.putExtra("cacheKey", cacheKey);
            startActivity(intent);
        } else {

            if (!type.isDisable()) {
                // Clearing and then adding leaves the store for cacheKey holding only this leaf,
                // e.g. picking B after A leaves {B}.
                CommonUitls.clearSelectAttention(cacheKey);
                CommonUitls.addSelectAttention(type, cacheKey);
                if (expertise == null) {
                    expertise = new ArrayList<>();
                } else {
                    if (!expertise.isEmpty()) {
                        expertise.clear();
                    }
                }
                expertise.add(type);
                // Refreshes the marks from the store that was just rewritten.
                initData();
                // Only users whose userType is "1" get the selection forwarded through
                // PatientHelper; other users keep it only in the local store.
                if (DcUserDB.getUser().commonUser.userType.equals("1")) {
                    PatientHelper.method.updateCheckProject(expertise);
                }
                // Picking an enabled leaf closes the whole selection flow; a disabled one does
                // nothing.
                ExitSelHospital.getInstance().exit();
            }
        }

    }

    private void initData() {
        // A null or empty result gives an empty id set, which clears all marks in the adapter.
        HashSet<DiseaseType> selectAttention = CommonUitls.getSelectAttention(cacheKey);
        HashSet<String> set = new HashSet<>();
        List<DiseaseType> list = new ArrayList<>();
        if (selectAttention != null && selectAttention.size() > 0) {
            for (DiseaseType type : selectAttention) {
                list.add(type);
                set.add(type.getId());
            }
        }
        adapter.setHashset(set);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // The search screen gets the same cacheKey, so a pick made there lands in the same store
        // that initData reads.
        if (v.getId() == R.id.search_edit) {
            Intent intent = new Intent(this, AttentionSearchActivity.class);
            intent.putExtra("cacheKey", cacheKey);
            startActivity(intent);
        }
    }
}
