/*
 * Success screen shown after a union is created. It reads the union details and a tab flag from
 * the launching intent and works out whether the current user may manage the union. It then routes
 * taps: back and next go to the union home, inviting friends and service setup are limited to
 * managers, and topic sending is open to everyone. initData must run before any tap, because every
 * branch reads the union details.
 */
package com.bellalia.doctorunion.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalia.common.utils.StatusBarUtil;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.dcuser.model.data.DcUserDB;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.base.BaseActivity;
import com.bellalia.doctorunion.common.GetUnionIdHelper;
import com.bellalia.doctorunion.model.bean.DoctorUnionInfo;
import com.bellalia.router.DcRouter;
import com.bellalia.router.dcrouter.proxy.RoutePaths;
import com.bellalia.router.union.proxy.UnionPaths;

public class CreateSimplerSuccessActivity extends BaseActivity implements View.OnClickListener {	
    protected Button backBtn;

    protected TextView title;

    protected TextView leftTitle;

    protected ImageView moreImg;
    
    protected View vPopAnchor;
    
    protected LinearLayout titleBarLayout;
    
    protected ImageView invitationImg;
    
    protected RelativeLayout invitationLayout;
    
    protected ImageView topicImg;
    
    protected RelativeLayout sendTopicLayout;
    
    protected ImageView setServiceImg;
    
    protected RelativeLayout setServiceLayout;
    
    protected Button nextBtn;
    
    /**
     * Union details from the "extra_info" extra; initData dereferences it immediately, so the
     * launching intent must supply it.
     */
    private DoctorUnionInfo info;
    
    /**
     * Chooses how the union home opens: true uses the main screen's union home tab, false uses the
     * standalone union home screen.
     */
    private boolean isShowTab;
    
    /**
     * Gates the invitation and service-setting entries; the other entries ignore it.
     */
    private boolean isManagerOrMaster;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatusBarUtil.setStatusBarModeLight(this);
		super.setContentView(R.layout.union_create_simpler_success);
		
		// Loads intent data before wiring views, so the fields are set before any click listener
		// can fire.
		initData();
		initView();
	}
	
	@Override
	public void finish() {
		// Every close, including the default back-key path that calls finish, reports RESULT_OK to
		// the caller.
		setResult(Activity.RESULT_OK);
		super.finish();
	}
	
	private void initData(){
		Intent intent = getIntent();
		info = (DoctorUnionInfo) intent.getSerializableExtra("extra_info");
		isShowTab = intent.getBooleanExtra("extra_boolean", false);
		
		// True when a master doctor exists whose id matches the logged-in user, or when getMyRole
		// is 1; with no master, the role alone decides.
		isManagerOrMaster = (info.getMasterDoctor() != null  && info.getMasterDoctor().getDoctorId()
				.equals(DcUserDB.getUserId()))||info.getMyRole()==1;
	}
	
	private void initView() {
		backBtn = (Button) this.findViewById(R.id.back_btn);
		backBtn.setOnClickListener(this);
		title = (TextView) this.findViewById(R.id.title);
		leftTitle = (TextView) this.findViewById(R.id.left_title);
		moreImg = (ImageView) this.findViewById(R.id.more_img);
		
		vPopAnchor = this.findViewById(R.id.v_pop_anchor);		
		
		titleBarLayout = (LinearLayout) this.findViewById(R.id.title_bar_layout);
		
		invitationImg = (ImageView) this.findViewById(R.id.invitation_img);
		invitationLayout = (RelativeLayout) this.findViewById(R.id.invitation_layout);
		invitationLayout.setOnClickListener(this);
		
		topicImg = (ImageView) this.findViewById(R.id.topic_img);
		sendTopicLayout = (RelativeLayout) this.findViewById(R.id.send_topic_layout);
		sendTopicLayout.setOnClickListener(this);
		
		setServiceImg = (ImageView) this.findViewById(R.id.set_service_img);
		setServiceLayout = (RelativeLayout) this.findViewById(R.id.set_service_layout);
		setServiceLayout.setOnClickListener(this);
		
		nextBtn = (Button) this.findViewById(R.id.next_btn);
		nextBtn.setOnClickListener(this);
		
		// Only the title gets text here; the other title-bar views are looked up but left as the
		// layout defines them.
		title.setText(R.string.union_decorate_guide_tip_str);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back_btn) {
			jumpUnionHome();
		}else if(v.getId() == R.id.next_btn){
			jumpUnionHome();
		}else if(v.getId() == R.id.invitation_layout){
			// Non-managers get a toast and nothing opens.
			if(!isManagerOrMaster){
				ToastUtil.showToast(this, R.string.union_operation_tip_str);
			} else {
				jumpInvitationActivity();
			}
		}else if(v.getId() == R.id.send_topic_layout){
			// No role check here; the union id, name and column details are passed to the routed
			// screen along with a fixed platform type.
			DcRouter.build("/union_send_set_activity_1119438797/activity/unionSendSetActivity")
					.withInt("plateformType", 3)
					.withString("plateformId", info.getId())
					.withString("plateformName", info.getName())
					.withString("columnId", info.getColumnId())
					.withString("columnName", info.getColumnName())
					.navigation();
		}else if(v.getId() == R.id.set_service_layout){
			if(!isManagerOrMaster){
				ToastUtil.showToast(this, R.string.union_operation_tip_str);
			} else {
				UnionPaths.ActivityServiceSettingForManager.create()
						.setKey_union_id(info.getId())
						.setKey_union_name(info.getName())
						.start(this);
			}
		}
	}

	private void jumpUnionHome() {
		if (isShowTab) {
			// Stores the union id in the shared helper before the main screen opens with the union
			// home fragment tag.
			GetUnionIdHelper.getHelper().setUnionId(info.getId());
			RoutePaths.MainActivity
					.create()
					.setTo_page_tag("DUnionHomeFragment")
					.start(this);
		} else {
			UnionPaths.ActivityDoctorUnionHome
					.create()
					.setUnionId(info.getId())
					.start(this);
		}
        // Runs after either route, so this screen leaves the back stack and the overridden finish
        // sets RESULT_OK.
        finish();
	}
	
	/**
	 * Only reached from the role-checked invitation branch in onClick.
	 */
	private void jumpInvitationActivity() {
		UnionPaths.ActivityUnionInvitationFriends
				.create()
				.setUnionId(info.getId())
				.start(this);
	}

}
