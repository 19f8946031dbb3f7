/*
 * Base activity for the pay screens: it hides the window title, creates a loading dialog and a
 * meeting progress dialog in onCreate, and registers itself with MActivityManager until onDestroy.
 * Both setContentView overloads call initView, which finds the title bar views by id and routes
 * back clicks to onClick and then onBackPressed. Most title bar helpers skip views the layout
 * lacks, but they only see views after setContentView has run initView. isActive follows onResume
 * and onPause, and onIntercept consumes some server result codes after closing the loading dialog.
 */
package com.bellalia.openbridges.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalia.common.BellaLiaBaseActivity;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.media.config.GestureConfig;
import com.bellalia.common.media.utils.MActivityManager;
import com.bellalia.common.ui.DialogAlertActivity;
import com.bellalia.common.utils.CommonUtils;
import com.bellalia.common.utils.Logger;
import com.bellalia.openbridges.R;
import com.bellalia.openbridges.utils.QAAction;
import com.bellalia.openbridges.views.CommentLoadingDialog;
import com.umeng.analytics.MobclickAgent;

@SuppressWarnings("ALL")
public class PayBaseActivity extends BellaLiaBaseActivity implements View.OnClickListener {

	protected PayBaseActivity mThis = this;
	public ImageView iv_back;
	public RelativeLayout rl_back;
	public TextView title, tv_back;

	public RelativeLayout rl_titlebar;
	public GestureConfig gestureConfig;

	private AnimationDrawable mAnimationDrawable;
	protected View mLoadingView;
	protected ProgressDialog mMeetingDialog;
	CommentLoadingDialog mDialog;
	private long mIntoBackTime;
	public static final String TAG = "BaseActivity";
	public boolean isActive = true;// 当前Activity是否处于前台
	protected QAAction mAction;
	public int pageSize = 20;// 页面每页加载数据长度
	/**
	 * Read only in initView, so it must be set before setContentView for the title bar colour to
	 * change.
	 */
	boolean changeTitlebarColor;
	long intoForwordTime;

	View line_titlebar;

	/**
	 * Needs mDialog from onCreate; after onDestroy clears it, this call throws instead of showing.
	 */
	public void showLoadingDialog() {
		mDialog.show();
	}

	@TargetApi(Build.VERSION_CODES.M)
	public static boolean isIgnoringBatteryOptimizations(Activity activity) {
		boolean isIgnoring = false;
		String packageName = activity.getPackageName();
		PowerManager powerManager = (PowerManager) activity
				.getSystemService(POWER_SERVICE);
		if (powerManager.isIgnoringBatteryOptimizations(packageName)) {
			isIgnoring = true;
		}
		return isIgnoring;
	}

