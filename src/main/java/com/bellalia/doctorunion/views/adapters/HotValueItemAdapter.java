/*
 * Binds a flat list of score-type entries, each showing a title, a count and a heating value, with
 * no placeholder row when the list is empty. HotValueAdapter creates one of these for each
 * expanded source row and fills it through getList and addData.
 */
package com.bellalia.doctorunion.views.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.common.CommonUtils;
import com.bellalia.doctorunion.model.bean.HotValueSourceInfo;

import java.util.ArrayList;
import java.util.List;

public class HotValueItemAdapter extends RecyclerView.Adapter{
    protected Context context;
    private List<HotValueSourceInfo> list = new ArrayList<>();

    public HotValueItemAdapter(Context context) {
        this.context = context;
    }

    public List<HotValueSourceInfo> getList() {
        return list;
    }

    /**
     * A non-empty argument is appended. A null or empty argument swaps in a new empty list, after
     * which getItemCount returns 0.
     */
    public void addData(List<HotValueSourceInfo> list) {
        if (this.list == null) {
            this.list = new ArrayList<>();
        }
        if (list != null && !list.isEmpty()) {
            this.list.addAll(list);
        } else {
            this.list = new ArrayList<>();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View view;
        // There is only one view type, so the layout is inflated without checking viewType.
        view = LayoutInflater.from(context).inflate(R.layout.union_hot_value_item_adapter, parent, false);
        holder = new ItemHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null){
            return;
        }

        ItemHolder itemHolder = (ItemHolder) holder;
        // The index is checked against the list size, so a stale position after the list shrinks
        // binds nothing instead of throwing.
        if (position >= list.size()){
            return;
        }
        HotValueSourceInfo info = list.get(position);
        if (info == null){
            return;
        }
        itemHolder.bindData(info, position);
    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null list; for example, 3 scoreTypes give 3 rows.
        return list == null ? 0 : list.size();
    }

    class ItemHolder extends RecyclerView.ViewHolder{
        protected TextView contentTxt;
        protected TextView countTxt;
        protected TextView valueTxt;
        protected LinearLayout contentLayout;

        public ItemHolder(View itemView) {
            super(itemView);
            contentTxt = (TextView) itemView.findViewById(R.id.content_txt);
            countTxt = (TextView) itemView.findViewById(R.id.count_txt);
            valueTxt = (TextView) itemView.findViewById(R.id.value_txt);
            contentLayout = (LinearLayout) itemView.findViewById(R.id.content_layout);
        }

        /**
         * The null check repeats the caller's guard so that the holder can also be bound directly.
         */
        void bindData(HotValueSourceInfo info, int position){
            if (info == null){
                return;
            }
            contentTxt.setText(CommonUtils.isEmpty(info.scoreTitle));
            countTxt.setText(String.valueOf(info.count));
            valueTxt.setText(String.valueOf(info.heatingValue));
        }
    }
}
