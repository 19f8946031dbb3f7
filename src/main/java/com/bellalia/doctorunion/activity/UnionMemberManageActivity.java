/*
 * Shows a union's member list for management. initData reads the union, circle and role values
 * from the route extras and fixes operationType at 4. initAdapter then builds a
 * UnionMemberManageAdapter whose tier depends on the leader and admin checks. getData requests
 * pages of 15 through mPresenter, and in editor mode operationEditor deletes the checked doctors,
 * with success handing over to the base deleteSuccess. A second presenter reports a
 * pending-application count that is pushed into the adapter, and pressing back returns the current
 * row count to the caller.
 */
package com.bellalia.doctorunion.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bellalia.analysis.track.ActivityStartTimeTrack;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.contract.ApplyMemberCountContract;
import com.bellalia.doctorunion.presenter.ApplyMemberCountPresenter;
import com.bellalia.doctorunion.views.adapters.UnionMemberManageAdapter;
import com.bellalia.router.union.proxy.UnionPaths;

import java.util.ArrayList;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 群成员管理
 */

@Route(path = "/activityunionmembermanage_1657638497/activity/unionMemberManageActivity")
public class UnionMemberManageActivity extends UnionMemberBaseActivity implements
		ApplyMemberCountContract.IView{

	private static JoinPoint.StaticPart onCreateJoinPoint = null;

	private ApplyMemberCountPresenter newMemberPresenter;

	static {
		initJoinPoints();
	}

	// join point used to track the activity start time
	private static void initJoinPoints() {
		Factory factory = new Factory("UnionMemberManageActivity.java", UnionMemberManageActivity.class);
		onCreateJoinPoint = factory.makeSJP("method-execution",
				factory.makeMethodSig("4", "onCreate", "com.bellalia.doctorunion.activity.UnionMemberManageActivity",
				"android.os.Bundle", "savedInstanceState", "", "void"), 32);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Tracking is handed the join point before super.onCreate, so the recorded start comes
		// before the base setup.
		JoinPoint point = Factory.makeJP(onCreateJoinPoint, this, this, savedInstanceState);
		ActivityStartTimeTrack.aspectOf().onCreate(point);
		super.onCreate(savedInstanceState);
		// Decided after super.onCreate returns: the more button shows for the leader or when
		// myRole is 2 or 1, and is hidden otherwise.
		moreImg.setVisibility(isLeader || 2 == myRole || 1 == myRole ?
				View.VISIBLE : View.GONE);
	}

	@Override
	public void initData() {
		super.initData();

		// Results of this presenter come back through getNewMemberCount.
		newMemberPresenter = new ApplyMemberCountPresenter();
		newMemberPresenter.setViewer(this);

		UnionPaths.ActivityUnionMemberManage args = UnionPaths.ActivityUnionMemberManage.with(getIntent().getExtras());

		unionId = args.getUnionId();

		circleId = args.getCircleId();

		circleName = args.getCircleName();
		isJoin = args.getIsJoin();
		myRole = args.getMyRole();

		isLeader = args.getIsCircleMaster();

		// Fixed operation type for this screen; initAdapter passes it on to the adapter.
		operationType = 4;

		// An existing list is kept so earlier selections are not lost; a new one is created only
		// when it is null.
		if (null == checkedList)
			checkedList = new ArrayList<>();
	}

	@Override
	public void initAdapter() {
		super.initAdapter();
		// Adapter tier: 0 for the leader, 1 when isMasterOrAdmin() is true, otherwise 2. A leader
		// therefore gets 0 even if the admin check also passes.
		adapter = new UnionMemberManageAdapter(this,
				isLeader ? 0
						: isMasterOrAdmin() ? 1
						: 2,
				myRole,
				operationType);
	}

	@Override
	public void normalMode() {
		super.normalMode();
		title.setText(getString(R.string.union_member_tip_str));
		leftTitle.setVisibility(View.GONE);
		moreImg.setVisibility(View.VISIBLE);
	}

	@Override
	public void editorMode() {
		super.editorMode();
		title.setText(getString(R.string.remove_member_tip_str));
		leftTitle.setText(getString(R.string.delete));
	}

	@Override
	public void getData() {
		super.getData();
		// Requests the page held in pageIndex with 15 rows and an empty string as the last
		// argument.
		mPresenter.getListData(unionId, pageIndex, 15, "");
	}

	@Override
	public void operationEditor() {
		super.operationEditor();
		// Sends the ids of the checked doctors from getDoctorIds for removal; the outcome arrives
		// in success.
		mPresenter.deleteUnionMember(unionId, getDoctorIds());
	}

	@Override
	public void success() {
		super.success();
		deleteSuccess();
	}

	@Override
	public void onBackPressed() {
		// Count stays 0 if the adapter or its list was never built.
		int count = 0;
		if (null != adapter
				&& null != adapter.getList())
			count = adapter.getList().size();
		// Reuses the launching intent, so its original extras travel back to the caller along with
		// extra_count.
		Intent intent = getIntent();
		intent.putExtra("extra_count", count);
		setResult(RESULT_OK, intent);
		super.onBackPressed();
	}


	@Override
	public void getNewMemberCount(int count) {
		// The count can arrive before initAdapter has run, and it is dropped in that case.
		if (null == adapter)
			return;
		adapter.setApplyCount(count);
		adapter.notifyDataSetChanged();
	}

}
