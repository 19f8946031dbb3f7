/*
 * Builds wheel rows from text that a subclass supplies through getItemText and getItemsCount.
 * getItem reuses or creates a row through getView, finds its text view through getTextView, sets
 * the text, styles rows built in code with configureTextView and, when both sizes are positive,
 * sizes the row at currentIndex apart from the rest. getEmptyItem builds blank rows the same way
 * from emptyItemResourceId. Observers are kept in a list created on first use and told of changes
 * by notifyDataChangedEvent.
 */
package com.bellalia.common.widget.wheel.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.List;

/**
 * Wheel adapter of text rows. A row is a plain TextView, or the layout itemResource with its text
 * in itemTextResource. With the (.., currentIndex, maxSize, minSize) form the row at currentIndex
 * is drawn at maxSize and the others at minSize.
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

    /**
     * Marker id meaning the row is a TextView made in code rather than an inflated layout; getView
     * and both styling checks compare against it.
     */
    public static final int TEXT_VIEW_ITEM_RESOURCE = -1;
    public static final int DEFAULT_TEXT_COLOR = 0xFF585858;
    public static final int DEFAULT_TEXT_SIZE = 18;

    protected Context context;
    protected LayoutInflater inflater;
    protected int itemResourceId;
    protected int itemTextResourceId;
    protected int emptyItemResourceId;
    private int textColor = DEFAULT_TEXT_COLOR;
    private int textSize = DEFAULT_TEXT_SIZE;
    /**
     * currentIndex, maxSize and minSize are set here only through the six-argument constructor;
     * any non-positive size turns the two-size mode in getItem off.
     */
    protected int currentIndex = -1;
    private int maxSize = -1;
    private int minSize = -1;
    /**
     * Null until the first registration. Duplicates are kept, so an observer added twice is called
     * twice and must be removed twice.
     */
    private List<DataSetObserver> observers;

    protected AbstractWheelTextAdapter(Context context) {
        this(context, TEXT_VIEW_ITEM_RESOURCE);
    }

    protected AbstractWheelTextAdapter(Context context, int itemResource) {
        this(context, itemResource, 0);
    }

    protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
        this.context = context;
        this.itemResourceId = itemResource;
        this.itemTextResourceId = itemTextResource;
        this.inflater = LayoutInflater.from(context);
    }

    protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource,
                                       int currentIndex, int maxSize, int minSize) {
        this(context, itemResource, itemTextResource);
        this.currentIndex = currentIndex;
        this.maxSize = maxSize;
        this.minSize = minSize;
    }

    /** The text of item index. */
    protected abstract CharSequence getItemText(int index);

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public int getItemResource() {
        return itemResourceId;
    }

    public void setItemResource(int itemResourceId) {
        this.itemResourceId = itemResourceId;
    }

    public void setItemTextResource(int itemTextResourceId) {
        this.itemTextResourceId = itemTextResourceId;
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // Out-of-range indexes, including every index when the count is 0, give null instead of a
        // view.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        if (convertView == null) {
            convertView = getView(itemResourceId, parent);
        }
        TextView textView = getTextView(convertView, itemTextResourceId);
        if (textView != null) {
            CharSequence text = getItemText(index);
            textView.setText(text == null ? "" : text);
            // Only rows built in code get the adapter's colour, size and typeface; inflated
            // layouts keep the style from their XML.
            if (itemResourceId == TEXT_VIEW_ITEM_RESOURCE) {
                configureTextView(textView);
            }
            // Runs after configureTextView, so it overrides that size. Example: currentIndex 2,
            // maxSize 20, minSize 14 gives row 2 at 20sp and every other row at 14sp.
            if (maxSize > 0 && minSize > 0) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, index == currentIndex ? maxSize : minSize);
            }
        }
        return convertView;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = getView(emptyItemResourceId, parent);
        }
        // With the default id 0 and no recycled view, getView makes no view and null is returned.
        if (emptyItemResourceId == TEXT_VIEW_ITEM_RESOURCE && convertView instanceof TextView) {
            configureTextView((TextView) convertView);
        }
        return convertView;
    }

    /** Styles a plain text row: colour, size, centred, bold, padded. */
    protected void configureTextView(TextView view) {
        view.setTextColor(getTextColor());
        view.setGravity(Gravity.CENTER);
        // The one-argument setTextSize reads the value in sp, so the default 18 means 18sp.
        view.setTextSize(getTextSize());
        view.setLines(1);
        view.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
        // 8dp of padding turned into pixels; at density 2.0 that is 16px on every side.
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
    }

    private TextView getTextView(View view, int textResource) {
        // With no text id the row itself must be the TextView; with an id the text view is looked
        // up inside the row and is null if the layout lacks it.
        if (textResource == 0 && view instanceof TextView) {
            return (TextView) view;
        }
        if (textResource != 0) {
            return view.findViewById(textResource);
        }
        return null;
    }

    private View getView(int resource, ViewGroup parent) {
        // 0 gives no view, the marker a new TextView, and any other id is inflated with parent
        // only supplying layout parameters, since attachToRoot is false.
        switch (resource) {
            case 0:
                return null;
            case TEXT_VIEW_ITEM_RESOURCE:
                return new TextView(context);
            default:
                return inflater.inflate(resource, parent, false);
        }
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        if (observers == null) {
            observers = new LinkedList<>();
        }
        observers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        if (observers != null) {
            observers.remove(observer);
        }
    }

    /** Tells the wheel the items changed. */
    public void notifyDataChangedEvent() {
        if (observers != null) {
            // Iterates the live list, so an observer must not register or unregister from inside
            // onChanged.
            for (DataSetObserver observer : observers) {
                observer.onChanged();
            }
        }
    }

}
