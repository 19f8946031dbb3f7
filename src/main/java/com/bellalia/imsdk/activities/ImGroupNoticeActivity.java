/*
 * Shows a group's notices in a pull-to-refresh list, loading them through SessionGroup.getList
 * with the group id and a timestamp cursor. Pulling down, a RESULT_OK return from the add or
 * detail screen, or a NoticePublishEvent each reset the cursor and reload page one, which clears
 * the adapter first. Pulling up advances pageNo and moves the cursor to a loaded item's sendTime.
 * Each successful response decides whether pull-up stays enabled, depending on whether a full page
 * came back.
 */
package com.bellalia.imsdk.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.bellalia.common.BellaLiaBaseActivity;
import com.bellalia.common.async.SimpleResultListenerV2;
import com.bellalia.common.json.JsonMananger;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.imsdk.R;
import com.bellalia.imsdk.adapter.NoticeAdapter;
import com.bellalia.imsdk.entity.NoticeModel;
import com.bellalia.imsdk.entity.event.NoticePublishEvent;
import com.bellalia.imsdk.net.SessionGroup;
import com.bellalia.imsdk.views.EmptyView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
  * 群聊公告列表
 */
public class ImGroupNoticeActivity extends BellaLiaBaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

    private String groupId;
    // 是否是群管理员,管理员才能添加公告
    private boolean isManager;
    private ImageView iv_add;
    private PullToRefreshListView notice_list;
    private NoticeAdapter mAdapter;
    /**
     * The same request code serves both the add screen and the detail screen, so a RESULT_OK from
     * either one triggers a reload.
     */
    protected static final int REQUEST_CODE_NOTICE = 0x2329;
    /**
     * The cursor passed to getList; "0" requests the first page, and refreshData restores it.
     */
    private String ts = "0";
    /**
     * pageNo is never sent to the server. A value of 1 makes the next success clear the adapter,
     * and onPullUpToRefresh uses it to pick the cursor item.
     */
    private int pageNo = 1;
    /**
     * pageSize is also the full-page threshold: a response with 100 or more items enables pull-up.
     */
    private int pageSize = 100;
    private Button back_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_manager_notice_activity);
        // Paired with the unregister in onDestroy; while registered, each NoticePublishEvent
        // reloads the list.
        EventBus.getDefault().register(this);
        groupId = getIntent().getStringExtra("intent_extra_group_id");
        isManager = getIntent().getBooleanExtra("intent_user_is_manager", false);
        initView();
        getNoticeList();
    }

    private void initView() {
        back_btn = (Button) getViewById(R.id.back_btn);
        back_btn.setOnClickListener(this);
        iv_add = (ImageView) getViewById(R.id.iv_add);
        iv_add.setOnClickListener(this);
        notice_list = (PullToRefreshListView) getViewById(R.id.notice_list);
        mAdapter = new NoticeAdapter(this);
        notice_list.setAdapter(mAdapter);
        notice_list.setOnItemClickListener(this);
        notice_list.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
        notice_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        notice_list.setOnRefreshListener(this);
        EmptyView.setViewData(this, notice_list, getString(R.string.im_no_notice));
        // Only managers get the add button made visible; for others it keeps its visibility from
        // the layout.
        if (isManager) {
            iv_add.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_btn) {
            finish();
        } else if (id == R.id.iv_add) {
            Intent intent = new Intent(this, AddNoticeActivity.class);
            intent.putExtra("intent_extra_group_id", groupId);
            startActivityForResult(intent, REQUEST_CODE_NOTICE);
        }
    }

    public void getNoticeList() {
        SessionGroup sessionGroup = new SessionGroup(this);
        SimpleResultListenerV2 resultListener = new SimpleResultListenerV2() {
            @Override
            public void onSuccess(String resultBody) {
                // Both callbacks end the refresh indicator first, so the list leaves its loading
                // state whether or not data arrived.
                notice_list.onRefreshComplete();
                if (pageNo == 1) {
                    mAdapter.removeAll();
                }
                // An empty body adds nothing and leaves the pull mode as it was; on page one the
                // list is then left empty.
                if (!TextUtils.isEmpty(resultBody)) {
                    List<NoticeModel> models = JsonMananger.jsonToList(resultBody, NoticeModel.class);
                    mAdapter.addData(models);
                    // For example, 40 items is under 100, so only pull-down stays allowed; exactly
                    // 100 switches to BOTH so pull-up can fetch more.
                    if (models.size() < pageSize) {
                        notice_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        notice_list.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String errorMsg) {
                notice_list.onRefreshComplete();
                ToastUtil.showToast(mThis, errorMsg);
            }
        };
        sessionGroup.getList(groupId, ts, resultListener);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        refreshData();
    }

    private void refreshData() {
        // Setting pageNo to 1 makes the next onSuccess clear the adapter before adding, so the
        // reload replaces the rows instead of appending to them.
        pageNo = 1;
        ts = "0";
        getNoticeList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // With pageNo 2 and pageSize 100, ts moves to the sendTime of item index 99, the last item
        // of the first page. That happens only when the adapter holds at least 100 items; otherwise
        // the previous ts is sent again.
        pageNo++;
        if (mAdapter.getDataSet().size() >= (pageNo - 1) * pageSize) {
            ts = mAdapter.getItem((pageNo - 1) * pageSize - 1).sendTime + "";
        }
        getNoticeList();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, ImNoticeDetailActivity.class);
        // Row positions run one ahead of adapter indices, so position 1 opens adapter item 0.
        intent.putExtra("data", mAdapter.getItem(position - 1));
        startActivityForResult(intent, REQUEST_CODE_NOTICE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_NOTICE) {
            if (resultCode == RESULT_OK) {
                // Only RESULT_OK reloads; a canceled add or detail screen leaves the list
                // unchanged.
                refreshData();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NoticePublishEvent event) {
        refreshData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
