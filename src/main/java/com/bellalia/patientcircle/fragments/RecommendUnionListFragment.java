/*
 * Shows a pull-to-refresh, paged list of recommended unions and follows one when its item is
 * tapped. Each load asks the presenter's getUnionList for page pageIndex of pageSize items.
 * Results arrive in getUnionList, which replaces the list for the first page, appends for later
 * pages, or hands an empty result to requestNoData. A successful follow saves the union id and
 * asks the host activity's UnionTabFragment to rebuild its page. The title bar switches between
 * transparent and white as the app bar scrolls, and statusViewIsWhite remembers the current mode
 * so restStatusBar can apply it again.
 */
package com.bellalia.patientcircle.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.doctorunion.common.CommonUtils;
import com.bellalia.doctorunion.model.bean.DoctorUnionInfo;
import com.bellalia.doctorunion.views.fragments.UnionBaseFragment;
import com.bellalia.patient.login.utils.LoginHelper;
import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.adapter.RecommendUnionListAdapter;
import com.bellalia.patientcircle.contract.RecommendUnionListContract;
import com.bellalia.patientcircle.presenter.RecommendUnionListPresenter;
import com.bellalia.patientcircle.ui.MainActivity;
import com.bellalia.patientcircle.ui.home.SearchDoctorUnionListActivity;
import com.bellalia.patientcommunity.utils.StatusBarHeightView;
import com.bellalia.router.proxy.CommonPaths;
import com.google.android.material.appbar.AppBarLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshCoordinatorView;
import com.handmark.pulltorefresh.library.RefreshCoordinatorLayout;

import bellalia.aspectjx.track.TrackProcessKt;

import java.util.List;

/**
 * 推荐的圈列表fragment
 */
public class RecommendUnionListFragment extends UnionBaseFragment<RecommendUnionListContract.IPresenter> implements RecommendUnionListContract.IView, PullToRefreshBase.OnRefreshListener2<RefreshCoordinatorLayout>, View.OnClickListener {
    /**
     * Number of items asked for on every page; it never changes between requests.
     */
    private final static int pageSize=15;
    /**
     * Index of the first page; comparing against it tells a fresh load, which clears the list,
     * from a load-more, which appends or shows a toast.
     */
    private int initPageIndex=0;
    /**
     * Next page to request. requestData resets it to initPageIndex and getUnionList moves it past
     * the page just received: after page 0 arrives it becomes 1, so a pull-up asks for page 1 with
     * 15 items.
     */
    private int pageIndex=initPageIndex;

    protected PullToRefreshCoordinatorView ptrRefreshView;
    protected RecyclerView recyclerView;
    private RecommendUnionListAdapter adapter;
    protected RelativeLayout searchLayout;
    protected ImageView ivScan;
    protected AppBarLayout appBarLayout;

    protected RelativeLayout titleLayout;
    protected StatusBarHeightView statusView;
    protected FrameLayout unionListLayout;
    protected ImageView banner;

    /**
     * True while the white title mode is applied; restStatusBar reads it to apply that mode again.
     */
    private boolean statusViewIsWhite= false;
    /**
     * Set only when the host is a MainActivity; success needs it to find UnionTabFragment and
     * stops after saving the id while it is null.
     */
    private MainActivity activity;

