/*
 * Loads the patient's service orders page by page into a refreshable list. After the view is
 * created, the fragment registers itself as the page request handler and asks for the first page.
 * RefreshRecyclerView then calls requestNet for later pages. Each response is merged by
 * requestSuccess into mAdapterList, the same list the adapter displays.
 */
package com.bellalia.patientcircle.ui.me;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.bellalia.common.BaseFragment;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.widget.RefreshRecyclerView;
import com.bellalia.patientcircle.Constants;
import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.adapter.OrderAdapter;
import com.bellalia.patientcircle.entity.DoctorOrderListResponse;
import com.bellalia.patientcircle.entity.DoctorOrderVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DoctorOrderFragment extends BaseFragment implements RefreshRecyclerView.RefreshRequestInter
{
	private RefreshRecyclerView mRefreshLayout;
	private OrderAdapter adapter;
	/**
	 * Shared with the adapter and filled in place by requestSuccess, so the adapter sees each
	 * merged page.
	 */
	protected ArrayList<DoctorOrderVo> mAdapterList = new ArrayList<>();
	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		initView(view);

		mRefreshLayout.setRefreshRequestImpl(this);
		
		// Must follow initView, which creates mRefreshLayout.
		requestNet(mRefreshLayout.getPageFirstIndex());

	}
	
	private void initView(View view)
	{
		mRefreshLayout = (RefreshRecyclerView) view.findViewById(R.id.refresh);
		// The page size of 20 is sent with every request.
		mRefreshLayout.setPageSize(20);
		adapter = new OrderAdapter(getActivity(),mAdapterList);
		mRefreshLayout.getRecyclerView().setAdapter(adapter);
	}
	
	@Override
	public void requestNet(final int pageIndex)
	{
		String url = Constants.PATIENT_ORDER_LIST;
		HashMap<String,String> map = new HashMap<>();
		map.put("pageIndex",String.valueOf(pageIndex));
		map.put("pageSize",mRefreshLayout.getPageSize()+"");
		QuiclyHttpUtils.createMap(map).get().request(url, DoctorOrderListResponse.class,
				new QuiclyHttpUtils.Callback<DoctorOrderListResponse>()
		{
			@Override
			public void call(boolean success, DoctorOrderListResponse data, String msg)
			{
				if(mRefreshLayout != null)
					mRefreshLayout.requestFinishAnim();
				if(!success)
				{
					// On failure the list is left unchanged and only a message is shown.
					QuiclyHttpUtils.toast(getActivity(), data);
					return;
				}
				// A response without a data body gives a null page list.
				List<DoctorOrderVo> pageList = data.data != null ? data.data.pageData : null;
				if(mRefreshLayout != null)
				{
					// The message and image shown when the list ends up empty.
					mRefreshLayout.requestSuccess(pageIndex,mAdapterList,pageList,
							"您还没有购买相关服务", R.drawable.default_images_order);
					// The same page list then decides whether more pages can be requested.
					mRefreshLayout.checkHasMoreDataByPageSize(pageList);
				}
			}
		});
	}

	@Override
	protected int getLayoutResource() {
		return R.layout.frg_patient_orders;
	}


}
