/*
 * Shows the items of one patient checkup as a list, with the screen title taken from the checkup's
 * name. onCreate binds the views and attaches BloodNormalAdapter, then initData reads checkUpId
 * and patientId from the intent, shows mDialog and asks HttpCommClient for the items. The result
 * comes back as a Message to mHandler tagged GET_CHECK_ITEM. The handler closes the dialog and,
 * when arg1 and the result code are both 1, replaces the adapter contents.
 */
package com.bellalia.healthplanlibrary.doctor.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.adapter.BloodNormalAdapter;
import com.bellalia.healthplanlibrary.doctor.common.BaseActivity;
import com.bellalia.healthplanlibrary.doctor.http.HttpCommClient;
import com.bellalia.healthplanlibrary.doctor.http.bean.BloodNormalModel;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.List;

/**
 * 血常规
 */

@Route(path = "/activitybloodnormal260430034/activity/BloodNormalActivity")
public class BloodNormalActivity extends BaseActivity {
    /**
     * Message.what tag passed to HttpCommClient with the request and matched in mHandler to
     * recognise the reply.
     */
    private static final int GET_CHECK_ITEM = 100;
    private Button btn_back;
    private TextView tv_title;
    private PullToRefreshScrollView refreshScrollView;
    private NoScrollerListView listview;
    private BloodNormalAdapter mAdapter;
    private RelativeLayout group_personal_data_top;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blood_normal);
        bindViews();
        // The adapter is created and attached before initData starts the request, because the
        // handler writes into it when the reply arrives.
        mAdapter = new BloodNormalAdapter(this);
        listview.setAdapter(mAdapter);
        initData();
    }

    private void bindViews() {
        group_personal_data_top = (RelativeLayout) findViewById(R.id.group_personal_data_top);
        btn_back = (Button) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BloodNormalActivity.this.finish();
            }
        });
        tv_title = (TextView) findViewById(R.id.tv_title);
        listview = (NoScrollerListView) findViewById(R.id.listview);
    }


    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so
     * handleMessage runs on that thread and can update views directly.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GET_CHECK_ITEM:
                    if (null != mDialog && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    // arg1 value 1 is the only case handled. Any other value just closes the
                    // dialog.
                    switch (msg.arg1) {
                        case 1:
                            if (msg.obj != null) {
                                BloodNormalModel bloodNormalModel = (BloodNormalModel) msg.obj;
                                // A result code other than 1 leaves the list as it was and shows
                                // no message.
                                if (1 == bloodNormalModel.getResultCode()) {
                                    List<BloodNormalModel.DataBean> bloodNormals = bloodNormalModel.getData();
                                    if (bloodNormals != null && bloodNormals.size() > 0) {
                                        BloodNormalModel.DataBean bloodNormalItem = bloodNormals.get(0);
                                        // The title comes only from the first item and only when
                                        // its checkup name is non-empty. Otherwise the title from
                                        // the layout stays.
                                        if (!TextUtils.isEmpty(bloodNormalItem.getCheckUpName())) {
                                            tv_title.setText(bloodNormalItem.getCheckUpName());
                                        }
                                    }
                                    // The list contents are replaced rather than appended, so
                                    // reloads do not duplicate rows.
                                    mAdapter.removeAll();
                                    mAdapter.addData(bloodNormals);
                                    mAdapter.notifyDataSetChanged();
                                }
                            } else {
                                UIHelper.ToastMessage(BloodNormalActivity.this, String.valueOf(msg.obj));
                            }
                            break;
                        default:
                            break;
                    }
                    break;
            }
        }

    };


    private void initData() {
        // Either extra is null if the caller did not set it, and is passed on to the request
        // unchanged.
        String checkUpId = getIntent().getStringExtra("checkUpId");
        String patientId = getIntent().getStringExtra("patientId");
        // The dialog shown here is closed in mHandler when the GET_CHECK_ITEM reply arrives.
        mDialog.show();
        HttpCommClient.getInstance().getCheckItemByClassify(context, mHandler, GET_CHECK_ITEM, checkUpId, patientId);
    }

}
