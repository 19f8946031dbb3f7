/*
 * Fills one list row per MyPoint from the list handed to the base adapter, reusing recycled rows.
 */
package com.bellalia.openbridges.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellalia.openbridges.R;
import com.bellalia.openbridges.entity.MyPoint;

import java.util.List;

/**
 * The points records: what for, the points and when.
 */
public class AdapterMyPointList extends BaseAdapter<MyPoint> {

    public AdapterMyPointList(Context context, List<MyPoint> datas) {
        super(context, datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its views, so inflation happens only when none is given.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.open_item_my_point, parent, false);
        }
        // Every field of MyPoint is a String, so each goes straight into its TextView.
        MyPoint point = getItem(position);
        ((TextView) getViewById(convertView, R.id.tv_name)).setText(point.name);
        ((TextView) getViewById(convertView, R.id.tv_point)).setText(point.point);
        ((TextView) getViewById(convertView, R.id.tv_time)).setText(point.time);
        return convertView;
    }
}
