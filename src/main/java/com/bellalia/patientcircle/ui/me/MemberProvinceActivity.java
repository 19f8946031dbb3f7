/*
 * Lets the user pick an area from a province/city tree for a union and hands its code and name
 * back to the caller. A top-level instance, started without a "children" extra, loads the tree for
 * unionId from the server. Picking an item that has children starts another instance of this
 * activity with those children. Picking an item without children returns code and name through
 * setResult and finishes. onActivityResult passes a child's RESULT_OK data on and finishes, so the
 * choice travels back up every level to the first caller.
 */
package com.bellalia.patientcircle.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.aspsine.swipetoloadlayout.SwipeRefreshLayout;
import com.bellalia.common.BaseActivity;
import com.bellalia.common.adapter.BaseRecyclerAdapter;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.widget.PageRecyclerView;
import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.adapter.UnionMemberProvinceAdapter;
import com.bellalia.patientcircle.http.bean.UnionMemberProvinceItem;
import com.bellalia.patientcircle.http.bean.UnionMemberProvinceResponse;

import java.util.ArrayList;
import java.util.List;

public class MemberProvinceActivity extends BaseActivity {

    private SwipeRefreshLayout mRefreshLayout;
    private PageRecyclerView mRecyclerView;
    private UnionMemberProvinceAdapter mRecyclerAdapter;

    private String mUnionId;
    /**
     * Holds the header rows and the area rows together; it is the list handed to the adapter.
     */
    private ArrayList<UnionMemberProvinceItem> mAdapterList = new ArrayList<>();

    /**
     * Request code for the nested instance that shows one item's children.
     */
    private static final int REQUEST_CODE_CITY = 0x63;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recyclerview_pull);

        initView();
        setListener();
        initData();
    }

    private void initView() {
        mRefreshLayout = findViewById(R.id.swipe_fresh_layout);
        // Pull and load-more are off because the data is loaded once in initData.
        mRefreshLayout.setRefreshEnabled(false);
        mRefreshLayout.setLoadMoreEnabled(false);

        mRecyclerView = findViewById(R.id.swipe_target);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        mRecyclerAdapter = new UnionMemberProvinceAdapter(this, mAdapterList);
        mRecyclerView.setAdapter(mRecyclerAdapter);
    }

    private void setListener() {
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mRecyclerAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Object item, View v, int position) {
                UnionMemberProvinceItem provinceItem = (UnionMemberProvinceItem) item;
                // Non-null, non-empty children lead one level deeper. Otherwise the item is
                // treated as the final choice.
                if (provinceItem.children != null && provinceItem.children.size() != 0) {
                    Intent intent = new Intent(MemberProvinceActivity.this, MemberProvinceActivity.class);
                    intent.putParcelableArrayListExtra("children", provinceItem.children);
                    intent.putExtra("title", provinceItem.name);
                    startActivityForResult(intent, REQUEST_CODE_CITY);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("code", provinceItem.code);
                    intent.putExtra("name", provinceItem.name);
                    setResult(RESULT_OK, intent);
                    MemberProvinceActivity.this.finish();
                }
            }
        });
    }

    private void initData() {
        Intent intent = getIntent();
        mUnionId = intent.getStringExtra("unionId");

        TextView tv_title = findViewById(R.id.tv_title);
        // The "children" extra marks a nested level, which shows the passed items instead of
        // requesting the server.
        if (intent.hasExtra("children")) {
            Button back_btn = findViewById(R.id.back_btn);
            tv_title.setText(intent.getStringExtra("title"));
            back_btn.setText("选择地区");

            ArrayList<UnionMemberProvinceItem> children = intent.getParcelableArrayListExtra("children");
            // A missing list leaves mAdapterList empty, and checkEmptyData then shows the empty
            // view.
            if (children != null) {
                mAdapterList.addAll(children);
            }
            mRecyclerAdapter.notifyDataSetChanged();
            checkEmptyData();
        } else {
            tv_title.setText("选择地区");
            requestList();
        }
    }

    public void requestList() {
        QuiclyHttpUtils.createMap().get().request("/doctor-union/union/members/getAllArea/" + mUnionId,
                UnionMemberProvinceResponse.class,
                new QuiclyHttpUtils.Callback<UnionMemberProvinceResponse>() {
                    @Override
                    public void call(boolean res, UnionMemberProvinceResponse response, String error) {
                        // Turned off before the null checks, so it is cleared even when the
                        // response is unusable.
                        mRefreshLayout.setRefreshing(false);
                        if (response == null || response.data == null) {
                            return;
                        }
                        List<UnionMemberProvinceItem> items = response.data;

                        // Example: data [热门地区{X, Y}, P1, P2] becomes [header 热门地区, X, Y, header
                        // 按省份选择城市, P1, P2]. If the first item is not a hot group with children,
                        // the result is [header 按省份选择城市, first, …]. Empty data adds no rows, and
                        // the empty view appears.
                        if (items.size() > 0) {
                            UnionMemberProvinceItem firstItem = items.get(0);
                            if ("热门地区".equals(firstItem.name) && firstItem.children != null
                                    && firstItem.children.size() > 0) {
                                mAdapterList.add(new UnionMemberProvinceItem("热门地区"));
                                mAdapterList.addAll(firstItem.children);
                                // Removed from the response list so the hot group is not repeated
                                // among the provinces.
                                items.remove(0);
                            }
                            mAdapterList.add(new UnionMemberProvinceItem("按省份选择城市"));
                            mAdapterList.addAll(items);
                        }
                        mRecyclerAdapter.notifyDataSetChanged();
                        checkEmptyData();
                    }
                });
    }

    private void checkEmptyData() {
        // An empty list shows the empty view with empty text; otherwise the view is cleared.
        if (mAdapterList == null || mAdapterList.size() <= 0) {
            mRefreshLayout.setEmptyView("");
        } else {
            mRefreshLayout.cancelEmptyView();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A choice made at a deeper level is passed on unchanged. A cancel keeps this level open.
        if (resultCode == RESULT_OK) {
            setResult(resultCode, data);
            finish();
        }
    }
}
