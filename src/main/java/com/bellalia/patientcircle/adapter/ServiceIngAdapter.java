/*
 * Shows a list of ServiceIngListItem entries in a RecyclerView with one row layout, leaving all
 * field binding to ServiceIngHolder.setUIData.
 */
package com.bellalia.patientcircle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.adapter.BaseRecyclerAdapter;
import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.adapter.holder.ServiceIngHolder;
import com.bellalia.patientcircle.http.bean.ServiceIngListItem;

import java.util.ArrayList;

@Deprecated
public class ServiceIngAdapter extends BaseRecyclerAdapter {

    private ArrayList<ServiceIngListItem> mAdapterList = new ArrayList<ServiceIngListItem>();
    private Context mContext;

    /**
     * Keeps the caller's list itself, so the caller's later changes show after notifying the
     * adapter; getItemCount reads its size directly.
     */
    public ServiceIngAdapter(Context context, ArrayList<ServiceIngListItem> list) {
        mContext = context;
        mAdapterList = list;
    }

    @Override
    public int getItemCount() {
        return mAdapterList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.activity_service_ing_list_item, parent, false);
        return new ServiceIngHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (null == holder) {
            return;
        }
        // There is only one view type, so every holder made by onCreateViewHolder is a
        // ServiceIngHolder and the cast holds.
        ServiceIngHolder serviceHolder = (ServiceIngHolder) holder;
        ServiceIngListItem item = mAdapterList.get(position);
        serviceHolder.setUIData(mContext, item);
    }

}
