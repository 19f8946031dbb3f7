package com.bellalia.mediecinelibraryrealizedoctor.activity;

import android.app.Activity;
import android.content.Intent;

/**
 * Preparing a drug list: the drug picker by category, started for a service (drugSelectServiceType)
 * in a pick mode (drugSelectMode).
 */
public class PreparedMedieActivity extends ChoiceMedicineActivity {

    public static void start(Activity activity, int drugSelectServiceType, int drugSelectMode) {
        Intent intent = new Intent(activity, PreparedMedieActivity.class);
        intent.putExtra("drugSelectServiceType", drugSelectServiceType);
        intent.putExtra("drugSelectMode", drugSelectMode);
        activity.startActivity(intent);
    }
}