    @Override
    public Class<? extends BaseContract.IPresenter> getRealPresenter() {
        return RecommendUnionListPresenter.class;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if(context!=null && context instanceof MainActivity){
            activity=(MainActivity) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View  contentView = inflater.inflate(R.layout.patient_recommend_union_list_layout, container, false);
        // initView must run before initClick, because initClick uses appBarLayout and adapter,
        // which initView creates.
        initView(contentView);
        initClick();
        // Starts in transparent mode to match an app bar that has not scrolled, then loads the
        // first page.
        switchTitleMode(false);
        requestData();
        return contentView;
    }



    @Override
    public void getUnionList(int pageIndex,List<DoctorUnionInfo> list) {
        // The loading dialog and refresh spinner are stopped before either branch, so an empty
        // result also ends the refresh.
        hideDialog();
        ptrRefreshView.onRefreshComplete();
        // A null or empty result goes to requestNoData, which reads the field pageIndex; the field
        // still holds the page just requested because it is only updated at the end of this
        // method.
        if(list==null || list.size()==0){
            requestNoData();
        }else{
            // A first-page result replaces what is shown instead of being appended, so a pull-down
            // refresh does not duplicate items.
            if(pageIndex==initPageIndex){
                if(adapter!=null && adapter.getList()!=null && adapter.getList().size()>0){
                    adapter.getList().clear();
                }
            }
            adapter.addData(list);
            adapter.notifyDataSetChanged();
        }

        // This runs even when the page came back empty, so the next pull-up asks for the page
        // after it.
        this.pageIndex=pageIndex+1;
    }

    @Override
    public void success(String unionId) {
        /**
         * 关注圈子成功之后
         * 刷新UnionTabFragment 下的Fragment
         */
        CommonUtils.putPSpForUnionId(getContext(),unionId);
       // The id has already been saved locally at this point, so it is kept even when no
       // MainActivity host is known.
       if(activity==null) return;
        List<Fragment> list= activity.getSupportFragmentManager().getFragments();
        if(list == null)return;
        if(list.size()==0)return;
        // Only the first UnionTabFragment among the activity's top-level fragments is refreshed.
        // When its status is MORE and the id is not empty, its initFragments replaces this list
        // with the followed union's home page.
        for(Fragment fragment :list){
            if(fragment instanceof UnionTabFragment){
                UnionTabFragment tab=(UnionTabFragment) fragment;
                tab.initFragments(unionId);
                break;
            }
        }

    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.search_layout){
            TrackProcessKt.trackInfo(v,"家园页","搜索");
            startActivity(new Intent(getActivity(),SearchDoctorUnionListActivity.class));
        }else if(v.getId()==R.id.iv_scan){
            //扫一扫
            CommonPaths.ActivityQRCodeScannerUI.create().start(getActivity());
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RefreshCoordinatorLayout> refreshView) {
        // Pull-down restarts from the first page, while pull-up continues from the stored
        // pageIndex.
        requestData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RefreshCoordinatorLayout> refreshView) {
            getRefreshData();
    }


    private void getRefreshData() {
        // Shared by both refresh directions; getUnionList later receives a page index and sets
        // pageIndex to the page after it.
        mPresenter.getUnionList(pageIndex,pageSize);
    }
    public void requestData(){
        pageIndex=initPageIndex;
        getRefreshData();
    }

    /**
     * 重置顶部标题栏
     */
    public void restStatusBar(){
        switchTitleMode(statusViewIsWhite);
    }

    private void initView(View view) {
        ptrRefreshView = view.findViewById(R.id.ptr_refresh_view);
        // BOTH enables pull-down refresh and pull-up load-more, which reach the two callbacks in
        // this class.
        ptrRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
        ptrRefreshView.setOnRefreshListener(this);

        searchLayout=view.findViewById(R.id.search_layout);
        searchLayout.setOnClickListener(this);

        ivScan=view.findViewById(R.id.iv_scan);
        ivScan.setOnClickListener(this);

        titleLayout=view.findViewById(R.id.title_layout);
        statusView=view.findViewById(R.id.status_view);
        unionListLayout=view.findViewById(R.id.union_list_layout);
        banner=view.findViewById(R.id.banner);
        appBarLayout=view.findViewById(R.id.appBarLayout);

        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        adapter=new RecommendUnionListAdapter(getContext());
        recyclerView.setAdapter(adapter);

    }

    private void initClick() {
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                int alphaOffset=500;
                // The offset grows more negative as the bar collapses, so its absolute value is
                // the scroll distance. The title stays transparent below 250 and turns white from
                // 250 on. For example, an offset of -300 gives 300/500 = 0.6, which is at least
                // 0.5, so white; an offset of -100 gives 0.2, so transparent.
                offset = Math.abs(offset);
                if(offset==0){
                    switchTitleMode(false);
                }else if(offset >0 && offset <alphaOffset)
                {
                    float alpha=(float)(offset-0)/alphaOffset;
                    if(alpha < 0.5){
                        switchTitleMode(false);
                    }else{
                        switchTitleMode(true);
                    }
                }else{
                    switchTitleMode(true);
                }

            }
        });
            adapter.setOnItemListener(new RecommendUnionListAdapter.OnItemListener() {
                @Override
                public void onItemClick(DoctorUnionInfo info) {
                    // Taps on items with no id are ignored, and a guest check that returns true
                    // stops the follow request.
                    if(info==null || TextUtils.isEmpty(info.getId())) return;

                    if(LoginHelper.checkGuestLogin(getContext()))return;
                    mPresenter.attentionUnion(info.getId());

                }
            });
    }

    private void requestNoData() {
        /**
         * 如果是第一次请求的数据，比如下拉刷新，是应该将集合的数据做清空
         */
        if(pageIndex==initPageIndex){
            if(adapter!=null && adapter.getList().size()>0){
                adapter.getList().clear();
                adapter.notifyDataSetChanged();
            }
            return;
        }

        if(pageIndex!=initPageIndex){
            ToastUtil.showToast(getContext(),getResources().getString(R.string.no_more_data));
        }
    }

    /**
     * 该方法可切换 标题栏颜色
     * @param change true 为白色标题栏
     */
    private void  switchTitleMode(boolean change){
        // All work is skipped once the activity is gone or finishing, because the window and
        // resources come from it.
        if(getActivity()==null || getActivity().isFinishing())return;

        if(change){
            statusViewIsWhite =true;
            statusView.setBackgroundColor(getResources().getColor(R.color.white));
            // White mode: on API 23+ the light-status-bar flag asks for dark status icons on the
            // white background; on 21–22 the status bar is tinted gray instead; on 16–20 only the
            // full-screen layout flag is set.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                getActivity().getWindow().setStatusBarColor(Color.GRAY);
            }else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }

            ivScan.setImageResource(R.drawable.title_icon_scan2);
        }else {
            statusViewIsWhite=false;
            statusView.setBackgroundColor(getResources().getColor(R.color.translate));
            ivScan.setImageResource(R.drawable.title_icon_scan02);
            // Transparent mode: on API 21+ the layout extends under a transparent status bar; on
            // 19–20 a translucent status bar is requested instead.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                getActivity().getWindow().setStatusBarColor(Color.TRANSPARENT);

            }
            else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
                getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }


        }
    }
}
