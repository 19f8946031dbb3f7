/*
 * Screen where a user asks to join a chat group, with an optional reason. The "from" extra picks
 * the path. The value mFrom (1) sends a self-application through
 * SessionGroup.applyUserselfToAddGroup, whose result arrives in the shared callback field. Any
 * other value, default 0, posts a scan-to-join request built from the inviter id, timestamp and
 * sub type read from the intent. That request goes to the circle endpoint as form parameters when
 * bizSubType is "circle", and otherwise to the normal endpoint as a JSON body.
 */
package com.bellalia.imsdk.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.bellalia.common.async.SimpleResultListenerV2;
import com.bellalia.common.toolbox.DCommonRequestV2;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.VolleyUtil;
import com.bellalia.imsdk.ImSdk;
import com.bellalia.imsdk.R;
import com.bellalia.imsdk.entity.GroupInfo2Bean;
import com.bellalia.imsdk.net.PollingURLs;
import com.bellalia.imsdk.net.SessionGroup;

import java.util.HashMap;
import java.util.Map;

public class ApplyToChatGroupActivity extends ImBaseActivity implements View.OnClickListener{
	private EditText edit_txt;
	private TextView top_right_complete,top_btn_cancel;
	private SessionGroup groupTool;
	//群组id
	private String  groupId;
	/**
	 * Value of the "from" extra that selects the self-application path in onClick.
	 */
	public final static int mFrom=1;//如果是扫描得到自己的id,从哪里到groupinfo
	
	private String fromUserId;
	private long mTs;
	private String bizSubType;
	private int sourceType;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.im_apply_to_group_chat);	
		initView();
		groupTool = new SessionGroup(this);
		groupTool.setCallback(callback);
	}

	private void initView() {
		top_btn_cancel=(TextView)findViewById(R.id.top_btn_cancel);
		top_btn_cancel.setOnClickListener(this);
		top_right_complete=(TextView)findViewById(R.id.top_right_complete);
		top_right_complete.setOnClickListener(this);
		edit_txt=(EditText)findViewById(R.id.edit_txt);
		groupId = getIntent().getStringExtra("groupId");
		sourceType = getIntent().getIntExtra("from", 0);
		
		// Inviter fields are read only on the scan path; with from == 1 they stay null or 0 and
		// are not used.
		if (sourceType == 0) {
			fromUserId = getIntent().getStringExtra("fromUserId");
			mTs = getIntent().getLongExtra("mTs", 0);
			bizSubType = getIntent().getStringExtra("bizSubType");
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.top_btn_cancel) {
			finish();
		} else if (id == R.id.top_right_complete) {
			if(sourceType==mFrom){
				groupTool.setCallback(callback);
				// This path always sends the default reason built from the user name and ignores
				// the text field.
				groupTool.applyUserselfToAddGroup(groupId, 
						getString(R.string.im_apply_to_group_reason,ImSdk.getInstance().userName));
			}else{
				joinGroup();
			}
		}
	}
	
	private void joinGroup() {
		// The progress dialog shown here is dismissed in onDone, so it closes after both success
		// and error.
		mDialog.show();
		SimpleResultListenerV2 listener = new SimpleResultListenerV2() {
			@Override
			public void onSuccess(String obj) {
				// RESULT_OK tells the calling screen that the join request succeeded.
				setResult(RESULT_OK);
				finish();
			}

			@Override
			public void onError(String error) {
				ToastUtil.showToast(mThis, error);
			}

			@Override
			public void onDone() {
				mDialog.dismiss();
				super.onDone();
			}
		};
		String reason = edit_txt.getText().toString();
		// An empty field falls back to the default reason; no trim is applied, so a reason of only
		// spaces is sent as typed.
		if(TextUtils.isEmpty(reason)){
			reason = getString(R.string.im_apply_to_group_reason,ImSdk.getInstance().userName);
		}
		Map<String, Object> map = new HashMap<String, Object>();
		//群组id
		map.put("gid", groupId);
		//发送者
		map.put("fromUserId", fromUserId);
		//毫秒
		map.put("createTime", mTs);
		//扫码加群时传入
		map.put("reason", reason);
		// TextUtils.equals accepts a null bizSubType, which then takes the normal branch.
		if(TextUtils.equals("circle", bizSubType)){
			String url = PollingURLs.scanGroupJoinCircle();
			DCommonRequestV2 req = new DCommonRequestV2(Method.POST, url, listener);
			req.setParams(VolleyUtil.makeParam(map));
			VolleyUtil.getQueue(ImSdk.getInstance().context).add(req);
		}else{
			String url = PollingURLs.scanGroupJoinNormal();
			DCommonRequestV2 req = new DCommonRequestV2(Method.POST, url, listener);
			req.setJsonObject(map);
			VolleyUtil.getQueue(ImSdk.getInstance().context).add(req);
		}
	}
	
	
	/**
	 * Used by the self-application path; a successful group-info reply means the application was
	 * submitted, so it shows a toast and closes the screen.
	 */
	protected SessionGroup.SessionGroupCallback callback = new SessionGroup.SessionGroupCallback() {
		@Override
		public void onGroupInfo(GroupInfo2Bean.Data bean,int type){
			ToastUtil.showToast(mThis, getString(R.string.im_application_submitted));
			finish();
		}
		@Override
		public void onGroupInfoFailed(String error) {
			ToastUtil.showToast(mThis,error);
		}
	}; 
}
