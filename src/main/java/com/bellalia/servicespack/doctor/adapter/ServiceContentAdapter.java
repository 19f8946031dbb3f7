/*
 * Lists the service contents of a pack, one row per entry showing its name, times and price, with
 * the text built from string resources. Rows come from a backing list that addData fills and
 * getList hands out directly. addData does not notify the RecyclerView, so the caller refreshes it
 * afterwards.
 */
package com.bellalia.servicespack.doctor.adapter;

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
 * 服务内容条目
 */
public class ServiceContentAdapter extends RecyclerView.Adapter<ServiceContentAdapter.MyViewHolder> {
    private List<ServicePackContent> list;
    private Context context;
    private OnItemSelectedListener itemClickListener;

    public ServiceContentAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
    }

    /**
     * Returns the backing list itself, so changes made through it show on the next refresh.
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
        View view = LayoutInflater.from(context).inflate(R.layout.sp_service_content_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        ServicePackContent content = list.get(position);
        // A null entry returns early without setting the row's views.
        if (content == null) {
            return;
        }
        holder.nameTxt.setText(TextUtils.isEmpty(content.serviceName) ? "" : content.serviceName);
        // An empty times value shows as "0" in the times format.
        holder.timeTxt.setText(String.format(context.getResources().getString(R.string.sp_times_str), TextUtils.isEmpty(content.times) ? "0" : content.times));

        // The price goes through CommonUtils.getNormalMoney into the money unit format, and the
        // result is then placed inside the times tip format.
        String moneyStr = String.format(context.getResources().getString(R.string.sp_money_unit_str), CommonUtils.getNormalMoney(content.price));
        holder.moneyTxt.setText(String.format(context.getResources().getString(R.string.sp_times_tip_str), moneyStr));

    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        protected TextView nameTxt;
        protected TextView timeTxt;
        protected TextView moneyTxt;

        public MyViewHolder(View itemView) {
            super(itemView);

            nameTxt = itemView.findViewById(R.id.name_txt);
            timeTxt = itemView.findViewById(R.id.time_txt);
            moneyTxt = itemView.findViewById(R.id.money_txt);
        }
    }

    /**
     * A non-empty argument is appended to the existing rows. A null or empty argument replaces the
     * list with a new empty one and clears all rows.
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
