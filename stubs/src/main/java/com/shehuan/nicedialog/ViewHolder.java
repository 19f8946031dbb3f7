// Stand-in for com.shehuan.nicedialog.ViewHolder (NiceDialog): finds the dialog layout's views by id.
package com.shehuan.nicedialog;

import android.util.SparseArray;
import android.view.View;

/**
 * The library's ViewHolder also offers setters such as setText and setBackgroundResource; this
 * stub has none.
 */
public class ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;

    private ViewHolder(View view) {
        convertView = view;
    }

    public static ViewHolder create(View view) {
        return new ViewHolder(view);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public View getConvertView() {
        return convertView;
    }

    public void setOnClickListener(int viewId, View.OnClickListener clickListener) {
        getView(viewId).setOnClickListener(clickListener);
    }
}
