/*
 * Binds a list of service pack contents into rows with a name line and a times line, using one of
 * two display modes fixed at construction by type. Data enters through addData, which either
 * appends or empties the list. getList returns the same list object the rows are drawn from.
 */
package com.bellalia.servicespack.patient.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.utils.CommonUtils;
import com.bellalia.servicespack.R;
import com.bellalia.servicespack.doctor.bean.ServicePackContent;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:服务包内容适配器
 */

public class ServiceContentAdapter extends RecyclerView.Adapter<ServiceContentAdapter.MyViewHolder> {
    private Context context;
    /**
     * 0：内容介绍（服务内容）
     * 1: 服务项目(服务详情)
     */
    private int type;

    /**
     * addData replaces this list on empty input instead of clearing it. After that, a reference
     * taken earlier from getList no longer reflects what the adapter shows.
     */
    private List<ServicePackContent> list;
    private OnItemSelectedListener itemClickListener;

    public ServiceContentAdapter(Context context, int type) {
        this.context = context;
        this.type = type;
        this.list = new ArrayList<>();
    }

    public List<ServicePackContent> getList() {
        return list;
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mView = LayoutInflater.from(context).inflate(R.layout.sp_p_service_content_item, parent, false);
        return new MyViewHolder(mView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        ServicePackContent serviceItemBean = list.get(position);
        // A null entry returns early, so the recycled row keeps whatever text it last held.
        if (serviceItemBean == null) {
            return;
        }
        // Mode 1 shows the service name and a formatted times count, and an empty times string is
        // shown as 0. Any other type joins the name and description with the colon string and
        // hides the times view.
        if (type == 1) {
            holder.nameTxt.setText(TextUtils.isEmpty(serviceItemBean.serviceName) ? "" : serviceItemBean.serviceName);
            holder.timeTxt.setText(String.format(context.getResources().getString(R.string.sp_times_str), (TextUtils.isEmpty(serviceItemBean.times) ? "0" : serviceItemBean.times)));
            holder.timeTxt.setVisibility(View.VISIBLE);
        } else {
            holder.nameTxt.setText(CommonUtils.jointSomeString(context.getResources().getString(R.string.sp_colon_str), serviceItemBean.serviceName, serviceItemBean.serviceDesc));
            holder.timeTxt.setVisibility(View.GONE);
        }
    }

    /**
     * Null or empty input empties the list; otherwise the results are appended to what is already
     * there. Neither path notifies the RecyclerView, so the rows change only after a notify call.
     */
    public void addData(List<ServicePackContent> result) {
        if (list == null) {
            list = new ArrayList<>();
        }
        if (result == null || result.isEmpty()) {
            list = new ArrayList<>();
        } else {
            list.addAll(result);
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.itemClickListener = listener;
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        protected TextView nameTxt;
        protected TextView timeTxt;

        public MyViewHolder(View itemView) {
            super(itemView);
            nameTxt = itemView.findViewById(R.id.name_txt);
            timeTxt = itemView.findViewById(R.id.time_txt);
        }
    }

}
