/*
 * Shows a paged, pull-to-refresh list of patient groups for one union, whose type, id, name and
 * create-button flag come from the launch intent. Every onResume reloads page 0 of 15 rows through
 * the presenter, whose answers arrive in updateData, hasManageUnionList and getJoinGroupStatus.
 * Pull-down reloads page 0, and pull-up asks for pageIndex, which updateData moves to one past the
 * page just delivered. Tapping a group asks for its join status and opens the group chat when
 * resultCode is 1. The create button opens the group-creation screen for a result.
 */
package com.bellalia.doctorunion.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bellalia.analysis.track.ActivityStartTimeTrack;
import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.utils.StatusBarUtil;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.views.activity.MVPBaseActivity;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.base.DoctorUnionBase;
import com.bellalia.doctorunion.contract.PatientGroupListContract;
import com.bellalia.doctorunion.model.bean.JoinGroupInfo;
import com.bellalia.doctorunion.model.bean.PatientGroupInfo;
import com.bellalia.doctorunion.presenter.PatientGroupListPresenter;
import com.bellalia.doctorunion.views.adapters.PatientGroupListAdapter;
import com.bellalia.router.union.proxy.UnionPaths;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import bellalia.aspectjx.track.TrackProcessKt;
import bellalia.aspectjx.track.ViewTrack;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 患者群列表页面
 */
