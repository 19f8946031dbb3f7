/*
 * Shows a fixed, non-refreshable list of recommended experts passed in by whoever opens the
 * screen. onCreate runs three steps in order. initData reads a JSON array of doctors, parsed into
 * User objects, and a union id from the launch extras. initView builds the list with an adapter
 * that is given that union id. setData puts the parsed doctors into the adapter. The list comes
 * only from the extras, and the back button closes the screen.
 */
package com.bellalia.doctorunion.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.bellalia.common.BellaLiaBaseActivity;
import com.bellalia.common.media.entity.User;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.views.adapters.UnionCommendSpecialistAdapter;
import com.bellalia.router.union.proxy.UnionPaths;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.util.List;

/**
 * 推荐专家
 */
@Route(path = "/activityunioncommenddoctor1943214926/activity/UnionCommendDoctorActivity")
public class UnionCommendDoctorActivity extends BellaLiaBaseActivity implements View.OnClickListener {

    protected Button backBtn;
    protected TextView title;
    protected TextView leftTitle;
    protected ImageView moreImg;
    protected LinearLayout titleBarLayout;
    protected PullToRefreshRecyclerView recyclerView;
    protected TextView tvEmpty;
    protected LinearLayout llEmpty;

    private UnionCommendSpecialistAdapter adapter;

    private String unionId;
    private List<User> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This layout contains a pull-to-refresh list, but refreshing is switched off in initView.
        super.setContentView(R.layout.union_list_no_refresh);
        // This must run before initView, because the adapter is built with unionId. setData must
        // run after initView, because it fills that adapter.
        initData();
        initView();
        setData();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back_btn) {
            onBackPressed();
        }
    }

    private void initData() {
        Intent intent = getIntent();
        // The route's helper wraps the extras and gives back the doctor list as a JSON string plus
        // the union id.
        UnionPaths.ActivityUnionCommendDoctor with = UnionPaths.ActivityUnionCommendDoctor.with(intent.getExtras());
        list = JSON.parseArray(with.getDoctorListJson(), User.class);
        unionId = with.getUnionId();
    }

    private void initView() {
        backBtn = (Button) findViewById(R.id.back_btn);
        backBtn.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        leftTitle = (TextView) findViewById(R.id.left_title);
        moreImg = (ImageView) findViewById(R.id.more_img);
        titleBarLayout = (LinearLayout) findViewById(R.id.title_bar_layout);
        recyclerView = (PullToRefreshRecyclerView) findViewById(R.id.recycler_view);

        tvEmpty = (TextView) findViewById(R.id.tv_empty);
        llEmpty = (LinearLayout) findViewById(R.id.ll_empty);

        title.setText(getString(R.string.union_commend_specialist_str));
        // DISABLED turns off both pull gestures, since the whole list arrives at once and no
        // refresh listener is set.
        recyclerView.setMode(PullToRefreshBase.Mode.DISABLED);
        RecyclerView refreshableView = recyclerView.getRefreshableView();
        refreshableView.setLayoutManager(new LinearLayoutManager(this));
        refreshableView.setItemAnimator(new DefaultItemAnimator());
        adapter = new UnionCommendSpecialistAdapter(this, unionId);
        refreshableView.setAdapter(adapter);
    }

    private void setData() {
        // A null or empty list leaves the adapter empty, and the empty layout is not touched here.
        if (list != null && list.size() != 0) {
            // Any rows already present are cleared first, so each doctor appears once instead of
            // being appended again.
            if (adapter != null && adapter.getList() != null && adapter.getList().size() > 0) {
                adapter.getList().clear();
            }
            adapter.addData(list);
            adapter.notifyDataSetChanged();
        }
    }
}
