/*
 * Shows the user's drug orders as a paged, pull-to-refresh list and opens a tapped order's page in
 * a web container. onViewCreated wires the list through initView and then loads the first page.
 * Pulling from the top reloads page 0 and pulling from the bottom fetches the next page; both go
 * through loadData, which shares pageNo and isLoading with its network callback. A refreshed list
 * starts with a placeholder row whose taps are ignored, while tapping a real order asks the server
 * for its link in requestLinkUrl and launches it.
 */
package com.bellalia.patientcircle.ui.me;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.BaseFragment;
import com.bellalia.common.adapter.quickutil.QuickRecyclerAdapter;
import com.bellalia.common.utils.MiscUitl;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.net.DcNet;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.RequestParams;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;
import com.bellalia.patientcircle.Constants;
import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.adapter.DrugOrderAdapter;
import com.bellalia.patientcircle.entity.DrugOrderListResponse;
import com.bellalia.patientcircle.utils.ProgressDialogUtil;
import com.bellalia.router.proxy.CommonPaths;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import bellalia.aspectjx.track.FragmentTack;
import bellalia.aspectjx.track.ViewTrack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

public class DrugOrderFragment extends BaseFragment implements  PullToRefreshBase.OnRefreshListener2<RecyclerView>{


	private DrugOrderAdapter adapter;
    private RelativeLayout emptyLayout;
    PullToRefreshRecyclerView refreshlistview;
    /**
     * Zero-based page index sent as pageIndex. A refresh sets it to 0, each load-more raises it by
     * one, and a failed load-more rolls it back.
     */
    int pageNo = 0;
    /**
     * Number of rows asked for per page; a page shorter than this is treated as the last one.
     */
    int pageSize = 20;
    /**
     * Set while a list request is in flight, so an overlapping pull neither sends a second request
     * nor moves pageNo twice.
     */
    boolean isLoading = false;

    private static final JoinPoint.StaticPart onViewCreatedPoint;

    static {
        // Join point metadata is built once per class and handed to the fragment tracking aspect
        // each time onViewCreated runs.
        Factory factory = new Factory("DrugOrderFragment.java", DrugOrderFragment.class);
        onViewCreatedPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onViewCreated", "com.bellalia.patientcircle.ui.me.DrugOrderFragment", "android.view.View:android.os.Bundle", "view:savedInstanceState", "", "void"), 60);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        JoinPoint point = Factory.makeJP(onViewCreatedPoint, this, this, view, savedInstanceState);
        try {
            super.onViewCreated(view, savedInstanceState);

            // initView must run before loadData because the response callback writes to
            // refreshlistview, emptyLayout and adapter.
            initView(view);
            loadData(true);
        } finally {
            // Sits in finally so the tracking aspect hears of the call even if setup throws.
            FragmentTack.aspectOf().onViewCreated(point);
        }
    }


    private void initView(View view) {
        refreshlistview = view.findViewById(R.id.prv_drug_order);
        // Starts in BOTH so a first pull-up is possible; loadData narrows this to PULL_FROM_START
        // once a short page shows there is nothing more.
        refreshlistview.setMode(PullToRefreshBase.Mode.BOTH);
        refreshlistview.setOnRefreshListener(this);

        emptyLayout = view.findViewById(R.id.empty_layout);
		adapter = new DrugOrderAdapter(getActivity());
		adapter.setOnItemClickListener(new QuickRecyclerAdapter.OnItemClickListener() {
			// Join point metadata for the click tracking aspect, tagged with this listener class
			private final JoinPoint.StaticPart itemClickPoint = new Factory("DrugOrderFragment.java", getClass())
					.makeSJP("method-execution", new Factory("DrugOrderFragment.java", getClass()).makeMethodSig("1", "onItemClick", "com.bellalia.patientcircle.ui.me.DrugOrderFragment$1", "androidx.recyclerview.widget.RecyclerView:android.view.View:int", "parent:view:position", "", "void"), 75);

			@Override
			public void onItemClick(RecyclerView parent, View view, int position) {
				JoinPoint point = Factory.makeJP(itemClickPoint, this, this, new Object[]{parent, view, Conversions.intObject(position)});
				try {
					// position indexes the adapter list directly, and after a refresh index 0 is
					// the placeholder row, so real orders start at 1.
					DrugOrderListResponse.DrugOrderListData.SimpleOrder placeHodler = adapter.getList().get(position);
					// Taps on the placeholder row do nothing, though the finally block still
					// reports the click.
					if(placeHodler.itemViewType == 1){
						return;
					}
					requestLinkUrl(placeHodler.id);
				} finally {
					ViewTrack.aspectOf().onItemClick1(point);
				}
			}
		});
		refreshlistview.getRefreshableView().setLayoutManager(new LinearLayoutManager(getActivity()));
		refreshlistview.getRefreshableView().setAdapter(adapter);
	}

