/*
 * Turns a list of DoctorGroupSearchHistory entries into tag views and passes each tapped entry's
 * history text to the subclass's onItemClick. addData swaps in the list, getCount follows its
 * size, and getView inflates or reuses a tag view, keeping its holder in the view's tag.
 */
package com.bellalia.patientcircle.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.entity.DoctorGroupSearchHistory;

import java.util.List;

public abstract class SearchTagAdapter extends BaseAdapter {
    private List<DoctorGroupSearchHistory> dataSet;
    private ViewHolder holder;

    public SearchTagAdapter(Context context) {
        super(context);

    }

    /**
     * Replaces the list reference without notifying, so the caller must refresh the view; a null
     * list gives a count of 0.
     */
    public void addData(List<DoctorGroupSearchHistory> dataSet) {
        this.dataSet = dataSet;
    }

    @Override
    public int getCount() {
        return dataSet == null ? 0 : dataSet.size();
    }

    @Override
    public String getItem(int position) {
        // Returns the position as text, for example "0" for the first tag, not the history entry.
        return position + "";
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The tag view is inflated with no parent, so its own layout parameters come from the list
     * when it is added.
     */
    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Inflates a new view only when there is none to reuse; otherwise the holder saved in the
        // view's tag is reused.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.tagview, null);
            holder.tag_btn = (TextView) convertView.findViewById(R.id.tag_btn);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Captured as a final local so the click handler always reports the keyword this row
        // shows.
        final String Text = this.dataSet.get(position).getHistory();

        holder.tag_btn.setText(Text);
        // A fresh listener is set on each bind, replacing any listener from the view's earlier
        // use.
        holder.tag_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(Text);
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView tag_btn;
    }

    /**
     * Receives the tapped history text; subclasses decide what to do with it.
     */
    public abstract void onItemClick(String keyword);

}
