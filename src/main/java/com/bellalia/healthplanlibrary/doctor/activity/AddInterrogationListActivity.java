/*
 * Shows the doctor's scale groups in an expandable list and lets the doctor pick one scale from
 * them. The list is fetched through HttpCommClient, and the response comes back to mHandler as a
 * message whose what is REQUEST_CODE. Only one group stays open at a time: expanding a group
 * collapses every other group and stores its index in position, and that group is opened again
 * after each successful load. Tapping a child starts InterrogationPlanItemListActivity for result
 * ADDITEM, and a RESULT_OK reply closes this screen as well. The right menu opens a help web page.
 */
package com.bellalia.healthplanlibrary.doctor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.bellalia.common.utils.UIHelper;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.Constants;
import com.bellalia.healthplanlibrary.doctor.DoctorHelper;
import com.bellalia.healthplanlibrary.doctor.adapter.AddInterrogationExpandAdapter;
import com.bellalia.healthplanlibrary.doctor.common.BaseActivity;
import com.bellalia.healthplanlibrary.doctor.http.HttpCommClient;
import com.bellalia.healthplanlibrary.doctor.http.bean.FindGroupLifeScaleListByDoctorItemData;
import com.bellalia.healthplanlibrary.doctor.http.bean.FindGroupLifeScaleListByDoctorResponse;
import com.bellalia.healthplanlibrary.doctor.http.bean.GroupLifeScaleList;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

public class AddInterrogationListActivity extends BaseActivity implements
        PullToRefreshBase.OnRefreshListener<ListView> {

    /**
     * Used both as the what value passed to the HTTP call and as the case that mHandler matches,
     * so the two must stay equal.
     */
    public static final int REQUEST_CODE = 23;
    private ExpandableListView refreshlistview;
    private AddInterrogationExpandAdapter adapter;
    /**
     * Starts empty and is given to the adapter at creation, so the list shows nothing until the
     * request returns.
     */
    private List<FindGroupLifeScaleListByDoctorItemData> data = new ArrayList<FindGroupLifeScaleListByDoctorItemData>();
    private TextView tv_title;
    private TextView right_menu;

    private ExpandableListView.OnChildClickListener onChildClickListener = new ExpandableListView.OnChildClickListener() {
        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
            // The extras are read from the tapped child, cast to GroupLifeScaleList, and from its
            // parent group. The version is turned into a String by appending "", so the next
            // screen must read it as a string extra.
            Intent intent = new Intent(AddInterrogationListActivity.this, InterrogationPlanItemListActivity.class);
            intent.putExtra("lifeScaleId", ((GroupLifeScaleList) adapter.getChild(groupPosition, childPosition)).getLifeScaleId());
            intent.putExtra("version", ((GroupLifeScaleList) adapter.getChild(groupPosition, childPosition)).getVersion() + "");
            intent.putExtra("noCache", true);
            intent.putExtra("from", AddInterrogationListActivity.this.getClass().getName());
            intent.putExtra("groupId", ((FindGroupLifeScaleListByDoctorItemData) adapter.getGroup(groupPosition)).getGroupId());
            intent.putExtra("title", ((GroupLifeScaleList) adapter.getChild(groupPosition, childPosition)).getTitle());
            // Started for ADDITEM so that onActivityResult can close this screen when the chosen
            // scale reports RESULT_OK.
            startActivityForResult(intent, ADDITEM);
            // Returning false marks the click as not consumed, so the list still runs its default
            // child-click handling.
            return false;
        }
    };
    /**
     * Index of the last expanded group. Its starting value of 0 means the first successful load
     * opens group 0.
     */
    private int position = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.health_add_interrogation_layout);
        initView();
        // The request is sent only after initView has built the adapter and the list, because the
        // handler uses both.
        initData();
    }

    private void initData() {
        sendRequest();
    }

    private void initView() {

        tv_title = (TextView) getViewById(R.id.tv_title);
        right_menu = (TextView) getViewById(R.id.right_menu);
        right_menu.setOnClickListener(onClickListener);
        adapter = new AddInterrogationExpandAdapter(this, data);
        refreshlistview = (ExpandableListView) getViewById(R.id.refreshlistview);
        // A null indicator removes the default expand arrow from each group row.
        refreshlistview.setGroupIndicator(null);
        refreshlistview.setAdapter(adapter);
        refreshlistview.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int i) {
                position = i;
                // For example, with three groups, expanding group 1 collapses groups 0 and 2, so
                // at most one group is open.
                for (int groupPosition = 0; groupPosition < adapter.getGroupCount(); groupPosition++) {
                    if (i != groupPosition) {// 关闭其他分组
                        refreshlistview.collapseGroup(groupPosition);
                    }
                }

            }
        });

        refreshlistview.setOnChildClickListener(onChildClickListener);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.right_menu) {
                Intent intent = new Intent();
                intent.setAction("com.bellalia.ui.WebActivity");
                // The implicit action is limited by setPackage to this app's own package, so only
                // a component inside the app can receive it.
                intent.addCategory(Intent.CATEGORY_DEFAULT).setPackage(context.getPackageName());
                intent.putExtra("url", Constants.API_BASE_URL + "web/attachments/beginner_guide/newCheckTable.html");
                intent.putExtra("noCache", true);
                startActivity(intent);
            }
        }
    };

    public void onLeftClick(View view) {
        finish();
    }

    private void sendRequest() {
        // mDialog may be null. When present, it is shown while the request is pending and
        // dismissed in mHandler.
        if (mDialog != null) {
            mDialog.show();
        }

        // Returns at once. The result arrives later on mHandler, tagged with REQUEST_CODE and the
        // current doctor's user id.
        HttpCommClient.getInstance().findGroupLifeScaleListByDoctor(context, mHandler, REQUEST_CODE, DoctorHelper.method.getUserId());
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case REQUEST_CODE:
                    // The dialog is dismissed before the result is checked, so it also closes when
                    // the request fails.
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    // The request counts as delivered only when arg1 is 1 and obj is non-null. In
                    // any other case the dialog closes and nothing else changes.
                    if (msg.arg1 == 1 && msg.obj != null) {
                        FindGroupLifeScaleListByDoctorResponse findGroupLifeScaleListByDoctorResponse = (FindGroupLifeScaleListByDoctorResponse) msg.obj;
                        if (findGroupLifeScaleListByDoctorResponse.isSuccess()) {
                            // A null or empty data list keeps whatever list is already on screen.
                            if (findGroupLifeScaleListByDoctorResponse.getData() != null && findGroupLifeScaleListByDoctorResponse.getData().size() > 0) {
                                // The adapter is set again and the stored group is expanded, so
                                // the group that was open before the reload is reopened.
                                refreshlistview.setAdapter(adapter);
                                adapter.setData(findGroupLifeScaleListByDoctorResponse.getData());
                                adapter.notifyDataSetChanged();
                                refreshlistview.expandGroup(position);
                            }
                        } else {
                            // When the server reports failure, the toast shows the response object
                            // turned into a string.
                            UIHelper.ToastMessage(AddInterrogationListActivity.this, msg.obj + "");
                        }

                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // A refresh goes through the same request path as the first load.
        sendRequest();
    }

    public static final int ADDITEM = 24;
    public static final int PACKCAREADD = 26;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK reply from the scale screen closes this one. Every other result just
        // passes on to super.
        if (requestCode == ADDITEM && resultCode == Activity.RESULT_OK) {
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