    private void loadData(final boolean refresh) {
        // A call made while a request is pending is dropped, not queued.
        if(isLoading){
            return;
        }
        isLoading = true;
        // Example: after two load-mores pageNo is 2; a refresh resets it to 0, whereas another
        // load-more would ask for page 3.
        if (refresh) {
            pageNo = 0;
        } else {
            pageNo++;
        }

        Map<String,Object> map = new HashMap<>();
        map.put("pageIndex",pageNo);
        map.put("pageSize",pageSize);

        QuiclyHttpUtils.createMap(map).get().request(Constants.GET_DRUG_ORDER_LIST, DrugOrderListResponse.class, new QuiclyHttpUtils.Callback<DrugOrderListResponse>() {
            @Override
            public void call(boolean isSuccess, DrugOrderListResponse normalResponse, String msg) {
                // The flag is cleared and the spinner stopped first, so every response path,
                // including the early returns below, frees the next pull.
                isLoading = false;
                if (refreshlistview != null) {
                    refreshlistview.onRefreshComplete();
                }
                if (!isSuccess) {
                    // Undoes the increment so the same page is retried on the next pull-up; a
                    // refresh is already at 0.
                    if (!refresh) {
                        pageNo--;
                    }
                    ToastUtil.showToast(getActivity(), normalResponse.getResultMsg());
                    return;
                }
                // A success with no data leaves the list, the views and the pull mode unchanged.
                if (normalResponse.data == null || normalResponse.data.pageData == null) {
                    return;
                }
                if (refresh) {
                    // An empty first page swaps the list for the empty layout. Otherwise the list
                    // is rebuilt with one placeholder row ahead of the fetched orders.
                    if (MiscUitl.isEmpty(normalResponse.data.pageData)) {
                        refreshlistview.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                    } else {
                        refreshlistview.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.GONE);
						DrugOrderListResponse.DrugOrderListData.SimpleOrder placeHodler = new DrugOrderListResponse.DrugOrderListData.SimpleOrder();
						placeHodler.itemViewType = 1;
                        List<DrugOrderListResponse.DrugOrderListData.SimpleOrder> a = new ArrayList<>();
                        a.add(placeHodler);
						a.addAll(normalResponse.data.pageData);
                        adapter.setList(a);
                    }
                }else{
                    // Later pages are appended without a placeholder.
                    adapter.addList(normalResponse.data.pageData);
                }
                // Example with pageSize 20: a page of 20 rows keeps pull-up enabled for the next
                // page, while a page of 13 leaves only pull-down, so no further page is requested.
                if (normalResponse.data.pageData.size() >= pageSize) {
                    refreshlistview.setMode(PullToRefreshBase.Mode.BOTH);
                } else {
                    refreshlistview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }
        });
	}
	
	/**
	 * Lets callers outside the list reload from page 0; like a pull, it is ignored while a request
	 * is pending.
	 */
	public void refresh(){
		loadData(true);
	}


	@Override
	public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
		loadData(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
		loadData(false);
	}

	private void requestLinkUrl(String orderId){
		// The dialog shown here is dismissed in onFinish, which runs after both success and
		// failure.
		ProgressDialogUtil.show(mDialog);
		RequestParams.Builder builder = RequestParams.builder();
		builder.putParam("drugOrderId", orderId );
		RequestBean.Builder requestBuilder = RequestBean.builder()
				.setMethod("POST")
				.setParams(builder)
				.setUrl("/drug-order/url/getOrderUrl");
		DcNet.with(this)
				.doAsynRequest(requestBuilder,new NormalResponseCallback<String>() {
					@Override
					public void onSuccessful(String response, String url) {
						// Opens the URL passed to the callback in the light-app activity.
						CommonPaths.ActivityLightApp.create().setUrl(url).start(getActivity());
					}
					@Override
					public void onFailure(int code, String msg, String msg_en, ResponseBean<String> body) {
						ToastUtil.showToast(getActivity(), msg);
					}
					@Override
					public void onFinish() {
						super.onFinish();
						ProgressDialogUtil.dismiss(mDialog);
					}
				});
	}

	@Override
	protected int getLayoutResource() {
		return R.layout.frg_drug_orders;
	}
}
