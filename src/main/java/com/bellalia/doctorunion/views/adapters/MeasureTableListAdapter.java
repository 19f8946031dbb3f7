/*
 * Lists measure-table categories, each with its title and a nested list of evaluations, or shows a
 * single placeholder row when there are none. On every bind, each category row builds an
 * EvaluationItemAdapter over its evaluations. That adapter forwards a selected evaluation to the
 * OnItemListener set on this adapter. Data is supplied through addData, which does not notify, so
 * the caller refreshes the view itself.
 */
package com.bellalia.doctorunion.views.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.common.DiagnosisRecordUtils;
import com.bellalia.doctorunion.model.bean.MeasureTableInfo;
import com.bellalia.doctorunion.model.bean.XGEvaluationInfo;

import java.util.ArrayList;
import java.util.List;

public class MeasureTableListAdapter extends RecyclerView.Adapter{
    private static final int TYPE_EMPTY = 0;
    private static final int TYPE_ITEM = 1;
    protected Context context;
    private List<MeasureTableInfo> list = new ArrayList<>();

    public MeasureTableListAdapter(Context context) {
        this.context = context;
    }

    public List<MeasureTableInfo> getList() {
        return list;
    }

    /**
     * A non-empty argument is appended. A null or empty argument replaces the list with a new
     * empty one, which drops earlier categories so the placeholder shows after the next refresh.
     */
    public void addData(List<MeasureTableInfo> list) {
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
        // Unrecognised view types produce a null holder, which onBindViewHolder ignores.
        switch (viewType){
            case TYPE_EMPTY:
                view = LayoutInflater.from(context).inflate(R.layout.union_comm_listview_empty, parent, false);
                holder = new EmptyViewHolder(view);
                break;
            case TYPE_ITEM:
                view = LayoutInflater.from(context).inflate(R.layout.union_measure_table_item, parent, false);
                holder = new ItemHolder(view);
                break;
            default:
                holder = null;
                break;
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
                EmptyViewHolder emptyViewHolder = (EmptyViewHolder) holder;
                // The placeholder row gets the no-data text, with the drawable placed above it.
                emptyViewHolder.tvEmpty.setText(context.getString(R.string.union_no_measure_table_data_tip_str));
                emptyViewHolder.tvEmpty.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(R.drawable.address_default_images_file), null, null);
                break;
            case TYPE_ITEM:
                ItemHolder itemHolder = (ItemHolder) holder;
                // TYPE_ITEM only occurs for a non-empty list, so the row position is used directly
                // as the list index.
                MeasureTableInfo info = list.get(position);
                if (info == null){
                    return;
                }
                itemHolder.bindUnionData(info, position);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // At least one row is reported so the placeholder can show; for example, 0 categories give
        // 1 row and 3 give 3.
        return (list == null || list.size() == 0) ? 1 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        if ( position == 0 && (list == null || list.size() ==0) ){
            return TYPE_EMPTY;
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
    }

    /**
     * Category row holder: the nested list's layout manager and animator are set once here, while
     * its adapter is replaced on each bind.
     */
    class ItemHolder extends RecyclerView.ViewHolder{
        protected TextView nameTxt;
        protected RecyclerView recyclerView;

        public ItemHolder(View itemView) {
            super(itemView);
            nameTxt = (TextView) itemView.findViewById(R.id.name_txt);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recycler_view);

            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
        }

        void bindUnionData(MeasureTableInfo info, int position){
            nameTxt.setText(DiagnosisRecordUtils.isEmpty(info.categoryTitle));
            if (info.evaluations != null && info.evaluations.size() != 0){
                recyclerView.setVisibility(View.VISIBLE);
                // A new adapter is built over this category's evaluations on each bind, so a
                // recycled row never keeps another category's entries.
                EvaluationItemAdapter itemAdapter = new EvaluationItemAdapter(context, info.evaluations);
                itemAdapter.setItemSelectListener(new EvaluationItemAdapter.OnItemSelectListener() {
                    @Override
                    public void onItemSelected(XGEvaluationInfo newInfo, int index) {
                        // listener is read when the selection happens, not at bind time, so
                        // setOnItemListener can be called after rows are bound. The index from the
                        // nested adapter is not passed on.
                        if (listener != null){
                            listener.onItemClick(newInfo);
                        }
                    }
                });
                recyclerView.setAdapter(itemAdapter);
            }else {
                // Categories with no evaluations hide the nested list entirely.
                recyclerView.setVisibility(View.GONE);
            }
        }
    }

    public interface OnItemListener{
        void onItemClick(XGEvaluationInfo info);
    }
    private OnItemListener listener;

    public void setOnItemListener(OnItemListener listener) {
        this.listener = listener;
    }
}
