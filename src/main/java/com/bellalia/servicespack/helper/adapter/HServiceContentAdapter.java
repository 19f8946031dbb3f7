/*
 * Shows an order's service contents in a RecyclerView, one row per OrderDetailInfo, with the
 * service name and a line built from its total and remaining times. The adapter creates its own
 * list at construction. addData appends a batch or clears the list, and callers can also reach the
 * list through getList. Neither method notifies the RecyclerView, so the caller must call a notify
 * method after changing the data.
 */
package com.bellalia.servicespack.helper.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.servicespack.R;
import com.bellalia.servicespack.model.bean.OrderDetailInfo;

import java.util.ArrayList;
import java.util.List;

public class HServiceContentAdapter extends RecyclerView.Adapter<HServiceContentAdapter.MyViewHolder> {
    /**
     * Never null after construction, since addData only ever replaces it with a new empty list.
     */
    private List<OrderDetailInfo> list;
    private Context context;

    public HServiceContentAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
    }

    public List<OrderDetailInfo> getList() {
        return list;
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.sp_h_content_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final OrderDetailInfo content = list.get(position);
        // A null entry returns early and leaves the recycled row showing whatever it was last
        // bound to.
        if (content == null) return;
        holder.nameTxt.setText(TextUtils.isEmpty(content.serviceName) ? "" : content.serviceName);
        // Passes the total times and the remaining count into the format string; for example,
        // times 5 and completeTimes 2 give the arguments 5 and 3.
        holder.timeTxt.setText(String.format(context.getResources().getString(R.string.sp_complete_service_str), content.times, (content.times - content.completeTimes)));
        // The top spacer is hidden on the first row only, so it appears between rows but never
        // above the list.
        holder.topContainer.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
    }


    public void addData(List<OrderDetailInfo> data) {
        if (list == null) {
            list = new ArrayList<>();
        }
        // A null or empty batch clears everything instead of being ignored, so an empty page wipes
        // rows loaded earlier.
        if (data != null && !data.isEmpty()) {
            list.addAll(data);
        } else {
            list = new ArrayList<>();
        }
    }


    class MyViewHolder extends RecyclerView.ViewHolder {
        protected TextView nameTxt;
        protected TextView timeTxt;
        protected View topContainer;

        public MyViewHolder(View itemView) {
            super(itemView);
            nameTxt = itemView.findViewById(R.id.name_txt);
            timeTxt = itemView.findViewById(R.id.time_txt);
            topContainer = itemView.findViewById(R.id.top_container);
        }
    }
}
