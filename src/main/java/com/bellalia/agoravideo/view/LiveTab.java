/*
 * A tab view that inflates its own layout into itself, takes its title and starting active state
 * from XML attributes, and recolors the title and indicator whenever the active flag changes. A
 * separate count badge appears only for non-zero counts. Child views are bound inside init, and
 * setActive and setCount rely on those bindings, which are made only when an AttributeSet is
 * passed.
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

public class LiveTab extends FrameLayout {
    private TextView tvTitle;
    private TextView tvCount;
    private View vIndicator;
    private boolean active;
    private int count;

    public LiveTab(Context context) {
        this(context, null);
    }

    public LiveTab(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveTab(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Inflating with this as the root attaches the layout directly to the tab. The child lookups
     * and attribute reads that follow run only when attrs is non-null.
     */
    public void init(Context context, AttributeSet attrs) {
        View view = LayoutInflater.from(context).inflate(R.layout.agora_v_live_tab, this);
        if (attrs == null) {
            return;
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LiveTab);
        String text = typedArray.getString(R.styleable.LiveTab_live_tab_title);
        tvTitle = view.findViewById(R.id.tv_title);
        tvTitle.setText(text);

        tvCount = findViewById(R.id.tv_count);
        vIndicator = findViewById(R.id.v_indicator);
        // The value goes through setActive so the colors are applied immediately. The attribute
        // defaults to inactive.
        setActive(typedArray.getBoolean(R.styleable.LiveTab_live_tab_active, false));
        // Recycled only after both attributes have been read, as TypedArray requires.
        typedArray.recycle();
    }

    public void setActive(boolean active) {
        this.active = active;
        refreshActive();
    }

    public void setCount(int count) {
        this.count = count;
        // Zero hides the badge entirely instead of showing "0". Any other value, including a
        // negative one, is shown as text.
        if (count == 0) {
            tvCount.setVisibility(GONE);
        } else {
            tvCount.setText(String.valueOf(count));
            tvCount.setVisibility(VISIBLE);
        }
    }

    private void refreshActive() {
        if (active) {
            tvTitle.setTextColor(0xFF4BA6F7);
            vIndicator.setBackgroundColor(0xFF4BA6F7);
        } else {
            tvTitle.setTextColor(0xFF666666);
            // A background of 0 is fully transparent in Android, so the indicator vanishes while
            // the tab is inactive.
            vIndicator.setBackgroundColor(0);
        }
    }
}
