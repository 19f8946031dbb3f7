package com.bellalia.mediecinelibraryrealizedoctor.utils;

import android.content.Context;

import com.bellalia.mediecinelibraryrealizedoctor.entity.DataChanges;

/**
 * Forgets the drugs being chosen (the drug box) and the listener waiting for them.
 */
public class DataUtils {

    public static void cleanMediInfo(Context context) {
        DrugBox.getInstance().clearDrugBox();
        DataChanges.info = null;
    }
}
