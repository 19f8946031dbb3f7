/*
 * Shows the doctor's unions in a pull-to-refresh list and switches to a recommended-unions banner
 * when the user has neither created nor joined any. Each resume or pull-down calls getData, which
 * resets a response counter and asks the presenter for the lists. The presenter then reports back
 * through the update methods: the created-union and joined-union callbacks each bump the counter,
 * and the second one decides whether to fetch recommendations. Paging state in pageIndex is
 * advanced by the paged all-union callback and read by requestNoData to tell an empty first page
 * from the end of the list. Clicks lead to the full union list, the settings screen, union
 * creation after a server check, topic posting, or a host-supplied back handler.
 */
package com.bellalia.doctorunion.views.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.consts.ExtrasConstants;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.views.fragment.MVPBaseFragment;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.activity.SetUsedUnionActivity;
import com.bellalia.doctorunion.common.GetUnionIdHelper;
import com.bellalia.doctorunion.common.UnionConstants;
import com.bellalia.doctorunion.contract.DoctorUnionListContract;
import com.bellalia.doctorunion.model.bean.DoctorUnionInfo;
import com.bellalia.doctorunion.model.bean.UnionDoctorInfo;
import com.bellalia.doctorunion.presenter.DoctorUnionListPresenter;
import com.bellalia.doctorunion.views.adapters.DoctorUnionListAdapter;
import com.bellalia.doctorunion.views.info.RecommendUnionBanner;
import com.bellalia.net.DcNet;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;
import com.bellalia.router.DcRouter;
import com.bellalia.router.dcrouter.proxy.RoutePaths;
import com.bellalia.router.proxy.CommonPaths;
import com.bellalia.router.union.proxy.UnionPaths;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.util.List;

/**
 * 家团列表fragment
 */

