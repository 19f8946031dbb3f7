/*
 * Shows a ranking list whose first row is a header built from a separately supplied HotValueInfo.
 * The header is followed by one row per ranked entry, or by a single placeholder when there are
 * none. Adapter rows are offset by one from list indices: row 0 is the header and row n is list
 * index n - 1. Header and entry rows share HotValueRankBaseViewHolder for binding and differ in
 * the rank title and in divider handling. setValueInfo has to be called before the header is
 * bound, since the header reads fields of valueInfo.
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
import com.bellalia.doctorunion.model.bean.HotValueInfo;
import com.bellalia.doctorunion.views.info.HotValueRankBaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class HotValueRankAdapter extends RecyclerView.Adapter{
    private static final int TYPE_EMPTY = 0;
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_ITEM = 2;
    protected Context context;
    private List<HotValueInfo> list = new ArrayList<>();
    /**
     * Data for the header row; it is kept apart from list and is not counted in it.
     */
    private HotValueInfo valueInfo;

    public HotValueRankAdapter(Context context) {
        this.context = context;
    }

    public List<HotValueInfo> getList() {
        return list;
    }

    public void setValueInfo(HotValueInfo valueInfo) {
        this.valueInfo = valueInfo;
    }

    /**
     * A null or empty argument leaves the existing data unchanged. A non-empty argument is
     * appended.
     */
    public void addData(List<HotValueInfo> list) {
        if (this.list == null) {
            this.list = new ArrayList<>();
        }
        if (list != null && !list.isEmpty()) {
            this.list.addAll(list);
        }
    }

    /**
     * Does nothing when the list is null or empty. position is the list index, so the row notified
     * is position + 1, after the header. Removing the last entry turns its row into the
     * placeholder.
     */
    public void removeItem(int position) {
        if (list != null && list.size() != 0) {
            this.list.remove(position);
            if (this.list.isEmpty()) {
                // The row count is 2 both before and after removing the last entry, so a change
                // notification, rather than a removal, matches getItemCount.
                notifyItemChanged(position + 1);
                return;
            }
            notifyItemRemoved(position + 1);
            // Rows after the removed one shift to a new index, so they are rebound to recompute
            // the divider, which ItemHolder hides on the last entry.
            notifyItemRangeChanged(position + 1, this.list.size());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view;
        // Any other viewType leaves holder null, and onBindViewHolder skips a null holder.
        if (viewType == TYPE_EMPTY){
            view = LayoutInflater.from(context).inflate(R.layout.union_comm_listview_empty, parent, false);
            holder = new EmptyViewHolder(view);
        }else if (viewType == TYPE_HEADER){
            view = LayoutInflater.from(context).inflate(R.layout.union_hot_value_rank_head, parent, false);
            holder = new HeaderViewHolder(view);
        }else if (viewType == TYPE_ITEM){
            view = LayoutInflater.from(context).inflate(R.layout.union_hot_value_rank_item, parent, false);
            holder = new ItemHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null){
            return;
        }
        switch (getItemViewType(position)){
            case TYPE_EMPTY:
                EmptyViewHolder emptyHolder = (EmptyViewHolder)holder;
                emptyHolder.bindData();
                break;
            case TYPE_HEADER:
                HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
                headerViewHolder.bindItemData();
                break;
            case TYPE_ITEM:
                ItemHolder itemHolder = (ItemHolder) holder;
                // Position 0 is the header, so list items start at 1
                int pos = position - 1;
                HotValueInfo info = list.get(pos);
                if (info == null){
                    return;
                }
                itemHolder.bindItemData(info,pos);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // The count is the header plus the entries, with the placeholder taking the entries' place
        // when the list is empty; for example, 0 entries give 2 rows and 5 entries give 6.
        return (list == null || list.size() == 0) ? 2 : (list.size() + 1);
    }

    @Override
    public int getItemViewType(int position) {
        // Row 0 is always the header, even with no data. Row 1 is the placeholder only when the
        // list is empty.
        if (position == 0) {
            return TYPE_HEADER;
        }else if (position == 1){
            if (list == null || list.size() == 0){
                return TYPE_EMPTY;
            }
        }
        return TYPE_ITEM;
    }

    class EmptyViewHolder extends RecyclerView.ViewHolder {
        protected TextView tvEmpty;
        protected LinearLayout llEmpty;

        public EmptyViewHolder(View view) {
            super(view);
            tvEmpty = (TextView) itemView.findViewById(R.id.tv_empty);
            llEmpty = (LinearLayout) itemView.findViewById(R.id.ll_empty);
        }

        void bindData(){
            tvEmpty.setText(context.getString(R.string.union_no_hot_value_rank_data_str));
            tvEmpty.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(R.drawable.union_icon_nodata_leg), null, null);
        }
    }

    class HeaderViewHolder extends HotValueRankBaseViewHolder{
        protected View tenLineView;
        public HeaderViewHolder(View itemView) {
            super(itemView);
            tenLineView = itemView.findViewById(R.id.ten_line_view);
        }

        void bindItemData(){
            bindData(valueInfo, 0, context);
            // The base binder receives index 0. The header then sets the rank text from
            // valueInfo.rankTitle and always hides its lineView.
            rankTxt.setText(CommonUtils.isEmpty(valueInfo.rankTitle));
            lineView.setVisibility(View.GONE);
        }
    }

    class ItemHolder extends HotValueRankBaseViewHolder{

        public ItemHolder(View itemView) {
            super(itemView);
        }

        void bindItemData(HotValueInfo info, int position){
            bindData(info, position, context);
            // The divider is hidden only on the last entry; with 3 entries, index 2 hides it and
            // indexes 0 and 1 show it.
            lineView.setVisibility(position == (list.size() - 1) ? View.GONE : View.VISIBLE);
        }
    }

    public interface OnItemListener{
        void onClick(int position, HotValueInfo info);
    }

    private OnItemListener itemListener;

    public void setItemListener(OnItemListener itemListener) {
        this.itemListener = itemListener;
    }
}
