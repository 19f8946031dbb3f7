/*
 * Shows one patient's profile inside a doctor-patient group, with a list of related doctor-patient
 * entries, using the group, doctor and patient-user ids from the launch intent. Each onResume asks
 * the presenter for the data. getPatientInfo then fills the header from patientVO and rebuilds the
 * list and the invitation button through setData. The invitation button is hidden until the data
 * shows report status 2 or 3. Tapping it asks the presenter to invite the patient, and on success
 * the stored status is set to 0.
 */
package com.bellalia.doctorunion.activity;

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

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bellalia.analysis.track.ActivityStartTimeTrack;
import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.common.views.activity.MVPBaseActivity;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.common.CommonUtils;
import com.bellalia.doctorunion.contract.PatientHomeInPatientGroupContract;
import com.bellalia.doctorunion.model.bean.PatientInfo;
import com.bellalia.doctorunion.model.bean.ReportPatientInfo;
import com.bellalia.doctorunion.presenter.PatientHomeInPatientGroupPresenter;
import com.bellalia.doctorunion.views.adapters.ReportPatientListAdapter;
import com.bellalia.router.union.proxy.UnionPaths;

import bellalia.aspectjx.track.ViewTrack;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 医患群患者首页页面
 */
@Route(path = "/activitypatienthomeinpatientgroup_904375692/activity/PatientHomeInPatientGroupActivity")
public class PatientHomeInPatientGroupActivity extends MVPBaseActivity<PatientHomeInPatientGroupContract.IPresenter>implements PatientHomeInPatientGroupContract.IView,  View.OnClickListener {

	/**
	 * Latest response and its patientVO, set together in getPatientInfo and read by setPatientInfo
	 * and setData.
	 */
	private PatientInfo patientInfo;
	private ReportPatientInfo info;
	/**
	 * Launch parameters read once in initData and reused for every fetch in onResume and for the
	 * invite request.
	 */
	private String doctorId;
	private String patientUserId;
	private String groupId;

	/*-----控件定义-----*/
	protected Button backBtn;
	protected TextView title;
	protected TextView leftTitle;
	protected ImageView moreImg;
	protected View vPopAnchor;
	protected LinearLayout titleBarLayout;
	protected ImageView patientImg;
	protected TextView nameTxt;
	protected TextView addressTxt;
	protected TextView invitationTxt;
	protected RecyclerView recyclerView;
	protected LinearLayout reportPatientListLayout;

	private ReportPatientListAdapter adapter;

