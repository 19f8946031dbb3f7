/*
 * Shows followed topics in a RecyclerView, one row per TopicInfo, with the name framed by hash
 * marks. List storage, item lookup and click delivery come from XBaseRecyclerViewAdapter.
 */
package com.bellalia.patientcommunity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.patientcommunity.R;
import com.bellalia.patientcommunity.model.TopicInfo;

public class TopicRecycleAdapter extends XBaseRecyclerViewAdapter<TopicInfo, TopicRecycleAdapter.ViewHolder> {
    private Context mContext;
    private LayoutInflater mLayoutInflater;

    public TopicRecycleAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public void onBindViewHolderProxy(ViewHolder holder, int position) {
        TopicInfo info = getItem(position);
        // Example: the name cold is shown as # cold #, with spaces inside the marks.
        holder.tv_name.setText("# " + info.getName() + " #");
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent and false keeps the parent's layout params without attaching
        // the view, since RecyclerView attaches it itself.
        return new ViewHolder(mLayoutInflater.inflate(R.layout.item_attention_topic, parent, false));
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name;

        ViewHolder(View v) {
            super(v);
            tv_name = (TextView) v.findViewById(R.id.tv_name);
        }
    }
}
