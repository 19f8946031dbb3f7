package com.bellalia.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.bellalia.mediecinelibraryrealizedoctor.R;

/**
 * The cart's +/- count editor with an upper limit: plus does nothing once the count reaches it.
 */
public class GoodsCarEditView extends com.bellalia.mediecinelibraryrealizedoctor.widget.GoodsCarEditView {

    private int upLimitNum;

    public GoodsCarEditView(Context context) {
        super(context);
    }

    public GoodsCarEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GoodsCarEditView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** The highest count plus may reach (0 or less: no limit). */
    public void setUpLimitNum(int upLimitNum) {
        this.upLimitNum = upLimitNum;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ib_plus && upLimitNum > 0 && getNumber() >= upLimitNum) {
            return;
        }
        super.onClick(view);
    }
}