public class DoctorUnionListFragment extends MVPBaseFragment<DoctorUnionListContract.IPresenter>
        implements DoctorUnionListContract.IView, PullToRefreshBase.OnRefreshListener2<RecyclerView>, View.OnClickListener {

    protected View rootView;
    protected PullToRefreshRecyclerView recyclerView;
    protected ImageView ivSendTopic;
    private DoctorUnionListAdapter adapter;
    protected View lineView;
    protected RelativeLayout llTitleBar;
    protected RelativeLayout unionLayout;
    protected RecommendUnionBanner recommendBanner;
    protected TextView checkMoreTxt;
    protected RelativeLayout recommendLayout;
    protected LinearLayout bottomLayout;
    protected TextView loadingTxt;
    protected TextView leftTxt;
    protected Button backBtn;
    protected Button setBtn;


    //一般进到这个fragment要展示全部家团(包括我创建/我加入)/推荐家团,所以初始化变量为0,再从0递增
    private int requestFlag = 0;



    private static final int REQUEST_FINISH = 2;


    private static final int pageSize = 15;
    private int initPageIndex = 0;
    private int pageIndex = initPageIndex;

    /**
     * Supplies the presenter class to the MVP base fragment; every presenter call in this fragment
     * goes through the inherited mPresenter.
     */
    @Override
    public Class<? extends BaseContract.IPresenter> getRealPresenter() {
        return DoctorUnionListPresenter.class;
    }




    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.union_doctor_union_list, container, false);
        // initView must run before setListener, because setListener uses the adapter and
        // ivSendTopic that initView creates and would otherwise hit null fields.
        initView(view);
        setListener();
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Every resume starts again from the first page, so coming back to this fragment reloads
        // the list instead of continuing the old paging.
        pageIndex = initPageIndex;
        showLoading();
        getData();
    }

    /**
     * 获取数据
     */
    private void getData() {
        requestFlag = 0;
        mPresenter.getAllUnionList();
    }

    /**
     * 更新我创建的家团
     *
     * @param list 家团列表
     */
    @Override
    public void updateManageUnionData(List<DoctorUnionInfo> list) {

        recyclerView.onRefreshComplete();
        adapter.setManageUnionData(list);
        // A non-empty list only hides the recommendations; an empty one leaves visibility alone,
        // since showing the banner is left to isRequestRecommend once both responses are in.
        if (list != null && list.size() > 0) {
            showRecommend(false);
        }
        isRequestRecommend();
    }

    /**
     * 更新我加入的家团
     *
     * @param list
     */
    @Override
    public void updateJoinUnionData(List<DoctorUnionInfo> list) {

        recyclerView.onRefreshComplete();
        adapter.setJoinUnionData(list);
        if (list != null && list.size() > 0) {
            showRecommend(false);
        }
        isRequestRecommend();
    }

    /**
     * 更新推荐家团(上面两列表无数据时需要请求)
     *
     * @param list
     */
    @Override
    public void updateRecommendUnionData(List<DoctorUnionInfo> list) {
        // An empty or null recommendation result hides the banner section again, so the normal
        // union layout shows instead of an empty banner.
        if (list != null && list.size() != 0) {
            recommendBanner.setData(list);
        } else {
            showRecommend(false);
        }
    }

    @Override
    public void UpdateAllUnionData(int page, List<DoctorUnionInfo> list) {
        hideDialog();
        recyclerView.onRefreshComplete();
        if (list != null && list.size() != 0) {
            //新增之前如果是第一页的话，清除之前数据
            if (page == initPageIndex) {
                // Only page 0 clears what is already shown; later pages are passed to setAllList
                // without clearing. For example, a pull-down that returns 15 items on page 0
                // replaces the old rows and sets pageIndex to 1.
                if (adapter != null
                        && adapter.getAllList() != null
                        && adapter.getAllList().size() > 0) {
                    adapter.getAllList().clear();
                }
            }
            adapter.setAllList(list);
        } else {
            // requestNoData reads pageIndex before it is advanced below, so it still sees the page
            // that was current when the empty result arrived.
            requestNoData();
        }
        // pageIndex moves forward even when the page came back empty.
        pageIndex = page + 1;
    }

    @Override
    public void UpdateAllUnionData(List<DoctorUnionInfo> list) {
        hideDialog();
        recyclerView.onRefreshComplete();
        if (adapter != null
                && adapter.getAllList() != null
                && adapter.getAllList().size() > 0) {
            // Unlike the paged overload, this one always replaces the shown list, whatever page
            // was loaded before.
            adapter.getAllList().clear();
        }
        adapter.setAllList(list);
    }

    private void requestNoData() {
        //如果是第一页，且无数据，则显示无任何家团的样式
        if (pageIndex == initPageIndex) {
            if (adapter != null && adapter.getAllList().size() > 0) {
                adapter.getAllList().clear();
                adapter.notifyDataSetChanged();
            }
            //否则显示没有更多了
        } else if (pageIndex != initPageIndex) {
            ToastUtil.showToast(getContext(), getResources().getString(R.string.no_more_data));
        }
    }

    /**
     * isRequestRecommend是否获取推荐家团(需要两个接口都返回了)
     */
    private void isRequestRecommend() {

        // getData resets the counter to 0. The first of the two list callbacks raises it to 1 and
        // returns; the second raises it to 2 and goes on, whichever order they arrive in. Any
        // further call makes it 3 or more and returns.
        ++requestFlag;
        if (requestFlag != 2) {
            return;
        }

        //如果有我创建的
        if (adapter.getManageList().size() > 0) {
            return;
        }
        //,或者有我加入的
        if (adapter.getJoinList().size() > 0) {
            return;
        }

        //没有就显示推荐家团
        showRecommend(true);
        // The banner section is shown before the request returns; updateRecommendUnionData hides
        // it again if the result is empty.
        mPresenter.getRecommendUnionList();
    }

    private void showRecommend(boolean b) {
        // The two layouts are always set to opposite states, so exactly one of the union list and
        // the recommendation section is visible.
        recommendLayout.setVisibility(b ? View.VISIBLE : View.GONE);
        unionLayout.setVisibility(b ? View.GONE : View.VISIBLE);
    }

    private void initView(View v) {
        recyclerView = v.findViewById(R.id.recycler_view);

        // Refreshing is enabled only by pulling from the start of the list, which leads to
        // onPullDownToRefresh.
        recyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        recyclerView.setOnRefreshListener(this);
        //设置家团列表的显示
        RecyclerView refreshableView = recyclerView.getRefreshableView();
        refreshableView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new DoctorUnionListAdapter(getContext(), 1);
        refreshableView.setAdapter(adapter);

        //发话题按钮
        ivSendTopic = v.findViewById(R.id.iv_send_topic);
        lineView = v.findViewById(R.id.line_view);

        llTitleBar = v.findViewById(R.id.ll_title_bar);
        unionLayout = v.findViewById(R.id.union_layout);
        recommendBanner = v.findViewById(R.id.recommend_banner);
        checkMoreTxt = v.findViewById(R.id.check_more_txt);
        recommendLayout = v.findViewById(R.id.recommend_layout);
        bottomLayout = v.findViewById(R.id.bottom_layout);
        bottomLayout.setOnClickListener(this);
        loadingTxt = v.findViewById(R.id.loading_txt);
        leftTxt = v.findViewById(R.id.left_txt);
        leftTxt.setOnClickListener(this);
        backBtn = v.findViewById(R.id.back_btn);
        backBtn.setOnClickListener(this);
        setBtn = v.findViewById(R.id.set_btn);
        setBtn.setOnClickListener(this);
    }


    private void setListener() {
        //点击了家团条目
        adapter.setJumpUnionDetailListener(new DoctorUnionListAdapter.OnItemSelectedListener() {
            @Override
            public void onItemSelected(DoctorUnionInfo info) {
                // Rows with no info do nothing.
                if (info == null) {
                    return;
                }
                // The chosen union's id goes into the shared helper first, and only then does
                // navigation to the main activity with the union home page tag start.
                GetUnionIdHelper.getHelper().setUnionId(info.getId());

                RoutePaths.MainActivity.create()
                        .setTo_page_tag("DUnionHomeFragment")
                        .start(getActivity());
            }

        });
        //点击了查看全部家团
        adapter.setJumpMoreUnionListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpMoreActivity();
            }
        });
        //点击了发话题
        ivSendTopic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //检查权限后发话题
                if(UIHelper.checkMoreAuth(true,getActivity())){
                    DcRouter.build("/union_send_set_activity_1119438797/activity/unionSendSetActivity")
                            .withInt("plateformType", 3)
                            .navigation();
                }
            }
        });
    }

    /**
     * 进入全部家团列表
     */
    private void jumpMoreActivity() {
        UnionPaths.ActivityMoreUnion.create()
                .start(getContext());
    }


    /**
     * 下拉刷新
     *
     * @param refreshView
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // Resetting pageIndex makes the next all-union result count as page 0, which clears the
        // old rows.
        pageIndex = initPageIndex;
        getData();
    }

    /**
     * 上啦加载
     *
     * @param refreshView
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // Unlike pull-down, this keeps the current pageIndex, so an empty result leads to the
        // no-more-data toast rather than clearing the list.
        getData();
    }

    /**
     * 点击监听
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bottom_layout) {
            jumpMoreActivity();
        } else if (v.getId() == R.id.left_txt) {
            getCreateUnionList();
        } else if (v.getId() == R.id.back_btn) {
            // With no listener set, the back button does nothing; the host decides what finishing
            // means.
            if (onFinishListener != null) {
                onFinishListener.onFinish();
            }
        } else if (v.getId() == R.id.set_btn) {
                startActivity(new Intent(getContext(), SetUsedUnionActivity.class));
        }
    }

    /**
     * 拿创建家团权限
     */
    private void getCreateUnionList() {
        // The loading state stays up until the callback's onFinish hides it, whether the request
        // succeeds or fails.
        showLoading();
        DcNet.with(this)
                .doAsynRequest(RequestBean.builder()
                                .setUrl(UnionConstants.GET_CREATE_UNION_LIST)
                        , new NormalResponseCallback<List<UnionDoctorInfo>>() {
                            @Override
                            public void onSuccessful(String successMsg, List<UnionDoctorInfo> data) {
                                // A non-empty list of created unions shows a tip and stays on this
                                // screen; an empty or null list opens the creation page.
                                if (data != null && data.size() > 0) {
                                    showToastMsg(getString(R.string.union_create_only_tip_str));
                                } else {
                                    //进入建团页面
                                    jumpCreateActivity();
                                }
                            }

                            @Override
                            public void onFailure(int errorType, String errorMsg, String errorCode, ResponseBean<List<UnionDoctorInfo>> errorResponse) {
                                // Falls back to a generic failure string when the server gives no
                                // error message.
                                showToastMsg(TextUtils.isEmpty(errorMsg) ? getString(R.string.data_failed) : errorMsg);
                            }

                            @Override
                            public void onFinish() {
                                // hideLoading runs before the base onFinish, so the loading state
                                // is cleared on both the success and failure paths.
                                hideLoading();
                                super.onFinish();
                            }
                        });
    }

    /**
     * 创建家团
     */
    private void jumpCreateActivity() {
        // Union creation opens a light-app web page whose URL comes from ExtrasConstants.
        CommonPaths.ActivityLightApp.create()
                .setUrl(ExtrasConstants.UnionInformation.getWebUnionIntroduce())
                .start(getContext());
    }

    /**
     * Stays null until the host calls setOnFinishListener, and the back-button branch checks for
     * that.
     */
    private OnFinishListener onFinishListener;

    public void setOnFinishListener(OnFinishListener onFinishListener) {
        this.onFinishListener = onFinishListener;
    }

    /**
     * Lets the hosting screen handle the back button, since the fragment does not close itself.
     */
    public interface OnFinishListener {
        void onFinish();
    }
}
