/*
 * Lists the locally stored drug reminders and lets the user open one or create a new one. onCreate
 * binds the views and registers for EventBus, then initView sets up the list and adapter before
 * loadData fills it from DrugRemindDao. The list is reloaded in full whenever a DrugRemind event
 * arrives on the main thread or the alert screen returns a positive result code. Tapping a row
 * opens DrugRemindDetailsActivity with that reminder.
 */
package com.bellalia.patientcircle.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bellalia.analysis.track.ActivityStartTimeTrack;
import com.bellalia.common.BaseActivity;
import com.bellalia.patientcircle.db.entity.DrugRemind;
import com.bellalia.mediecinelibraryrealize.activity.SetAlertActivity;
import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.adapter.DrugRemindAdapter;
import com.bellalia.patientcircle.db.dao.DrugRemindDao;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import bellalia.aspectjx.track.ViewTrack;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DrugRemindActivity extends BaseActivity {

    private static final String TAG = DrugRemindActivity.class.getSimpleName();

    @BindView(R.id.pull_refresh_listview)
    PullToRefreshListView mPullToRefreshListView;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.right_menu)
    ImageButton mRightMenu;

    private DrugRemindAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The tracking aspect is told of onCreate before super runs, with the saved state as its
        // argument.
        ActivityStartTimeTrack.aspectOf().onCreate(Factory.makeJP(onCreatePoint, this, this, savedInstanceState));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drug_remind);
        // Must come before initView, which uses the bound list and title views.
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so events reload the list for the
        // activity's whole lifetime, including while it is in the background.
        EventBus.getDefault().register(this);
        initView();
        loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        ActivityStartTimeTrack.aspectOf().onDestroy(Factory.makeJP(onDestroyPoint, this, this));
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 初始化数据
     */
    private void loadData() {
        // Replaces the adapter contents with every stored reminder. A null result keeps the old
        // rows, while an empty list clears them.
        List<DrugRemind> mDrugRemindList = DrugRemindDao.getInstance().queryAll();
        if (mDrugRemindList != null) {
            mAdapter.clearData();
            mAdapter.addData(mDrugRemindList);
        }
    }

    /**
     * 初始化view
     */
    private void initView() {
        mTitle.setText(R.string.drug_remaind);
        mPullToRefreshListView.setShowIndicator(false);
        // Pulling is turned off, so the widget serves only as a list with an empty view.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        mPullToRefreshListView.setEmptyView(findViewById(R.id.empty_view));
        mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Join point metadata for the click tracking aspect, tagged with this listener class
            private final JoinPoint.StaticPart itemClickPoint = new Factory("DrugRemindActivity.java", getClass())
                    .makeSJP("method-execution", new Factory("DrugRemindActivity.java", getClass()).makeMethodSig("1", "onItemClick", "com.bellalia.patientcircle.ui.me.DrugRemindActivity$1", "android.widget.AdapterView:android.view.View:int:long", "parent:view:position:id", "", "void"), 101);

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                JoinPoint point = Factory.makeJP(itemClickPoint, this, this, new Object[]{parent, view, Conversions.intObject(position), Conversions.longObject(id)});
                try {
                    Intent intent = new Intent(DrugRemindActivity.this, DrugRemindDetailsActivity.class);
                    // The row's item is cast to DrugRemind and sent under the "drugRemind" key,
                    // which DrugRemindDetailsActivity reads.
                    intent.putExtra("drugRemind", (DrugRemind) parent.getItemAtPosition(position));
                    startActivity(intent);
                } finally {
                    // Sits in finally so the click is reported even if starting the activity
                    // throws.
                    ViewTrack.aspectOf().onItemClick(point);
                }
            }
        });
        mAdapter = new DrugRemindAdapter(this, R.layout.adapter_durg);
        mPullToRefreshListView.setAdapter(mAdapter);
    }

    /**
     * 返回按钮
     */
    @OnClick(R.id.back_btn)
    public void onBackClick(View view) {
        finish();
    }

    /**
     * 右上角设置按钮
     */
    @OnClick(R.id.right_menu)
    public void onRightMenuClick() {
        Intent intent = new Intent(this, SetAlertActivity.class);
        // create=true opens the alert screen for a new reminder; the details screen sends false
        // instead.
        intent.putExtra("create", true);
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only positive result codes reload; RESULT_OK (-1) and RESULT_CANCELED (0) do not.
        if (resultCode > 0) {
            loadData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DrugRemind result) {
        loadData();
    }

    private static final JoinPoint.StaticPart onCreatePoint;
    private static final JoinPoint.StaticPart onDestroyPoint;

    static {
        // Join point descriptions for onCreate and onDestroy are built once at class load and used
        // by the start-time tracking calls.
        Factory factory = new Factory("DrugRemindActivity.java", DrugRemindActivity.class);
        onCreatePoint = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onCreate", "com.bellalia.patientcircle.ui.me.DrugRemindActivity", "android.os.Bundle", "savedInstanceState", "", "void"), 53);
        onDestroyPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onDestroy", "com.bellalia.patientcircle.ui.me.DrugRemindActivity", "", "", "", "void"), 78);
    }
}
