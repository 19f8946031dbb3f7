/*
 * Lists check items in a RecyclerView, one row per item with its name and a formatted time line.
 * The list is null until addData is first called, so getItemCount reports 0 until then.
 */
package com.bellalia.profile.doctor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.profile.R;
import com.bellalia.profile.model.CheckItemInfo;

import java.util.ArrayList;
import java.util.List;

public class ShowCheckItemAdapter extends RecyclerView.Adapter<ShowCheckItemAdapter.MyViewHolder> {
    private Context context;
    private List<CheckItemInfo> list;

    public ShowCheckItemAdapter(Context context) {
        this.context = context;
    }
    public List<CheckItemInfo> getList() {
        return list;
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.pp_show_check_item_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // A null entry returns before anything is set, so the recycled row keeps whatever it last
        // showed.
        final CheckItemInfo checkItemInfo = list.get(position);
        if (checkItemInfo == null) {
            return;
        }
        // An empty or null name is shown as an empty string.
        holder.nameTxt.setText(TextUtils.isEmpty(checkItemInfo.checkItemName) ? "" : checkItemInfo.checkItemName);
        // The pp_check_item_time_count_tip_str resource is used as a format string and filled with
        // checkTime.
        holder.timeTxt.setText(String.format(context.getString(R.string.pp_check_item_time_count_tip_str), checkItemInfo.checkTime));
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        protected View dotView;
        protected TextView nameTxt;
        protected TextView timeTxt;

        public MyViewHolder(View view) {
            super(view);
            // The dot view is looked up here, but binding never changes it.
            dotView = view.findViewById(R.id.dot_view);
            nameTxt = (TextView) view.findViewById(R.id.name_txt);
            timeTxt = (TextView) view.findViewById(R.id.time_txt);
        }
    }

    /**
     * Null or empty input replaces the list with an empty one; otherwise the items are appended.
     * Nothing is notified, so the caller has to refresh the RecyclerView.
     */
    public void addData(List<CheckItemInfo> datas) {
        if (list == null) {
            list = new ArrayList<>();
        }
        if (datas == null || datas.isEmpty()) {
            list = new ArrayList<>();
        } else {
            list.addAll(datas);
        }
    }
}