	@Override
	public Class<? extends BaseContract.IPresenter> getRealPresenter() {
		return PatientHomeInPatientGroupPresenter.class;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Reports the start-time join point before the base onCreate runs; its static part comes
		// from the static block below.
		JoinPoint point = Factory.makeJP(onCreateJoinPoint, this, this, savedInstanceState);
		ActivityStartTimeTrack.aspectOf().onCreate(point);
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.union_patient_home_in_patient_group);
		initData();
		// Views are bound here, before onResume starts the first fetch whose callback fills them.
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Fetches again on every resume, so the page refreshes when the user comes back to it.
		mPresenter.getPatientInfo(groupId, doctorId, patientUserId);
	}

	/**
	 * 获取数据成功
	 * @param info 患者信息
	 */
	@Override
	public void getPatientInfo(ReportPatientInfo info) {
		// A null (failed) fetch keeps the last info, as the views are then left as they were.
		if (info == null) {
			return ;
		}
		this.info = info;

		// patientVO may be null; setPatientInfo then leaves the header as it was, while setData
		// still rebuilds the list.
		this.patientInfo = info.patientVO;
		//设置数据
		setPatientInfo();
		setData();
	}

	/**
	 * 邀请成功
	 */
	@Override
	public void invitationPatientSuccess() {
		// Only the stored status changes here and no view is touched; setData works out the
		// button's visibility again after the next fetch.
		info.reportStatus = 0;
	}

	@Override
	public void onClick(View v) {
		// The try/finally makes the click tracker run even if the handler throws.
		JoinPoint point = Factory.makeJP(onClickJoinPoint, this, this, v);
		try {
			if (v.getId() == R.id.back_btn) {
				onBackPressed();

			} else if (v.getId() == R.id.invitation_txt) {
				// The invite is keyed on the patient user id alone, and success comes back through
				// invitationPatientSuccess.
				mPresenter.invitationPatient(patientUserId);

			}
		} finally {
			ViewTrack.aspectOf().onClick(point);
		}
	}

	/*-----其他方法-----*/

	private static JoinPoint.StaticPart onCreateJoinPoint = null;
	/**
	 * Both static parts are assigned in the static block. It must follow these declarations so
	 * that their "= null" initializers run first.
	 */
	private static JoinPoint.StaticPart onClickJoinPoint = null;

	/**
	 * 初始化埋点切面的连接点
	 */
	private static void initJoinPoints() {
		Factory factory = new Factory("PatientHomeInPatientGroupActivity.java", PatientHomeInPatientGroupActivity.class);
		onCreateJoinPoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION,
				factory.makeMethodSig("4", "onCreate", "com.bellalia.doctorunion.activity.PatientHomeInPatientGroupActivity", "android.os.Bundle", "savedInstanceState", "", "void"), 63);
		onClickJoinPoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION,
				factory.makeMethodSig("1", "onClick", "com.bellalia.doctorunion.activity.PatientHomeInPatientGroupActivity", "android.view.View", "view", "", "void"), 91);
	}

	static {
		// Runs at class load, so the join points exist before the first onCreate or onClick.
		initJoinPoints();
	}

	/**
	 * 初始化传参数据
	 */
	private void initData() {

		UnionPaths.ActivityPatientHomeInPatientGroup paths = UnionPaths.ActivityPatientHomeInPatientGroup.with(getIntent().getExtras());
		doctorId = paths.getDoctorId();
		patientUserId = paths.getPatientUserId();
		groupId = paths.getGroupId();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		backBtn = (Button) findViewById(R.id.back_btn);
		backBtn.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		leftTitle = (TextView) findViewById(R.id.left_title);
		moreImg = (ImageView) findViewById(R.id.more_img);
		vPopAnchor = findViewById(R.id.v_pop_anchor);
		titleBarLayout = (LinearLayout) findViewById(R.id.title_bar_layout);
		patientImg = (ImageView) findViewById(R.id.patient_img);
		nameTxt = (TextView) findViewById(R.id.name_txt);
		addressTxt = (TextView) findViewById(R.id.address_txt);
		invitationTxt = (TextView) findViewById(R.id.invitation_txt);
		invitationTxt.setOnClickListener(this);
		recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
		reportPatientListLayout = (LinearLayout) findViewById(R.id.report_patient_list_layout);

		title.setText(R.string.union_patient_info_tip_str);
		backBtn.setText(getString(R.string.back));

		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		adapter = new ReportPatientListAdapter(this);
		recyclerView.setAdapter(adapter);

		// Both stay hidden until data arrives. setPatientInfo shows the address only when it is
		// non-empty, and setData shows the button only for status 2 or 3.
		invitationTxt.setVisibility(View.GONE);
		addressTxt.setVisibility(View.GONE);
	}

	/**
	 * 设置数据
	 */
	private void setPatientInfo() {
		if (patientInfo == null) {
			return ;
		}
		GlideUtils.loadCircleHead(getContext(), patientInfo.headPicFileName, patientImg, R.drawable.patient_default);
		nameTxt.setText(CommonUtils.isEmpty(patientInfo.name));
		String address = CommonUtils.getAreaStr(patientInfo.province, patientInfo.city);
		// getAreaStr builds the text from province and city; an empty result hides the row instead
		// of leaving a blank line.
		addressTxt.setVisibility(TextUtils.isEmpty(address) ? View.GONE : View.VISIBLE);
		addressTxt.setText(address);
	}

	/**
	 * 设置数据
	 */
	private void setData() {
		// Everything is hidden and the list is cleared first, so each response fully replaces the
		// previous one. For example, a later response with no entries hides the list section.
		invitationTxt.setVisibility(View.GONE);
		reportPatientListLayout.setVisibility(View.GONE);

		if (adapter != null && adapter.getList() != null && adapter.getList().size() > 0) {
			adapter.getList().clear();
		}
		if (info.doctorPatientList != null && info.doctorPatientList.size() > 0) {
			reportPatientListLayout.setVisibility(View.VISIBLE);
			adapter.addData(info.doctorPatientList);
			adapter.notifyDataSetChanged();
		}

		// Status 2 or 3 shows the invitation button. Status 1 and every other value, including the
		// 0 set after a successful invite, leave it hidden.
		switch (info.reportStatus) {
			case 1:
				break;
			case 2:
			case 3:
				invitationTxt.setVisibility(View.VISIBLE);
				break;
			default:
				break;
		}
	}
}
