/*
 * Shows the user's standing drugs in a list that reloads on every resume, deletes an entry after a
 * long press and a yes/no dialog, and opens SelectDrugActivity from the title bar's plus button.
 * Both server calls go through the base activity's request codes: request(code) with
 * GET_STANDING_DRUG or DELETE_DRUG is handled in doInBackground, and the result reaches onSuccess
 * or onFailure under the same code. The field mid carries the chosen drug's id from the dialog
 * click to both the delete call and the adapter update.
 */
package com.bellalia.mediecinelibraryrealize.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.http.HttpException;
import com.bellalia.common.widget.dialog.MessageDialog;
import com.bellalia.medicine.common.utils.ToastUtils;
import com.bellalia.mediecinelibraryrealize.R;
import com.bellalia.mediecinelibraryrealize.adapter.StandingDrugAdapter;
import com.bellalia.mediecinelibraryrealize.model.results.StandingDrugResponse;

public class StandingDrugActivity extends BaseActivity implements View.OnClickListener {
    /**
     * doInBackground, onSuccess and onFailure tell the two server calls apart only by these
     * values.
     */
    private static final int GET_STANDING_DRUG = 1001;
    private static final int DELETE_DRUG = 1002;
    private ListView lvDrug;
    private TextView mTv_title;
    private RelativeLayout mRl_back;
    StandingDrugAdapter mAdapter;
    /**
     * Id of the drug picked for deletion; it must be set before request(DELETE_DRUG), because
     * deleteDrug and deleteItem both read it later.
     */
    String mid;
    private RelativeLayout no_content;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_standing_drug);
        initView();
        initData();
    }

    private void initView() {
        lvDrug = (ListView)findViewById(R.id.lvDrug);
        mTv_title = (TextView) findViewById(R.id.tv_title);
        mTv_title.setText("常备药品");
        mRl_back = (RelativeLayout) findViewById(R.id.rl_back);
        mRl_back.setOnClickListener(this);

        RelativeLayout llSubView = (RelativeLayout) findViewById(R.id.ll_sub);//标题栏控件
        ViewStub twoLevelTitle = (ViewStub) findViewById(R.id.vstub_title);
        // Inflates the plus layout straight into the title bar container; its rl_plus child uses
        // this activity's onClick, which opens the drug picker.
        View text = ViewStub.inflate(this, R.layout.layout_plus_time, llSubView);
        text.findViewById(R.id.rl_plus).setOnClickListener(this);
        lvDrug = (ListView)findViewById(R.id.lvDrug);
        no_content = (RelativeLayout) findViewById(R.id.no_content);
    }

    public void initData() {
        mAdapter = new StandingDrugAdapter(this);
        lvDrug.setAdapter(mAdapter);
        lvDrug.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The item comes from the adapter attached to the pressed list, so position
                // indexes the same data the row shows.
                final StandingDrugResponse.Data mData = (StandingDrugResponse.Data) ((StandingDrugAdapter) parent.getAdapter()).getItem(position);
                final MessageDialog dialog = new MessageDialog(StandingDrugActivity.this, null, "否", "是", "是否删除该常备药？");
                dialog.setBtn1ClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();

                    }
                });
                // The second button ("是", yes) runs the delete: it records the id, shows the
                // loading dialog and starts DELETE_DRUG before closing the dialog.
                dialog.setBtn2ClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        showLoadingDialog();
                        mid = mData.id;
                        request(DELETE_DRUG);
                        dialog.dismiss();
                    }
                });
                dialog.show();

                // Returning true consumes the long press, so no ordinary item click follows it.
                return true;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate also refreshes the list after returning from
        // SelectDrugActivity.
        showLoadingDialog();
        request(GET_STANDING_DRUG);
    }

    @Override
    public Object doInBackground(int what) throws HttpException {
        switch (what) {
            case GET_STANDING_DRUG:
                return mAction.getDrugCollectionDetailListByUserId();
            case DELETE_DRUG:
                return mAction.deleteDrug(mid);
        }
        // Codes this activity does not know are handed to the base class.
        return super.doInBackground(what);
    }

    @Override
    public void onSuccess(int what, Object result) {
        closeLoadingDialog();
        switch (what) {
            case GET_STANDING_DRUG:
                if (result != null && result instanceof StandingDrugResponse) {
                    StandingDrugResponse mResponse = (StandingDrugResponse) result;
                    // Only a StandingDrugResponse reaches the adapter; a null result or any other
                    // type leaves the list unchanged.
                    mAdapter.addData(mResponse.data);
                }
                // The empty view is attached only after the first load, so the no-content layout
                // cannot show before data arrives.
                lvDrug.setEmptyView(no_content);
                break;
            case DELETE_DRUG:
                // The row is removed locally only when the server reports success; otherwise it
                // stays and no message is shown.
                if (result != null && result instanceof BaseResponse && ((BaseResponse) result).isSuccess()) {
                    ToastUtils.showToast(this, "删除成功");
                    mAdapter.deleteItem(mid);
                }
                break;
        }

    }

    @Override
    public void onFailure(int what, int errorCode, Object result) {
        // A failure only closes the loading dialog; no error is shown and the list keeps its
        // current rows.
        closeLoadingDialog();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_back) {
            finish();
        } else if (v.getId() == R.id.rl_plus) {
            Intent intent = new Intent(this, SelectDrugActivity.class);
            startActivity(intent);
        }
    }
}
