/*
 * Shows a union's service-pack settings, or a dissolution notice in their place when the server
 * returns deleted-union details. Each onResume calls requestDissolveUnion; a null body or a failed
 * request shows the scroll view and asks the presenter for the service list, which arrives in
 * updateServiceList. A non-null body hides the list and fills the dissolve layout instead. Tapping
 * a service opens either an edit screen, whose result is written back at the tapped position, or a
 * routed screen for pack type 1. An optional listener is told whether the union exists.
 */
package com.bellalia.doctorunion.views.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.common.views.fragment.MVPBaseFragment;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.activity.ModifyServiceActivity;
import com.bellalia.doctorunion.contract.UnionServiceSettingContract;
import com.bellalia.doctorunion.model.bean.DissolveInfo;
import com.bellalia.doctorunion.model.bean.UnionServiceInfo;
import com.bellalia.doctorunion.presenter.UnionServiceSettingPresenter;
import com.bellalia.doctorunion.views.adapters.UnionServiceAdapter;
import com.bellalia.net.DcNet;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;
import com.bellalia.router.medical.proxy.MedicalPaths;
import com.bellalia.router.union.proxy.UnionPaths;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class UnionServiceSettingFragment extends MVPBaseFragment<UnionServiceSettingContract.IPresenter> implements UnionServiceSettingContract.IView, View.OnClickListener {

    protected RecyclerView serviceRecyclerView;
    private RelativeLayout financeLayout;
    private String unionId;
    private UnionServiceAdapter adapter;
    /**
     * Position of the last tapped service, set in the item listener and read in onActivityResult,
     * so only the most recent tap is remembered.
     */
    private int updateIndex;
    /**
     * Only ModifyServiceActivity is started with this code; the routed screen for pack type 1 is
     * started without a result.
     */
    private static final int REQUEST_CODE_SERVICE_PRICE = 102;
    private NestedScrollView nsl;
    protected ImageView dissolveLabelImg;
    protected TextView dissolveTipTxt;
    protected TextView dissolveUnionNameTxt;
    protected TextView dissolveInfoTxt;
    protected RelativeLayout dissolveLayout;
    private UnionServiceSettingListener unionServiceSettingListener;
    // Display order of the service pack types
    private List<Integer> sort = Arrays.asList(1, 4, 2, 6);

    /**
     * Stores unionId under "extra_id", which initData reads back from the arguments, so the
     * fragment is meant to be built here rather than with the bare constructor.
     */
    public static UnionServiceSettingFragment getInstance(String unionId) {
        UnionServiceSettingFragment unionServiceSettingFragment = new UnionServiceSettingFragment();
        Bundle bundle = new Bundle();
        bundle.putString("extra_id", unionId);
        unionServiceSettingFragment.setArguments(bundle);
        return unionServiceSettingFragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frg_union_service_setting, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // initData must run first so unionId is set. setListener must follow initView because it
        // uses the adapter created there.
        super.onViewCreated(view, savedInstanceState);
        initData();
        initView(view);
        setListener();
    }

    private void initData() {
        Bundle bundle = getArguments();
        unionId = bundle.getString("extra_id");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so returning from the routed pack-type-1 screen, which sends
        // back no result, still refreshes the content.
        requestDissolveUnion();
    }

    private void initView(View view) {
        financeLayout = view.findViewById(R.id.rl_finance);
        financeLayout.setOnClickListener(this);

        serviceRecyclerView = view.findViewById(R.id.service_recycler_view);
        serviceRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        serviceRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Off so the list scrolls together with the enclosing NestedScrollView rather than on its
        // own.
        serviceRecyclerView.setNestedScrollingEnabled(false);

        adapter = new UnionServiceAdapter(getActivity());
        serviceRecyclerView.setAdapter(adapter);

        nsl = view.findViewById(R.id.nsl);
        dissolveLabelImg = view.findViewById(R.id.dissolve_label_img);
        dissolveTipTxt = view.findViewById(R.id.dissolve_tip_txt);
        dissolveUnionNameTxt = view.findViewById(R.id.dissolve_union_name_txt);
        dissolveInfoTxt = view.findViewById(R.id.dissolve_info_txt);
        dissolveLayout = view.findViewById(R.id.dissolve_layout);
    }

    private void setListener() {
        adapter.setOnItemSelectedListener(new UnionServiceAdapter.OnItemSelectedListener() {
            @Override
            public void onItemSelected(UnionServiceInfo unionServiceInfo, int index) {
                // Stored before branching, although only the ModifyServiceActivity path reads it
                // back.
                updateIndex = index;
                // 跳转到详情界面 修改
                if (unionServiceInfo.getPackType() != 1) {
                    Intent intent = new Intent(getActivity(), ModifyServiceActivity.class);
                    intent.putExtra("extra_data", unionServiceInfo);
                    startActivityForResult(intent, REQUEST_CODE_SERVICE_PRICE);
                } else {
                    MedicalPaths.ActivityUnionGraphicOpenSet.create().setUnionId(unionId).setExtra_data(unionServiceInfo).start(getActivity());
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (data == null) {
            return;
        }
        if (requestCode == REQUEST_CODE_SERVICE_PRICE) {
            UnionServiceInfo unionServiceInfo = (UnionServiceInfo) data.getSerializableExtra("extra_data");
            if (unionServiceInfo == null) {
                return;
            }
            // Bounds check: with 3 items and updateIndex 2, 3 >= 3 passes; if the list has shrunk
            // since the tap, the result is dropped.
            if (adapter != null && adapter.getList() != null && adapter.getList().size() != 0 && adapter.getList().size() >= updateIndex + 1) {
                adapter.getList().set(updateIndex, unionServiceInfo);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_finance) {
            UnionPaths.ActivityUnionAccounts.create().setUnionId(unionId).start(getActivity());
        }
    }

    @Override
    public void updateServiceList(List<UnionServiceInfo> info) {
        hideLoading();
        if (info == null) {
            return;
        }
        // An empty list leaves the adapter's old items in place and does not call the listener.
        if (info.size() != 0) {
            Collections.sort(info, new Comparator<UnionServiceInfo>() {
                @Override
                public int compare(UnionServiceInfo unionServiceInfo, UnionServiceInfo t1) {
                    // The rank is the pack type's position in sort. For types 4 and 2 the ranks
                    // are 1 and 2, so 1 - 2 = -1 and type 4 comes first. A type not in sort gets
                    // -1 and sorts before every listed type.
                    int o1 = sort.indexOf(unionServiceInfo.getPackType());
                    int o2 = sort.indexOf(t1.getPackType());
                    return o1 - o2;
                }
            });
            // Old items are cleared before addData so that a reload on resume does not duplicate
            // rows.
            if (adapter != null && adapter.getList() != null && adapter.getList().size() > 0) {
                adapter.getList().clear();
            }
            adapter.addData(info);
            adapter.notifyDataSetChanged();
            // Existence is reported as true only once a non-empty list has arrived.
            if (unionServiceSettingListener != null) {
                unionServiceSettingListener.isUnionExists(true);
            }
        }
    }

    @Override
    public Class<? extends BaseContract.IPresenter> getRealPresenter() {
        return UnionServiceSettingPresenter.class;
    }

    public void requestDissolveUnion() {
        // The loading indicator is hidden in the dissolve branch below; in the other branches this
        // method does not hide it, and updateServiceList does so when the list comes back.
        showLoading();
        DcNet.with(this).doAsynRequest(
                RequestBean.builder().setMethod("GET").setUrl("doctor-union/unions/deletedUnionDetails/" + unionId),
                new NormalResponseCallback<DissolveInfo>() {

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onSuccessful(String msg, DissolveInfo data) {
                        // No deleted-union record, so the normal settings view is shown and the
                        // service list is requested.
                        if (data == null) {
                            dissolveLayout.setVisibility(View.GONE);
                            nsl.setVisibility(View.VISIBLE);
                            mPresenter.getServiceList(unionId);
                        } else {
                            if (unionServiceSettingListener != null) {
                                unionServiceSettingListener.isUnionExists(false);
                            }
                            showDissolveInfo(data);
                            hideLoading();
                        }
                    }

                    @Override
                    public void onFailure(int errCode, String error, String msg, ResponseBean<DissolveInfo> responseBean) {
                        dissolveLayout.setVisibility(View.GONE);
                        nsl.setVisibility(View.VISIBLE);
                        mPresenter.getServiceList(unionId);
                    }
                });
    }

    /**
     * Swaps visibility opposite to the list path and fills the notice. The info string gets the
     * deleted-by name and updateTime passed through TimeUtils.getTimeDay3.
     */
    private void showDissolveInfo(DissolveInfo info) {
        dissolveLayout.setVisibility(View.VISIBLE);
        nsl.setVisibility(View.GONE);
        dissolveTipTxt.setText(info.getTitleTip());
        dissolveUnionNameTxt.setText(info.getName());
        dissolveInfoTxt.setText(String.format(getString(R.string.union_dissolve_info_str), info.getDeletedName(), TimeUtils.getTimeDay3(info.getUpdateTime())));
    }


    /**
     * Set this before the first resume to receive the first existence report, because the
     * callbacks null-check the field at the moment they fire.
     */
    public void setUnionServiceSettingListener(UnionServiceSettingListener unionServiceSettingListener) {
        this.unionServiceSettingListener = unionServiceSettingListener;
    }

    /**
     * Receives true after a non-empty service list and false when dissolve details are returned.
     * It is not called for an empty list or for a failed request.
     */
    public interface UnionServiceSettingListener {
        void isUnionExists(boolean exists);
    }
}
