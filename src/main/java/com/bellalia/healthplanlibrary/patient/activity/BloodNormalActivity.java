/*
 * Shows the check items of one checkup for a patient. The checkUpId, patientId and title come from
 * the launching intent. The title is shown first, then getCheckItemByClassify is called with
 * GET_CHECK_ITEM, and mDialog stays up until the reply reaches mHandler. A successful reply
 * replaces the adapter contents. When the first item carries a non-empty checkup name, that name
 * overrides the title.
 */
package com.bellalia.healthplanlibrary.patient.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.patient.adapter.BloodNormalAdapter;
import com.bellalia.healthplanlibrary.patient.common.BaseActivity;
import com.bellalia.healthplanlibrary.patient.entity.BloodNormalModel;
import com.bellalia.healthplanlibrary.patient.http.HttpCommClient;

import java.util.List;

public class BloodNormalActivity extends BaseActivity  {

    TextView mTvTitle;
    private RelativeLayout group_personal_data_top;
    private Button btn_back;

    private NoScrollerListView listview;

    private BloodNormalAdapter mAdapter;

    private TextView tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.patient_activity_blood_normal);
        bindViews();

        // The adapter is attached before initData because the reply handler writes into mAdapter.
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
                finish();
            }
        });
        tv_title = (TextView) findViewById(R.id.tv_title);
        listview = (NoScrollerListView) findViewById(R.id.listview);

    }

    private void initData() {
        String checkUpId = getIntent().getStringExtra("checkUpId");
        String patientId = getIntent().getStringExtra("patientId");
        String title = getIntent().getStringExtra("title");
        // An empty or absent title keeps the layout's own text until the reply supplies a name.
        if (!TextUtils.isEmpty(title)){
            tv_title.setText(title);
        }

        // mHandler dismisses this dialog for GET_CHECK_ITEM whatever the outcome.
        mDialog.show();
        HttpCommClient.getInstance().getCheckItemByClassify(context, mHandler, GET_CHECK_ITEM, checkUpId, patientId);
    }

    /**
     * Message what value that tags the check-item request and its reply.
     */
    private static final int GET_CHECK_ITEM = 100;
    private String checkName = "";

    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GET_CHECK_ITEM:
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    // arg1 == 1 marks a reply that carries the model; any other value shows
                    // msg.obj as a toast and leaves the list unchanged.
                    if (msg.arg1 == 1) {
                        if (msg.obj != null) {
                            BloodNormalModel model = (BloodNormalModel) msg.obj;
                            // A resultCode other than 1 ends here with only the dialog dismissed,
                            // so the list and title stay as they were.
                            if (model.getResultCode() == 1) {
                                List<BloodNormalModel.DataBean> listData = model.getData();
                                if (listData != null && listData.size() > 0){
                                    // The title is taken from the first item alone.
                                    BloodNormalModel.DataBean data = listData.get(0);

                                    if (!TextUtils.isEmpty(data.getCheckUpName())){
                                        tv_title.setText(data.getCheckUpName());
                                    }
                                }
                                // The old rows are removed before the new ones are added, so each
                                // reply replaces the list instead of appending to it.
                                mAdapter.removeAll();
                                mAdapter.addData(listData);
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        UIHelper.ToastMessage(BloodNormalActivity.this, String.valueOf(msg.obj));
                    }
                    break;
            }
        };
    };

}
