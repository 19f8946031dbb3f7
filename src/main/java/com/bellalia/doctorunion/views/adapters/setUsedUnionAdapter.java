/*
 * Lists doctor unions as rows with a checkbox, a name, a creator badge and a divider, and it keeps
 * the selection in a map keyed by union id. A row is checked exactly when its id is a key in that
 * map. The caller can read the map or replace it, while taps are only passed on to a listener and
 * do not change the map here. In set-used mode, binding can also add the first often-used union to
 * an empty map, so the default choice is written into shared state as rows are drawn.
 */
package com.bellalia.doctorunion.views.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.model.bean.DoctorUnionInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class setUsedUnionAdapter extends RecyclerView.Adapter<setUsedUnionAdapter.MyViewHolder> {
    private final Context context;
    private List<DoctorUnionInfo> list;
    private OnItemSelectListener itemSelectListener;
    /**
     * False unless the two-argument constructor is used, so the automatic preselection below
     * happens only in set-used mode.
     */
    private boolean isSetUsed;
    /**
     * Holds the selection as union id to Boolean. Only key presence is read, so an id mapped to
     * false still shows as checked.
     */
    private Map<String , Boolean> map = new HashMap<>();
    public setUsedUnionAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
    }
    public setUsedUnionAdapter(Context context, boolean isSetUsed) {
        this.context = context;
        list = new ArrayList<>();
        this.isSetUsed = isSetUsed;
    }
    /**
     * Returns the live map, so callers see the preselection that binding adds.
     */
    public Map<String, Boolean> getMap() {
        return map;
    }
    public List<DoctorUnionInfo> getList() {
        return list;
    }

    @Override
    public int getItemCount() {
        return null == list ? 0 : list.size();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.union_set_used_adapter, parent, false);
        return new MyViewHolder(view);
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        final DoctorUnionInfo item = list.get(position);
        if (null == item) {
            return;
        }
        holder.nameTxt.setText(TextUtils.isEmpty(item.getName())?"":item.getName());
        // The creator badge shows only when the current user's role value is 2.
        holder.createTxt.setVisibility(2 == item.getMyRole()?View.VISIBLE:View.GONE);
        // preselect the commonly used union while nothing is selected yet
        if(isSetUsed && map.size() == 0 && 1 == item.getOftenUnion()){
            // Only the first often-used item to be bound is added, because the map is no longer
            // empty after that. For bound rows A (often 0), B (often 1) and C (often 1), only B
            // gets checked.
            map.put(item.getId(), true);
        }
        holder.itemCh.setChecked(null != map && map.containsKey(item.getId()));
        // The last row hides its divider; every other row shows one.
        holder.lineView.setVisibility(position == list.size() - 1?View.GONE:View.VISIBLE);
        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != itemSelectListener) {
                    itemSelectListener.onItemSelected(item, position);
                }
            }
        });
    }
    /**
     * Appends non-empty data and replaces the list with a new empty one for null or empty input,
     * without notifying the RecyclerView.
     */
    public void addData(List<DoctorUnionInfo> data){
        if(null == list){
            list = new ArrayList<>();
        }
        if(null == data || data.isEmpty()){
            list = new ArrayList<>();
        }else{
            list.addAll(data);
        }
    }
    /**
     * Replaces the selection map. Rows only pick up the new state when they are bound again.
     */
    public void setMap(Map<String, Boolean> map) {
        this.map = map;
    }

    public void setItemSelectListener(OnItemSelectListener itemSelectListener) {
        this.itemSelectListener = itemSelectListener;
    }

    public interface OnItemSelectListener {
        void onItemSelected(DoctorUnionInfo item, int position);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        protected CheckBox itemCh;
        protected TextView nameTxt;
        protected TextView createTxt;
        protected RelativeLayout contentLayout;
        protected View lineView;
        public MyViewHolder(@NonNull View view) {
            super(view);
            itemCh = (CheckBox) view.findViewById(R.id.item_ch);
            nameTxt = (TextView) view.findViewById(R.id.name_txt);
            createTxt = (TextView) view.findViewById(R.id.create_txt);
            contentLayout = (RelativeLayout) view.findViewById(R.id.content_layout);
            lineView = view.findViewById(R.id.line_view);
        }
    }
}
