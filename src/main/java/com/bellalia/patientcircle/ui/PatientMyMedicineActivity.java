/*
 * Reuses the library's medicine-box screen unchanged and only restyles its back control: the back
 * icon becomes back_exit and the back label is replaced by three spaces.
 */
package com.bellalia.patientcircle.ui;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.mediecinelibraryrealize.activity.PatientMedieBoxActivity2;
import com.bellalia.patientcircle.R;

public class PatientMyMedicineActivity  extends PatientMedieBoxActivity2 {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView ivCancel = (ImageView) findViewById(R.id.iv_back);
        ivCancel.setImageResource(R.drawable.back_exit);
        ((TextView)findViewById(R.id.tv_back)).setText("   ");
    }
}
