/*
 * Shows found places from the shared list adapter, coloring the searched text within each name.
 * Set searchStr before the list is shown or refreshed, since rows read it as they are drawn.
 */
package com.bellalia.mediecinelibraryrealize.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellalia.common.adapter.BaseAdapter;
import com.bellalia.common.utils.CommonUtils;
import com.bellalia.mediecinelibraryrealize.R;
import com.bellalia.mediecinelibraryrealize.entity.LocationModel;

/**
 * Places found by the address search (or the search history): name and address, the searched
 * text marked in the name.
 */
public class SearchLocationAdapter extends BaseAdapter<LocationModel> {
    /**
     * Null until set. It is passed as-is to the coloring helper.
     */
    private String searchStr;

    public SearchLocationAdapter(Context context) {
        super(context);
    }

    public void setSearchStr(String searchStr) {
        this.searchStr = searchStr;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // mInflater comes from the shared base adapter.
            convertView = mInflater.inflate(R.layout.item_search_location, parent, false);
        }
        LocationModel model = getItem(position);
        TextView name = (TextView) convertView.findViewById(R.id.tv_name);
        TextView address = (TextView) convertView.findViewById(R.id.tv_address);
        // The name shows with its searchStr part in color_greenline2dp, through
        // CommonUtils.getColorSpannBuilder.
        name.setText(CommonUtils.getColorSpannBuilder(mContext.getResources().getColor(R.color.color_greenline2dp),
                model.getName(), searchStr));
        address.setText(model.getAddress());
        return convertView;
    }
}
