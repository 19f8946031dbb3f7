package com.bellalia.mediecinelibraryrealize.view;

import android.content.Context;

import com.bellalia.common.widget.wheel.adapter.AbstractWheelTextAdapter;

/**
 * Text adapter of the area wheels: the wheel text adapter whose current row is shown in maxSize
 * and the others in minSize.
 */
public abstract class AbstractWheelTextAdapter1 extends AbstractWheelTextAdapter {

    protected AbstractWheelTextAdapter1(Context context, int itemResource, int itemTextResource,
                                        int currentIndex, int maxSize, int minSize) {
        super(context, itemResource, itemTextResource, currentIndex, maxSize, minSize);
    }
}
