package com.bellalia.doctorunion.views.popwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.views.adapters.ChoicePatientConditionAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * Drop-down list of patient conditions under the condition bar. Picking one checks it, closes the
 * popup and hands its type and name to the listener.
 */
public class ChoicePatientConditionPopWindow extends PopupWindow implements ChoicePatientConditionAdapter.OnItemSelectListener {

    private final ChoicePatientConditionAdapter adapter;
    private final OnItemListener listener;

    public ChoicePatientConditionPopWindow(Context context, View parent, OnItemListener listener) {
        super(LayoutInflater.from(context).inflate(R.layout.union_choice_patient_condition_pop, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.listener = listener;
        setWidth(parent.getWidth() > 0 ? parent.getWidth() : ViewGroup.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
        RecyclerView recyclerView = (RecyclerView) getContentView().findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new ChoicePatientConditionAdapter(context);
        adapter.setItemSelectListener(this);
        recyclerView.setAdapter(adapter);
    }

    public void show(View anchor) {
        if (!isShowing()) {
            showAsDropDown(anchor);
        }
    }

    @Override
    public void onItemSelected(int type, String name) {
        Map<String, Boolean> map = new HashMap<>();
        map.put(name, true);
        adapter.setMap(map);
        adapter.notifyDataSetChanged();
        dismiss();
        if (listener != null) {
            listener.OnItem(type, name);
        }
    }

    public interface OnItemListener {
        void OnItem(int position, String name);
    }
}
