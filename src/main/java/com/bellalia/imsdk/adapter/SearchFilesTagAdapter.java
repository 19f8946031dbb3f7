/*
 * Shows search-history entries as clickable tag buttons in a recycled list view and passes a
 * tapped entry's text to the subclass through onItemClick. The list is set with addData, and
 * getCount and getView read it from then on.
 */
package com.bellalia.imsdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellalia.imsdk.R;
import com.bellalia.imsdk.archive.entity.SearchFilesTagModel;

import java.util.List;

/**
 * 搜索历史
 *
 */
public abstract class SearchFilesTagAdapter extends FilesBaseAdapter {
    /**
     * The caller's list is kept by reference; addData does not copy it.
     */
    private List<SearchFilesTagModel> dataSet;
    private ViewHolder holder;

    public SearchFilesTagAdapter(Context context) {
        super(context);
    }

    public void addData(List<SearchFilesTagModel> dataSet) {
        this.dataSet = dataSet;
    }

    @Override
    public int getCount() {
        return dataSet == null ? 0 : dataSet.size();
    }

    @Override
    public String getItem(int position) {
        // Returns the position as text, not the model at that position.
        return position + "";
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.im_tagview, null);
            holder.tag_btn = (TextView) convertView.findViewById(R.id.tag_btn);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Captured by the click listener below, so each tap reports the text bound at this call,
        // even after the row view is recycled.
        String historyStr = dataSet.get(position).getHistory();
        holder.tag_btn.setText(historyStr);
        holder.tag_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(historyStr);
            }
        });
        return convertView;
    }

    /**
     * Subclasses decide what a tapped history entry does.
     */
    public abstract void onItemClick(String item);

    class ViewHolder {
        TextView tag_btn;
    }
}
