/*
 * Abstract base for activities that show a refreshable recycler list. onCreate sets the subclass
 * layout, binds the title and the RefreshRecyclerView to the subclass adapter, runs the initData
 * hook and wires listeners. It then shows the progress dialog and requests the first page.
 * Subclasses supply the layout, title, adapter and requestNet, and call requestFinish when a
 * request ends to dismiss the dialog and stop the refresh animation.
 */
package com.bellalia.doctorunion.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bellalia.common.BellaLiaBaseActivity;
import com.bellalia.common.adapter.BaseRecyclerAdapter;
import com.bellalia.common.utils.ProgressDialogUtil;
import com.bellalia.common.widget.RefreshRecyclerView;
import com.bellalia.doctorunion.R;

import java.util.ArrayList;

public abstract class BaseSwipeRefreshActivity<T> extends BellaLiaBaseActivity implements RefreshRecyclerView.RefreshRequestInter {
    protected BaseRecyclerAdapter mRecyclerAdapter;
    protected ArrayList<T> mAdapterList = new ArrayList<>();
    private TextView titleText;
    protected RefreshRecyclerView mRefreshLayout;

    public BaseSwipeRefreshActivity() {
    }

    protected abstract BaseRecyclerAdapter getRecyclerAdapterClass();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain R.id.title and R.id.refresh, because initView dereferences both
        // without a null check.
        this.setContentView(this.getContentViewRes());
        this.initView();
        this.initData();
        this.setListener();
        ProgressDialogUtil.show(this.mDialog);
        this.requestNet(this.mRefreshLayout.getPageFirstIndex());
    }

    protected void initView() {
        this.titleText = (TextView) this.findViewById(R.id.title);
        this.titleText.setText(this.getToolbarTitle());
        this.mRefreshLayout = (RefreshRecyclerView) this.findViewById(R.id.refresh);
        this.mRecyclerAdapter = this.getRecyclerAdapterClass();
        this.mRefreshLayout.recyclerView.setAdapter(this.mRecyclerAdapter);
    }

    protected void initData() {
    }

    protected final void setTitleContent(String title) {
        this.titleText.setText(title);
    }

    protected abstract int getContentViewRes();

    protected abstract String getToolbarTitle();

    protected void setListener() {
        // The back button is optional; a layout without it simply gets no handler.
        if (this.findViewById(R.id.back_btn) != null) {
            this.findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseSwipeRefreshActivity.this.onBackPressed();
                }
            });
        }
        // Registering this activity lets the refresh view call back into its RefreshRequestInter
        // methods for later refreshes.
        this.mRefreshLayout.setRefreshRequestImpl(this);
    }

    protected final void requestFinish() {
        ProgressDialogUtil.dismiss(this.mDialog);
        this.mRefreshLayout.requestFinishAnim();
    }
}
