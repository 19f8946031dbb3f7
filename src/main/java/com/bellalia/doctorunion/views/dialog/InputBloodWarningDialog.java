/*
 * Builds a centered warning dialog from an InputBloodInfo. onCreate binds the views, sets the
 * window to 85% of the display width, then fills the views; initData must run after initView
 * because it writes into the bound views. When info carries a doctor, the dialog shows the
 * doctor's picture, name, title, a combined department and hospital line and a badge tied to is3A.
 * Without a doctor, the doctor block is hidden and the tip and button texts switch to the
 * doctor-list strings. The talk button dismisses the dialog and then forwards the click to the
 * listener; the close image only dismisses.
 */
package com.bellalia.doctorunion.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.common.utils.CommonUtils;
import com.bellalia.common.widget.CircleImageView;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.model.bean.DoctorInfoInBlood;
import com.bellalia.doctorunion.model.bean.InputBloodInfo;

public class InputBloodWarningDialog extends Dialog implements View.OnClickListener {
	protected TextView tipTxt;
	protected TextView talkBtn;
	private InputBloodInfo info;

	protected ImageView closeImg;
	protected CircleImageView doctorImg;
	protected RelativeLayout imgLayout;
	protected TextView nameTxt;
	protected TextView departmentTxt;
	protected TextView memberTxt;
	protected TextView isGoodTxt;
	protected LinearLayout doctorNameLayout;
	protected RelativeLayout doctorInfoLayout;

	private View.OnClickListener clickListener;
	private Context context;

	/**
	 * info may be null; initData then leaves every view as the layout defines it.
	 */
	public InputBloodWarningDialog(Context context,InputBloodInfo info) {
		super(context, R.style.union_dialog);
		this.context = context;
        this.info = info;
	}

	/**
	 * 创建对话框布局时回调
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.union_input_blood_warning_dialog);
		View v = getWindow().getDecorView();
		initView(v);
		initWindow();
		initData();
	}

	@Override
	public void onClick(View v) {
		// Dismisses before the callback, and the listener receives the talk button view as its
		// argument.
		if(v.getId() == R.id.talk_btn){
			dismiss();
			if(clickListener != null){
				clickListener.onClick(v);
			}
		}else if(v.getId() == R.id.close_img){
			dismiss();
		}
	}

	private void initView(View v){
		tipTxt = (TextView)v.findViewById(R.id.tip_txt);
		doctorImg = (CircleImageView)v.findViewById(R.id.doctor_img);
		imgLayout = (RelativeLayout)v.findViewById(R.id.img_layout);
		nameTxt = (TextView)v.findViewById(R.id.name_txt);
		departmentTxt = (TextView)v.findViewById(R.id.department_txt);
		memberTxt = (TextView)v.findViewById(R.id.member_txt);
		isGoodTxt = (TextView)v.findViewById(R.id.is_good_txt);
		doctorNameLayout = (LinearLayout)v.findViewById(R.id.doctor_name_layout);
		doctorInfoLayout = (RelativeLayout)v.findViewById(R.id.doctor_info_layout);
		talkBtn = (TextView) v.findViewById(R.id.talk_btn);
		talkBtn.setOnClickListener(this);
		closeImg = (ImageView)v.findViewById(R.id.close_img);
		closeImg.setOnClickListener(this);
	}

	private void initWindow() {
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// Assigning flags replaces any flags already set on the window, leaving only the dim; the
		// background is darkened by half.
		lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lp.dimAmount = 0.5f;
		window.setGravity(Gravity.CENTER);
		window.setAttributes(lp);
		// Width is 85% of the display width, truncated by the int cast; for example, a 1080px
		// display gives 918px.
		window.setLayout((int) (window.getWindowManager().getDefaultDisplay().getWidth()*0.85), ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	/**
	 * Without a listener set, the talk button only dismisses the dialog.
	 */
	public void SetBtnClickListener(View.OnClickListener listener){
		this.clickListener = listener;
	}

	private void initData(){
		// Null info leaves the texts and visibility from the layout untouched.
		if(info == null){
			return;
		}
		DoctorInfoInBlood doctor = info.doctor;
		if(doctor != null){
			doctorInfoLayout.setVisibility(View.VISIBLE);
			tipTxt.setText(context.getResources().getString(R.string.union_blood_warning_question_doctor_str));
			talkBtn.setText(context.getResources().getString(R.string.union_talk_with_him_tip_str));
			GlideUtils.loadCircleHead(context, doctor.headPicFileName, doctorImg, R.drawable.doctor_default);
			// Null or empty values become an empty string rather than leaving the layout's
			// placeholder text.
			nameTxt.setText(TextUtils.isEmpty(doctor.name) ? "" : doctor.name);
			departmentTxt.setText(TextUtils.isEmpty(doctor.doctorTitle) ? "" : doctor.doctorTitle);
			String text = "";
			// The line is built only when the departments string or the hospital name has text;
			// otherwise it stays empty. hospitalName falls back to "" when hospital is null, so
			// the format always gets two arguments.
			if(!TextUtils.isEmpty(doctor.doctorDepartments) || (doctor.hospital != null && !TextUtils.isEmpty(doctor.hospital.name))){
				String format = context.getResources().getString(R.string.union_doctor_middle_style);
				String hospitalName = doctor.hospital != null ? doctor.hospital.name : "";
				text = CommonUtils.jointSomeString(format, doctor.doctorDepartments, hospitalName);
			}
			memberTxt.setText(text);
			// The badge shows only when a hospital is present and its is3A flag is true; a missing
			// hospital hides it.
			int state = doctor.hospital != null && doctor.hospital.is3A ? View.VISIBLE : View.GONE;
			isGoodTxt.setVisibility(state);
		}else{
			doctorInfoLayout.setVisibility(View.GONE);
			tipTxt.setText(context.getResources().getString(R.string.union_look_doctor_list_tip_str));
			talkBtn.setText(context.getResources().getString(R.string.union_look_doctor_btn_tip_str));
		}
	}

}
