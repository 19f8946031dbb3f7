package com.bellalia.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Flow layout of named tags (TextTag): a name appears at most once, and a tap on a tag goes to
 * the OnSelectedListener.
 */
public class FlowLayout1 extends FlowLayout {

    private OnSelectedListener onSelectedListener;

    public FlowLayout1(Context context) {
        super(context);
    }

    public FlowLayout1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowLayout1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public interface OnSelectedListener {
        void onSelected(View view);
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        onSelectedListener = listener;
    }

    /** Adds the tag at the end; false when a tag of that name is already here. */
    public boolean addViewTag(View view) {
        return addViewTag(view, getChildCount());
    }

    /** Adds the tag at index (clamped to the tags there); false when its name is already here. */
    public boolean addViewTag(View view, int index) {
        if (hasViewTag(view)) {
            return false;
        }
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSelectedListener != null) {
                    onSelectedListener.onSelected(v);
                }
            }
        });
        addView(view, Math.max(0, Math.min(index, getChildCount())));
        return true;
    }

    /** Removes the tag of the same name. */
    public boolean removeViewTag(View view) {
        View found = findTag(nameOf(view));
        if (found == null) {
            return false;
        }
        removeView(found);
        return true;
    }

    public boolean hasViewTag(View view) {
        return findTag(nameOf(view)) != null;
    }

    /** The names of the tags, in order. */
    public Set<String> getTagList() {
        Set<String> names = new LinkedHashSet<>();
        for (int i = 0; i < getChildCount(); i++) {
            String name = nameOf(getChildAt(i));
            if (name != null) {
                names.add(name);
            }
        }
        return names;
    }

    private View findTag(String name) {
        if (name == null) {
            return null;
        }
        for (int i = 0; i < getChildCount(); i++) {
            if (name.equals(nameOf(getChildAt(i)))) {
                return getChildAt(i);
            }
        }
        return null;
    }

    private static String nameOf(View view) {
        return view instanceof TextTag ? ((TextTag) view).getName() : null;
    }
}
