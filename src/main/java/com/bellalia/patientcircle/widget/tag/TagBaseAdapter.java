/*
 * Feeds a list of DiseaseType items to a tag layout, inflating R.layout.tagview for each item and
 * showing the item's name in its tag_btn text view. The adapter keeps the same list object it is
 * given.
 */
package com.bellalia.patientcircle.widget.tag;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bellalia.healthplanlibrary.patient.http.bean.DiseaseType;
import com.bellalia.patientcircle.R;

import java.util.List;

/**
 * The chosen diseases as tags of a TagCloudLayout, one tag per disease name.
 */
public class TagBaseAdapter extends BaseAdapter {

    private final LayoutInflater mInflater;
    private List<DiseaseType> mList;

    public TagBaseAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public List<DiseaseType> getmList() {
        return mList;
    }

    public void setmList(List<DiseaseType> list) {
        mList = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no tags show before setmList is called.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public DiseaseType getItem(int position) {
        // Requires a list to be set and the position to be in range.
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Reuses a recycled view when one is given and inflates only when there is none.
            convertView = mInflater.inflate(R.layout.tagview, parent, false);
        }
        TextView tagView = (TextView) convertView.findViewById(R.id.tag_btn);
        tagView.setText(getItem(position).getName());
        return convertView;
    }
}
