/*
 * Shows a list of strings in a RecyclerView, one text row per entry, using the
 * item_im_shortcut_entry layout and a ViewHolder that looks up its TextView once.
 */
package com.bellalia.imsdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.imsdk.R;

public class GroupShortcutEntryAdapter extends XBaseRecyclerViewAdapter<String, GroupShortcutEntryAdapter.ViewHolder> {
    private Context mContext;
    private LayoutInflater mLayoutInflater;

    public GroupShortcutEntryAdapter(Context context) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public void onBindViewHolderProxy(ViewHolder holder, final int position) {
        // The text comes from getItem of the base adapter, so the data list lives there and not in
        // this class.
        String item = getItem(position);
        holder.tv_entry.setText(item);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false applies the parent's layout params
        // while leaving the adding of the view to RecyclerView.
        return new ViewHolder(mLayoutInflater.inflate(R.layout.item_im_shortcut_entry, parent, false));
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_entry;

        ViewHolder(View itemView) {
            super(itemView);
            tv_entry = itemView.findViewById(R.id.tv_entry);
        }
    }
}
