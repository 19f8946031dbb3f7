/*
 * Fills one row per collected drug list with the patient's name and a grid of the list's drugs,
 * each grid backed by its own MedieAdapter. Tapping the name opens DialogChoicePatientGallery with
 * the user's patients and the refresh callback. The dialog reports the choice through that
 * callback, not through this adapter. The lists are held as passed, not copied.
 */
package com.bellalia.mediecinelibraryrealize.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.bellalia.mediecinelibraryrealize.R;
import com.bellalia.mediecinelibraryrealize.activity.CollectionMedieActivity;
import com.bellalia.mediecinelibraryrealize.entity.PatientMedieBoxs;
import com.bellalia.mediecinelibraryrealize.entity.Patients;
import com.bellalia.mediecinelibraryrealize.view.DialogChoicePatientGallery;

import java.util.ArrayList;
import java.util.List;

/**
 * The collected drug lists, one row each with its drugs; the row's patient name opens the
 * patient picker, whose choice goes to refreshActivity.
 */
public class AdapterPatientCollectMedieList extends BaseAdapter {
    private final Context mContext;
    private final List<PatientMedieBoxs.Info> mInfos;
    /**
     * Patient id used for rows whose list carries no patientId.
     */
    private final String id_2;
    private final List<Patients.patient> mPatients;
    private final CollectionMedieActivity.RefreshActivity mRefreshActivity;

    public AdapterPatientCollectMedieList(Context context, List<PatientMedieBoxs.Info> infos, String id_2,
                                          List<Patients.patient> patients,
                                          CollectionMedieActivity.RefreshActivity refreshActivity) {
        mContext = context;
        mInfos = infos;
        this.id_2 = id_2;
        mPatients = patients;
        mRefreshActivity = refreshActivity;
    }

    @Override
    public int getCount() {
        // A null list shows an empty list rather than failing.
        return mInfos == null ? 0 : mInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return mInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows are reused, so every view in the row is set afresh below, the click listener
            // included.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_patient_collect_medie, parent, false);
        }
        PatientMedieBoxs.Info info = mInfos.get(position);
        TextView name = (TextView) convertView.findViewById(R.id.tv_name);
        GridView grid = (GridView) convertView.findViewById(R.id.gridview);
        name.setText(info.patientName);
        name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no patients to choose from, a tap on the name does nothing.
                if (mPatients != null && mPatients.size() > 0) {
                    new DialogChoicePatientGallery(mContext, mPatients, mRefreshActivity).show();
                }
            }
        });
        // A list without drugs gets an empty grid, so a reused row never keeps the drugs of
        // another list.
        List<PatientMedieBoxs.Info.RecipeDetailList> drugs = info.recipeDetailList == null
                ? new ArrayList<PatientMedieBoxs.Info.RecipeDetailList>() : info.recipeDetailList;
        // Each grid learns its list id, patient and patient name, falling back to id_2 when the
        // list has no patient id.
        grid.setAdapter(new MedieAdapter(mContext, drugs, info.id,
                info.patientId == null ? id_2 : info.patientId, info.patientName));
        return convertView;
    }
}
