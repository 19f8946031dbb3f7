package com.bellalia.mediecinelibraryrealize.activity;

import android.content.Intent;
import android.os.Bundle;

import com.bellalia.patientcircle.db.entity.DrugRemind;
import com.bellalia.patientcircle.ui.me.AddDurgRemindActivity;

/**
 * Setting a drug reminder: the reminder editor, for the reminder in the "patient" bundle, or a
 * new reminder of the drug "name" for the patient "Patientid"/"Patientname".
 */
public class SetAlertActivity extends AddDurgRemindActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("patient");
        DrugRemind remind = bundle == null ? null : (DrugRemind) bundle.getSerializable("patient");
        if (remind == null && intent.getStringExtra("name") != null) {
            remind = new DrugRemind();
            remind.drugName = intent.getStringExtra("name");
            remind.patientId = intent.getStringExtra("Patientid");
            remind.patientName = intent.getStringExtra("Patientname");
        }
        if (remind != null) {
            intent.putExtra("drugRemind", remind);
        }
        super.onCreate(savedInstanceState);
    }
}
