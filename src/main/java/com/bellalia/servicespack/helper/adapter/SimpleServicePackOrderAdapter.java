/*
 * Shows service pack orders in a RecyclerView under a header row that displays a count; taps on
 * the header are forwarded to an OnItemClickListener. Position 0 is always the header, and
 * positions 1..n map to list indexes 0..n-1, so there is always at least one row. Each order row
 * shows the patient name and package name in one formatted line, the creation time rendered
 * through TimeUtils, and spacers marking the first and last order. The header count is supplied
 * through setCount and does not depend on how many orders are loaded.
 */
package com.bellalia.servicespack.helper.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.utils.TimeUtils;
import com.bellalia.servicespack.R;
import com.bellalia.servicespack.model.bean.ServicePackOrderInfo;

import java.util.ArrayList;
import java.util.List;

public class SimpleServicePackOrderAdapter extends RecyclerView.Adapter {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    /**
     * Created empty in the constructor; addData appends a batch or, when given none, replaces the
     * list with an empty one, without notifying the RecyclerView.
     */
    private List<ServicePackOrderInfo> list;
    private Context context;
    private OnItemClickListener clickListener;
    /**
     * The header number; it is 0 until setCount runs, and changing it later needs a notify before
     * the header text updates.
     */
    private int count;

    public SimpleServicePackOrderAdapter(Context context) {
        this.context = context;
        this.list = new ArrayList<>();
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<ServicePackOrderInfo> getList() {
        return list;
    }

    public void addData(List<ServicePackOrderInfo> data) {
        if (list == null) {
            list = new ArrayList<>();
        }
        // An empty or null batch clears the orders loaded earlier instead of leaving them.
        if (data != null && !data.isEmpty()) {
            list.addAll(data);
        } else {
            list = new ArrayList<>();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the two types returned by getItemViewType arrive here, so each call inflates either
        // the header or an order row.
        if (viewType == TYPE_HEADER) {
            View view = LayoutInflater.from(context).inflate(R.layout.sp_simple_item, parent, false);
            return new HeaderViewHolder(view);
        } else if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(context).inflate(R.layout.sp_h_service_content_item, parent, false);
            return new ItemHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null) return;
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
            // The header text takes only the count, with no name argument.
            headerHolder.nameTxt.setText(String.format(context.getResources().getString(R.string.sp_service_pack_order_str), count));
            headerHolder.headerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is looked up when the click happens, so setting it after
                    // binding still works; without one, taps are ignored.
                    if (clickListener != null) {
                        clickListener.onHeaderItemSelected();
                    }
                }
            });
        } else if (holder instanceof ItemHolder) {
            ItemHolder itemHolder = (ItemHolder) holder;
            // Skip the header row
            position -= 1;
            // With the header at position 0, adapter position 1 reads list index 0.
            ServicePackOrderInfo item = list.get(position);
            // A null order returns early and leaves the recycled row showing its previous order.
            if (item == null) {
                return;
            }
            itemHolder.bindData(item, position);
        }
    }


    @Override
    public int getItemCount() {
        // With no orders only the header row is shown.
        if (list == null || list.size() == 0) {
            return 1;
        }
        return list.size() + 1;
    }

    public void setOnHeaderListener(OnItemClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header; every later position is an order row.
        if (position == 0) {
            return TYPE_HEADER;
        }
        return TYPE_ITEM;
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        protected TextView nameTxt;
        protected ImageView rightImg;
        protected RelativeLayout headerLayout;
        protected View line;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            nameTxt = itemView.findViewById(R.id.name_txt);
            rightImg = itemView.findViewById(R.id.right_img);
            headerLayout = itemView.findViewById(R.id.header_layout);
            line = itemView.findViewById(R.id.line);
        }
    }

    class ItemHolder extends RecyclerView.ViewHolder {
        protected TextView nameTxt;
        protected TextView timeTxt;
        protected View container;
        protected View topContainer;

        public ItemHolder(View itemView) {
            super(itemView);
            nameTxt = itemView.findViewById(R.id.name_txt);
            timeTxt = itemView.findViewById(R.id.time_txt);
            container = itemView.findViewById(R.id.container);
            topContainer = itemView.findViewById(R.id.top_container);
        }

        void bindData(ServicePackOrderInfo item, int position) {
            // A missing patient or a blank name falls back to an empty string, so the format call
            // still gets both arguments.
            String patientName = item.patient != null && !TextUtils.isEmpty(item.patient.name) ? item.patient.name : "";
            nameTxt.setText(String.format(context.getResources().getString(R.string.sp_buy_service_pack_str), patientName, TextUtils.isEmpty(item.packageName) ? "" : item.packageName));
            // createTime is passed directly to TimeUtils, which produces the displayed time text.
            timeTxt.setText(TimeUtils.mutual_wechat_comment_str(item.createTime));
            // The bottom container is visible only for the last order; with two orders, index 1
            // shows it and index 0 hides it.
            container.setVisibility(list.size() - 1 == position ? View.VISIBLE : View.GONE);
            // The top container is visible only on the first order, directly below the header.
            topContainer.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        }
    }

    public interface OnItemClickListener {
        void onHeaderItemSelected();
    }
}
