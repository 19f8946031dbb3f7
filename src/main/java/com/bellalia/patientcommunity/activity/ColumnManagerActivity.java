/*
 * Lets the user choose which content columns to follow in a grid, and returns the choice to the
 * caller. initData adds two fixed columns that are always selected. It also marks every column
 * from the "json" extra as selected. requestList then appends the server's column list and ticks
 * the ones that were passed in. Taps toggle any column after the first two. On submit the selected
 * columns are collected into data. If the helper finds a difference from the passed-in set,
 * addColumn sends the ids and openUI returns data as JSON; otherwise the screen just closes.
 */
package com.bellalia.patientcommunity.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.comments.activity.BaseActivity;
import com.bellalia.comments.utils.StatusBarTools;
import com.bellalia.common.Cts;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.json.JsonMananger;
import com.bellalia.common.utils.ProgressDialogUtil;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.patient.login.utils.LoginHelper;
import com.bellalia.patientcommunity.R;
import com.bellalia.patientcommunity.adapter.ColumnChoiceAdapter;
import com.bellalia.patientcommunity.model.ColumnListResponse;
import com.bellalia.patientcommunity.model.ColumnModel;
import com.bellalia.patientcommunity.utils.ToolUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 栏目管理
 */

public class ColumnManagerActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {


    private TextView tv_title;
    private GridView mGridView;

    private ColumnChoiceAdapter mAdapter;
    private ImageView skip_txt;


    /**
     * Backing list for the grid. The two fixed columns sit at positions 0 and 1, followed by the
     * server's columns, or by the passed-in ones if the request fails.
     */
    private List<ColumnModel> mList = new ArrayList<>();

