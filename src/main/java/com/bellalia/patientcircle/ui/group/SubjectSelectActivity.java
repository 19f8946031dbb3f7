/*
 * Lets the user pick a department by walking a tree, one level per screen: each instance loads the
 * children of its "parentId" extra through PatientAction.findByParent and lists them. The code
 * DEPTFINDBYPARENT is passed to request on create and on pull-to-refresh, and doInBackground,
 * onSuccess and onFailure each switch on it. Tapping a branch ("0") starts another instance of
 * this class for that department with startActivityForResult. Tapping a leaf ("1") sets RESULT_OK
 * with its name and id and finishes. onActivityResult passes a child's RESULT_OK up the same way,
 * so every level in the stack closes and the first caller receives the leaf.
 */
package com.bellalia.patientcircle.ui.group;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bellalia.analysis.track.ActivityStartTimeTrack;
import com.bellalia.common.BaseActivity;
import com.bellalia.common.http.HttpException;
import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.adapter.FindByParentAdapter;
import com.bellalia.patientcircle.adapter.MygoodSelectAdapter;
import com.bellalia.patientcircle.http.action.PatientAction;
import com.bellalia.patientcircle.http.bean.Dept;
import com.bellalia.patientcircle.http.bean.FindByParentResponse;
import com.bellalia.patientcircle.widget.tag.TagBaseAdapter;
import com.bellalia.common.widget.TagCloudLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import bellalia.aspectjx.track.ViewTrack;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * 选择科室
 */
