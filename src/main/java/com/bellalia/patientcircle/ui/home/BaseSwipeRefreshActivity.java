/*
 * Points the shared swipe-refresh list base at this module's pull-to-refresh layout and leaves
 * data setup empty.
 */
package com.bellalia.patientcircle.ui.home;

import com.bellalia.patientcircle.R;

public abstract class BaseSwipeRefreshActivity<T> extends com.bellalia.doctorunion.activity.BaseSwipeRefreshActivity<T> {

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_recyclerview_pull;
    }

    @Override
    protected void initData() {

    }
}
