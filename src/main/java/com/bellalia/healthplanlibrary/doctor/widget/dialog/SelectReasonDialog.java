/*
 * The dialog receives its reason list at construction and builds its view in onCreate: a
 * RecyclerView of ReasonAdapter rows, a cancel button and an ok button. A row tap asks the adapter
 * to move its check onto that row's reason. Ok reads the adapter's checked reason text and, only
 * when it is not empty, passes it to the listener and dismisses. The listener is read on each ok
 * click, so it may be set before or after show.
 */
package com.bellalia.healthplanlibrary.doctor.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.adapter.quickutil.QuickRecyclerAdapter;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.adapter.ReasonAdapter;
import com.bellalia.healthplanlibrary.doctor.entity.ReasonBean;

import java.util.List;

/**
 * Bottom dialog listing the reasons to choose from, one checked at a time; confirm hands the
 * checked reason to the listener.
 */
public class SelectReasonDialog extends Dialog {

    /**
     * Handed to the adapter in onCreate; this class does not copy it.
     */
    private final List<ReasonBean> reasons;
    /**
     * Null until setSelectReasonListener is called; ok then still dismisses but reports nothing.
     */
    private SelectReasonListener selectReasonListener;

    public SelectReasonDialog(Context context, List<ReasonBean> reasons) {
        super(context, R.style.bottom_dialog);
        this.reasons = reasons;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hp_dialog_select_reason);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Assigning flags replaces all existing window flags with FLAG_DIM_BEHIND, which lets the
        // dimAmount of 0.5 darken what is behind the dialog.
        params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.dimAmount = 0.5f;
        // Bottom gravity plus the MATCH_PARENT width below gives a full-width sheet pinned to the
        // bottom, whose height wraps the list.
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(params);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        final ReasonAdapter adapter = new ReasonAdapter(getContext());
        adapter.setList(reasons);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new QuickRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                // The reason is looked up by position in the adapter's current list, which is the
                // same index the tapped row was drawn with.
                adapter.resetCheck(adapter.getList().get(position));
            }
        });
        findViewById(R.id.cancelBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.okBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String reason = adapter.getCheckReason();
                // An empty result means nothing is checked, so a prompt toast is shown and the
                // dialog stays open.
                if (TextUtils.isEmpty(reason)) {
                    ToastUtil.showToast(getContext(), "请选择原因");
                    return;
                }
                if (selectReasonListener != null) {
                    selectReasonListener.onSelectReason(reason);
                }
                // Dismiss runs after the listener, so the listener sees the dialog still showing.
                dismiss();
            }
        });
    }

    public void setSelectReasonListener(SelectReasonListener selectReasonListener) {
        this.selectReasonListener = selectReasonListener;
    }

    public interface SelectReasonListener {
        void onSelectReason(String reason);
    }
}
