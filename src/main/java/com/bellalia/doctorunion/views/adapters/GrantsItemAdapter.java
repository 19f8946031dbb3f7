/*
 * Lists grant items, each with a check box, in a RecyclerView and keeps checked state in a map
 * keyed by itemTitle rather than by position. Binding marks each item whose ifGranted is true as
 * checked in that map, and the box shows what the map holds. A tap on a row only calls
 * OnItemSelectListener; the adapter never changes the map on a tap, so the caller updates it
 * through getMap or setMap and then refreshes.
 */
package com.bellalia.doctorunion.views.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.model.bean.GrantsInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GrantsItemAdapter extends RecyclerView.Adapter<GrantsItemAdapter.MyViewHolder> {
    private List<GrantsInfo> list;

    public List<GrantsInfo> getList() {
        return this.list;
    }

    public GrantsItemAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
    }

    /**
     * Because the key is itemTitle, two items with the same title share one checked state, and a
     * title that is absent counts as unchecked. Entries are added here only during binding and
     * never removed.
     */
    private Map<String, Boolean> map = new HashMap<>();

    public Map<String, Boolean> getMap() {
        return map;
    }

    private Context context;

    @Override
    public int getItemCount() {
        return null == list ? 0 : list.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.union_grants_item_layout, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        GrantsInfo item = list.get(position);
        if (item == null) {
            return;
        }
        holder.nameTxt.setText(TextUtils.isEmpty(item.itemTitle) ? "" : item.itemTitle);
        // This runs on every bind, so for an ifGranted item it overwrites any false the caller
        // stored and the box always shows checked.
        if (item.ifGranted) {
            map.put(item.itemTitle, true);
        }
        // The containsKey test comes first because map.get returns null for an unknown title, and
        // unboxing that null would throw.
        holder.itemCh.setChecked(map.containsKey(item.itemTitle) && map.get(item.itemTitle));

        // The divider is hidden only on the last row, for example position 4 of 5 items.
        holder.lineView.setVisibility(position == list.size() - 1 ? View.GONE : View.VISIBLE);
        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read when the tap happens, so it can be set after binding.
                if (itemSelectListener != null){
                    itemSelectListener.onItemSelected(item, position);
                }
            }
        });
    }

    /**
     * Appends without notifying the view. Null or empty input replaces the list with a new empty
     * one, which clears every row.
     */
    public void addData(List<GrantsInfo> data) {
        if (list == null) {
            list = new ArrayList<>();
        }

        if (data != null && !data.isEmpty()) {
            list.addAll(data);
        } else {
            list = new ArrayList<>();
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        protected CheckBox itemCh;
        protected TextView nameTxt;
        protected RelativeLayout contentLayout;
        protected View lineView;
        public MyViewHolder(View itemView) {
            super(itemView);
            itemCh = (CheckBox) itemView.findViewById(R.id.item_ch);
            nameTxt = (TextView)itemView.findViewById(R.id.name_txt);
            contentLayout = (RelativeLayout)itemView.findViewById(R.id.content_layout);
            lineView = itemView.findViewById(R.id.line_view);
        }
    }

    /**
     * Replaces the map instance that later binds read from and add ifGranted titles to. It must
     * not be null, because binding calls put and containsKey on it.
     */
    public void setMap(Map<String, Boolean> map) {
        this.map = map;
    }

    private OnItemSelectListener itemSelectListener;

    public void setItemSelectListener(OnItemSelectListener itemSelectListener){
        this.itemSelectListener = itemSelectListener;
    }

    public interface OnItemSelectListener{
        void onItemSelected(GrantsInfo info, int position);
    }
}
