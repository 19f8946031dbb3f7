/*
 * Runs a keyword search screen. A submitted query is saved to the current user's search history on
 * a background thread, then passed to every page of a three-tab pager that implements
 * IFragmentNotify. While the box is empty, a tag cloud of that user's stored history is shown
 * instead, capped at ten entries. Tapping a history tag, or opening the screen with a "search"
 * intent extra, runs the same save-then-search path. The field search carries the current query
 * between the editor listener, the history writer and the pager notification, so it must be set
 * before saveSearchHistory or getSearchData runs.
 */
package com.bellalia.patientcircle.ui.group;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bellalia.analysis.track.ActivityStartTimeTrack;
import com.bellalia.common.AppConfig;
import com.bellalia.common.BaseActivity;
import com.bellalia.common.bean.FragmentModel;
import com.bellalia.patient.login.db.UserSp;
import com.bellalia.patient.login.utils.LoginHelper;
import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.adapter.SearchTagAdapter;
import com.bellalia.patientcircle.db.DoctorGroupSearchHistoryDao;
import com.bellalia.patientcircle.entity.DoctorGroupSearchHistory;
import com.bellalia.patientcircle.widget.dialog.MessageDialog;
import com.bellalia.common.widget.TagCloudLayout;
import com.bellalia.patientcommunity.interfaces.IFragmentNotify;
import com.bellalia.patientcommunity.interfaces.IPagerChangeLabel;
import com.google.android.material.tabs.TabLayout;
import com.umeng.analytics.MobclickAgent;

import bellalia.aspectjx.track.ViewTrack;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

@Deprecated
public class ServiceSearchActivity  extends BaseActivity implements View.OnClickListener, IPagerChangeLabel {

