/*
 * Searches by patient name within one union id taken from the intent, shows the matches in a paged
 * list, and opens a patient detail screen on tap. The union id is read first, then the views are
 * built, then listeners are attached, since the item listener needs the adapter made in initView.
 * A search action resets pageIndex and asks the presenter for the first page. updateData closes
 * the progress dialog and refresh spinner and either fills the adapter or, through requestNoData,
 * shows the empty view or a no-more-data toast. Pull-up asks for the next page with the same union
 * id and text.
 */
package com.bellalia.doctorunion.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.utils.ProgressDialogUtil;
import com.bellalia.common.utils.StatusBarUtil;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.views.activity.MVPBaseActivity;
import com.bellalia.common.widget.ClearEditText;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.contract.MyselfManagePatientListContract;
import com.bellalia.doctorunion.model.bean.MyselfManageInfo;
import com.bellalia.doctorunion.presenter.MyselfManagePatientListPresenter;
import com.bellalia.doctorunion.views.adapters.MyselfManagePatientListAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.util.List;

public class SearchMySelfManagePatientListActivity extends MVPBaseActivity<MyselfManagePatientListContract.IPresenter> implements MyselfManagePatientListContract.IView, View.OnClickListener, PullToRefreshBase.OnRefreshListener2<RecyclerView> {
    protected LinearLayout llTitleBar;
    protected ClearEditText searchEdit;
    protected TextView cancelTxt;
    protected RelativeLayout searchLayout;
    protected PullToRefreshRecyclerView recyclerView;
    protected TextView tvEmpty;
    protected LinearLayout llEmpty;
    private String searchName;
    private String unionId;
    private MyselfManagePatientListAdapter adapter;

    /**
     * First page number; a reply for this page replaces the list, and the field matching it marks
     * a fresh search.
     */
    private int initPageIndex = 0;
    /**
     * Holds the next page to request. A new search resets it, and each result with rows sets it to
     * the returned page plus one. For example, after page 0 pull-up asks for page 1 of 15.
     */
    private int pageIndex = initPageIndex;
    /**
     * Row count sent with every request, on search and on pull-up.
     */
    private static final int pageSize = 15;

