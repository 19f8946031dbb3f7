/*
 * Shows a centered card for a doctor's service, with avatar, name, department and title, and a
 * reminder note. Tapping the card's button closes the dialog and opens the group chat named by
 * info.imGroupId. The FirstDoctorServiceInfo given to the constructor is the only data source.
 * onCreate finds the views, sizes the window and then fills in the data, in that order, since
 * setData writes to the views that initView assigns. A tracking event is recorded when the dialog
 * is created and again on each button tap.
 */
package com.bellalia.patientcircle.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bellalia.common.glide.GlideCircleHoopTransform;
import com.bellalia.common.utils.CommonUtils;
import com.bellalia.common.widget.CircleImageView;
import com.bellalia.im.utils.ChatActivityUtilsV2;
import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.model.bean.FirstDoctorServiceInfo;

import bellalia.aspectjx.track.TrackProcessKt;

/**
 * 微信购买服务后引导患者使用APP的弹窗
 */
public class FirstDoctorServiceDialog extends Dialog implements View.OnClickListener {
    /**
     * Kept for Glide, the string resource and opening the chat UI.
     */
    private Context context;
    /**
     * May be null. setData then leaves the layout's default contents, and a tap only dismisses and
     * tracks.
     */
    private FirstDoctorServiceInfo info;

    public FirstDoctorServiceDialog(Context context, FirstDoctorServiceInfo info) {
        super(context, R.style.union_dialog);
        this.context = context;
        this.info = info;
    }

    protected TextView nameTxt;
    protected TextView departmentTxt;
    protected TextView tipTxt;
    protected CircleImageView doctorImg;
    protected TextView checkTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.patient_service_first_dialog);
        // Views are looked up through the decor view after setContentView, so the content layout
        // is already attached.
        View oView = getWindow().getDecorView();
        initView(oView);
        initWindow();
        setData();
        // Records the appearance event, with this class's simple name as the page identifier.
        TrackProcessKt.trackInfo("微信购买服务后APP引导弹窗", "页面出现", FirstDoctorServiceDialog.class.getSimpleName(), "");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.check_txt) {
            dismiss();
            // The dialog is dismissed before the chat opens, and the tracking call on the next
            // step runs whether or not info is present.
            if (info != null) {
                ChatActivityUtilsV2.openUI(context, info.imGroupId);
            }
            TrackProcessKt.trackInfo(v, "微信购买服务后APP引导弹窗", "立即查看按钮");
        }
    }

    private void initView(View view) {
        nameTxt = (TextView) view.findViewById(R.id.name_txt);
        departmentTxt = (TextView) view.findViewById(R.id.department_txt);
        tipTxt = (TextView) view.findViewById(R.id.tip_txt);
        checkTxt = (TextView) view.findViewById(R.id.check_txt);
        checkTxt.setOnClickListener(this);
        doctorImg = view.findViewById(R.id.doctor_img);
    }

    private void initWindow() {
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Replaces all window flags with FLAG_DIM_BEHIND alone and dims the background to half.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        layoutParams.dimAmount = 0.5f;
        window.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        window.setAttributes(layoutParams);
        WindowManager windowManager = window.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        // Width is 70% of the display width, truncated: a 1080 px display gives (int) 756.0 = 756
        // px. getWidth on Display is deprecated but still returns pixels.
        window.setLayout((int) (display.getWidth() * 0.7), WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Fills each view, replacing null or empty strings with "" so no view shows "null".
     */
    private void setData() {
        if (info == null) {
            return;
        }
        //头像
        Glide.with(context).load(info.doctorHeadPic)
                .placeholder(R.drawable.doctor_default)
                .error(R.drawable.doctor_default)
                .transform(new CenterCrop(), new GlideCircleHoopTransform(context, true, CommonUtils.dip2px(context, 2), Color.WHITE))
                .into(doctorImg);
        //姓名
        nameTxt.setText(TextUtils.isEmpty(info.doctorName) ? "" : info.doctorName);
        //科室 职称
        departmentTxt.setText(TextUtils.isEmpty(info.department) && TextUtils.isEmpty(info.title) ? "" :
                CommonUtils.jointSomeString(context.getResources().getString(R.string.union_doctor_middle_style), info.department, info.title));
        tipTxt.setText(!TextUtils.isEmpty(info.remindRemark) ? info.remindRemark : "");
    }
}
