/*
 * Supplies clickable text tags for a drug search view from a list of strings. getView reuses
 * convertView through a ViewHolder stored as the view's tag. Each bind attaches a click listener
 * that reports the row's current text to DrugTagClickListener.
 */
package com.bellalia.healthplanlibrary.doctor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bellalia.healthplanlibrary.R;

import java.util.List;

public class UnionDrugSearchTagAdapter extends BaseAdapter {

    public interface DrugTagClickListener {
        void onTagClick(String text);
    }
    private Context context;

    private List<String> dataSet;
    private DrugTagClickListener drugTagClickListener;

    /**
     * Reassigned in every getView call, so it is meaningful only inside that call.
     */
    private ViewHolder holder;

    public UnionDrugSearchTagAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the given list by reference and redraws; a null list gives a count of 0.
     */
    public void setList(List<String> dataSet) {
        this.dataSet = dataSet;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataSet == null ? 0 : dataSet.size();
    }

    @Override
    public String getItem(int position) {
        return "" + position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressLint("InflateParams")
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating with a null parent keeps the layout's own sizes unapplied, hence the lint
            // suppression.
            convertView = View.inflate(context, R.layout.item_search_drug_tag, null);
            holder.tag_btn = (TextView) convertView.findViewById(R.id.tag_btn);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final String info = dataSet.get(position);
        holder.tag_btn.setText(info);
        // The listener is replaced on every bind, so a recycled view reports its new text, not the
        // old one. drugTagClickListener is read at click time, so a listener set after binding
        // still works.
        holder.tag_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (drugTagClickListener != null) {
                    drugTagClickListener.onTagClick(info);
                }
            }
        });
        return convertView;
    }

    public void setDrugTagClickListener(DrugTagClickListener drugTagClickListener) {
        this.drugTagClickListener = drugTagClickListener;
    }

    class ViewHolder {
        TextView tag_btn;
    }
}
