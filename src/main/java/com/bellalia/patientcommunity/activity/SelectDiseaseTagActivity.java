/*
 * Shows disease names as selectable tags in a flow layout, built either from models passed in the
 * launching intent or from a server request, and submits the user's chosen diseases as follows.
 * The `list` field and the tag views stay index-aligned: each view carries its position in `list`
 * as its tag, so a tap toggles the matching Label. Pressing next turns the labels marked 1 into a
 * follow request, shows a progress dialog, posts the request and then leaves for the main screen.
 * Skip leaves the same way without posting anything.
 */
package com.bellalia.patientcommunity.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bellalia.comments.activity.BaseActivity;
import com.bellalia.comments.utils.StatusBarTools;
import com.bellalia.common.AppManager;
import com.bellalia.common.Cts;
import com.bellalia.common.bean.SendEvent;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.json.JsonMananger;
import com.bellalia.common.media.utils.LogUtils;
import com.bellalia.common.utils.ProgressDialogUtil;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.FlowLayout;
import com.bellalia.net.DcNet;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;
import com.bellalia.patientcommunity.R;
import com.bellalia.patientcommunity.model.CommunityGroupDiseaseModel;
import com.bellalia.patientcommunity.model.FollowDisease;
import com.bellalia.patientcommunity.model.FollowDiseaseParam;
import com.bellalia.patientcommunity.model.Label;
import com.bellalia.router.dcrouter.proxy.RoutePaths;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SelectDiseaseTagActivity extends BaseActivity implements View.OnClickListener {

	public static final String DISEASE_LIST = "disease_list";
	public static final int SOURCE_COMMUNITY = 1;// 社区
	/**
	 * When the extra is missing, `getInt` returns 0, so `openSource` keeps the default mode.
	 */
	public static final String OPEN_SOURCE = "open_source";

	/**
	 * @param source 打开来源，SOURCE_COMMUNITY 表示从社区打开选择疾病界面
	 */
	public static Intent createIntent(Context context, ArrayList<CommunityGroupDiseaseModel> models, int source) {
		Bundle bundle = new Bundle();
		bundle.putParcelableArrayList(DISEASE_LIST, models);
		bundle.putInt(OPEN_SOURCE, source);
		
		Intent intent = new Intent(context, SelectDiseaseTagActivity.class);
		intent.putExtras(bundle);
		return intent;
	}

	/**
	 * Parallel to the tag views in `diseaseTagLayout`: entry i belongs to the view tagged i. A
	 * selected value of 1 marks a chosen label, and the tap handler switches it between 1 and -1.
	 */
	List<Label> list = new ArrayList<Label>();
	private FlowLayout diseaseTagLayout;
	private TextView skip_txt;
	private TextView next_txt;
	private int openSource = 0;// 疾病标签打开地点，0：默认。 1：社区

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatusBarTools.StatusBarLightMode(this, StatusBarTools.StatusBarLightMode(this));
		setContentView(R.layout.activity_select_disease_tag);

		ArrayList<CommunityGroupDiseaseModel> models = new ArrayList<>();
		Intent intent = getIntent();
		if (intent != null) {
			Bundle extras = intent.getExtras();
			if (extras != null) {
				models = extras.getParcelableArrayList(DISEASE_LIST);
				openSource = extras.getInt(OPEN_SOURCE);
			}
		}
		initView();
		// From the community, the passed list is always used and nothing is fetched. In other
		// modes the server is asked only when the list is absent or empty.
		if (openSource == SOURCE_COMMUNITY) {
			setupDiseaseList(models);
		} else {
			if (models == null || models.size() == 0) {
				requestList();
			} else {
				setupDiseaseList(models);
			}
		}
	}

	private void initView() {
		skip_txt = (TextView) getViewById(R.id.skip_txt);
		skip_txt.setOnClickListener(this);
		next_txt = (TextView) getViewById(R.id.next_txt);
		next_txt.setOnClickListener(this);
		diseaseTagLayout = (FlowLayout) getViewById(R.id.disease_tag_layout);
		diseaseTagLayout.setOnTagClickListener(new FlowLayout.OnTagClickListener() {

			@Override
			public void onClick(View v) {
				// The tag is the index assigned in `setupDiseaseList`, so it addresses the same
				// Label in `list`.
				int pos = (Integer) v.getTag();
				LogUtils.d("onclick:" + pos);

				Label label = list.get(pos);
				// The Label's flag and the view's selected state are flipped together, so the
				// model that `onClick` reads matches what the user sees.
				if (label.getSelected() == -1) {
					label.setSelected(1);
					v.setSelected(true);
				} else {
					label.setSelected(-1);
					v.setSelected(false);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.skip_txt) {
			goMainActivity();
		} else if (id == R.id.next_txt) {
			ArrayList<FollowDisease> listLabels = new ArrayList<FollowDisease>();
			mFollowDiseaseParam = new FollowDiseaseParam();
			List<FollowDisease> list1 = new ArrayList<FollowDisease>();
			StringBuffer ids = new StringBuffer();
			for (int i = 0; i < list.size(); i++) {
				// Only labels flagged 1 are sent, so a label whose flag is -1 or was never toggled
				// is left out.
				if (list.get(i).getSelected() == 1) {
					FollowDisease info = new FollowDisease();
					info.setId(list.get(i).getId());
					info.setName(list.get(i).getName());
					list1.add(info);
					ids.append(list.get(i).getId()).append(",");
				}
			}

			// Example: with 3 tags loaded and none chosen, this shows a toast and sends nothing.
			// With no tags loaded at all, the empty selection is still submitted.
			if (list1.size() == 0 && list.size() > 0) {
				ToastUtil.showToast(this, R.string.community_please_select_disease);
			} else {
				mFollowDiseaseParam.setFollowDiseasesList(list1);
				// The dialog shown here is dismissed in the `addFollowDisease` callback.
				ProgressDialogUtil.show(mDialog);
				addFollowDisease();
			}
		}
	}

	public void requestList() {
		RequestBean.Builder builder = RequestBean.builder()
				.setMethod("GET")
				.setUrl("patient-chat/group/myGroupDiseaseList");
		DcNet.with(mContext).doAsynRequest(builder, new NormalResponseCallback<List<CommunityGroupDiseaseModel>>() {

			@Override
			public void onSuccessful(String msg, List<CommunityGroupDiseaseModel> listData) {
				// Both the labels and the views are cleared before `setupDiseaseList` appends, so
				// indices restart at 0 and the tags stay aligned with `list`.
				SelectDiseaseTagActivity.this.list.clear();
				SelectDiseaseTagActivity.this.diseaseTagLayout.removeAllViews();
				setupDiseaseList(listData);
			}

			@Override
			public void onFailure(int errorCode, String errorDesc, String rawData,
					ResponseBean<List<CommunityGroupDiseaseModel>> rb) {
				ToastUtil.showToast(mContext, errorDesc);
			}

		});
	}

	/**
	 * Each tag is set from the loop index, which equals the label's position in `list` only if
	 * `list` was empty beforehand. `onCreate` and `requestList` both keep that condition.
	 */
	public void setupDiseaseList(List<CommunityGroupDiseaseModel> listData) {
		for (int i = 0; i < listData.size(); i++) {
			CommunityGroupDiseaseModel model = listData.get(i);
			Label label = new Label();
			label.setId(model.diseaseId);
			label.setName(model.diseaseName);
			list.add(label);
			View view = LayoutInflater.from(mContext).inflate(R.layout.community_item_tag, diseaseTagLayout, false);
			TextView tvName = (TextView) view.findViewById(R.id.tag_name_tv);
			tvName.setText(model.diseaseName);
			view.setTag(i);
			diseaseTagLayout.addView(view);
		}
	}
	
	/**
	 * Filled in by `onClick` just before `addFollowDisease` serialises it, so the call order
	 * matters.
	 */
	private FollowDiseaseParam mFollowDiseaseParam;
	public void addFollowDisease(){
		QuiclyHttpUtils.createMap().post().setRequestJson(JsonMananger.beanToJson(mFollowDiseaseParam)).request(Cts.API_COMMON_BASE_URL + "health/user/addFollowDisease", BaseResponse.class, new QuiclyHttpUtils.Callback<BaseResponse>(){

			@Override
			public void call(boolean success, BaseResponse data, String desc) {
				ProgressDialogUtil.dismiss(mDialog);
				goMainActivity();
			}});
	}

	private void goMainActivity() {
		// The close event is posted before navigating, so listeners hear it on both the skip path
		// and the submit path.
		EventBus.getDefault().post(new SendEvent(SendEvent.CLOSE_SELECT_TAG));

		Class mainActivityClass = null;
		try {
			// The main activity is looked up by name at runtime. If the lookup fails, the class
			// stays null and the router path below is taken.
			mainActivityClass = Class.forName("com.bellalia.patientcircle.ui.MainActivity");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		
		// If the main activity is already in the app's stack, finishing this screen returns to it.
		// Otherwise it is started through the router.
		if (mainActivityClass != null && AppManager.getAppManager().haveActivity(mainActivityClass)) {
			finish();
		} else {
			RoutePaths.MainActivity.create().start(this);
		}
		
	}
}
