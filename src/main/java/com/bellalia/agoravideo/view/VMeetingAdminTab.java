/*
 * A tab view whose title and active state come from XML attributes. The active state switches the
 * title and underline indicator between two stored colors. init inflates the layout into the view
 * itself and binds the children only when attributes are present, and setTitle and setActive
 * depend on those bindings. While inactive, the indicator is cleared to transparent and does not
 * take the default color.
 */
package com.bellalia.agoravideo.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bellalia.agoravideo.R;

public class VMeetingAdminTab extends FrameLayout {
    private TextView tvTitle;
    private View vIndicator;
    private boolean active;
    private String title;
    /**
     * Color used for both the title text and the indicator while the tab is active.
     */
    private int mColorActive = 0xFF4BA6F7;
    /**
     * Title color while inactive. The indicator never uses this value.
     */
    private int mColorDefault = 0XFFFFFFFF;

    public VMeetingAdminTab(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public VMeetingAdminTab(Context context) {
        this(context, null);
    }

    public VMeetingAdminTab(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void init(Context context, AttributeSet attrs) {
        View view = LayoutInflater.from(context).inflate(R.layout.vmeeting_admin_tab, this);
        if (attrs == null) {
            return;
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VMeetingAdminTab);
        title = typedArray.getString(R.styleable.VMeetingAdminTab_vmeeting_admin_tab_title);
        tvTitle = view.findViewById(R.id.tv_title);
        tvTitle.setText(title);
        vIndicator = findViewById(R.id.v_indicator);
        setActive(typedArray.getBoolean(R.styleable.VMeetingAdminTab_vmeeting_admin_tab_active, false));
        typedArray.recycle();

        // setActive has already applied the colors just above, so this call repeats the same
        // refresh with the state unchanged.
        refreshActive();
    }

    public void setActive(boolean active) {
        this.active = active;
        refreshActive();
    }

    /**
     * Stores the title and pushes it to the bound TextView. tvTitle is assigned only in init, and
     * only when attributes were supplied.
     */
    public void setTitle(String title) {
        this.title = title;
        tvTitle.setText(title);
    }

    private void refreshActive() {
        if (active) {
            tvTitle.setTextColor(mColorActive);
            vIndicator.setBackgroundColor(mColorActive);
        } else {
            tvTitle.setTextColor(mColorDefault);
            vIndicator.setBackgroundColor(0);
        }
    }
}
