/*
 * Drives the first-launch guide pages in a ViewPager from a fixed list of views. Each page object
 * is the view itself. Only the last page wires its iv_start button. Tapping it first stores
 * isFirstIn=false in the "first_pref" preferences, then opens LoginActivity or MainActivity
 * depending on whether an access token is stored, and finishes the guide activity.
 */
package com.bellalia.patientcircle.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bellalia.patient.login.db.UserSp;
import com.bellalia.patient.login.ui.LoginActivity;
import com.bellalia.patientcircle.DApplication;
import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.ui.MainActivity;

import java.util.List;

/**
 * 初次进入app应用导航页
 */
public class GuideViewPagerAdapter extends PagerAdapter {
	private List<View> views = null;
	
	/**
	 * Preference file name; the key written in it is "isFirstIn".
	 */
	public static final String SHAREDPREFERENCES_NAME = "first_pref";
	
	private Activity activity;
	private DApplication appContext;

	// 构造方法，在用此适配器时将View的数组传进来
	public GuideViewPagerAdapter(List<View> views, Activity activity) {
		this.views = views;
		this.activity = activity;
		appContext = (DApplication) activity.getApplicationContext();
	}

	// 销毁position位置的界面
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(views.get(position));
	}

	// 获得当前界面数
	@Override
	public int getCount() {
		// A null view list gives an empty pager instead of a crash.
		if (views != null) {
			return views.size();
		}
		return 0;
	}

	// 初始化position位置的界面
	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(views.get(position), 0);
		// The start button is hooked up only when the last page is built. The lookup runs on the
		// whole container, so it expects an iv_start view reachable from there.
		if (position == views.size() - 1) {
			TextView view = (TextView) container.findViewById(R.id.iv_start);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The guided flag is written before navigating, so the next launch can skip
					// the guide even though the activity finishes right away.
					setGuided();
					goHome();
				}
			});
		}
		return views.get(position);
	}

	// 判断是否由对象生成界面
	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Matches instantiateItem, which returns the page view itself as the key object.
		return (view == object);
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(View container) {
	}

	@Override
	public void finishUpdate(View container) {
	}

	/**
	 * 跳转到主页
	 */
	private void goHome() {
		// An empty or missing token, read with "" as the default, sends the user to login.
		// Otherwise the user goes straight to the main screen.
		String token = UserSp.getAccessToken("");
		if(TextUtils.isEmpty(token)){
			Intent intent = new Intent(activity, LoginActivity.class);
			activity.startActivity(intent);
		}else{
			Intent intent = new Intent(activity, MainActivity.class);
			activity.startActivity(intent);
		}
		// Finishing removes the guide from the back stack, so Back does not return to it.
		activity.finish();
	}

	/**
	 * 设置已经引导
	 */
	private void setGuided() {
		SharedPreferences preferences = activity.getSharedPreferences(
				SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		// 存入数据
		editor.putBoolean("isFirstIn", false);
		// commit writes synchronously, so the flag is saved before the new activity starts.
		editor.commit();
	}
}
