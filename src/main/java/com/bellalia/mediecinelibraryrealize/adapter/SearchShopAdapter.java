/*
 * Shows found drug shops from the shared list adapter, coloring the searched text within each
 * company name. searchStr must be set before rows are drawn, as each row reads it then.
 */
package com.bellalia.mediecinelibraryrealize.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellalia.common.adapter.BaseAdapter;
import com.bellalia.common.utils.CommonUtils;
import com.bellalia.mediecinelibraryrealize.R;
import com.bellalia.mediecinelibraryrealize.entity.RecomendData;

/**
 * Drug shops found by the shop search (or the search history): name, address and distance, the
 * searched text marked in the name.
 */
public class SearchShopAdapter extends BaseAdapter<RecomendData> {
    /**
     * Null until set. It is passed as-is to the coloring helper.
     */
    private String searchStr;

    public SearchShopAdapter(Context context) {
        super(context);
    }

    public void setSearchStr(String searchStr) {
        this.searchStr = searchStr;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // mInflater comes from the shared base adapter.
            convertView = mInflater.inflate(R.layout.item_search_shop, parent, false);
        }
        RecomendData shop = getItem(position);
        TextView name = (TextView) convertView.findViewById(R.id.tv_name);
        TextView address = (TextView) convertView.findViewById(R.id.tv_address);
        TextView distance = (TextView) convertView.findViewById(R.id.tv_distance);
        // The company name shows with its searchStr part colored, through
        // CommonUtils.getColorSpannBuilder.
        name.setText(CommonUtils.getColorSpannBuilder(mContext.getResources().getColor(R.color.color_greenline2dp),
                shop.companyName, searchStr));
        address.setText(shop.address);
        // The distance is shown as the string it arrives as, with no unit or rounding added here.
        distance.setText(shop.distance);
        return convertView;
    }
}
