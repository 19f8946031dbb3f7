/*
 * Binds a patient's plan care items to list rows and routes taps on them to the matching screens.
 * getView picks an icon from the item's numeric type and a status label from its numeric status (0
 * not open, 1 to fill in, 2 answered, 3 seen by the doctor, 4 expired). It shows a date header
 * only when an item's dateSeq differs from the row above. The click listener attached during
 * binding reads the same type and status to open question answering, feedback lists, medication
 * advice, check results or articles; for a single check it first asks the server whether that
 * check is finished. patientId, orderId and gid are adapter state set through setters and read
 * only at tap time, so the host must set them before rows are tapped.
 */
package com.bellalia.healthplanlibrary.patient.adapter;

import com.bellalia.healthplanlibrary.doctor.adapter.BaseAdapter;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.json.JsonMananger;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.activity.PlanItemListActivity;
import com.bellalia.healthplanlibrary.doctor.http.bean.PatientPlanChecksItemObj;
import com.bellalia.healthplanlibrary.patient.Constants;
import com.bellalia.healthplanlibrary.patient.activity.BloodNormalActivity;
import com.bellalia.healthplanlibrary.patient.activity.PatientPlanCheckItemsActivity;
import com.bellalia.healthplanlibrary.patient.activity.PlanFeedbackActivity;
import com.bellalia.healthplanlibrary.patient.activity.PlanOderActivity;
import com.bellalia.healthplanlibrary.patient.http.bean.CareTemplateDetailDataNewCareItems;
import com.bellalia.healthplanlibrary.patient.http.bean.PatientUnfinishedData;
import com.bellalia.healthplanlibrary.patient.questionnaire.AnswerQuestionActivity;
import com.bellalia.mediecinelibraryrealize.activity.AdviceActivity;
import com.bellalia.router.patientCommunity.proxy.PatientCommunityPaths;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Extends the project BaseAdapter, which supplies dataSet, mInflater, mContext and getContext as
 * used below; of the SectionIndexer methods, only getPositionForSection computes anything from the
 * data.
 */
public class PlanOrderAdapter extends BaseAdapter<CareTemplateDetailDataNewCareItems> implements SectionIndexer{

	/**
	 * Host screen used to start the feedback and advice screens, and finished right after the
	 * answering screen is launched.
	 */
	private PlanOderActivity planOderActivity;
	private String sessionStatus;
	/**
	 * Read inside the click handlers at tap time, not at bind time, so a later setPatientId also
	 * changes what rows that are already bound will send.
	 */
	private String patientId;
	/**
	 * Passed as gid to the unfinished-check screen and as the group id on every entry of a
	 * multi-check list.
	 */
	private String gid;
	/**
	 * Sent to the answering screen, copied onto each multi-check entry and passed to the
	 * unfinished-check screen.
	 */
	private String orderId;
	/**
	 * Points at the holder of whichever row was bound last and is overwritten on every getView
	 * call, so the click listener works from the captured item and the view tag instead.
	 */
	private ViewHolder holder;

	public PlanOrderAdapter(Context context, PlanOderActivity planOderActivity) {
		super(context);
		this.planOderActivity = planOderActivity;
	}
	
