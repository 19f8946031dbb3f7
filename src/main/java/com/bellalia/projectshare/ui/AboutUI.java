/*
 * Shows an about screen with the installed version name, links to the service-terms and
 * privacy-policy pages, and a button that asks the server whether a newer app version exists.
 * onCreate reports to the start-time aspect and inflates the layout, then runs initView before
 * init, since init writes into a view that initView looks up. A single onClick dispatches on the
 * view id and reports each click to the view-tracking aspect in a finally block. The version check
 * is a GET sent through DcNet with a callback, and its success path offers an upgrade dialog only
 * when the server's version is newer.
 */
package com.bellalia.projectshare.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.bellalia.analysis.track.ActivityStartTimeTrack;
import com.bellalia.common.BaseActivity;
import com.bellalia.common.toolbox.CommonUiTools;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.VersionUtils;
import com.bellalia.net.DcNet;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.RequestParams;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;
import com.bellalia.patient.login.ui.WebActivity;
import com.bellalia.patient.login.utils.PatientLoginUrlConstants;
import com.bellalia.patientcircle.http.bean.VersionInfo;
import com.bellalia.yhzj.R;

import bellalia.aspectjx.track.ViewTrack;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class AboutUI extends BaseActivity implements View.OnClickListener {

	private static final String TAG = AboutUI.class.getSimpleName();

	// join point descriptors for the tracking aspects
	private static final JoinPoint.StaticPart ON_CREATE_PART;
	private static final JoinPoint.StaticPart ON_CLICK_PART;

	static {
		// Each static part records the class, the method's modifiers, name, parameter type and
		// name, and return type, so the aspects receive a description of onCreate or onClick; they
		// are built once when the class loads and reused for every call.
		Factory factory = new Factory("AboutUI.java", AboutUI.class);
		ON_CREATE_PART = factory.makeSJP("method-execution",
				factory.makeMethodSig("4", "onCreate", "com.bellalia.projectshare.ui.AboutUI", "android.os.Bundle",
				"savedInstanceState", "", "void"), 53);
		ON_CLICK_PART = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "onClick", "com.bellalia.projectshare.ui.AboutUI", "android.view.View", "v",
				"", "void"), 133);
	}

	//标题
	protected String title = null;

	//内容
	protected String text = null;

	protected int userType = 0;
	//关于
	private TextView ui_about_title;
	//版本
	private TextView ui_about_version;
	//协议
	private TextView textView1;
	private TextView privacy_policy_txt;
	//升级
	private TextView mVersionUpdate;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The start-time aspect is notified before super.onCreate, so the measured span covers the
		// inflation and setup below.
		ActivityStartTimeTrack.aspectOf().onCreate(Factory.makeJP(ON_CREATE_PART, this, this, savedInstanceState));

		super.onCreate(savedInstanceState); 
		setContentView(R.layout.ui_about);
		initView();
		init();
	} 

	/**
	 * 初始化控件
	 */
	private void initView(){
		ui_about_title = (TextView) findViewById(R.id.ui_about_title);
		ui_about_version = (TextView) findViewById(R.id.version);
		textView1 = (TextView)findViewById(R.id.textView1);
		privacy_policy_txt = (TextView)findViewById(R.id.privacy_policy_txt);
		mVersionUpdate = (TextView) findViewById(R.id.versionUpdate);
		findViewById(R.id.ui_about_back).setOnClickListener(this);
		textView1.setOnClickListener(this);
		privacy_policy_txt.setOnClickListener(this);
		mVersionUpdate.setOnClickListener(this);

	}
	
	protected void init() {
		// Stays null when the package lookup fails, which leaves the version view showing its
		// layout text.
		PackageInfo packageInfo = null;
		PackageManager manager = this.getPackageManager();
		try {
			packageInfo = manager.getPackageInfo(this.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if(packageInfo != null){
			String versionName = packageInfo.versionName;
			ui_about_version.setText("版本 "+"V"+versionName); 
		}
	}

	/**
	 * 设置标题
	 * @param title
	 */
	protected void setTitle(String title) {
		this.title = title;
		// Needs initView to have run first, otherwise the title view is still null.
		ui_about_title.setText(title);
	}

	/**
	 * 启动本UI
	 */
	public static void openUI(Context context, String title, int userType){

		Intent intent = new Intent(context, AboutUI.class);
		// NEW_TASK lets a context that is not an activity, such as the application, start this
		// screen.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		context.startActivity(intent); 
	}

	/**
	 * 启动本UI
	 */
	public static void openUI(Context context){
		Intent intent = new Intent(context, AboutUI.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		// The join point is built before the switch so that the finally block can report every
		// click, including ids that match no case.
		JoinPoint point = Factory.makeJP(ON_CLICK_PART, this, this, v);
		try {
			switch (v.getId()){
				case R.id.ui_about_back: {
					this.finish();
					break;
				}
				// The terms and privacy cases differ only in the WebActivityFrom code, the title
				// string and the URL getter.
				case R.id.textView1: {
					Intent intent = new Intent(this, WebActivity.class);
					intent.putExtra("WebActivityFrom", 5);
					intent.putExtra("webTitle", getString(R.string.patient_service_private_tip));
					intent.putExtra("webUrl", PatientLoginUrlConstants.getServiceArticel());
					startActivity(intent);
					break;
				}
				case R.id.privacy_policy_txt: {
					Intent intent = new Intent(this, WebActivity.class);
					intent.putExtra("WebActivityFrom", 7);
					intent.putExtra("webTitle", getString(R.string.patient_privacy_policy_tip_str));
					intent.putExtra("webUrl", PatientLoginUrlConstants.getPrivacyPolicy());
					startActivity(intent);
					break;
				}
				case R.id.versionUpdate:
					// Dims the text to a translucent version of the same blue as press feedback; a
					// Handler on the main thread's looper restores the opaque colour after 300 ms.
					mVersionUpdate.setTextColor(0x503db4ff);
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							mVersionUpdate.setTextColor(0xff3db4ff);
						}
					}, 300);
					// The check runs on every tap, so quick repeated taps each start their own
					// request.
					getVersion();
					break;
			}
		} finally {
			ViewTrack.aspectOf().onClick(point);
		}
		
		
	}

	private void getVersion() {
		RequestParams.Builder params = RequestParams.builder();
		params.putParam("appCode", getPackageName());

		RequestBean.Builder bean = RequestBean.builder().setMethod("GET").setParams(params).setUrl("/appService/getLatestAppVersion");
		DcNet.with(this).doAsynRequest(bean, new NormalResponseCallback<VersionInfo>() {
			@Override
			public void onFailure(int errorCode, String errorMsg, String detailMsg, ResponseBean<VersionInfo> response) {
				// The failure's own message is shown, the server's or the network's.
				ToastUtil.showToast(AboutUI.this, errorMsg);
			}

			@Override
			public void onSuccessful(String msg, VersionInfo data) {
				// Returns without any message when the server's version is not newer, so an
				// up-to-date user sees no response to the tap.
				if (!VersionUtils.hasNewVersion(AboutUI.this, data.version)) {
					return;
				}
				// The dialog receives the server's release info text and its download URL.
				CommonUiTools.sugesstUpgradeDialog(mThis, data.info, data.downloadUrl);
			}
		});
	}
}
