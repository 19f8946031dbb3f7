/*
 * Lets the user mark one circle as their usual circle. On create it shows a loading dialog and
 * asks the presenter for all circles. UpdateAllUnionData hides the dialog, ends any pull refresh
 * and shows either the list or the empty layout. Tapping a row replaces the adapter's selection
 * map with that circle's id and stores the id in unionId. The confirm text in the title bar sends
 * unionId and the current user id to setUsed, and success returns RESULT_OK and closes the screen.
 */
package com.bellalia.doctorunion.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.utils.StatusBarUtil;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.views.activity.MVPBaseActivity;
import com.bellalia.dcuser.model.data.DcUserDB;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.contract.SetUsedUnionContract;
import com.bellalia.doctorunion.model.bean.DoctorUnionInfo;
import com.bellalia.doctorunion.presenter.SetUsedUnionPresenter;
import com.bellalia.doctorunion.views.adapters.setUsedUnionAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * 所在圈子设置：设置常用所在圈子
 * </p>
 */
public class SetUsedUnionActivity extends MVPBaseActivity<SetUsedUnionContract.IPresenter> implements SetUsedUnionContract.IView, View.OnClickListener, PullToRefreshBase.OnRefreshListener2<RecyclerView> {
	protected Button backBtn;
	protected TextView title;
	protected TextView leftTitle;
	protected ImageView moreImg;
	protected View vPopAnchor;
	protected LinearLayout titleBarLayout;
	protected PullToRefreshRecyclerView recyclerView;
	protected TextView tvEmpty;
	protected LinearLayout llEmpty;
	private setUsedUnionAdapter adapter;
	//圈子ID
	private String unionId;

	@Override
	public Class<? extends BaseContract.IPresenter> getRealPresenter() {
		return SetUsedUnionPresenter.class;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatusBarUtil.setStatusBarModeLight(this);
		super.setContentView(R.layout.union_gray_bg_list);
		initView();
		initClick();
		// The dialog shown here is only dismissed in UpdateAllUnionData, so it stays up until the
		// presenter delivers the list.
		showDilog();
		getData();
	}

	@Override
	public void UpdateAllUnionData(List<DoctorUnionInfo> list) {
		// Also runs for pull-down reloads, which never show the dialog.
		dismissDialog();
		// Ends the pull-down indicator started by onPullDownToRefresh.
		recyclerView.onRefreshComplete();
		// The list is made visible first; an empty result then swaps to the empty layout without
		// clearing the adapter's previous rows.
		showDataView();
		if (list == null || list.size() == 0) {
			setEmptyView();
		} else {
			// Clear before addData, so a reload replaces the rows rather than appending
			// duplicates.
			if (adapter != null && adapter.getList() != null && adapter.getList().size() > 0) {
				adapter.getList().clear();
			}
			adapter.addData(list);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void success() {
		// The result is set before leaving so the caller receives RESULT_OK.
		setResult(Activity.RESULT_OK);
		onBackPressed();
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.back_btn) {
			onBackPressed();
		} else if (view.getId() == R.id.left_title) {
			// With no rows loaded, the confirm tap is ignored without a hint.
			if (adapter == null || adapter.getList() == null || adapter.getList().size() == 0) {
				return;
			}
			// onItemSelected always sets unionId together with the map. A non-empty map with an
			// empty unionId therefore means a row was marked by something other than that
			// listener, and it gets a different hint from having nothing marked.
			if (TextUtils.isEmpty(unionId) && adapter.getMap() != null && adapter.getMap().size() >= 1) {
				ToastUtil.showToast(this, R.string.union_used_set_tip_str);
			} else if (TextUtils.isEmpty(unionId)) {
				ToastUtil.showToast(this, R.string.union_choice_tip_str);
			} else {
				// Requires a selected circle; the current user's id comes from DcUserDB at tap
				// time.
				mPresenter.setUsed(unionId, DcUserDB.getUserId());
			}
		}
	}

	/**
	 * 圈子数据更新
	 */
	@Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
		// Pull-down reloads the full circle list; the current selection in unionId is kept.
		getData();
	}

	@Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {

	}

	/**
	 * 初始化UI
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
		tvEmpty = (TextView)findViewById(R.id.tv_empty);
		llEmpty = (LinearLayout)findViewById(R.id.ll_empty);
		// Only pull-from-top is enabled, which drives onPullDownToRefresh.
		recyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		recyclerView.setOnRefreshListener(this);
		RecyclerView recyclerViewList = recyclerView.getRefreshableView();
		recyclerViewList.setLayoutManager(new LinearLayoutManager(this));
		recyclerViewList.setItemAnimator(new DefaultItemAnimator());
		adapter = new setUsedUnionAdapter(this,true);
		recyclerViewList.setAdapter(adapter);
		// The empty layout stays hidden until a load returns no circles.
		llEmpty.setVisibility(View.GONE);
		backBtn.setText(R.string.back_text);
		title.setText(getString(R.string.union_set_used_tip_str));
		leftTitle.setVisibility(View.VISIBLE);
		// The left title acts as the confirm button handled in onClick.
		leftTitle.setText(getString(R.string.common_confirm));
	}

	/**
	 * 初始化点击事件
	 */
	private void initClick() {
		adapter.setItemSelectListener(new setUsedUnionAdapter.OnItemSelectListener() {
			@Override
			public void onItemSelected(DoctorUnionInfo doctorUnionInfo, int position) {
				// A null item leaves the current selection and unionId unchanged.
				if (doctorUnionInfo == null) {
					return;
				}
				// A fresh map on every tap keeps the choice to one row: tapping A then B leaves
				// only B's id marked true.
				Map<String, Boolean> map = new HashMap<>();
				map.put(doctorUnionInfo.getId(), true);
				adapter.setMap(map);
				adapter.notifyDataSetChanged();
				// Kept in step with the map so that onClick sends the same circle that is shown as
				// selected.
				unionId = doctorUnionInfo.getId();
			}
		});
	}

	/**
	 * 获取圈子列表
	 */
	private void getData() {
		mPresenter.getAllUnionList();
	}

	/**
	 * 显示数据
	 */
	private void showDataView() {
		// Paired with setEmptyView so that only one of the list and the empty layout is visible.
		recyclerView.setVisibility(View.VISIBLE);
		llEmpty.setVisibility(View.GONE);
	}

	/**
	 * 设置为空数据
	 */
	private void setEmptyView() {
		recyclerView.setVisibility(View.GONE);
		llEmpty.setVisibility(View.VISIBLE);
	}
}
