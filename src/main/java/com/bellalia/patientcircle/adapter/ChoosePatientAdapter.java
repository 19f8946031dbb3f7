/*
 * Feeds a RecyclerView with patient rows that show a check icon and, optionally, a review-status
 * label. The adapter keeps its own ArrayList filled by setList or addList, and every bind reads
 * that list by position. Taps go to the listener held by BaseRecyclerAdapter, together with the
 * bound PatientBean and its position. Check state lives on the PatientBean objects, so resetCheck
 * and any caller code that flips isCheck change what the next bind draws.
 */
package com.bellalia.patientcircle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.adapter.BaseRecyclerAdapter;
import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.adapter.holder.ChoosePatientHolder;
import com.bellalia.patientcircle.http.bean.PatientBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ChoosePatientAdapter extends BaseRecyclerAdapter {

    private Context mContext;
    /**
     * Owned by the adapter: setList and addList copy the elements into it rather than keeping the
     * caller's list, so later changes to the caller's list are not seen here.
     */
    private ArrayList<PatientBean> list = new ArrayList<>();
    /**
     * Read at bind time, so changing it affects only rows that are bound afterwards.
     */
    private boolean showMember;

    public ChoosePatientAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Clears every check flag in place but does not notify the RecyclerView, so visible rows keep
     * their old icon until the caller refreshes.
     */
    public void resetCheck() {
        Iterator<PatientBean> iterator = list.iterator();
        while (iterator.hasNext()) {
            PatientBean next = iterator.next();
            next.isCheck = false;
        }
    }

    public void setList(List<PatientBean> list) {
        List<PatientBean> tmpList = list;
        // A null argument is treated as empty, so setList(null) clears all rows.
        if (tmpList == null) {
            tmpList = new ArrayList<>();
        }
        this.list.clear();
        this.list.addAll(tmpList);
        notifyDataSetChanged();
    }

    public void addList(List<PatientBean> list) {
        List<PatientBean> tmpList = list;
        if (tmpList == null) {
            tmpList = new ArrayList<>();
        }
        // Appends after the existing rows; duplicates are kept.
        this.list.addAll(tmpList);
        notifyDataSetChanged();
    }

    public void setShowMember(boolean showMember) {
        this.showMember = showMember;
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_choose_patient, parent, false);
        ChoosePatientHolder choosePatientHolder = new ChoosePatientHolder(mContext, view);
        // The auth-state view starts hidden; onBindViewHolder shows it again per row when
        // showMember is set.
        choosePatientHolder.setAuthStateVisible(false);
        return choosePatientHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder == null) {
            return;
        }
        ChoosePatientHolder choosePatientHolder = (ChoosePatientHolder) holder;
        final PatientBean data = list.get(position);

        // The divider is shown under every row but the last; e.g. with 3 rows, positions 0 and 1
        // get it and position 2 does not.
        choosePatientHolder.showDividerLine(position < list.size() - 1);

        choosePatientHolder.setPatientInfo(data);

        if (data.isCheck) {
            choosePatientHolder.patientRadio.setImageResource(R.drawable.profile_share_icon_choice_h);
        } else {
            choosePatientHolder.patientRadio.setImageResource(R.drawable.profile_share_icon_choice);
        }

        choosePatientHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null && view != null) {
                    // Passes the bound bean itself, so the listener gets the data without indexing
                    // into the list.
                    mOnItemClickListener.onItemClick(data, view, position);
                }
            }
        });

        if (showMember) {
            choosePatientHolder.patientAuthState.setVisibility(View.VISIBLE);
            // authStatus 0 gets a fixed grey label; any other value gets a single space, which
            // keeps the view visible but blank.
            if (data.authStatus == 0) {
                choosePatientHolder.patientAuthState.setTextColor(0xFF999999);
                choosePatientHolder.patientAuthState.setText("审核中");
            } else {
                choosePatientHolder.patientAuthState.setText(" ");
            }
        } else {
            choosePatientHolder.patientAuthState.setVisibility(View.GONE);
        }

    }

}