	/**
	 * Holds the current query. The background history writer reads it when its thread runs, so it
	 * saves whatever value the field has at that moment.
	 */
	public String search;
	private EditText search_edit;
	private View no_search_result_layout;
	private View history_layout;
	private TextView clear_text,history_no_text;
	/**
	 * This is the backing list handed to the tag adapter; it is cleared and refilled in place,
	 * never replaced.
	 */
	private List<DoctorGroupSearchHistory> historyList;
	private SearchTagAdapter mSearchAdapter;
	private TagCloudLayout search_tag;
	private View search_layout;
	private TabLayout tabLayout;
	private ViewPager viewPager;
	/**
	 * Created in initViewPager during initView, so every later step in onCreate and every listener
	 * can use it.
	 */
	private MyPagerAdapter myPagerAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, savedInstanceState);
		ActivityStartTimeTrack.aspectOf().onCreate(point);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_service);
		// Guest sessions start with an empty history: records stored under the guest's user id are
		// wiped before the history is first loaded.
		if(LoginHelper.isGuest()) {		//如果是游客情况，删除搜索数据
			DoctorGroupSearchHistoryDao.getInstance().deleteAll(UserSp.getUserId(""));
		}
		// Order matters: initView creates the pager adapter, and initData builds the tag adapter
		// and may start a search that uses both. Listeners are attached last, so the setText calls
		// in firstGetData do not reach the TextWatcher that would clear the pages.
		initView();
		initData();
		setListener();
	}

	private void initView() {
		search_edit=getViewById(R.id.search_edit);
		history_layout=getViewById(R.id.history_layout);
		clear_text=getViewById(R.id.clear_text);
		history_no_text=getViewById(R.id.history_no_text);
		search_tag = getViewById(R.id.search_tag);
		search_layout = getViewById(R.id.search_layout);
		tabLayout = getViewById(R.id.tabLayout);
		viewPager = getViewById(R.id.viewPager);

		initViewPager();
	}

	private void initViewPager() {
		// 初始化Tab和内容集合
		ArrayList<FragmentModel> modelList = new ArrayList<>();
		// The list order fixes the tab indices used by setPagerTabItem: 0 is "全部", 1 is "医患之家", 2
		// is "医生".
		modelList.add(new FragmentModel("全部", ServiceSearchAllFragment.newInstance()));
		modelList.add(new FragmentModel("医患之家", SearchDoctorUnionFragment.newInstance(1)));
		modelList.add(new FragmentModel("医生", SearchDoctorUnionFragment.newInstance(2)));
		myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
		myPagerAdapter.setFragments(modelList);
		viewPager.setAdapter(myPagerAdapter);
		// Tabs are built from getPageTitle, so their labels come from the FragmentModel titles
		// above.
		tabLayout.setupWithViewPager(viewPager);
	}

	/**
	 * 切换 tab
	 * @param tabPosition
	 */
	public void setTabItem(int tabPosition) {
		viewPager.setCurrentItem(tabPosition);
	}

	/**
	 * 按 title 切换 tab
	 *
	 * @param title 当前切换的Tab的 title 名称
	 */
	@Override
	public void setPagerTabItem(String title) {
		// Maps a title to its fixed index. Any other title, including "全部" or null, leaves the
		// current page unchanged.
		if ("医患之家".equals(title)) {
			setTabItem(1);
		} else if ("医生".equals(title)) {
			setTabItem(2);
		}
	}

	@Override
	public void setPagerTabItem(int tabPosition) {}

	private void initData() {
	    // The extra is optional. Without it, search stays null and firstGetData shows the history
	    // instead of results.
	    if(getIntent().hasExtra("search")) {
			search=getIntent().getStringExtra("search");
		}
		historyList=new ArrayList<>();
		// MyAdapter holds the activity only weakly, so tag taps that arrive after the activity is
		// collected or finishing are dropped.
		mSearchAdapter = new MyAdapter(this);
		search_tag.setAdapter(mSearchAdapter);

		firstGetData();
	}

	private void setListener() {
		findViewById(R.id.cancel_text).setOnClickListener(this);
		clear_text.setOnClickListener(this);
		search_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				JoinPoint point = Factory.makeJP(ajc$tjp_2, this, this, new Object[]{v, Conversions.intObject(actionId), event});
				try {
					// Only the IME search action is consumed. An empty query still returns true,
					// so the editor's default handling does not run; any other action returns
					// false.
					if (actionId == EditorInfo.IME_ACTION_SEARCH) {
						search = search_edit.getText().toString();
						if (!TextUtils.isEmpty(search)) {
							// The query is saved and the tag cloud reloaded before getSearchData
							// hides the history panel and notifies the pages.
							saveSearchHistory();
							loadHistoryData();
							InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(search_edit.getWindowToken(), 0);
							getSearchData();
						}
						return true;
					}
					return false;
				} finally {
					// The finally block reports the action to the click tracker even if the search
					// steps throw.
					ViewTrack.aspectOf().onClick(point);
				}
			}
		});

		search_edit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}
			@Override
			public void afterTextChanged(Editable arg0) {
				// Only a fully empty box resets the screen. Deleting part of the query keeps the
				// current results until the next submit.
				if (arg0.length() == 0) {	// 清空数据
					history_layout.setVisibility(View.VISIBLE);
					search_layout.setVisibility(View.GONE);
					// Each page implementing IFragmentNotify is told to drop its results.
					myPagerAdapter.notifyEveryFragmentClear();
				}
			}
		});
	}
	protected void firstGetData() {
		if(!TextUtils.isEmpty(search)) {
			search_edit.setText(search);
			Editable etext = search_edit.getText();
			// Puts the cursor after the prefilled query.
			Selection.setSelection(etext, etext.length());
			saveSearchHistory();
			getSearchData();
		} else {
			// With no initial query, the box is reset and made focusable, and the stored history
			// is shown.
			search_edit.setText("");
			search_edit.setFocusable(true);
			search_edit.setFocusableInTouchMode(true);
			loadHistoryData();
		}
	}

	private void saveSearchHistory() {
		// The DAO write runs off the main thread and stores the trimmed query with the current
		// time and user id.
		new Thread() {
			public void run() {
				DoctorGroupSearchHistory history =new DoctorGroupSearchHistory();
				history.setHistory(search.trim());
				history.setTimeStamp(System.currentTimeMillis());
				history.setOwnerId(UserSp.getUserId(""));
				DoctorGroupSearchHistoryDao.getInstance().createOrUpdateDoctorGroupSearchHistory(history);
			};
		}.start();
	}

	private void loadHistoryData() {
		if (null != this.historyList) {
			this.historyList.clear();
		}
		// Reads the whole history for the current user id. The first ten entries, in the order the
		// DAO returns them, are kept.
		List<DoctorGroupSearchHistory> list = DoctorGroupSearchHistoryDao.getInstance().getAll(UserSp.getInstance(context).getUserId(""));
		if (null != list && list.size() > 0) {
			history_no_text.setVisibility(View.GONE);
			clear_text.setVisibility(View.VISIBLE);
			// Caps the cloud at ten tags. For example, 25 stored entries add items 0 to 9, and 7
			// entries add all 7. Exactly 10 takes the else branch and also adds all 10.
			if (list.size() < 10) {
				this.historyList.addAll(list);
			} else {
				List<DoctorGroupSearchHistory> tempList = new ArrayList<>();
				for (int i = 0; i < 10; i++) {
					tempList.add(list.get(i));
				}
				this.historyList.addAll(tempList);
			}
		} else {
			history_no_text.setVisibility(View.VISIBLE);
			clear_text.setVisibility(View.INVISIBLE);
		}

		// addData always receives the same historyList instance. The adapter is then reattached
		// and notified so the cloud redraws.
		mSearchAdapter.addData(this.historyList);
		search_tag.setAdapter(mSearchAdapter);
		mSearchAdapter.notifyDataSetChanged();
	}

	/**
	 * Called from the confirm button of the clear dialog. It empties the on-screen cloud first,
	 * then deletes all stored records for the user on the calling thread.
	 */
	public void delHistoryData() {
		if (null != this.historyList) {
			this.historyList.clear();
		}
		mSearchAdapter.addData(this.historyList);
		search_tag.setAdapter(mSearchAdapter);
		mSearchAdapter.notifyDataSetChanged();
		history_no_text.setVisibility(View.VISIBLE);
		clear_text.setVisibility(View.INVISIBLE);
		DoctorGroupSearchHistoryDao.getInstance().deleteAll(UserSp.getInstance(context).getUserId(""));
	}

	private void getSearchData() {
		// Switches from the history view to the results view, then asks every notifiable page to
		// query with the current value of search.
		if(history_layout.getVisibility()==View.VISIBLE) {
			history_layout.setVisibility(View.GONE);
		}
		if(search_layout.getVisibility()!=View.VISIBLE) {
			search_layout.setVisibility(View.VISIBLE);
		}
		if (myPagerAdapter != null) {
			myPagerAdapter.notifyEveryFragmentSearch(search);
		}
	}


	// AspectJ 织入使用的连接点
	private static JoinPoint.StaticPart ajc$tjp_0 = null;
	private static JoinPoint.StaticPart ajc$tjp_1 = null;
	private static JoinPoint.StaticPart ajc$tjp_2 = null;
	private static JoinPoint.StaticPart ajc$tjp_3 = null;
	private static JoinPoint.StaticPart ajc$tjp_4 = null;

	static {
		initPoints();
	}

	/**
	 * Fills the join-point descriptors once, when the class loads. Each names a method, its
	 * declaring class (including anonymous inner classes), and its parameter types and names, so
	 * the tracking aspects can tell which handler ran. Index 0 is onCreate, 1 is this class's
	 * onClick, 2 is the editor action, and 3 and 4 are the clear dialog's two buttons.
	 */
	private static void initPoints() {
		Factory factory = new Factory("ServiceSearchActivity.java", ServiceSearchActivity.class);
		ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onCreate", "com.bellalia.patientcircle.ui.group.ServiceSearchActivity", "android.os.Bundle", "savedInstanceState", "", "void"), 70);
		ajc$tjp_1 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.bellalia.patientcircle.ui.group.ServiceSearchActivity", "android.view.View", "v", "", "void"), 284);
		ajc$tjp_2 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onEditorAction", "com.bellalia.patientcircle.ui.group.ServiceSearchActivity$1", "android.widget.TextView:int:android.view.KeyEvent", "v:actionId:event", "", "boolean"), 143);
		ajc$tjp_3 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.bellalia.patientcircle.ui.group.ServiceSearchActivity$4", "android.view.View", "v", "", "void"), 294);
		ajc$tjp_4 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.bellalia.patientcircle.ui.group.ServiceSearchActivity$5", "android.view.View", "v", "", "void"), 300);
	}

	@Override
	public void onClick(View v) {
		final JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this, v);
		try {
			int id = v.getId();
			// Cancel closes the screen. Clear first asks for confirmation through a dialog.
			if (id == R.id.cancel_text) {
				finish();
			} else if (id == R.id.clear_text) {
				// Button 1 ("清除") deletes the history through delHistoryData; button 2 ("取消") only
				// dismisses the dialog.
				final MessageDialog messageDialog = new MessageDialog(this, null, "清除", "取消", "确定清除搜索历史");
				messageDialog.setBtn1ClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						JoinPoint clickPoint = Factory.makeJP(ajc$tjp_3, this, this, v);
						try {
							delHistoryData();
						} finally {
							ViewTrack.aspectOf().onClick(clickPoint);
						}
					}
				});
				messageDialog.setBtn2ClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						JoinPoint clickPoint = Factory.makeJP(ajc$tjp_4, this, this, v);
						try {
							messageDialog.dismiss();
						} finally {
							ViewTrack.aspectOf().onClick(clickPoint);
						}
					}
				});
				messageDialog.show();
			}
		} finally {
			ViewTrack.aspectOf().onClick(point);
		}
	}

	/**
	 * Runs a search for a tapped history tag. The steps match a keyboard submit, except that the
	 * history cloud is not reloaded. An analytics event is sent only when AppConfig reports the
	 * production environment.
	 */
	private void onClickSearchHistoryItem(String history) {
		search = history;
		search_edit.setText(search);
		Editable etext = search_edit.getText();
		Selection.setSelection(etext, etext.length());
		saveSearchHistory();
		InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm1.hideSoftInputFromWindow(search_edit.getWindowToken(), 0);
		getSearchData();
		if (AppConfig.isProEnv(this)) { //正式环境
			MobclickAgent.onEvent(this, "hz_sy_zys_sscs_lsss_click");
		}
	}


	/**
	 * 服务查询搜索清单页面
	 */
	private static class MyPagerAdapter extends FragmentPagerAdapter {

		/**
		 * Must be set through setFragments before the adapter is attached, because getItem,
		 * getCount and getPageTitle use it without a null check.
		 */
		private List<FragmentModel> mFragmentList;

		public void setFragments(ArrayList<FragmentModel> mFragmentList) {
			this.mFragmentList = mFragmentList;
		}

		/** 调用搜索接口，刷新其他的 Fragment */
		public void notifyEveryFragmentSearch(String search) {
			// A null list makes this a no-op, and fragments that do not implement IFragmentNotify
			// are skipped; notifyEveryFragmentClear follows the same rules.
			if (mFragmentList == null) return;
			for (int i = 0, size = mFragmentList.size(); i < size; i++) {
				if (mFragmentList.get(i).fragment instanceof IFragmentNotify) {
					IFragmentNotify notify = (IFragmentNotify) mFragmentList.get(i).fragment;
					notify.notifyRequestNetData(search);
				}
			}
		}

		/** 清除其他的 Fragment */
		public void notifyEveryFragmentClear() {
			if (mFragmentList == null) return;
			for (int i = 0, size = mFragmentList.size(); i < size; i++) {
				if (mFragmentList.get(i).fragment instanceof IFragmentNotify) {
					IFragmentNotify notify = (IFragmentNotify) mFragmentList.get(i).fragment;
					notify.clearData();
				}
			}
		}

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// FragmentPagerAdapter calls this only when the FragmentManager holds no fragment for
			// this position yet.
			return mFragmentList.get(position).fragment;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// After a recreate the pager shows the fragment the FragmentManager restored, not the
			// one built in initViewPager, so the list is pointed at the page actually shown.
			Fragment fragment = (Fragment) super.instantiateItem(container, position);
			mFragmentList.get(position).fragment = fragment;
			return fragment;
		}

		@Override
		public int getCount() {
			return mFragmentList.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return mFragmentList.get(position).title;
		}
	}

	private static class MyAdapter extends SearchTagAdapter {

		private final WeakReference<ServiceSearchActivity> mReference;

		public MyAdapter(ServiceSearchActivity activity) {
			super(activity);
			mReference = new WeakReference<>(activity);
		}

		@Override
		public void onItemClick(String text) {
			// Each check returns silently, so a tap that reaches a collected or finishing activity
			// is ignored.
			if (mReference == null) return;
			if (mReference.get() == null) return;
			if (mReference.get().isFinishing()) return;
			mReference.get().onClickSearchHistoryItem(text);
		}
	}
}
