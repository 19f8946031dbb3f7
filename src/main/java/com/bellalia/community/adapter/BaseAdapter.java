/*
 * Gives the community screens their own adapter base type; both constructors pass their arguments
 * unchanged to the shared base, whose simple name is the same and so is written fully qualified.
 */
package com.bellalia.community.adapter;

import android.content.Context;

import java.util.List;

/**
 * List adapter of the community screens.
 */
public abstract class BaseAdapter<T> extends com.bellalia.common.adapter.BaseAdapter<T> {

    public BaseAdapter(Context context) {
        super(context);
    }

    public BaseAdapter(Context context, List<T> dataSet) {
        super(context, dataSet);
    }
}