@Deprecated
public class SubjectSelectActivity extends BaseActivity implements
		TagCloudLayout.TagItemClickListener, View.OnClickListener,
		AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener<ScrollView> {

	/**
	 * Request code that ties request to the matching branches of doInBackground, onSuccess and
	 * onFailure. It is separate from REQUEST_CODE (2002), which only tags the child activity
	 * started in onItemClick.
	 */
	private final int DEPTFINDBYPARENT = 56;
	private TextView title, tv_handle;
	private PullToRefreshScrollView refreshScrollView;
	private LinearLayout layout_mytag;
	private TagCloudLayout layout_mygood;
	private NoScrollerListView officelistview;
	private MygoodSelectAdapter madapter;
	private TagBaseAdapter tagAdapter;
	private FrameLayout layout_search;
	private FindByParentAdapter adapter;
	/**
	 * Overwritten in onCreate by the "parentId" extra, which is null when the caller did not set
	 * it. That value then goes unchanged to findByParent on every load and refresh.
	 */
	private String parentId = "";
	private String name = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The join point from ajc$tjp_0 goes to ActivityStartTimeTrack before super.onCreate, so
		// timing starts before any base or layout setup runs.
		JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, savedInstanceState);
		ActivityStartTimeTrack.aspectOf().onCreate(point);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_good_add_layout);
		title = (TextView) getViewById(R.id.title);
		tagAdapter = new TagBaseAdapter(context);
		layout_mygood = (TagCloudLayout) getViewById(R.id.layout_mygood);
		layout_mygood.setItemClickListener(this);
		layout_mygood.setAdapter(tagAdapter);
		layout_mytag = (LinearLayout) getViewById(R.id.layout_mytag);
		// Hidden, so only the department list shows from this shared layout.
		layout_mytag.setVisibility(View.GONE);
		layout_search = (FrameLayout) getViewById(R.id.layout_search);
		layout_search.setOnClickListener(this);

		refreshScrollView = (PullToRefreshScrollView) getViewById(R.id.refreshScrollView);
		// Only a pull from the top triggers onRefresh, which re-sends the same request for the
		// same parentId.
		refreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		refreshScrollView.setOnRefreshListener(this);

		adapter = new FindByParentAdapter(context);
		officelistview = (NoScrollerListView) getViewById(R.id.officelistview);
		officelistview.setOnItemClickListener(this);
		officelistview.setAdapter(adapter);

		parentId = getIntent().getStringExtra("parentId");
		name = getIntent().getStringExtra("name");

		// Without a "name" extra the title keeps whatever text the layout gives it.
		if (!TextUtils.isEmpty(name)) {
			title.setText(name);
		}

		// The dialog stays up until the DEPTFINDBYPARENT branch of onSuccess or onFailure
		// dismisses it.
		mDialog.show();
		request(DEPTFINDBYPARENT);
	}

	/**
	 * Finishing without setResult returns RESULT_CANCELED to the caller, so a parent level stays
	 * open on its list.
	 */
	public void onLeftClick(View v) {
		finish();
	}

	@Override
	public void itemClick(int position) {

	}

	@Override
	public void onClick(View v) {
		// The join point is built before the switch and ViewTrack runs in finally, so the click is
		// recorded even if the body throws. The search case currently only breaks.
		JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this, v);
		try {
			switch (v.getId()) {
			case R.id.layout_search:
				break;
			}
		} finally {
			ViewTrack.aspectOf().onClick(point);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Conversions boxes the int position and long id so all four arguments fit the join
		// point's Object array.
		JoinPoint point = Factory.makeJP(ajc$tjp_2, this, this, new Object[] { arg0, arg1,
				Conversions.intObject(arg2), Conversions.longObject(arg3) });
		try {
			Dept dept = adapter.getDataSet().get(arg2);
			// isLeaf is compared as a string with the literal first, so a null value matches
			// neither branch and the tap does nothing except get tracked.
			if ("0".equals(dept.getIsLeaf())) {
				// Not a leaf yet: open the next level of departments
				Intent intent = new Intent(this, SubjectSelectActivity.class);
				intent.putExtra("parentId", dept.getId());
				intent.putExtra("name", dept.getName());
				// The child's answer comes back through onActivityResult under REQUEST_CODE.
				startActivityForResult(intent, REQUEST_CODE);
			} else if ("1".equals(dept.getIsLeaf())) {
				Intent data = new Intent();
				// "depart_name" and "depart_id" are the same keys onActivityResult reads from a
				// child and writes again, so every level in the chain uses one contract.
				data.putExtra("depart_name", dept.getName());
				data.putExtra("depart_id", dept.getId());
				setResult(RESULT_OK, data);

				finish();

			}
		} finally {
			ViewTrack.aspectOf().onItemClick(point);
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// A refresh does not show the dialog. Only onRefreshComplete in the result callbacks stops
		// the pull indicator.
		request(DEPTFINDBYPARENT);
	}

	@Override
	public Object doInBackground(int what) throws HttpException {
		PatientAction action = new PatientAction(this);
		switch (what) {
		case DEPTFINDBYPARENT:
			// findByParent's response becomes the obj given to onSuccess for this code. Any other
			// code falls through to BaseActivity.
			return action.findByParent(parentId);
		}
		return super.doInBackground(what);
	}

	@Override
	public void onSuccess(int what, Object obj) {
		super.onSuccess(what, obj);
		switch (what) {
		case DEPTFINDBYPARENT:
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			// Also called after the first load, when no pull is in progress.
			refreshScrollView.onRefreshComplete();
			if (obj != null) {
				FindByParentResponse resp = (FindByParentResponse) obj;
				// The list is replaced only on a successful response. A null obj or a failed
				// response keeps what was shown before.
				if (resp.isSuccess()) {
					adapter.setDataSet(resp.getData());
					adapter.notifyDataSetChanged();
				}
			}
			break;
		}
	}

	@Override
	public void onFailure(int what, int error_code, Object obj) {
		super.onFailure(what, error_code, obj);
		switch (what) {
		case DEPTFINDBYPARENT:
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			refreshScrollView.onRefreshComplete();
			break;
		}
	}

	/**
	 * Instance field initialisers run before onCreate, so this value is set before onItemClick can
	 * use it, even though it is declared further down.
	 */
	private final int REQUEST_CODE = 2002;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Pass the department chosen at a deeper level back to the caller
		if (RESULT_OK == resultCode
				&& REQUEST_CODE == requestCode && null != data) {
			// Example: leaf chosen at level 3, level 2 copies the two extras here and finishes,
			// level 1 does the same, and the original caller receives them.
			Intent intent = new Intent();
			intent.putExtra("depart_name", data.getStringExtra("depart_name"));
			intent.putExtra("depart_id", data.getStringExtra("depart_id"));
			setResult(RESULT_OK, intent);

			finish();
		}
	}

	/**
	 * Static join-point parts, one per tracked method, filled once by ajc$preClinit from the
	 * static initialiser before any instance exists.
	 */
	private static JoinPoint.StaticPart ajc$tjp_0;

	private static JoinPoint.StaticPart ajc$tjp_1;

	private static JoinPoint.StaticPart ajc$tjp_2;

	static {
		ajc$preClinit();
	}

	private static void ajc$preClinit() {
		// Each makeSJP pairs a kind with a method signature given as name, declaring class,
		// parameter types, parameter names and return type.
		org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("SubjectSelectActivity.java", SubjectSelectActivity.class);

		ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onCreate", "com.bellalia.patientcircle.ui.group.SubjectSelectActivity", "android.os.Bundle", "savedInstanceState", "", "void"), 66);

		ajc$tjp_1 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.bellalia.patientcircle.ui.group.SubjectSelectActivity", "android.view.View", "v", "", "void"), 106);

		ajc$tjp_2 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onItemClick", "com.bellalia.patientcircle.ui.group.SubjectSelectActivity", "android.widget.AdapterView:android.view.View:int:long", "arg0:arg1:arg2:arg3", "", "void"), 114);
	}

}
