/*
 * Lets the user edit a circle's application settings and save them through the presenter. initData
 * reads the circle id, name and two status ints from the launching extras. initView then copies
 * the name and statuses into the PublicAttributeView. When the next button is tapped, onClick
 * reads the view's current statuses and sends them with the id to editUnionInfo. The presenter's
 * success callback closes the screen through the same path as the back button.
 */
package com.bellalia.doctorunion.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.views.activity.MVPBaseActivity;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.contract.UnionInfoEditContract;
import com.bellalia.doctorunion.presenter.UnionInfoEditPresenter;
import com.bellalia.doctorunion.views.info.PublicAttributeView;
import com.bellalia.router.union.proxy.UnionPaths;

/**
 * <p>
 * 设置公开属性
 * </p>
 */
@Route(path = "/activitysetpublicattribute805728000/activity/SetPublicAttributeActivity")
public class SetPublicAttributeActivity extends MVPBaseActivity<UnionInfoEditContract.IPresenter> implements UnionInfoEditContract.IView, View.OnClickListener {
	protected Button backBtn;
	protected TextView leftTitle;
	protected ImageView moreImg;
	protected TextView title;
	protected LinearLayout titleBarLayout;
	protected View vPopAnchor;
	protected RadioButton publicRadio;
	protected RadioButton privateRadio;
	protected RadioGroup publicPropertyRadio;
	protected TextView applyTipTxt;
	protected CheckBox applyRangeCh;
	protected PublicAttributeView publicAttributeLayout;
	protected Button nextBtn;
	protected LinearLayout medicalBaseLayoutRoot;

	//圈子Id
	private String unionId;
	private String circleName;
	private int onlyMemberApplyStatus;
	private int openApplyStatus;

	@Override
	public Class<? extends BaseContract.IPresenter> getRealPresenter() {
		return UnionInfoEditPresenter.class;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.union_set_public_attribute);
		// Order matters: initView pushes circleName and both statuses into publicAttributeLayout,
		// so running it first would seed the view with null and 0 instead of the extras.
		initData();
		initView();
	}

	@Override
	public void success() {
		// Contract callback after the edit is accepted; it leaves the screen the same way the back
		// button does, so there is no separate result to return.
		onBackPressed();
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.back_btn) {
			onBackPressed();
		} else if (view.getId() == R.id.next_btn) {
			// Builds the request body with keys id, openApply and onlyMemberApply.
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("id", unionId);
				// Both statuses are read from the view at click time rather than from the fields
				// set in initData, so the user's changes are what gets sent; each int is
				// stringified, so status 1 goes out as "1".
				jsonObject.put("openApply", String.valueOf(publicAttributeLayout.getOpenApplyStatus()));
				jsonObject.put("onlyMemberApply", String.valueOf(publicAttributeLayout.getOnlyMemberApplyStatus()));
				// The second argument is the title text, which initView set to the
				// union_set_public_attribute_str string.
				mPresenter.editUnionInfo(jsonObject, title.getText().toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		UnionPaths.ActivitySetPublicAttribute activitySetPublicAttribute = UnionPaths.ActivitySetPublicAttribute.with(getIntent().getExtras());
		unionId = activitySetPublicAttribute.getUnionId();
		circleName = activitySetPublicAttribute.getCircleName();
		openApplyStatus = activitySetPublicAttribute.getOpenApplyStatus();
		// These values are only used to seed the view in initView; the save path never reads them
		// again.
		onlyMemberApplyStatus = activitySetPublicAttribute.getOnlyMemberApplyStatus();
	}

	/**
	 * 初始化及UI填值
	 */
	private void initView() {
		backBtn = (Button) findViewById(R.id.back_btn);
		backBtn.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		leftTitle = (TextView) findViewById(R.id.left_title);
		leftTitle.setOnClickListener(this);
		moreImg = (ImageView) findViewById(R.id.more_img);
		title.setText(getString(R.string.union_set_public_attribute_str));
		backBtn.setText(getString(R.string.back));
		vPopAnchor = findViewById(R.id.v_pop_anchor);
		titleBarLayout = (LinearLayout) findViewById(R.id.title_bar_layout);
		publicRadio = (RadioButton) findViewById(R.id.public_radio);
		privateRadio = (RadioButton) findViewById(R.id.private_radio);
		publicPropertyRadio = (RadioGroup) findViewById(R.id.public_property_radio);
		applyTipTxt = (TextView) findViewById(R.id.apply_tip_txt);
		applyRangeCh = (CheckBox) findViewById(R.id.apply_range_ch);
		publicAttributeLayout = (PublicAttributeView) findViewById(R.id.public_attribute_layout);
		nextBtn = (Button) findViewById(R.id.next_btn);
		nextBtn.setOnClickListener(this);
		medicalBaseLayoutRoot = (LinearLayout) findViewById(R.id.medical_base_layout_root);
		//圈子名称
		publicAttributeLayout.setCircleName(circleName);
		// Seeds the view with the incoming statuses; its getters supply what onClick later sends.
		publicAttributeLayout.setOpenApplyStatus(openApplyStatus);
		publicAttributeLayout.setOnlyMemberApplyStatus(onlyMemberApplyStatus);
	}
}
