/*
 * A bottom sheet that lists the given family members in a RecyclerView. A tap marks the chosen
 * member as checked, reports it to the listener and closes the sheet. The list is handed to the
 * adapter only in onCreate, so the listener can be set any time before a tap.
 */
package com.bellalia.healthplanlibrary.patient.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.adapter.quickutil.QuickRecyclerAdapter;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.patient.adapter.SelectPatientAdapter;
import com.bellalia.healthplanlibrary.patient.entity.FamilyMemberResponse;

import java.util.List;

/**
 * Bottom dialog listing the family members; a tap checks that member, tells the listener and
 * closes the dialog.
 */
public class SelectPatientDialog extends Dialog {

    /**
     * The list given to the constructor. It is passed to the adapter in onCreate, and a tap sets
     * isCheck on its entries.
     */
    private final List<FamilyMemberResponse.FamilyMember> members;
    private SelectPatientListener selectPatientListener;

    public SelectPatientDialog(Context context, List<FamilyMemberResponse.FamilyMember> members) {
        super(context, R.style.bottom_dialog);
        this.members = members;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hp_dialog_select_patient);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Assigning the flags replaces any the window had, leaving only the dim behind the sheet.
        params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.dimAmount = 0.5f;
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(params);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        final SelectPatientAdapter adapter = new SelectPatientAdapter(getContext());
        adapter.setList(members);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new QuickRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                // resetCheck runs before the tapped member's isCheck is set, so whatever it does
                // can't undo the new mark.
                adapter.resetCheck();
                // The member is taken from the adapter's own list, so the position always refers
                // to what is shown.
                FamilyMemberResponse.FamilyMember member = adapter.getList().get(position);
                member.isCheck = true;
                adapter.notifyDataSetChanged();
                if (selectPatientListener != null) {
                    selectPatientListener.onSelectPatient(member);
                }
                // The sheet closes after the listener returns, whether or not a listener was set.
                dismiss();
            }
        });
    }

    public void setSelectPatientListener(SelectPatientListener selectPatientListener) {
        this.selectPatientListener = selectPatientListener;
    }

    public interface SelectPatientListener {
        void onSelectPatient(FamilyMemberResponse.FamilyMember familyMember);
    }
}
