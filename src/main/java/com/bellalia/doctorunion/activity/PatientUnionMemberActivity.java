/*
 * Lets a patient browse a union's members in a paged, pull-to-refresh list, with the union id read
 * from the "extra_id" intent extra. onCreate shows a dialog and asks for page 0 of 15 rows. The
 * presenter answers with updateMemberList or requestDataFailed, and both dismiss the dialog and
 * end the refresh animation. Pull-down resets to page 0, and pull-up asks for pageIndex, which
 * updateMemberList moves to one past the page delivered. Tapping the search bar opens
 * SearchPatientUnionMemberActivity with the same union id.
 */
package com.bellalia.doctorunion.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.analysis.track.ActivityStartTimeTrack;
import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.views.activity.MVPBaseActivity;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.contract.PatientUnionMemberContract;
import com.bellalia.doctorunion.model.bean.UnionMemberInfo;
import com.bellalia.doctorunion.presenter.PatientUnionMemberPresenter;
import com.bellalia.doctorunion.views.adapters.UnionMemberAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import bellalia.aspectjx.track.ViewTrack;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 患者端查看工会成员
 */
public class PatientUnionMemberActivity extends MVPBaseActivity<PatientUnionMemberContract.IPresenter>
		implements PatientUnionMemberContract.IView, View.OnClickListener, PullToRefreshBase.OnRefreshListener2<RecyclerView> {

	/**
	 * Pages count from initPageIndex, which is 0; pageIndex always holds the next page to ask for.
	 */
	private static final int pageSize = 15;
	private int initPageIndex = 0;
	private int pageIndex = initPageIndex;

	private String unionId;
	private UnionMemberAdapter adapter;

	/*-----控件定义-----*/
	protected Button backBtn;
	protected RelativeLayout headSearchLayout;
	protected RelativeLayout layoutHead;
	protected PullToRefreshRecyclerView recyclerView;

	@Override
	public Class<? extends BaseContract.IPresenter> getRealPresenter() {
		return PatientUnionMemberPresenter.class;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Reports the start-time join point before the base onCreate runs; its static part comes
		// from the static block below.
		JoinPoint point = Factory.makeJP(onCreateJoinPoint, this, this, savedInstanceState);
		ActivityStartTimeTrack.aspectOf().onCreate(point);
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.union_patient_member);
		initData();
		initView();
		// The dialog is shown before the first request and is dismissed in either presenter
		// callback.
		showDilog();
		getRefreshData();
	}

	/**
	 * 获取数据成功
	 * @param index 当前页码
	 * @param unionMemberList 成员列表
	 */
	@Override
	public void updateMemberList(int index, List<UnionMemberInfo> unionMemberList) {
		dismissDialog();
		recyclerView.onRefreshComplete();
		if (unionMemberList == null || unionMemberList.size() == 0) {
			requestNoData();
		} else {
			// Page 0 replaces the rows instead of appending to them, so pull-down does not
			// duplicate members.
			if (index == initPageIndex) {
				if (adapter != null && adapter.getList() != null && adapter.getList().size() > 0) {
					adapter.getList().clear();
				}
			}
			adapter.addData(unionMemberList);
			adapter.notifyDataSetChanged();
		}

		// Advanced even for empty pages: an empty page 2, for example, still sets pageIndex to 3.
		pageIndex = index + 1;
	}

	/**
	 * 获取数据失败
	 */
	@Override
	public void requestDataFailed() {
		// A failure leaves pageIndex and the rows unchanged, so the next pull-up asks for the same
		// page again.
		dismissDialog();
		recyclerView.onRefreshComplete();
	}

	@Override
	public void onClick(View v) {
		JoinPoint point = Factory.makeJP(onClickJoinPoint, this, this, v);
		try {
			if (v.getId() == R.id.back_btn) {
				onBackPressed();

			} else if (v.getId() == R.id.head_search_layout) {
				Intent intent = new Intent(this, SearchPatientUnionMemberActivity.class);
				// Passes the union id under the same "extra_id" key that initData reads here.
				intent.putExtra("extra_id", unionId);
				startActivity(intent);
			}
		} finally {
			ViewTrack.aspectOf().onClick(point);
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
		// The reset comes before the request, because getRefreshData sends whatever pageIndex
		// holds.
		pageIndex = initPageIndex;
		getRefreshData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
		// Sends the current pageIndex without a reset, so it loads the next page.
		getRefreshData();
	}

	/*-----其他方法-----*/

	private static JoinPoint.StaticPart onCreateJoinPoint = null;
	/**
	 * Both static parts are assigned in the static block, which must follow these declarations so
	 * that their "= null" initializers run first.
	 */
	private static JoinPoint.StaticPart onClickJoinPoint = null;

	/**
	 * 初始化埋点切面的连接点
	 */
	private static void initJoinPoints() {
		Factory factory = new Factory("PatientUnionMemberActivity.java", PatientUnionMemberActivity.class);
		onCreateJoinPoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION,
				factory.makeMethodSig("4", "onCreate", "com.bellalia.doctorunion.activity.PatientUnionMemberActivity", "android.os.Bundle", "savedInstanceState", "", "void"), 54);
		onClickJoinPoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION,
				factory.makeMethodSig("1", "onClick", "com.bellalia.doctorunion.activity.PatientUnionMemberActivity", "android.view.View", "view", "", "void"), 87);
	}

	static {
		// Runs at class load, so the join points exist before the first onCreate or onClick.
		initJoinPoints();
	}

	/**
	 * 初始化传参数据
	 */
	private void initData() {
		unionId = getIntent().getStringExtra("extra_id");
	}

	/**
	 * 获取刷新数据
	 */
	private void getRefreshData() {
		mPresenter.getNewUnionMemberList(unionId, pageIndex, pageSize, "");
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		backBtn = (Button) findViewById(R.id.back_btn);
		backBtn.setOnClickListener(this);
		headSearchLayout = (RelativeLayout) findViewById(R.id.head_search_layout);
		headSearchLayout.setOnClickListener(this);
		layoutHead = (RelativeLayout) findViewById(R.id.layout_head);
		recyclerView = (PullToRefreshRecyclerView) findViewById(R.id.recycler_view);

		// BOTH turns on the two gestures handled by onPullDownToRefresh and onPullUpToRefresh.
		recyclerView.setMode(PullToRefreshBase.Mode.BOTH);
		recyclerView.setOnRefreshListener(this);

		RecyclerView refreshableView = recyclerView.getRefreshableView();

		refreshableView.setLayoutManager(new LinearLayoutManager(this));
		refreshableView.setItemAnimator(new DefaultItemAnimator());

		adapter = new UnionMemberAdapter(this);
		refreshableView.setAdapter(adapter);
	}

	/**
	 * 请求没有数据
	 */
	private void requestNoData() {
		// Runs before pageIndex advances. An empty page 0 clears all rows, and an empty later page
		// only shows the no-more-data toast.
		if (pageIndex == initPageIndex) {
			if (adapter != null && adapter.getList().size() > 0) {
				adapter.getList().clear();
				adapter.notifyDataSetChanged();
			}
		} else {
			if (pageIndex != initPageIndex) {
				ToastUtil.showToast(this, getResources().getString(R.string.no_more_data));
			}
		}
	}
}
