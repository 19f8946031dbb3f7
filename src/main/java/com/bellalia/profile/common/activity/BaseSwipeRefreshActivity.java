/*
 * Base screen for a titled list backed by RefreshRecyclerView. onCreate sets the subclass layout,
 * then wires the title, the list, the back button and the refresh callback. It then shows the
 * progress dialog and requests the first page. Subclasses supply the layout, title and data setup,
 * and implement requestNet. They call requestFinish when a request ends, which closes the dialog
 * and stops the refresh animation.
 */
package com.bellalia.profile.common.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bellalia.common.utils.ProgressDialogUtil;
import com.bellalia.common.widget.RefreshRecyclerView;
import com.bellalia.profile.R;

import java.util.ArrayList;

/**
 * 基类页面
 */

public abstract class BaseSwipeRefreshActivity<T> extends BaseActivity implements RefreshRecyclerView.RefreshRequestInter {
    protected RefreshRecyclerView mRefreshLayout;
    protected ArrayList<T> mAdapterList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain the title, refresh and back_btn ids, because initView and
        // setListener look them up and cast them without checks.
        setContentView(getContentViewRes());
        initView();
        initData();
        setListener();
        ProgressDialogUtil.show(mDialog);
        // This runs after setListener, so the refresh callback already points at this activity
        // when the first page is requested.
        requestNet(mRefreshLayout.getPageFirstIndex());
    }

    protected void initView() {
        ((TextView) findViewById(R.id.title)).setText(getToolbarTitle());
        mRefreshLayout = (RefreshRecyclerView) findViewById(R.id.refresh);
        // Pull-to-refresh and load-more both start disabled; a subclass can turn them back on
        // after calling super.initView.
        mRefreshLayout.getSwipeRefreshLayout().setLoadMoreEnabled(false);
        mRefreshLayout.getSwipeRefreshLayout().setRefreshEnabled(false);
    }


    protected void setListener() {
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mRefreshLayout.setRefreshRequestImpl(this);
    }

    protected final void requestFinish() {
        ProgressDialogUtil.dismiss(mDialog);
        mRefreshLayout.requestFinishAnim();
    }

    protected abstract void initData();

    protected abstract int getContentViewRes();

    protected abstract String getToolbarTitle();
}
