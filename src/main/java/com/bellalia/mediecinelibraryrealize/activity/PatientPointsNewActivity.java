/*
 * Shows the signed-in user's points in a pull-to-refresh list and reloads them on demand. Every
 * load goes through initData, which shows a loading dialog and posts the session token to the
 * points endpoint. The activity is itself the HTTP listener, so the reply comes back to onSuccess
 * or onFailure, which close the dialog and end the refresh animation. Loads start on creation, on
 * pull-down, and when a DrugEventType with the matching code arrives over EventBus. Clicks open
 * the points explanation web page, close the screen, or launch a scanner screen.
 */
package com.bellalia.mediecinelibraryrealize.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalia.common.media.entity.Result;
import com.bellalia.common.media.net.HttpManager;
import com.bellalia.medicine.config.UserInfo;
import com.bellalia.mediecinelibraryrealize.R;
import com.bellalia.mediecinelibraryrealize.adapter.PatientPointAdapter;
import com.bellalia.mediecinelibraryrealize.entity.PatientPointsItemData;
import com.bellalia.mediecinelibraryrealizedoctor.entity.Constants;
import com.bellalia.mediecinelibraryrealizedoctor.model.event.DrugEventType;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PatientPointsNewActivity extends BaseActivity implements View.OnClickListener, HttpManager.OnHttpListener<Result> {
    private TextView mTitleTv;
    private TextView mSaveTv;
    private RelativeLayout mPlusLayout;

    private PullToRefreshListView mRefreshListView;
    private PatientPointAdapter mPatientPointAdapter;

    /**
     * Set once the empty-state view is attached, so later empty replies reuse it instead of
     * inflating and attaching another one.
     */
    private boolean mHasSetEmpty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events stop reaching the activity once
        // it is gone.
        EventBus.getDefault().register(this);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The handler runs on the main thread because it shows a dialog and starts a request whose
     * reply updates views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)

    public void onEventMainThread(DrugEventType event) {
        // reload the points after a successful scan
        if (100102 == event.what) {
            initData();
        }
    }


    private void initView() {
        setContentView(R.layout.activity_patient_points_new);
        mTitleTv = findViewById(R.id.tv_title);
        mTitleTv.setText("我的积分");

        RelativeLayout mLayout = findViewById(R.id.ll_sub);
        ViewStub mViewStub = findViewById(R.id.vstub_title);
        // Inflates the extra title-bar layout into ll_sub; its label and its rl_plus area become
        // the entry point to the points explanation page.
        View view = ViewStub.inflate(this, R.layout.layout_modi_time, mLayout);
        mSaveTv = view.findViewById(R.id.tv_save);
        mSaveTv.setText("积分说明");

        mPlusLayout = view.findViewById(R.id.rl_plus);
        mPlusLayout.setOnClickListener(this);

        findViewById(R.id.rl_back).setOnClickListener(this);

        mRefreshListView = findViewById(R.id.list_view);
        mPatientPointAdapter = new PatientPointAdapter(this);
        mRefreshListView.setAdapter(mPatientPointAdapter);
        // Pull-down reuses initData, so a manual refresh shows the same loading dialog as the
        // first load.
        mRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });

        findViewById(R.id.scan_point_iv).setOnClickListener(this);



    }


    private void initData() {
        showLoadingDialog();
        getAllPointInfo();
    }

    private void getAllPointInfo() {

        HashMap<String, String> map = new HashMap<>();
        // The request body carries only the current session token.
        map.put("access_token", UserInfo.getInstance(this).getSesstion());

        HttpManager<PatientPointsItemData> httpManager = new HttpManager<>();
        // Passing this activity as the listener routes the reply to the onSuccess and onFailure
        // methods below.
        httpManager.post(this, Constants.GET_USER_POINTS, PatientPointsItemData.class, map, this, false, 1);

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.rl_plus) {
            Intent intent = new Intent(this, JsWebActivity.class);
            intent.putExtra("url", Constants.WEB_URL_POINTS_INFO);
            startActivity(intent);
        } else if (id == R.id.rl_back) {
            finish();
        } else if (id == R.id.scan_point_iv) {
            Intent intent1 = new Intent();
            // The scanner screen is started by explicit package and class name rather than by a
            // class reference from this module.
            intent1.setClassName("com.bellalia.dgrouppatient", "com.bellalia.projectshare.ui.QRCodeScannerUI");
            intent1.putExtra("userTpye", 1);
            startActivity(intent1);
        }
    }

    @Override
    public void onSuccess(Result result) {
        // Only a points reply is handled; any other result returns at once.
        if (result == null || !(result instanceof PatientPointsItemData)) {
            return;
        }
        closeLoadingDialog();
        PatientPointsItemData itemData = (PatientPointsItemData) result;
        if (itemData.data != null) {
            // A non-empty list is handed to the adapter and redrawn; an empty list only attaches
            // the empty-state view.
            if (itemData.data.userGoodsPointsList != null && itemData.data.userGoodsPointsList.size() > 0) {
                mPatientPointAdapter.setData(itemData.data);
                mPatientPointAdapter.notifyDataSetChanged();
            } else {
                if (!mHasSetEmpty) {
                    View view = LayoutInflater.from(this).inflate(R.layout.empty_paient_point,null);
                    mRefreshListView.setEmptyView(view);
                    mHasSetEmpty = true;
                }

            }
        }
        // Ends the pull-to-refresh animation whether or not the reply carried data.
        mRefreshListView.onRefreshComplete();
    }

    @Override
    public void onSuccess(ArrayList<Result> result) {

    }

    @Override
    public void onFailure(Exception error, String msg, int requestTag) {
        // Clearing the dialog and the refresh animation here leaves the list ready for the user to
        // pull again and retry.
        closeLoadingDialog();
        mRefreshListView.onRefreshComplete();
    }
}
