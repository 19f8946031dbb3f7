/*
 * Shows the forms returned by findActiveListByDoctor for the user id from DoctorHelper in a
 * pull-to-refresh list, and reloads them each time the screen resumes. Each network call goes
 * through HttpCommClient with a request code, and its result comes back as a message to mHandler.
 * The handler dismisses the shared progress dialog, fills the adapter and switches between the
 * list and the empty-state text. Tapping a row opens InterrogationPlanItemListActivity for that
 * form, and this screen closes when that one returns RESULT_OK. A long press asks for
 * confirmation, deletes the form and then fetches the list again.
 */
package com.bellalia.healthplanlibrary.doctor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.utils.JumpHelper;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.CustomDialog;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.DoctorHelper;
import com.bellalia.healthplanlibrary.doctor.adapter.InterrogationListAdapter;
import com.bellalia.healthplanlibrary.doctor.common.BaseActivity;
import com.bellalia.healthplanlibrary.doctor.http.HttpCommClient;
import com.bellalia.healthplanlibrary.doctor.http.bean.FindActiveListByDoctorItem;
import com.bellalia.healthplanlibrary.doctor.http.bean.FindActiveListByDoctorResponse;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

/**
 *  问诊表列表
 */
public class InterrogationListActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView>, AdapterView.OnItemClickListener {

    public static final int SENDCARE_CODE = 1290;
    /**
     * PACKCAREQUERY and PACKDELETE are handed to HttpCommClient and come back as msg.what, so
     * mHandler can tell the list query from the delete. SEND is instead the startActivityForResult
     * request code for the detail screen.
     */
    private final int PACKCAREQUERY = 123;
    private final int PACKDELETE = 23;
    private final int SEND = 24;
    private TextView right_menu;
    private TextView tv_empty;
    private PullToRefreshListView listView;
    private InterrogationListAdapter adapter;
    /**
     * Comes from the launching intent and is only passed on to the detail screen, which uses it
     * when sending a form to that order.
     */
    private String orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.interrogation_list_layout);

        orderId = getIntent().getStringExtra("orderId");
        initView();
        initData();
    }

    public void onLeftClick(View v) {
        finish();
    }

    private void initView() {
        tv_empty = getViewById(R.id.tv_empty);
        right_menu = getViewById(R.id.right_menu);
        right_menu.setOnClickListener(onClickListener);

        listView = getViewById(R.id.pull_refresh_list);
        listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
        // BOTH lets a pull from the top or the bottom call onRefresh. Either pull reloads the
        // whole list, because there is no paging.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
        // Long clicks go on the inner ListView from getRefreshableView(), while plain clicks go
        // through the wrapper.
        listView.getRefreshableView().setOnItemLongClickListener(onItemLongClickListener);

        // The adapter starts empty; initData attaches it, and it is only filled when a
        // PACKCAREQUERY message arrives.
        adapter = new InterrogationListAdapter(context);
    }

    private void initData() {
        listView.setAdapter(adapter);
    }

    /**
     * 添加新的问诊表
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            if (viewId == R.id.right_menu) {
                Intent intent = new Intent(InterrogationListActivity.this, AddInterrogationListActivity.class);
                startActivity(intent);
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so this is the first load. It also refreshes
        // the list after returning from AddInterrogationListActivity.
        sendRequest();
    }

    public void sendRequest() {
        // The dialog stays up until the PACKCAREQUERY branch of mHandler dismisses it.
        if (mDialog != null)
            mDialog.show();
        HttpCommClient.getInstance().findActiveListByDoctor(context, mHandler, PACKCAREQUERY, DoctorHelper.method.getUserId());
    }

    public void packDelete(String packageId) {
        if (mDialog != null)
            mDialog.show();
        // The dialog shown here is not closed on success: the reload that follows dismisses it
        // when the list arrives.
        HttpCommClient.getInstance().lifeScaleDelete(context, mHandler, PACKDELETE, JumpHelper.method.getUserId(), packageId);
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case PACKDELETE://删除
                    if (msg.arg1 == 1 && msg.obj != null && ((BaseResponse) msg.obj).isSuccess()) {
                        // On a successful delete the dialog stays visible, and sendRequest keeps
                        // it open until the refreshed list comes back.
                        sendRequest();
                    } else {
                        if (mDialog != null && mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                        UIHelper.ToastMessage(context, "删除失败");
                    }
                    break;
                case PACKCAREQUERY://查询问诊表列表
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    // If arg1 is 1 but isSuccess() is false, no toast appears and the adapter
                    // keeps its earlier data.
                    if (msg.arg1 == 1 && msg.obj != null) {
                        FindActiveListByDoctorResponse response = (FindActiveListByDoctorResponse) msg.obj;
                        if (response.isSuccess()) {
                            listView.setAdapter(adapter);
                            adapter.setDataSet(response.getData());
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        UIHelper.ToastMessage(context, "加载失败");
                    }
                    // This check runs after success and after failure alike. A failed load with no
                    // earlier data still shows the empty-state text instead of an empty list.
                    if (adapter.getDataSet() == null || adapter.getDataSet().size() == 0) {
                        tv_empty.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                        tv_empty.setText("当前没有问诊表，请添加。");
                    } else {
                        tv_empty.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                    }
                    // Called on every path, so the pull indicator stops even when the load fails.
                    listView.onRefreshComplete();
                    break;
            }
        }
    };

    /**
     * 长按弹窗。删除问诊表
     */
    private AdapterView.OnItemLongClickListener onItemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            // Subtracting one maps the pressed row to an index in the adapter's data, treating row
            // 0 as the list's header.
            final FindActiveListByDoctorItem bean = adapter.getDataSet().get(position - 1);
            new CustomDialog.Builder(context, new CustomDialog.CustomClickEvent() {
                @Override
                public void onDismiss(CustomDialog dialog) {
                    dialog.dismiss();
                }

                @Override
                public void onClick(CustomDialog dialog) {
                    // The id is turned into a string with String.valueOf before lifeScaleDelete is
                    // called. The reload happens only after the server answers.
                    packDelete(String.valueOf(bean.getLifeScaleId()));
                    dialog.dismiss();
                }
            }).setMessage("你确定要删除吗？").setPositive("确定").setNegative("取消").create().show();
            // Returning true consumes the long press, so onItemClick does not also fire for the
            // same touch.
            return true;
        }
    };

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        Intent intent = new Intent(InterrogationListActivity.this, InterrogationPlanItemListActivity.class);
        // Positions are shifted by one, as in the long-press handler. The from extra carries this
        // class's name, which makes the detail screen show its Send button. noCache and orderId
        // are passed along unchanged.
        intent.putExtra("lifeScaleId", adapter.getItem(position - 1).getLifeScaleId());
        intent.putExtra("version", adapter.getItem(position - 1).getVersion());
        intent.putExtra("noCache", true);
        intent.putExtra("from", getClass().getName());
        intent.putExtra("orderId", orderId);
        intent.putExtra("title", adapter.getItem(position - 1).getTitle());

        startActivityForResult(intent, SEND);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The detail screen sets RESULT_OK only after a successful send to the order, so this list
        // closes right after that.
        if (requestCode == SEND && resultCode == Activity.RESULT_OK) {
            finish();
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        sendRequest();
    }
}