	/**
	 * The InflateParams lint warning is suppressed because the row is inflated with a null parent,
	 * so the root's XML layout params are not applied.
	 */
	@SuppressLint("InflateParams") @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Declared final so the listener below can read this row's status; the listener reads the
		// type from the view tag, which is set to this same object.
		final CareTemplateDetailDataNewCareItems data = dataSet.get(position);
		// A new row view is built only when there is none to reuse; otherwise the holder comes
		// back from the tag, so any view state one case changes must be reset for the others.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.patient_health_plan_edit_item_layout, null);
			holder.tv_item_title = (TextView) convertView.findViewById(R.id.tv_item_title);
			holder.tv_endtime = (TextView) convertView.findViewById(R.id.tv_endtime);
			holder.item_img = (ImageView) convertView.findViewById(R.id.item_img);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_statu = (TextView) convertView.findViewById(R.id.tv_statu);
			holder.tv_error = (TextView) convertView.findViewById(R.id.tv_error);
			holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
			holder.catalog = (TextView) convertView.findViewById(R.id.catalog);
			holder.layout_item =(LinearLayout) convertView.findViewById(R.id.layout_item);
			holder.layout_planitem =(LinearLayout) convertView.findViewById(R.id.layout_planitem);
			holder.layout_item_head =(LinearLayout) convertView.findViewById(R.id.layout_item_head);
			holder.layout_item_info =(LinearLayout) convertView.findViewById(R.id.layout_item_info);
			holder.layout_item_info.setVisibility(View.GONE);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// The badge colour is reset on every bind because an answered check row turns it to the
		// uploaded colour, and a recycled view would otherwise keep that colour.
		holder.tv_statu.setBackgroundColor(mContext.getResources().getColor(R.color.gray_aaaaaa));
		// Re-enabled here because status 0 rows are disabled further down, and recycled views
		// would keep that state.
		holder.layout_item.setEnabled(true);
		holder.layout_item.setTag(data);
		// A fresh listener on each bind replaces the one left over from the item this recycled
		// view showed before.
		holder.layout_item.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// Each type block acts only for certain statuses, so for example a tap on a status
				// 0 item of type 10, 30 or 40 starts nothing.
				CareTemplateDetailDataNewCareItems tag  = (CareTemplateDetailDataNewCareItems) view.getTag();
				if (tag.getType() == 10) {//病情跟踪
					if (data.getStatus() == 1) {//去填写
						goToAnswerQuestion(tag.getId(), patientId, orderId, tag.getType(), null);
						// The plan screen closes right after the answering screen is started.
						planOderActivity.finish();
					}
					// Answered items, whether or not the doctor has seen them, open the feedback
					// list with request code 0 so the plan screen gets a result callback.
					if(data.getStatus() == 2 || data.getStatus() == 3){ //已回答,医生已查看进入列表显示界面
						Intent intent = new Intent(planOderActivity,PlanFeedbackActivity.class);
						intent.putExtra("title", getTitle(tag));
						intent.putExtra("careItemId", tag.getId());
						// type is sent as a String here, while the expired branch below sends it
						// as an int, so each receiving screen must read the matching form.
						intent.putExtra("type", String.valueOf(tag.getType()));
						intent.putExtra("patientId", patientId);
						planOderActivity.startActivityForResult(intent, 0);
					}
				}
				if(tag.getType() == 30){//量表
					if (data.getStatus() == 1) {//去填写
						PatientUnfinishedData.LifeScaleItem lifeScale = new PatientUnfinishedData.LifeScaleItem();
						// Only the scale id and version are copied into a new LifeScaleItem;
						// goToAnswerQuestion also forwards them as questionId and questionVersion.
						lifeScale.setLifeScaleId(data.getLifeScaleItem().getLifeScaleId());
						lifeScale.setVersion(data.getLifeScaleItem().getVersion());
						goToAnswerQuestion(tag.getId(), patientId, orderId, tag.getType(), lifeScale);
						planOderActivity.finish();
					}
					if(data.getStatus() == 2 || data.getStatus() == 3){ //已回答,医生已查看进入列表显示界面
						Intent intent = new Intent(planOderActivity,PlanFeedbackActivity.class);
						intent.putExtra("title", getTitle(tag));
						// Of the three feedback launches, only the scale one adds from and the
						// scale id and version.
						intent.putExtra("from",PlanOderActivity.class.getSimpleName());
						intent.putExtra("type", String.valueOf(tag.getType()));
						intent.putExtra("careItemId", tag.getId());
						intent.putExtra("patientId", patientId);
						intent.putExtra("lifeScaleId", tag.getLifeScaleItem().getLifeScaleId());
						intent.putExtra("version", tag.getLifeScaleItem().getVersion());
						planOderActivity.startActivityForResult(intent, 0);
					}
				}
				if(tag.getType() == 40){//问卷
					if (data.getStatus() == 1) {//去填写
						goToAnswerQuestion(tag.getId(), patientId, orderId, tag.getType(), null);
						planOderActivity.finish();
					}
					if(data.getStatus() == 2 || data.getStatus() == 3){ //已回答,医生已查看进入列表显示界面
						Intent intent = new Intent(planOderActivity,PlanFeedbackActivity.class);
						intent.putExtra("title", getTitle(tag));
						intent.putExtra("careItemId", tag.getId());
						intent.putExtra("type", String.valueOf(tag.getType()));
						intent.putExtra("patientId", patientId);
						planOderActivity.startActivityForResult(intent, 0);
					}
				}
				// Medication items with any status other than 0 open the advice screen, but only
				// when medicalCare is present; name is always sent empty.
				if(tag.getType() == 20){//用药
					if(data.getStatus() == 0 ){}
					else{
						if(tag.getMedicalCare()!= null){
							Intent intent = new Intent();
							intent.setClass(planOderActivity,AdviceActivity.class);
							intent.putExtra("recipe_id", tag.getMedicalCare().getRecipeId());
							intent.putExtra("name", "");
							intent.putExtra("from", "PlanOderActivity");
							planOderActivity.startActivity(intent);
						}
					}
				}
								
