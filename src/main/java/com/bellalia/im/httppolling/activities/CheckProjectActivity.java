/*
 * Runs a form for sending a check project: the user picks items in another screen, picks a check
 * date no later than today, attaches photos and an optional note, then submits through
 * CheckProjectHelper. Item choices arrive through updateCheckProject, the date through TimeDialog,
 * and photos through AddPhotoGridView and onActivityResult. Each of these changes re-runs
 * checkSubmit to enable or disable the send button. The isCommit flag blocks a second submission
 * until the helper answers through commitCheckProject(boolean) or onFailed, and both of those also
 * hide the progress dialog.
 */
package com.bellalia.im.httppolling.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalia.analysis.track.ActivityStartTimeTrack;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.community.activity.BaseActivity;
import com.bellalia.community.utils.CommonUtils;
import com.bellalia.healthplanlibrary.patient.activity.CheckItemActivity;
import com.bellalia.healthplanlibrary.patient.http.bean.DiseaseType;
import com.bellalia.im.views.AddPhotoGridView;
import com.bellalia.patientcircle.utils.helper.CheckProjectHelper;
import com.bellalia.patientcircle.utils.helper.CheckProjectListener;
import com.bellalia.patientcircle.widget.dialog.TimeDialog;
import com.bellalia.yhzj.R;

import bellalia.aspectjx.track.ViewTrack;

