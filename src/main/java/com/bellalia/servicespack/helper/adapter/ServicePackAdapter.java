/*
 * Lists service packs in a RecyclerView, showing each pack's name, its formatted selling price and
 * a tag cloud of its service contents. Tapping a row opens that pack's detail screen. Data arrives
 * through addData, which appends or clears, and removeItem deletes one row with an animated
 * update. Each row's tag cloud gets its own ServicePackTypeTagsAdapter built from that pack's
 * contents. The list stays null until the first addData call, and both getItemCount and removeItem
 * tolerate that.
 */
package com.bellalia.servicespack.helper.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.utils.CommonUtils;
import com.bellalia.common.widget.TagCloudLayout;
import com.bellalia.router.servicepack.proxy.ServicePackPaths;
import com.bellalia.servicespack.R;
import com.bellalia.servicespack.doctor.bean.ServicePackInfo;

import java.util.ArrayList;
import java.util.List;

public class ServicePackAdapter extends RecyclerView.Adapter<ServicePackAdapter.MyViewHolder> {
    /**
     * Null until addData first runs, so getList can return null before any data is loaded.
     */
    private List<ServicePackInfo> list;
    private Context context;
    private OnItemSelectedListener itemClickListener;

    public ServicePackAdapter(Context context) {
        this.context = context;
    }

    public List<ServicePackInfo> getList() {
        return list;
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.sp_service_pack_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final ServicePackInfo item = list.get(position);
        // A null entry returns early, leaving the recycled row's old name, price, tags and click
        // handler in place.
        if (item == null) return;
        holder.nameTxt.setText(TextUtils.isEmpty(item.packageName) ? "" : item.packageName);
        holder.priceTxt.setText(String.format(context.getResources().getString(R.string.sp_money_unit_str), CommonUtils.getNormalMoney(item.sellingPrice)));
        // A fresh tag adapter is built on every bind, so a recycled row never keeps the previous
        // pack's tags.
        holder.typeTags.setAdapter(new ServicePackTypeTagsAdapter(context, item.serviceContents));
        // The listener captures this row's item and is replaced on each rebind, so a tap opens the
        // pack most recently bound to the row.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The detail screen receives the pack id and an is_help flag set to true.
                ServicePackPaths.ActivityDServicePackDetail.create().setExtras_id(item.id).setExtras_is_help(true).start(context);
            }
        });
    }


    public void addData(List<ServicePackInfo> data) {
        if (list == null) {
            list = new ArrayList<>();
        }
        // A null or empty batch clears the rows loaded so far instead of being ignored.
        if (data != null && !data.isEmpty()) {
            list.addAll(data);
        } else {
            list = new ArrayList<>();
        }
    }

    public void removeItem(int position) {
        // An empty or null list ignores the call entirely.
        if (list == null || list.size() == 0) {
            return;
        }
        // The position must lie in 0..size-1, otherwise List.remove throws
        // IndexOutOfBoundsException.
        list.remove(position);
        notifyItemRemoved(position);
        // Rebinds rows from the removed position onward so they reflect their shifted positions;
        // for example, removing index 1 of 4 items leaves 3 and refreshes from index 1.
        notifyItemRangeChanged(position, list.size());
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.itemClickListener = listener;
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int userId);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        protected TextView nameTxt;
        protected TextView priceTxt;
        protected TagCloudLayout typeTags;
        protected LinearLayout itemLayout;

        public MyViewHolder(View itemView) {
            super(itemView);
            nameTxt = itemView.findViewById(R.id.name_txt);
            priceTxt = itemView.findViewById(R.id.price_txt);
            typeTags = itemView.findViewById(R.id.type_tags);
            itemLayout = itemView.findViewById(R.id.item_layout);
        }
    }
}
