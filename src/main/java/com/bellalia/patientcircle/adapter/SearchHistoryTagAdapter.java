/*
 * Shows search-history keywords as tag views in a list adapter and passes the tapped keyword to
 * the subclass's onItemClick. addData supplies the list of SearchTagModel entries, and getView
 * inflates or reuses a tag view and binds one entry's history text.
 */
package com.bellalia.patientcircle.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.http.bean.SearchTagModel;

import java.util.List;

public abstract class SearchHistoryTagAdapter extends BaseAdapter {
    private List<SearchTagModel> dataSet;
    /**
     * Holds the last holder used by getView; each call sets it again before using it.
     */
    private ViewHolder holder;

    public SearchHistoryTagAdapter(Context context) {
        super(context);

    }

    /**
     * Replaces the list reference without notifying, so the caller must refresh the view; a null
     * list gives a count of 0.
     */
    public void addData(List<SearchTagModel> dataSet) {
        this.dataSet = dataSet;
    }

    @Override
    public int getCount() {
        return dataSet == null ? 0 : dataSet.size();
    }

    @Override
    public String getItem(int position) {
        // Returns the position as text, for example "3" for position 3, not the history entry.
        return position + "";
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new tag view is inflated and its holder stored in the view's tag only when there is no
        // view to reuse; a reused view gets its holder back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.tagview, null);
            holder.tag_btn = (TextView) convertView.findViewById(R.id.tag_btn);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The history text is captured in a final local, so the click handler reports this row's
        // keyword even after the view is recycled.
        final String historyStr = this.dataSet.get(position).getHistory();

        holder.tag_btn.setText(historyStr);
        // The listener is set on the tag's TextView and replaced on every bind, so a reused view
        // never reports an old keyword.
        holder.tag_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(historyStr);
            }
        });
        return convertView;
    }


    /**
     * Receives the tapped history text; subclasses decide what happens with it.
     */
    public abstract void onItemClick(String keyword);

    class ViewHolder {
        TextView tag_btn;
    }


}
