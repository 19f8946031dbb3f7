/*
 * A patient-to-doctor VIP chat screen built on AppBaseChatActivity. onCreate adds a renewal bar
 * with a continue button into mBtmExtraCotainer. onBusinessData decodes the group's param JSON and
 * shows exactly one of the input bar and the renewal bar, depending on groupPo.bizStatus. The
 * header's detail button opens a popup menu whose illness-info entry opens a medical-record web
 * page for mPatientId, so that entry relies on onBusinessData having already set the id. The
 * message handler is replaced so that taps on the user's own messages do nothing.
 */
package com.bellalia.im.httppolling.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bellalia.im.entity.PatientImParam;
import com.bellalia.imsdk.adapter.ChatAdapterV2;
import com.bellalia.imsdk.db.po.ChatMessagePo;
import com.bellalia.imsdk.entity.MoreItem;
import com.bellalia.imsdk.out.ImMsgHandler;
import com.bellalia.patientcircle.Constants;
import com.bellalia.patientcircle.im.AppImMsgHandler;
import com.bellalia.patientcircle.ui.WebActivity;
import com.bellalia.yhzj.R;

import java.util.ArrayList;
import java.util.List;

public class Patient2DoctorVipActivity extends AppBaseChatActivity {

    private static final String TAG = Patient2DoctorVipActivity.class.getSimpleName();
    private String mPatientId;
	/**
	 * Kept in a field so that the illness-info listener can dismiss it; a new popup replaces it
	 * each time the menu is opened.
	 */
	private PopupWindow mPopWindow;
    /**
     * Union id decoded from groupPo.param together with the patient id.
     */
    private String mUnionId;
    /**
     * Renewal bar shown in place of the input bar when bizStatus is 0.
     */
    private View vBottomVipEnd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The container is passed only for layout params (attachToRoot false); the view is added
        // explicitly just below.
        vBottomVipEnd = getLayoutInflater().inflate(R.layout.patient_2_doctor_vip_bottom, mBtmExtraCotainer, false);
        // The click goes to this activity's onClick, where the continue button gets only
        // super.onClick's handling.
        vBottomVipEnd.findViewById(R.id.btn_continue_vip).setOnClickListener(this);
        
        mBtmExtraCotainer.addView(vBottomVipEnd);
    }

    @Override
    protected View onLoadHeaderLayout(ViewGroup parent) {
        return LayoutInflater.from(this).inflate(R.layout.im_header_patient2doctor_vip_chat, parent, false);
    }

    @Override
    public void onLeftClick(View v) {
        onBackPressed();
    }

    @Override
    protected void onHeaderLayoutLoaded(View headerView) {
        TextView tvNickName = (TextView) headerView.findViewById(R.id.privateChat_friendName_textView);
        // If the extra is absent, setText(null) leaves the title empty, because this screen has no
        // group-record fallback.
        tvNickName.setText(getIntent().getStringExtra("intent_extra_group_name"));
        
        headerView.findViewById(R.id.detail_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Only the detail button opens the popup menu.
        if (id != R.id.btn_continue_vip && id == R.id.detail_btn) {
            onGroupChatSetting(v);
        }
    }

    void onGroupChatSetting(View v) {
		View contentView = getLayoutInflater().inflate(R.layout.popwindow_patient2doctor_chat_right, null);
		addItemListener(contentView);
		
		// The health-check and medication entries are hidden, and only the illness-info entry gets
		// a listener.
		contentView.findViewById(R.id.health_check).setVisibility(View.GONE);
		contentView.findViewById(R.id.health_medication).setVisibility(View.GONE);

		mPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// A focusable popup with a non-null background can be dismissed by a touch outside it or
		// by the back key.
		mPopWindow.setFocusable(true);
		mPopWindow.setBackgroundDrawable(new BitmapDrawable());
		// The popup is anchored below the tapped button and shifted 20 pixels down.
		mPopWindow.showAsDropDown(v, 0, 20);
	}
    
    private void addItemListener(View contentView) {
        contentView.findViewById(R.id.illness_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
                
                Intent intent = new Intent(getApplicationContext(), WebActivity.class);
                // The URL is Constants.IP plus the record page path, with the patient id from
                // onBusinessData as the query value.
                intent.putExtra("url", Constants.IP + "/medicalRecords/web/#/router/singlePatientMedicalRecord?patientId=" + mPatientId);
                startActivity(intent);
            }
        });
        
    }
    
    @Override
    protected void onBusinessData() {
        PatientImParam param = JSON.parseObject(groupPo.param, PatientImParam.class);
    	mPatientId = param.patientId;
    	mUnionId = param.unionId;
        
        // bizStatus 为 0 时隐藏输入栏，显示底部续费栏
        if (groupPo.bizStatus == 0) {
            mChatBottomView.setVisibility(View.GONE);
            // The two bars are mutually exclusive: bizStatus 0 shows the renewal bar, and any
            // other value, for example 1, shows the input bar and hides the renewal bar.
            mBtmExtraCotainer.setVisibility(View.VISIBLE);
        } else {
            mChatBottomView.setVisibility(View.VISIBLE);
            mBtmExtraCotainer.setVisibility(View.GONE);
        }
    }

    public static void openUI(Context mContext, String groupId, String groupName) {
        Intent intent = new Intent(mContext, Patient2DoctorVipActivity.class);
        if (!(mContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("intent_extra_group_name", groupName);
        intent.putExtra("intent_extra_group_id", groupId);
        mContext.startActivity(intent);
    }

    @Override
    protected List<MoreItem> getMorePanelData(int type) {
        // type is ignored; photo, camera and voice input are always offered.
        List<MoreItem> dataList = new ArrayList<MoreItem>();
        dataList.add(new MoreItem(getString(com.bellalia.live.R.string.chat_poto), com.bellalia.live.R.drawable.im_tool_photo_button_bg));
        dataList.add(new MoreItem(getString(com.bellalia.live.R.string.chat_camera), com.bellalia.live.R.drawable.im_tool_camera_button_bg));
        dataList.add(new MoreItem("语音输入", com.bellalia.live.R.drawable.im_tool_voice_input_button_bg));
        return dataList;
    }

	@Override
	protected ImMsgHandler makeMsgHandler()
	{
		// The onClickMyself override is empty, so taps on the user's own messages trigger nothing;
		// all other behaviour comes from AppImMsgHandler.
		return new AppImMsgHandler(this){
			@Override
			public void onClickMyself(ChatMessagePo msg, ChatAdapterV2 adapter) {

			}
		};
	}
}
