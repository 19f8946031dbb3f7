/*
 * Shows one disease community's detail page: header info loaded by id, a follow toggle, up to two
 * pinned posts, a horizontal doctor-union list and a DetailColumnFragment that lists the
 * community's posts. onCreate builds the views, shows a progress dialog and starts two independent
 * requests, getDiseaseCommunityDetail and getTopPost, whose callbacks each dismiss the dialog and
 * fill in their part of the screen. A pull-down asks the fragment to reload and refetches the
 * pinned posts, and the fragment reports back through afterRefresh, which ends the pull indicator.
 * The app bar's scroll offset switches the toolbar between transparent and opaque. Follow state
 * lives in mFollowStatus, set from the detail response and flipped by the follow and unfollow
 * callbacks, which also broadcast an EventBus event.
 */
package com.bellalia.patientcommunity.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bellalia.comments.activity.BaseActivity;
import com.bellalia.common.Cts;
import com.bellalia.common.bean.SendEvent;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.interfaces.OnRefreshCallBack;
import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.common.media.utils.DisplayUtil;
import com.bellalia.common.utils.ProgressDialogUtil;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.StatusBarUtil;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.ExpandTextView;
import com.bellalia.patient.login.utils.LoginHelper;
import com.bellalia.patientcommunity.R;
import com.bellalia.patientcommunity.activity.article.ArticleActivity;
import com.bellalia.patientcommunity.adapter.HomeDoctorUnionAdapter;
import com.bellalia.patientcommunity.common.OnItemClickListener;
import com.bellalia.patientcommunity.fragment.DetailColumnFragment;
import com.bellalia.patientcommunity.model.DiseaseCommunityData;
import com.bellalia.patientcommunity.model.DiseaseCommunityDetailResponse;
import com.bellalia.patientcommunity.model.DoctorUnion;
import com.bellalia.patientcommunity.model.HomePageVo;
import com.bellalia.patientcommunity.model.QaResponse;
import com.bellalia.router.patientCommunity.proxy.PatientCommunityPaths;
import com.bellalia.router.union.proxy.UnionPaths;
import com.google.android.material.appbar.AppBarLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshCoordinatorView;
import com.handmark.pulltorefresh.library.RefreshCoordinatorLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Handles its own clicks, receives pull-to-refresh gestures and acts as the fragment's
 * OnRefreshCallBack so the fragment can report when its reload has finished.
 */
