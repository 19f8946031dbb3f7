/*
 * Requests upgrade info from the server and, when a body arrives, shows a suggested-upgrade dialog
 * with its info text and download URL. The list and its adapter are set up in onCreateView, and
 * the same request runs there and again for each later visibility hint that is true.
 */
package com.bellalia.doctorunion.views.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.BellaliaBaseFragment;
import com.bellalia.common.toolbox.CommonUiTools;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.common.UnionConstants;
import com.bellalia.doctorunion.model.bean.UpgradeInfo;
import com.bellalia.doctorunion.views.adapters.EmptyUpdateAdapter;
import com.bellalia.net.DcNet;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;

public class EmptyUpdateFragment extends BellaliaBaseFragment {

    private EmptyUpdateAdapter adapter;
    protected RecyclerView recyclerView;
    /**
     * The first setUserVisibleHint call sets this to false whatever its value, so only later hints
     * can start a request.
     */
    private boolean isFirstLoad = true;
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.union_empty_update_layout, container,false);
        initView(view);
        // A request is made on every view creation, independent of visibility hints.
        initData();
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The first hint is swallowed even when it is true, so hints of true, false, true start a
        // request only on the third call.
        if (isFirstLoad) {
            isFirstLoad = false;
            return;
        }
        if (isVisibleToUser) {
            initData();
        }

    }

    private void initData() {
        showDialog();
        DcNet.with(this).doAsynRequest(RequestBean.builder().setUrl(UnionConstants.GET_UPGRADE_INFO).setMethod("GET"), new NormalResponseCallback<UpgradeInfo>(){

            @Override
            public void onSuccessful(String response, UpgradeInfo responseBean) {
                // A null body is ignored and no upgrade dialog is shown.
                if(responseBean == null){
                    return;
                }
                CommonUiTools.sugesstUpgradeDialog(getActivity(),responseBean.info,responseBean.downloadUrl);
            }

            @Override
            public void onFailure(int resultCode, String resultMsg, String rawResponse, ResponseBean<UpgradeInfo> responseBean) {

            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissDialog();
            }
        });
    }

    private void initView(View view) {
        recyclerView =  view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter gets only a context and receives nothing from the upgrade request.
        adapter = new EmptyUpdateAdapter(getContext());
        recyclerView.setAdapter(adapter);
    }
}