    /**
     * Columns the caller passed in, all forced to selected. They are used to pre-tick server
     * columns and as the baseline that onClick compares against.
     */
    private List<ColumnModel> mTempList = new ArrayList<>();
    /**
     * Selected columns gathered on submit, including the two fixed ones; openUI serialises this
     * list into the result.
     */
    List<ColumnModel> data = new ArrayList<>();
    private TextView next_txt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarTools.StatusBarLightMode(this, StatusBarTools.StatusBarLightMode(this));
        setContentView(R.layout.activity_patient_community_column_manager);
        initView();
        initData();
    }

    private void initView() {
        tv_title = (TextView) getViewById(R.id.tv_title);
        tv_title.setText("栏目管理");
        // skip_txt acts as the submit button; onClick handles it.
        skip_txt = (ImageView) getViewById(R.id.skip_txt);
        skip_txt.setOnClickListener(this);
        mGridView = (GridView) getViewById(R.id.gridview);
        mGridView.setOnItemClickListener(this);
        mAdapter = new ColumnChoiceAdapter(this);
        mGridView.setAdapter(mAdapter);
        next_txt = (TextView) getViewById(R.id.next_txt);
        next_txt.setVisibility(View.GONE);
    }

    private void initData() {
        ColumnModel model = new ColumnModel();
        model.setId("1001");
        model.setName("关注");
        model.setShortName("关注");
        model.setSelected(true);
        mList.add(model);
        ColumnModel model1 = new ColumnModel();
        model1.setId("1002");
        model1.setName("推荐");
        model1.setShortName("推荐");
        model1.setSelected(true);
        mList.add(model1);
        // The caller's current columns arrive as a JSON array in the "json" extra; the loop below
        // marks each one as selected.
        mTempList = JsonMananger.jsonToList(getIntent().getStringExtra("json"), ColumnModel.class);
        for (int i = 0; i < mTempList.size(); i++) {
            mTempList.get(i).setSelected(true);
        }
        // The dialog stays up until the callback in requestList dismisses it, on success or
        // failure.
        ProgressDialogUtil.show(mDialog);
        requestList();
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.skip_txt) {//提交
            // Builds a comma-separated id string that holds only the selected columns past index
            // 1.
            StringBuffer mSelectedItem = new StringBuffer();
            data.clear();
            for (int i = 0; i < mList.size(); i++) {
                if (mList.get(i).isSelected()) {
                    data.add(mList.get(i));
                    // Indices 0 and 1 are the fixed columns, so their ids go into data but never
                    // into the follows string.
                    if (i >= 2) {
                        mSelectedItem.append(mList.get(i).getId());
                        // A comma follows any selected id that is not in the last slot. With five
                        // columns where only indices 2 and 3 are selected, the result is "a,b,",
                        // with a trailing comma.
                        if (i < mList.size() - 1) {
                            mSelectedItem.append(",");
                        }
                    }
                }
            }
            // Only when hasDifferentPart reports a difference between the selection and the
            // passed-in columns is the server updated and a result returned; otherwise the screen
            // closes with no result set.
            if (ToolUtils.hasDifferentPart(data, mTempList)) {
                addColumn(mSelectedItem.toString());
            } else {
                finish();
            }
        }
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Positions 0 and 1 are the fixed columns and cannot be toggled.
        if (i == 0 || i == 1)
            return;
        ColumnModel item = mAdapter.getItem(i);
        item.setSelected(!item.isSelected());
        mAdapter.notifyDataSetChanged();
    }


    /**
     * 添加与删除栏目
     *
     * @param column
     */
    public void addColumn(String column) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "3");
        params.put("userType", "1");
        // Strips the single trailing comma that onClick can leave, so "a,b," becomes "a,b". An
        // empty selection is sent as an empty string.
        params.put("follows", column.endsWith(",") ? column.substring(0, column.length() - 1) : column);
        QuiclyHttpUtils.createMap(params).get().request(Cts.API_COMMON_BASE_URL + "dap-basepost/follow/addAll",
                BaseResponse.class, new QuiclyHttpUtils.Callback<BaseResponse>() {
                    @Override
                    public void call(boolean success, BaseResponse response, String msg) {
                        // The success flag is not checked, so openUI returns data to the caller
                        // whatever the server answered.
                        ProgressDialogUtil.dismiss(mDialog);
                        openUI();
                    }
                });
    }

    /**
     * 栏目列表
     */
    public void requestList() {
        String url = "dap-basepost/column/listColumns";
        // Guests are sent to a separate guest endpoint for the same list.
        if (LoginHelper.isGuest()) {
            url = "dap-basepost/guest/column/listColumns";
        }
        QuiclyHttpUtils.createMap().get().put("type", "1").put("status", "1").
                request(Cts.API_COMMON_BASE_URL + url, ColumnListResponse.class,
                        new QuiclyHttpUtils.Callback<ColumnListResponse>() {
                            @Override
                            public void call(boolean success, ColumnListResponse response, String msg) {
                                ProgressDialogUtil.dismiss(mDialog);
                                if (success) {
                                    List<ColumnModel> data = response.getData();
                                    // Server columns are appended after the two fixed ones, so
                                    // positions 0 and 1 stay fixed for onItemClick and onClick.
                                    mList.addAll(data);
                                    // Matches by id. Each column in mList whose id also appears
                                    // among the passed-in columns is ticked, and the rest keep the
                                    // selected state they arrived with.
                                    for (int i = 0; i < mList.size(); i++) {
                                        for (int j = 0; j < mTempList.size(); j++) {
                                            if (mList.get(i).getId().equals(mTempList.get(j).getId())) {
                                                mList.get(i).setSelected(true);
                                            }
                                        }
                                    }
                                    mAdapter.addData(mList);
                                } else {
                                    // On failure the incoming columns follow the two fixed
                                    // entries in mList, and the grid shows that list.
                                    mList.addAll(mTempList);
                                    mAdapter.addData(mList);
                                }
                                mAdapter.notifyDataSetChanged();
                            }
                        });
    }

    private void openUI() {
        Intent intent = new Intent();
        // The caller reads data, filled in onClick, back from the "data" extra as JSON.
        intent.putExtra("data", JsonMananger.beanToJson(data));
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

}
