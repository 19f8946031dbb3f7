/*
 * Shows a paged list of drug cases for one doctor and one status, fetched with GET from the
 * assistant prescription list endpoint. getInstance stores the order type and doctor id as
 * arguments, and onViewCreated reads them back before building the list. The adapter and every
 * successful request share mAdapterList. The fragment registers itself with setRefreshRequestImpl,
 * so the refresh view can call requestNet with a page index. Once the fragment is both resumed and
 * visible, it asks for the first page, and each successful page reports its total to an optional
 * DataCountListener keyed by order type.
 */
package com.bellalia.doctorunion.views.fragments;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.BellaliaBaseFragment;
import com.bellalia.common.adapter.BaseRecyclerAdapter;
import com.bellalia.common.utils.CommonUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.RefreshRecyclerView;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.activity.medicine.DrugRecommendConfirmActivity;
import com.bellalia.doctorunion.common.UnionConstants;
import com.bellalia.doctorunion.model.DrugCaseManagerModel;
import com.bellalia.doctorunion.views.adapters.medicine.DrugCaseManagerAdapter;
import com.bellalia.net.DcNet;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.SimpleResponseCallback;

import java.util.ArrayList;
import java.util.List;

public class DrugCaseManagerForAssistantFragment extends BellaliaBaseFragment implements RefreshRecyclerView.RefreshRequestInter{
    /**
     * These argument keys are shared by getInstance and onViewCreated, and the bundle is the only
     * path by which orderType and doctorId reach an instance.
     */
    public final static String KEY_ORDER_TYPE = "key_order_type";
    public final static String KEY_DOCTOR_ID = "key_doctor_id";

    private RefreshRecyclerView mRefreshLayout;
    /**
     * The adapter and each requestSuccess call are given this same list instance, so the rows on
     * screen and the rows merged from responses live in one place.
     */
    protected ArrayList<DrugCaseManagerModel> mAdapterList = new ArrayList<>();
    private DrugCaseManagerAdapter mRecyclerAdapter;
    /**
     * Read from the arguments with a default of 0, then sent as the status query parameter, passed
     * to the detail screen and echoed to DataCountListener.
     */
    private int orderType;
    private String doctorId;
    private DataCountListener dataCountListener;

    /**
     * Create instances through this method rather than the constructor, because onViewCreated
     * calls getArguments() without a null check.
     */
    public static DrugCaseManagerForAssistantFragment getInstance(int orderType,String doctorId) {
        DrugCaseManagerForAssistantFragment fragment = new DrugCaseManagerForAssistantFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_ORDER_TYPE, orderType);
        bundle.putString(KEY_DOCTOR_ID, doctorId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frg_drug_case_manager, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both fields must be set before requestNet runs, and requests only start once the
        // fragment is resumed, which comes after this call.
        orderType = getArguments().getInt(KEY_ORDER_TYPE, 0);
        doctorId = getArguments().getString(KEY_DOCTOR_ID);
        initView(view);
    }

    private void initView(View view) {
        mRefreshLayout = view.findViewById(R.id.refresh);
        mRefreshLayout.setRefreshRequestImpl(this);

        mRecyclerAdapter = new DrugCaseManagerAdapter(getActivity(), mAdapterList);
        mRecyclerAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Object items, View view, int position) {
                // The item is looked up from the adapter by position, and the items argument is
                // ignored; the row's id goes to the assistant screen together with the current
                // orderType.
                DrugCaseManagerModel item = mRecyclerAdapter.getItemPosition(position);
                //点击进入详情页
                DrugRecommendConfirmActivity.Companion.assistantJump(getActivity(), item.id, orderType);
            }
        });
        mRefreshLayout.recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Only adapter position 0 gets a top offset of 10 dp converted to pixels, and
                // every other row gets zero on all sides, so the gap appears once above the list.
                outRect.set(0, parent.getChildAdapterPosition(view) == 0 ? CommonUtils.dip2px(getActivity(), 10) : 0, 0, 0);
            }
        });
        mRefreshLayout.recyclerView.setAdapter(mRecyclerAdapter);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Both conditions are needed, so a true hint that arrives before resume is ignored here
        // and onResume catches it later through getUserVisibleHint.
        fragmentVisible(isVisibleToUser && isResumed());
    }

    @Override
    public void onResume() {
        super.onResume();
        fragmentVisible(getUserVisibleHint());
    }

    /**
     * Each time the fragment becomes visible it requests the refresh view's first page index, not
     * the next page.
     */
    public void fragmentVisible(boolean visible) {
        if (visible) {
            requestNet(mRefreshLayout.getPageFirstIndex());
        }
    }

    @Override
    public void requestNet(final int pageIndex) {
        showDialog();
        RequestBean.Builder builder = RequestBean.builder()
                .setMethod("GET")
                .putParam("pageSize", "" + mRefreshLayout.getPageSize())
                .putParam("pageIndex", "" + pageIndex)
                .putParam("doctorId", doctorId)
                .putParam("status", orderType)
                .setUrl(UnionConstants.DRUG_PRESCRIPTION_LIST_ASSISTANT);

        DcNet.with(this).doAsynRequest(builder, new SimpleResponseCallback<List<DrugCaseManagerModel>>() {
            @Override
            public void onSuccessful(String response, ResponseBean<List<DrugCaseManagerModel>> responseBean) {
                // A resultCode of 1 means success, and any other code is routed to onFailure so
                // resultMsg appears as a toast.
                if (responseBean.resultCode == 1) {//成功
                    mRefreshLayout.requestSuccess(pageIndex, mAdapterList, responseBean.data, "空空如也，您可以在此查看既往的用药建议", R.drawable.icon_nothing_image);
                    mRefreshLayout.checkHasMoreDataByPageSize(responseBean.data);
                    if (dataCountListener != null) {
                        // Reports page.total from the response, not the size of this page, so a
                        // page of 10 rows with a total of 37 reports 37.
                        dataCountListener.onCountChange(orderType, responseBean.page.total);
                    }
                } else {
                    onFailure(responseBean.resultCode, responseBean.resultMsg, response, responseBean);
                }
            }

            @Override
            public void onFailure(int resultCode, String resultMsg, String rawResponse, ResponseBean<List<DrugCaseManagerModel>> responseBean) {
                ToastUtil.showToast(getActivity(), resultMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissDialog();
                mRefreshLayout.requestFinishAnim();
            }
        });
    }

    public void setDataCountListener(DataCountListener dataCountListener) {
        this.dataCountListener = dataCountListener;
    }

    /**
     * The callback receives the order type as status, together with the total from the response's
     * page info.
     */
    public interface DataCountListener {
        void onCountChange(int status, int count);
    }
}
