/*
 * Shows a paged list of point-detail records for the user-points id passed in the intent's "id"
 * extra, loaded through HttpManager into a pull-to-refresh list. Pulling down resets mPageIndex to
 * 0 and reloads, and pulling up advances it first. The request reads mPageIndex when it is built,
 * and the callbacks read it again to decide whether to clear the list or roll the index back. The
 * title bar offers a back button that finishes the screen and a help entry that opens WebActivity.
 */
package com.bellalia.mediecinelibraryrealize.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalia.common.media.entity.Result;
import com.bellalia.common.media.net.HttpManager;
import com.bellalia.medicine.config.UserInfo;
import com.bellalia.mediecinelibraryrealize.R;
import com.bellalia.mediecinelibraryrealize.adapter.PatientPointDetailAdapter;
import com.bellalia.mediecinelibraryrealize.entity.PatientPointsDetail;
import com.bellalia.mediecinelibraryrealizedoctor.entity.Constants;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PatientPointDetailActivity extends BaseActivity implements View.OnClickListener, HttpManager.OnHttpListener<Result> {

    private RelativeLayout mPlusLayout;
    private TextView mTitleTv;
    private TextView mSaveTv;

    private PullToRefreshListView mRefreshListView;
    private PatientPointDetailAdapter mPointDetailAdapter;

    /**
     * Zero-based page number sent as pageIndex; shared by the refresh listener, the request
     * builder and both callbacks, so it must still name the page in flight when a callback runs.
     */
    private int mPageIndex = 0;
    /**
     * Rows requested per page; also handed to doPageInfo along with the server total.
     */
    private int mPageSize = 15;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    private void initView() {
        setContentView(R.layout.activity_patient_point_detail_layout);
        mTitleTv = findViewById(R.id.tv_title);
        mTitleTv.setText("积分明细");
        // The optional "title" extra is appended after a dash; a missing or empty extra keeps the
        // plain title.
        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            mTitleTv.setText("积分明细-" + title);
        }
        RelativeLayout llSub = findViewById(R.id.ll_sub);
        ViewStub viewStub = findViewById(R.id.vstub_title);
        // The title-bar extras come from layout_modi_time inflated into llSub, so tv_save and
        // rl_plus are looked up in that inflated view, not in the activity.
        View view = ViewStub.inflate(this, R.layout.layout_modi_time, llSub);
        mSaveTv = view.findViewById(R.id.tv_save);
        mSaveTv.setText("积分说明");
        mPlusLayout = view.findViewById(R.id.rl_plus);
        mPlusLayout.setOnClickListener(this);
        // The help entry starts hidden, so the rl_plus branch in onClick runs only once it is made
        // visible.
        mPlusLayout.setVisibility(View.GONE);
        findViewById(R.id.rl_back).setOnClickListener(this);


        mRefreshListView = findViewById(R.id.list_view);
        // BOTH enables pull-down, which reloads from page 0, and pull-up, which fetches the next
        // page.
        mRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPointDetailAdapter = new PatientPointDetailAdapter(this);
        mRefreshListView.setAdapter(mPointDetailAdapter);
        mRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPageIndex = 0;
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The index is incremented before the request is sent; onFailure undoes it, so a
                // failed load of page 2 returns the index to 1.
                mPageIndex++;
                initData();
            }
        });
    }

    private void initData() {
        // The dialog is closed in onSuccess only for a PatientPointsDetail result, but always in
        // onFailure.
        showLoadingDialog();
        getPointDetail();

    }

    /**
     * 获取积分明细
     */

    private void getPointDetail() {
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", UserInfo.getInstance(this).getSesstion());
        params.put("userPointsId", getIntent().getStringExtra("id"));
        params.put("pageIndex", "" + mPageIndex);
        params.put("pageSize", "" + mPageSize);
        HttpManager httpManager = new HttpManager();
        // The response is parsed as PatientPointsDetail and delivered to this activity's onSuccess
        // or onFailure.
        httpManager.post(this, Constants.GET_POINTS_DETAIL,
                PatientPointsDetail.class, params, this, false, 1);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_plus) {
            Intent intent = new Intent(this, WebActivity.class);
            intent.putExtra("title", "积分说明");
            intent.putExtra("url", Constants.WEB_URL_POINTS_INFO);
            startActivity(intent);
        } else if (id == R.id.rl_back) {
            finish();
        }
    }

    @Override
    public void onSuccess(Result resultO) {
        if (resultO != null) {
            if (resultO instanceof PatientPointsDetail) {
                closeLoadingDialog();
                PatientPointsDetail result = (PatientPointsDetail) resultO;
                List<PatientPointsDetail.DataEntity.PageDataEntity> data = result.getData().getPageData();
                // Page 0 means a fresh load, so old rows are dropped before the new ones are
                // added; later pages append.
                if (mPageIndex == 0) {
                    mPointDetailAdapter.removeAllData();
                }
                mPointDetailAdapter.addData(data);
                mPointDetailAdapter.notifyDataSetChanged();
                // doPageInfo gets the one-based page number, so mPageIndex 2 is passed as 3.
                result.doPageInfo(mRefreshListView, mPageIndex + 1,
                        result.getData().getTotal(), mPageSize);
            }
        }
        // Stops the refresh animation whatever the result type, including null.
        mRefreshListView.onRefreshComplete();
    }

    @Override
    public void onSuccess(ArrayList<Result> results) {

    }

    @Override
    public void onFailure(Exception e, String msg, int errorNo) {
        closeLoadingDialog();
        // The guard keeps a failed first load from pushing the index below zero.
        if (mPageIndex > 0) {
            mPageIndex--;
        }
        mRefreshListView.onRefreshComplete();
    }
}
