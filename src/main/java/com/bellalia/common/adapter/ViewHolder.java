package com.bellalia.common.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * Holds a row (or any view tree) and caches its child views by id. For list rows it is kept as
 * the row's tag, so a recycled row brings its holder back.
 */
public class ViewHolder {

    private final SparseArray<View> mViews = new SparseArray<>();
    private final View mConvertView;
    private int mPosition;
    private Object mObject;

    private ViewHolder(View convertView, int position) {
        mConvertView = convertView;
        mPosition = position;
        mConvertView.setTag(this);
    }

    /**
     * The holder of a list row: a new row of layoutId when convertView is null, else the holder
     * kept on convertView, moved to position.
     */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
            View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
            return new ViewHolder(view, position);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.mPosition = position;
        return holder;
    }

    /** The holder of a view tree that is already inflated (kept on its tag). */
    public static ViewHolder get(Context context, View view) {
        if (view.getTag() instanceof ViewHolder) {
            return (ViewHolder) view.getTag();
        }
        return new ViewHolder(view, -1);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public View getConvertView() {
        return mConvertView;
    }

    public int getPosition() {
        return mPosition;
    }

    public Object getObject() {
        return mObject;
    }

    public void setObject(Object object) {
        mObject = object;
    }

    public ViewHolder setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public ViewHolder setTextColor(int viewId, int color) {
        TextView view = getView(viewId);
        view.setTextColor(color);
        return this;
    }

    public ViewHolder setTextColorRes(int viewId, int colorRes) {
        TextView view = getView(viewId);
        view.setTextColor(ContextCompat.getColor(view.getContext(), colorRes));
        return this;
    }

    public ViewHolder setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    public ViewHolder setBackgroundRes(int viewId, int resId) {
        getView(viewId).setBackgroundResource(resId);
        return this;
    }

    /** Shows the view, or hides it (GONE). */
    public ViewHolder setVisible(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /** Shows the view, or makes it INVISIBLE (keeping its space). */
    public ViewHolder setVisibleOrInv(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return this;
    }

    public ViewHolder setVisibility(int viewId, int visibility) {
        getView(viewId).setVisibility(visibility);
        return this;
    }

    public ViewHolder setActivated(int viewId, boolean activated) {
        getView(viewId).setActivated(activated);
        return this;
    }

    public ViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }

    public ViewHolder setOnLongClickListener(int viewId, View.OnLongClickListener listener) {
        getView(viewId).setOnLongClickListener(listener);
        return this;
    }
}
