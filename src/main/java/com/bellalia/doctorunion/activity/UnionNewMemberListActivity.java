/*
 * Lists applications in pages of 15, either for one union or, when the route's isAllAudit flag is
 * set, all unaudited applications across unions. mPresenter loads pages into NewMemberAdapter
 * through updateNewMemberList and requestDataFailed. pageIndex tracks the next page for pull-up
 * and is reset to 0 by pull-down. A row can be approved directly through checkPresenter or opened
 * in the detail screen; either path records the row in deletePosition and removes it when success
 * or a RESULT_OK from the detail screen arrives. On back the caller receives the remaining row
 * count and whether any row was removed.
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
import com.bellalia.analysis.track.ActivityStartTimeTrack;
import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.views.activity.MVPBaseActivity;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.contract.CheckAddDetailContract;
import com.bellalia.doctorunion.contract.UnionNewMemberListContract;
import com.bellalia.doctorunion.model.bean.CheckAddInfo;
import com.bellalia.doctorunion.model.bean.NewMemberInfo;
import com.bellalia.doctorunion.presenter.CheckAddDetailPresenter;
import com.bellalia.doctorunion.presenter.UnionNewMemberListPresenter;
import com.bellalia.doctorunion.views.adapters.NewMemberAdapter;
import com.bellalia.router.union.proxy.UnionPaths;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import bellalia.aspectjx.track.ViewTrack;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 新的朋友
 */

