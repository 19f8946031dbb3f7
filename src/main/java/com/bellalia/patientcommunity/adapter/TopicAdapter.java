/*
 * Backs a list of topics that can be narrowed by typed text, and offers the text as a new topic
 * when no topic matches it exactly. addData sets the list that getCount and getView read.
 * getFilter builds TopicFilter once, and the filter keeps that list as its fixed source. Each
 * filter pass builds a new list from that source off the UI thread, and publishResults swaps it
 * into mListData and refreshes, so later passes still search the full source. Rows whose model has
 * a nonzero add value show the description view, which marks the entry made from the typed text.
 */
package com.bellalia.patientcommunity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.bellalia.common.adapter.BaseAdapter;
import com.bellalia.patientcommunity.R;
import com.bellalia.patientcommunity.model.TopicModel;

import java.util.ArrayList;
import java.util.List;

public class TopicAdapter extends BaseAdapter implements Filterable {
    static class ViewHolder {
        TextView txt_name;
        TextView txt_desp;
    }

    private List<TopicModel> mListData;
    private ViewHolder holder;
    private TopicFilter filter;
    private Context mContext;

    /**
     * Replaces the list by reference. Call it before the first getFilter, because the filter keeps
     * whichever list mListData held at that moment.
     */
    public void addData(List list) {
        mListData = list;
    }

    public TopicAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public int getCount() {
        return mListData == null ? 0 : mListData.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows reuse the ViewHolder stored in the tag, so the lookups by id run only once
        // per inflated row.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.topic_item, null);
            holder.txt_name = (TextView) convertView
                    .findViewById(R.id.txt_name);
            holder.txt_desp = (TextView) convertView
                    .findViewById(R.id.txt_desp);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        TopicModel bean = mListData.get(position);
        holder.txt_name.setText("#" + bean.getName() + "#");
        // Only the entry built from the typed text has add set to 1, so only that row shows the
        // description view.
        if (bean.getAdd() != 0) {
            holder.txt_desp.setVisibility(View.VISIBLE);
        } else {
            holder.txt_desp.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new TopicFilter(mListData);
        }
        return filter;
    }

    private class TopicFilter extends Filter {
        private List<TopicModel> original;
        private boolean valueEqual;

        public TopicFilter(List<TopicModel> list) {
            original = list;
        }

        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();

            // An empty or null prefix restores the source list itself, not a copy.
            if (prefix == null || prefix.length() == 0) {  //过滤条件为空
                List<TopicModel> list = original;
                results.values = list;
                results.count = list.size();
            } else {
                List<TopicModel> mList = new ArrayList<>();
                valueEqual = false;

                // Example with topics cold and cough: prefix co matches both by containment and
                // gives [co (new), cold, cough]. Prefix cold hits cold exactly and gives just
                // [cold]. Prefix colder contains cold and gives [colder (new), cold].
                for (TopicModel k : original) {
                    if (k.getName().equals(prefix.toString())) {     //完全匹配显示该项，并去掉请添加话题选项
                        valueEqual = true;
                        // An exact match drops any partial matches found earlier and stops the
                        // scan.
                        mList.clear();
                        mList.add(k);
                        break;
                    } else if (k.getName().contains(prefix.toString()) || prefix.toString().contains(k.getName())) {   //未完全匹配显示已存在的话题
                        valueEqual = false;
                        mList.add(k);
                    }
                }

                // Without an exact match, the typed text goes first as a new topic with add set to
                // 1.
                if (!valueEqual) {
                    TopicModel t = new TopicModel();
                    t.setAdd(1);
                    t.setName(prefix.toString());
                    mList.add(0, t);
                }

                results.values = mList;
                results.count = mList.size();
            }

            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint,
                FilterResults results) {
            // Runs on the UI thread. The list in original is left as it was, so clearing the text
            // later brings back every topic.
            mListData = (List<TopicModel>) results.values;
            notifyDataSetChanged();
        }

    }

    public List<TopicModel> getListData() {
        return mListData;
    }

}