	/**
	 * Same logic as dismissDialog; the null check keeps both harmless once onDestroy has cleared
	 * mDialog.
	 */
	public void closeLoadingDialog() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}

	@Override
	public void dismissDialog() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}

	@Override
	public void setContentView(View view) {
		// initView runs after super so that findViewById searches the layout just set.
		super.setContentView(view);
		initView();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate so the no-title feature is requested before any content is
		// added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// isPortrait belongs to the base class and is cleared only on API level 26, before
		// super.onCreate runs.
		if(26 == android.os.Build.VERSION.SDK_INT){
			isPortrait = false;
		}
		super.onCreate(savedInstanceState);
		gestureConfig = new GestureConfig(this);
		mDialog = new CommentLoadingDialog(this);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.setMessage("loading...");
		// Paired with popActivity in onDestroy, so the manager holds this activity only while it
		// is alive.
		MActivityManager.getInstance().pushActivity(this);
		mAction = new QAAction(this);
		initCreateMeetingDialog();
	}

	public void setTitlecolor(int color) {
		if (title != null) {
			// color is a colour resource id, resolved here to a colour value.
			title.setTextColor(getResources().getColor(color));
		}
	}

	public void setBackTextColor(int color) {
		if (tv_back != null) {
			tv_back.setTextColor(getResources().getColor(color));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// The null checks in closeLoadingDialog, dismissDialog and onIntercept depend on this
		// reset.
		mDialog = null;

		MActivityManager.getInstance().popActivity(this);
	}

	/**
	 * Any id missing from the layout yields null, and listeners are attached only to the views
	 * that were found.
	 */
	public void initView() {
		title = (TextView) findViewById(R.id.tv_title);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		tv_back = (TextView) findViewById(R.id.tv_back);
		if (iv_back != null) {
			iv_back.setOnClickListener(this);
		}
		if (rl_back != null) {
			rl_back.setOnClickListener(this);
		}

		rl_titlebar = (RelativeLayout) findViewById(R.id.rl_titlebar);
		line_titlebar = findViewById(R.id.line_titlebar);
		if (changeTitlebarColor && rl_titlebar != null) {
			rl_titlebar.setBackgroundResource(R.color.color_3cbaff);
		}
	}

	public void hideBack() {
		if (rl_back != null) {
			rl_back.setVisibility(View.GONE);
		}
	}

	public void setBackIrr(int irr) {
		if (iv_back != null) {
			iv_back.setBackgroundResource(irr);
		}
	}

	public void setTitleBarColor(int color) {
		if (rl_titlebar != null) {
			rl_titlebar.setBackgroundResource(color);
		}
	}

	/**
	 * Swaps in the back icon at wrap-content size, hides the back text, and turns tv_des into a
	 * 32dp close icon.
	 */
	public void setNewBackType() {
		if (iv_back != null) {
			ViewGroup.LayoutParams lp = iv_back.getLayoutParams();
			lp.width = LinearLayout.LayoutParams.WRAP_CONTENT;
			lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
			iv_back.setImageResource(R.drawable.icon_base_back);
			iv_back.setLayoutParams(lp);
			iv_back.setBackgroundColor(Color.WHITE);
		}
		if (tv_back != null) {
			tv_back.setVisibility(View.GONE);
		}
		TextView tv_base = (TextView) findViewById(R.id.tv_des);
		if (tv_base != null) {
			tv_base.setText("");
			tv_base.setTextColor(getResources().getColor(R.color.black_666666));
			// The single space is the placeholder character that the ImageSpan covering range 0 to
			// 1 draws over.
			SpannableStringBuilder sb = new SpannableStringBuilder(" ");
			Drawable d = getResources().getDrawable(R.drawable.icon_base_close);
			d.setBounds(0, 0, CommonUtils.dip2px(this, 32),
					CommonUtils.dip2px(this, 32));
			ImageSpan span = new ImageSpan(d);
			sb.setSpan(span, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			tv_base.setText(sb);
		}
	}

	public void setTitle(String info) {
		if (title != null) {
			// The string concatenation makes a null info show as the text "null".
			title.setText("" + info);
		}
	}

	/**
	 * These listeners replace the ones from initView and call onBackPressed directly, so a
	 * subclass's onClick override no longer sees back clicks.
	 */
	public void enableBack() {
		if (rl_back != null) {
			rl_back.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
		}
		if (iv_back != null) {
			iv_back.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
		}
	}

	public void setBackInVisiable() {
		iv_back.setVisibility(View.INVISIBLE);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		initView();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_back) {
			onBackPressed();
		} else if (v.getId() == R.id.rl_back) {
			onBackPressed();
		}

	}

	@Override
	protected <T extends View> T getViewById(int id) {
		return (T) findViewById(id);
	}

	public void setChangeTitlebarColor(boolean changeTitlebarColor) {
		this.changeTitlebarColor = changeTitlebarColor;
	}

	@Override
	protected void onPause() {
		super.onPause();
		isActive = false;
		MobclickAgent.onPause(this);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	/**
	 * Unlike initView, this does not null-check iv_back or tv_back, so the layout must contain
	 * both.
	 */
	public void changerTitleBar() {
		rl_titlebar = (RelativeLayout) findViewById(R.id.rl_titlebar);
		line_titlebar = findViewById(R.id.line_titlebar);
		if (rl_titlebar != null) {
			rl_titlebar.setBackgroundResource(R.color.color_3cbaff);
		}
		if (line_titlebar != null) {
			line_titlebar.setVisibility(View.GONE);
		}
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setBackgroundResource(R.drawable.icon_back_n);
		setTitlecolor(R.color.white);
		// FLAG_TRANSLUCENT_STATUS exists only from KitKat, API 19.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

			setTranslucentStatus(true);

		}
		TextView tv_back = (TextView) findViewById(R.id.tv_back);
		tv_back.setTextColor(Color.WHITE);
	}

	@TargetApi(19)
	private void setTranslucentStatus(boolean on) {

		Window win = getWindow();

		WindowManager.LayoutParams winParams = win.getAttributes();

		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;

		if (on) {

			// Only this one bit changes; the other window flags are kept.
			winParams.flags |= bits;

		} else {

			winParams.flags &= ~bits;

		}

		// The edited copy takes effect only after it is written back to the window.
		win.setAttributes(winParams);

	}

	@Override
	public boolean onIntercept(int error, Object obj) {
		super.onIntercept(error, obj);
		Logger.e("TAG", "----------onIntercept-----------");
		if (obj != null && obj instanceof BaseResponse) {
			BaseResponse baseResponse = (BaseResponse) obj;
			if ("1030101".equals(baseResponse.getResultCode())||"1030102".equals(baseResponse.getResultCode())) {
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				return true;
			} else if ("101".equals(baseResponse.getResultCode())) {
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				DialogAlertActivity.openDialog(baseResponse.getResultMsg(), 3);
				return true;
			}
		}
		return false;
	}

	/**
	 * 初始化创建会议弹框
	 */
	private void initCreateMeetingDialog() {
		// When this activity is embedded in a parent activity, the parent is used as the dialog's
		// context; otherwise this activity is used.
		Activity mTempProjectActivity = getParent() != null ? getParent()
				: this;
		mMeetingDialog = new ProgressDialog(mTempProjectActivity,
				R.style.IMDialog);
		mMeetingDialog.setCanceledOnTouchOutside(false);
		mMeetingDialog.setMessage("正在创建会议");
	}

	@Override
	protected void onResume() {
		super.onResume();
		isActive = true;
		MobclickAgent.onResume(this);
		// getLockActive is empty here, so it runs on every resume only in subclasses that override
		// it.
		getLockActive();
	}

	public void getLockActive() {
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
