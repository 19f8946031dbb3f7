/*
 * Shows the user's saved addresses in a pull-to-refresh list loaded through the presenter, in one
 * of two modes set by the extra_boolean intent value. In manage mode, tapping a row opens
 * AddressDetailActivity to edit it. In the other mode, tapping a row returns that
 * AddressManageInfo to the caller as extra_data with RESULT_OK. Add and edit both start
 * AddressDetailActivity for result with REQUEST_CODE_JUMP_NEXT, and a RESULT_OK reply reloads the
 * list.
 */
package com.bellalia.doctorunion.address.activity;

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
import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.utils.StatusBarUtil;
import com.bellalia.common.views.activity.MVPBaseActivity;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.address.contract.AddressManagementContract;
import com.bellalia.doctorunion.address.model.bean.AddressManageInfo;
import com.bellalia.doctorunion.address.presenter.AddressManagementPresenter;
import com.bellalia.doctorunion.address.views.adapters.AddressManageAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.util.List;

/**
 * 地址管理
 *
 */
@Route(path = "/activityaddressmanagement2106842088/activity/AddressManagementActivity")
public class AddressManagementActivity extends MVPBaseActivity<AddressManagementContract.IPresenter> implements AddressManagementContract.IView,View.OnClickListener, PullToRefreshBase.OnRefreshListener2<RecyclerView> {

    protected Button backBtn;
    protected TextView title;
    protected TextView leftTitle;
    protected ImageView moreImg;
    protected View vPopAnchor;
    protected LinearLayout titleBarLayout;
    protected PullToRefreshRecyclerView recyclerView;
    /**
     * True for manage mode; it picks the title and what a row tap does. False when the extra is
     * absent.
     */
    private boolean isManage;
    private AddressManageAdapter adapter;

    /**
     * Ties the reply in onActivityResult to the add and edit screens started here.
     */
    private static final int REQUEST_CODE_JUMP_NEXT = 101;

    @Override
    public Class<? extends BaseContract.IPresenter> getRealPresenter() {
        return AddressManagementPresenter.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.address_mangement);
        StatusBarUtil.setStatusBarModeLight(this);
        initData();
        initView();
        // Must follow initView, which creates the adapter these listeners are set on.
        initClick();
        // Only the first load and reloads after add or edit show the overlay; a pull refresh
        // relies on the list's own indicator.
        showLoading();
        getData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Backing out of the detail screen without saving gives no RESULT_OK, so the list is not
        // reloaded.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_JUMP_NEXT:
                showLoading();
                getData();
                break;
        }
    }

    @Override
    public void getAddressListData(List<AddressManageInfo> list) {
        hideLoading();
        // The add button shows only when there are addresses; an empty list offers adding through
        // the adapter's empty listener instead.
        leftTitle.setVisibility(list != null && list.size() != 0 ? View.VISIBLE : View.GONE);
        // Ends the pull indicator when this load was started by a pull down.
        recyclerView.onRefreshComplete();
        // Clears the old rows before adding the new ones, so each load replaces the list instead
        // of appending to it.
        if (null != adapter && null != adapter.getList() && adapter.getList().size() > 0) {
            adapter.getList().clear();
        }
        adapter.addData(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back_btn) {
            onBackPressed();
        } else if (view.getId() == R.id.left_title) {
            jumpAddActivity();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {

    }

    /**
     * 获取数据
     */
    private void getData() {
        mPresenter.getAddressList();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        isManage = getIntent().getBooleanExtra("extra_boolean", false);
    }

    /**
     * 初始化View
     */
    private void initView() {
        backBtn = (Button) findViewById(R.id.back_btn);
        backBtn.setOnClickListener(this);

        title = (TextView) findViewById(R.id.title);

        leftTitle = (TextView) findViewById(R.id.left_title);
        leftTitle.setOnClickListener(this);

        moreImg = (ImageView) findViewById(R.id.more_img);
        vPopAnchor = findViewById(R.id.v_pop_anchor);
        titleBarLayout = (LinearLayout) findViewById(R.id.title_bar_layout);
        recyclerView = (PullToRefreshRecyclerView) findViewById(R.id.recycler_view);
        // Pull from the top only, which routes every refresh to onPullDownToRefresh.
        recyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        recyclerView.setOnRefreshListener(this);
        RecyclerView refreshableView = recyclerView.getRefreshableView();
        refreshableView.setLayoutManager(new LinearLayoutManager(this));
        refreshableView.setItemAnimator(new DefaultItemAnimator());
        adapter = new AddressManageAdapter(this);
        refreshableView.setAdapter(adapter);
        title.setText(isManage ? R.string.address_management : R.string.address_choice_tip_str);
        leftTitle.setText(R.string.address_add_address);
        // Shown before any data arrives; getAddressListData hides it again when the list is empty.
        leftTitle.setVisibility(View.VISIBLE);
    }

    /**
     * 初始化事件监听
     */
    private void initClick() {
        adapter.setOnEmptyListener(new AddressManageAdapter.OnEmptyListener() {
            @Override
            public void onEmptyClick() {
                jumpAddActivity();
            }
        });
        adapter.setOnItemListener(new AddressManageAdapter.OnItemListener() {
            @Override
            public void onItemClick(AddressManageInfo info) {
                // Row taps either open the editor or, in choose mode, finish with the chosen
                // address for the caller.
                if (isManage) {
                    jumpEditorActivity(info);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("extra_data", info);
                    setResult(RESULT_OK, intent);
                    onBackPressed();
                }
            }
        });
        adapter.setOnEditorListener(new AddressManageAdapter.OnEditorListener() {
            @Override
            public void onEditor(AddressManageInfo info) {
                jumpEditorActivity(info);
            }
        });
    }

    /**
     * 跳转编辑地址
     */
    private void jumpEditorActivity(AddressManageInfo info) {
        Intent intent = new Intent(this, AddressDetailActivity.class);
        // Value 2 puts AddressDetailActivity in edit mode, and the extra_data it reads there seeds
        // the form.
        intent.putExtra("extra_type", 2);
        intent.putExtra("extra_data", info);
        startActivityForResult(intent, REQUEST_CODE_JUMP_NEXT);
    }

    /**
     * 跳转添加地址
     */
    private void jumpAddActivity() {
        Intent intent = new Intent(this, AddressDetailActivity.class);
        // Value 1 puts AddressDetailActivity in add mode; with no extra_data, its form starts
        // blank.
        intent.putExtra("extra_type", 1);
        startActivityForResult(intent, REQUEST_CODE_JUMP_NEXT);
    }
}
