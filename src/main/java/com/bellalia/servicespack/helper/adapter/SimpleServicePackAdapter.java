/*
 * Shows a doctor's service packs in a RecyclerView under a header row that names the doctor and
 * shows a count; taps on the header are forwarded to an OnItemClickListener. Adapter position 0 is
 * always the header, and positions 1..n map to list indexes 0..n-1. For that reason getItemCount
 * is the list size plus one, and it is 1 even with no packs. The header count comes from setCount
 * rather than the list size, so callers must set it separately. Pack rows show only the pack name,
 * plus spacers that mark the first and last pack.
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

import com.bellalia.servicespack.R;
import com.bellalia.servicespack.doctor.bean.ServicePackInfo;

import java.util.ArrayList;
import java.util.List;

public class SimpleServicePackAdapter extends RecyclerView.Adapter {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    /**
     * Never null after construction; addData appends to it or replaces it with an empty list, and
     * neither path notifies the RecyclerView.
     */
    private List<ServicePackInfo> list;
    private Context context;
    private String doctorName;
    private OnItemClickListener clickListener;
    /**
     * Shown in the header and 0 until setCount runs; changing it after the header is bound needs a
     * notify before the text updates.
     */
    private int count;

    public SimpleServicePackAdapter(Context context, String doctorName) {
        this.context = context;
        this.list = new ArrayList<>();
        this.doctorName = doctorName;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<ServicePackInfo> getList() {
        return list;
    }

    public void addData(List<ServicePackInfo> data) {
        if (list == null) {
            list = new ArrayList<>();
        }
        // A null or empty batch clears the packs loaded so far.
        if (data != null && !data.isEmpty()) {
            list.addAll(data);
        } else {
            list = new ArrayList<>();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType only returns TYPE_HEADER or TYPE_ITEM, so each call inflates one of
        // these two layouts.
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
            // The header text is formatted from the doctor name given to the constructor and the
            // count from setCount.
            headerHolder.nameTxt.setText(String.format(context.getResources().getString(R.string.sp_doctor_service_pack_str), doctorName, count));
            headerHolder.headerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so one set after binding still receives
                    // taps; with none set, taps do nothing.
                    if (clickListener != null) {
                        clickListener.onHeaderItemSelected();
                    }
                }
            });
        } else if (holder instanceof ItemHolder) {
            ItemHolder itemHolder = (ItemHolder) holder;
            // Skip the header row
            position -= 1;
            // After the shift, adapter position 3 reads list index 2.
            ServicePackInfo item = list.get(position);
            if (item == null) {
                return;
            }
            itemHolder.bindData(item,position);
        }
    }


    @Override
    public int getItemCount() {
        // With no packs only the header is shown, so the count never drops below 1.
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
        // Only position 0 is the header; every other position is a pack row.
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

        /**
         * Receives the list index, not the adapter position, so the first and last checks below
         * compare against the list.
         */
        void bindData(ServicePackInfo item, int position) {
            nameTxt.setText(TextUtils.isEmpty(item.packageName) ? "" : item.packageName);
            // Pack rows in this list carry no time, so the time text is hidden.
            timeTxt.setVisibility(View.GONE);
            // The bottom container shows only under the last pack; with three packs, index 2 shows
            // it and indexes 0 and 1 hide it.
            container.setVisibility(list.size() - 1 == position ? View.VISIBLE : View.GONE);
            // The top container shows only on the first pack, the row directly below the header.
            topContainer.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        }
    }

    public interface OnItemClickListener {
        void onHeaderItemSelected();
    }
}
