package com.bellalia.imsdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;

/**
 * Base of the file screens' list adapters: their context and inflater. The rows belong to the
 * subclass; removeAll is where a subclass that can drop them does so (the base holds none).
 */
public abstract class FilesBaseAdapter extends android.widget.BaseAdapter {

    protected Context mContext;
    protected LayoutInflater mInflater;

    public FilesBaseAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public void removeAll() {
    }
}
