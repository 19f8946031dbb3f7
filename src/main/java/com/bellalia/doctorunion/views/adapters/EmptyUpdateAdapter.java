/*
 * Shows the update-notice placeholder as the rows of a RecyclerView. getItemViewType always
 * returns TYPE_EMPTY, so every row, with or without data, binds the same empty-state text and
 * image. The row count is 1 for an empty list and the list size otherwise. addData changes only
 * the backing list and does not notify the view.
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

import java.util.ArrayList;
import java.util.List;

public class EmptyUpdateAdapter extends RecyclerView.Adapter{

    protected Context context;
    /** 空数据*/
    private static final int TYPE_EMPTY = 0;


    private List<String> list = new ArrayList<>();

    public EmptyUpdateAdapter(Context mContext){
        this.context = mContext;
    }

    public List<String> getList() {
        return list;
    }

    /**
     * A null or empty argument replaces the list with a new empty one, so earlier data is dropped.
     * Otherwise the items are appended. The caller must notify the adapter afterwards.
     */
    public void addData(List<String> l) {
        if (this.list == null)
            this.list = new ArrayList<>();
        if (l == null || l.isEmpty()) {
            this.list = new ArrayList<>();
        } else {
            this.list.addAll(l);
        }
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_EMPTY) {
            View view = LayoutInflater.from(context).inflate(R.layout.union_comm_listview_empty,parent,false);
            return new EmptyViewHolder(view);
        }
        // Only TYPE_EMPTY is ever returned by getItemViewType, so this path is not reached.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Any holder that is bound is filled with the string resource and a drawable above the
        // text.
        if(holder == null){
            return;
        }
        if (getItemViewType(position) == TYPE_EMPTY){
            EmptyViewHolder emptyViewHolder = (EmptyViewHolder) holder;
            emptyViewHolder.tvEmpty.setText(context.getResources().getString(R.string.union_update_string_tip));
            emptyViewHolder.tvEmpty.setCompoundDrawablesWithIntrinsicBounds(null,
                    context.getResources().getDrawable(R.drawable.address_default_images_file),null,null);
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list still yields one row, so the placeholder appears. A list of 3
        // yields 3 identical placeholder rows.
        if (list == null || list.size() == 0){
            return 1;
        } else {
            return list.size() ;
        }
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_EMPTY;
    }



    /**
     * Looks up the placeholder text and container once per created view, so binding needs no
     * further lookups.
     */
    class  EmptyViewHolder extends RecyclerView.ViewHolder{
        protected TextView tvEmpty;
        protected LinearLayout llEmpty;
        public EmptyViewHolder(View itemView) {
            super(itemView);
            tvEmpty = (TextView) itemView.findViewById(R.id.tv_empty);
            llEmpty = (LinearLayout) itemView.findViewById(R.id.ll_empty);
        }
    }
}