				// Check items with status 0 do nothing, and any other tap also does nothing unless
				// the check item holds at least one entry in its checks list.
				if(tag.getType() == 50){//检查
					if(data.getStatus() == 0 ){}
					else if(data.getCheckItem() != null && data.getCheckItem().getChecks() !=null && data.getCheckItem().getChecks().size()>0){
						// The first entry's id feeds the single-check request and the
						// unfinished-check screen; the multi-check branch instead sets an id on
						// each entry.
						final String checkItemId = data.getCheckItem().getChecks().get(0).getCheckItemId();
						Map<String,Object> params = new HashMap<>();
						params.put("checkItemId",checkItemId);
						// With several checks, each entry copies its name and id and gets the
						// shared orderId and gid; with three checks, three entries go to the list
						// screen as a Serializable ArrayList.
						if(data.getCheckItem().getChecks().size()>1){//多项检查
							List<PatientPlanChecksItemObj> listChecks = new ArrayList<>();
							for(int i = 0;i<data.getCheckItem().getChecks().size();i++){
								PatientPlanChecksItemObj checkItemObj = new PatientPlanChecksItemObj();
								checkItemObj.setCheckItemName(data.getCheckItem().getChecks().get(i).getName());
								checkItemObj.setCheckItemId(data.getCheckItem().getChecks().get(i).getCheckItemId());
								checkItemObj.setOrderId(orderId);
								checkItemObj.setGroupId(getGid());
								listChecks.add(checkItemObj);
							}
							Intent intent = new Intent(getContext(),PatientPlanCheckItemsActivity.class);
							intent.putExtra("listChecks", (Serializable)listChecks);
							getContext().startActivity(intent);
						}else{//只有一项检查
							// With exactly one check, a GET request carrying checkItemId asks the
							// server whether that check is finished before a screen is chosen.
							QuiclyHttpUtils.createMap(params).get().request(Constants.IS_CHECK_BILL_FINISH, 
									BaseResponse.class, new QuiclyHttpUtils.Callback<BaseResponse>()
							{
								@Override
								public void call(boolean success, BaseResponse t, String responeContent)
								{
									if(!success){
										// On a failed request a toast shows the message followed
										// by the response content, and no screen opens.
										ToastUtil.showToast(mContext,"网络请求失败，请稍后再试"+responeContent);
										return ;
									}
									// flag stays false when the body does not parse or lacks data
									// or isCheckItemFinish, because the exception is caught, so
									// such responses take the unfinished branch.
									boolean flag = false;
									JSONObject object = null;
									try {
										 object = JSON.parseObject(responeContent).getJSONObject("data");
										 flag = object.getBoolean("isCheckItemFinish");
									} catch (Exception e) {
										e.printStackTrace();
									}
									// For a finished check, the detail screen gets the first
									// check's name, plus checkUpId and patientId from the response
									// data rather than from this adapter.
									if(flag){
										Intent intent = new Intent(mContext, BloodNormalActivity.class);
										intent.putExtra("title", data.getCheckItem().getChecks().get(0).getName());
										intent.putExtra("checkUpId", object.getString("checkUpId"));
										intent.putExtra("patientId", object.getString("patientId"));
										mContext.startActivity(intent);
									}else{
										// For an unfinished check, an implicit intent addressed by
										// action and limited to this app's package by setPackage
										// carries gid, orderId and checkItemId.
										Intent intent = new Intent();
										intent.setAction("ui.pay.PateintDetailActivity");
										intent.addCategory(Intent.CATEGORY_DEFAULT).setPackage(mContext.getPackageName());
										intent.putExtra("gid", gid);
										intent.putExtra("orderId", orderId);
										intent.putExtra("checkItemId", checkItemId);
										mContext.startActivity(intent);
									}
								}
							});
						}
						
					}
				}
				// Article items open through the community router by document id, whatever their
				// status.
				if (tag.getType() == 80) {
					PatientCommunityPaths.ArticleActivity.create().setId(tag.getDocumentItem().getDocumentId()).start(mContext);
				}