@Route(path = "/activityunionnewmemberlist352761624/activity/unionNewMemberListActivity")
public class UnionNewMemberListActivity extends MVPBaseActivity<UnionNewMemberListContract.IPresenter>
		implements UnionNewMemberListContract.IView, CheckAddDetailContract.IView,View.OnClickListener,
		PullToRefreshBase.OnRefreshListener2<RecyclerView> {

	/**
	 * Request code for the detail screen; a RESULT_OK for it removes the row at deletePosition.
	 */
	private static final int REQUEST_CODE_FOR_DELETE_ITEM = 101;

	private static JoinPoint.StaticPart onCreateJoinPoint = null;
	private static JoinPoint.StaticPart onClickJoinPoint = null;

	/**
	 *删除的选中item
	 */
	private int deletePosition;

	protected Button backBtn;
	protected TextView title;
	protected TextView leftTitle;
	protected ImageView moreImg;
	protected TextView tvEmpty;
	protected LinearLayout llEmpty;
	protected PullToRefreshRecyclerView recyclerView;
	private NewMemberAdapter adapter;

	/**
	 * Page numbers start at 0. When pageIndex equals this value it marks the first page, which
	 * clears old rows on success and shows the empty view on failure or no data.
	 */
	private int initPageIndex = 0;
	private int pageIndex = initPageIndex;
	private static final int pageSize = 15;


	/**
	 * Set once any row is removed and returned to the caller as extra_boolean.
	 */
	private boolean update;

	/**
	 * 所有未审核的入圈申请或退圈申请
	 */
	private boolean isAllAudit;

	private String unionId;


	/**
	 * Second presenter, used for approving applications; it is given this activity as its viewer.
	 */
	private CheckAddDetailPresenter checkPresenter;

	static {
		initJoinPoints();
	}

	// join points used for start time and click tracking
	private static void initJoinPoints() {
		Factory factory = new Factory("UnionNewMemberListActivity.java", UnionNewMemberListActivity.class);
		onCreateJoinPoint = factory.makeSJP("method-execution",
				factory.makeMethodSig("4", "onCreate", "com.bellalia.doctorunion.activity.UnionNewMemberListActivity",
				"android.os.Bundle", "savedInstanceState", "", "void"), 73);
		onClickJoinPoint = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "onClick", "com.bellalia.doctorunion.activity.UnionNewMemberListActivity",
				"android.view.View", "view", "", "void"), 141);
	}

	@Override
	public Class<? extends BaseContract.IPresenter> getRealPresenter() {
		return UnionNewMemberListPresenter.class;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		JoinPoint point = Factory.makeJP(onCreateJoinPoint, this, this, savedInstanceState);
		ActivityStartTimeTrack.aspectOf().onCreate(point);
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.union_new_member);

		// initData must run first because initView reads isAllAudit for the adapter and title, and
		// setListener needs the adapter that initView creates; the first request then asks for
		// page 0.
		initData();
		initView();
		setListener();
		showDilog();
		getData();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK)
			return;

		switch (requestCode){
			case REQUEST_CODE_FOR_DELETE_ITEM:
				if (null == adapter)
					return;
				// A RESULT_OK from the detail screen removes the row whose position onItemSelected
				// stored.
				update = true;
				adapter.removeItem(deletePosition);
				if (adapter.getList().size() == 0)
					setEmptyView();
				break;
		}
	}

	@Override
	public void updateNewMemberList(final int pIndex, List<NewMemberInfo> data) {
		dismissDialog();
		recyclerView.onRefreshComplete();
		showDataView();
		if ((null == data || data.size() == 0)) {
			// pageIndex is only reassigned at the end of this method, so requestNoData still sees
			// the value it had before this response.
			requestNoData();
		} else {
			// A response for the first page replaces the list, so a pull-down refresh does not
			// append duplicates.
			if (pIndex == initPageIndex) {
				if (null != adapter
						&& null != adapter.getList()
						&& adapter.getList().size() > 0)
					adapter.getList().clear();
			}
			adapter.addData(data);
			adapter.notifyDataSetChanged();
		}
		// Advances only when the page had rows. For example, a response for page 2 with rows sets
		// pageIndex to 3, while an empty one leaves the next pull-up asking for page 2 again.
		pageIndex = (null == data || data.size() == 0) ? pIndex : pIndex + 1;
	}

	@Override
	public void requestDataFailed() {
		dismissDialog();
		recyclerView.onRefreshComplete();
		// A failed first page shows the empty view; a failed later page keeps the rows already
		// loaded.
		if (pageIndex == initPageIndex) {
			setEmptyView();
		}
	}

	@Override
	public void getData(CheckAddInfo info) {

	}

	@Override
	public void success() {
		// Also marks update so the caller learns the list changed; an empty list switches to the
		// empty view.
		update = true;
		adapter.removeItem(deletePosition);
		if (adapter.getList().size() == 0)
			setEmptyView();
	}

	@Override
	public void onClick(View view) {
		JoinPoint point = Factory.makeJP(onClickJoinPoint, this, this, view);
		try {
			if (view.getId() == R.id.back_btn) {
				onBackPressed();
			}
		} finally {
			ViewTrack.aspectOf().onClick(point);
		}
	}

	@Override
	public void onBackPressed() {
		int count = 0;
		if (null != adapter
				&& null != adapter.getList())
			count = adapter.getList().size();
		// Writes into the launching intent, so its original extras are returned together with
		// extra_count and extra_boolean.
		Intent intent = getIntent();
		intent.putExtra("extra_count", count);
		intent.putExtra("extra_boolean", update);
		setResult(RESULT_OK, intent);
		super.onBackPressed();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
		// Restarting at page 0 makes the next response clear the current rows before adding.
		pageIndex = initPageIndex;
		getData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
		// pageIndex already points past the last page that returned rows.
		getData();
	}

	private void initData(){

		UnionPaths.ActivityUnionNewMemberList args = UnionPaths.ActivityUnionNewMemberList.with(getIntent().getExtras());

		unionId = args.getUnionId();
		isAllAudit = args.getIsAllAudit();

		checkPresenter = new CheckAddDetailPresenter();
		checkPresenter.setViewer(this);
	}

	private void initView(){
		backBtn = (Button) findViewById(R.id.back_btn);
		backBtn.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		leftTitle = (TextView) findViewById(R.id.left_title);
		moreImg = (ImageView) findViewById(R.id.more_img);
		recyclerView = (PullToRefreshRecyclerView) findViewById(R.id.recycler_view);
		tvEmpty = (TextView) findViewById(R.id.tv_empty);
		llEmpty = (LinearLayout) findViewById(R.id.ll_empty);

		recyclerView.setMode(PullToRefreshBase.Mode.BOTH);
		recyclerView.setOnRefreshListener(this);
		RecyclerView recyclerView1 = recyclerView.getRefreshableView();
		recyclerView1.setLayoutManager(new LinearLayoutManager(this));
		recyclerView1.setItemAnimator(new DefaultItemAnimator());
		adapter = new NewMemberAdapter(this, isAllAudit);
		recyclerView1.setAdapter(adapter);
		llEmpty.setVisibility(View.GONE);

		title.setText(getString(isAllAudit ?
				R.string.union_member_audit_tip_str : R.string.new_friends_str));
		backBtn.setText(getString(R.string.back));
	}

	private void setListener() {
		adapter.setOnItemSelectedListener(new NewMemberAdapter.OnItemSelectedListener() {
			@Override
			public void onItemSelected(int position) {
				// Recorded first so a later RESULT_OK removes this row; positions past the end of
				// the list return without opening anything.
				deletePosition = position;
				if (adapter == null|| position > adapter.getList().size() - 1)
					return;
				NewMemberInfo info = adapter.getList().get(position);
				if (null == info)
					return;

				// The detail screen is keyed by the application's join id.
				UnionPaths.ActivityCheckAddDetail.create()
						.setJoinId(info.getJoinId())
						.startForResult(UnionNewMemberListActivity.this, REQUEST_CODE_FOR_DELETE_ITEM);
			}
		});

		adapter.setAgreeApplyListener(new NewMemberAdapter.AgreeApplyListener() {
			@Override
			public void agreeApply(NewMemberInfo info, int position) {
				// Recorded before the request so that success removes this row.
				deletePosition = position;
				// In all-audit mode the union id comes from the row, since the list spans unions;
				// otherwise the screen's own unionId is used.
				checkPresenter.operationApply(info.getJoinId(), isAllAudit ?
						info.getUnionId() : unionId, info.getUserId(),
						true, "");
			}
		});
	}



	private void getData() {
		// The all-audit query takes no union id.
		if (isAllAudit)
			mPresenter.getListData(pageIndex, pageSize);
		else
			mPresenter.getListData(unionId, pageIndex, pageSize);
	}


	private void showDataView() {
		recyclerView.setVisibility(View.VISIBLE);
		llEmpty.setVisibility(View.GONE);
	}

	private void setEmptyView() {
		recyclerView.setVisibility(View.GONE);
		llEmpty.setVisibility(View.VISIBLE);
	}

	private void requestNoData() {
		// A first page with no rows clears the list and shows the empty view; a later page with no
		// rows keeps the list and shows a no-more-data toast.
		if (pageIndex == initPageIndex) {
			setEmptyView();
			if (adapter != null) {
				adapter.getList().clear();
				adapter.notifyDataSetChanged();
			}
		} else if (pageIndex != initPageIndex) {
			ToastUtil.showToast(this, getResources().getString(R.string.no_more_data));
		}
	}
}
