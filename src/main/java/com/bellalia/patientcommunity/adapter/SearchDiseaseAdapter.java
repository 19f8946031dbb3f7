/*
 * Binds disease search results into a fixed item layout, showing the name with an optional alias
 * and an optional introduction. The name text goes through SpannableStringUtils.getHighString with
 * the keyword fixed at construction. The separator line shows only on the final row.
 */
package com.bellalia.patientcommunity.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bellalia.common.adapter.quickutil.QuickRecyclerAdapter;
import com.bellalia.common.adapter.quickutil.QuickRecyclerHolder;
import com.bellalia.common.utils.SpannableStringUtils;
import com.bellalia.patientcommunity.R;
import com.bellalia.patientlibrary.model.PLDiseaseItemModel;

public class SearchDiseaseAdapter extends QuickRecyclerAdapter<PLDiseaseItemModel> {

    private String keyword;

    public SearchDiseaseAdapter(Context mContext, String keyword) {
        super(mContext, R.layout.item_search_disease);
        this.keyword = keyword;
    }

    @Override
    public void convert(QuickRecyclerHolder holder, PLDiseaseItemModel data, int position) {
        TextView tvName = (TextView) holder.getView(R.id.tv_name);
        TextView tvDesc = (TextView) holder.getView(R.id.tv_desc);
        // An alias in parentheses follows the name, so name "X" with alias "Y" gives "X(Y)"; an
        // empty or null alias adds nothing.
        StringBuilder sb = new StringBuilder();
        sb.append(data.name);
        if(!TextUtils.isEmpty(data.alias)) {
            sb.append("(");
            sb.append(data.alias);
            sb.append(")");
        }
        tvName.setText(SpannableStringUtils.getHighString(sb.toString(), keyword));
        // The description is hidden when there is no introduction and made visible again
        // otherwise, because a recycled row may arrive hidden.
        if(TextUtils.isEmpty(data.introduction)) {
            tvDesc.setVisibility(View.GONE);
        } else {
            tvDesc.setText(data.introduction);
            tvDesc.setVisibility(View.VISIBLE);
        }
        // Only index size-1 shows the line. With three items, position 2 shows it while positions
        // 0 and 1 hide it.
        if(position == getList().size() - 1) {
            holder.setVisibility(R.id.line, View.VISIBLE);
        } else {
            holder.setVisibility(R.id.line, View.GONE);
        }
    }
}
