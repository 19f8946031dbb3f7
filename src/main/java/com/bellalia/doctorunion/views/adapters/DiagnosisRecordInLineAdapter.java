/*
 * Shows OptionsInfo entries as checkbox rows with a title, each reflecting the option's selected
 * flag. The adapter never changes selection itself. A tap on a row goes to the registered
 * OnItemSelectListener with the item and its position, and that listener decides what changes and
 * refreshes the adapter.
 */
package com.bellalia.doctorunion.views.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.common.DiagnosisRecordUtils;
import com.bellalia.doctorunion.model.bean.OptionsInfo;

import java.util.ArrayList;
import java.util.List;

public class DiagnosisRecordInLineAdapter extends RecyclerView.Adapter<DiagnosisRecordInLineAdapter.MyViewHolder> {

    private Context context;
    private OnItemSelectListener itemSelectListener;
    private List<OptionsInfo> list = new ArrayList<>();

    /**
     * Copies the given entries into the adapter's own list; a null or empty argument leaves it
     * with no rows.
     */
    public DiagnosisRecordInLineAdapter(Context context, List<OptionsInfo> list) {
        this.context = context;
        if (this.list != null && this.list.size() > 0) {
            this.list.clear();
        }
        if (list != null && list.size() > 0) {
            this.list.addAll(list);
        }
    }

    /**
     * Returns the live list, so flags changed through it show after the next refresh.
     */
    public List<OptionsInfo> getList() {
        return this.list;
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public DiagnosisRecordInLineAdapter.MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.union_d_r_inline_choice_item, viewGroup, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(DiagnosisRecordInLineAdapter.MyViewHolder holder, final int position) {
        final OptionsInfo item = list.get(position);
        if (item == null) {
            return;
        }
        holder.nameTxt.setText(DiagnosisRecordUtils.isEmpty(item.title));
        holder.itemCh.setChecked(item.selected);
        // With no listener set, taps do nothing; the position passed is the one captured when this
        // row was last bound.
        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemSelectListener != null) {
                    itemSelectListener.onItemSelected(item, position);
                }
            }
        });
    }

    /**
     * Appends without notifying, so the caller must refresh the view. A null or empty argument
     * instead replaces the list with a new empty one, dropping every row.
     */
    public void addData(List<OptionsInfo> options) {
        if (this.list == null) {
            this.list = new ArrayList<>();
        }
        if (options == null || options.isEmpty()) {
            this.list = new ArrayList<>();
        } else {
            this.list.addAll(options);
        }
    }


    class MyViewHolder extends RecyclerView.ViewHolder {
        protected CheckBox itemCh;
        protected TextView nameTxt;
        protected RelativeLayout contentLayout;

        public MyViewHolder(View itemView) {
            super(itemView);
            itemCh = (CheckBox) itemView.findViewById(R.id.item_ch);
            nameTxt = (TextView) itemView.findViewById(R.id.name_txt);
            contentLayout = (RelativeLayout) itemView.findViewById(R.id.content_layout);
        }
    }

    public void setItemSelectListener(OnItemSelectListener itemSelectListener) {
        this.itemSelectListener = itemSelectListener;
    }

    public interface OnItemSelectListener {
        void onItemSelected(OptionsInfo info, int position);
    }
}
