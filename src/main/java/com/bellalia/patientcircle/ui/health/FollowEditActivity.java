/*
 * Loads the follow-up template named by the "packId" extra with
 * HttpCommClient.findFollowUpTemplateDetail, which answers by posting a Message to mHandler with
 * what set to QUERYCARETEMPLATEDETAIL. On a successful response the handler fills the title, name
 * and description, labels detail entries by type through FillFollowUpDay, and then shows the
 * expandable list with its first group opened. An expand listener keeps at most one group open at
 * a time. Clicks on the name, description and button are only recorded by ViewTrack.
 */
package com.bellalia.patientcircle.ui.health;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.bellalia.analysis.track.ActivityStartTimeTrack;
import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.adapter.FollowDetailAdapter;
import com.bellalia.patientcircle.http.HttpCommClient;
import com.bellalia.patientcircle.http.bean.FindFollowUpDetailData;
import com.bellalia.patientcircle.http.bean.FindFollowUpDetailResponse;
import com.bellalia.patientcircle.http.bean.FollowUpDayDetails;
import com.bellalia.patientcircle.http.bean.FollowUpDays;
import com.bellalia.patientcircle.widget.NoScrollerExpandListView;

import bellalia.aspectjx.track.ViewTrack;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@Deprecated
public class FollowEditActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Read from the "packId" extra in onCreate and sent as the template key in
	 * queryCareTemplateDetail.
	 */
	private String packId;
	private TextView tv_title, tv_name, tv_desc;
	private Button btn_submit;
	private String doctorId;
	private FollowDetailAdapter adapter;
	private NoScrollerExpandListView expandableListView;

	private FindFollowUpDetailData data;
	/**
	 * The what value the HTTP client must use when it posts to mHandler. Messages with any other
	 * what are ignored.
	 */
	private final int QUERYCARETEMPLATEDETAIL = 2342;
	public static final int PACKCAREADD = 26;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, savedInstanceState);
		ActivityStartTimeTrack.aspectOf().onCreate(point);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.patient_health_follow_detail_layout);
		packId = this.getIntent().getStringExtra("packId");
		doctorId = this.getIntent().getStringExtra("doctorId");
		tv_title = (TextView) getViewById(R.id.tv_title);
		tv_name = (TextView) getViewById(R.id.tv_name);
		tv_name.setOnClickListener(this);
		tv_desc = (TextView) getViewById(R.id.tv_desc);
		tv_desc.setOnClickListener(this);
		btn_submit = (Button) getViewById(R.id.btn_submit);
		// The button label is set in code, replacing any text in the shared layout.
		btn_submit.setText("\u586b\u5199\u75c5\u5386");
		btn_submit.setOnClickListener(this);

		adapter = new FollowDetailAdapter(mThis);
		expandableListView = (NoScrollerExpandListView) getViewById(R.id.expandableListView);
		expandableListView.setGroupIndicator(null);
		expandableListView.setAdapter(adapter);
		// Hidden until a successful response arrives, so a failed or empty load leaves the list
		// invisible.
		expandableListView.setVisibility(View.GONE);

		// Keep only one group expanded at a time
		expandableListView
				.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
					@Override
					public void onGroupExpand(int groupPosition) {
						// Example: with three groups, expanding group 1 collapses groups 0 and 2.
						for (int i = 0; i < adapter.getGroupCount(); i++) {
							if (groupPosition != i) {
								expandableListView.collapseGroup(i);
							}
						}
					}
				});

		// Sent last, after the adapter and views exist, because the handler writes straight into
		// them.
		queryCareTemplateDetail();
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == QUERYCARETEMPLATEDETAIL) {
				// The dialog closes for every matching message, before arg1 is checked.
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				// Only arg1 == 1 updates the screen. Any other value closes the dialog and shows the message.
				if (msg.arg1 == 1) {
					if (msg.obj != null) {
						FindFollowUpDetailResponse resp = (FindFollowUpDetailResponse) msg.obj;
						// A null obj or an unsuccessful response with arg1 == 1 changes nothing on
						// screen and shows no message.
						if (resp.isSuccess()) {
							data = resp.getData();
							tv_title.setText(data.getName());
							tv_name.setText(data.getName());
							tv_desc.setText(data.getDescription());
							// FillFollowUpDay changes the detail objects in place and returns the
							// same list.
							adapter.setList(FillFollowUpDay(data
									.getFollowUpDays()));
							adapter.notifyDataSetChanged();
							expandableListView.setVisibility(View.VISIBLE);

							if (adapter.getList() != null
									&& adapter.getList().size() > 0) {
								// expandGroup fires the listener set in onCreate, which collapses
								// every other group.
								expandableListView.expandGroup(0);
							}
						}
					}
				} else {
					// String.valueOf turns a null obj into the text "null" rather than throwing.
					UIHelper.ToastMessage(FollowEditActivity.this,
							String.valueOf(msg.obj));
				}
			}
		};
	};

	private void queryCareTemplateDetail() {
		// The dialog is shown only if the base class created one; the handler uses the same null
		// guard when dismissing.
		if (mDialog != null) {
			mDialog.show();
		}
		HttpCommClient.getInstance().findFollowUpTemplateDetail(context,
				mHandler, QUERYCARETEMPLATEDETAIL, packId);
	}

	// Sets the display name of each follow-up detail according to its type
	private List<FollowUpDays> FillFollowUpDay(List<FollowUpDays> days) {
		// A null or empty list is returned as given. Types other than 3, 5, 6 and 7 keep their
		// existing day name, and since each detail has one type, at most one of the checks
		// matches.
		if (days != null && days.size() > 0) {
			for (FollowUpDays dayData : days) {
				if (dayData.getFollowUpDayDetails() != null
						&& dayData.getFollowUpDayDetails().size() > 0) {
					for (FollowUpDayDetails subday : dayData
							.getFollowUpDayDetails()) {
						if (6 == subday.getType()) {
							subday.setDayname("\u8d44\u6599\u4e2d\u5fc3");
						}
						if (3 == subday.getType()) {
							subday.setDayname("\u751f\u6d3b\u91cf\u8868");
						}
						if (5 == subday.getType()) {
							subday.setDayname("\u8c03\u67e5\u8868");
						}
						if (7 == subday.getType()) {
							subday.setDayname("\u6587\u672c");
						}
					}
				}

			}
		}
		return days;
	}

	@Override
	public void onClick(View v) {
		// The click is recorded and nothing else happens, for tv_name, tv_desc and btn_submit
		// alike.
		JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this, v);
		ViewTrack.aspectOf().onClick(point);
	}

	public void onLeftClick(View v) {
		// Closes without setting a result.
		finish();
	}

	/**
	 * Join-point parts for onCreate and onClick, set once in the static initialiser.
	 */
	private static JoinPoint.StaticPart ajc$tjp_0;

	private static JoinPoint.StaticPart ajc$tjp_1;

	static {
		ajc$preClinit();
	}

	private static void ajc$preClinit() {
		// Describes each tracked method by name, declaring class, parameter types, parameter names
		// and return type.
		org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("FollowEditActivity.java", FollowEditActivity.class);

		ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onCreate", "com.bellalia.patientcircle.ui.health.FollowEditActivity", "android.os.Bundle", "savedInstanceState", "", "void"), 59);

		ajc$tjp_1 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.bellalia.patientcircle.ui.health.FollowEditActivity", "android.view.View", "v", "", "void"), 168);
	}

}