@Route(path = "/activitypatientgrouplist_1469453433/activity/PatientGroupListActivity")
public class PatientGroupListActivity extends MVPBaseActivity<PatientGroupListContract.IPresenter>
		implements PatientGroupListContract.IView, PullToRefreshBase.OnRefreshListener2<RecyclerView>, View.OnClickListener {

	private static final int REQUEST_CODE_NEXT = 1001;

	private int type;
	private String unionId;
	private String unionName;
	private boolean isShowCreateBtn;

	/**
	 * Page size sent with each list request. Pages count from initPageIndex, which is 0, and
	 * pageIndex always holds the next page to ask for.
	 */
	private static final int pageSize = 15;
	private int initPageIndex = 0;
	private int pageIndex = initPageIndex;
	/**
	 * Set true in onCreate and cleared once the first non-empty page has reached the adapter, so
	 * later resumes and refreshes pass false.
	 */
	private boolean isFirstRequest;//标记第一次请求
	/*-----控件定义-----*/
	protected Button backBtn;
	protected TextView leftTxt;
	protected View lineView;
	protected RelativeLayout llTitleBar;
	protected PullToRefreshRecyclerView recyclerView;
	protected Button createBtn;

	private RecyclerView refreshableView;//下拉刷新控件

	private PatientGroupListAdapter adapter;

	private LinearLayoutManager linearLayoutManager;

	/**
	 * Tracking page name, chosen from type in initData and handed to the adapter and the click
	 * tracking; it stays empty for types other than 1 and 2.
	 */
	private String mPointPageName = "";

	@Override
	public Class<? extends BaseContract.IPresenter> getRealPresenter() {
		return PatientGroupListPresenter.class;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Builds the join point from the static part set up by the static block and reports it to
		// the start-time tracker before the base onCreate runs.
		JoinPoint point = Factory.makeJP(onCreateJoinPoint, this, this, savedInstanceState);
		ActivityStartTimeTrack.aspectOf().onCreate(point);
		super.onCreate(savedInstanceState);
		StatusBarUtil.setStatusBarModeLight(this);
		super.setContentView(R.layout.union_patient_chat_list);
		isFirstRequest = true;
		// initData must run before initView, which hands mPointPageName to the adapter and reads
		// isShowCreateBtn; initClick needs the adapter that initView creates.
		initData();
		initView();
		initClick();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads from page 0 with the loading indicator on each resume, including the first one
		// right after onCreate and any return from the creation screen.
		requestData();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
	}

	/**
	 * 加载患者群列表成功
	 * @param index 当前页码
	 * @param patientGroupList 群列表
	 */
	@Override
	public void updateData(int index, List<PatientGroupInfo> patientGroupList) {
		this.hideLoading();
		recyclerView.onRefreshComplete();
		// A null or empty page goes to requestNoData, which still sees the old pageIndex because
		// pageIndex only advances below.
		if (patientGroupList == null || patientGroupList.size() == 0) {
			requestNoData();
		} else {
			// Page 0 replaces the rows instead of appending to them, so a pull-down refresh does
			// not duplicate groups.
			if (index == initPageIndex) {
				if (adapter != null && adapter.getList() != null && adapter.getList().size() > 0) {
					adapter.getList().clear();
				}
			}
			adapter.addData(patientGroupList);
			adapter.setFirstRequest(isFirstRequest);
			if (isFirstRequest) {
				isFirstRequest = false;
			}
			adapter.notifyDataSetChanged();
		}

		// Runs for empty pages as well: after page 0 is shown pageIndex is 1, and if page 1 comes
		// back empty the toast shows and pageIndex becomes 2.
		this.pageIndex = index + 1;
	}

	/**
	 * 是否展示创建按钮
	 * @param isShowCreateBtn 是否展示
	 */
	@Override
	public void hasManageUnionList(boolean isShowCreateBtn) {
		// Only requested when type is 1 (see refreshData), and it overrides the flag read from the
		// intent.
		this.isShowCreateBtn = isShowCreateBtn;
		showCreateBtn();
	}

	/**
	 * 获取入群状态成功
	 * @param info 入群信息
	 */
	@Override
	public void getJoinGroupStatus(JoinGroupInfo info) {
		jumpPatientGroup(info);
	}

	@Override
	public void onClick(View v) {
		// The try/finally makes the click tracker see every click, even if the navigation throws.
		JoinPoint point = Factory.makeJP(onClickJoinPoint, this, this, v);
		try {
			if (v.getId() == R.id.back_btn) {
				onBackPressed();

			} else if (v.getId() == R.id.create_btn) {
				ArrayMap<String, String> extParams = new ArrayMap<>();
				extParams.put("unionId", unionId);
				TrackProcessKt.trackInfo(v, mPointPageName, "创建患者群", extParams);
				UnionPaths.ActivityCreatePatientGroup.create().setType(type).setUnionId(unionId)
						.setUnionName(unionName).startForResult(this, REQUEST_CODE_NEXT);

			}
		} finally {
			ViewTrack.aspectOf().onClick(point);
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
		// Pull-down resets to page 0 without the loading indicator that requestData shows.
		refreshData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
		// Pull-up sends pageIndex as the last updateData left it.
		getData();
	}

	/*-----其他方法-----*/

	/**
	 * 请求数据
	 */
	private void requestData() {
		showLoading();
		refreshData();
	}

	/**
	 * 请求当前页数据
	 */
	private void getData() {
		mPresenter.getPatientGroupList(unionId, pageIndex, pageSize);
	}

	/**
	 * 获取有管理权限的工会列表
	 */
	private void getHasManageUnionList() {
		mPresenter.getManageUnionList();
	}

	/**
	 * 刷新数据
	 */
	private void refreshData() {
		// The reset must come before getData, which reads pageIndex.
		pageIndex = initPageIndex;
		getData();
		// Only type 1 asks for the manage-union list that decides the create button; for other
		// types the intent flag stays in effect.
		if (1 == type) {
			getHasManageUnionList();
		}
	}

	/**
	 * Both parts are assigned by the static block below. The block must stay after these
	 * declarations, because static initializers run in text order and a later "= null" would wipe
	 * them.
	 */
	private static JoinPoint.StaticPart onCreateJoinPoint = null;
	private static JoinPoint.StaticPart onClickJoinPoint = null;

	/**
	 * 初始化埋点切面的连接点
	 */
	private static void initJoinPoints() {
		Factory factory = new Factory("PatientGroupListActivity.java", PatientGroupListActivity.class);
		onCreateJoinPoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION,
				factory.makeMethodSig("4", "onCreate", "com.bellalia.doctorunion.activity.PatientGroupListActivity", "android.os.Bundle", "savedInstanceState", "", "void"), 80);
		onClickJoinPoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION,
				factory.makeMethodSig("1", "onClick", "com.bellalia.doctorunion.activity.PatientGroupListActivity", "android.view.View", "view", "", "void"), 143);
	}

	static {
		// Runs once at class load, before any onCreate or onClick can build a join point from
		// these parts.
		initJoinPoints();
	}

	/**
	 * 初始化传参数据
	 */
	private void initData() {
		UnionPaths.ActivityPatientGroupList paths = UnionPaths.ActivityPatientGroupList.with(getIntent().getExtras());
		type = paths.getType();
		unionId = paths.getUnionId();
		unionName = paths.getUnionName();
		isShowCreateBtn = paths.getIsShowCreateBtn();
		if (type == 1) {
			mPointPageName = "患者群列表页";
		} else if (type == 2) {
			mPointPageName = "医患之家患者群列表页";
		}
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		backBtn = (Button) findViewById(R.id.back_btn);
		backBtn.setOnClickListener(this);
		leftTxt = (TextView) findViewById(R.id.left_txt);
		lineView = findViewById(R.id.line_view);
		llTitleBar = (RelativeLayout) findViewById(R.id.ll_title_bar);
		recyclerView = (PullToRefreshRecyclerView) findViewById(R.id.recycler_view);
		createBtn = (Button) findViewById(R.id.create_btn);
		createBtn.setOnClickListener(this);

		// BOTH turns on pull-down and pull-up, which lead to onPullDownToRefresh and
		// onPullUpToRefresh.
		recyclerView.setMode(PullToRefreshBase.Mode.BOTH);
		recyclerView.setOnRefreshListener(this);

		refreshableView = recyclerView.getRefreshableView();

		linearLayoutManager = new LinearLayoutManager(getContext());
		refreshableView.setLayoutManager(linearLayoutManager);

		adapter = new PatientGroupListAdapter(this);
		adapter.setPointPageName(mPointPageName);
		refreshableView.setAdapter(adapter);

		// Applies the flag from the intent now; hasManageUnionList may change it later.
		showCreateBtn();
	}

	/**
	 * 设置点击监听
	 */
	private void initClick() {
		adapter.setOnItemListener(new PatientGroupListAdapter.OnItemListener() {
			@Override
			public void onItemClick(PatientGroupInfo info) {
				if (info == null) {
					return;
				}
				// A group without an IM group id is ignored, because the join-status request is
				// keyed on that id.
				if (TextUtils.isEmpty(info.imGroupId)) {
					return ;
				}
				mPresenter.getJoinGroupStatus(info.imGroupId);
			}
		});
	}

	/**
	 * 是否展示创建按钮
	 */
	private void showCreateBtn() {
		createBtn.setVisibility(isShowCreateBtn ? View.VISIBLE: View.GONE);
	}

	/**
	 * 跳转患者群
	 * @param info 入群信息
	 */
	private void jumpPatientGroup(JoinGroupInfo info) {

		if (info == null) {
			return;
		}

		// Only resultCode 1 opens the chat, with resultMsg passed to the helper; any other code
		// leaves the user on the list.
		if (1 == info.resultCode) {
			DoctorUnionBase.ins().mHelperAction.goChatGroup(PatientGroupListActivity.this, info.resultMsg);
		}
	}

	/**
	 * 请求没有数据
	 */
	private void requestNoData() {
		// pageIndex still holds the page just requested. If it is 0, the whole list is empty and
		// the rows are cleared; for any later page only the no-more-data toast shows and the rows
		// stay.
		if (pageIndex == initPageIndex) {
			if (adapter != null && adapter.getList().size() > 0) {
				adapter.getList().clear();
				adapter.notifyDataSetChanged();
			}
		} else {
			if (pageIndex != initPageIndex) {
				ToastUtil.showToast(getContext(), getResources().getString(R.string.no_more_data));
			}
		}
	}
}
