/*
 * Variant of the union list that uses its own presenter and adapter, sets a fixed title and moves
 * the empty layout lower. It allows only pull-down refresh. The parent changes the pull mode on
 * every response, so updateMoreUnionList sets PULL_FROM_START again after calling the parent.
 */
package com.bellalia.doctorunion.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.utils.DisplayUtil;
import com.bellalia.doctorunion.model.bean.DoctorUnionInfo;
import com.bellalia.doctorunion.presenter.MoreUnionAtFirstPresenter;
import com.bellalia.doctorunion.views.adapters.MoreUnionAdapter;
import com.bellalia.doctorunion.views.adapters.MoreUnionAtFirstAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.List;

@Route(path = "/activitymoreunionatfirst2072042930/activity/moreUnionAtFirstActivity")
public class MoreUnionAtFirstActivity extends MoreUnionActivity {

    protected MoreUnionAtFirstAdapter atFirstAdapter;

    @Override
    public Class<? extends BaseContract.IPresenter> getRealPresenter() {
        return MoreUnionAtFirstPresenter.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resetEmptyViewMargin();
        // Replaces the BOTH mode set in the parent's initView, which turns off load-more.
        recyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        title.setText("医患之家");
    }

    private void resetEmptyViewMargin(){
        // The cast requires llEmpty's parent to be a FrameLayout. The 230 dp margin is converted
        // to pixels for the device density.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) llEmpty.getLayoutParams();
        layoutParams.topMargin = DisplayUtil.dip2px(this, 230);
        llEmpty.setLayoutParams(layoutParams);
    }

    @Override
    protected MoreUnionAdapter getAdapter() {
        // The parent's initView calls this during super.onCreate, so atFirstAdapter is set before
        // this class's onCreate body runs.
        atFirstAdapter = new MoreUnionAtFirstAdapter(this);
        return atFirstAdapter;
    }

    @Override
    public void updateMoreUnionList(int pageIndex, List<DoctorUnionInfo> list) {
        super.updateMoreUnionList(pageIndex, list);
        // Replaces whatever mode the parent left: BOTH from showDataView, or DISABLED from
        // setEmptyView on an empty first page.
        recyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }
}
