/*
 * Base screen that holds a title bar and a RefreshRecyclerView; subclasses supply the layout,
 * title, data setup and page request. onCreate sets the layout, finds views, runs initData and
 * wires listeners in that order, then shows a progress dialog and requests the first page.
 */
package com.bellalia.servicespack.common.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bellalia.common.BellaLiaBaseActivity;
import com.bellalia.common.utils.ProgressDialogUtil;
import com.bellalia.common.widget.RefreshRecyclerView;
import com.bellalia.servicespack.R;

import java.util.ArrayList;

public abstract class BaseSwipeRefreshActivity<T> extends BellaLiaBaseActivity implements RefreshRecyclerView.RefreshRequestInter {

    protected RefreshRecyclerView mRefreshLayout;
    protected ArrayList<T> mAdapterList;

    /**
     * Created in the constructor so the list already exists when onCreate and a subclass's
     * initData use it.
     */
    public BaseSwipeRefreshActivity(){
        mAdapterList = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewRes());
        initView();
        initData();
        setListener();
        ProgressDialogUtil.show(mDialog);
        // requestNet comes from RefreshRequestInter and is left for subclasses to implement.
        requestNet(mRefreshLayout.getPageFirstIndex());
    }

    /**
     * The layout from getContentViewRes must contain title, refresh and back_btn views, or these
     * lookups return null and the later calls on them fail.
     */
    protected void initView(){
        TextView mTitle = (TextView) findViewById(R.id.title);
        mTitle.setText(getToolbarTitle());
        mRefreshLayout = (RefreshRecyclerView) findViewById(R.id.refresh);
        // Both load-more and pull-to-refresh start disabled, so a subclass that wants them must
        // enable them after this runs.
        mRefreshLayout.getSwipeRefreshLayout().setLoadMoreEnabled(false);
        mRefreshLayout.getSwipeRefreshLayout().setRefreshEnabled(false);
    }

    protected void setListener(){
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mRefreshLayout.setRefreshRequestImpl(this);
    }

    protected abstract void initData();
    protected abstract int getContentViewRes();
    protected abstract String getToolbarTitle();

}