    @Override
    public Class<? extends BaseContract.IPresenter> getRealPresenter() {
        return MyselfManagePatientListPresenter.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarModeLight(this);
        // Reuses the same search layout as the union search screen; initView changes its hint and
        // list background.
        setContentView(R.layout.union_search_more_union);
        // initData runs first so unionId is set before any request; setListener runs after
        // initView because it needs searchEdit and the adapter.
        initData();
        initView();
        setListener();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cancel_txt) {
            onBackPressed();
        }
    }

    //==============================V层接口回调=========================================

    @Override
    public void updateData(int pageIndex, List<MyselfManageInfo> list) {
        // The parameter is the page the presenter answered for and shadows the field;
        // requestNoData reads the field, which still holds the page that was asked for.
        ProgressDialogUtil.dismiss(mDialog);
        recyclerView.onRefreshComplete();
        showDataView();
        // Example: a search gets 15 rows on page 0, so the list is replaced and the field becomes
        // 1; a pull-up with 15 more moves it to 2; an empty page 2 leaves it at 2 and shows the
        // no-more-data toast.
        if (list == null || list.size() == 0) {
            requestNoData();
        } else {
            if (pageIndex == initPageIndex) {
                // Rows of an earlier search are dropped, so a first page replaces the list rather
                // than being appended.
                if (adapter != null && adapter.getList() != null && adapter.getList().size() > 0) {
                    adapter.getList().clear();
                }
            }
            adapter.addData(list);
            adapter.notifyDataSetChanged();
        }
        // On no rows the answered page stays next, so a later pull-up asks for it again.
        this.pageIndex = (list == null || list.size() == 0) ? pageIndex : pageIndex + 1;
    }

    //===========================刷新框架接口=============================================

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // Uses the same union id and the text of the last search; the reply arrives in updateData.
        mPresenter.getPatientList(unionId, searchName, pageIndex, pageSize);
    }

    //====================activity基本方法=================================================

    private void initData() {
        // getStringExtra gives null when the extra is absent; the value is passed on unchanged to
        // every request and to the detail screen.
        unionId = getIntent().getStringExtra("extra_union_id");
    }

    private void initView() {
        searchEdit = findViewById(R.id.search_edit);
        searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        cancelTxt = findViewById(R.id.cancel_txt);
        cancelTxt.setOnClickListener(this);
        searchLayout = findViewById(R.id.search_layout);
        tvEmpty = findViewById(R.id.tv_empty);
        llEmpty = findViewById(R.id.ll_empty);
        llTitleBar = findViewById(R.id.ll_title_bar);

        recyclerView = findViewById(R.id.recycler_view);
        // Only the pull from the end is enabled, so pulling up at the bottom fetches the next page
        // and the empty pull-down callback does no loading.
        recyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        recyclerView.setOnRefreshListener(this);
        recyclerView.setBackgroundColor(getResources().getColor(R.color.bg_color));

        RecyclerView realRecyclerView = recyclerView.getRefreshableView();
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        realRecyclerView.setLayoutManager(layoutManager);
        realRecyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new MyselfManagePatientListAdapter(SearchMySelfManagePatientListActivity.this);
        realRecyclerView.setAdapter(adapter);

        llEmpty.setVisibility(View.GONE);
        // Sets the hint for a patient-name search on the shared layout.
        searchEdit.setHint(getString(R.string.union_search_patient_name_tip_str));
        tvEmpty.setCompoundDrawablesWithIntrinsicBounds(
                null,
                getResources().getDrawable(R.drawable.union_search_big),
                null,
                null);
    }

    private void setListener() {
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Every search key press is consumed, but an empty box sends nothing and leaves
                // the current list in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchName = searchEdit.getText().toString();
                    if (!TextUtils.isEmpty(searchName)) {
                        closeInput();
                        // Resetting first makes the reply count as a first page, so it replaces
                        // old rows, and a reply with no rows shows the empty view with the search
                        // text.
                        pageIndex = initPageIndex;
                        ProgressDialogUtil.show(mDialog);
                        mPresenter.getPatientList(unionId, searchName, pageIndex, pageSize);
                    }
                    return true;
                }
                return false;
            }
        });

        adapter.setOnItemListener(new MyselfManagePatientListAdapter.OnItemListener() {
            @Override
            public void onItemClick(MyselfManageInfo info) {
                // Taps on rows lacking a patient or a patient id do nothing; otherwise the detail
                // screen gets the patient id, this union id and show_patient set to false.
                if (info != null && info.patient != null) {
                    //跳转到患者详情页面
                    if (!TextUtils.isEmpty(info.patient.id)) {
                        Intent intent = new Intent(SearchMySelfManagePatientListActivity.this, MyBodyManageActivity.class);
                        intent.putExtra("patientId", info.patient.id);
                        intent.putExtra("unionId", unionId);
                        intent.putExtra("show_patient", false);
                        startActivity(intent);
                    }
                }
            }
        });
    }

    private void showDataView() {
        recyclerView.setVisibility(View.VISIBLE);
        llEmpty.setVisibility(View.GONE);
    }

    private void setEmptyView() {
        //空白页
        recyclerView.setVisibility(View.GONE);
        llEmpty.setVisibility(View.VISIBLE);
        // The no_search_data string is filled with the last search text.
        tvEmpty.setText(String.format(getResources().getString(R.string.no_search_data), searchName));
    }

    private void requestNoData() {
        // The field equals initPageIndex only for a reply to a fresh search, because any earlier
        // rows for that search moved it to 1 or more.
        if (pageIndex == (initPageIndex)) {
            //搜索结果为空
            setEmptyView();
            if (adapter != null) {
                // Drops rows of an earlier search, so the hidden list holds nothing stale.
                adapter.getList().clear();
                adapter.notifyDataSetChanged();
            }
        } else {
            if (pageIndex != initPageIndex) {
                //没有更多数据了
                ToastUtil.showToast(SearchMySelfManagePatientListActivity.this, getResources().getString(R.string.no_more_data));
            }
        }
    }
}