import java.util.Calendar;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@Deprecated
public class CheckProjectActivity extends BaseActivity implements View.OnClickListener , CheckProjectListener.SetCheckProject {
	private RelativeLayout check_project_lay ;
	private RelativeLayout check_time_lay ;
	private TextView choice_check_project_txt ;
	private TextView choice_check_time_txt ;
	private Button send_btn;
	private EditText tip_et ;
	private CheckProjectHelper helper ;
	/**
	 * Holds the last selection passed to updateCheckProject; checkId and checkName are taken from
	 * its last entry when that entry is not null.
	 */
	private List<DiseaseType> list ;
	private String gid ;
	private String orderId ;
	private String checkId ;
	private String checkName ;
	/**
	 * True while no request is pending; it is cleared just before the helper call and set back in
	 * both callback paths.
	 */
	private boolean isCommit = true ;
	protected AddPhotoGridView agvPhotos ;
	/**
	 * Only removing a photo re-runs checkSubmit here, so deleting the last photo disables the send
	 * button again.
	 */
	private AddPhotoGridView.CallBack mCallBack = new AddPhotoGridView.CallBack() {
		@Override
		public void onUploadComplete(List<String> urls) {

		}

		@Override
		public void onStart(int totalCount) {

		}

		@Override
		public void onItemRemove(String localImage, String onlineImage) {
			checkSubmit();
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ActivityStartTimeTrack.aspectOf().onCreate(Factory.makeJP(ajc$tjp_0, this, this, savedInstanceState));
		super.onCreate(savedInstanceState);
		setContentView(R.layout.check_project);
		// initView runs first because its checkSubmit call reads the views; the helper and the
		// intent extras are only needed once the user submits.
		initView() ;
		initData();
	}
	@Override
	protected void onDestroy() {
		ActivityStartTimeTrack.aspectOf().onDestroy(Factory.makeJP(ajc$tjp_1, this, this));
		super.onDestroy();
		// Clears the static reference so it no longer points at this activity after it is
		// destroyed.
		instance = null ;
		if (mCallBack != null) {
			mCallBack = null;
		}
		if(helper!=null){
			helper.onDestory();
		}
	}


	private void initView() {
		setTitle(getResources().getString(R.string.check_project_str));
		check_project_lay = (RelativeLayout) getViewById(R.id.check_project_lay);
		check_project_lay.setOnClickListener(this);
		choice_check_project_txt = (TextView) getViewById(R.id.choice_check_project_txt);
		check_time_lay = (RelativeLayout) getViewById(R.id.check_time_lay);
		check_time_lay.setOnClickListener(this);
		choice_check_time_txt = (TextView) getViewById(R.id.choice_check_time_txt);
		// Presets the date field to today, so the time field is never empty unless the user
		// changes it.
		choice_check_time_txt.setText(CommonUtils.getDateStr());
		tip_et = (EditText) getViewById(R.id.tip_et);
		send_btn = (Button) getViewById(com.bellalia.live.R.id.send_btn);
		send_btn.setOnClickListener(this);
		agvPhotos = (AddPhotoGridView) getViewById(R.id.agv_photos);
		agvPhotos.setActivityAndCallBack(this, mCallBack);
		// Sets the starting state of the send button; no photos are attached yet, so it starts
		// disabled.
		checkSubmit();
	}
	private void initData() {
		instance = this ;
		helper = CheckProjectHelper.getHelper(this,this) ;
		Intent intent = getIntent() ;
		gid = intent.getStringExtra("gid");
		orderId = intent.getStringExtra("orderId");
	}
	/**
	 * Set in initData and cleared in onDestroy, so it refers to a live screen only between those
	 * two calls.
	 */
	public static CheckProjectActivity instance ;
	@Override
	public void commitCheckProject(boolean isSuccess) {
		isCommit = true ;
		dismissDialog();
		if(isSuccess){
			ToastUtil.showToast(this,getResources().getString(R.string.send_succ));
			finish();
		}else{
			ToastUtil.showToast(this,getResources().getString(R.string.send_failed));
		}
	}
	@Override
	public void onFailed(String msg) {
		isCommit = true ;
		dismissDialog();
		ToastUtil.showToast(this,msg);
	}

	@Override
	public void onClick(View v) {
		// The join point is built before the handler runs, so the finally block reports the click
		// even if the handler throws.
		JoinPoint point = Factory.makeJP(ajc$tjp_2, this, this, v);
		try {
			super.onClick(v);
			int id = v.getId();
			switch (id) {
				case R.id.check_project_lay://选择项目
					Intent intent = new Intent(this, CheckItemActivity.class);
					intent.putExtra("deptName", "检查建议");
					intent.putExtra("flag", "CheckProjectActivity");
					startActivity(intent);
					break;

				case R.id.check_time_lay://检查时间
					TimeDialog timeDialog = new TimeDialog(this,CommonUtils.getDateStr());
					timeDialog.setOnTimeResultListener(new TimeDialog.OnTimeResultListener() {
						@Override
						public void onTimeResult(String result) {
							Calendar calendar = Calendar.getInstance();
							int year = calendar.get(Calendar.YEAR);
							int mouth = calendar.get(Calendar.MONTH) + 1;
							int day = calendar.get(Calendar.DATE);
							// The substring offsets expect a four-digit year, a separator, a
							// two-digit month, a separator and a two-digit day; any other layout
							// throws here. Calendar.MONTH counts from zero, hence the +1 above.
							int r_year = Integer.parseInt(result.substring(0,4));
							int r_mouth = Integer.parseInt(result.substring(5, 7));
							int r_day = Integer.parseInt(result.substring(8,10));
							//判断是否比今天大
							if (r_year - year > 0) {
								ToastUtil.showToast(CheckProjectActivity.this, "不能大于今天");
								return;
							} else if (r_year - year == 0) {//今年
								if (r_mouth - mouth > 0) {
									ToastUtil.showToast(CheckProjectActivity.this, "不能大于今天");
									return;
								}else if (r_mouth - mouth== 0) {
									if (r_day - day > 0) {
										ToastUtil.showToast(CheckProjectActivity.this, "不能大于今天");
										return;
									}
								}
							}
							choice_check_time_txt.setText(result);
							checkSubmit();
						}
					});
					timeDialog.show();
					break;

				case com.bellalia.live.R.id.send_btn:
					// The checks run in order (project, time, photos, upload still running), and
					// only the first one that fails shows its toast.
					if(TextUtils.isEmpty(choice_check_project_txt.getText().toString())){
						ToastUtil.showToast(this, getResources().getString(R.string.please_choice_project));
					}else if(TextUtils.isEmpty(choice_check_time_txt.getText().toString())){
						ToastUtil.showToast(this, getResources().getString(R.string.please_choice_time));
					}else if (agvPhotos.getPhots().isEmpty()) {
						ToastUtil.showToast(this, getResources().getString(R.string.please_upload_img));
					}else if (agvPhotos.isUploading()) {
						ToastUtil.showToast(this, R.string.uploading_picture_tips);
					}else{
						commitCheckProject();
					}
					break;

				default:
					break;
			}
		} finally {
			ViewTrack.aspectOf().onClick(point);
		}
	}
	public void updateCheckProject(List<DiseaseType> diseaseList) {
		// Joins the names with commas; for items A and B the text becomes "A,B" and
		// checkId/checkName come from B. Null entries are skipped.
		StringBuffer sb = new StringBuffer() ;
		list = diseaseList ;
		if(list != null && !list.isEmpty()){
			for(int i=0;i<list.size();i++){
				DiseaseType bean =  list.get(i) ;
				if(bean == null)continue;
				if(i != list.size()-1){
					sb.append(bean.getName());
					sb.append(",");
				}else{
					sb.append(bean.getName());
					checkId = bean.getId();
					checkName = bean.getName();
				}
			}
		}
		if(!TextUtils.isEmpty(sb.toString())){
			choice_check_project_txt.setText(sb.toString());
		}else{
			choice_check_project_txt.setText("");
		}
		checkSubmit();
	}

	private void commitCheckProject(){
		showDialog() ;
		// The date text is parsed before the isCommit check, so it is parsed even when a request
		// is already pending.
		long time = CommonUtils.parseData(choice_check_time_txt.getText().toString()) ;
		String tip = tip_et.getText().toString() ;
		// Repeated taps while a request is pending only re-show the dialog and send nothing new.
		if(isCommit){
			isCommit = false ;
			helper.commitCheckProject(gid, orderId, checkId, checkName, time, tip, getUrlStr());
		}
	}

	private String getUrlStr() {
		// Joins the uploaded URLs with commas and drops the trailing one, so "a" and "b" give
		// "a,b". With no URLs the result is an empty string.
		String urlStr = "";
		if (agvPhotos.getPhotosUrls() != null && agvPhotos.getPhotosUrls().size() > 0) {
			for (int i = 0; i < agvPhotos.getPhotosUrls().size(); i++) {
				urlStr = urlStr + agvPhotos.getPhotosUrls().get(i)+",";
			}
			if (!urlStr.isEmpty()) {
				urlStr = urlStr.substring(0,urlStr.lastIndexOf(","));
			}
		}
		return urlStr;
	}

	private void showDialog(){
		// The dialog is shown only if it exists and is hidden, so repeated calls do nothing extra.
		if(mDialog!=null && !mDialog.isShowing()){
			mDialog.show();
		}
	}
	private void dismissDialog(){
		if(mDialog!=null && mDialog.isShowing()){
			mDialog.dismiss();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The photo grid handles the result first; true means it consumed the result and the photo
		// list may have changed.
		if (agvPhotos.onActivityResult_2(requestCode, resultCode, data)) {
			checkSubmit();
		}else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Disables send_btn when the project text equals the time text or when no photo is attached.
	 * Since the time field starts filled and the project field starts empty, the photos usually
	 * decide the state.
	 */
	void checkSubmit() {
		boolean b = TextUtils.equals(choice_check_project_txt.getText().toString(), (choice_check_time_txt.getText().toString()))
				|| agvPhotos.getPhots().isEmpty();
		send_btn.setEnabled(!b);

	}

	/**
	 * Static join point descriptions for onCreate, onDestroy and onClick, filled in once at class
	 * load and passed to the tracking aspects.
	 */
	private static JoinPoint.StaticPart ajc$tjp_0;
	private static JoinPoint.StaticPart ajc$tjp_1;
	private static JoinPoint.StaticPart ajc$tjp_2;

	static {
		ajc$preClinit();
	}

	private static void ajc$preClinit() {
		Factory factory = new Factory("CheckProjectActivity.java", CheckProjectActivity.class);
		ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onCreate", "com.bellalia.im.httppolling.activities.CheckProjectActivity", "android.os.Bundle", "savedInstanceState", "", "void"), 50);
		ajc$tjp_1 = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onDestroy", "com.bellalia.im.httppolling.activities.CheckProjectActivity", "", "", "", "void"), 58);
		ajc$tjp_2 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.bellalia.im.httppolling.activities.CheckProjectActivity", "android.view.View", "view", "", "void"), 89);
	}

}
