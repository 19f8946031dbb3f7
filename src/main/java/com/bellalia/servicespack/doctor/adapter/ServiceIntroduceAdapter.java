/*
 * Lists the introductions of a pack's services, one row per entry with its name and description.
 * Rows come from a backing list that addData fills and getList exposes directly. addData does not
 * notify the RecyclerView, so callers refresh it themselves.
 */
package com.bellalia.servicespack.doctor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.servicespack.R;
import com.bellalia.servicespack.doctor.bean.ServicePackContent;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务介绍条目
 */
public class ServiceIntroduceAdapter extends RecyclerView.Adapter<ServiceIntroduceAdapter.MyViewHolder> {
    private List<ServicePackContent> list;
    private Context context;
    private OnItemSelectedListener itemClickListener;

    public ServiceIntroduceAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
    }

    /**
     * Returns the backing list itself rather than a copy.
     */
    public List<ServicePackContent> getList() {
        return list;
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.sp_service_introduce_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        ServicePackContent content = list.get(position);
        // A null entry returns early and sets no text on the row.
        if (content == null) {
            return;
        }
        // Empty or null name and description fields are shown as empty text.
        holder.nameTxt.setText(TextUtils.isEmpty(content.serviceName) ? "" : content.serviceName);
        holder.detailTxt.setText(TextUtils.isEmpty(content.serviceDesc) ? "" : content.serviceDesc);

    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        protected TextView nameTxt;
        protected TextView detailTxt;

        public MyViewHolder(View itemView) {
            super(itemView);

            nameTxt = itemView.findViewById(R.id.name_txt);
            detailTxt = itemView.findViewById(R.id.detail_txt);
        }
    }

    /**
     * A non-empty argument is appended to the existing rows. A null or empty argument swaps in a
     * new empty list and clears every row.
     */
    public void addData(List<ServicePackContent> sList) {
        if (list == null) {
            list = new ArrayList<>();
        }
        if (sList != null && !sList.isEmpty()) {
            list.addAll(sList);
        } else {
            list = new ArrayList<>();
        }
    }

    // 设置点击事件
    public void setOnItemSelectedListener(OnItemSelectedListener i) {
        itemClickListener = i;
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }
}