				// Runs after the type blocks, which for types 10, 30 and 40 only match statuses 1
				// to 3, so an expired item of those types opens only the item list, with canDel
				// false.
				if(data.getStatus() == 4){
					if (data.getType() == 10 || data.getType() == 30 || data.getType() == 40){//已过期
						Intent intent = new Intent(mContext,PlanItemListActivity.class);
						intent.putExtra("title", getTitle(tag));
						intent.putExtra("careItemId", tag.getId());
						intent.putExtra("canDel", false);
						// Sent as an int here, unlike the String type in the feedback intents.
						intent.putExtra("type", tag.getType());
						mContext.startActivity(intent);
					}
				}
			}
		});
		// Header text colour is reset on every bind, like the other shared view state.
		holder.catalog.setTextColor(mContext.getResources().getColor(R.color.gray_aaaaaa));
		// The first row always gets a header; later rows get one only when their dateSeq differs
		// from the previous row's. For dateSeq values A, A, B, headers show at rows 0 and 2, so
		// items must be grouped by dateSeq.
		if(position == 0){
			holder.layout_item_head.setVisibility(View.VISIBLE);
			// The header text falls back from fullDateStr to dateSeqStr to dateSeq.
			holder.catalog.setText(data.getFullDateStr());
			if (TextUtils.isEmpty(data.getFullDateStr())) {
				holder.catalog.setText(data.getDateSeqStr());
			}
			if (TextUtils.isEmpty(data.getFullDateStr()) && TextUtils.isEmpty(data.getDateSeqStr())) {
				holder.catalog.setText(data.getDateSeq());
			}
		}else{
			if (dataSet.get(position-1) != null) {
				String preCatalog = dataSet.get(position-1).getDateSeq();
				// This row's dateSeq is dereferenced, so it must be non-null; a null dateSeq on
				// the previous row only makes equals false, and the header shows.
				if(data.getDateSeq().equals(preCatalog)){
					holder.layout_item_head.setVisibility(View.GONE);
				}else{
					holder.layout_item_head.setVisibility(View.VISIBLE);
					holder.catalog.setText(data.getFullDateStr());
					if (TextUtils.isEmpty(data.getFullDateStr())) {
						holder.catalog.setText(data.getDateSeqStr());
					}
					if (TextUtils.isEmpty(data.getFullDateStr()) && TextUtils.isEmpty(data.getDateSeqStr())) {
						holder.catalog.setText(data.getDateSeq());
					}
				}
			}
		}
		// Titles wrap to several lines by default; only check items switch to a single line ending
		// in an ellipsis, and this reset undoes that on recycled views.
		holder.tv_item_title.setSingleLine(false);
		if(data.getType() == 10){//病情跟踪
			holder.item_img.setBackgroundResource(R.drawable.ic_health_illness_following);
		}
		if(data.getType() == 20){//用药关怀
			holder.item_img.setBackgroundResource(R.drawable.ic_health_pills);
			holder.layout_item_info.setVisibility(View.GONE);
		}
		if(data.getType() == 30){//量表
			holder.item_img.setBackgroundResource(R.drawable.wenzhenbiao_small);
		}
		if(data.getType() == 40){//问卷
			holder.item_img.setBackgroundResource(R.drawable.ic_health_investigation);
		}
		if(data.getType() == 50){//检查
			holder.item_img.setBackgroundResource(R.drawable.ic_health_check);
			holder.tv_item_title.setSingleLine(true);
			// valueOf("END") resolves to TruncateAt.END, cutting the end of the text.
			holder.tv_item_title.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
			holder.layout_item_info.setVisibility(View.GONE);
		}
		if(data.getType() == 60){//其他提醒
			holder.item_img.setBackgroundResource(R.drawable.ic_health_notice);
			holder.layout_item_info.setVisibility(View.GONE);
		}
		if(data.getType() == 70){
			holder.item_img.setBackgroundResource(R.drawable.article_icon);
		}
		if(data.getType() == 80){
			holder.item_img.setBackgroundResource(R.drawable.article_icon);
			holder.layout_item_info.setVisibility(View.GONE);
		}
		// Hidden for every row before the status blocks, which show it again for answered items of
		// types 10, 30, 40 and 50 and for expired items of types 10, 30 and 40.
		holder.layout_item_info.setVisibility(View.GONE);
		//未开放
		if(data.getStatus() == 0 ){//未开放状态
			// Question types that are not yet open show a grey notice and the row is disabled, so
			// taps on it do not reach the listener.
			if (data.getType() == 10 || data.getType() == 30 || data.getType() == 40) {
				holder.tv_endtime.setText("暂不可回答");
				holder.tv_endtime.setTextColor(mContext.getResources().getColor(R.color.gray_aaaaaa));
				holder.layout_item.setEnabled(false);
			}
			if(data.getType() == 20){//用药关怀未开放
				holder.tv_endtime.setText("");
				holder.tv_endtime.setTextColor(mContext.getResources().getColor(R.color.action_bar_bg_color));
				holder.layout_item.setEnabled(false);
			}
			if(data.getType() == 50){
				holder.tv_endtime.setText("暂不可回答");
				holder.tv_endtime.setTextColor(mContext.getResources().getColor(R.color.gray_aaaaaa));
				holder.layout_item.setEnabled(false);
			}
			if(data.getType() == 60){
				holder.tv_endtime.setText("");
			}
			if(data.getType() == 80){
				holder.tv_endtime.setText("");
			}
		}
		if(data.getStatus() == 1){//去填写状态
			// Open question types show a prompt in the action bar colour and keep the row
			// tappable.
			if (data.getType() == 10 || data.getType() == 30 || data.getType() == 40) {
				holder.tv_endtime.setText("马上填写>");
				holder.tv_endtime.setTextColor(mContext.getResources().getColor(R.color.action_bar_bg_color));
				holder.layout_item.setEnabled(true);
			}
			if(data.getType() == 20){//用药关怀
				holder.tv_endtime.setText("查看>");
				holder.tv_endtime.setTextColor(mContext.getResources().getColor(R.color.action_bar_bg_color));
				holder.layout_item.setEnabled(true);
			}
			if(data.getType() == 50){
				holder.tv_endtime.setText("查看>");
				holder.tv_endtime.setTextColor(mContext.getResources().getColor(R.color.action_bar_bg_color));
				holder.layout_item.setEnabled(true);
			}
			if(data.getType() == 60){
				holder.tv_endtime.setText("");
			}
			if(data.getType() == 80){
				holder.tv_endtime.setText("");
			}
		}
		
		if(data.getStatus() == 2){//医生未查看状态
			// The illness-tracking level is a String compared with "2" and "3", while scale and
			// survey levels are compared as numbers; before the doctor has looked, any other level
			// hides the tag.
			if(data.getType() == 10){//病情跟踪
				holder.layout_item.setEnabled(true);
				holder.layout_item_info.setVisibility(View.VISIBLE);
				holder.tv_statu.setText("已回答");
				if(data.getIllnessTrack().getLevel() != null && data.getIllnessTrack().getLevel().equals("2")){
					holder.tv_error.setVisibility(View.VISIBLE);
					holder.tv_error.setTextColor(mContext.getResources().getColor(R.color.orange_ffab48));
					holder.tv_error.setText("异常");
				}else if(data.getIllnessTrack().getLevel() != null && data.getIllnessTrack().getLevel().equals("3")){
					holder.tv_error.setVisibility(View.VISIBLE);
					holder.tv_error.setTextColor(mContext.getResources().getColor(R.color.orange_fe6a43));
					holder.tv_error.setText("危险");
				}else{
					holder.tv_error.setVisibility(View.INVISIBLE);
				}
				holder.tv_num.setVisibility(View.VISIBLE);
				// Falls back to "0" when the track, its count, or an empty count is missing; a
				// count of "5" shows as 5, a null count as 0.
				holder.tv_num.setText(String.valueOf((data.getIllnessTrack() != null && data.getIllnessTrack().getMessageCount() != null && !data.getIllnessTrack().getMessageCount().equals("")) ? data.getIllnessTrack().getMessageCount() : "0"));
				if(data.getIllnessTrack() != null) {
					holder.tv_endtime.setText("上传于 " + data.getIllnessTrack().getAnswerCreateTimeStr());
					holder.tv_endtime.setTextColor(mContext.getResources().getColor(R.color.gray_aaaaaa));
				}
			}
			if(data.getType() == 30){//量表
				// Cleared first; the upload time below replaces it only when the scale item
				// exists, although getLevel above has already read from it.
				holder.tv_endtime.setText("");
				holder.layout_item.setEnabled(true);
				holder.layout_item_info.setVisibility(View.VISIBLE);
				holder.tv_statu.setText("已回答");
				if(data.getLifeScaleItem().getLevel() == 2){
					holder.tv_error.setVisibility(View.VISIBLE);
					holder.tv_error.setTextColor(mContext.getResources().getColor(R.color.orange_ffab48));
					holder.tv_error.setText("异常");
				}else if( data.getLifeScaleItem().getLevel() == 3){
					holder.tv_error.setVisibility(View.VISIBLE);
					holder.tv_error.setTextColor(mContext.getResources().getColor(R.color.orange_fe6a43));
					holder.tv_error.setText("危险");
				}else{
					holder.tv_error.setVisibility(View.INVISIBLE);
				}
				holder.tv_num.setVisibility(View.VISIBLE);
				holder.tv_num.setText(String.valueOf((data.getLifeScaleItem() != null && data.getLifeScaleItem().getMessageCount() != null && !data.getLifeScaleItem().getMessageCount().equals("")) ? data.getLifeScaleItem().getMessageCount() : "0"));
				if(data.getLifeScaleItem() != null) {
					holder.tv_endtime.setText("上传于 " + data.getLifeScaleItem().getAnswerCreateTimeStr());
					holder.tv_endtime.setTextColor(mContext.getResources().getColor(R.color.gray_aaaaaa));
				}
			}
			if(data.getType() == 40){//问卷
				holder.tv_endtime.setText("");
				holder.layout_item.setEnabled(true);
				holder.layout_item_info.setVisibility(View.VISIBLE);
				holder.tv_statu.setText("已回答");
				if(data.getSurveyItem().getLevel() == 2){
					holder.tv_error.setVisibility(View.VISIBLE);
					holder.tv_error.setTextColor(mContext.getResources().getColor(R.color.orange_ffab48));
					holder.tv_error.setText("异常");
				}else if( data.getSurveyItem().getLevel() == 3){
					holder.tv_error.setVisibility(View.VISIBLE);
					holder.tv_error.setTextColor(mContext.getResources().getColor(R.color.orange_fe6a43));
					holder.tv_error.setText("危险");
				}else{
					holder.tv_error.setVisibility(View.INVISIBLE);
				}
				holder.tv_num.setVisibility(View.VISIBLE);
				holder.tv_num.setText(String.valueOf((data.getSurveyItem() != null && data.getSurveyItem().getMessageCount() != null && !data.getSurveyItem().getMessageCount().equals("")) ? data.getSurveyItem().getMessageCount() : "0"));
				if (data.getSurveyItem() != null) {
					holder.tv_endtime.setText("上传于 " + data.getSurveyItem().getAnswerCreateTimeStr());
					holder.tv_endtime.setTextColor(mContext.getResources().getColor(R.color.gray_aaaaaa));
				}
			}
			if(data.getType() == 20){//用药关怀
				holder.tv_endtime.setText("查看>");
				holder.tv_endtime.setTextColor(mContext.getResources().getColor(R.color.action_bar_bg_color));
				holder.layout_item.setEnabled(true);
			}
			// An answered check shows the uploaded badge in its own colour and hides the level tag
			// and the message count.
			if(data.getType() == 50){//检查
				holder.tv_endtime.setText("");
				holder.layout_item.setEnabled(true);
				holder.layout_item_info.setVisibility(View.VISIBLE);
				holder.tv_statu.setText("已上传");
				holder.tv_statu.setBackgroundColor(mContext.getResources().getColor(R.color.hp_color_has_upload));
				holder.tv_error.setVisibility(View.INVISIBLE);
				holder.tv_num.setVisibility(View.INVISIBLE);
			}
			if(data.getType() == 60){//其他提醒
				holder.tv_endtime.setText("");
			}
			if(data.getType() == 80){//文章
				holder.tv_endtime.setText("");
			}
		}
		if(data.getStatus() == 3){//已回答,医生已查看
			if(data.getType() == 10){
				holder.layout_item.setEnabled(true);
				holder.layout_item_info.setVisibility(View.VISIBLE);
				holder.tv_statu.setText("医生已查看");
				if(data.getIllnessTrack().getLevel() != null && data.getIllnessTrack().getLevel().equals("2")){
					holder.tv_error.setVisibility(View.VISIBLE);
					holder.tv_error.setTextColor(mContext.getResources().getColor(R.color.orange_ffab48));
					holder.tv_error.setText("异常");
				}else if(data.getIllnessTrack().getLevel() != null && data.getIllnessTrack().getLevel().equals("3")){
					holder.tv_error.setVisibility(View.VISIBLE);
					holder.tv_error.setTextColor(mContext.getResources().getColor(R.color.orange_fe6a43));
					holder.tv_error.setText("危险");
				}else{
					// Once the doctor has looked, any level other than 2 or 3 shows a green normal
					// tag instead of hiding the tag as status 2 does.
					holder.tv_error.setVisibility(View.VISIBLE);
					holder.tv_error.setTextColor(mContext.getResources().getColor(R.color.green_39cf63));
					holder.tv_error.setText("正常");
				}
				holder.tv_num.setVisibility(View.VISIBLE);
				holder.tv_num.setText(String.valueOf((data.getIllnessTrack() != null &&data.getIllnessTrack().getMessageCount()!= null && !data.getIllnessTrack().getMessageCount().equals(""))  ? data.getIllnessTrack().getMessageCount() : "0"));
				if(data.getIllnessTrack() != null) {
					holder.tv_endtime.setText("上传于 " + data.getIllnessTrack().getAnswerCreateTimeStr());
					holder.tv_endtime.setTextColor(mContext.getResources().getColor(R.color.gray_aaaaaa));
				}
			}
			if(data.getType() == 30){//量表
				holder.tv_endtime.setText("");
				holder.layout_item.setEnabled(true);
				holder.layout_item_info.setVisibility(View.VISIBLE);
				holder.tv_statu.setText("医生已查看");
				if(data.getLifeScaleItem().getLevel() == 2){
					holder.tv_error.setVisibility(View.VISIBLE);
					holder.tv_error.setTextColor(mContext.getResources().getColor(R.color.orange_ffab48));
					holder.tv_error.setText("异常");
				}else if( data.getLifeScaleItem().getLevel() == 3){
					holder.tv_error.setVisibility(View.VISIBLE);
					holder.tv_error.setTextColor(mContext.getResources().getColor(R.color.orange_fe6a43));
					holder.tv_error.setText("危险");
				}else{
					holder.tv_error.setVisibility(View.VISIBLE);
					holder.tv_error.setTextColor(mContext.getResources().getColor(R.color.green_39cf63));
					holder.tv_error.setText("正常");
				}
				holder.tv_num.setVisibility(View.VISIBLE);
				holder.tv_num.setText(String.valueOf((data.getLifeScaleItem() != null && data.getLifeScaleItem().getMessageCount() != null && !data.getLifeScaleItem().getMessageCount().equals("")) ? data.getLifeScaleItem().getMessageCount() : "0"));
				if(data.getLifeScaleItem() != null) {
					holder.tv_endtime.setText("上传于 " + data.getLifeScaleItem().getAnswerCreateTimeStr());
					holder.tv_endtime.setTextColor(mContext.getResources().getColor(R.color.gray_aaaaaa));
				}
			}
			if(data.getType() == 40){//问卷
				holder.tv_endtime.setText("");
				holder.layout_item.setEnabled(true);
				holder.layout_item_info.setVisibility(View.VISIBLE);
				holder.tv_statu.setText("医生已查看");
				if(data.getSurveyItem().getLevel() == 2){
					holder.tv_error.setVisibility(View.VISIBLE);
					holder.tv_error.setTextColor(mContext.getResources().getColor(R.color.orange_ffab48));
					holder.tv_error.setText("异常");
				}else if( data.getSurveyItem().getLevel() == 3){
					holder.tv_error.setVisibility(View.VISIBLE);
					holder.tv_error.setTextColor(mContext.getResources().getColor(R.color.orange_fe6a43));
					holder.tv_error.setText("危险");
				}else{
					holder.tv_error.setVisibility(View.VISIBLE);
					holder.tv_error.setTextColor(mContext.getResources().getColor(R.color.green_39cf63));
					holder.tv_error.setText("正常");
				}
				holder.tv_num.setVisibility(View.VISIBLE);
				holder.tv_num.setText(String.valueOf((data.getSurveyItem() != null && data.getSurveyItem().getMessageCount() != null && !data.getSurveyItem().getMessageCount().equals("")) ? data.getSurveyItem().getMessageCount() : "0"));
				if(data.getSurveyItem() != null) {
					holder.tv_endtime.setText("上传于 " + data.getSurveyItem().getAnswerCreateTimeStr());
					holder.tv_endtime.setTextColor(mContext.getResources().getColor(R.color.gray_aaaaaa));
				}
			}
			if(data.getType() == 20){//用药关怀
				holder.tv_endtime.setText("查看>");
				holder.tv_endtime.setTextColor(mContext.getResources().getColor(R.color.action_bar_bg_color));
				holder.layout_item.setEnabled(true);
			}
			// Unlike status 2, this branch keeps the grey badge colour set at the top of getView.
			if(data.getType() == 50){//检查
				holder.tv_endtime.setText("");
				holder.layout_item.setEnabled(true);
				holder.layout_item_info.setVisibility(View.VISIBLE);
				holder.tv_statu.setText("已上传");
				holder.tv_error.setVisibility(View.INVISIBLE);
				holder.tv_num.setVisibility(View.INVISIBLE);
			}
			if(data.getType() == 60){//其他提醒
				holder.tv_endtime.setText("");
			}
			if(data.getType() == 80){//文章
				holder.tv_endtime.setText("");
			}
		}
		//已过期
		if(data.getStatus() == 4){
			// Expired question types show the expired badge without a level tag or count, and the
			// row stays enabled so a tap can open the item list.
			if (data.getType() == 10 || data.getType() == 30 || data.getType() == 40) {
				holder.tv_endtime.setText("");
				holder.layout_item.setEnabled(true);
				holder.layout_item_info.setVisibility(View.VISIBLE);
				holder.tv_statu.setText("已过期");
				holder.tv_error.setVisibility(View.INVISIBLE);
				holder.tv_num.setVisibility(View.INVISIBLE);
			}
		}
		// For articles the title comes straight from the document item, which matches what
		// getTitle returns for type 80.
		if(data.getType() == 80){//文章
			holder.tv_item_title.setText(data.getDocumentItem().getTitle());
		}else{
			holder.tv_item_title.setText(getTitle(data));
		}
		// Send time is set for every type, with no fallback.
		holder.tv_time.setText(data.getSendTime());
		return convertView;
	}
	
	 /**
	  * Maps types 10 and 20 to fixed labels and the other known types to the name held by that
	  * type's sub-object, which must then be non-null; an unknown type gives an empty string.
	  */
	 private String getTitle(CareTemplateDetailDataNewCareItems tag){
		String title="";
		if(tag.getType() == 10){//病情跟踪
			title = "病情跟踪";
		}
		if(tag.getType() == 20){//用药关怀
			title = "用药关怀";
		}
		if(tag.getType() == 30){//量表
			title = tag.getLifeScaleItem().getLifeScaleName();
		}
		if(tag.getType() == 40){//问卷
			title = tag.getSurveyItem().getSurveyName();
		}
		if(tag.getType() == 50){//检查
			title = tag.getCheckItem().getCheckName();
		}
		if(tag.getType() == 60){//其他提醒
			title = tag.getOtherRemind().getContent();
		}
		if(tag.getType() == 70){
			title = tag.getArticleItem().getArticleName();
		}
		if(tag.getType() == 80){
			title = tag.getDocumentItem().getTitle();
		}
		return title;
	}

	/**
	 * Holds the row's child views so a recycled row skips findViewById; stored in the row view's
	 * tag.
	 */
	class ViewHolder{
		TextView tv_endtime;
		TextView tv_item_title;
		TextView tv_time;
		TextView tv_statu;
		TextView tv_error;
		TextView tv_num;
		TextView catalog;
		LinearLayout layout_item;
		LinearLayout layout_planitem;
		LinearLayout layout_item_head;
		LinearLayout layout_item_info;
		ImageView item_img;
	}

	/**
	 * The section '!' maps to 0; any other section scans for the first row whose upper-cased
	 * dateSeq starts with that character and returns its index plus one, or -1 if none does. With
	 * dateSeq values a1 and b2, section 'B' stops at i = 1 and returns 2; every dateSeq must be
	 * non-empty.
	 */
	@Override
	public int getPositionForSection(int section) {
		if (section == '!') {
			return 0;
		} else {
			for (int i = 0; i < getCount(); i++) {
				char ch = dataSet.get(i).getDateSeq().toUpperCase().charAt(0);
				if (ch == section) {
					return i+1;
				}
			}
			return -1;
		}
	}

	/**
	 * Every position reports section 0, and getSections returns null, so only the position lookup
	 * carries data.
	 */
	@Override
	public int getSectionForPosition(int position) {
		return 0;
	}

	@Override
	public Object[] getSections() {
		return null;
	}
	
	public String getSessionStatus() {
		return sessionStatus;
	}

	/**
	 * Stored and returned as given, with no effect on binding or tap handling.
	 */
	public void setSessionStatus(String sessionStatus) {
		this.sessionStatus = sessionStatus;
	}
	
	public String getPatientId() {
		return patientId;
	}

	/**
	 * Must be set before rows are tapped; it is sent to the feedback and answering screens.
	 */
	public void setPatientId(String patientId) {
		this.patientId = patientId;
	}

	public String getGid() {
		return gid;
	}

	/**
	 * Used at tap time by the check branches, directly and through getGid.
	 */
	public void setGid(String gid) {
		this.gid = gid;
	}

	public String getOrderId() {
		return orderId;
	}

	/**
	 * Must be set before rows are tapped; it goes to the answering screen and both check paths.
	 */
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	/**
	 * Launches the answering screen for one item, sending its id both inside the JSON list and as
	 * careItemId, along with patientId and orderId.
	 */
	private void goToAnswerQuestion(String id, String patientId, String orderId, int type, PatientUnfinishedData.LifeScaleItem lifeScale){
		String unFinishedList = null;
		PatientUnfinishedData upData = new PatientUnfinishedData();
		// Scale data is attached only for type 30 taps; other types pass null and send neither the
		// scale object nor questionId and questionVersion.
		if (lifeScale != null){
			upData.setLifeScaleItem(lifeScale);
		}
		upData.setId(id);
		upData.setType(type);
		// The single item is wrapped in a one-element list and serialized to JSON for the
		// popUnfinishedData extra.
		unFinishedList =getUnfinishedList(upData);
		Intent intent = new Intent(mContext, AnswerQuestionActivity.class);
		intent.putExtra("popUnfinishedData", unFinishedList);
		intent.putExtra("patientId", patientId);
		intent.putExtra("careItemId", id);
		intent.putExtra("orderId", orderId);
		if (lifeScale != null){
			intent.putExtra("questionId", lifeScale.getLifeScaleId());
			intent.putExtra("questionVersion", lifeScale.getVersion());
		}
		// The type travels as a String built by concatenation, so 30 becomes "30".
		intent.putExtra("type", ""+type);
		mContext.startActivity(intent);
	}

	/**
	 * Wraps the item in a one-element list and converts it with the project JSON helper, so the
	 * answering screen always receives a list, even for one item.
	 */
	private String getUnfinishedList(PatientUnfinishedData unfinished){
		List<PatientUnfinishedData> list = new ArrayList<PatientUnfinishedData>();
		list.add(unfinished);
		return JsonMananger.beanToJson(list);
	}
}
