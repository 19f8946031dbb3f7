/*
 * Shows the user's doctors as a paged, pull-to-refresh list built on BaseSwipeRefreshActivity.
 * initView shows a search-doctor button at the top and builds a custom empty view whose button
 * also opens doctor search. requestNet fetches one page by index and size, hands it to
 * mRefreshLayout, and then picks between the empty view and the top button by whether mAdapterList
 * is empty. onRestart reloads from the first page, so returning to this screen refreshes the list.
 */
package com.bellalia.patientcircle.ui.home;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalia.common.adapter.BaseRecyclerAdapter;
import com.bellalia.common.utils.ProgressDialogUtil;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.adapter.MyDoctorsAdapter;
import com.bellalia.patientcircle.http.bean.DoctorInfoItem;
import com.bellalia.patientcircle.http.bean.MyDoctorListResponse;
import com.bellalia.patientcircle.ui.group.SearchDoctorActivity;
import com.bellalia.router.patientCircle.proxy.PatientCirclePaths;

import bellalia.aspectjx.track.ViewTrack;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 我的医生页面
 */
public class MyDoctorsActivity extends BaseSwipeRefreshActivity<DoctorInfoItem> {
	/**
	 * Click join-point parts: _0 for the empty-view button lambda, _1 for the top search button's
	 * listener.
	 */
	private static JoinPoint.StaticPart ajc$tjp_0 = null;
	private static JoinPoint.StaticPart ajc$tjp_1 = null;
	private RelativeLayout add_content_layout;
	private TextView add_tv_more;
	private RelativeLayout add_ray_more;
	private View emptyView;

	static {
		ajc$preClinit();
	}

	// 点击统计的切入点：空页面按钮与顶部搜索医生按钮
	private static void ajc$preClinit() {
		Factory factory = new Factory("MyDoctorsActivity.java", MyDoctorsActivity.class);
		ajc$tjp_0 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1002", "lambda$setEmptyUI$7",
						"com.bellalia.patientcircle.ui.home.MyDoctorsActivity", "android.view.View", "v", "", "void"), 71);
		ajc$tjp_1 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "onClick", "com.bellalia.patientcircle.ui.home.MyDoctorsActivity$1",
						"android.view.View", "v", "", "void"), 57);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		ProgressDialogUtil.show(this.mDialog);
		// Reloads from mRefreshLayout's first page index, not from the page last shown.
		requestNet(mRefreshLayout.getPageFirstIndex());
	}

	@Override
	protected void initView() {
		super.initView();
		add_content_layout = (RelativeLayout) findViewById(R.id.add_content_layout);
		add_tv_more = (TextView) findViewById(R.id.add_tv_more);
		add_ray_more = (RelativeLayout) findViewById(R.id.add_ray_more);
		add_ray_more.setVisibility(View.VISIBLE);
		add_ray_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this, v);
				try {
					// The top button opens search through the router path, while the empty-view
					// button starts SearchDoctorActivity directly with key_is_from_twzx set to
					// false.
					PatientCirclePaths.ActivitySearchDoctor.create().start(MyDoctorsActivity.this);
				} finally {
					ViewTrack.aspectOf().onClick(point);
				}
			}
		});

		setEmptyUI();
	}

	private void setEmptyUI() {
		// Inflated once with no parent and kept in emptyView, so every requestNet call reuses the
		// same instance.
		emptyView = LayoutInflater.from(this).inflate(R.layout.swipe_empty_layout_doctor,
				null);
		TextView emptyText = emptyView.findViewById(R.id.emptyText);
		emptyText.setText("暂时没有我的医生数据");
		emptyText.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.default_images_chat,0,0);
		TextView send_btn = emptyView.findViewById(R.id.sure_btn);
		send_btn.setText("问医生");
		// The click tracker gets the join point through onLambdaClick in the finally block, so it
		// runs even if starting the activity throws.
		send_btn.setOnClickListener(v ->  {
				JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, v);
				try {
					//进入搜索医生界面
					Intent intent = new Intent(this, SearchDoctorActivity.class);
					intent.putExtra("key_is_from_twzx", false);
					startActivity(intent);
				} finally {
					ViewTrack.aspectOf().onLambdaClick(point);
				}
		});
	}


	@Override
	public void requestNet(int index) {
		QuiclyHttpUtils.createMap()
				.get()
				.put("pageIndex", String.valueOf(index))
				.put("pageSize", String.valueOf(mRefreshLayout.getPageSize()))
				.request("/member-manage/myDoctor/myRelateAndFollowDoctors", MyDoctorListResponse.class, (success, model, errMsg) -> {
					// requestFinish is called first for every outcome, including failure.
					requestFinish();
					// With a null model or null data the list stays unchanged, but the visibility
					// below is still worked out from it.
					if (model != null && model.data != null) {
						mRefreshLayout.requestSuccessNoneEmpty(index, mAdapterList, model.data.pageData, false);
						// Whether more pages exist is judged from the size of this page's data.
						mRefreshLayout.checkHasMoreDataByPageSize(model.data.pageData);
					}
					mRefreshLayout.setCustomEmptyView(mAdapterList.size() == 0, emptyView);
					// An empty list hides the top button and shows the empty view, whose own
					// button leads to search instead.
					add_ray_more.setVisibility(mAdapterList.size() == 0 ? View.GONE : View.VISIBLE);
				});
	}
	@Override
	protected BaseRecyclerAdapter getRecyclerAdapterClass() {
		// The adapter shares mAdapterList, so rows that requestSuccessNoneEmpty adds to it appear
		// on the next refresh.
		return new MyDoctorsAdapter(MyDoctorsActivity.this, mAdapterList);
	}

	@Override
	protected String getToolbarTitle() {
		return "我的医生";
	}
}
