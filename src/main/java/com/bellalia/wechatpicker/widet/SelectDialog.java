/*
 * Builds its layout in code when first created: a list of the given names, each centred, over a
 * cancel row, in a full-width window pinned to the bottom of the screen. The adapter colours each
 * row by whether it is first, last or in between, using the colours stored by setItemColor.
 * Tapping a row closes the dialog and then passes the click to the listener. Tapping cancel or
 * outside the sheet only closes it.
 */
package com.bellalia.wechatpicker.widet;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

/**
 * Bottom sheet of choices with a cancel row. A tap on a choice closes the sheet and reports its
 * position to the listener.
 */
public class SelectDialog extends Dialog implements AdapterView.OnItemClickListener {

    private final Activity activity;
    private final SelectDialogListener listener;
    private final List<String> names;
    /**
     * -1 means no colour was set, and such rows are drawn black.
     */
    private int firstItemColor = -1;
    private int otherItemColor = -1;
    private int lastItemColor = -1;

    public SelectDialog(Activity activity, int theme, SelectDialogListener listener, List<String> names) {
        super(activity, theme);
        this.activity = activity;
        this.listener = listener;
        this.names = names;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 14 dp converted to pixels and used as the padding on all four sides of the cancel row.
        int padding = (int) (14 * activity.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        ListView listView = new ListView(activity);
        listView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, names) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // simple_list_item_1 is a single TextView, which is why the cast holds; recycled
                // views are restyled on every bind.
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setGravity(Gravity.CENTER);
                // Position 0 is tested first, so a one-item list takes the first colour. With
                // three names, row 0 takes firstItemColor, row 1 otherItemColor and row 2
                // lastItemColor.
                int color = position == 0 ? firstItemColor : position == names.size() - 1 ? lastItemColor : otherItemColor;
                view.setTextColor(color != -1 ? color : Color.BLACK);
                return view;
            }
        });
        listView.setOnItemClickListener(this);
        root.addView(listView);

        // The cancel row calls no listener; it only closes the dialog.
        TextView cancel = new TextView(activity);
        cancel.setText("取消");
        cancel.setGravity(Gravity.CENTER);
        cancel.setPadding(padding, padding, padding, padding);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.addView(cancel);
        setContentView(root);

        // The attributes are set after setContentView so the sheet spans the full width, fits its
        // content height and sits at the bottom.
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.BOTTOM;
            window.setAttributes(params);
        }
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The dialog is dismissed before the listener runs, so the listener always sees it already
        // closing.
        dismiss();
        if (listener != null) {
            listener.onItemClick(parent, view, position, id);
        }
    }

    /** Text colours of the first, the middle and the last choice. */
    public void setItemColor(int firstItemColor, int otherItemColor, int lastItemColor) {
        // Colours are read each time a row is bound, so calls made before the dialog is shown take
        // full effect; later calls reach only rows bound afterwards.
        this.firstItemColor = firstItemColor;
        this.otherItemColor = otherItemColor;
        this.lastItemColor = lastItemColor;
    }

    public interface SelectDialogListener {
        void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }
}
