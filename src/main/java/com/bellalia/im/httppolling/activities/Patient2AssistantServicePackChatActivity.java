/*
 * A patient-side chat screen for a service-pack conversation with an assistant, built by
 * overriding hooks of AppBaseChatActivity and registered with ARouter under the path in its @Route
 * annotation. The header title comes from the intent's group-name extra, or else from the loaded
 * group record, and the header's detail button is hidden. onBusinessData decodes the group's param
 * JSON for the patient id and uses groupPo.bizStatus to decide whether the input bar is shown. The
 * static openUI helpers build the launching intent.
 */
package com.bellalia.im.httppolling.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.bellalia.im.entity.PatientImParam;
import com.bellalia.imsdk.entity.MoreItem;
import com.bellalia.yhzj.R;

import java.util.ArrayList;
import java.util.List;

/** 患者-服务包 助理式 会话页面
 */

@Route(path = "/activitypatient2assistantservicepack_1455015700/activity/Patient2AssistantServicePackChatActivity")
public class Patient2AssistantServicePackChatActivity extends AppBaseChatActivity {

    private static final String TAG = Patient2AssistantServicePackChatActivity.class.getSimpleName();
    /**
     * Patient id decoded from groupPo.param in onBusinessData.
     */
    private String mPatientId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    protected View onLoadHeaderLayout(ViewGroup parent) {
        // attachToRoot is false, so parent only supplies layout params; the returned view is not
        // added to it here.
        return LayoutInflater.from(this).inflate(R.layout.im_header_patient2assistant_service_pack_chat, parent, false);
    }

    @Override
    public void onLeftClick(View v) {
        onBackPressed();
    }

    @Override
    protected void onHeaderLayoutLoaded(View headerView) {
        TextView tvNickName = (TextView) headerView.findViewById(R.id.privateChat_friendName_textView);
        // Only the three-argument openUI puts this extra; the two-argument one leaves it out, so
        // name is null and the group record's name is used instead.
        String name = getIntent().getStringExtra("intent_extra_group_name");
        if (!TextUtils.isEmpty(name)) {
            tvNickName.setText(name);
        } else if (groupPo != null) {
            tvNickName.setText(groupPo.name);
        }
        
        headerView.findViewById(R.id.detail_btn).setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        v.getId();
    }
    
    @Override
    protected void onBusinessData() {
        // groupPo.param holds JSON that fastjson maps onto PatientImParam; only patientId is read
        // here.
        PatientImParam param = JSON.parseObject(groupPo.param, PatientImParam.class);
        mPatientId = param.patientId;

        // bizStatus 为 0 时隐藏输入栏
        if (groupPo.bizStatus == 0) {
            mChatBottomView.setVisibility(View.GONE);
        } else {
            // Any bizStatus other than 0, for example 1 or -1, shows the input bar.
            mChatBottomView.setVisibility(View.VISIBLE);
        }
    }

    public static void openUI(Context mContext, String groupId, String groupName) {
        Intent intent = new Intent(mContext, Patient2AssistantServicePackChatActivity.class);
        // A non-Activity context such as the application context has no task to join, so
        // FLAG_ACTIVITY_NEW_TASK is needed to start an activity; an Activity context starts the
        // screen in its own task.
        if (!(mContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("intent_extra_group_name", groupName);
        intent.putExtra("intent_extra_group_id", groupId);
        mContext.startActivity(intent);
    }
    
    /**
     * Leaves out the group-name extra, so the header falls back to groupPo.name.
     */
    public static void openUI(Context mContext, String groupId) {
        Intent intent = new Intent(mContext, Patient2AssistantServicePackChatActivity.class);
        if (!(mContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("intent_extra_group_id", groupId);
        mContext.startActivity(intent);
    }

    @Override
    protected List<MoreItem> getMorePanelData(int type) {
        // The type argument is not read, so every panel type gets these same three entries in this
        // order: photo, camera, voice input.
        List<MoreItem> dataList = new ArrayList<MoreItem>();
        dataList.add(new MoreItem(getString(com.bellalia.live.R.string.chat_poto), com.bellalia.live.R.drawable.im_tool_photo_button_bg));
        dataList.add(new MoreItem(getString(com.bellalia.live.R.string.chat_camera), com.bellalia.live.R.drawable.im_tool_camera_button_bg));
        dataList.add(new MoreItem("语音输入", com.bellalia.live.R.drawable.im_tool_voice_input_button_bg));
        return dataList;
    }
}
