/*
 * Shows one of three role lists of a union, chosen by operationType 1, 2 or 3, each with its own
 * title, add-button text, list query type and role-operation type. initData maps the route's
 * operationType onto these fields. getData then fetches pages of 15 filtered by queryType, and
 * operationEditor applies operationQueryType to the checked doctors. Whether the edit controls
 * appear depends on leadership and admin status, and pressing back returns the current member list
 * to the caller.
 */
package com.bellalia.doctorunion.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bellalia.analysis.track.ActivityStartTimeTrack;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.views.adapters.UnionMemberManageAdapter;
import com.bellalia.router.union.proxy.UnionPaths;

import java.util.ArrayList;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 管理员设置
 */

@Route(path = "/activityunionmembersetting1303494998/activity/unionMemberSettingActivity")
public class UnionMemberSettingActivity extends UnionMemberBaseActivity {

	private static JoinPoint.StaticPart onCreateJoinPoint = null;

	//弹框提示内容
	private String tipStr;

	//标题内容
	private String titleStr;
	//底部添加内容
	private String bottomTxtStr;

	//查询类型
	private int queryType;
	//操作类型
	private int operationQueryType;

	static {
		initJoinPoints();
	}

	// join point used to track the activity start time
	private static void initJoinPoints() {
		Factory factory = new Factory("UnionMemberSettingActivity.java", UnionMemberSettingActivity.class);
		onCreateJoinPoint = factory.makeSJP("method-execution",
				factory.makeMethodSig("4", "onCreate", "com.bellalia.doctorunion.activity.UnionMemberSettingActivity",
				"android.os.Bundle", "savedInstanceState", "", "void"), 31);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		JoinPoint point = Factory.makeJP(onCreateJoinPoint, this, this, savedInstanceState);
		ActivityStartTimeTrack.aspectOf().onCreate(point);
		super.onCreate(savedInstanceState);
		// admins cannot edit the admin list, only the leader can
		boolean isShowView = isLeader || (operationType != 1 && isMasterOrAdmin());
		// For example, an admin with operationType 2 sees the bottom bar and edit title, while the
		// same admin with operationType 1 does not.
		bottomLayout.setVisibility(isShowView ?
				View.VISIBLE : View.GONE);
		leftTitle.setVisibility(isShowView ?
				View.VISIBLE : View.GONE);
	}

	@Override
	public void initData() {
		super.initData();
		UnionPaths.ActivityUnionMemberSetting args = UnionPaths.ActivityUnionMemberSetting.with(getIntent().getExtras());
		operationType = args.getOperationType();
		tipStr = args.getTipStr();

		unionId = args.getUnionId();
		circleId = args.getCircleId();
		circleName = args.getCircleName();

		myRole = args.getMyRole();
		isJoin = args.getIsJoin();
		isLeader = args.getIsCircleMaster();

		// Each case fixes a pair of query and operation types; any other operationType leaves
		// titleStr, bottomTxtStr and both types at their defaults of null and 0.
		switch (operationType){
			case 1:
				titleStr = getString(R.string.union_admin_tip_str);
				bottomTxtStr = getString(R.string.union_add_admin_tip_str);
				queryType = 1;
				operationQueryType = 2;
				break;
			case 2:
				titleStr = getString(R.string.union_union_specialist_tip_str);
				bottomTxtStr = getString(R.string.union_add_specialist_tip_str);
				queryType = 3;
				operationQueryType = 4;
				break;
			case 3:
				titleStr = getString(R.string.union_recommend_tip_str);
				bottomTxtStr = getString(R.string.union_add_recommend_tip_str);
				queryType = 5;
				operationQueryType = 6;
				break;
		}
		if (null == checkedList)
			checkedList = new ArrayList<>();
	}

	@Override
	public void showBottom() {
		super.showBottom();
		bottomLayout.setVisibility(View.VISIBLE);
		// The add text comes from bottomTxtStr, which initData chose from operationType.
		addTxt.setText(bottomTxtStr);
	}

	@Override
	public void initAdapter() {
		super.initAdapter();
		// Tier 3 when the user is the leader or isMasterOrAdmin() is true, otherwise 4; tipStr
		// goes to the adapter as the dialog text.
		adapter = new UnionMemberManageAdapter(this,
				isLeader || isMasterOrAdmin() ? 3
						: 4,
				tipStr, myRole, operationType);
	}

	@Override
	public void normalMode() {
		super.normalMode();
		title.setText(titleStr);
		leftTitle.setVisibility(View.VISIBLE);
		moreImg.setVisibility(View.GONE);

		leftTitle.setText(getString(R.string.union_editor));
	}

	@Override
	public void editorMode() {
		super.editorMode();
		leftTitle.setText(getString(R.string.delete));
	}

	@Override
	public void getData() {
		// queryType limits the request to the list picked in initData, for example 3 when
		// operationType is 2.
		mPresenter.getListData(unionId, pageIndex, 15, "", queryType);
	}

	@Override
	public void operationEditor() {
		super.operationEditor();
		// operationQueryType tells the presenter which role change to apply, for example 2 when
		// operationType is 1.
		mPresenter.operationRoleMember(unionId, getDoctorIds(), operationQueryType);
	}

	@Override
	public void success() {
		super.success();
		deleteSuccess();
	}

	@Override
	public void onBackPressed() {
		// A fresh intent is used, so only extra_data goes back and none of the route extras do;
		// the extra holds null when the adapter or its list is absent.
		Intent intent = new Intent();
		ArrayList memberList = null;
		if (null != adapter && null != adapter.getList())
			memberList = (ArrayList) adapter.getList();
		intent.putParcelableArrayListExtra("extra_data", memberList);
		setResult(RESULT_OK, intent);
		super.onBackPressed();
	}
}
