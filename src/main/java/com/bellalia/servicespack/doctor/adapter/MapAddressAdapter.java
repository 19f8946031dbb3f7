/*
 * Lists map search results (AMap PoiItem) with a title and a content line. An arrow marks only the
 * row whose index equals lastPosition.
 */
package com.bellalia.servicespack.doctor.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.bellalia.common.adapter.quickutil.QuickRecyclerAdapter;
import com.bellalia.common.adapter.quickutil.QuickRecyclerHolder;
import com.bellalia.servicespack.R;

public class MapAddressAdapter extends QuickRecyclerAdapter<PoiItem> {

    /**
     * Index of the selected row, starting at 0 so the first result shows the arrow. The adapter
     * never changes it, so callers set it and then refresh the list.
     */
    public int lastPosition = 0;

    public MapAddressAdapter(Context context) {
        super(context, R.layout.sp_item_map_address);
    }

    @Override
    public void convert(QuickRecyclerHolder holder, PoiItem data, int position) {
        holder.setText(R.id.tv_title, data.getTitle());

        TextView tv_content = (TextView) holder.getView(R.id.tv_content);
        StringBuilder sb = new StringBuilder();
        // City, district and snippet are joined with no separator between them.
        sb.append(data.getCityName());
        sb.append(data.getAdName());
        sb.append(data.getSnippet());
        tv_content.setText(sb);

        // Only the selected item shows its arrow
        ImageView arrow = (ImageView) holder.getView(R.id.arrow);
        if (position == lastPosition) {
            arrow.setVisibility(View.VISIBLE);
        } else {
            arrow.setVisibility(View.INVISIBLE);
        }
    }
}
