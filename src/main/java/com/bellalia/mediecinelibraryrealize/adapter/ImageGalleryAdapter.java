/*
 * Shows each patient's user_name in the picker's gallery. The row at selectItem is marked through
 * the view's selected state, so the row layout's state-based look shows the choice.
 */
package com.bellalia.mediecinelibraryrealize.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bellalia.mediecinelibraryrealize.R;
import com.bellalia.mediecinelibraryrealize.entity.Patients;

import java.util.List;

/**
 * The user's patients in the patient picker's gallery, the selected one marked.
 */
public class ImageGalleryAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<Patients.patient> mPatients;
    /**
     * Starts at 0, so the first patient is marked until setSelectItem is called.
     */
    private int selectItem;

    public ImageGalleryAdapter(Context context, List<Patients.patient> patients) {
        mContext = context;
        mPatients = patients;
    }

    public void setSelectItem(int selectItem) {
        // The gallery is redrawn only when the selection really moves.
        if (this.selectItem != selectItem) {
            this.selectItem = selectItem;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mPatients == null ? 0 : mPatients.size();
    }

    @Override
    public Object getItem(int position) {
        return mPatients.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_gallery_patient, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.tv_name);
        name.setText(mPatients.get(position).user_name);
        // Reused rows must clear a mark left from an earlier position, so the state is set for
        // every row.
        convertView.setSelected(position == selectItem);
        return convertView;
    }
}
