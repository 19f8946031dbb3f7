/*
 * Reuses the union list with the header always enabled, replacing the search header with a layout
 * whose find-more view opens the more-union screen through the router. Both header hooks are
 * overridden together because the nested HeaderViewHolder here is a different class from the
 * parent's, and the parent's bind casts to its own type.
 */
package com.bellalia.doctorunion.views.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.doctorunion.R;
import com.bellalia.router.union.proxy.UnionPaths;

/**
 * 更多门诊的头部信息
 */
public class MoreUnionAtFirstAdapter extends MoreUnionAdapter {

    public MoreUnionAtFirstAdapter(Context context) {
        super(context, true);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.union_header_for_more_at_first, parent, false);
        return new HeaderViewHolder(view);
    }

    @Override
    protected void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder) {
        // The instanceof check targets this class's HeaderViewHolder, which shadows the parent's
        // class of the same name. The click goes straight to the router and ignores any
        // OnHeaderListener.
        if (viewHolder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) viewHolder).vFindMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UnionPaths.ActivityMoreUnion.create().start(context);
                }
            });
        }
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {

        View vFindMore;

        public HeaderViewHolder(View view) {
            super(view);
            vFindMore = view.findViewById(R.id.tv_find_more);
        }
    }
}
