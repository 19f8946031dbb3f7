package com.bellalia.patientcircle.ui.me;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bellalia.common.BaseActivity;
import com.bellalia.im.httppolling.activities.FeedbackChatActivity;
import com.bellalia.imsdk.db.dao.ChatGroupDao;
import com.bellalia.imsdk.db.po.ChatGroupPo;
import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.adapter.CustomerSessionAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The customer-service sessions (feedback groups, biz type pub_002) stored on this device, newest
 * first; a row opens its feedback chat. Pulling down or coming back reloads the list.
 */
public class CustomerSessionActivity extends BaseActivity {

    private static final String BIZ_TYPE_FEEDBACK = "pub_002";

    @BindView(R.id.pull_refresh_listview)
    PullToRefreshListView mPullToRefreshListView;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.right_menu)
    ImageButton mRightMenu;

    private final List<ChatGroupPo> mSessions = new ArrayList<>();
    private CustomerSessionAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_session);
        ButterKnife.bind(this);
        mTitle.setText("客服会话");
        mRightMenu.setVisibility(View.GONE);
        mAdapter = new CustomerSessionAdapter(this, mSessions, R.layout.im_session_message_listview);
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullToRefreshListView.setAdapter(mAdapter);
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadSessions();
                mPullToRefreshListView.onRefreshComplete();
            }
        });
        mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = parent.getItemAtPosition(position);
                if (!(item instanceof ChatGroupPo)) return;
                ChatGroupPo po = (ChatGroupPo) item;
                new ChatGroupDao().setUnreadZero(po.groupId);
                FeedbackChatActivity.openUI(CustomerSessionActivity.this, po.name, po.groupId, null);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadSessions();
    }

    private void loadSessions() {
        mSessions.clear();
        mSessions.addAll(new ChatGroupDao().queryInType(new String[]{BIZ_TYPE_FEEDBACK}, null));
        mAdapter.notifyDataSetChanged();
    }

    @OnClick(R.id.back_btn)
    void onBackClick(View v) {
        finish();
    }
}