public class CommunityDetailActivity extends BaseActivity implements
		View.OnClickListener,
		PullToRefreshBase.OnRefreshListener2<RefreshCoordinatorLayout>,
		OnRefreshCallBack {
	/**
	 * Community id taken from the "id" intent extra; it keys the detail, pinned-post and follow
	 * requests and is handed to the fragment as its argument.
	 */
	private String mId;
	private FrameLayout fragments;
	private HomeDoctorUnionAdapter mUnionAdapter;
	private LinearLayout lay_set_top;
	/**
	 * Pinned posts from the last getTopPost response that carried data; stays null until then.
	 */
	private List<HomePageVo> mPageList;
	private ImageView bg_pic, avatar_img;
	/**
	 * 是否关注
	 */
	private boolean mFollowStatus;
	/**
	 * 圈子管理员id
	 */
	private String mManagerId;
	/**
	 * Stays empty until the detail response arrives, and send_article checks for emptiness, so
	 * posting is not possible before the community has loaded.
	 */
	private String mPlatformId = "";
	private String mPlatformName = "";
	/**
	 * Column id and name come from the detail response and are forwarded to the send-article
	 * screen together with mPlatformId.
	 */
	private String mColumnId;
	private String mColumnName;
	private ImageView title_attention;
	private ImageView title_avater;
	private ImageView send_article;

	DetailColumnFragment fragment;
	protected RefreshCoordinatorLayout coordinator;
	protected PullToRefreshCoordinatorView ptrRefreshView;
	/**
	 * Five header background drawables; setImgBg picks one at random on each creation.
	 */
	private int[] imgList;
	private TextView txt_group_manager;
	private TextView txt_union_member;
	private TextView txt_union_dynamic;
	private TextView txt_union_name;
	private ImageView iv_attention;
	private ExpandTextView tv_desp;
	private LinearLayout top_lay;
	private TextView txt_load_more;
	private View statusLayout;
	private View toolbar;
	private Button toolbar_back;
	private TextView top_title_name;
	private AppBarLayout appbar_layout;
	protected View titleLineView;
	private TextView tv_qa1;
	private View split_qa;
	private View lay_qa2;
	private TextView tv_qa2;
	/**
	 * 圈子内更多医生所需的标签
	 */
	private String diseaseIds = "";

	private List<DoctorUnion> unions = new ArrayList<>();

	/**
	 * initView must run before the requests because it reads mId from the intent and binds every
	 * view the callbacks write to.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_community_detail);
		StatusBarUtil.setStatusBarModeLightFullScreen(this, false);
		initView();
		ProgressDialogUtil.show(mDialog);
		getDiseaseCommunityDetail();
		getTopPost();
		// Registered last and unregistered in onDestroy, so REFRESH_COMMUNITY_DETAIL events reach
		// onEventMainThread only while the activity is alive.
		EventBus.getDefault().register(this);
	}

	private View split_union_view;

	private void initView() {
		titleLineView = getViewById(R.id.title_line_view);
		bg_pic = (ImageView) getViewById(R.id.bg_pic);
		split_union_view = getViewById(R.id.split_union_view);
		coordinator = (RefreshCoordinatorLayout) getViewById(R.id.coordinator);
		ptrRefreshView = (PullToRefreshCoordinatorView) getViewById(R.id.ptr_refresh_view);
		ptrRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		ptrRefreshView.setOnRefreshListener(this);
		// Filled before setImgBg, which indexes into this array.
		imgList = new int[] { R.drawable.patient_doctor_info_bg_1,
				R.drawable.patient_doctor_info_bg_2,
				R.drawable.patient_doctor_info_bg_3,
				R.drawable.patient_doctor_info_bg_4,
				R.drawable.patient_doctor_info_bg_5 };
		setImgBg();
		avatar_img = (ImageView) getViewById(R.id.avatar_img);
		txt_group_manager = (TextView) getViewById(R.id.txt_group_manager);
		txt_group_manager.setOnClickListener(this);
		txt_union_member = (TextView) getViewById(R.id.txt_union_member);
		txt_union_dynamic = (TextView) getViewById(R.id.txt_union_dynamic);
		txt_union_name = (TextView) getViewById(R.id.txt_union_name);
		iv_attention = (ImageView) getViewById(R.id.iv_attention);
		iv_attention.setOnClickListener(this);
		tv_desp = (ExpandTextView) getViewById(R.id.tv_desp);
		// Available text width is the screen width minus 30dp converted to pixels, which
		// ExpandTextView needs to work out where to cut the collapsed text.
		int width = getResources().getDisplayMetrics().widthPixels
				- DisplayUtil.dip2px(this, 30);
		tv_desp.initWidth(width);
		top_lay = (LinearLayout) getViewById(R.id.top_lay);
		txt_load_more = (TextView) getViewById(R.id.txt_load_more);
		txt_load_more.setOnClickListener(this);
		statusLayout = getViewById(R.id.statusLayout);
		toolbar = getViewById(R.id.toolbar);
		toolbar_back = (Button) getViewById(R.id.toolbar_back);
		toolbar_back.setOnClickListener(this);
		title_avater = (ImageView) getViewById(R.id.title_avater);
		title_attention = (ImageView) getViewById(R.id.title_attention);
		title_attention.setOnClickListener(this);
		top_title_name = (TextView) getViewById(R.id.top_title_name);
		send_article = (ImageView) getViewById(R.id.send_article);
		send_article.setOnClickListener(this);
		appbar_layout = (AppBarLayout) getViewById(R.id.appbar_layout);
		// Read before the fragment is created below, because the fragment receives this id in its
		// arguments.
		mId = getIntent().getStringExtra("id");
		mUnionAdapter = new HomeDoctorUnionAdapter(mContext);
		RecyclerView rv_union = (RecyclerView) getViewById(R.id.rv_doctor_union);
		rv_union.setLayoutManager(new LinearLayoutManager(mContext,
				LinearLayoutManager.HORIZONTAL, false));
		rv_union.setAdapter(mUnionAdapter);
		rv_union.setFocusable(false);
		rv_union.setFocusableInTouchMode(false);
		// Adds a 10dp right gap after every union card except the last, so there is space between
		// cards but none after the final one.
		rv_union.addItemDecoration(new RecyclerView.ItemDecoration() {
			@Override
			public void getItemOffsets(Rect outRect, View view,
									   RecyclerView parent, RecyclerView.State state) {
				super.getItemOffsets(outRect, view, parent, state);
				int pos = parent.getChildAdapterPosition(view);
				int dataCount = parent.getAdapter().getItemCount();
				if (pos != dataCount - 1) {
					outRect.set(0, 0, com.bellalia.common.utils.DisplayUtil.dip2px(parent.getContext(), 10),
							0);
				}
			}
		});
		// A tapped card opens that union's home page through the router, using the id of the
		// adapter item at the tapped position.
		mUnionAdapter.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(int position) {
				//跳转到联盟主页
				UnionPaths.ActivityUnionPatientHome.create().setUnionId(mUnionAdapter.getData().get(position).getId()).start(CommunityDetailActivity.this);
			}
		});
		fragments = (FrameLayout) getViewById(R.id.fragment);
		FragmentManager fm = getSupportFragmentManager();
		// Arguments are set before commit so the fragment has the community id when it starts;
		// setCallBack lets its refresh result reach afterRefresh.
		fragment = new DetailColumnFragment();
		FragmentTransaction transaction = fm.beginTransaction();
		transaction.add(R.id.fragment, fragment);
		Bundle bundle = new Bundle();
		bundle.putString("id", mId);
		fragment.setArguments(bundle);
		transaction.commit();
		fragment.setCallBack(this);
		setListener();
		lay_set_top = (LinearLayout) getViewById(R.id.lay_set_top);
		tv_qa1 = (TextView) getViewById(R.id.tv_qa1);
		tv_qa1.setOnClickListener(this);
		split_qa = getViewById(R.id.split_qa);
		lay_qa2 = getViewById(R.id.lay_qa2);
		tv_qa2 = (TextView) getViewById(R.id.tv_qa2);
		tv_qa2.setOnClickListener(this);
        // On API 23 and above the status bar spacer is sized to the real status bar height so the
        // full-screen header does not slide under it.
        if (android.os.Build.VERSION.SDK_INT >= 23){
            statusLayout = findViewById(R.id.statusLayout);
            statusLayout.getLayoutParams().height = StatusBarUtil.getStatusBarHeight(this);
        }
	}

	@Override
	protected boolean isStatusBarCustomizeEnable() {
		return false;
	}

	/**
	 * Uses the absolute app bar offset: from 0 up to 499 px of collapse the toolbar stays
	 * transparent, and from 500 px on it becomes opaque. For example an offset of -120 gives 120
	 * and keeps it transparent, while -620 gives 620 and shows it.
	 */
	private void setListener() {
		appbar_layout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
			@Override
			public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
				int position = Math.abs(verticalOffset);
				if (position == 0) {
					setTranslateTitle();
				} else if (position > 0 && position < 500) {
					setTranslateTitle();
				} else {
					setShowTitle();
				}
			}
		});
	}

	/**
	 * Guests call the guest endpoint and logged-in users the normal one; both take the community
	 * id. On failure or missing data the callback only dismisses the dialog and the header keeps
	 * its defaults.
	 */
	public void getDiseaseCommunityDetail() {
		String interfaceName = LoginHelper.isGuest() ? "dap-community/guest/diseaseCommunity/getById" : "dap-community/diseaseCommunity/getById";
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("id", mId);
		QuiclyHttpUtils.createMap(maps).get().request(Cts.API_COMMON_BASE_URL + interfaceName, DiseaseCommunityDetailResponse.class, new QuiclyHttpUtils.Callback<DiseaseCommunityDetailResponse>() {
			@Override
			public void call(boolean isSuccess, DiseaseCommunityDetailResponse response, String errorMsg) {
				ProgressDialogUtil.dismiss(mDialog);
				if (!isSuccess || response == null || response.getData() == null) {
					return;
				}
				DiseaseCommunityData data = response.getData();
				// Joins the related disease ids with commas and no trailing comma, e.g. ids 3, 7
				// and 9 give "3,7,9"; no related diseases gives an empty string. The result is
				// what txt_load_more passes to the doctor list.
				StringBuffer sb = new StringBuffer();
				if (data.getRelationDisease() != null) {
					for (int i = 0; i < data.getRelationDisease().size(); i++) {
						sb.append(data.getRelationDisease().get(i).getId());
						if (i < data.getRelationDisease().size() - 1) {
							sb.append(",");
						}
					}
				}
				diseaseIds = sb.toString();
				txt_union_dynamic.setText(String.valueOf(data.getPostCount()));
				txt_group_manager.setText(data.getManagerName());
				mManagerId = data.getManagerId();
				txt_union_member.setText(String.valueOf(data.getOrdinaryUserCount()));
				mPlatformId = data.getId();
				mPlatformName = data.getName();
				mColumnId = data.getColumnId();
				mColumnName = data.getColumnName();

				txt_union_name.setText(data.getName());
				tv_desp.setMaxLines(2);
				tv_desp.setCloseText(data.getIntroduction());
				top_title_name.setText(data.getName());
				GlideUtils.loadCircleHead(mContext, data.getImage(), title_avater);
				// Only the exact string "true" counts as followed; any other value shows the
				// follow button.
				if (data.getIsFollow().equals("true")) {
					mFollowStatus = true;
					followedStatus();
				} else {
					mFollowStatus = false;
					unFollowStatus();
				}
				Glide.with(mContext).load(data.getImage()).dontAnimate().centerCrop()
						.placeholder(R.drawable.ic_default_bg_photo)
						.error(R.drawable.ic_default_bg_photo)
						.skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.DATA).into(avatar_img);
			}
		});
	}

	/**
	 * Sends follow=mId with type and userType both "1". The dialog shown in onClick is dismissed
	 * here, and the server message is toasted whatever the outcome.
	 */
	public void followAdd() {
		final Map<String, String> map = new HashMap<String, String>();
		map.put("follow", mId);
		map.put("type", "1");
		map.put("userType", "1");
		QuiclyHttpUtils.createMap(map).get().request(Cts.API_COMMON_BASE_URL + "dap-basepost/follow/add", BaseResponse.class, new QuiclyHttpUtils.Callback<BaseResponse>() {
			@Override
			public void call(boolean isSuccess, BaseResponse response, String errorMsg) {
				ProgressDialogUtil.dismiss(mDialog);
				ToastUtil.showToast(CommunityDetailActivity.this, response.getResultMsg());
				// On success the state flips and an EventBus event lets other screens refresh
				// their followed-community lists; on failure the icons are reset to unfollowed and
				// mFollowStatus is left as it was.
				if (isSuccess) {
					mFollowStatus = true;
					followedStatus();
					EventBus.getDefault().post(new SendEvent("refresh_attention_community"));//关注成功后，发出通知
				} else {
					unFollowStatus();
				}
			}
		});
	}

	/**
	 * Both the header icon and the toolbar icon change together so the two follow buttons always
	 * look the same.
	 */
	private void unFollowStatus() {
		title_attention.setImageResource(R.drawable.patient_btn_follow);
		iv_attention.setImageResource(R.drawable.patient_btn_follow);
	}

	/**
	 * Mirror of followAdd against the cancel endpoint: success clears mFollowStatus and broadcasts
	 * the same refresh event, and failure puts the followed icons back.
	 */
	public void followCancel() {
		final Map<String, String> map = new HashMap<String, String>();
		map.put("follow", mId);
		map.put("type", "1");
		map.put("userType", "1");
		QuiclyHttpUtils.createMap(map).get().request(Cts.API_COMMON_BASE_URL + "dap-basepost/follow/cancel", BaseResponse.class, new QuiclyHttpUtils.Callback<BaseResponse>() {
			@Override
			public void call(boolean isSuccess, BaseResponse response, String errorMsg) {
				ProgressDialogUtil.dismiss(mDialog);
				ToastUtil.showToast(CommunityDetailActivity.this, response.getResultMsg());
				if (isSuccess) {
					mFollowStatus = false;
					unFollowStatus();
					EventBus.getDefault().post(new SendEvent("refresh_attention_community"));//取消关注成功后，发出通知
				} else {
					followedStatus();
				}
			}
		});
	}

	private void followedStatus() {
		title_attention.setImageResource(R.drawable.patient_btn_gofollow);
		iv_attention.setImageResource(R.drawable.patient_btn_gofollow);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.toolbar_back) {
			finish();
		} else if (id == R.id.iv_attention || id == R.id.title_attention) {
			// Follow actions run only when checkGuestLogin returns false; mFollowStatus picks
			// between cancelling and adding, and the request callback dismisses the dialog shown
			// here.
			if (!LoginHelper.checkGuestLogin(CommunityDetailActivity.this)) {
				ProgressDialogUtil.show(mDialog);
				if (mFollowStatus) {
					followCancel();
				} else {
					followAdd();
				}
			}
		} else if (id == R.id.send_article) {
			// Posting needs a non-guest user and a loaded community, meaning mPlatformId is
			// non-empty; the send-article screen is opened with from-type 1 and this community's
			// group and column.
			if (!LoginHelper.checkGuestLogin(CommunityDetailActivity.this) && !TextUtils.isEmpty(mPlatformId)) {
				PatientCommunityPaths.SEND_ARTICLE_ACTIVITY.create().setEXTRA_FROM_TYPE(1).setEXTRA_COLUMN_ID(mColumnId).
						setEXTRA_COLUMN_NAME(mColumnName).setEXTRA_GROUP_ID(mPlatformId).start(mContext);
			}
		} else if (id == R.id.txt_load_more) {
			//所有医生
			Intent intent = new Intent(CommunityDetailActivity.this, UnionDoctorActivity.class);
			// The "community" origin and the comma-joined disease ids built in
			// getDiseaseCommunityDetail tell the doctor list which doctors to show.
			intent.putExtra("diseaseIds", diseaseIds);
			intent.putExtra("from", "community");
			startActivity(intent);
		} else if (id == R.id.lay_qa1) {
			if (mPageList != null) {
				Intent intent1 = new Intent(CommunityDetailActivity.this, ArticleActivity.class);
				intent1.putExtra("id", mPageList.get(0).getPostId());
				startActivity(intent1);
			}
		} else if (id == R.id.lay_qa2) {
			if (mPageList != null) {
				Intent intent2 = new Intent(CommunityDetailActivity.this, ArticleActivity.class);
				intent2.putExtra("id", mPageList.get(1).getPostId());
				startActivity(intent2);
			}
		} else if (id == R.id.txt_group_manager) {
			Intent intent5 = new Intent(CommunityDetailActivity.this, PatientHomePageActivity.class);
			intent5.putExtra("id", mManagerId);
			startActivity(intent5);
		} else if (id == R.id.tv_qa1 || id == R.id.tv_qa2) {
			// getTopPost puts the post id in each row's tag, and an empty tag means the row has no
			// post, so such taps are ignored.
			String postId = (String) v.getTag();
			if (!TextUtils.isEmpty(postId)) {
				Intent intent6 = new Intent(mContext, ArticleActivity.class);
				intent6.putExtra("id", postId);
				mContext.startActivity(intent6);
			}
		}
	}

	/**
	 * nextInt(length) returns an index from 0 to length - 1, so with five drawables any of indexes
	 * 0 to 4 can be chosen.
	 */
	private void setImgBg() {
		bg_pic.setImageResource(imgList[getRandomPosition(imgList.length)]);
	}

	private int getRandomPosition(int max) {
		Random rand = new Random();
		return rand.nextInt(max);
	}

	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<RefreshCoordinatorLayout> refreshView) {
		// Reloads the fragment's list and the pinned posts; the pull indicator is closed later in
		// afterRefresh, not here.
		fragment.refersh();
		getTopPost();
	}

	@Override
	public void onPullUpToRefresh(
			PullToRefreshBase<RefreshCoordinatorLayout> refreshView) {

	}

	/**
	 * Only REFRESH_COMMUNITY_DETAIL reloads the fragment's post list; the header and pinned posts
	 * are not fetched again.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(SendEvent event) {
		// 帖子有变化时刷新列表
		if (event.what == SendEvent.REFRESH_COMMUNITY_DETAIL) {
			fragment.refersh();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void afterRefresh(Map<String, Object> recordMap) {
		// Called back by the fragment after its reload, which closes the indicator opened by
		// onPullDownToRefresh.
		ptrRefreshView.onRefreshComplete();
	}

	@Override
	public void afterLoadMore(Map<String, Object> recordMap) {

	}

	/**
	 * Makes the status spacer, toolbar and divider fully opaque, passes true as the status bar
	 * mode flag and switches to the title_icon_back drawable. setTranslateTitle undoes each of
	 * these steps.
	 */
	private void setShowTitle() {
		statusLayout.setAlpha(1f);
		toolbar.setAlpha(1f);
		titleLineView.setAlpha(1f);
		StatusBarUtil.setStatusBarModeLightFullScreen(this, true);
		toolbar_back.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.title_icon_back), null, null, null);
	}

	/**
	 * Hides the status spacer, toolbar and divider by setting alpha to 0 rather than changing
	 * visibility, so they stay laid out, and restores the false mode flag and the title_back
	 * drawable.
	 */
	private void setTranslateTitle() {
		statusLayout.setAlpha(0f);
		toolbar.setAlpha(0f);
		titleLineView.setAlpha(0f);
		StatusBarUtil.setStatusBarModeLightFullScreen(this, false);
		toolbar_back.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.title_back), null, null, null);
	}

	/**
	 * Asks for at most two pinned posts of this community. The row and its divider are hidden
	 * first, so a failed or empty response leaves them hidden, and the tags are reset to "" so ids
	 * from an earlier refresh cannot be opened.
	 */
	public void getTopPost() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("platformId", mId);
		map.put("topCount", "2");
		QuiclyHttpUtils.createMap(map).get().request(Cts.API_COMMON_BASE_URL + "dap-community/postSearch/getTopPosts", QaResponse.class, new QuiclyHttpUtils.Callback<QaResponse>() {
			@Override
			public void call(boolean isSuccess, QaResponse response, String errorMsg) {
				ProgressDialogUtil.dismiss(mDialog);
				split_union_view.setVisibility(View.GONE);
				lay_set_top.setVisibility(View.GONE);
				if (response.isSuccess()) {
					if (response.getData() != null && response.getData().size() > 0) {
						mPageList = response.getData();
						lay_set_top.setVisibility(View.VISIBLE);
						split_union_view.setVisibility(View.VISIBLE);
						tv_qa1.setTag("");
						tv_qa2.setTag("");
						// With one post only the first row is filled and the second row and its
						// divider are hidden; with two posts both rows are filled and shown.
						if (mPageList.size() == 1) {
							tv_qa1.setText(mPageList.get(0).getCard().getTitle());
							tv_qa1.setTag(mPageList.get(0).getPostId());
							tv_qa1.setOnClickListener(CommunityDetailActivity.this);
							split_qa.setVisibility(View.GONE);
							lay_qa2.setVisibility(View.GONE);
						} else if (mPageList.size() == 2) {
							tv_qa1.setText(mPageList.get(0).getCard().getTitle());
							tv_qa1.setTag(mPageList.get(0).getPostId());
							tv_qa1.setOnClickListener(CommunityDetailActivity.this);
							split_qa.setVisibility(View.VISIBLE);
							tv_qa2.setText(mPageList.get(1).getCard().getTitle());
							tv_qa2.setTag(mPageList.get(1).getPostId());
							tv_qa2.setOnClickListener(CommunityDetailActivity.this);
							lay_qa2.setVisibility(View.VISIBLE);
						}
					}
				} else {
					ToastUtil.showToast(CommunityDetailActivity.this, response.getResultMsg());
				}
			}
		});
	}
}
