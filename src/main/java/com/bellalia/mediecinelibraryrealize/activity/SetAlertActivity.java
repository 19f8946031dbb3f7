package com.bellalia.mediecinelibraryrealize.activity;

import android.content.Intent;
import android.os.Bundle;

import com.bellalia.mediecinelibraryrealize.entity.AlarmInfo;
import com.bellalia.mediecinelibraryrealize.entity.DrugRemindDao;
import com.bellalia.patientcircle.db.entity.DrugRemind;
import com.bellalia.patientcircle.ui.me.AddDurgRemindActivity;

import java.util.List;

/**
 * Setting a drug reminder: the reminder editor, for the reminder in the "patient" bundle, or the
 * drug "name" of the patient "Patientid"/"Patientname": its stored reminder with its times (the
 * doctor's one in the "doseReminder" bundle, which the drug list stores, else the one set for that
 * drug), else a new one lasting "doseDays".
 */
public class SetAlertActivity extends AddDurgRemindActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("patient");
        DrugRemind remind = bundle == null ? null : (DrugRemind) bundle.getSerializable("patient");
        if (remind == null && intent.getStringExtra("name") != null) {
            remind = storedRemind(intent);
        }
        if (remind != null) {
            intent.putExtra("drugRemind", remind);
        }
        super.onCreate(savedInstanceState);
    }

    private DrugRemind storedRemind(Intent intent) {
        String name = intent.getStringExtra("name");
        String patientId = intent.getStringExtra("Patientid");
        Bundle dose = intent.getBundleExtra("doseReminder");
        AlarmInfo info = dose == null ? null : (AlarmInfo) dose.getSerializable("doseReminder");
        List<DrugRemind> stored = info != null ? DrugRemindDao.getInstance(this).queryByids(info.id, info.patientId)
                : DrugRemindDao.getInstance(this).queryByPatientId(patientId);
        if (stored != null) {
            for (DrugRemind one : stored) {
                if (info != null || name.equals(one.drugName)) {
                    return one;
                }
            }
        }
        DrugRemind remind = new DrugRemind();
        remind.drugName = name;
        remind.patientId = patientId;
        remind.patientName = intent.getStringExtra("Patientname");
        int doseDays = intent.getIntExtra("doseDays", 0);
        remind.repeatDayIndex = doseDays > 0 && doseDays < REPEAT_DAY.size() ? doseDays : 0;
        return remind;
    }
}
