/*
 * Shows a centered dialog with a Gallery of patients and two buttons, so the user can pick one
 * patient; back press and outside touches do not close it. Scrolling the Gallery fires
 * onItemSelected, which highlights the item through the adapter and keeps its index in position.
 * The first button uses that index to post a patient-info request with this object as listener,
 * hands the chosen patient to the RefreshActivity callback, and then dismisses. The second button
 * only dismisses, and the HTTP callbacks are empty, so no response is read here.
 */
package com.bellalia.mediecinelibraryrealize.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;

import com.bellalia.common.media.entity.Result;
import com.bellalia.common.media.net.HttpManager;
import com.bellalia.common.media.net.Params;
import com.bellalia.mediecinelibraryrealize.R;
import com.bellalia.mediecinelibraryrealize.activity.CollectionMedieActivity;
import com.bellalia.mediecinelibraryrealize.adapter.ImageGalleryAdapter;
import com.bellalia.mediecinelibraryrealize.entity.PatientMedieBoxs;
import com.bellalia.mediecinelibraryrealize.entity.Patients;

import java.util.ArrayList;
import java.util.List;

public class DialogChoicePatientGallery implements View.OnClickListener,AdapterView.OnItemSelectedListener,HttpManager.OnHttpListener {
    Context                                  context;
    Dialog                                   dialog;
    Gallery                                  myGallery;
    ImageGalleryAdapter                      adapter;
    CollectionMedieActivity.RefreshActivity refreshActivity;
    Button                                   button1;
    Button                                   button2;
    List<Patients.patient> patients;

    /**
     * Builds the whole dialog at once: inflates the layout, wires both buttons and the Gallery to
     * this object, and sets the window width and height to the screen's pixel size. The same
     * patients list backs the adapter, so Gallery indexes match list indexes.
     */
    public DialogChoicePatientGallery(Context context, List<Patients.patient> patients, CollectionMedieActivity.RefreshActivity refreshActivity) {
        this.context = context;
        dialog = new Dialog(this.context, R.style.addresspickerstyle);
        LayoutInflater inflater = LayoutInflater.from(this.context);
        View dialog_view = inflater.inflate(R.layout.dialog_choicepatient, null);
        this.refreshActivity = refreshActivity;
        button1 = (Button) dialog_view.findViewById(R.id.button1);
        button2 = (Button) dialog_view.findViewById(R.id.button2);
        button1.setOnClickListener(this);
        button2.setOnClickListener(this);
        dialog.setCanceledOnTouchOutside(false);//点击其他地方不消失
        dialog.setCancelable(false);//点击back键不消失
        myGallery = (Gallery) dialog_view.findViewById(R.id.myGallery);
        float width = context.getResources().getDisplayMetrics().widthPixels;
        float height = context.getResources().getDisplayMetrics().heightPixels;
        float density = context.getResources().getDisplayMetrics().density;

        dialog.setContentView(dialog_view);
        dialog.getWindow().setGravity(Gravity.CENTER);
        android.view.WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = (int) (width);
        params.height = (int) (height );
        this.patients = patients;
        adapter = new ImageGalleryAdapter(this.context, patients);
        myGallery.setAdapter(adapter);
        myGallery.setOnItemSelectedListener(this);
    }

    public void show() {
        dialog.show();
    }

    public void hide() {
        dialog.hide();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    @Override
    public void onSuccess(Result obj) {
    }

    @Override
    public void onFailure(Exception error, String msg, int flag) {
    }

    @Override
    public void onSuccess(ArrayList obj) {
    }

    @Override
    public void onClick(View v) {
        // Confirm. position is 0 until a selection event arrives, and get throws
        // IndexOutOfBoundsException if patients has no entry at that index, so an empty list fails
        // here.
        if (v.getId() == R.id.button1) {
            refreshData(patients.get(position).id);
            refreshActivity.refresh(patients.get(position));
            dialog.dismiss();
        }
        if (R.id.button2 == v.getId()) {
            dialog.dismiss();
        }
    }
    /**
     * Index of the Gallery item last reported by onItemSelected, read by onClick.
     */
    int position;
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The adapter gets the index first so it can mark the item, and the index is kept for the
        // confirm button.
        adapter.setSelectItem(position);
        this.position = position;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Posts the Params.getPatientInfoByID parameters, expecting a PatientMedieBoxs result, with
     * this object as listener and flag 2.
     */
    public void refreshData(String patientId) {
        new HttpManager<PatientMedieBoxs>().post(context, "", PatientMedieBoxs.class, Params.getPatientInfoByID(patientId), this, false, 2);
    }
}
