/*
 * A dialog that lists four playback speeds (1.0X, 1.25X, 1.5X, 2.0X) and reports the tapped row's
 * index. In onCreate it sizes and places its window by orientation: a 320dp-wide full-height panel
 * at the bottom right in landscape, and a full-width panel at the bottom in portrait. It builds
 * the speed list, marks the row at the constructor's position as selected, and hands the list to a
 * SpeedAdapter. A tap moves the selection to that row, refreshes the adapter and passes the index
 * to the listener. onStart reapplies immersive flags each time the dialog starts.
 */
package com.xiao.nicevideoplayer;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class SpeedDialog extends Dialog {

    private Context mContext;
    private SpeedAdapter adapter;
    /**
     * The index of the preselected row; -1 leaves every row unselected.
     */
    private int mPosition = -1;
    private ListView mListView;

    private OnDialogResultListener onDialogResultListener;

    public SpeedDialog(@NonNull Context context) {
        super(context, R.style.DialogRight);
        mContext = context;
    }

    public SpeedDialog(@NonNull Context context, int pos) {
        super(context, R.style.DialogRight);
        mContext = context;
        mPosition = pos;
    }

    //全屏显示
    @Override
    protected void onStart() {
        super.onStart();
        View decorView = getWindow().getDecorView();

        // Hide the status and navigation bars.
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE;
        // These flags are set on the dialog's own decor view, so the bars hide while this window
        // shows, and onStart reapplies them whenever the dialog starts again.
        decorView.setSystemUiVisibility(uiOptions);
    }

    /**
     * The dp value is scaled by screen density and rounded by adding 0.5 before truncation. For
     * example, 320dp at density 2.0 gives 640.5, which becomes 640.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_speed);
        Window win = this.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        // Only landscape and portrait get explicit sizing; any other orientation value keeps the
        // style's default window size and placement.
        int orientation = mContext.getResources().getConfiguration().orientation;

        //设置弹框的大小
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) { // 横屏
            // Assigning flags replaces every existing window flag with FLAG_DIM_BEHIND rather than
            // adding it, and the behind-dim is set to half strength.
            lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            lp.dimAmount = 0.5f;
            win.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
            win.setAttributes(lp);
            win.setLayout(dip2px(mContext, 320), ViewGroup.LayoutParams.MATCH_PARENT);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {// 竖屏
            lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            lp.dimAmount = 0.5f;
            win.setGravity(Gravity.BOTTOM);
            win.setAttributes(lp);
            win.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        mListView = (ListView) findViewById(R.id.list_view);

        adapter = new SpeedAdapter(mContext);
        mListView.setAdapter(adapter);

        List<SpeedModel> speeds = new ArrayList<>();
        SpeedModel s1 = new SpeedModel();
        s1.setName("1.0X");
        s1.setSelected(false);
        speeds.add(s1);

        SpeedModel s2 = new SpeedModel();
        s2.setName("1.25X");
        s2.setSelected(false);
        speeds.add(s2);

        SpeedModel s3 = new SpeedModel();
        s3.setName("1.5X");
        s3.setSelected(false);
        speeds.add(s3);

        SpeedModel s4 = new SpeedModel();
        s4.setName("2.0X");
        s4.setSelected(false);
        speeds.add(s4);

        // The adapter now holds this same list, so the selection flags set below show up after
        // notifyDataSetChanged without another addData call.
        adapter.addData(speeds);
        // The loop selects the row at mPosition. A position of 0 to 3 marks one row, while 4 or
        // more matches no index and leaves all rows unselected.
        if (mPosition >= 0) {
            for (int i = 0; i < speeds.size(); i++) {
                if (i == mPosition) {
                    speeds.get(i).setSelected(true);
                    break;
                }
            }
        }
        adapter.notifyDataSetChanged();

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Each row is reset so that exactly one row, the tapped one, stays selected.
                for (int i = 0; i < speeds.size(); i++) {
                    if (position == i) {
                        speeds.get(i).setSelected(true);
                    } else {
                        speeds.get(i).setSelected(false);
                    }
                }
                adapter.notifyDataSetChanged();
                // The index is passed as an Integer boxed to Object, and the dialog does not
                // dismiss itself. A listener must be set before the first tap, since it is called
                // without a null check.
                onDialogResultListener.onDialogResult(position);
            }
        });
    }

    public void setOnDialogResultListener(OnDialogResultListener onDialogResultListener) {
        this.onDialogResultListener = onDialogResultListener;
    }

    /**
     * This is the callback for the chosen row. The data argument is the zero-based index into the
     * four speeds in the order listed.
     */
    public interface OnDialogResultListener {
        void onDialogResult(Object data);
    }
}
