/*
 * Shows each String in the base adapter's data as one text entry inflated from the shortcut entry
 * layout. The base class supplies the list, the item count and click handling.
 */
package com.bellalia.im.httppolling.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.live.R;

public class GroupShortcutEntryAdapter extends XBaseRecyclerViewAdapter<String, GroupShortcutEntryAdapter.ViewHolder> {
    private Context mContext;
    private LayoutInflater mLayoutInflater;

    public GroupShortcutEntryAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public void onBindViewHolderProxy(ViewHolder holder, int position) {
        String data = getItem(position);

        // The text is shown as given. position comes from the base class bind call, so it lies
        // within getItemCount.
        holder.tv_entry.setText(data);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching lets the RecyclerView add the view itself
        // while keeping the layout's params.
        View view = mLayoutInflater.inflate(R.layout.item_im_shortcut_entry, parent, false);
        return new ViewHolder(view);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_entry;

        ViewHolder(View view) {
            super(view);
            tv_entry = view.findViewById(R.id.tv_entry);
        }
    }
}
