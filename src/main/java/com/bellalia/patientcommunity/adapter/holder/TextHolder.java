/*
 * Binds a plain text row in the search results. When the type argument is 10, the row reads as a
 * "more related" link that asks the hosting context to switch its pager to the tab named by the
 * item's content.
 */
package com.bellalia.patientcommunity.adapter.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.bean.ItemViewType;
import com.bellalia.patientcommunity.R;
import com.bellalia.patientcommunity.interfaces.IPagerChangeLabel;

import bellalia.aspectjx.track.TrackProcessKt;

public class TextHolder extends RecyclerView.ViewHolder {
    TextView textView;

    public TextHolder(View itemView) {
        super(itemView);
        textView = itemView.findViewById(R.id.textView);
    }

    /**
     * Casts o straight to ItemViewType, so callers must pass that type. For other type values,
     * empty content leaves the previous text in place.
     */
    public void setTextData(Context context, Object o, int type) {
        ItemViewType viewType = (ItemViewType) o;
        if (type == 10) {
            textView.setText("更多相关" + viewType.content);
        } else {
            if (!TextUtils.isEmpty(viewType.content))
                textView.setText(viewType.content);
        }
        if (type == 10)
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click does nothing unless the context implements IPagerChangeLabel, and
                    // the tracking event is sent only after the tab change.
                    if (context instanceof IPagerChangeLabel) {
                        ((IPagerChangeLabel) context).setPagerTabItem(viewType.content);
                        TrackProcessKt.trackInfo(v, "搜索结果页", "更多相关" + viewType.content);
                    }
                }
            });
    }
}
