/*
 * Shows the given strings as a white list in a full-width dialog pinned to the bottom edge of the
 * screen. A tap dismisses the dialog, then hands the tapped string to the callback set through
 * setTikTopBottomDialogCallBack. The constructor builds the whole view, so the dialog is ready to
 * show once created.
 */
package com.bellalia.patientcommunity.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.patientcommunity.adapter.BottomDialogAdapter;
import com.bellalia.patientcommunity.interfaces.TikTopBottomDialogCallBack;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

/**
 * A list of actions at the bottom of the screen; the chosen text goes to the callback.
 */
public class TikTopBottomDialog extends Dialog {

    /**
     * Null until the setter runs; until then a tap only dismisses the dialog.
     */
    private TikTopBottomDialogCallBack callBack;

    public TikTopBottomDialog(Context context, final List<String> items) {
        super(context);
        // Must run before setContentView, as Dialog requires window features to be requested
        // before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        RecyclerView list = new RecyclerView(context);
        list.setBackgroundColor(Color.WHITE);
        list.setLayoutManager(new LinearLayoutManager(context));
        BottomDialogAdapter adapter = new BottomDialogAdapter(items);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes the same items list that was passed to the adapter.
                dismiss();
                if (callBack != null) {
                    callBack.onCallBack(items.get(position));
                }
            }
        });
        list.setAdapter(adapter);
        setContentView(list);
        Window window = getWindow();
        if (window != null) {
            // The transparent window background leaves only the list's white visible; bottom
            // gravity with MATCH_PARENT width and WRAP_CONTENT height make a full-width sheet that
            // is as tall as its list.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    public void setTikTopBottomDialogCallBack(TikTopBottomDialogCallBack callBack) {
        this.callBack = callBack;
    }
}
