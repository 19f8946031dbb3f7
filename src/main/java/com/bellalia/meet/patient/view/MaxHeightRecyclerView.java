/*
 * A RecyclerView whose height can be capped from XML. The constructor chain reads a max_height
 * dimension once, and onMeasure swaps an AT_MOST spec of that size in for the parent's height spec
 * whenever the value is nonzero.
 */
package com.bellalia.meet.patient.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.meet.patient.R;

public class MaxHeightRecyclerView extends RecyclerView {
    /**
     * Cap in pixels; 0, the default when the attribute is absent, means no cap.
     */
    private int maxHeight;

    public MaxHeightRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public MaxHeightRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaxHeightRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta =  context.obtainStyledAttributes(attrs, R.styleable.MaxHeightRecyclerView);
        maxHeight = ta.getDimensionPixelSize(R.styleable.MaxHeightRecyclerView_max_height,0);
        ta.recycle();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // When capped, the parent's height spec is dropped entirely, even an EXACTLY one; e.g.
        // max_height of 200px always measures with AT_MOST 200.
        super.onMeasure(widthSpec, maxHeight != 0 ?  MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST) : heightSpec);
    }

    private int dp2px(int dp){
        // Adding 0.5f before truncating rounds positive results to nearest; e.g. 10dp at density
        // 2.75 gives 27.5 + 0.5 = 28px.
        return (int)(dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
